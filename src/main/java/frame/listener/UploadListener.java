package frame.listener;

/** Told how far an upload has got. */
public interface UploadListener {
    void onProgress(int percent);
}
