package cn.pelderix.meetoftuhao.view.wheel;

public class WheelView extends android.view.View {
}
