package cn.pelderix.meetoftuhao.recevier;

public class RongIMNotificationReceiver {
}
