/*
 * Robolectric tests for the date-creation form, CreateDateActivity, and the screens it leads to.
 * These are the free and the paid publishing paths, the photo chosen from the camera, the place
 * picker MapActivity, the theme place viewer DateMapActivity, and the pay-to-publish screen. The
 * open helper sets the user's free-date limit before building the form. With a limit of -1 the
 * issue button sends the date and moves on to the detail screen. With a limit of 0 it sends
 * nothing: it keeps the date in CacheStore and starts ChargeCreateDateActivity. Several tests read
 * that kept date back to check what the form put into it.
 */
package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;


import frame.util.CacheStore;
import frame.util.Prefs;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Creating a date: its form, the free and the over-quota publishing, the photo, and the two map screens. */
public class CreateDateTest extends DateTestBase {

    /**
     * Builds the form for user 7 with invitation state 1 and the given free limit. The tests here
     * pass -1 to publish straight away, or 0 to be sent to payment.
     */
    private CreateDateActivity open(int freeLimit) {
        enter(7).setInvitationState(1);
        MyApplication.userConfig.setFreeCount(freeLimit);
        // The form is told nothing about a place, so the address button opens the map picker
        // rather than the theme place viewer.
        Prefs.remove(StringDecoder.decode("")); // no place handed on by a theme (the hall's publish button clears it)
        CreateDateActivity a = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
        // The form opens with a dialog already showing. Closing it lets later clicks reach the
        // form, and it means the latest dialog afterwards is one the test opened itself.
        ShadowDialog.getLatestDialog().dismiss(); // the type picker the form opens with
        return a;
    }

    /** Fills the form as the user does; the type's name is hidden (empty), so its field gets the text the chosen name would give. */
    private static void fill(Activity a) {
        ((EditText) a.findViewById(R.id.createdate_dateType_et)).setText("t");
        ((EditText) a.findViewById(R.id.createdate_theme_et)).setText("dinner");
        ((EditText) a.findViewById(R.id.createdate_address_et)).setText("here");
    }

    @Test
    public void createAndPublishWithinTheFreeQuota() throws Exception {
        // A limit of -1 puts this publish within the free quota.
        CreateDateActivity a = open(-1);
        fill(a);
        answer("{\"\":0}");
        a.findViewById(R.id.createdate_issue_btn).performClick();
        // Only one request is made: the date itself, with no photo upload before it.
        awaitRequests(1);
        assertEquals(DetailTestActivitiy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The created count goes from 0 to 1 after one publish.
        assertEquals(1, MyApplication.userConfig.getCreatedDateCount());
    }

    @Test
    public void createWithPhotoUploadsItFirst() throws Exception {
        CreateDateActivity a = open(-1);
        fill(a);
        // The upload area opens a dialog; its photograph row starts the camera for a result.
        a.findViewById(R.id.yh_createdate_upload_pic_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_headdialog_photograph_rl).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // An OK camera result with an empty intent moves the form on to the SelectImgActivity
        // confirm screen. That screen carries the picture's path as an extra.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectImgActivity.class.getName(), confirm.getComponent().getClassName());
        File photo = new File(confirm.getStringExtra(StringDecoder.decode(""))); // the camera's picture
        // Makes a real, empty file at that path, so an actual file exists when the picture is
        // uploaded.
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        // Returns the path from the confirm screen, so the form now holds a picture to upload when
        // the date is published.
        shadowOf(a).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra(StringDecoder.decode(""), photo.getPath()));
        answer("{\"\":0}");
        a.findViewById(R.id.createdate_issue_btn).performClick();
        awaitRequests(2); // the photo, then the date
        assertEquals(DetailTestActivitiy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoTakenWhileTheFormWasRecreatedGoesOnToConfirm() throws Exception {
        enter(7).setInvitationState(1);
        ActivityController<CreateDateActivity> c = Robolectric.buildActivity(CreateDateActivity.class).setup();
        c.get().findViewById(R.id.yh_createdate_upload_pic_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_headdialog_photograph_rl).performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        c.recreate(); // the system drops the form while the camera is in front
        // The result goes to the new instance the recreation produced. That instance still moves
        // on to the confirm screen, so the pending camera step survives the recreation.
        shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(SelectImgActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateWithoutTypeIsRefused() throws Exception {
        CreateDateActivity a = open(-1);
        fill(a);
        ((EditText) a.findViewById(R.id.createdate_dateType_et)).setText("");
        a.findViewById(R.id.createdate_issue_btn).performClick();
        // Gives any background request time to show up before the test asserts that none was made.
        Thread.sleep(200);
        assertTrue(requests.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void overTheFreeQuotaTheDateWaitsForPayment() throws Exception {
        // A free limit of 0 puts this publish over the quota.
        CreateDateActivity a = open(0);
        fill(a);
        // The two choices come back out as payType 0 and byCar 1 in the kept date.
        a.findViewById(R.id.createdate_paytypeMe_tx).performClick(); // I pay
        a.findViewById(R.id.createdate_bycar_tx).performClick(); // bring a friend
        a.findViewById(R.id.createdate_issue_btn).performClick();
        assertEquals(ChargeCreateDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        CreateDate kept = new CacheStore<CreateDate>().get(StringDecoder.decode(""));
        assertEquals(0, kept.payType);
        assertEquals(1, kept.byCar);
        assertEquals("dinner", kept.title);
        // No request goes out, because the date waits for payment.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void dateAndTimeSlotGiveTheTimeType() throws Exception {
        // With a limit of 0, each issue click keeps the date in the cache without sending it, so
        // its timeType can be read back.
        CreateDateActivity a = open(0);
        fill(a);
        // the first date choice is type 2 whatever the slot
        a.findViewById(R.id.createdate_issue_btn).performClick();
        assertEquals(2, new CacheStore<CreateDate>().get(StringDecoder.decode("")).timeType);
        // a later day and the second slot is type 4
        a.findViewById(R.id.createdate_date_btn).performClick();
        // Index 2 of the date list is a later day than the first choice.
        pick(R.id.date_createdate_date_listview, 2);
        a.findViewById(R.id.createdate_time_btn).performClick();
        pick(R.id.date_createdate_time_item_listview, 2); // the list's first row is its title
        a.findViewById(R.id.createdate_issue_btn).performClick();
        // A later day with the second slot gives 4, where the first date choice gave 2.
        assertEquals(4, new CacheStore<CreateDate>().get(StringDecoder.decode("")).timeType);
    }

    /**
     * Clicks a row in a list inside the latest dialog. idleMainLooper runs first so the list has
     * laid out its rows before getChildAt is called.
     */
    private static void pick(int listId, int index) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
        ShadowLooper.idleMainLooper();
        list.getChildAt(index).findViewById(R.id.createdate_item_time_ly).performClick();
    }

    @Test
    public void pickAPlaceOnTheMap() throws Exception {
        CreateDateActivity a = open(-1);
        // With no theme place stored, the address button starts MapActivity for a result.
        a.findViewById(R.id.createdate_address_btn).performClick();
        Intent mapIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // A fix time is set on the location as well as its position, before it is given to the
        // location manager.
        here.setTime(1);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The last known GPS location is set before MapActivity is built, so the map has a fix
        // when it starts. With that fix, the nearby list is expected to have rows.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView around = (ListView) map.findViewById(R.id.date_map_around_listview);
        assertTrue(around.getAdapter().getCount() > 0);
        around.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // With a row picked, the OK button ends the map with RESULT_OK. Its result intent is then
        // passed back to the form as the map's answer.
        map.findViewById(R.id.date_map_ok_ly).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(a).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // the place's name, latitude and longitude share one hidden key: the field gets the last of them
        assertEquals("121.5", ((EditText) a.findViewById(R.id.createdate_address_et)).getText().toString().substring(0, 5));
    }

    @Test
    public void keywordSearchBeforeAnyFixAsksForALocation() throws Exception {
        // No last known location is set, unlike in the place-picking test.
        enter(7);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get(); // no location known
        map.findViewById(R.id.date_map_search_ly).performClick();
        ((EditText) map.findViewById(R.id.date_map_searchpage_et)).setText("cafe");
        map.findViewById(R.id.date_map_searchpage_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        // A keyword search made before any fix gives a toast instead of results.
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        map.findViewById(R.id.date_map_ok_ly).performClick(); // nothing picked: stays
        assertFalse(map.isFinishing());
    }

    @Test
    public void aThemesPlaceShowsOnTheMap() throws Exception {
        enter(7).setInvitationState(1);
        // With a theme place stored, the address button starts DateMapActivity as a plain start,
        // not as a request for a result.
        Prefs.putString(StringDecoder.decode(""), "1"); // the place a theme hands on: its id, name, position and type index
        CreateDateActivity a = Robolectric.buildActivity(CreateDateActivity.class).setup().get();
        a.findViewById(R.id.createdate_address_btn).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(DateMapActivity.class.getName(), show.getComponent().getClassName());
        DateMapActivity m = Robolectric.buildActivity(DateMapActivity.class, show).setup().get();
        assertFalse(m.isFinishing()); // the map shows the place with its marker
    }

    @Test
    public void payToPublishReadsTheDateAndItsCoverUnderOneHiddenKey() throws Exception {
        CreateDateActivity a = open(0);
        fill(a);
        a.findViewById(R.id.createdate_issue_btn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        // the kept date and the kept cover share the hidden cache key: the cover read back is the date
        assertThrows(ClassCastException.class, () -> Robolectric.buildActivity(ChargeCreateDateActivity.class, pay).create());
    }

    @Test
    public void payToPublishShowsThePriceAndTheShortBalance() throws Exception {
        enter(7).setCoins(0);
        MyApplication.userConfig.setPrice(5);
        CacheStore.remove(StringDecoder.decode("")); // nothing kept
        // Built without an intent, the screen takes the price from userConfig.
        Activity a = Robolectric.buildActivity(ChargeCreateDateActivity.class).setup().get();
        assertEquals("5", ((TextView) a.findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx)).getText().toString());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.yh_date_charge_createdate_balance_low_tx).getVisibility());
    }
}
