/*
 * Tests MallActivity's home and MallDetailActivity's goods list. The home test queues one answer
 * that fills the brands and specials grids, then checks that tapping a category or a special
 * stores a JumpMall in MyApplication and starts the detail screen. The goods tests set
 * MyApplication's JumpMall and open the detail screen through openGoodsList. They then add a Goods
 * item to the list fragment's page list and tap its image to get the buy dialog. The logged-in
 * user's coin and fcoin balances decide which dialog buttons work.
 */
package cn.pelderix.meetoftuhao.module.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import frame.base.PageListAdapter;
import frame.list.PageListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mall: its home (categories, brands, specials) and a goods list with buying and giving. */
public class MallTest extends AppTestBase {

    /**
     * Lays the grid out at 480 by 2000 so its cells exist, then turns the adapter position into a
     * child index by subtracting the first visible position.
     */
    static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void homeShowsBrandsAndSpecialsAndOpensACategory() throws Exception {
        logIn(7);
        // One answer with a single entry gives the brand and special grids one item each; the 12
        // categories do not come from this answer.
        answer("{\"\":[{\"\":3}]}");
        Activity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        awaitRequests(1);
        assertEquals(1, ((GridView) mall.findViewById(R.id.mall_brand_gridview)).getAdapter().getCount());
        GridView specials = mall.findViewById(R.id.mall_special_gridview);
        assertEquals(1, specials.getAdapter().getCount());
        GridView categories = mall.findViewById(R.id.mall_commodity_gridview);
        assertEquals(12, categories.getAdapter().getCount());
        // The category at position 2 must set jump type 1 and target id 3 on
        // MyApplication.jumpMall before starting the detail screen.
        cell(categories, 2).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MyApplication.jumpMall.jumpType);
        assertEquals(3L, MyApplication.jumpMall.targetId.longValue());
        // A special's tap writes jump type 3 into the same shared JumpMall, overwriting the
        // category's.
        cell(specials, 0).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, MyApplication.jumpMall.jumpType);
    }

    /** The goods list as a category opens it: its first page's number is a hidden literal, so it stops there. */
    private MallDetailActivity openGoodsList() {
        // Jump type 1 with target 3 has the shape the home's category tap produces.
        MyApplication.setJumpMall(new JumpMall(1, "coats", 3L));
        ActivityController<MallDetailActivity> c = Robolectric.buildActivity(MallDetailActivity.class);
        try {
            // setup must throw NumberFormatException, or the test fails. The activity created
            // before the throw is still returned by c.get(), with its fragment in place for the
            // goods tests.
            c.setup();
            fail("the first page number is hidden: Integer.valueOf(\"\")");
        } catch (NumberFormatException expected) {
        }
        return c.get();
    }

    /** Taps a goods of the list (put in the list's page as a loaded page holds it); returns the buy dialog. */
    private static Dialog openGoods(MallDetailActivity list) {
        // The goods list is the PageListFragment in mall_detail_rl; its adapter's page list is
        // filled by hand because no page was loaded.
        PageListFragment<?> fragment = (PageListFragment<?>) list.getSupportFragmentManager().findFragmentById(R.id.mall_detail_rl);
        @SuppressWarnings("unchecked")
        PageListAdapter<Goods> grid = (PageListAdapter<Goods>) fragment.getAdapter();
        Goods goods = new Goods();
        goods.setId(31);
        goods.setName("hat");
        goods.setPrice(30);
        grid.getPageList().add(goods);
        // getView with a FrameLayout parent inflates the first goods row directly, without laying
        // out a grid.
        View row = grid.getView(0, null, new FrameLayout(list));
        row.findViewById(R.id.detail_item_left_img).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fcoinGiftNotAllowedIsTold() {
        User me = logIn(7);
        me.setCoins(100);
        me.setFcoin(100);
        Dialog dialog = openGoods(openGoodsList());
        // With both coin and fcoin at 100, the fcoin option is refused: the dialog closes and a
        // toast tells why.
        dialog.findViewById(R.id.dialog_buy_fcoin_tx).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void goodsAreGivenToAChosenUser() throws Exception {
        User me = logIn(7);
        me.setCoins(100);   // balances, as the login leaves them
        me.setFcoin(0);
        MallDetailActivity list = openGoodsList();
        Dialog dialog = openGoods(list);
        // With fcoin at 0 the confirm stays hidden and select is shown, so a receiver must be
        // chosen first.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_mall_dialog_confirm).getVisibility());
        View select = dialog.findViewById(R.id.btn_mall_dialog_select);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();   // choose whom to give it
        ShadowLooper.idleMainLooper();
        // The chooser is started for a result; receiveResult then hands back user 9 under the key
        // StringDecoder gives, as the chooser's result would.
        Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ChoiceFollowActivity.class.getName(), choose.getComponent().getClassName());
        User friend = new User();
        friend.setUserId(9L);
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode(""), friend));
        // Queued just before confirm, so the give request gets a success answer.
        answer("{\"\":0}");
        View confirm = dialog.findViewById(R.id.btn_mall_dialog_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        awaitRequests(1);
        // Coins fall from 100 by the price of 30 to 70 once the give succeeds.
        assertEquals(70.0, me.getCoin(), 0.001);
    }

}
