package cn.pelderix.meetoftuhao.recevier;

public class Receiver extends android.content.BroadcastReceiver {
}
