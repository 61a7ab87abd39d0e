package frame.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;

import frame.base.bean.PageList;
import frame.util.CacheStore;
import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** PageListFragment's paging, through the main screen's list of nearby users (NearbyFragment). */
public class PageListFragmentTest extends AppTestBase {
    private static final String LIST_KEY = StringDecoder.decode(""); // the nearby list's cache key

    /** The main screen as the launcher opens it for a logged-in user, with its list fragment. */
    private NearbyFragment openNearby(PageList<User> cached) throws Exception {
        logIn(7);
        // the list's cache key is hidden like the saved session's: set what the list's own key would hold
        CacheStore.save(LIST_KEY, cached);
        Prefs.putString(StringDecoder.decode(""), "1"); // the city the launcher stores
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra(StringDecoder.decode(""), true);
        FragmentActivity nearby = Robolectric.buildActivity(NearbyActivity.class, start).setup().get();
        for (Fragment f : nearby.getSupportFragmentManager().getFragments())
            if (f instanceof NearbyFragment)
                return (NearbyFragment) f;
        throw new AssertionError("no list");
    }

    private static String ids(NearbyFragment list) {
        StringBuilder sb = new StringBuilder();
        for (User u : list.adapter.getPageList().getItems())
            sb.append(u.getUserId()).append(' ');
        return sb.toString().trim();
    }

    private static PageList<User> page(long... ids) {
        PageList<User> page = new PageList<User>();
        for (long id : ids) {
            User u = new User();
            u.setUserId(id);
            page.add(u);
        }
        return page;
    }

    @Test
    public void firstPageThenRefresh() throws Exception {
        // the avatar check and the sign-in state are refused, then the first page
        answer("{\"\":1}", "{\"\":1}", "{\"\":[{\"\":5},{\"\":6},{\"\":6},{\"\":7}]}");
        NearbyFragment list = openNearby(null);
        waitFor(() -> list.adapter.getCount() > 0);
        assertEquals("5 6 7", ids(list)); // a user given twice is shown once
        PageList<User> cached = new CacheStore<PageList<User>>().get(LIST_KEY);
        assertEquals(3, cached.size()); // kept for the next visit

        // a tap on the tab the user is on refreshes the list
        answer("{\"\":[{\"\":8}]}");
        list.getActivity().findViewById(R.id.main_bottom_city_btn).performClick();
        waitFor(() -> requests.size() == 4 && list.adapter.getCount() == 1);
        assertEquals("8", ids(list));
    }

    @Test
    public void pagingRules() throws Exception {
        // the page a former visit left in the cache is shown again; a refused first page leaves it there
        NearbyFragment list = openNearby(page(1, 2));
        waitFor(() -> requests.size() == 3);
        assertEquals("1 2", ids(list));

        // more to come: the end of the list loads the next page after the last one (the next-page mark is
        // given under a hidden key, here as the answer would set it)
        answer("{\"\":true}");
        list.listView.startRefresh();
        waitFor(() -> list.adapter.getPageList().hasMore());
        assertEquals("", ids(list));
        list.adapter.getPageList().setLastId("20");
        answer("{\"\":[{\"\":21},{\"\":22}]}");
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.adapter.getCount() == 2);
        assertEquals("21 22", ids(list));
        // the last page: no further loading
        assertFalse(list.adapter.getPageList().hasMore());
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Thread.sleep(200);
        assertEquals(5, requests.size());
    }
}
