/*
 * Drives the dynamic-publishing form and the background PublishQueue under Robolectric, feeding
 * canned server answers through answer(...) and counting sent requests through awaitRequests and
 * the requests list. Form tests start from openForm and press the publish button. Queue tests
 * build a PublishStateBean by hand and pass it to PublishQueue.enqueue. Each test then waits until
 * MyApplication.selectedDynamic is set or the state's permission reaches 2.
 * PublishQueue.pendingList and MyApplication.selectedDynamic are static, so they are reset before
 * every test. Pictures are real JPEG files written by writePicture into the app's files directory.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.BitmapLoader;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Composing a dynamic and the background publish queue. */
public class PublishDynamicTest extends AppTestBase {

    /**
     * Runs before each test. A refused publish stays in the static pendingList, so without this
     * reset the isEmpty and get(0) assertions would depend on which tests ran earlier.
     */
    @Before
    public void emptyQueue() {
        PublishQueue.pendingList.clear();
        MyApplication.selectedDynamic = null;
    }

    /** As the main screen's publish button opens the form. */
    private Activity openForm() {
        // logIn returns the logged-in User. Its invitation state is set to 1 because a state-0
        // user is finished at creation and sent to BindInvitationCodeActivity instead.
        User user = logIn(7);
        user.setInvitationState(1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class)
                .putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // setup() runs the whole start-up (create, start, resume, visible), so the returned form
        // has its views and click listeners in place.
        return Robolectric.buildActivity(PublishDynamicActivity.class, start).setup().get();
    }

    @Test
    public void textDynamicIsPublished() throws Exception {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.dynamic_publish_content_et)).setText("hello");
        // The answer is queued before the click so that the first request, the publish, gets it.
        // With no picture there is no upload, so one request is awaited.
        answer("{\"\":0}");
        form.findViewById(R.id.dynamic_publish_publish_btn).performClick();
        awaitRequests(1);
        assertTrue(form.isFinishing());
        assertNotNull(MyApplication.selectedDynamic);
        assertTrue(PublishQueue.pendingList.isEmpty());
    }

    @Test
    public void withoutInvitationCodeTheCodeIsAskedFirst() {
        logIn(7);   // invitation state 0, no code
        // Only create() runs: the gate acts while the activity is being created, and it is already
        // finishing with its next started activity recorded.
        ActivityController<PublishDynamicActivity> c = Robolectric.buildActivity(PublishDynamicActivity.class).create();
        assertTrue(c.get().isFinishing());
        assertEquals(BindInvitationCodeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureIsUploadedThenPublished() throws Exception {
        Activity form = openForm();
        takePicture(form);
        // Two answers, taken in request order: the upload reply carrying the picture URL, then the
        // publish success.
        answer("{\"\":{\"\":\"http://x/a.jpg\"}}", "{\"\":0}");
        form.findViewById(R.id.dynamic_publish_publish_btn).performClick();
        awaitRequests(2);
        // selectedDynamic is polled rather than asserted at once, because it is set only after the
        // publish answer has been handled.
        waitFor(() -> MyApplication.selectedDynamic != null);
        assertEquals("http://x/a.jpg", MyApplication.selectedDynamic.getPictures().get(0).getUrl());
        assertTrue(PublishQueue.pendingList.isEmpty());
    }

    @Test
    public void failedPublishIsListedInTheUploadStates() throws Exception {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.dynamic_publish_content_et)).setText("hello");
        // No answer is queued, so the publish gets the default refusal and the state stays queued
        // with permission 2.
        form.findViewById(R.id.dynamic_publish_publish_btn).performClick();   // the server refuses
        awaitRequests(1);
        assertEquals(2, PublishQueue.pendingList.get(0).getPermission());

        // A second form sees the non-empty queue. Its state bar is the last child of the content
        // view and is visible.
        Activity next = openForm();   // a publishing screen shows the queue's state at its foot
        ViewGroup content = next.findViewById(android.R.id.content);
        View bar = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Intent states = shadowOf(next).getNextStartedActivity();
        // The intent recorded from the bar's click starts the upload-state list.
        Activity list = Robolectric.buildActivity(DynamicUploadStateActivity.class, states).setup().get();
        ListView rows = list.findViewById(R.id.dynamic_upload_state_listview);
        // A ListView creates its row views only when it is laid out, so without measure and layout
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // The first row stands for the refused state and shows its text icon.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.upload_state_item_text_icon).getVisibility());
    }

    /**
     * Builds a queued picture backed by a real JPEG. A null uploadedUrl marks a picture that still
     * needs uploading.
     */
    private static PublishImgFileBean picture(String name, String uploadedUrl) throws Exception {
        PublishImgFileBean image = new PublishImgFileBean();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        writePicture(file.getPath());
        image.setPath(file.getPath());
        image.setUrl(uploadedUrl);
        return image;
    }

    @Test
    public void againQueuedPicturesUploadOnlyWhatIsMissing() throws Exception {
        logIn(7);
        // Type 1 and the image list are set as the form leaves them for a dynamic with pictures.
        PublishStateBean state = new PublishStateBean();   // as the form re-queues an edited dynamic
        state.setType(1);
        state.setAtUserIds(new ArrayList<String>());
        state.setImages(new ArrayList<PublishImgFileBean>(Arrays.asList(
                picture("a.jpg", "http://x/a.jpg"), picture("b.jpg", null))));
        // Only one upload answer is queued, since a.jpg already has a URL. The publish success
        // follows it.
        answer("{\"\":{\"\":\"http://x/b.jpg\"}}", "{\"\":0}");
        PublishQueue.enqueue(state);
        waitFor(() -> MyApplication.selectedDynamic != null);
        // Two requests, not three: b.jpg is uploaded, a.jpg is skipped, and then the publish is
        // sent.
        assertEquals(2, requests.size());   // one upload, then the publish
        // Picture order is kept, so the second published picture carries the URL from the upload
        // answer.
        assertEquals("http://x/b.jpg", MyApplication.selectedDynamic.getPictures().get(1).getUrl());
    }

    @Test
    public void refusedUploadFailsThePublish() throws Exception {
        logIn(7);
        PublishStateBean state = new PublishStateBean();
        state.setType(1);
        state.setImages(new ArrayList<PublishImgFileBean>(Arrays.asList(picture("c.jpg", null))));
        PublishQueue.enqueue(state);   // the server refuses the upload
        // With the upload refused, permission becomes 2. The request count of 1 shows that no
        // publish followed.
        waitFor(() -> state.getPermission() == 2);
        assertEquals(1, requests.size());
        // The same state object, not a copy, is left at the head of the queue for a later retry.
        assertSame(state, PublishQueue.pendingList.get(0));
    }

    @Test
    public void videoIsUploadedThenPublished() throws Exception {
        logIn(7);
        PublishStateBean state = new PublishStateBean();   // as the form leaves a recorded video
        state.setType(2);
        state.setAtUserIds(new ArrayList<String>());
        // 64 zero bytes make a file that exists at the video path, which is all this upload needs.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        state.setVideoPath(video.getPath());
        state.setVideoLength(3.0);
        answer("{\"\":{\"\":\"http://x/v.mp4\"}}", "{\"\":0}");
        PublishQueue.enqueue(state);
        waitFor(() -> MyApplication.selectedDynamic != null);
        // The queue writes the uploaded URL back into the state object itself.
        assertEquals("http://x/v.mp4", state.getVideoUrl());
        // The published dynamic carries type 0 even though the queued state had type 2.
        assertEquals(0, MyApplication.selectedDynamic.getType().intValue());
        assertTrue(PublishQueue.pendingList.isEmpty());
    }

    /** As the camera returns a shot; returns the form's picture grid. */
    private GridView takePicture(Activity form) throws Exception {
        // Tapping add opens the picture-source dialog, and its photograph option starts the camera
        // for a result.
        form.findViewById(R.id.dynamic_publish_add_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_headdialog_photograph_rl).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Robolectric delivers RESULT_OK with an empty intent, and the form adds its own target
        // path as the grid's last item. No camera writes that file, so a JPEG is written there
        // afterwards.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        GridView grid = form.findViewById(R.id.dynamic_publish_pic_gv);
        writePicture((String) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1));
        return grid;
    }

    @Test
    public void pickedPictureIsRemoved() throws Exception {
        Activity form = openForm();
        GridView grid = takePicture(form);
        // The grid is laid out so that child 0, the picture's cell, exists and can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 200);
        grid.getChildAt(0).findViewById(R.id.publish_img_item_del_img).performClick();
        // Idling the main looper runs the work posted by the delete. Afterwards the grid is empty
        // and the picture section is GONE.
        ShadowLooper.idleMainLooper();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.GONE, form.findViewById(R.id.dynamic_publish_pic_rl).getVisibility());
    }

    @Test
    public void cachedPicturePreviewStopsLoading() throws Exception {
        Activity form = openForm();
        GridView grid = takePicture(form);
        // The preview's bitmap is seeded into BitmapLoader.cache under the picture's path, wrapped
        // in a SoftReference like the cache's entries.
        BitmapLoader.cache.put((String) grid.getAdapter().getItem(0), new SoftReference<Bitmap>(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 200);
        grid.getChildAt(0).findViewById(R.id.publish_img_item_img).performClick();
        ShadowLooper.idleMainLooper();
        // Because the bitmap is already cached, the preview dialog opened by the tap ends with its
        // loading view GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.yh_user_photo_detail_item_loading).getVisibility());
    }

    /**
     * Compresses a 40 by 30 ARGB_8888 bitmap to JPEG at quality 90 and overwrites the file.
     * try-with-resources closes the stream even if compress throws.
     */
    static void writePicture(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
