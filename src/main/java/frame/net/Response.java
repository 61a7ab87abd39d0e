package frame.net;

import frame.base.BackgroundTask;
import frame.net.model.ApiResponse;

/** The response callback of the screens and services that send requests. */
public interface Response extends TaskListener, ResponseHandler {
    @Override
    void onTask(BackgroundTask task, String tag);

    void onRequestStart(int requestCode);

    void onCachedResponse(ApiResponse response, int requestCode);

    void onResponse(ApiResponse response, int requestCode);

    void onRequestEnd(int requestCode);

    void onNetworkError(int requestCode);

    @Override
    default void onSuccess(ApiResponse response, int requestCode) {
        onResponse(response, requestCode);
        onRequestEnd(requestCode);
    }

    @Override
    default void onError(int requestCode) {
        onNetworkError(requestCode);
        onRequestEnd(requestCode);
    }

    @Override
    default void onCancelled(int requestCode) {
        onRequestEnd(requestCode);
    }

    @Override
    default void onSuccessInBackground(ApiResponse response, int requestCode) {
    }

    @Override
    default void onErrorInBackground(int requestCode) {
    }
}
