/*
 * Robolectric tests cover the profile editor. openEditor logs in as user 7, sets a nickname,
 * builds the activity and waits for the one request sent during creation. Inline rows switch to an
 * EditText when clicked and copy the text back when focus leaves. Field rows open dialogs whose
 * choices fill the row and hide its hint. Leaving with changes asks for confirmation and sends a
 * save, while leaving unchanged finishes at once. The avatar path is followed from the camera
 * result to the crop intent, using a crop activity registered in the shadow package manager.
 */
package cn.pelderix.meetoftuhao.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile: the inline text fields, the field dialogs, and saving. */
public class ProfileEditorTest extends AppTestBase {

    @After
    public void forgetTheCities() {
        // Removes the city entry that fieldDialogsFillTheirRows puts into the map this call
        // returns, since that map is shared and the next test would otherwise see it.
        MyApplication.loadCategoryMapFromAssets().remove(StringDecoder.decode(""));
    }

    private Activity openEditor() throws Exception {
        User me = logIn(7);
        // The nickname is set on the logged-in user before the editor is built, so the editor's
        // creation reads it.
        me.setNickname("Ann");
        Activity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
        // Waiting here keeps that request out of what each test triggers itself: in
        // editedProfileIsSavedOnLeaving, 2 requests means this one plus the save.
        awaitRequests(1); // the birthday preset
        return editor;
    }

    @Test
    public void editedProfileIsSavedOnLeaving() throws Exception {
        Activity editor = openEditor();
        // Clicking the row switches it to its editable field.
        editor.findViewById(R.id.personaldetail_editor_interest_rl).performClick();
        ((EditText) editor.findViewById(R.id.personaldetail_editor_interest_edt)).setText("tennis");
        editor.findViewById(R.id.personaldetail_editor_ll).performClick(); // the field loses focus
        // Focus leaving the field copies its text into the row's TextView.
        assertEquals("tennis", ((TextView) editor.findViewById(R.id.personaldetail_editor_interest_text)).getText().toString());

        // A field has changed, so going back asks for confirmation instead of finishing.
        editor.findViewById(R.id.personaldetails_back_ly).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The save reply is set before the confirm click, because the confirm click sends it.
        answer("{\"\":{\"\":7}}");
        confirm.findViewById(R.id.date_choice_dialog_confirm_btn).performClick();
        waitFor(editor::isFinishing);
        // 2 requests: the one sent while opening plus the save.
        assertEquals(2, requests.size());
    }

    @Test
    public void unchangedProfileLeavesWithoutAsking() throws Exception {
        Activity editor = openEditor();
        editor.findViewById(R.id.personaldetails_back_ly).performClick();
        // With nothing changed, back finishes at once, with no dialog and no request.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void fieldDialogsFillTheirRows() throws Exception {
        Activity editor = openEditor();
        editor.findViewById(R.id.personaldetail_editor_maritalstatus_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll).performClick();
        // Picking an option fills the row and hides its hint text.
        assertEquals(View.GONE, editor.findViewById(R.id.personaldetail_editor_maritalstatushint_text).getVisibility());

        editor.findViewById(R.id.personaldetail_editor_piont_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.personaldetail_editor_pionthint_text).getVisibility());

        editor.findViewById(R.id.personaldetail_editor_heightweight_rl).performClick();
        Dialog hw = ShadowDialog.getLatestDialog();
        ((EditText) hw.findViewById(R.id.personaldetail_heightdialog_edt)).setText("170");
        ((EditText) hw.findViewById(R.id.personaldetail_weightdialog_edt)).setText("55");
        hw.findViewById(R.id.personaldetail_heightweightdialog_true_btn).performClick();
        // The dialog's "170" and "55" are shown parsed as floats, "170.0" and "55.0".
        assertEquals("170.0", ((TextView) editor.findViewById(R.id.personaldetail_editor_height_text)).getText().toString());
        assertEquals("55.0", ((TextView) editor.findViewById(R.id.personaldetail_editor_weight_text)).getText().toString());

        editor.findViewById(R.id.personaldetail_editor_birthday_rl).performClick();
        // Confirming with the dialog's preset date still fills the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_birthdaydialog_true_btn).performClick();
        assertFalse(((TextView) editor.findViewById(R.id.personaldetail_editor_birthday_text)).getText().toString().isEmpty());

        // the cities the city data file (its name is hidden) holds for the first province (all names hidden)
        MyApplication.loadCategoryMapFromAssets().put(StringDecoder.decode(""), new String[]{"Hangzhou"});
        editor.findViewById(R.id.personaldetail_editor_hometown_rl).performClick();
        // With the one-city array in place, the dialog's default choice confirms as "Hangzhou".
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        assertEquals("Hangzhou", ((TextView) editor.findViewById(R.id.personaldetail_editor_hometown_text)).getText().toString());
    }

    @Test
    public void avatarPhotoGoesToCropping() throws Exception {
        Activity editor = openEditor();
        // This crop component exists only in the shadow package manager.
        ComponentName cropApp = new ComponentName("com.example.crop", "com.example.crop.Crop");
        // The filter takes file data of any type, so the editor's crop intent has an activity to
        // resolve to.
        IntentFilter crop = new IntentFilter(StringDecoder.decode(""));
        crop.addDataScheme("file");
        crop.addDataType("*/*");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(cropApp, crop);

        editor.findViewById(R.id.personaldetail_editor_head_rl).performClick();
        // The photograph option starts the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_headdialog_photograph_rl).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        // Returning RESULT_OK to the camera request with an empty intent makes the editor start
        // cropping next.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent cropping = shadowOf(editor).getNextStartedActivity();
        // The crop intent carries the photo as a file: URI.
        assertEquals("file", cropping.getData().getScheme());
        // the cropped file's place travels in an extra under a hidden key: the upload can't follow here
    }
}
