/*
 * Plays a video from a url through a disk cache, where each url's file sits under cachePath, named
 * by a hash of the url. play either starts that file at once or queues a DownloadTask on a shared
 * cached thread pool. A download writes to a timestamped temporary file under sdCachePath and
 * reports percentage progress to a ProgressHandler. It then moves the file into the cache.
 * pendingCallbacks lets one task per url download; later requests park their handlers there and
 * get message 88 to retry. Text view tags tie each callback to the loader that set them.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import frame.util.FileMover;
import frame.util.HashUtils;
import frame.util.Logger;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoCacheLoader {
	public static final String cachePath = MyApplication.externalTempDir +  StringDecoder.decode("");
	public static final String sdCachePath = Environment.getExternalStorageDirectory()+  StringDecoder.decode("");
	/**
	 * This is static, so the latest play call wins across all loaders; each call stops the
	 * previous video first.
	 */
	public static TextureVideoView currentVideoView;
	private Object tag;
	private String url;
	private String localPath;

	private static ExecutorService executor = Executors.newCachedThreadPool();

	public VideoCacheLoader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		// This is the same path that downloadFile and isCached compute, so all three agree on
		// where the cached file is.
		this.localPath = cachePath + HashUtils.hash(url);
	}

	public void play(TextView textView, TextureVideoView videoView, ProgressBar bar) {
		if(currentVideoView != null)
			currentVideoView.stopPlayback();
		currentVideoView=null;
		currentVideoView=videoView;
		if (textView == null)
			return;
		// Tagging the view here is what later lets handlers and tasks tell whether the view still
		// belongs to this loader.
		textView.setTag(tag);
		if (isCached(url)){
			if(!(tag == null && textView.getTag() == null || (tag != null && tag.equals(textView.getTag()))))
				return;
			videoView.setDataSource(localPath);
			videoView.startPlayback();
			textView.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
		}
		else{
			if (localPath == null || "".equals(localPath))
				return;
			// The handler binds to the calling thread's Looper, so play must run on a thread with
			// a Looper, normally the UI thread. All the view updates below then happen there.
			ProgressHandler handler = new ProgressHandler(textView, currentVideoView, bar);
			executor.execute(new DownloadTask(handler));
		}
	}

	/**
	 * Handles messages on the thread that created it and updates the label, progress bar and video
	 * view; the constructor shows the label and bar straight away.
	 */
	public class ProgressHandler extends Handler {
		TextView textView;
		TextureVideoView videoView;
		ProgressBar progressBar;
		public ProgressHandler(TextView textView, TextureVideoView videoView, ProgressBar bar) {
			textView.setVisibility(View.VISIBLE);
			bar.setVisibility(View.VISIBLE);
			this.textView = textView;
			this.videoView = videoView;
			this.progressBar=bar;
		}

		void setProgressText(String text){
			if (textView != null)
				textView.setText(text + StringDecoder.decode(""));
		}

		// 88: a running download of the same url ended, 124: progress, 111: failed, otherwise: ready to play
		@Override
		public void handleMessage(Message msg) {
			// Drops any message once the text view has been tagged by a different loader, so a
			// recycled view doesn't play or show progress for an earlier video.
			if(!(tag == null && textView.getTag() == null || (tag != null && tag.equals(textView.getTag()))))
				return;
			
			if (msg.what == 88) {
				// Another task ended the shared download; a fresh task now either finds the file
				// cached and sends the ready message, or starts a new download.
				executor.execute(new DownloadTask(this));
			} else if (msg.what == 124) {
				String value = (String) msg.obj;
				textView.setText(value + StringDecoder.decode(""));
				if(value.equals(StringDecoder.decode(""))){
					textView.setText(StringDecoder.decode(""));
					return;
				}
				textView.setText(value + StringDecoder.decode(""));
				try {
					// Forwards the percentage to the handlers waiting on the same url, so their
					// labels follow the one running download.
					Vector<Handler> handlerList = pendingCallbacks.get(url);
					if (handlerList != null) {
						for (Handler otherHandler : handlerList) 
							((ProgressHandler) otherHandler).setProgressText(value);
					}
				} catch (Exception e) {
				}
			} else if (msg.what != 111) {
				// Any other code, such as the 125 that DownloadTask sends, means the cached file
				// is ready to play.
				videoView.setDataSource(localPath);
				videoView.startPlayback();
				
				textView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps a url to the handlers waiting on its download; a present key means a task for that url
	 * is downloading.
	 */
	public static ConcurrentHashMap<String, Vector<Handler>> pendingCallbacks = new ConcurrentHashMap<String, Vector<Handler>>();
	int downloadFile(String url, ProgressHandler handler) {
		try {
			new File(cachePath).mkdirs();
			String localPath = cachePath + HashUtils.hash(url);
			if (new File(localPath).exists())
				return 1;

			Logger.log( StringDecoder.decode(""), url);

			File dirSd = new File(sdCachePath);
			if (!dirSd.exists()) 
				dirSd.mkdirs();
			// Writing to a separate timestamped file keeps a partial download from appearing at
			// the cache path that isCached tests.
			String tempPath = sdCachePath + HashUtils.hash(url) + System.currentTimeMillis();

			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			Logger.log( StringDecoder.decode(""), "" + conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(tempPath);
				long size = conn.getContentLength();
				long current = 0;
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = in.read(buf)) != -1) {
					fos.write(buf, 0, len);
					current += (long) len;
					Message msg = new Message();
					// The percentage of the Content-Length is sent as a string; 1024 of 2048 bytes
					// gives 50.
					msg.obj = "" + (100 * current / size);
					msg.what = 124;
					handler.sendMessage(msg);
				}
				fos.close();
				in.close();
				FileMover.move(new File(tempPath), new File(localPath));
				return 1;
			}
			// Any status other than 200 returns -1 before the temporary file is created.
			return -1;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public Boolean isCached(String url) {
		new File(cachePath).mkdirs();

		String localPath = cachePath + HashUtils.hash(url);
		return new File(localPath).exists() ? true : false;
	}

	class DownloadTask extends Thread {
		TextureVideoView videoView;
		ProgressHandler progressHandler;
		TextView  view;
		public DownloadTask(ProgressHandler handler) {
			this.view=handler.textView;
			progressHandler = handler;
			videoView=handler.videoView;
		}
		@Override
		public void run() {
			// Stops if the view was given to another loader before this task ran.
			if(!(tag == null && view.getTag() == null || (tag != null && tag.equals(view.getTag()))))
				return;
			if(!isCached(url)){
				// The first task for a url registers an empty waiter list and downloads; later
				// tasks only add their handler to that list.
				if (!pendingCallbacks.containsKey(url)){
					pendingCallbacks.put(url, new Vector<Handler>());
					int result = downloadFile(url, progressHandler);
					if (result == -1) {	
						// -1 deletes anything at the cache path and sends 111. The handler ignores
						// 111, so the label and bar stay visible.
						new File(localPath).delete();
						progressHandler.obtainMessage(111).sendToTarget();
					}else if (result == -2) {	
						progressHandler.obtainMessage(111).sendToTarget();
						new File(localPath).delete();
					}else if (result == 1) {
						progressHandler.obtainMessage(125).sendToTarget();
					}
					// The entry is removed before the waiters are notified, so their retries see
					// no pending download. With the file cached they go straight to play; after a
					// failure each retry starts its own download.
					Vector<Handler> handlerList =pendingCallbacks. remove(url);
					if (handlerList != null) {
						for (Handler handler : handlerList) 
							handler.obtainMessage(88).sendToTarget();
					}
				}else{
					Vector<Handler> handlerList = pendingCallbacks.get(url);
					if (handlerList != null) 
						handlerList.add(progressHandler);
				}
			}else{
				progressHandler.obtainMessage(125).sendToTarget();
			}
		}
	}
}
