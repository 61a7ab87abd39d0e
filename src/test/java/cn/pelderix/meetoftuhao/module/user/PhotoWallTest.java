/*
 * Tests, under Robolectric through AppTestBase, the photo/video wall and the photo viewer.
 * openWall logs in as user 7, stores the wall owner's id in Prefs, queues one server answer with
 * two entries and waits until the wall's empty-text view is gone, so each test starts from a
 * loaded list. An owner of 7 is the logged-in user and gets the add and edit controls, while 9 is
 * a visitor. photoRow builds one row straight from the list's row adapter. openViewer starts the
 * viewer from an Intent carrying the Pic list, and results are read through started activities,
 * dialogs, toasts and the requests counter.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;

import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo/video wall and the photo viewer. */
public class PhotoWallTest extends AppTestBase {

    /** The wall of user `owner` as the profiles open it (the id left in the settings), with two photos (and videos). */
    private Activity openWall(long owner) throws Exception {
        // The login comes before the owner id so the wall can compare the two; 7 opens the user's
        // own wall, any other id a visitor's.
        logIn(7);
        Prefs.putLong(StringDecoder.decode(""), owner);
        // The answer is queued before the activity is built because its first request goes out
        // during setup.
        answer("{\"\":[{\"\":5},{\"\":6}]}");
        Activity wall = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();
        // The answer arrives asynchronously, so the empty-text view turning GONE is the sign that
        // the two entries were drawn.
        waitFor(() -> wall.findViewById(R.id.user_videoandphoto_photo_empty_tx).getVisibility() == View.GONE);
        return wall;
    }

    /** The wall's photo row `row`, as the list draws it. */
    private static View photoRow(Activity wall, int row) {
        ListView list = wall.findViewById(R.id.user_videoandphoto_photo_gw);
        // The list's adapter is a HeaderViewListAdapter, so the cast unwraps it to the row
        // adapter; a null convertView builds a fresh row on each call, which lets later calls see
        // the current data.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
    }

    @Test
    public void wallShowsPhotosAndOpensTheViewer() throws Exception {
        Activity wall = openWall(9);
        assertEquals(View.GONE, wall.findViewById(R.id.user_videoandphoto_edit_ly).getVisibility()); // not the owner
        photoRow(wall, 0).findViewById(R.id.photo_row_item2).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // checked.
        ShadowLooper.idleMainLooper();
        Intent viewer = shadowOf(wall).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void ownerAddsAndDeletesPhotos() throws Exception {
        Activity wall = openWall(7);
        wall.findViewById(R.id.user_videoandphoto_addphoto_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PublishDynamicActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());

        wall.findViewById(R.id.user_videoandphoto_edit_ly).performClick();
        assertEquals(View.VISIBLE, wall.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility());
        // In edit mode a click on the row's first item selects that photo instead of opening the
        // viewer.
        photoRow(wall, 0).findViewById(R.id.photo_row_item1).performClick(); // selects the first photo
        wall.findViewById(R.id.user_videoandphoto_delete_ly).performClick();
        // The delete request's answer must be queued before the dialog is confirmed, since the
        // confirm sends it.
        answer("{\"\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choice_dialog_confirm_btn).performClick();
        waitFor(() -> wall.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility() == View.GONE);
        // With two photos and one deleted, row 0 keeps one photo, so its second slot is left
        // INVISIBLE.
        assertEquals(View.INVISIBLE, photoRow(wall, 0).findViewById(R.id.photo_row_item2).getVisibility());
    }

    @Test
    public void deletingNothingSendsNothing() throws Exception {
        Activity wall = openWall(7);
        wall.findViewById(R.id.user_videoandphoto_edit_ly).performClick();
        wall.findViewById(R.id.user_videoandphoto_delete_ly).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        // The only request is the wall's load: with nothing selected, delete shows a toast and
        // sends nothing.
        assertEquals(1, requests.size());
    }

    /** The viewer with its pictures under the (hidden) extra key, which the wall's other extras share. */
    private static Activity openViewer(int count) {
        ArrayList<Pic> pics = new ArrayList<Pic>();
        for (int i = 0; i < count; i++) {
            Pic p = new Pic();
            // Ids run from 5 upward and every picture has 3 praises, which is the "3" checked on
            // the first page.
            p.setId(5L + i);
            p.setUrl("http://img/" + i + ".jpg");
            p.setPraiseNum(3);
            pics.add(p);
        }
        // An ArrayList goes in as a Serializable extra, which is why the result is read back with
        // getSerializableExtra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra(StringDecoder.decode(""), pics);
        return Robolectric.buildActivity(PhotoDetailActivity.class, start).setup().get();
    }

    @Test
    public void viewerShowsCountsOpensCommentsAndDeletes() throws Exception {
        logIn(7);
        Activity viewer = openViewer(2);
        assertEquals("12", ((TextView) viewer.findViewById(R.id.yh_user_photo_detail_top_tx)).getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.yh_user_photo_detail_praise_num)).getText().toString());
        viewer.findViewById(R.id.yh_user_photo_detail_comment_ly).performClick();
        assertEquals(DynamicVideoPicDetailActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        answer("{\"\":0}");
        viewer.findViewById(R.id.yh_user_photo_detail_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choice_dialog_confirm_btn).performClick();
        waitFor(viewer::isFinishing);
        // Two pictures minus the deleted one leave a list of one in the result intent.
        List<?> left = (List<?>) shadowOf(viewer).getResultIntent().getSerializableExtra(StringDecoder.decode(""));
        assertEquals(1, left.size());
    }

    @Test
    public void pageSwipedFarAwayLetsGoOfItsPicture() throws Exception {
        logIn(7);
        Activity viewer = openViewer(4);
        ImageView first = viewer.findViewById(R.id.yh_user_photo_detail_item_img); // page 0, holding a loaded picture
        // A real bitmap gives page 0 something to release; the check then needs the drawable still
        // to be a BitmapDrawable whose bitmap is null.
        first.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ((ViewPager) viewer.findViewById(R.id.yh_user_photo_detail_viewpager)).setCurrentItem(3, false);
        // Jumping from page 0 to page 3 without smooth scrolling puts page 0 outside ViewPager's
        // default reach of one page on each side, so it is destroyed once the looper runs.
        ShadowLooper.idleMainLooper();
        assertNull(((BitmapDrawable) first.getDrawable()).getBitmap());
    }
}
