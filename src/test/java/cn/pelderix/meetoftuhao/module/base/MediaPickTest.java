/*
 * Feeds the photo and video pickers from a ContentProvider registered under MediaStore.AUTHORITY
 * that returns configured rows, then clicks grid cells and reads the result the screen sets.
 * PhoneMedia's rows and thumbnail switch are static, so they are shared by the provider instance
 * Robolectric creates and the test code, and they persist between tests. phoneHas resets both and
 * registers the provider, so a test that changes the switch must do so after calling it. cell
 * waits for the grid's adapter to fill and then forces a measure and layout, so that getChildAt
 * can return a view. The recording and full-screen image screens are driven by their intents and
 * checked by what they start or show.
 */
package cn.pelderix.meetoftuhao.module.base;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.annotation.GraphicsMode;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos and videos from the phone, recording a video, the full-screen image. */
public class MediaPickTest extends AppTestBase {

    /** The phone's media store: every row has one value, under the (hidden, empty) column name the app asks for. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Static, so the provider instance built by Robolectric reads what phoneHas set; each call
         * replaces the list.
         */
        static List<String> rows = new ArrayList<String>();
        /**
         * When false, only the video thumbnails query gets null, and every other URI still gets
         * the rows.
         */
        static boolean thumbnails = true;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // URI, projection, selection and sort are all ignored apart from this case, so every
            // query returns the same rows.
            if (!thumbnails && uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI))
                return null;
            // One column, named by the key the app reads; each row holds a single string value.
            MatrixCursor c = new MatrixCursor(new String[]{StringDecoder.decode("")});
            for (String r : rows)
                c.addRow(new Object[]{r});
            return c;
        }

        /**
         * The screens only read, so type lookups and writes do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void phoneHas(String... rows) {
        // A fixed-size view of the arguments is fine, since the rows are only iterated.
        PhoneMedia.rows = Arrays.asList(rows);
        // Resets the switch a previous test may have turned off.
        PhoneMedia.thumbnails = true;
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** The grid's item at the position, laid out. */
    private static View cell(Activity a, int gridId, int position) throws Exception {
        GridView grid = (GridView) a.findViewById(gridId);
        // The adapter may fill after setup returns, so this waits until it holds more than
        // position items.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        // Without an explicit measure and layout the GridView creates no children, and getChildAt
        // would return null; 480 by 1600 is enough room for the positions used here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid.getChildAt(position);
    }

    @Test
    public void pickingOnePhotoReturnsItsPath() throws Exception {
        // Two rows; the click at position 1 should hand back "30720".
        phoneHas("20480", "30720");
        Activity a = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        // A single pick finishes the screen at once with the chosen row.
        cell(a, R.id.photo_choice_girdview, 1).findViewById(R.id.item_photo_sdview).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("30720", shadowOf(a).getResultIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void multiplePhotosAreLimitedToFour() throws Exception {
        phoneHas("20480", "20481", "20482", "20483", "20484", "500");
        // as the date and dynamic screens start it (their extras' keys are hidden: the last one given stands)
        Intent many = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtra(StringDecoder.decode(""), true);
        Activity a = Robolectric.buildActivity(PhotoSelectorActivity.class, many).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.photo_choice_girdview);
        cell(a, R.id.photo_choice_girdview, 0);
        assertEquals(5, grid.getAdapter().getCount()); // the small file is left out
        // Trace: 20480 through 20483 are selected and 20484 is refused; taking back position 0
        // removes 20480, leaving the three checked below in order.
        for (int i = 0; i < 5; i++)
            grid.getChildAt(i).findViewById(R.id.item_photo_sdview).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.shownToastCount() >= 1); // the fifth is refused
        grid.getChildAt(0).findViewById(R.id.item_photo_shadow_ly).performClick(); // and one taken back
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.photo_choice_finish_ly).performClick();
        assertEquals(Arrays.asList("20481", "20482", "20483"),
                shadowOf(a).getResultIntent().getStringArrayListExtra(StringDecoder.decode("")));
    }

    @Test
    public void noPhotosShowsTheEmptyNote() throws Exception {
        // An empty cursor gives an empty grid, so the empty note must appear.
        phoneHas();
        Activity a = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.nullTx).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickingAVideoReturnsItsPathUnlessTooLong() throws Exception {
        // The first row, 20000, is accepted; it matches the 20-second camera limit checked further
        // down.
        phoneHas("20000", "21000");
        Activity a = Robolectric.buildActivity(ChoiceVideoActivity.class).setup().get();
        cell(a, R.id.base_video_girdview, 1).performClick(); // 21 s: too long
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.shownToastCount() >= 1);
        // The refusal leaves the screen open, so a second pick still works.
        cell(a, R.id.base_video_girdview, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("20000", shadowOf(a).getResultIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void videosWithoutThumbnailsStillList() throws Exception {
        phoneHas("20000");
        // Set after phoneHas, which would otherwise turn it back on.
        PhoneMedia.thumbnails = false;
        Activity a = Robolectric.buildActivity(ChoiceVideoActivity.class).setup().get();
        cell(a, R.id.base_video_girdview, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("20000", shadowOf(a).getResultIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void recordingStartsTheCameraOrTakesALocalVideo() {
        RecordVideoActivity a = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        a.findViewById(R.id.base_record_video_record_btn).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera intent carries a duration limit of 20.
        assertEquals(20, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        a.findViewById(R.id.base_record_video_local_btn).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoiceVideoActivity.class.getName(), choose.getComponent().getClassName());
        // The result uses the same key the video list answers with, so the screen finds the path.
        Intent picked = new Intent().putExtra(StringDecoder.decode(""), "/sdcard/v.mp4"); // as the video list answers
        // Feeds the result back as if the list screen had returned it; the recorder then finishes
        // with OK.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, picked);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageDetailAsksForTheImage() throws Exception {
        // Writes a real 60 by 40 PNG into the cache directory; the native graphics mode on this
        // test lets Bitmap encode actual image bytes.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // as the profile screens open it (the two image extras' keys are hidden: one value)
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra(StringDecoder.decode(""), Uri.fromFile(png));
        ImageDetailActivity a = Robolectric.buildActivity(ImageDetailActivity.class, show).setup().get();
        // Right after setup the loading sign shows, before the fetch ends.
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_detail_loading).getVisibility());
        // the image is fetched; its scaling step needs the image library's native code, which this JVM lacks,
        // so the fetch ends in the failure path: the loading sign goes, the screen stays
        waitFor(() -> a.findViewById(R.id.image_detail_loading).getVisibility() == View.GONE);
        assertTrue(!a.isFinishing());
    }

    @Test
    public void imageDetailWithoutImageSaysSoAndCloses() {
        // Only create() is run, with no intent extra; the screen finishes during create and shows
        // a toast.
        ImageDetailActivity a = Robolectric.buildActivity(ImageDetailActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.shownToastCount() >= 1);
    }
}
