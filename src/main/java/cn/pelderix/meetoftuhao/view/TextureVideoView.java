package cn.pelderix.meetoftuhao.view;

public class TextureVideoView extends android.view.TextureView {
}
