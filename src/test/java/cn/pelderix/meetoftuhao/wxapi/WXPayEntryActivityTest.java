/*
 * Feeds the WeChat pay entry screen a failed payment result for a logged-in user, then checks for
 * a toast, exactly one new broadcast and that the screen is finishing.
 */
package cn.pelderix.meetoftuhao.wxapi;

import cn.pelderix.meetoftuhao.AppTestBase;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands a payment's result back to the app's pay entry screen. */
public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void failedPaymentIsToldAndPassedOn() {
        logIn(7);
        PayResp resp = new PayResp();
        resp.errCode = -1;
        resp.errStr = "failed";
        // The count is taken before setup, so the check below needs setup to send no broadcast and
        // onResp to send exactly one.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(sent + 1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertTrue(entry.isFinishing());
    }
}
