/*
 * Drives the account screens under Robolectric. Each test builds an activity, fills its EditTexts
 * through type and clicks a button. It then checks which activity was started, whether a toast
 * appeared, or what MyApplication.currentUser holds. Replies are prepared with answer, and
 * awaitRequests and waitFor hold the test until a request count or condition is reached, because
 * the screens react to replies asynchronously. next and awaitStarted take intents off the shadow
 * activity's started-activity queue, so each check sees only the start that followed the previous
 * one. Tests that need a session call logIn first.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: the login choice, login, registration, password reset, phone and invitation binding, exchange codes. */
public class AccountTest extends AppTestBase {

    /**
     * Casts the view to EditText, so an id of another view kind throws ClassCastException rather
     * than typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue. Two calls in a row
     * therefore report two different starts, and null means nothing was started since the last
     * call.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The screen started once the server's answer has reached the screen. */
    private static String awaitStarted(Activity a) throws Exception {
        // Uses peek, not get, so the wait leaves the intent in the queue for next to read and
        // return.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    @Test
    public void loginChoiceOpensRegisterOrLogin() {
        // setup takes the activity through create, start and resume, so its click listeners are in
        // place.
        Activity enter = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
        enter.findViewById(R.id.login_enter_register_iv).performClick();
        // Each click is checked straight after it, because next consumes exactly one start.
        assertEquals(RegistActivity.class.getName(), next(enter));
        enter.findViewById(R.id.login_enter_login_iv).performClick();
        assertEquals(LoginActivity.class.getName(), next(enter));
    }

    @Test
    public void loginKeepsTheUserAndOpensTheMainScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitRequests(1); // the preset request of onCreate
        // The reply is prepared only after the onCreate request has been seen, so it is meant for
        // the login click. The 42 in it is the id the test later expects on the stored user.
        answer("{\"\":{\"\":42}}");
        type(login, R.id.login_loginName_et, "13800000000");
        type(login, R.id.login_password_et, "secret");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals(NearbyActivity.class.getName(), awaitStarted(login));
        assertEquals(42L, (long) MyApplication.currentUser.getUserId());
        // Besides opening the main screen, the login screen finishes itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusedStaysWithoutUser() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitRequests(1);
        // No reply is prepared in this test, so the login request is expected to be refused.
        type(login, R.id.login_loginName_et, "13800000000");
        type(login, R.id.login_password_et, "wrong");
        login.findViewById(R.id.login_login_btn).performClick();
        // Waits for the login request and then its toast before checking. Checking earlier could
        // pass before the refusal had been handled.
        awaitRequests(2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(MyApplication.currentUser);
        assertNull(next(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerCreatesTheAccountAndAsksForAnInvitationCode() throws Exception {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_nickname_et, "Ann");
        ((RadioButton) regist.findViewById(R.id.regist_sex_woman_rb)).setChecked(true);
        // The first registration step sends nothing: with a nickname and a sex chosen, the button
        // starts PhoneBoundActivity at once.
        regist.findViewById(R.id.regist_next_btn).performClick();
        Intent bind = shadowOf(regist).getNextStartedActivity();
        assertEquals(PhoneBoundActivity.class.getName(), bind.getComponent().getClassName());

        answer("{\"\":{\"\":42}}");
        // The phone screen is built from RegistActivity's intent, so it receives whatever that
        // step put into it and acts as the end of registration.
        Activity phone = Robolectric.buildActivity(PhoneBoundActivity.class, bind).setup().get();
        type(phone, R.id.phone_bound_phone_edt, "13800000000");
        type(phone, R.id.phone_bound_verification_edt, "1234");
        type(phone, R.id.phone_bound_password_edt, "secret");
        phone.findViewById(R.id.phone_bound_complete_btn).performClick();
        // the registration, then the profile (nickname, sex) of the new user
        assertEquals(BindInvitationCodeActivity.class.getName(), awaitStarted(phone));
        // One reply was prepared, yet two requests are counted, as the comment above lists them.
        assertEquals(2, requests.size());
        assertEquals(42L, (long) MyApplication.currentUser.getUserId());
    }

    @Test
    public void passwordResetRunsFromTheSmsCodeToLogin() throws Exception {
        Activity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.findpass_loginname_et, "13800000000");
        find.findViewById(R.id.findpass_yzm_btn).performClick();
        // The code button is disabled synchronously by the click, before any reply arrives.
        assertFalse(find.findViewById(R.id.findpass_yzm_btn).isEnabled());
        awaitRequests(1);
        answer("{\"\":0}");
        type(find, R.id.findpass_code_et, "1234");
        find.findViewById(R.id.findpass_next_btn).performClick();
        // Waits with peek, then takes the intent with get, because ResetPassActivity must be built
        // from it to receive FindPassActivity's extras.
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent reset = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), reset.getComponent().getClassName());

        Activity resetPass = Robolectric.buildActivity(ResetPassActivity.class, reset).setup().get();
        type(resetPass, R.id.resetpass_password_et, "newpass");
        resetPass.findViewById(R.id.resetpass_submit_btn).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(resetPass));
    }

    @Test
    public void bindPhoneSendsCodeAndFinishes() throws Exception {
        // A logged-in user makes the phone screen a plain binding. It therefore ends by finishing
        // rather than by starting another screen.
        logIn(7);
        Activity phone = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
        type(phone, R.id.phone_bound_phone_edt, "13800000000");
        phone.findViewById(R.id.phone_bound_verification_btn).performClick();
        awaitRequests(1);
        answer("{\"\":0}");
        type(phone, R.id.phone_bound_verification_edt, "1234");
        type(phone, R.id.phone_bound_password_edt, "secret");
        phone.findViewById(R.id.phone_bound_complete_btn).performClick();
        waitFor(phone::isFinishing);
        // Two requests were sent: the SMS code and the binding itself.
        assertEquals(2, requests.size());
    }

    @Test
    public void bindInvitationCodeKeepsTheCode() throws Exception {
        logIn(7);
        // Prepared before the screen is built; the request is sent only by the click below.
        answer("{\"\":0}");
        Activity bind = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
        type(bind, R.id.bind_invitation_code_edt, "ABC123");
        bind.findViewById(R.id.bind_invitation_code_btn).performClick();
        waitFor(bind::isFinishing);
        // The typed code is written into the session user once the binding succeeds.
        assertEquals("ABC123", MyApplication.currentUser.getInviteCode());
    }

    @Test
    public void exchangeCodeIsRedeemed() throws Exception {
        logIn(7);
        answer("{\"\":0}");
        Activity ex = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
        type(ex, R.id.yh_user_exchange_code_et, "CODE");
        ex.findViewById(R.id.yh_user_exchange_code_btn).performClick();
        waitFor(ex::isFinishing);
        assertEquals("0", MyApplication.currentUser.getVipEndDate()); // the answer's (only) value
    }

    @Test
    public void registrationAsksForNicknameAndSex() {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The first click has no nickname, and the second has a nickname but no sex. Each is
        // refused with its own toast, hence at least two toasts and no start.
        regist.findViewById(R.id.regist_next_btn).performClick();
        type(regist, R.id.regist_nickname_et, "Ann");
        regist.findViewById(R.id.regist_next_btn).performClick();
        assertNull(next(regist));
        assertTrue(ShadowToast.shownToastCount() >= 2);
    }

    @Test
    public void refusedSmsCodeLetsTheUserAskAgain() throws Exception {
        Activity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.findpass_loginname_et, "13800000000");
        find.findViewById(R.id.findpass_yzm_btn).performClick();
        // The countdown layout is shown at once on click. No reply is prepared, so the refusal
        // later hides it again and re-enables the button.
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpass_time_ly).getVisibility());
        waitFor(() -> find.findViewById(R.id.findpass_yzm_btn).isEnabled()); // the server refuses
        assertEquals(View.GONE, find.findViewById(R.id.findpass_time_ly).getVisibility());
    }

    @Test
    public void phoneBindingChecksItsInput() throws Exception {
        User me = logIn(7);
        Activity phone = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
        type(phone, R.id.phone_bound_phone_edt, "138-0000");
        // "138-0000" has a dash and is too short, so the code request is refused locally.
        phone.findViewById(R.id.phone_bound_verification_btn).performClick(); // not all digits
        type(phone, R.id.phone_bound_phone_edt, "13800000000");
        type(phone, R.id.phone_bound_password_edt, "secret");
        phone.findViewById(R.id.phone_bound_complete_btn).performClick(); // no code
        assertTrue(ShadowToast.shownToastCount() >= 2);
        // Both refusals happen before any network use: no request was recorded.
        assertTrue(requests.isEmpty());

        // an account whose phone is bound already needs no code
        me.setPhoneBindType(1);
        Activity rebind = Robolectric.buildActivity(PhoneBoundActivity.class).setup().get();
        // With phone bind type 1 the verification row is hidden, and phone plus password alone
        // send the one request.
        assertEquals(View.GONE, rebind.findViewById(R.id.phone_bound_verification_ll).getVisibility());
        type(rebind, R.id.phone_bound_phone_edt, "13800000000");
        type(rebind, R.id.phone_bound_password_edt, "secret");
        rebind.findViewById(R.id.phone_bound_complete_btn).performClick();
        awaitRequests(1);
    }

    @Test
    public void invitationCodeAfterRegistrationCanBeSkippedButNotLeft() {
        logIn(7);
        // A boolean extra set to true opens the screen in its after-registration mode.
        Intent afterRegistration = new Intent(RuntimeEnvironment.getApplication(), BindInvitationCodeActivity.class)
                .putExtra(StringDecoder.decode(""), true);
        Activity bind = Robolectric.buildActivity(BindInvitationCodeActivity.class, afterRegistration).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.bind_invitation_code_back_ly).getVisibility());
        // onKeyDown returns true for back without finishing, so the key is swallowed and the user
        // stays on the screen.
        assertTrue(bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(bind.isFinishing());
        bind.findViewById(R.id.bind_invitation_code_skip_tv).performClick();
        // Skipping goes on to DateListActivity instead of returning to the previous screen.
        assertEquals(DateListActivity.class.getName(), next(bind));
    }
}
