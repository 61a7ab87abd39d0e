package frame.base;

import frame.net.FrameUtil;
import frame.net.ResponseHandler;

/**
 * Work that runs off the main thread on behalf of an owner (an activity, a fragment,
 * a service); the owner's tasks are cancelled with it through FrameUtil.
 */
public abstract class BackgroundTask implements Runnable {
	/** Set when the task was cancelled; a stopped task reports nothing. */
	protected volatile boolean stopped;
	private String tag;
	private int attempts;

	public String getTag() {
		return tag;
	}

	public void cancel() {
		stopped = true;
	}

	/** Hands the task to its owner, which runs it (FrameUtil.execute). */
	public void submit(ResponseHandler handler, String tag) {
		this.tag = tag;
		if (handler != null)
			handler.onTask(this, tag);
		else
			FrameUtil.execute(null, this, tag);
	}

	public void start(ResponseHandler handler, String tag) {
		submit(handler, tag);
	}

	/** Runs the task once more while fewer than maxAttempts runs were made; false when none is left. */
	protected boolean tryRetry(int maxAttempts) {
		if (stopped || ++attempts >= maxAttempts)
			return false;
		run();
		return true;
	}
}
