/*
 * Opens CashSetActivity with a logged-in user and a bound phone stored both in Prefs and in the
 * start intent. It then checks that the phone row shows that number, that the password row starts
 * ChangePasswordActivity and that the return row finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.exchange;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdrawal account settings: the bound phone, the password change, back. */
public class CashSetTest extends AppTestBase {

    @Test
    public void showsTheBoundPhoneAndOpensThePasswordChange() {
        logIn(7);
        Prefs.putString(StringDecoder.decode(""), "13800000000"); // the phone the login stored
        // as the settings screen opens it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CashSetActivity.class).putExtra(StringDecoder.decode(""), "13800000000");
        // setup() runs the lifecycle through resume, so the phone row's visibility and text are
        // final before they are read.
        Activity a = Robolectric.buildActivity(CashSetActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());
        a.findViewById(R.id.pay_account_set_password_rl).performClick();
        // getNextStartedActivity pops the intent Robolectric recorded, so the check sees only the
        // activity this tap started.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.pay_account_set_return_ll).performClick();
        assertTrue(a.isFinishing());
    }
}
