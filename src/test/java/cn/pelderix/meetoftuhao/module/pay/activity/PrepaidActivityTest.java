/*
 * Checks the free phone-credit claim: the phone number it sends and keeps, the refusal of bad
 * numbers, and the button on to VIP. openPrepaid starts PrepaidActivity and waits both for its
 * claim-state request and for its loading dialog to close, so each test sees the answered screen
 * and one request. A valid claim goes through a ChoiceDialog confirmation before its request is
 * sent.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Claiming the free phone credit: the phone number, its confirmation, and the way on to VIP. */
public class PrepaidActivityTest extends AppTestBase {

    private Activity openPrepaid() throws Exception {
        Activity prepaid = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        awaitRequests(1); // the claim state
        // The request alone is not enough: the loading dialog closes only after the answer has
        // been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its answer has come
        return prepaid;
    }

    @Test
    public void claimSendsThePhoneAndKeepsIt() throws Exception {
        logIn(7);
        // Given before the screen opens, so both the claim-state request and the claim are
        // answered with success.
        answer("{\"\":0}");
        Activity prepaid = openPrepaid();
        ((EditText) prepaid.findViewById(R.id.prepaid_phone_et)).setText("13800000000");
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ChoiceDialog);
        ((ChoiceDialog) confirm).confirmButton.performClick();
        waitFor(prepaid::isFinishing);
        // The claim state plus the claim itself.
        assertEquals(2, requests.size());
        // The number is stored per user, so another login would not see it.
        assertEquals("13800000000", Prefs.getString("7")); // kept under the (hidden) key + the user id
    }

    @Test
    public void phoneMustBeDigits() throws Exception {
        logIn(7);
        Activity prepaid = openPrepaid();
        // With dialogs reset, a null latest dialog below means no confirmation was ever shown.
        ShadowDialog.reset();
        int toasts = ShadowToast.shownToastCount();
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick(); // empty
        ((EditText) prepaid.findViewById(R.id.prepaid_phone_et)).setText("138-0000");
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount()); // one toast per refused claim
        assertNull(ShadowDialog.getLatestDialog());
        // Only the claim-state request: neither refused number reached the server.
        assertEquals(1, requests.size());
    }

    @Test
    public void vipButtonLeadsToBuyingOrRenewing() throws Exception {
        logIn(7);
        Activity prepaid = openPrepaid();
        prepaid.findViewById(R.id.prepaid_vip_btn).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(prepaid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prepaid.isFinishing());

        // The same screen for a member leads to renewing instead of buying.
        logIn(7).setVipLevel(1);
        // Lets openPrepaid wait for the new screen's own claim-state request.
        requests.clear();
        prepaid = openPrepaid();
        prepaid.findViewById(R.id.prepaid_vip_btn).performClick();
        assertEquals(VipRenewActivity.class.getName(), shadowOf(prepaid).getNextStartedActivity().getComponent().getClassName());
    }
}
