package frame.net;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import frame.base.BackgroundTask;
import frame.util.Logger;

/** Runs background tasks for their owners and cancels them with their owner or tag. */
public class FrameUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Map<Object, List<BackgroundTask>> tasks = new IdentityHashMap<Object, List<BackgroundTask>>();

    /** Registers the task under its owner and runs it on a worker thread. */
    public static void execute(Object owner, final BackgroundTask task, String tag) {
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.get(owner);
            if (list == null) {
                list = new ArrayList<BackgroundTask>();
                tasks.put(owner, list);
            }
            list.add(task);
        }
        final Object key = owner;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.log(FrameUtil.class.getSimpleName(), String.valueOf(e));
                } finally {
                    // the task's answer is posted to the main thread: it stays cancellable until that has run
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (tasks) {
                                List<BackgroundTask> list = tasks.get(key);
                                if (list != null) {
                                    list.remove(task);
                                    if (list.isEmpty())
                                        tasks.remove(key);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public static void handleTaskException(Object owner, BackgroundTask task, String tag) {
        execute(owner, task, tag);
    }

    public static void handleTaskError(Object owner, BackgroundTask task, String tag) {
        execute(owner, task, tag);
    }

    /** Cancels the owner's running tasks: the given one, or all those with the tag. */
    public static void cancel(Object owner, BackgroundTask task, String tag) {
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.get(owner);
            if (list == null)
                return;
            for (BackgroundTask t : list)
                if (task != null ? t == task : TextUtils.equals(t.getTag(), tag))
                    t.cancel();
        }
    }

    public static void handleException(Object owner, BackgroundTask task, String tag) {
        cancel(owner, task, tag);
    }

    /** Cancels every running task of the owner. */
    public static void cancelAll(Object owner) {
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.remove(owner);
            if (list != null)
                for (BackgroundTask t : list)
                    t.cancel();
        }
    }

    public static void cancelRequests(Object owner) {
        cancelAll(owner);
    }

    public static void removeListener(Object owner) {
        cancelAll(owner);
    }
}
