package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.support.v4.content.ContextCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

    public static int notificationIdFirst = 5555;
    public static int notificationIdSecond = 6666;

    private static final String opMethodName = StringDecoder.decode("");
    private static final String opFieldName = StringDecoder.decode("");

    private static Timer timer = new Timer();
    private static boolean cooldownActive = false;

    public static void show(Context context, String title, String content, int iconId, int type) {
        if (TextUtils.isEmpty(title))
            title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

        PendingIntent pendingIntent = null;
        if (type == 1) {
            pendingIntent = createActivityIntent(context);
        } else if (type == 2) {
            pendingIntent = createLaunchIntent(context);
        }

        Notification notification = buildNotification(context, title, pendingIntent, content, type);

        NotificationManager nm = (NotificationManager) ContextCompat.getSystemService(context, NotificationManager.class);
        if (notification != null)
            nm.notify(iconId, notification);

        if (!cooldownActive) {
            // clears the cooldown flag again after one second
            final TimerTask wipeCooldownFlag = new TimerTask() {
                @Override
                public void run() {
                    cooldownActive = false;
                }
            };
            timer.schedule(wipeCooldownFlag, 1000);
            cooldownActive = true;
        }
    }

    public static void cancel2(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) ContextCompat.getSystemService(context, NotificationManager.class);
        nm.cancel(iconId);
    }

    private static PendingIntent createActivityIntent(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent createLaunchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Notification buildNotification(Context context, String title, PendingIntent pendingIntent, String content, int type) {
        Notification notification = null;
        int id = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), context.getPackageName());
        String tickerText = context.getResources().getString(id);

        if (TextUtils.isEmpty(content))
            content = context.getString(R.string.custom_notification_default_content);
        int smallIconResId = context.getApplicationInfo().icon;
        String contentTitle = title;
        String contentText = content;

        if (Build.VERSION.SDK_INT < 11) {
            try {
                notification = new Notification(smallIconResId, tickerText, System.currentTimeMillis());
                Method reflectedMethod = Notification.class.getMethod(StringDecoder.decode(""), new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
                reflectedMethod.invoke(notification, new Object[]{context, contentTitle, contentText, pendingIntent});

                if (type == 1) {
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                } else if (type == 2)
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                notification.defaults |= Notification.DEFAULT_LIGHTS;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            String whenText = NotificationHelper.formatCurrentTime();

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            rv.setImageViewResource(R.id.custom_notification_icon_iv, smallIconResId);
            rv.setTextViewText(R.id.custom_notification_title_tv, contentTitle);
            rv.setTextViewText(R.id.custom_notification_content_tv, contentText);
            rv.setTextViewText(R.id.custom_notification_when_tv, whenText);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(rv);
            builder.setSmallIcon(smallIconResId);
            builder.setTicker(tickerText);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setFullScreenIntent(null, true);
            }

            if (type == 1) {
                builder.setOngoing(true);
            } else if (type == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = builder.build();
        }
        return notification;
    }

    private static String formatCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        return df.format(new Date());
    }

    public static boolean isAppOpAllowed(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) ContextCompat.getSystemService(context, AppOpsManager.class);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Field opField = appOpsClazz.getDeclaredField(opFieldName);
            Method opMethod = appOpsClazz.getMethod(opMethodName, new Class[]{int.class, int.class, String.class});

            int value = (int) opField.get(Integer.class);
            int result = (int) opMethod.invoke(mAppOps, new Object[]{value, uid, pkg});
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
