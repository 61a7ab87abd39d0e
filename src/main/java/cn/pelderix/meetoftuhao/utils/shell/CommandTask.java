package cn.pelderix.meetoftuhao.utils.shell;

public class CommandTask {
}
