/*
 * Checks that an ImageLoader result arriving late never overwrites what a recycled ImageView was
 * given afterwards. One view gets a file load and then an empty-address display with a
 * placeholder; another gets a file load and then loadThumbnail. A load on a third view, started
 * last, is polled until it shows, and the first view must keep the placeholder while the second
 * stays empty.
 */
package frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A recycled view shows only what it was given last, not an earlier load that ends later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class ImageLoaderTest {

    @Test
    public void earlierLoadDoesNotReplaceANewPlaceholderOrVideoFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 4x4 PNG in the cache dir gives every load a decodable file, so each one does
        // finish and post a result.
        File picture = new File(context.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView noImage = new ImageView(context), video = new ImageView(context), last = new ImageView(context);
        new ImageLoader(picture.getPath(), 0).display(noImage, 0);
        new ImageLoader("", 0).display(noImage, android.R.drawable.ic_delete, 0); // its new item has no address
        new ImageLoader(picture.getPath(), 0).display(video, 0);
        new ImageLoader(picture.getPath(), 0).loadThumbnail(video, -1);           // its new item is a video

        new ImageLoader(picture.getPath(), 0).display(last, 0);
        while (last.getDrawable() == null) {   // the loads started before it have ended too
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The extra pause and idle let any result posted after the last view's one reach the views
        // before the asserts.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(android.R.drawable.ic_delete, shadowOf(noImage.getDrawable()).getCreatedFromResId());
        assertNull(video.getDrawable());
    }
}
