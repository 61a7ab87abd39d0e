package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;

import frame.util.Prefs;
import frame.view.RefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Places I (or another user) want to go. */
public class WantGoTest extends AppTestBase {

    private static Adapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Opens the list and lets its delayed first request go out; the server answers with `count` places. */
    private ActivityController<WantGoActivity> open(Intent start, int count) throws Exception {
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < count; i++)
            places.append(i == 0 ? "" : ",").append("{\"\":").append(30 + i).append("}");
        answer("{\"\":[" + places + "]}");
        ActivityController<WantGoActivity> c = Robolectric.buildActivity(WantGoActivity.class, start).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView list = c.get().findViewById(R.id.wantgo_listview);
        waitFor(() -> rows(list).getCount() == count);
        return c;
    }

    @Test
    public void myPlacesLoadAndOpenTheirDetail() throws Exception {
        logIn(7);
        Activity wantGo = open(null, 2).get();
        ListView list = wantGo.findViewById(R.id.wantgo_listview);
        rows(list).getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(wantGo).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void placeDroppedOnItsDetailLeavesMyList() throws Exception {
        logIn(7);
        ActivityController<WantGoActivity> c = open(null, 2);
        Prefs.putInt(StringDecoder.decode(""), 0); // the index the detail screen leaves when I no longer want to go
        c.pause().resume();
        assertEquals(1, rows(c.get().findViewById(R.id.wantgo_listview)).getCount());
    }

    @Test
    public void anotherUsersPlacesLoad() throws Exception {
        logIn(7);
        // their id under the (hidden) extra key, which the profile's sex extra shares
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WantGoActivity.class).putExtra(StringDecoder.decode(""), 9L);
        ActivityController<WantGoActivity> c = open(start, 1);
        Prefs.putInt(StringDecoder.decode(""), 0);
        c.pause().resume();
        assertEquals(1, rows(c.get().findViewById(R.id.wantgo_listview)).getCount()); // not my list: nothing dropped
    }

    /** The list scrolled to its end and at rest, as the user leaves it after a swipe up. */
    private static void scrollToTheEnd(RefreshListView list) {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void nextPageBeforeAFirstOneStartsMyList() throws Exception {
        logIn(7); // nothing kept of my list
        answer("{\"\":1}", "{\"\":[{\"\":30}]}"); // the first page refused, then the next page: one place
        Activity wantGo = Robolectric.buildActivity(WantGoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        awaitRequests(1);
        RefreshListView list = wantGo.findViewById(R.id.wantgo_listview);
        scrollToTheEnd(list);
        awaitRequests(2);
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void refreshThatFindsMorePagesLoadsThemAgain() throws Exception {
        logIn(7);
        ActivityController<WantGoActivity> c = open(null, 1); // one page only: no more to load
        RefreshListView list = c.get().findViewById(R.id.wantgo_listview);
        answer("{\"\":true}"); // the refresh: more pages now
        list.refresh();
        awaitRequests(2);
        scrollToTheEnd(list);
        awaitRequests(3);
        assertEquals(3, requests.size());
    }
}
