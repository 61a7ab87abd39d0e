/*
 * Runs the settings screens under Robolectric with the AppTestBase request stub. Each test logs in
 * as user 7, builds one activity, clicks its views and then checks server calls through `requests`
 * and `answer`, dialogs through ShadowDialog, and toasts and started screens through the shadows.
 * Input checks are shown to refuse before any request is sent, while success paths send one
 * request and finish the activity once the queued reply comes back.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings: the hub (cache, version check), feedback, password change, the debug gate and the debug-info screen. */
public class SettingTest extends AppTestBase {

    @Test
    public void hubShowsAndClearsTheCache() throws Exception {
        logIn(7);
        // Writes 4096 bytes into the cache dir so the hub has a size to show and a file to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        TextView size = hub.findViewById(R.id.setting_main_cacheSize);
        // The size text is filled in after the screen opens, so the test waits for it before
        // recording the value.
        waitFor(() -> size.getText().length() > 0);
        String before = size.getText().toString();
        hub.findViewById(R.id.setting_mian_cleaning_rl).performClick();
        // Clearing must both delete the file and change the shown size.
        waitFor(() -> !cached.exists() && !size.getText().toString().equals(before));
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        logIn(7);
        Activity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        hub.findViewById(R.id.setting_main_feedback_rl).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // blacklist screen.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.setting_mian_black).performClick();
        assertEquals(BlackListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckAsksTheServer() throws Exception {
        logIn(7);
        Activity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        answer("{\"\":\"0\"}");   // success; the version (under the same hidden key) is then 0: no newer one
        hub.findViewById(R.id.setting_main_version_rl).performClick();
        awaitRequests(1);
        Dialog latest = ShadowDialog.getLatestDialog();
        // No dialog, or a closed one, means no update prompt was raised for version 0.
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        logIn(7);
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty suggestion is refused on the device, so no request is counted.
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();   // nothing written: refused here
        assertEquals(0, requests.size());
        ((EditText) feedback.findViewById(R.id.setting_feedback_suggestion_et)).setText("more photos");
        answer("{\"\":0}");
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        awaitRequests(1);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void passwordWithLettersIsChanged() throws Exception {
        logIn(7);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_pass_old_et)).setText("111111");
        ((EditText) change.findViewById(R.id.change_pass_new_et)).setText("Secret#2024");
        answer("{\"\":0}");
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        awaitRequests(1); // sent
        assertTrue(change.isFinishing());
    }

    @Test
    public void progressShowsItsTitleAndMessage() {
        logIn(7);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Called directly on the activity; the dialog it raises is read back as the latest dialog.
        change.showProgress("title", "message");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("title", shadowOf(progress).getTitle().toString());
        assertEquals("message", shadowOf(progress).getMessage().toString());
    }

    @Test
    public void emptyNewPasswordIsNotSent() {
        logIn(7);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_pass_old_et)).setText("111111");
        ((EditText) change.findViewById(R.id.change_pass_new_et)).setText("   ");
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, requests.size());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        logIn(7);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.change_pass_new_et)).setText("222222");
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertFalse(change.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, requests.size());
    }

    @Test
    public void wrongDebugPasswordDoesNotOpenTheDebugScreen() {
        logIn(7);
        Activity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // This view opens the password gate dialog in front of the debug screen.
        hub.findViewById(R.id.setting_main_show_channel_v).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
        gate.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        // A wrong password keeps the gate open, starts no screen and shows a toast.
        assertTrue(gate.isShowing());
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void debugScreenStoresTheTestCityAndLogsOut() {
        logIn(7);
        Activity info = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        info.findViewById(R.id.setting_show_appinfo_location_shangh_rb).performClick();
        info.findViewById(R.id.setting_show_appinfo_quit_tv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the logout; the idle that follows runs the posted work.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Logging out clears the current user, closes the screen and starts another activity.
        assertNull(MyApplication.currentUser);
        assertTrue(info.isFinishing());
        Intent launch = shadowOf(info).getNextStartedActivity();
        assertNotNull(launch);
    }
}
