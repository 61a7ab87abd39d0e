package cn.pelderix.meetoftuhao.module.message;

import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab: the conversation list, its unread badge and "ignore all unread". */
public class NewsTest extends ImTestBase {

    @Test
    public void listShowsConversationsAndIgnoreAllClearsTheBadge() throws Exception {
        logInWithIm(7);
        receiveText("100001", "hi", null);
        receiveText("100002", "hello", null);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View badge = news.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ListView list = (ListView) news.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        news.findViewById(R.id.news_title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yh_user_news_lgnore_unread_ll).performClick();
        ShadowLooper.idleMainLooper();
        final int[] unread = {-1};
        RongIM.getInstance().getTotalUnreadCount(new io.rong.imlib.RongIMClient.ResultCallback<Integer>() {
            @Override public void onSuccess(Integer n) { unread[0] = n; }
            @Override public void onError(io.rong.imlib.RongIMClient.ErrorCode e) { }
        });
        assertEquals(0, unread[0]);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
