/*
 * Robolectric tests cover the image confirmation screen. photo() writes a temporary file of random
 * bytes of the given size. confirm() opens SelectImgActivity with that path, waits for the
 * preview, presses confirm and reads the returned path from the result. A 300 KB pick comes back
 * as a new, smaller file in the app's external files directory, while a 200 KB pick comes back
 * unchanged.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a picked image: a large one is sent on as a smaller JPEG copy, a small one as it is. */
public class SelectImgTest extends AppTestBase {

    /** A picked photo file of the size (the phone's image decoder here reads any bytes as a picture). */
    private static File photo(int kb) throws Exception {
        byte[] bytes = new byte[kb * 1024];
        // The fixed seed writes the same bytes on every run, so the compressed size can be
        // compared reliably.
        new Random(1).nextBytes(bytes);
        File f = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** Opens the confirm screen for the file as the date creation opens it, waits for the preview, confirms. */
    private File confirm(File picked) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class)
                .putExtra(StringDecoder.decode(""), picked.getPath());
        Activity select = Robolectric.buildActivity(SelectImgActivity.class, start).setup().get();
        // The progress bar hides once the preview has loaded, and confirm is pressed only after
        // that.
        waitFor(() -> select.findViewById(R.id.select_img_pb).getVisibility() == View.GONE);
        select.findViewById(R.id.selectimg_btn2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result holds a path string, which is turned back into a File for comparison.
        return new File(shadowOf(select).getResultIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void largePhotoIsConfirmedAsASmallerJpeg() throws Exception {
        File picked = photo(300);
        File sent = confirm(picked);
        // The smaller copy is written into MyApplication.externalFilesDir.
        assertEquals(new File(MyApplication.externalFilesDir), sent.getParentFile());
        // The copy is non-empty and smaller than the 300 KB source.
        assertTrue(sent.length() > 0 && sent.length() < picked.length());
    }

    @Test
    public void smallPhotoIsConfirmedAsItIs() throws Exception {
        File picked = photo(200);
        // File.equals compares paths, so the returned path is the picked file's own.
        assertEquals(picked, confirm(picked));
    }
}
