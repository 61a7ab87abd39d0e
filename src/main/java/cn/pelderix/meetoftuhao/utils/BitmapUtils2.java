/*
 * Bitmap loading helpers that return null instead of throwing when a file, cache entry or resource
 * can't be read. Ordinary exceptions are logged, and other Throwables such as OutOfMemoryError are
 * dropped silently. loadFromCache finds the file that Fresco's main disk cache holds for a url and
 * passes its path to decodeSampled. decodeSampled shrinks the image by a whole-number factor close
 * to the requested size.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.drawee.backends.pipeline.Fresco;

import frame.util.Logger;

import java.io.File;

public class BitmapUtils2 {

	private static final String TAG = BitmapUtils2.class.getSimpleName();

	public static Bitmap loadFromCache(String url, int width, int height) {
		String filePath;
		File cacheFile;
		Bitmap bitmap=null;
		try {
			try {
				// The entry is keyed by the raw url string. For a url that was never cached the
				// resource is null, so getFile throws and the method logs and returns null.
				com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) Fresco.getImagePipelineFactory()
						.getMainFileCache().getResource(new com.facebook.cache.common.SimpleCacheKey(url.toString()));
				cacheFile = resource.getFile();
				
				if (cacheFile != null && cacheFile.exists()) {
					filePath = cacheFile.getPath();
					bitmap = decodeSampled(filePath, width, height);
				}
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		}
		catch (Throwable e) {
		}
		return bitmap;
	}

	public static Bitmap decodeSampled(String filePath, int width, int height) {
		Bitmap bitmap=null;
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// This first pass only fills outWidth and outHeight and allocates no pixels.
			bitmapOptions.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);

			int originalWidth = bitmapOptions.outWidth;
			int originalHeight = bitmapOptions.outHeight;

			// This is integer division. A requested width or height of zero throws
			// ArithmeticException, which is caught, and the method returns null.
			int widthRatio = originalWidth / width;
			int heightRatio = originalHeight / height;

			int preferredRatio = 0;
			preferredRatio = (widthRatio < heightRatio ? widthRatio
					: heightRatio);
			// The smaller ratio is chosen so neither side drops below the request. A 1000x800 file
			// asked for at 200x300 gives ratios 5 and 2, so inSampleSize 2 decodes about 500x400.
			// A request larger than the file gives 0, which is clamped to 1.
			bitmapOptions.inSampleSize = preferredRatio > 0 ? preferredRatio : 1;
			bitmapOptions.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
		} catch (Exception e) {
			try {
				Logger.log(TAG,e.toString());
			} catch (Throwable e1) {
			}
		}
		catch (Throwable e) {
		}
		return bitmap;
	}

	public static Bitmap loadFromResources(String resName, Context context) {
		Bitmap bitmap=null;
		Context appContext = context.getApplicationContext();
		try {
			try {
				// getIdentifier returns 0 when the app package has no resource with that name and
				// the decoded type.
				int resId =context.getResources().getIdentifier(resName, StringDecoder.decode(""),appContext.getPackageName());
				bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		}
		catch (Throwable e) {
		}
		return bitmap;

	}
}
