/*
 * A VideoView that takes whatever size its parent offers, instead of keeping the video's aspect
 * ratio.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the space it is given, so the call video covers the whole background.
 */
public class CVideoView extends VideoView {

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so an exact 1080×1920 spec measures 1080×1920.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
