/*
 * Holds what a task needs for one HTTP call: the URL-like identifier, headers, extras, an optional
 * cookie label and upload listener, and the class of the task that performs the call. Every
 * execute, send and request overload funnels into the five-argument execute. That method builds
 * the task by reflection from taskClass, gives it this request, and submits it. The task then
 * reads the request's getters on its own thread, so fields should not change after submission.
 */
package frame.net.model;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.listener.UploadListener;
import frame.net.Response;
import frame.net.ResponseHandler;
import frame.net.TaskListener;
import frame.net.task.RequestTask;

import java.util.Map;

public class Request {
    private String identifier;
    private String token;
    private String method;
    private String charset;
    private Map<String, String> headers;
    private Class taskClass;
    private Map extras;
    /**
     * Public and not read by the tasks shown here; the caller sets it directly.
     */
    public UploadListener uploadListener;
    /**
     * ParamTask sends this as its cookie when it is non-null. PlainTask ignores it.
     */
    public String label;

    public Request() {
        this.method = StringDecoder.decode("");
        this.charset = StringDecoder.decode("");
    }

    public Request(String identifier) {
        this.method = StringDecoder.decode("");
        this.charset = StringDecoder.decode("");
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public String getCharset() {
        return this.charset;
    }

    public Map getExtras() {
        return this.extras;
    }

    public Class getTaskClass() {
        return this.taskClass;
    }

    public void setTaskClass(Class taskClass) {
        this.taskClass = taskClass;
    }

    /**
     * A Response serves as both the TaskListener and the ResponseHandler, so its type must
     * implement both interfaces. The tag is null and the call is never cancelled.
     */
    public void execute(Response listener, int requestCode) {
        this.execute(listener, requestCode, listener, null, false);
    }

    public void execute(Response listener, int requestCode, String tag) {
        this.execute(listener, requestCode, listener, tag, false);
    }

    public void execute(TaskListener listener, int requestCode, ResponseHandler handler, String tag) {
        this.execute(listener, requestCode, handler, tag, false);
    }

    /**
     * The send, sendWithTag, executeWithTag, request and requestWithTag variants are pure aliases
     * of the two execute(Response, ...) forms.
     */
    public void send(Response listener, int requestCode) {
        execute(listener, requestCode);
    }

    public void send(Response listener, int requestCode, String tag) {
        execute(listener, requestCode, tag);
    }

    public void sendWithTag(Response listener, int requestCode, String tag) {
        execute(listener, requestCode, tag);
    }

    public void executeWithTag(Response listener, int requestCode, String tag) {
        execute(listener, requestCode, tag);
    }

    public void request(Response listener, int requestCode) {
        execute(listener, requestCode);
    }

    public void requestWithTag(Response listener, int requestCode, String tag) {
        execute(listener, requestCode, tag);
    }

    /**
     * With cancelled set to true, the task skips the network and only reports onCancelled,
     * provided a listener is present.
     */
    public void execute(TaskListener listener, int requestCode, ResponseHandler handler, String tag, boolean cancelled) {
        // If taskClass is null, cannot be instantiated, or is not a RequestTask, createTask
        // returns null and the call silently does nothing. The listener is never notified in that
        // case.
        RequestTask task = RequestTask.createTask(this.taskClass);
        if(task != null) {
            task.init(this, listener, requestCode, cancelled);
            task.submit(handler, tag);
        }

    }
}
