/*
 * Tests the follows/fans pager, the blacklist and the follow picker. rows unwraps a
 * HeaderViewListAdapter, so counts and items cover data rows only. row builds a fresh row view
 * from that adapter, so its listeners can be fired without the ListView laying rows out. tabList
 * reaches a tab's PageListFragment by its index in the fragment manager's list, which assumes the
 * fragments were added in tab order. Each test prepares a list reply, waits for the row count,
 * then clicks rows or row buttons. After idling the main looper, it checks started activities,
 * results or counts.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import frame.list.PageListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My follows and fans, the blacklist, and picking a followed user. */
public class FollowsTest extends AppTestBase {

    private static Adapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Headers and footers wrap the data adapter, and getWrappedAdapter gives it back so
        // getCount and getItem skip them.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new view, bound to position i.
        return rows(list).getView(i, null, list);
    }

    /** The list of tab `tab` (0 follows, 1 fans). */
    private static ListView tabList(Activity follows, int tab) {
        // getFragments().get(tab) relies on the follows fragment being first and the fans fragment
        // second.
        return ((PageListFragment<?>) ((FragmentActivity) follows).getSupportFragmentManager().getFragments().get(tab)).listView;
    }

    @Test
    public void followsAndFansLoadAndRowsAct() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":9},{\"\":10}]}");
        Activity follows = Robolectric.buildActivity(MyFollowsActivity.class).setup().get();
        // Both tabs are expected to show the two entries of this single prepared reply.
        waitFor(() -> rows(tabList(follows, 0)).getCount() == 2 && rows(tabList(follows, 1)).getCount() == 2);
        assertEquals(2, requests.size()); // one request a tab

        // Clicking a follow row opens that user's profile.
        row(tabList(follows, 0), 0).performClick();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(follows).getNextStartedActivity().getComponent().getClassName());

        answer("{\"\":0}");
        row(tabList(follows, 1), 1).findViewById(R.id.follow_item_cancle_btn).performClick(); // a fan's row button
        // Runs the work the click posted to the main thread before waiting on the list.
        ShadowLooper.idleMainLooper();
        waitFor(() -> rows(tabList(follows, 0)).getCount() == 3); // the fan joins my follows
    }

    @Test
    public void fansTabOpensWhenAsked() {
        logIn(7);
        // With the boolean extra set to true, the pager starts on index 1, the fans tab, and its
        // radio button is checked.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class).putExtra(StringDecoder.decode(""), true);
        Activity follows = Robolectric.buildActivity(MyFollowsActivity.class, start).setup().get();
        assertEquals(1, ((ViewPager) follows.findViewById(R.id.follows_viewpager)).getCurrentItem());
        assertTrue(((RadioButton) follows.findViewById(R.id.follows_myfans_btn)).isChecked());
    }

    @Test
    public void blacklistLoadsRemovesAndOpensProfiles() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":9},{\"\":10}]}");
        Activity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = black.findViewById(R.id.user_blacklist_listview);
        waitFor(() -> rows(list).getCount() == 2);

        // Clicking a blacklisted row opens that user's profile.
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent profile = shadowOf(black).getNextStartedActivity();
        assertEquals(OthersHomeActivity.class.getName(), profile.getComponent().getClassName());

        answer("{\"\":0}");
        row(list, 1).findViewById(R.id.blacklist_item_remove_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The remove button shows a confirmation dialog, and item 0 confirms it. Only the second
        // row's user, id 10, leaves, so the one remaining row is user 9.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(confirm).clickOnItem(0);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals(9L, (long) ((User) rows(list).getItem(0)).getUserId());
    }

    @Test
    public void userUnblockedOnTheirProfileLeavesTheBlacklist() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":9}]}");
        Activity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = black.findViewById(R.id.user_blacklist_listview);
        waitFor(() -> rows(list).getCount() == 1);
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent profile = shadowOf(black).getNextStartedActivity();
        // the profile's answer: unblocked (its flag under the hidden key)
        shadowOf(black).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode(""), true));
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void pickingAFollowedUserReturnsThem() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":9},{\"\":10}]}");
        Activity choice = Robolectric.buildActivity(ChoiceFollowActivity.class).setup().get();
        ListView list = choice.findViewById(R.id.nearby_lv);
        waitFor(() -> rows(list).getCount() == 2);
        // Picking the second row must return the user at that position, id 10, not the first.
        row(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(choice.isFinishing());
        // The picker finishes with RESULT_OK and returns the chosen User as a serializable extra.
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        User picked = (User) shadowOf(choice).getResultIntent().getSerializableExtra(StringDecoder.decode(""));
        assertEquals(10L, (long) picked.getUserId());
    }
}
