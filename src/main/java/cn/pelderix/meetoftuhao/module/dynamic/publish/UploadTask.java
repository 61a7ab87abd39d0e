/*
 * Acts as its own network listener: onTask hands this object to FrameUtil.execute together with
 * the task and tag, so the request's answers come back to the same object.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BackgroundTask;
import frame.net.FrameUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;

/**
 * A step of the background publish queue: sends its own request and hears the answer itself.
 */
public abstract class UploadTask implements Response {

	/**
	 * The empty run and callbacks let subclasses override only the steps they need.
	 */
	public void run() {
	}

	@Override
	public void onTask(BackgroundTask task, String tag) {
		FrameUtil.execute(this, task, tag);
	}

	@Override
	public void onRequestStart(int requestCode) {
	}

	@Override
	public void onCachedResponse(ApiResponse response, int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
	}

	@Override
	public void onNetworkError(int requestCode) {
	}
}
