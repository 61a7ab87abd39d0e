package frame.net;

import frame.net.model.ApiResponse;

/** What a request task tells its listener. */
public interface TaskListener {
    void onSuccess(ApiResponse response, int requestCode);

    void onError(int requestCode);

    void onCancelled(int requestCode);

    void onSuccessInBackground(ApiResponse response, int requestCode);

    void onErrorInBackground(int requestCode);
}
