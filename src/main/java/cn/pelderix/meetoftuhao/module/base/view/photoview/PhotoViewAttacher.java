/*
 * Adds pinch zoom, drag and double-tap zoom to an ImageView by switching it to matrix scaling and
 * feeding its touch events to three detectors. The drawn matrix is baseMatrix, which fits the
 * drawable centred in the padded view, followed by suppMatrix, which holds the user's scale and
 * translation. Every change goes through applyMatrix: it first shifts suppMatrix to keep the image
 * centred or its edges covering the view, then pushes the combined matrix to the view. update must
 * run whenever the drawable or the size changes, and it discards the user's zoom.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.DragGestureHandler;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.OnGestureListener;

/**
 * 给 ImageView 加上缩放：居中适应的基础矩阵乘上用户的缩放平移矩阵；
 * 单击回调 OnPhotoTapListener，双击在原大与放大之间切换
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * These bounds apply to suppMatrix alone, so 1.0 means the fitted size and 3.0 means three
	 * times that.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch buffer reused by getScale.
	 */
	private final float[] values = new float[9];

	private final DragGestureHandler dragDetector;
	private final ScaleGestureDetector scaleDetector;
	private final android.view.GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		dragDetector = new DragGestureHandler(view.getContext());
		dragDetector.setListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		tapDetector = new android.view.GestureDetector(view.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (photoTapListener != null)
							photoTapListener.onPhotoTap(imageView, e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below 2x it zooms to 2x, otherwise back to 1x, about the tap point; e.g.
						// at 2.5 the factor is 1.0 / 2.5 = 0.4.
						float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						onScale(target / getScale(), e.getX(), e.getY());
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** 图片或控件大小变了：重新居中适应，清掉用户的缩放 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	public float getScale() {
		// All scaling here is uniform, so the X scale of suppMatrix is the zoom relative to the
		// fitted size.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Returns the shared displayRect, which the next call overwrites, or null when there is no
	 * drawable.
	 */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null)
			return null;
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/** 图片比控件小时居中，比控件大时不让边缘离开控件 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		float dx = 0, dy = 0;
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		// Bounds are corrected before the matrix is set, so the view is never given an
		// out-of-bounds frame.
		checkBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false without a drawable lets the touch pass through.
		if (imageView.getDrawable() == null)
			return false;
		ViewParent parent = v.getParent();
		// Stops the parent, such as a pager, from taking the gesture at touch-down; onDrag hands
		// it back at the edges.
		if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
		boolean handled = tapDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		// Drag only sees the event when no pinch is in progress, so a pinch does not also pan the
		// image.
		if (!scaleDetector.isInProgress())
			handled = dragDetector.onTouchEvent(event) || handled;
		return handled;
	}

	@Override
	public void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		// 到了边上就把手势交给外层（ViewPager 翻页）
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		// The gesture goes back to the parent when an edge is reached in the drag direction, or at
		// any time when the image is not zoomed past 1x.
		if (parent != null && rect != null && (rect.left >= 0 && dx > 0 || rect.right <= imageView.getWidth() && dx < 0
				|| getScale() <= MIN_SCALE)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	private void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Clamps the resulting scale and applies only the ratio, e.g. 2.5 times 1.5 gives 3.75,
		// which is clamped to 3.0, so postScale uses 1.2.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}
}
