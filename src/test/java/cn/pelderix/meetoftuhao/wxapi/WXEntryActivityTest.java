/*
 * Tests WXEntryActivity's onResp by building the activity under Robolectric and handing it WeChat
 * SDK response objects directly. A mini-program return with code 0 starts NearbyActivity. A
 * successful share or a cancelled mini-program return starts nothing. The entry finishes in all
 * three cases.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.app.Activity;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** WeChat returns from the mini program the app launched. */
public class WXEntryActivityTest extends AppTestBase {

    private static Activity returnWith(int errCode) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = errCode;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The response is passed in directly, as WeChat's handler would, with no intent parsing
        // involved.
        entry.onResp(resp); // as WeChat's handler hands it on
        return entry;
    }

    @Test
    public void miniProgramReturnOpensTheMainScreen() {
        logIn(7);
        Activity entry = returnWith(0);
        assertEquals(NearbyActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void successfulShareReturnJustCloses() {
        logIn(7);
        // The same success code 0 on a share response starts nothing, so the response type decides
        // whether the main screen opens.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledReturnJustCloses() {
        logIn(7);
        // Code -2 is the WeChat SDK's user-cancel code.
        Activity entry = returnWith(-2);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
