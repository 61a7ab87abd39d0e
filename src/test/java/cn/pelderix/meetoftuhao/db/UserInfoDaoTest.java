package cn.pelderix.meetoftuhao.db;

import android.net.Uri;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The IM's user info: memory, then the database (UserInfoDao), then the server. */
public class UserInfoDaoTest extends AppTestBase {

    @After
    public void forget() {
        MyApplication.userInfoCache.clear();
    }

    @Test
    public void theImAsksTheAppForUsersItDoesNotKnow() throws Exception {
        User me = logIn(7);
        me.setNickname("Me");
        me.setAvatarUrl("http://a/me.png");
        me.setRongToken("7");
        MyApplication.initRongListeners();
        MyApplication.userInfoCache.put("41", new UserInfo("41", "Ann", Uri.parse("http://a/41.png")));

        RongIM.getInstance().getUserInfo("7");
        RongIM.getInstance().getUserInfo("41");
        waitFor(() -> RongIM.getInstance().getUserInfo("41") != null && RongIM.getInstance().getUserInfo("7") != null);
        assertEquals("Me", RongIM.getInstance().getUserInfo("7").getName());
        assertEquals("Ann", RongIM.getInstance().getUserInfo("41").getName());

        // a user in no memory: the database's name is hidden (empty), it can't be opened, so the ask
        // ends there; the server is not asked
        RongIM.getInstance().getUserInfo("42");
        Thread.sleep(300);
        assertNull(RongIM.getInstance().getUserInfo("42"));
        assertTrue(requests.isEmpty());
    }
}
