/*
 * Attaches a PhotoViewAttacher to this image view and asks it to recompute the fit whenever the
 * drawable or the view's frame changes.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can call setImageDrawable before the attacher field is assigned,
		// which is why the null check is needed.
		if (attacher != null)
			attacher.update();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Only a real change of frame resets the fit, so layout passes that keep the same size
		// leave the user's zoom intact.
		if (changed && attacher != null)
			attacher.update();
		return changed;
	}
}
