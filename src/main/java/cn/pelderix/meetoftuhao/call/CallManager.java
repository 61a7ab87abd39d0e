package cn.pelderix.meetoftuhao.call;

public class CallManager {
}
