/*
 * Checks the quick coin top-up: its tag list, an Alipay order that is never paid, an order turned
 * into a web page, WeChat being absent, the price line and which tags a user is offered. openTopUp
 * starts QuickPayFcoinActivity and waits for its two requests (tags and pay config) and for the
 * grid adapter. Tests queue server answers in request order, and several change the static
 * MyApplication.userConfig, which resetConfig replaces after every test.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The quick coin top-up: its tags, paying by Alipay (unpaid), WeChat missing, which tags a user is offered. */
public class QuickPayFcoinActivityTest extends AppTestBase {

    /** Tags as the server lists them: VIP-only ones (1) and normal ones (2). The pay-config request at start gets the same answer. */
    private static final String TAGS = "{\"\":[{\"\":1},{\"\":2},{\"\":1},{\"\":2},{\"\":2}]}";

    @After
    public void resetConfig() {
        // userConfig is static and the tests change it, so a fresh one stops values leaking into
        // the next test.
        MyApplication.userConfig = new UserDataConfig();
    }

    private Activity openTopUp() throws Exception {
        Activity quick = Robolectric.buildActivity(QuickPayFcoinActivity.class).setup().get();
        GridView grid = quick.findViewById(R.id.quick_pay_fcoin_type_gv);
        awaitRequests(2); // the tags and the pay config
        // The answer reaches the grid later than the requests, so this waits for its adapter.
        waitFor(() -> grid.getAdapter() != null);
        return quick;
    }

    @Test
    public void alipayTopUpRunsToOrderAndUnpaidGrantsNothing() throws Exception {
        User user = logIn(7);
        user.setFcoin(5);
        // Answers in order: tags, pay config, the order, then the account request made after the
        // result.
        answer(TAGS, TAGS, "{\"\":{\"\":\"order\"}}", "{\"\":1}");
        Activity quick = openTopUp();
        quick.findViewById(R.id.quick_pay_type_alipay_fl).performClick();
        // order -> Alipay (stand-in: unpaid) -> its result broadcast -> the account is asked again
        waitFor(() -> requests.size() >= 4);
        waitFor(quick::isFinishing);
        // Coins stay at the 5 set above because the order was never paid.
        assertEquals(5.0, user.getFcoin(), 0);
        assertFalse(MyApplication.hasPaidMembership());
        assertNull(user.getRemainMinutes());
    }

    @Test
    public void orderTurnedToWebPage() throws Exception {
        logIn(7);
        // The third request, the order, is answered with code -1.
        answer(TAGS, TAGS, "{\"\":-1}"); // code -1 with the page to show under the same (hidden) key
        Activity quick = openTopUp();
        quick.findViewById(R.id.quick_pay_type_alipay_fl).performClick();
        waitFor(() -> shadowOf(quick).peekNextStartedActivity() != null);
        // Tags, config and the order; the web page opens in place of a payment.
        assertEquals(3, requests.size());
        assertEquals(EmbedHtmlActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertFalse(quick.isFinishing());
    }

    @Test
    public void weChatMissingMakesNoOrder() throws Exception {
        logIn(7);
        answer(TAGS);
        Activity quick = openTopUp();
        quick.findViewById(R.id.quick_pay_type_wechatpay_fl).performClick();
        // Gives a wrongly made order request time to show up before the count is checked.
        Thread.sleep(200);
        assertEquals(2, requests.size());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void describeLineShowsTheCallPricePerUnit() throws Exception {
        logIn(7);
        // Set before the screen opens because the describe line is built from these values.
        MyApplication.userConfig.setMemberCallEnabled(true); // as the config's answer sets them
        MyApplication.userConfig.setMemberCost(10);
        MyApplication.userConfig.setMemberMinutes(60);
        answer(TAGS);
        TextView describe = openTopUp().findViewById(R.id.quick_pay_fcoin_describe_tv);
        assertEquals(View.VISIBLE, describe.getVisibility());
        // The line starts with the cost of 10.
        assertTrue(describe.getText().toString().startsWith("10"));
    }

    @Test
    public void offeredTagsFollowLimitStateAndMembership() throws Exception {
        // For a non-member, limit states 0 to 3 offer 3, 2, 1 and 1 tags out of the five.
        int[] limitStates = {0, 1, 2, 3};
        int[] nonMemberCounts = {3, 2, 1, 1};
        for (int i = 0; i < limitStates.length; i++) {
            MyApplication.userConfig.setLimitState(limitStates[i]);
            logIn(7);
            answer(TAGS);
            // Clearing before each open lets openTopUp's wait of 2 count only that screen's
            // requests.
            requests.clear();
            GridView grid = openTopUp().findViewById(R.id.quick_pay_fcoin_type_gv);
            assertEquals("limit state " + limitStates[i], nonMemberCounts[i], grid.getAdapter().getCount());
        }
        logIn(7).setVipLevel(1); // a member always gets the normal tags
        requests.clear();
        GridView grid = openTopUp().findViewById(R.id.quick_pay_fcoin_type_gv);
        // With the limit state left at 3, the member still gets all three type-2 tags.
        assertEquals(3, grid.getAdapter().getCount());
    }
}
