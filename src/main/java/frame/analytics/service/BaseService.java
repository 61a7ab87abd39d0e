package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import frame.base.BackgroundTask;
import frame.net.FrameUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/**
 * A started service that handles each intent on the main thread (onHandleIntent) and
 * sends requests whose answers come back to it; it stops when no request is left open.
 */
public abstract class BaseService extends Service implements Response {
	private int openRequests;

	/** The name is the service's (the IntentService form of the constructor). */
	public BaseService(String name) {
	}

	protected abstract void onHandleIntent(Intent intent);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onHandleIntent(intent);
		if (openRequests == 0)
			stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void sendRequest(Request request, int requestCode, String tag) {
		openRequests++;
		request.execute(this, requestCode, tag);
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
		if (--openRequests <= 0) {
			openRequests = 0;
			stopSelf();
		}
	}
}
