package frame.listener;

/** The upload progress listener under the name the publish tasks use. */
public interface ResultListener extends UploadListener {
}
