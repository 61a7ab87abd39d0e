package cn.pelderix.meetoftuhao.view.wheel;

public class StringArrayWheelAdapter {
}
