package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;

import java.io.File;

import frame.util.HashUtils;

/** Bitmap decoding and scaling. */
public class BitmapUtils {

    /** The bounds of the image file (only outWidth/outHeight/outMimeType are set). */
    public static BitmapFactory.Options decodeOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static BitmapFactory.Options readBitmapOptions(String path) {
        return decodeOptions(path);
    }

    public static BitmapFactory.Options getImageOptions(String path) {
        return decodeOptions(path);
    }

    public static BitmapFactory.Options getBitmapOptions(String path) {
        return decodeOptions(path);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the file; a maxSide above 0 bounds the longer side. */
    public static Bitmap decodeFile(File file, int maxSide) {
        return maxSide > 0 ? decodeScaledFile(file.getPath(), maxSide, maxSide) : decodeFile(file.getPath());
    }

    public static Bitmap decodeScaled(File file, int maxSide) {
        return decodeFile(file, maxSide);
    }

    /** Decodes the file subsampled by a power of two so that it is not much larger than width x height. */
    public static Bitmap decodeScaledFile(String path, int width, int height) {
        BitmapFactory.Options options = decodeOptions(path);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap scaled to fit in width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** Blurs the bitmap with the radius, in place when canReuse, else on a copy; returns the blurred one. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuse) {
        Bitmap target = canReuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(target, 3, radius);
        return target;
    }

    /** The cache key (file name) of an image address. */
    public static String toCacheKey(String url) {
        return HashUtils.hash(url);
    }

    /** The largest bitmap edge this device draws. */
    public static int getInfo() {
        return new Canvas().getMaximumBitmapWidth();
    }
}
