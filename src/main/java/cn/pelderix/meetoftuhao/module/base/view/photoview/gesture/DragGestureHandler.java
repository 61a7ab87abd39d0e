/*
 * Turns single-pointer touch events into drag and fling callbacks on the OnGestureListener.
 * ACTION_DOWN records the start point and obtains a VelocityTracker. Moves are reported through
 * onDrag once their distance reaches the system touch slop. On ACTION_UP, onFling is reported when
 * the tracked speed reaches the minimum fling velocity. The tracker is recycled on up or cancel,
 * and a listener must be set before any move or up event arrives.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class DragGestureHandler implements GestureDetector {
    private static final String TAG = StringDecoder.decode("");
    protected OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    @Override
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Reference point for the next delta. It only advances while dragging, so until the slop is
     * crossed each delta is measured from the down position.
     */
    float lastX, lastY;

    final float minVelocity;
    final float touchSlop;

    /**
     * Both thresholds come from ViewConfiguration scaled to the screen density, so they are in
     * pixels for this device.
     */
    public DragGestureHandler(Context context) {
        ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    LogManager.getLogger().log(TAG,
                            StringDecoder.decode(""));
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Example with a slop of 8: a move to dx 5 stays below it and nothing is sent, and
                // a later move to dx 9 from the same start gives a distance of 9, starts the drag
                // and sends onDrag(9, 0). Once set, the flag stays true until the next
                // ACTION_DOWN.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        velocityTracker.addMovement(event);
                        // A unit of 1000 gives velocities in pixels per second, the same unit as
                        // minVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minVelocity) {
                            // The release point is passed with both velocities negated, so the
                            // listener gets the direction opposite to the finger's motion.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycled on every up, whether or not a fling was sent; the next ACTION_DOWN
                // obtains a fresh tracker.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return true;
    }
}
