/*
 * Caches a URL's content in CACHE_DIR under a file named by the URL's hash. getOrDownload answers
 * a cache hit at once. On a miss it runs downloadToCache on a new thread and hands the result back
 * through a Handler on the calling thread: the path on success, or an empty string after the file
 * is deleted on failure. The filePath field is shared by both threads, and a second call on the
 * same instance overwrites it.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.HashUtils;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileDownloader {

    public String filePath = "";

    public static final String CACHE_DIR = MyApplication.externalDataDir+ StringDecoder.decode("");

    /**
     * Receives the cached path, or an empty string when the download failed.
     */
    public interface Callback {
        void onDownloaded(String path);
    }

    /**
     * Returns the path only on a cache hit, where the callback has already run synchronously. A
     * miss returns null, and the callback runs later.
     */
    public String getOrDownload(final String url, final Callback callback) {
        String result = null;

        //> 判断是否存在本地存储
        File dirFile = new File(CACHE_DIR);
        // mkdirs returns false when the directory already exists, which is harmless here.
        dirFile.mkdirs();
        filePath = CACHE_DIR + HashUtils.hash(url);
        File file = new File(filePath);
        if (file.exists()) {
            Logger.log("", StringDecoder.decode(""));
            callback.onDownloaded(filePath);
            result = filePath;
        } else {
            // A Handler built this way binds to the caller's Looper, so the caller needs one, such
            // as the main thread, and the callback runs there.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // On failure the file at filePath is deleted, so no partial file remains to be
                    // mistaken for a cache hit.
                    if (msg.what == -1) {
                        File file = new File(filePath);
                        file.delete();
                        callback.onDownloaded("");
                    } else if (msg.what == 1) {
                        callback.onDownloaded(filePath);
                    }
                }
            };

            new Thread() {
                @Override
                public void run() {
                    int result;
                    try {
                        // Any exception escaping downloadToCache is reported as the failure code
                        // -1.
                        result = downloadToCache(url);
                    } catch (Exception e) {
                        result = -1;
                    }
                    // msg.obj carries the path, but handleMessage reads the filePath field
                    // instead.
                    Message msg = handler.obtainMessage();
                    msg.obj = filePath;
                    msg.what = result;
                    handler.sendMessage(msg);
                }
            }.start();

        }

        return result;
    }

    /**
     * Returns 1 when the file is cached or fully written, and -1 for a non-200 response or any
     * exception. The existence check is repeated because the file may have appeared since
     * getOrDownload looked.
     */
    int downloadToCache(String url) {
        int result = -1;
        try {
            File dirFile = new File(CACHE_DIR);
            dirFile.mkdirs();
            filePath = CACHE_DIR + HashUtils.hash(url);
            File file = new File(filePath);
            if (file.exists()) {
                return 1;
            }

            Logger.log(StringDecoder.decode(""), url);
            URL download = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) download.openConnection();
            // Only the connect timeout is set, at 10 seconds.
            conn.setConnectTimeout(10000);
            FileOutputStream file2;
            // The output file is created before the status is checked, so a non-200 reply leaves
            // an empty file that the -1 path deletes.
            file2 = new FileOutputStream(filePath);
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    file2.write(buffer, 0, len);
                }
                file2.close();
                inputStream.close();

                return 1;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
