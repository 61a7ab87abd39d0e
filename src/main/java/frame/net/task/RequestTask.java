/*
 * Base class for background HTTP work. init stores the request and listener, and run calls the
 * subclass's doRequest off the main thread. The *InBackground callbacks fire on the worker thread.
 * Messages 819 (error), 820 (success) and 821 (cancelled) are then posted to a Handler, which
 * invokes the matching listener callback on the thread that created the task. A success whose JSON
 * carries -100 in a decoded field also triggers logout and a return to LoadingActivity. createTask
 * instantiates subclasses by reflection, so each needs a public no-argument constructor.
 */
package frame.net.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.BackgroundTask;
import frame.net.TaskListener;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends BackgroundTask {
    private Request request;
    private TaskListener listener;
    private int requestCode;
    private boolean cancelled;
    /**
     * Handler() binds to the looper of the thread that constructs the task, which is where
     * createTask runs. The listener callbacks below run on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 819:
                    // stopped is checked again at delivery time, because it may change between the
                    // background work and the handling of the message.
                    if(!RequestTask.this.stopped) {
                        RequestTask.this.listener.onError(RequestTask.this.requestCode);
                    }
                    break;
                case 820:
                    if(!RequestTask.this.stopped) {
                        ApiResponse result = (ApiResponse)msg.obj;
                        JSONObject json = result.getJson();
                        int error = json.optInt(StringDecoder.decode(""));
                        // error is read before the field is overwritten, so the logout branch
                        // below still sees -100.
                        if(error == -100) {
                            // From now on this task reports -100 as its request code instead of
                            // the caller's code, and the JSON field is reset to 0 before the
                            // listener sees it.
                            RequestTask.this.requestCode = -100;

                            try {
                                json.put(StringDecoder.decode(""), 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The listener receives the result first. Logout and navigation happen
                        // only after onSuccess returns.
                        RequestTask.this.listener.onSuccess(result, RequestTask.this.requestCode);
                        // -100: disconnect and send the user back to the loading screen
                        if(error==-100 && MyApplication.currentUser != null){
                            Analytics.logout(MyApplication.currentUser, MyApplication.analyticsEnabled);

                            // Disconnect failures are logged and swallowed, so the Prefs updates
                            // and navigation still run.
                            try {
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                RongIM.getInstance().disconnect();
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                            } catch (Exception e) {
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                            }

                            Prefs.putBoolean(StringDecoder.decode(""), true);
                            if (BaseActivity.currentActivity != null) {
                                Prefs.putBoolean(StringDecoder.decode(""), true);
                                final Intent intent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
                                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. It removes
                                // activities above an existing LoadingActivity instead of stacking
                                // a new one.
                                intent.addFlags(67108864);
                                BaseActivity.currentActivity.startActivity(intent);
                                Prefs.putBoolean(StringDecoder.decode(""), false);
                                Toast.makeText(BaseActivity.currentActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 821:
                    if(!RequestTask.this.stopped) {
                        RequestTask.this.listener.onCancelled(RequestTask.this.requestCode);
                    }
            }

        }
    };

    public RequestTask() {
    }

    /**
     * Must be called before run: nothing here checks for a null request. A null listener
     * suppresses every callback.
     */
    public void init(Request request, TaskListener listener, int requestCode, boolean cancelled) {
        this.request = request;
        this.listener = listener;
        this.requestCode = requestCode;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        // A cancelled task never calls doRequest. It only posts 821.
        if(this.cancelled) {
            if(this.listener != null && !this.stopped) {
                this.handler.sendEmptyMessage(821);
            }

        } else if(!this.stopped) {
            ApiResponse response = this.doRequest(this.request, this.stopped);

            // A response with a body but unparseable JSON counts as an error. A response with
            // parsed JSON counts as a success.
            if(response != null && response.getBody() != null) {
                if(this.listener != null && !this.stopped) {
                    if(response.getJson() == null) {
                        this.listener.onErrorInBackground(this.requestCode);
                        this.handler.sendEmptyMessage(819);
                    } else {
                        this.listener.onSuccessInBackground(response, this.requestCode);
                        this.handler.obtainMessage(820, response).sendToTarget();
                    }
                }
            } else if(!this.tryRetry(2) && this.listener != null && !this.stopped) {
                this.listener.onErrorInBackground(this.requestCode);
                this.handler.sendEmptyMessage(819);
            }

        }
    }

    public abstract ApiResponse doRequest(Request request, Boolean stopped);

    /**
     * Returns null for a null class, for an instantiation failure (which is logged), and for an
     * object that is not a RequestTask.
     */
    public static RequestTask createTask(Class taskClass) {
        RequestTask task = null;
        if(taskClass == null) {
            task = null;
        } else {
            Object obj = null;

            try {
                // newInstance needs an accessible no-argument constructor, such as the ones
                // ParamTask and PlainTask declare.
                obj = taskClass.newInstance();
            } catch (Exception e) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + taskClass.toString() + "  " + e.getMessage());
            }

            if(obj == null) {
                task = null;
            } else if(obj instanceof RequestTask) {
                task = (RequestTask)obj;
            } else {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                task = null;
            }
        }

        return task;
    }
}
