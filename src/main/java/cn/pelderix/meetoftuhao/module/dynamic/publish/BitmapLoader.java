/*
 * Decodes scaled bitmaps from local file paths on a shared cached thread pool. Results are kept in
 * a process-wide cache of soft references keyed by path. While a load runs, the ImageView passed
 * to the constructor shows an AnimationDrawable as a placeholder. A result reaches the handler,
 * which runs on the thread that built the loader, stops and hides that placeholder, and sets the
 * bitmap on the target view. Because soft references let the garbage collector reclaim bitmaps
 * under memory pressure, a cleared entry stays in the map and counts as a miss.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.image.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
	
	/**
	 * Keyed by the raw url passed in, not by cacheKey.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> waiters = new ConcurrentHashMap<String, Vector<Handler>>();
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private Object owner;
	private String url;
	private int state;
	private String cacheKey;
	
	private ImageView imageView;
	private AnimationDrawable animation;
	
	/**
	 * The view's drawable must be an AnimationDrawable, or the cast throws. The field is stored
	 * even when the view is hidden, so the handler can still stop it.
	 */
	private void startAnimation() {
		if (imageView != null) {
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE) {
				animation.start();
			}
		}
	}
	
	public BitmapLoader(final String url, Object owner, ImageView imageView) {
		this.owner = owner;
		this.url = url;
		this.cacheKey = BitmapUtils.toCacheKey(url);
		this.state = 0;
		this.imageView = imageView;
		startAnimation();
	}
	
	/**
	 * Width and height are the bounds handed to decodeScaledFile. If decoding returns null, no
	 * message is posted and the placeholder keeps running.
	 */
	public void load(final ImageView view, int width, int height) {
		if (cache.containsKey(url) && cache.get(url).get() != null) {
			SoftReference<Bitmap> sb = cache.get(url);
			if (sb.get() != null) {
				view.setImageBitmap(sb.get());
			}
			// A cache hit has already set the bitmap synchronously. This message carries no map,
			// so the handler only stops and hides the placeholder.
			handler.obtainMessage(111).sendToTarget();
		} else {
			// The Thread object is used only as a Runnable: the pool calls its run, which runs the
			// inner Runnable on a pool thread.
			executor.execute(new Thread(
				new Runnable() {
					public void run() {
						Bitmap bitmap = BitmapUtils.decodeScaledFile(url, width, height);
						if (bitmap != null) {
							SoftReference<Bitmap> sb = new SoftReference<Bitmap>(bitmap);
							cache.put(url, sb);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put(StringDecoder.decode(""), view);
							map.put(StringDecoder.decode(""), bitmap);
							handler.obtainMessage(111, map).sendToTarget();
						}
					}
				}
			));
		}
	}
	
	/**
	 * Created in the field initializer while the loader is constructed, so it is bound to that
	 * thread's Looper, and view updates land there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A non-null imageView means startAnimation has already assigned animation.
			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>)msg.obj;
			if (map != null) {
				ImageView view = (ImageView)map.get(StringDecoder.decode(""));
				Bitmap bitmap = (Bitmap)map.get(StringDecoder.decode(""));
				view.setImageBitmap(bitmap);
			}
		};
	};

	/**
	 * Recycles every bitmap still reachable and then empties the map. Call it only when no view
	 * still shows a cached bitmap.
	 */
	public static void clearCache() {
		for (String key : cache.keySet()) {
			Bitmap bitmap = cache.get(key).get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		cache.clear();
	}

}
