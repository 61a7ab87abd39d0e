/*
 * Checks the VIP screen for non-members and members: the package request, the two panels, the
 * leave prompt and renewal. A non-member sees the buy panel and is asked by a RechargeDialog
 * before leaving; a member sees the renew panel and goes on to VipRenewActivity, whose own request
 * brings the count to two. Toast texts show what the screen did with each answer.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Buying and renewing VIP: the package request, the member and non-member panels, leaving. */
public class VipActivityTest extends AppTestBase {

    @Test
    public void buyVipAsksForThePackages() throws Exception {
        logIn(7);
        Activity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // A logged-in non-member gets the buy panel.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_novip_ll).getVisibility());
        // the package list needs a list and a coupon object under one (hidden) key: only a refusal can be shown
        waitFor(() -> "1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests.size());
        // With the refusal the package list never gets an adapter.
        assertNull(((ListView) vip.findViewById(R.id.vip_package_lv)).getAdapter());
        assertFalse(MyApplication.hasPaidMembership());
    }

    @Test
    public void nonMemberLeavingIsAskedFirst() throws Exception {
        logIn(7);
        Activity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.vip_back_ly).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof RechargeDialog);
        ask.findViewById(R.id.pay_choice_dialog_cancel_btn).performClick();
        // Cancelling keeps the screen open, so a second back click is needed to reach confirm.
        assertFalse(vip.isFinishing());
        vip.findViewById(R.id.vip_back_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choice_dialog_confirm_btn).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void memberRenewsVip() throws Exception {
        logIn(7).setVipLevel(1);
        Activity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The member panel takes the buy panel's place.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_isvip_rl).getVisibility());
        vip.findViewById(R.id.vip_renew_img).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(VipRenewActivity.class.getName(), next.getComponent().getClassName());
        Activity renew = Robolectric.buildActivity(VipRenewActivity.class, next).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading dialog: the answer has come
        // One request from the VIP screen and one from the renewal screen.
        assertEquals(2, requests.size());
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        renew.findViewById(R.id.vip_renew_back_ly).performClick();
        assertTrue(renew.isFinishing());
    }
}
