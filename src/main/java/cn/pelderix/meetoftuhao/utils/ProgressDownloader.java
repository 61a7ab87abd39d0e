/*
 * Downloads a URL into a cache keyed by its hash, reporting percentage progress to the Handler
 * given to the constructor. Data is streamed to a timestamped staging file in EXTERNAL_DIR and
 * moved to its CACHE_DIR path only after the stream ends. A cache hit is answered at once, while a
 * miss runs downloadWithProgress on a new thread whose result code reaches a local Handler.
 * Setting cancelled stops the copy between chunks; that handler then deletes the file at filePath
 * and does not call the callback.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.FileMover;
import frame.util.HashUtils;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class ProgressDownloader {

    /**
     * The constructor replaces this default, and downloadWithProgress posts progress messages with
     * what = 124 to the replacement. The local handler in getOrDownload shadows this field.
     */
    private android.os.Handler handler = new android.os.Handler();
    public String filePath = "";
    /**
     * Checked once per chunk, after the chunk's progress message is posted.
     */
    public Boolean cancelled = false;

    public ProgressDownloader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Staging directory where partial downloads are written before the move.
     */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
    public static final String CACHE_DIR = MyApplication.externalTempDir+ StringDecoder.decode("");

    public interface Callback {
        void onDownloaded(String path);
    }

    /**
     * Returns the path only on a cache hit, where the callback has already run synchronously.
     * Otherwise it returns null and reports later.
     */
    public String getOrDownload(final String url, final Callback callback) {
        String result = null;

        //> 判断是否存在本地存储
        File dirFile = new File(CACHE_DIR);
        dirFile.mkdirs();
        filePath = CACHE_DIR + HashUtils.hash(url);
        File file = new File(filePath);
        if (file.exists()) {
            Logger.log("", StringDecoder.decode(""));
            callback.onDownloaded(filePath);
            result = filePath;
        } else {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == -1) {
                        File file = new File(filePath);
                        file.delete();
                        callback.onDownloaded("");
                    } else if (msg.what == -2) {
                        File file = new File(filePath);
                        file.delete();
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
                        result = downloadWithProgress(url);
                    } catch (Exception e) {
                        result = -1;
                    }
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
     * Returns 1 when the file is cached or moved in, -2 when cancelled, and -1 for a non-200 reply
     * or an exception.
     */
    int downloadWithProgress(String url) {
        int result = -1;
        try {
            //> 判断文件是否在缓存目录中
            File dirFile = new File(CACHE_DIR);
            dirFile.mkdirs();
            filePath = CACHE_DIR + HashUtils.hash(url);
            File file = new File(filePath);
            if (file.exists()) {
                return 1;
            }


            //> 文件不存在。下载文件
            //> 如果存放文件的文件夹不存在，创建该文件夹
            Logger.log(StringDecoder.decode(""), url);
            File dirFile2 = new File(EXTERNAL_DIR);
            if (!dirFile2.exists())
                dirFile2.mkdirs();

            //> 将要存写入的file实例化
            String newFileName = EXTERNAL_DIR + HashUtils.hash(url) + System.currentTimeMillis();
            URL download = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) download.openConnection();

            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                FileOutputStream file2 = new FileOutputStream(newFileName);
                long fileLen = conn.getContentLength();
                byte[] buffer = new byte[1024];
                long download2 = 0;
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    file2.write(buffer, 0, len);
                    download2 += len;

                    Message msg = new Message();
                    // Multiplying before dividing keeps the integer percentage accurate. For
                    // example, 51200 of 204800 bytes gives 5120000 / 204800 = "25".
                    msg.obj = 100 * download2 / fileLen + "";
                    msg.what = 124;
                    handler.sendMessage(msg);
                    if (cancelled) {
                        Logger.log("", StringDecoder.decode(""));
                        file2.close();
                        inputStream.close();
                        return -2;
                    }
                }
                file2.close();
                inputStream.close();

                //> 移动缓存文件

                FileMover.move(new File(newFileName), new File(filePath));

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
