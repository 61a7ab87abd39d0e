/*
 * Drives the gift and backpack list screens. openGifts stores the owner's id in Prefs and queues a
 * one-goods reply before starting GiftActivity, then waits until the list of the screen's
 * PageListFragment holds that row. Row buttons are clicked on freshly bound views from the
 * unwrapped adapter, with replies queued so each click's request completes. Tests then wait on the
 * goods status, the shared lists in MyApplication or the request count. The @After hook resets
 * MyApplication's static fields so one test's viewed user and goods do not leak into the next.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PackageActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.list.PageListFragment;
import frame.util.Prefs;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Received gifts (equip, unequip, give) and the backpack. */
public class GiftsTest extends AppTestBase {

    @After
    public void forgetTheViewedUser() {
        // These fields are static and outlive a test, so they are reset after each one.
        MyApplication.cachedUser = null;
        MyApplication.goodsList = new Vector<Goods>();
    }

    /** A goods with its owner (the parser reads an owner object per goods; all goods ids read 0, so a list holds one). */
    private static final String ONE_GOODS = "{\"\":[{\"\":{\"\":5}}]}";

    private static User me() {
        User me = logIn(7);
        // Starts with an empty map so the equip and unequip checks see only what the clicks put
        // in.
        me.setUsingGoods(new ConcurrentHashMap<Integer, Goods>()); // the goods in use, as the login leaves them
        return me;
    }

    private static ListView goodsList(Activity a) {
        // The screen's first fragment is taken to be its PageListFragment.
        return ((PageListFragment<?>) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0)).listView;
    }

    private static Adapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // With headers or footers the ListView wraps its adapter; unwrapping makes position 0 the
        // first goods rather than a header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        // Each call binds a new row, so a second click acts on a row that reflects the goods'
        // updated status.
        return rows(list).getView(i, null, list);
    }

    private Activity openGifts(long owner) throws Exception {
        // Owner 7 matches the logged-in user, so the gifts are our own; owner 9 shows another
        // user's gifts.
        Prefs.putLong(StringDecoder.decode(""), owner);
        answer(ONE_GOODS);
        Activity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        waitFor(() -> rows(goodsList(gifts)).getCount() == 1);
        return gifts;
    }

    @Test
    public void myGiftIsEquippedThenUnequipped() throws Exception {
        User me = me();
        Activity gifts = openGifts(7);
        ListView list = goodsList(gifts);
        Goods first = (Goods) rows(list).getItem(0);
        answer("{\"\":0}");
        row(list, 0).findViewById(R.id.gift_item_use_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Status 1 marks the goods as in use and adds it to usingGoods; a second click resets it
        // to 0 and removes it.
        waitFor(() -> first.getStatus() == 1);
        assertTrue(me.usingGoods.containsValue(first));

        row(list, 0).findViewById(R.id.gift_item_use_btn).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> first.getStatus() == 0);
        assertFalse(me.usingGoods.containsValue(first));
    }

    @Test
    public void giftGivenToTheViewedUserIsHandedToTheirProfile() throws Exception {
        me();
        User other = new User();
        other.setUserId(9L);
        MyApplication.cachedUser = other; // as their profile leaves it when it opens their gifts
        MyApplication.goodsList = new Vector<Goods>();
        Activity gifts = openGifts(9);
        ListView list = goodsList(gifts);
        // The replies are used in order: first for giving the gift, then for reloading the list.
        answer("{\"\":0}", "{\"\":[]}"); // the gift given, then the list again
        View give = row(list, 0).findViewById(R.id.gift_item_give_btn);
        assertEquals(View.VISIBLE, give.getVisibility());
        give.performClick();
        ShadowLooper.idleMainLooper();
        // The given goods is handed to MyApplication.goodsList for the other user's profile, and
        // the reloaded list is empty.
        waitFor(() -> MyApplication.goodsList.size() == 1);
        assertEquals(0, rows(list).getCount());
    }

    /** Picks the given entry of the title's filter drop-down. */
    private static void pickFilter(Activity a, int titleId, int entry) {
        a.findViewById(titleId).performClick();
        // The drop-down is the latest popup window the application shadow recorded.
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yh_market_main_pop_lv);
        // Entry 2 is the third item of the drop-down.
        entries.getAdapter().getView(entry, null, entries).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void giftsAndBackpackAreFilteredByThePickedEntry() throws Exception {
        me();
        Activity gifts = openGifts(7);
        pickFilter(gifts, R.id.personal_gift_main_title_ll, 2);
        // Counts add up across the test: 1 for the first load, 2 for the filter, then 3 for the
        // backpack load and 4 for its filter.
        awaitRequests(2); // the list again, for the picked entry
        answer(ONE_GOODS);
        Activity pack = Robolectric.buildActivity(PackageActivity.class).setup().get();
        awaitRequests(3);
        pickFilter(pack, R.id.package_black_main_title_ll, 2);
        awaitRequests(4);
    }

    @Test
    public void backpackLoadsEquipsAndSells() throws Exception {
        me();
        answer(ONE_GOODS);
        Activity pack = Robolectric.buildActivity(PackageActivity.class).setup().get();
        ListView list = goodsList(pack);
        waitFor(() -> rows(list).getCount() == 1);
        Goods first = (Goods) rows(list).getItem(0);
        answer("{\"\":0}");
        row(list, 0).findViewById(R.id.gift_item_use_btn).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> first.getStatus() == 1);

        // Ticking the select box marks the row for sale.
        row(list, 0).findViewById(R.id.gift_item_select_cb).performClick();
        answer("{\"\":0}", "{\"\":0}", "{\"\":[]}"); // the discount, the sale, then the list again
        pack.findViewById(R.id.package_sell_btn).performClick();
        // The price dialog's confirm button appears once the discount reply is back.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.jm_main_prompt_confirm_btn) != null); // the price
        ShadowDialog.getLatestDialog().findViewById(R.id.jm_main_prompt_confirm_btn).performClick();
        waitFor(() -> rows(goodsList(pack)).getCount() == 0);
        // Five requests: load, equip, discount, sale and reload.
        assertEquals(5, requests.size());
    }
}
