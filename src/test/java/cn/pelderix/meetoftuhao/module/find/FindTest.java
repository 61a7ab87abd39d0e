/*
 * Tests the sign-in calendar (SignActivity), the list of ways to earn coins (GainFcionActivity),
 * and user search (SearchActivity). child() lays out any AbsListView at a fixed 480 by 1600 size
 * so that its row views exist before they are read or clicked. Server answers are queued through
 * answer(...). Where none is queued, the request is refused and the screen shows a toast or its
 * empty state.
 */
package cn.pelderix.meetoftuhao.module.find;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in calendar, the ways to earn coins, the user search. */
public class FindTest extends AppTestBase {

    private static View child(AbsListView list, int position) {
        // Exact specs give the list a definite size, so layout builds the visible rows. getChildAt
        // then counts from the first visible row, which is position 0 on these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    @Test
    public void signCalendarShowsTheMonthsLog() throws Exception {
        logIn(7);
        // The log has two days: day 5, not signed, and a signed day.
        answer("{\"\":[{\"\":5},{\"\":true}]}"); // one day not signed, one signed
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        AbsListView grid = (AbsListView) a.findViewById(R.id.find_sign_gridview);
        // The log arrives after the screen is set up, so the test waits for the adapter to reach
        // two days.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View day5 = child(grid, 0);
        assertEquals("5", ((TextView) day5.findViewById(R.id.find_sign_item_day_tx)).getText().toString());
        // An unsigned day's state image is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, day5.findViewById(R.id.find_sign_item_state_img).getVisibility());
        assertEquals(View.VISIBLE, child(grid, 1).findViewById(R.id.find_sign_item_state_img).getVisibility());
        // a day that is not today signs nothing
        day5.performClick();
        ShadowLooper.idleMainLooper();
        // The count is still 1, the log request only: tapping a past day sends no sign request.
        assertEquals(1, requests.size());
    }

    @Test
    public void signCalendarRefusedSaysWhy() throws Exception {
        logIn(7);
        Activity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // With no answer queued, the refusal shows a toast reading "1" and no days are listed.
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((AbsListView) a.findViewById(R.id.find_sign_gridview)).getAdapter().getCount());
    }

    @Test
    public void earnCoinsListOpensEachWay() {
        // No login and no answer: the list of ways is built without any request.
        Activity a = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.find_gain_fcion_listview);
        // performItemClick is given the row view, its position and an id equal to the position.
        // Position 0 opens SignActivity and position 2 opens ExchangeCodeActivity.
        list.performItemClick(child(list, 0), 0, 0);
        assertEquals(SignActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(child(list, 2), 2, 2);
        assertEquals(ExchangeCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private SearchActivity search(String keyword) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.find_search_et)).setText(keyword);
        a.findViewById(R.id.find_search_btn).performClick();
        // Runs the work the search button posts, so the request has been sent by the time the
        // helper returns.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void searchFindsUsersAndOpensTheirPage() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":9},{\"\":7}]}");
        SearchActivity a = search("nine");
        ListView list = (ListView) a.findViewById(R.id.nearby_lv);
        waitFor(() -> list.getAdapter().getCount() == 4); // the two users between the list's header and footer
        assertEquals(View.GONE, a.findViewById(R.id.find_search_empty_tx).getVisibility());
        // Rows are indexed past the header. The first user, id 9, opens OthersHomeActivity.
        child(list, list.getHeaderViewsCount()).findViewById(R.id.nearby_item_avatar_sdv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second user, id 7, is the logged-in user, so the tap opens MeHomeActivity instead.
        child(list, list.getHeaderViewsCount() + 1).findViewById(R.id.nearby_item_avatar_sdv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MeHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchRecreatedByTheSystemSearchesAgain() throws Exception {
        logIn(7);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.find_search_et)).setText("nine");
        screen.get().findViewById(R.id.find_search_btn).performClick();
        // The first search is refused because no answer is queued.
        awaitRequests(1);

        answer("{\"\":[]}");
        // After recreate, the screen sends the search again on its own. The empty array it gets
        // back brings up the empty text.
        screen.recreate(); // a rotation
        awaitRequests(2);
        waitFor(() -> screen.get().findViewById(R.id.find_search_empty_tx).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchWithoutWordOrResultSaysSo() throws Exception {
        // An empty keyword only shows a toast: no request is sent.
        SearchActivity a = search("");
        assertTrue(ShadowToast.shownToastCount() >= 1);
        assertTrue(requests.isEmpty());

        // An empty result array for a real keyword makes the empty text visible.
        answer("{\"\":[]}");
        ((EditText) a.findViewById(R.id.find_search_et)).setText("nobody");
        a.findViewById(R.id.find_search_btn).performClick();
        waitFor(() -> a.findViewById(R.id.find_search_empty_tx).getVisibility() == View.VISIBLE);
    }
}
