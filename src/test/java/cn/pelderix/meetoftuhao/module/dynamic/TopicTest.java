/*
 * Tests the topic directory (DynamicTopicListActivity) and the topic picker (TopicsActivity). Each
 * list test first clears the list's cached entry so the screen has to request, answers with one
 * topic, and taps it through row(). It then checks that DynamicTopicActivity starts and that the
 * topic's id lands in Prefs. The last test checks that the directory can still send a refresh
 * after a refused one.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.TopicsActivity;

import frame.util.CacheStore;
import frame.util.Prefs;
import frame.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The topic directory and the topic picker (a topic's feed: FeedTest). */
public class TopicTest extends AppTestBase {

    /** The visible row of a list (its header rows skipped). */
    static View row(ListView list, int position) {
        // The tall 2000-pixel layout makes the list create views for its first rows, since an
        // unlaid ListView has no children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Converts a data position to a child index. For example, with one header and the first
        // visible position 0, position 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void directoryListsTopicsAndOpensOne() throws Exception {
        logIn(7);
        // Without this removal, an entry cached by an earlier test could fill the list, and the
        // single answered topic would not be what is counted.
        CacheStore.remove(StringDecoder.decode("")); // nothing cached yet under the list's (hidden) cache key
        answer("{\"\":[{\"\":5}]}");
        Activity dir = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        awaitRequests(1);
        ListView list = dir.findViewById(R.id.yh_dynamic_topics_list_lv);
        // The adapter's count includes header and footer rows, so those are subtracted to leave
        // the topics: one here.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(dir).getNextStartedActivity();
        assertEquals(DynamicTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", Prefs.getString(StringDecoder.decode(""))); // its id and name go under one hidden key: the name stays
    }

    @Test
    public void pickerListsTopicsAndOpensOne() throws Exception {
        logIn(7);
        CacheStore.remove(StringDecoder.decode("")); // nothing cached yet under the list's (hidden) cache key
        answer("{\"\":[{\"\":6}]}");
        Activity picker = Robolectric.buildActivity(TopicsActivity.class).setup().get();
        awaitRequests(1);
        ListView list = picker.findViewById(R.id.topic_list_lv);
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DynamicTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", Prefs.getString(StringDecoder.decode("")));
    }

    @Test
    public void directoryRefreshesAgainAfterARefusedRefresh() throws Exception {
        logIn(7);
        CacheStore.remove(StringDecoder.decode(""));
        Activity dir = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        // No answers are queued in this test, so every request, the first load and each refresh,
        // is refused.
        awaitRequests(1);   // refused by the server
        RefreshListView list = dir.findViewById(R.id.yh_dynamic_topics_list_lv);
        list.refresh();
        awaitRequests(2);   // refused again: the list stops refreshing
        list.refresh();
        // The third request appears only if the list took a second refresh after the second
        // refusal.
        awaitRequests(3);
    }
}
