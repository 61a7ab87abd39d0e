package frame.net;

import frame.base.BackgroundTask;

/** The owner that runs background tasks (and cancels them with itself). */
public interface ResponseHandler {
    void onTask(BackgroundTask task, String tag);
}
