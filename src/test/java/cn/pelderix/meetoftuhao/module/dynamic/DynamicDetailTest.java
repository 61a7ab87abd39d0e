package cn.pelderix.meetoftuhao.module.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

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

/** A dynamic's detail: its likes, the comment gate, the greeting of its author and the deletion of an own one. */
public class DynamicDetailTest extends AppTestBase {

    static Dynamic dynamic(long id, long authorId) {
        Dynamic d = new Dynamic();
        d.setId(id);
        d.setType(2);
        User author = new User();
        author.setUserId(authorId);
        author.setUserType(0);
        author.setGreetState(1);
        d.setUser(author);
        d.setLikeUsers(new ArrayList<User>());
        d.setComments(new ArrayList<DynamicComment>());
        return d;
    }

    /** As a feed opens it: the list of dynamics (the position, under the same hidden key, is left out). */
    private Activity open(Dynamic d) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra(StringDecoder.decode(""), (Serializable) new ArrayList<Dynamic>(Arrays.asList(d)));
        ActivityController<DynamicDetailActivity> c = Robolectric.buildActivity(DynamicDetailActivity.class, start).create();
        // the fragment reads the user to reply to under the same hidden key: from a feed that key holds no user
        c.get().setIntent(new Intent());
        Activity detail = c.start().postCreate(null).resume().visible().get();
        awaitRequests(1);   // the full dynamic: refused (a loaded one could only carry hidden keys)
        return detail;
    }

    @Test
    public void detailLikes() throws Exception {
        logIn(7);
        Dynamic d = dynamic(3, 8);
        Activity detail = open(d);
        answer("{\"\":0}");
        detail.findViewById(R.id.dynamic_detail_zan_ly).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        awaitRequests(2);
        assertTrue(MyApplication.dynamicCache.get(3L).isLiked());
        assertEquals(1, MyApplication.dynamicCache.get(3L).getLikeCount());
    }

    @Test
    public void commentingOnOthersNeedsMembership() throws Exception {
        logIn(7);
        Activity detail = open(dynamic(3, 8));
        detail.findViewById(R.id.dynamic_item_comment_btn_ly).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.dynamic_detail_cover_rl).getVisibility());
    }

    @Test
    public void greetingTheAuthorIsAsked() throws Exception {
        logIn(7);
        Activity detail = open(dynamic(3, 8));
        detail.findViewById(R.id.dynamic_detail_buttom_sayhello_ll).performClick();
        awaitRequests(2);   // refused by the server (a success ends in a hidden colour): the greet stays offered
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_ac_buttom_sayhello_img).getVisibility());
    }

    @Test
    public void ownDynamicIsDeleted() throws Exception {
        logIn(7);
        Dynamic d = dynamic(4, 7);
        Activity detail = open(d);
        detail.findViewById(R.id.user_dynamic_detail_top_right_ly).performClick();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.dynamic_pop_ll).performClick(); // the menu
        ShadowLooper.idleMainLooper();
        answer("{\"\":0}");
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choice_dialog_confirm_btn).performClick();
        awaitRequests(2);
        assertSame(d, MyApplication.currentDynamic);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void videoDetailBindsAgainWhenRecreated() throws Exception {
        logIn(7);
        Dynamic d = dynamic(3, 8);
        d.setType(0);   // a video
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra(StringDecoder.decode(""), (Serializable) new ArrayList<Dynamic>(Arrays.asList(d)));
        ActivityController<DynamicDetailActivity> c = Robolectric.buildActivity(DynamicDetailActivity.class, start).create();
        start.removeExtra(StringDecoder.decode(""));   // as in open(), and for the recreated screen too
        c.start().postCreate(null).resume().visible();
        awaitRequests(1);
        c.recreate();   // as after a rotation: the fragment comes back through its no-argument constructor
        awaitRequests(2);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.dynamic_header_picture_rl).getVisibility());
    }
}
