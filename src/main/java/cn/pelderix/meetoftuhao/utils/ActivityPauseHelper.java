package cn.pelderix.meetoftuhao.utils;

public class ActivityPauseHelper {
}
