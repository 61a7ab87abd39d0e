/*
 * Checks the voice-minute recharge screen: it records the screen to return to after paying, lists
 * the recharge items from the server and sends a picked item to checkout. The return screen is
 * stored in the static MyApplication.alternateActivityClass, which the @After method clears.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Voice-minute recharge: the recharge items, and a picked item goes to checkout. */
public class RechargeVoiceActivityTest extends AppTestBase {

    @After
    public void forgetReturnScreen() {
        // The return screen is static, so it is cleared to keep it from steering later tests.
        MyApplication.alternateActivityClass = null;
    }

    @Test
    public void pickedItemGoesToCheckout() throws Exception {
        logIn(7);
        answer("{\"\":[{\"\":1},{\"\":2}]}");
        // as the chat opens it: the screen to return to after paying
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RechargeVoiceActivity.class)
                .putExtra(StringDecoder.decode(""), ChatFragmentActivity.class);
        Activity recharge = Robolectric.buildActivity(RechargeVoiceActivity.class, start).setup().get();
        // The screen copies the extra into the static field as soon as it is created.
        assertEquals(ChatFragmentActivity.class, MyApplication.alternateActivityClass);
        GridView items = recharge.findViewById(R.id.recharge_voice_tag_gv);
        waitFor(() -> items.getAdapter() != null);
        // One grid item for each of the two entries in the answer.
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals(PayActivity1.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }
}
