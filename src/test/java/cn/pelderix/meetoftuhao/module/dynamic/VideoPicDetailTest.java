/*
 * Tests DynamicVideoPicDetailActivity, a ViewPager with one page per dynamic passed in the
 * starting intent. open() stores the owner's id in Prefs, starts the activity, keeps its
 * controller, and waits for the first request. Per-page load answers are nested JSON whose
 * innermost value is the author's id: 8 for another user, 7 for the logged-in user, who gets the
 * delete menu. Leaving by back returns the dynamics list with RESULT_OK. Deleting returns the
 * deleted dynamic's id.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pager over a user's videos and photos, each page a dynamic's detail. */
public class VideoPicDetailTest extends AppTestBase {

    /**
     * Kept from open() so that pageBindsAgainWhenRecreated can call recreate() on the same
     * activity.
     */
    private ActivityController<DynamicVideoPicDetailActivity> controller;

    /** As a user's video list opens it: its videos as dynamics (the position, under the same hidden key, is left out). */
    private DynamicVideoPicDetailActivity open(long ownerId) throws Exception {
        ArrayList<Dynamic> videos = new ArrayList<Dynamic>();
        // Two video dynamics, ids 11 and 12. The first page is id 11, which ownVideoIsDeleted
        // expects back as its result.
        for (long id = 11; id <= 12; id++) {
            Dynamic d = new Dynamic();
            d.setId(id);
            d.setType(0);
            d.setVideoUrl("http://x/" + id + ".mp4");
            videos.add(d);
        }
        return open(ownerId, videos);
    }

    private DynamicVideoPicDetailActivity open(long ownerId, ArrayList<Dynamic> dynamics) throws Exception {
        // Stored before the activity starts, because the pages look up the owner while they are
        // being built.
        Prefs.putLong(StringDecoder.decode(""), ownerId); // the user whose videos or photos are shown
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class)
                .putExtra(StringDecoder.decode(""), (Serializable) dynamics);
        controller = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, start).setup();
        DynamicVideoPicDetailActivity pager = controller.get();
        // Starting the screen sends one request. Tests that need the page loads answered queue
        // those answers before calling open.
        awaitRequests(1);
        return pager;
    }

    @Test
    public void pagerShowsEachDynamicAndReturnsThem() throws Exception {
        logIn(7);
        DynamicVideoPicDetailActivity pager = open(8);
        ViewPager pages = pager.findViewById(R.id.dynamic_detail_viewpage);
        assertEquals(2, pages.getAdapter().getCount());
        // Page 1 is selected and the looper idled, so the back key is handled on the second page.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Back goes through onKeyDown, which sets RESULT_OK with both dynamics in the result
        // intent.
        pager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(2, ((ArrayList<?>) shadowOf(pager).getResultIntent().getSerializableExtra(StringDecoder.decode(""))).size());
    }

    @Test
    public void pageBindsAgainWhenRecreated() throws Exception {
        logIn(7);
        open(8);
        // recreate() destroys and rebuilds the activity. Finding the like layout again shows that
        // the page was rebuilt with its view.
        controller.recreate();   // as after a rotation: the pages come back through their no-argument constructor
        assertNotNull(controller.get().findViewById(R.id.dynamic_detail_zan_ly));
    }

    @Test
    public void loadedPageLikes() throws Exception {
        logIn(7);
        String loaded = "{\"\":{\"\":{\"\":8}}}"; // a dynamic whose author is user 8 (every key hidden: one value each level)
        // Answers are consumed in request order: the two page loads, then the like.
        answer(loaded, loaded, "{\"\":0}");   // both pages loaded, then the like
        DynamicVideoPicDetailActivity pager = open(8);
        awaitRequests(2);
        pager.findViewById(R.id.dynamic_detail_zan_ly).performClick();
        // The main looper is advanced 200 ms, so work the click posted with a delay runs before
        // the like request is awaited.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        awaitRequests(3);
        // The like button's background being created from the second "zan" drawable marks the page
        // as liked.
        assertEquals(R.drawable.x_yh_dynamic_item_zan2,
                shadowOf(pager.findViewById(R.id.dynamic_detail_zan_btn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void photoOpensInTheViewer() throws Exception {
        logIn(7);
        Dynamic photo = new Dynamic();   // as a user's photo screen opens one photo
        photo.setId(21L);
        photo.setType(1);
        MultiPictureBean picture = new MultiPictureBean();
        picture.setPicUrl("http://x/21.jpg");
        picture.setThumbUrl("http://x/21s.jpg");
        photo.setPictures(new ArrayList<MultiPictureBean>(Arrays.asList(picture)));
        DynamicVideoPicDetailActivity pager = open(8, new ArrayList<Dynamic>(Arrays.asList(photo)));
        pager.findViewById(R.id.dynamic_header_picture_img).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pages = viewer.findViewById(R.id.photo_detail_viewpager);
        // One picture gives the viewer one page.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_detail_del).getVisibility()); // others' photos: no delete
        viewer.findViewById(R.id.photo_detail_cancel).performClick();
        assertFalse(viewer.isShowing());
    }

    @Test
    public void ownVideoIsDeleted() throws Exception {
        logIn(7);
        String loaded = "{\"\":{\"\":{\"\":7}}}"; // a video of user 7, the user logged in
        answer(loaded, loaded);
        DynamicVideoPicDetailActivity pager = open(7);
        awaitRequests(2);
        pager.findViewById(R.id.user_dynamic_detail_top_right_ly).performClick();
        // The top-right menu is a window rather than a Dialog, so it is found as the newest view
        // known to WindowManagerGlobal.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.dynamic_pop_ll).performClick(); // the menu
        ShadowLooper.idleMainLooper();
        // The success answer is queued only now, so it reaches the delete request sent by the
        // confirm button rather than an earlier request.
        answer("{\"\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choice_dialog_confirm_btn).performClick();
        awaitRequests(3);
        assertTrue(pager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // The id of the current page, the first dynamic, is returned so the caller can drop it.
        assertEquals("11", shadowOf(pager).getResultIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void authorWithoutHeightIsGreeted() throws Exception {
        logIn(7);
        Dynamic video = new Dynamic();
        video.setId(11L);
        video.setType(0);
        // The author has no height set, and greet state 1.
        User author = new User();   // no height set
        author.setUserId(8L);
        author.setGreetState(1);
        video.setUser(author);
        DynamicVideoPicDetailActivity pager = open(8, new ArrayList<Dynamic>(Arrays.asList(video)));
        pager.findViewById(R.id.dynamic_detail_buttom_sayhello_ll).performClick();
        awaitRequests(2);   // the greeting is asked (and refused by the server)
        // Exactly two requests, the start-up request and the greeting: the missing height does not
        // stop the greeting from being sent.
        assertEquals(2, requests.size());
    }
}
