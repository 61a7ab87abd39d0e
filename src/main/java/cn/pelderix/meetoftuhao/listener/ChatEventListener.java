package cn.pelderix.meetoftuhao.listener;

public interface ChatEventListener {
}
