/*
 * A vertical picker drawn by hand: it paints the current item in the middle with its neighbours
 * above and below, all shifted by a drag offset. Dragging moves the offset and steps the current
 * item whenever the offset passes half a row, so the offset stays within half a row. On release,
 * the leftover offset animates back to zero and the listeners are told. In cyclic mode indices
 * wrap around instead of being clamped.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/** A picker wheel: shows the items around the current one, turned by dragging; settles on an item. */
public class WheelView extends View {
	/** Told which item the wheel has settled on. */
	public interface OnNowItemClickListener {
		void onNowItemClick(String item);
	}

	/**
	 * The number of rows sharing the view's height; it also sets the measured height.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter adapter;
	/**
	 * Kept in range by normalize, and 0 when there are no items.
	 */
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator;
	/**
	 * The pixel shift of all rows from their rest position, positive when dragged down.
	 */
	private float offset;
	private float lastY;
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private OnNowItemClickListener nowItemClickListener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.GRAY);
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the current index again for the new item count.
		currentItem = normalize(currentItem);
		invalidate();
	}

	public ArrayWheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		currentItem = normalize(index);
		invalidate();
	}

	/** The text of the current item. */
	public String getCurrentItemValue() {
		// Null when there is no adapter.
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		this.nowItemClickListener = listener;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * In cyclic mode with 10 items, -1 becomes 9 and 12 becomes 2, and the added count handles
	 * Java's negative remainder. Otherwise the index is clamped, so -1 becomes 0 and 12 becomes 9.
	 */
	private int normalize(int index) {
		int count = count();
		if (count == 0) {
			return 0;
		}
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	private float itemHeight() {
		int h = getHeight();
		// Five rows share the height; before layout the row height falls back to twice the text
		// size.
		return h > 0 ? h / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of twice the text size: at 16 sp and density 2 that is 32 * 2 * 5 =
		// 320 px.
		int height = (int) (textPaint.getTextSize() * 2 * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		// Draws one extra row on each side (i from -3 to 3), so rows sliding in during a drag are
		// already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			// A non-cyclic wheel leaves blank space past either end.
			if (!cyclic && (index < 0 || index >= count)) {
				continue;
			}
			// Row i sits i row heights from the centre, plus the drag offset.
			float y = centerY + i * itemHeight + offset;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the text vertically on y.
			canvas.drawText(adapter.getItem(normalize(index)), getWidth() / 2f,
					y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		// The two lines frame the middle row, which is the selection.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, touches are not consumed.
		if (count() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelChangedListener l : changedListeners) {
				l.onChangeStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float itemHeight = itemHeight();
			// Dragging down past half a row selects the previous item and moves the offset back
			// one row: with 60 px rows, an offset of 40 becomes -20. One move can pass several
			// rows.
			while (offset > itemHeight / 2) {
				offset -= itemHeight;
				currentItem = normalize(currentItem - 1);
			}
			// The same for dragging up, which selects the next item.
			while (offset < -itemHeight / 2) {
				offset += itemHeight;
				currentItem = normalize(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			return true;
		}
		// Other actions get View's default handling.
		return super.onTouchEvent(event);
	}

	/** Eases the wheel back onto the current item, then tells the listeners. */
	private void settle() {
		// Animates from the leftover offset, at most half a row, to zero over 200 ms; each frame
		// writes the offset and redraws.
		ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		// The offset is zeroed at once, so the listeners below see the settled state at release,
		// before the animation has finished.
		offset = 0;
		for (OnWheelChangedListener l : changedListeners) {
			l.onChangeFinished(this);
		}
		if (nowItemClickListener != null) {
			nowItemClickListener.onNowItemClick(getCurrentItemValue());
		}
	}
}
