/*
 * Checks the coupon popup that a coupon push opens, from taking the coupon to closing it.
 * couponPushed puts a screen in front, hands the push's JSON to the push handler and builds the
 * GainCouponActivity from the intent the application started. The popup keeps the coupon in a
 * cache that both taking and closing empty, and a popup started without a cached coupon closes at
 * once.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.message.control.RongPushHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The coupon popup that a coupon push opens: taking the coupon leads to buying VIP. */
public class GainCouponActivityTest extends AppTestBase {

    /** A coupon push arrives while the user is on some screen; the popup it starts. */
    private Activity couponPushed() throws Exception {
        // A screen in front, as when the push comes in during normal use.
        Robolectric.buildActivity(GainFcionActivity.class).setup();
        RongPushHandler.openCouponPage(new JSONObject("{\"\":5}"));
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The popup is started from the application context, so it is read there and not from the
        // screen.
        assertEquals(GainCouponActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(GainCouponActivity.class, popup).setup().get();
    }

    @Test
    public void takingTheCouponLeadsToVip() throws Exception {
        logIn(7);
        Activity coupon = couponPushed();
        // The amount shown is the 5 from the push's JSON.
        assertEquals("5", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
        answer("{\"\":0}");
        coupon.findViewById(R.id.yh_pay_coupon_gain).performClick();
        waitFor(coupon::isFinishing);
        // Only the take request is counted: showing the popup makes none.
        assertEquals(1, requests.size());
        assertEquals(VipActivity.class.getName(), shadowOf(coupon).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GainCouponActivity.hasCouponCache());
    }

    @Test
    public void closingDropsTheCouponAndWithoutOneThePopupCloses() throws Exception {
        logIn(7);
        Activity coupon = couponPushed();
        coupon.findViewById(R.id.yh_pay_coupon_close).performClick();
        assertTrue(coupon.isFinishing());
        assertFalse(GainCouponActivity.hasCouponCache());
        // Started with no coupon left, the popup finishes during create.
        assertTrue(Robolectric.buildActivity(GainCouponActivity.class).create().get().isFinishing());
    }
}
