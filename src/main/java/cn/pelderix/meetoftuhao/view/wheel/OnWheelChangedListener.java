package cn.pelderix.meetoftuhao.view.wheel;

public interface OnWheelChangedListener {
}
