/*
 * Runs photo and album queries off the main thread and hands the results back on the main thread.
 * Each load starts its own thread, runs one PhotoQuery call and posts the result to a Handler on
 * the main looper. Overlapping loads may deliver in either order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.data.PhotoQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * 在后台线程查询相册和照片，结果回到主线程
 */
public class PhotoLoader {

	private PhotoQuery query;
	/**
	 * Bound to the main looper, so callbacks can touch views no matter which thread posted them.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public PhotoLoader(Context context) {
		query = new PhotoQuery(context);
	}

	public void loadAllPhotos(final PhotoSelectorActivity.PhotosCallback callback) {
		// A new thread per call, with no cancellation; the callback still runs after the caller
		// has moved on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				deliverPhotos(query.queryAllPhotos(), callback);
			}
		}).start();
	}

	public void loadAlbumPhotos(final String albumName, final PhotoSelectorActivity.PhotosCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// albumName is passed to the query as is; the query decides how a name with no
				// match is handled.
				deliverPhotos(query.queryAlbumPhotos(albumName), callback);
			}
		}).start();
	}

	public void loadAlbums(final PhotoSelectorActivity.AlbumsCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The album query runs on the worker thread; only the callback is posted to the
				// main thread.
				final List<AlbumModel> albums = query.queryAlbums();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onAlbumsLoaded(albums);
					}
				});
			}
		}).start();
	}

	/**
	 * Shared by both photo loads, so all photo results reach the callback the same way.
	 */
	private void deliverPhotos(final List<PhotoModel> photos, final PhotoSelectorActivity.PhotosCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPhotosLoaded(photos);
			}
		});
	}
}
