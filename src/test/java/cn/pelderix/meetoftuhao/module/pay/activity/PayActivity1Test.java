/*
 * Exercises the checkout activity against the request stub from AppTestBase. openCheckout starts
 * it with a PayTag extra and waits for the pay-method config request it sends on start. Tests then
 * pick a method, fill a card form and submit, queueing the server's reply with answer() before the
 * action that sends. `requests` counts the calls made, and the checks look at finishing, toasts,
 * dialogs and whether membership, coins or minutes were granted. Two tests build a single view on
 * its own: the pay adapter and the terms screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;
import cn.pelderix.meetoftuhao.module.pay.view.BindPhoneDialog;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: the pay methods offered, card orders, the WeChat result and the bind-phone flow, leaving, the terms. */
public class PayActivity1Test extends AppTestBase {

    /** The checkout as the app opens it: the product's PayTag under the (hidden) key. */
    private Activity openCheckout() throws Exception {
        // Product id 3 at price "30"; the pay type and the extra's key both come from
        // StringDecoder.
        PayTag tag = new PayTag();
        tag.setId(3);
        tag.setPrice("30");
        tag.setPayType(StringDecoder.decode(""));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayActivity1.class).putExtra(StringDecoder.decode(""), tag);
        Activity pay = Robolectric.buildActivity(PayActivity1.class, start).setup().get();
        // Later request counts include this one, so a card order that is sent makes the count 2.
        awaitRequests(1); // the pay-method config
        return pay;
    }

    private static ExpandableListView methods(Activity pay) {
        return pay.findViewById(R.id.yh_pay_main_yypay_lv);
    }

    @Test
    public void withoutWeChatTheMethodsFollowThePayConfig() throws Exception {
        logIn(7);
        assertEquals(3, methods(openCheckout()).getExpandableListAdapter().getGroupCount()); // Alipay and both cards
        answer("{\"\":false}"); // success (code 0) whose switches read false: no Alipay
        // Without the clear, the second checkout's awaitRequests(1) would pass at once on the
        // first checkout's request instead of waiting for its own.
        requests.clear();
        ExpandableListView list = methods(openCheckout());
        // The group count changes only once the queued answer arrives, so it is polled rather than
        // asserted at once.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
    }

    @Test
    public void bankCardOrderRefusedGrantsNothing() throws Exception {
        User user = logIn(7);
        Activity pay = openCheckout();
        ExpandableListView list = methods(pay);
        list.performItemClick(null, 2, 1); // header, Alipay, bank card
        ShadowLooper.idleMainLooper();
        ((EditText) pay.findViewById(R.id.content_bank_card_num_et)).setText("6222020200000000");
        ((EditText) pay.findViewById(R.id.content_bank_card_mobile_et)).setText("13800000000");
        ((EditText) pay.findViewById(R.id.content_bank_card_id_et)).setText("110101199001010011");
        ((EditText) pay.findViewById(R.id.content_bank_card_name_et)).setText("Li");
        // The reply's value is shown as the toast text, which is how the wait below recognises the
        // refusal.
        answer("{\"\":2}");
        pay.findViewById(R.id.content_bank_card_data_commit_btn).performClick();
        waitFor(() -> "2".equals(ShadowToast.getTextOfLatestToast())); // the refusal's message
        // Nothing is granted: checkout stays open, the membership flag stays false and no coin
        // balance is set.
        assertFalse(pay.isFinishing());
        assertFalse(MyApplication.hasPaidMembership());
        assertNull(user.getFcoin());
    }

    @Test
    public void rechargeCardOrderAcceptedLeavesCheckout() throws Exception {
        logIn(7);
        Activity pay = openCheckout();
        // Position 3 with id 2 picks the recharge card row.
        methods(pay).performItemClick(null, 3, 2);
        ShadowLooper.idleMainLooper();
        ((EditText) pay.findViewById(R.id.content_rechange_card_num_et)).setText("1234567890123456");
        ((EditText) pay.findViewById(R.id.content_rechange_card_password_et)).setText("654321");
        answer("{\"\":0}");
        pay.findViewById(R.id.content_rechange_card_data_commit_btn).performClick();
        waitFor(pay::isFinishing);
        // Two requests: the config and the one order.
        assertEquals(2, requests.size());
        assertFalse(MyApplication.hasPaidMembership());
    }

    @Test
    public void repeatedSubmitMakesOneOrder() throws Exception {
        logIn(7);
        Activity pay = openCheckout();
        methods(pay).performItemClick(null, 3, 2);
        ShadowLooper.idleMainLooper();
        ((EditText) pay.findViewById(R.id.content_rechange_card_num_et)).setText("1234567890123456");
        ((EditText) pay.findViewById(R.id.content_rechange_card_password_et)).setText("654321");
        pay.findViewById(R.id.content_rechange_card_data_commit_btn).performClick();
        pay.findViewById(R.id.content_rechange_card_data_commit_btn).performClick();
        // Only two requests arrive, the config and one order, so the second click made none.
        awaitRequests(2);
        pay.findViewById(R.id.content_rechange_card_data_commit_btn).performClick(); // answered, but too soon after
        // Gives a third order time to be sent, if one were going to be, before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(2, requests.size());
    }

    @Test
    public void weChatResultLeadsToBindPhoneAndNothingIsGranted() throws Exception {
        User user = logIn(7);
        Activity pay = openCheckout();
        PayResp resp = new PayResp();
        resp.errCode = -2; // the user cancelled in WeChat
        // The WeChat entry activity is built on its own and handed the response directly, as the
        // WeChat SDK would call it.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof BindPhoneDialog);
        ask.findViewById(R.id.pay_choice_dialog_cancel_btn).performClick(); // skip binding
        waitFor(pay::isFinishing);
        // One request besides the config was made after the result.
        assertEquals(2, requests.size());
        assertEquals(PhoneBoundActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.hasPaidMembership());
        assertNull(user.getFcoin());
        assertNull(user.getRemainMinutes());
    }

    @Test
    public void aPayItemOfAnotherKindShowsInItsGroup() {
        // A bare Activity serves only as the context for the list and adapter.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(screen);
        list.setAdapter(new PayExpandableAdapter(screen, Collections.singletonList(
                new PayGroup(2, "", R.drawable.pay_icon_card, null).addItem(new PayItem(3))), null));
        list.expandGroup(0);
        // The list creates its child views only on layout; without measure and layout
        // getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount()); // the group and its item
    }

    @Test
    public void leavingAsksFirst() throws Exception {
        logIn(7);
        Activity pay = openCheckout();
        // The back row asks with a RechargeDialog instead of finishing; only the dialog's confirm
        // button finishes.
        pay.findViewById(R.id.yh_pay_main_back_ly).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof RechargeDialog);
        assertFalse(pay.isFinishing());
        ask.findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void termsOfServiceOpenAndClose() throws Exception {
        logIn(7);
        Activity pay = openCheckout();
        pay.findViewById(R.id.yh_pay_main_terms_tx).performClick();
        // The started intent is taken from the shadow and reused to start the terms screen as the
        // app would.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(TermsServiceActivity.class.getName(), next.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(TermsServiceActivity.class, next).setup().get();
        terms.findViewById(R.id.terms_service_back_ly).performClick();
        assertTrue(terms.isFinishing());
    }
}
