package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Package, apk and download helpers
 */
public class AppUtils {

    /**
     * Checks if package is installed
     *
     * @param context     app context
     * @param packageName package name
     * @return true if package installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    /**
     * Launch activity of app
     *
     * @param context     app context
     * @param packageName package name
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Simple check if file with specified path exists
     * @param file file to check
     * @return true if file exists
     */
    public static boolean fileExists(File file) {
        boolean result = false;
        try {
            if (file.exists())
                result = true;
        } catch (Exception ignore) {}

        return result;
    }

    public static boolean isArchiveValid(Context context, String archiveFilePath) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getArchivePackageName(Context context, String archiveFilePath) {
        String result = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null)
                result = packageInfo.applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts an activity for the given uri in a new task
     *
     * @param context app context
     * @param uri      to file
     */
    public static void installApk(Context context, Uri uri) {
        Intent promptInstall = new Intent(StringDecoder.decode(""));
        promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        promptInstall.setDataAndType(uri, StringDecoder.decode(""));
        context.startActivity(promptInstall);
    }

    /**
     * Enqueue file download with download manager
     *
     * @param fileUrl   file url to download
     * @param fileName  target file name
     */
    public static void enqueueDownload(Context context, String fileUrl, String fileName) {
        DownloadManager downloadManager = (DownloadManager) ContextCompat.getSystemService(context, DownloadManager.class);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType(StringDecoder.decode(""));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        if (Build.VERSION.SDK_INT >= 11)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        else
            request.setShowRunningNotification(true);
        request.setTitle(StringDecoder.decode(""));
        request.setDescription(StringDecoder.decode(""));
        downloadManager.enqueue(request);
    }

    public static File getDownloadedFile(Context context, long fileId) {
        File result = null;

        if (fileId != -1) {
            DownloadManager downloadManager = (DownloadManager) ContextCompat.getSystemService(context, DownloadManager.class);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(fileId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor c = downloadManager.query(query);
            if (c != null){
                if (c.moveToFirst()){
                    String fileUri = c.getString(c.getColumnIndex(StringDecoder.decode("")));
                    result = !TextUtils.isEmpty(fileUri) ? new File(Uri.parse(fileUri).getPath()) : null;
                }
                c.close();
            }
        }

        return result;
    }

    private static List<String> whitelist = new ArrayList<>();
    private static List<String> blacklist = new ArrayList<>();

    /**
     * Add app to whitelist
     * @param packageName application package name
     */
    public static void addToWhitelist(String packageName) {
        if (!whitelist.contains(packageName))
            whitelist.add(packageName);
    }

    /**
     * Remove app from whitelist
     * @param packageName application package name
     */
    public static void removeFromWhitelist(String packageName) {
        if (whitelist.contains(packageName))
            whitelist.remove(packageName);
    }

    /**
     * Check is specified package name in whitelist
     *
     * @param packageName application package name
     * @return true if specified app in whitelist
     */
    public static boolean isInWhitelist(String packageName) {
        return whitelist.contains(packageName);
    }

    public static void addToBlacklist(String packageName) {
        if (!blacklist.contains(packageName))
            blacklist.add(packageName);
    }

    public static void removeFromBlacklist(String packageName) {
        if (blacklist.contains(packageName))
            blacklist.remove(packageName);
    }

    public static boolean isInBlacklist(String packageName) {
        return blacklist.contains(packageName);
    }
}
