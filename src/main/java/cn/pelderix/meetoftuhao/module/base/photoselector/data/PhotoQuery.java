/*
 * Reads image rows from the device's external MediaStore through a ContentResolver and turns them
 * into plain model lists. Every query method uses the same projection and sort order. Each returns
 * a new empty list when the cursor is null or has no rows, and each closes its cursor before
 * returning. Rows are filtered on a size value with a 10240 (10 × 1024) cut-off. queryAlbums
 * groups the kept rows by an id column into AlbumModel entries that follow one aggregate entry,
 * while queryAlbumPhotos narrows the query with a selection bound to the given album id.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取设备中的图片数据
 *
 */
public class PhotoQuery {

		/**
		 * Taken from the context in the constructor and shared by all three queries.
		 */
		private ContentResolver resolver;
		
		private static final String SORT_ORDER = StringDecoder.decode("");
		
		/**
		 * Four columns are requested per query; any name later passed to getColumnIndex has to be
		 * among them, or getColumnIndex returns -1.
		 */
		private static final String[] PROJECTION = { 
									StringDecoder.decode(""), 
									StringDecoder.decode(""),
									StringDecoder.decode(""), 
									StringDecoder.decode("")
		};
		
		public PhotoQuery(Context context) {
			this.resolver = context.getContentResolver();
		}
		
		//获取所有照片
		public List<PhotoModel> queryAllPhotos() {
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
			// On a fresh cursor, moveToNext moves onto the first row, so this call doubles as an
			// emptiness test; a null cursor and a zero-row cursor both end with a new empty list.
			if (null == cursor || !cursor.moveToNext()) {
				closeCursor(cursor);
				return new ArrayList<>();
			}
			List<PhotoModel> photos = null;
			// The do-while body runs before its moveToNext, so starting at row 0 is what includes
			// the first row.
			cursor.moveToFirst();
			photos = new ArrayList<>();
			do {
				long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
				// Only rows whose size value exceeds 10240 become photos; for example, 10240 is
				// dropped and 10241 is kept.
				if (size > 1024 * 10) {
					PhotoModel photo = new PhotoModel();
					String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
					photo.setPath(path);
					photos.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
			return photos;
		}
		
		//获取所有相册
		public List<AlbumModel> queryAlbums() {
			List<AlbumModel> albums = new ArrayList<>();
			Map<String, AlbumModel> map = new HashMap<>();
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
			if (null == cursor || !cursor.moveToNext()) {
				closeCursor(cursor);
				return new ArrayList<>();
			}
			cursor.moveToFirst();
			// The aggregate entry is added first, so it sits at index 0. Its cover comes from the
			// first row whatever that row's size, and its count starts at 0 and grows once per
			// kept row.
			AlbumModel allAlbum = new AlbumModel(StringDecoder.decode(""), 0, cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))), true);
			albums.add(allAlbum);
			do {
				int size = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
				// Inside a do-while, continue jumps to the moveToNext condition, so a skipped row
				// still advances the cursor; here a value of exactly 10240 is kept.
				if (size < 1024 * 10) continue;
				allAlbum.increaseCount();
				String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
				// The map holds one AlbumModel per id, so a repeated id only raises a count, while
				// the albums list keeps first-seen order, which the HashMap alone does not.
				if (map.keySet().contains(id)) {
					AlbumModel album = map.get(id);
					album.increaseCount();
				} else {
					// A new album starts at count 1 for the current row, and its cover is this
					// row, the first kept row for that id in query order.
					AlbumModel album = new AlbumModel(id, 1, cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
					map.put(id, album);
					albums.add(album);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
			return albums;
		}

		//根据提供的相册，获取相册内的所有照片
		public List<PhotoModel> queryAlbumPhotos(String albumId) {
			// The album id is bound as the only selection argument, so the selection string must
			// hold exactly one placeholder.
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, StringDecoder.decode(""), new String[] { albumId }, SORT_ORDER);
			if (null == cursor || !cursor.moveToNext()) {
				closeCursor(cursor);
				return new ArrayList<>();
			}
			List<PhotoModel> photos = null;
			cursor.moveToFirst();
			photos = new ArrayList<>();
			do {
				long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
				if (size > 1024 * 10) {
					PhotoModel photo = new PhotoModel();
					String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
					photo.setPath(path);
					photos.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
			return photos;
		}

		/**
		 * Accepts null and skips cursors that are already closed, so every exit path can call it
		 * without checks.
		 */
		private void closeCursor(Cursor cursor) {
			if (null != cursor) {
				if (!cursor.isClosed()) cursor.close();
			}
		}

}
