package frame.listener;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on only when the previous one is at least the interval ago. */
public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final long intervalMs;
    private long lastClick;

    public DebouncedClickListener(View.OnClickListener listener) {
        this(listener, 1000);
    }

    public DebouncedClickListener(View.OnClickListener listener, long intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= intervalMs) {
            lastClick = now;
            listener.onClick(v);
        }
    }
}
