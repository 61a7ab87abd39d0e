/*
 * Robolectric tests for the date hall, DateListActivity. The screen holds a date list fragment and
 * a topics fragment, a filter panel with type and city pickers, and a daily sign-in dialog.
 * Members who are also special users see a web page fragment instead of the date list. The open
 * helper stores a city, builds the activity, and waits for the three requests made at startup. The
 * activity's controller is kept in a field, so a test can pause and resume it, or reach the
 * activity after setup has thrown. Answers queued before an action decide what the screen does. A
 * response code of 2 on the sign-in shows no dialog. With nothing queued, every request is
 * refused.
 */
package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateWebFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateTopicsFragment;
import cn.pelderix.meetoftuhao.module.date.view.OptionDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.LocationDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The date hall tab: its two lists, the filter panel, the daily sign-in and its buttons. */
public class DateHallTest extends DateTestBase {

    /**
     * Set before setup runs, so hall.get() still reaches the activity when setup throws partway
     * through.
     */
    private ActivityController<DateListActivity> hall;

    /**
     * Stores a city first, so the hall loads at once rather than asking for one. Returns after the
     * three startup requests.
     */
    private DateListActivity open() throws Exception {
        Prefs.putString(StringDecoder.decode(""), "1"); // the city the location dialog stores
        hall = Robolectric.buildActivity(DateListActivity.class);
        hall.setup();
        awaitRequests(3);
        return hall.get();
    }

    /**
     * Returns the first attached fragment of the given class. It returns null when none is
     * attached, which tests use to check that a fragment is absent.
     */
    private static <T> T fragment(DateListActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    @Test
    public void hallLoadsTheCitysDatesAndTopics() throws Exception {
        enter(7);
        // An empty list makes the date list show its empty-state text.
        answer("{\"\":[]}");
        DateListActivity a = open();
        DateListFragment dates = fragment(a, DateListFragment.class);
        assertNotNull(fragment(a, DateTopicsFragment.class));
        assertEquals(View.VISIBLE, dates.getView().findViewById(R.id.date_lv_nullTx).getVisibility());
    }

    @Test
    public void cityDateRowIsDrawnUpToItsHiddenColour() throws Exception {
        enter(7);
        answer("{\"\":[{\"\":{}}]}"); // one date, its user under the same key
        // the row's address colour is hidden (empty): drawing the row stops there, past its video flag and its text
        StackTraceElement[] at = assertThrows(StringIndexOutOfBoundsException.class, this::open).getStackTrace();
        int i = 0;
        while (!at[i].getMethodName().equals("parseColor"))
            i++;
        assertEquals(DateListAdapter.class.getName() + ".getView", at[i + 1].getClassName() + "." + at[i + 1].getMethodName());
    }

    @Test
    public void applyingToACityDateSendsTheRequest() throws Exception {
        enter(7);
        answer("{\"\":[{\"\":{}}]}");
        assertThrows(StringIndexOutOfBoundsException.class, this::open); // the row's hidden colour, as above
        // open threw before its own wait, so the three startup requests are waited for here
        // instead.
        awaitRequests(3);
        DateListFragment dates = fragment(hall.get(), DateListFragment.class);
        answer("{\"\":1}"); // the server refuses: its word is its code
        // the row's date button: the list's handler gets the row's position
        ReflectionHelpers.<Handler>getField(dates, "handler").obtainMessage(36, 0).sendToTarget();
        awaitRequests(4);
        // The toast shows the value of the refusal's answer, "1".
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicsListShowsThemes() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        DateListActivity a = open();
        answer("{\"\":[{\"\":5}]}");
        DateTopicsFragment topics = fragment(a, DateTopicsFragment.class);
        // A manual refresh makes a fourth request, which receives the one-element answer queued
        // above it.
        topics.listView.refresh();
        awaitRequests(4);
        // Header and footer views are subtracted from the adapter's count, leaving just the one
        // theme row.
        assertEquals(1, topics.listView.getAdapter().getCount() - topics.listView.getHeaderViewsCount() - topics.listView.getFooterViewsCount());
    }

    @Test
    public void typeFilterReloadsTheList() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        DateListActivity a = open();
        // The top left control opens the filter panel; its type row opens an OptionDialog.
        a.findViewById(R.id.top_segment_left_img_text_ll).performClick();
        a.findViewById(R.id.dateList_float_type_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OptionDialog);
        ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.top_segment_finish_tx).performClick();
        // Idles the main looper for 300 ms of simulated time before waiting for the fourth
        // request, the list reload.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        awaitRequests(4);
    }

    @Test
    public void cityPickerOffersTheCities() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        // The city picker reads its provinces and cities from this asset map.
        MyApplication.getFirstAssetMap().put(StringDecoder.decode(""), new String[]{"a", "b"}); // the city data file (its name is hidden)
        DateListActivity a = open();
        a.findViewById(R.id.top_segment_left_img_text_ll).performClick();
        a.findViewById(R.id.dateList_float_city_ll).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CityPickerDialog && d.isShowing());
        // The sure button closes the picker.
        d.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void dailySignInShowsTheReward() throws Exception {
        User user = enter(7);
        answer("{\"\":[]}");
        open();
        // Set after open, so only the sign-in check made by the resume below runs for a member.
        user.setVipLevel(1); // the sign-in is a member's
        answer("{\"\":{\"\":0}}");
        // Pausing and resuming runs the sign-in check again as the fourth request. Its answer
        // holds a nested code of 0, which leads to the SignDialog.
        hall.pause().resume();
        awaitRequests(4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonsOpenCreateDateAndWantGo() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        DateListActivity a = open();
        a.findViewById(R.id.datelist_publish_date_yue_rl).performClick();
        assertEquals(CreateDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.datelist_right_mywantgo).performClick();
        assertEquals(WantGoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickersOpenedOnAProvinceHandItOnWithOneOfItsCities() {
        // Both dialogs are opened on province "p" rather than on the default province's entries.
        MyApplication.getFirstAssetMap().put(StringDecoder.decode(""), new String[]{"a", "b"}); // the default province's
        MyApplication.getFirstAssetMap().put("p", new String[]{"c"});
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<String>();
        CityPickerDialog cityPicker = new CityPickerDialog(a, R.style.Dialog, "p");
        cityPicker.setCityPickerListener((province, city) -> picked.addAll(Arrays.asList(province, city)));
        cityPicker.show();
        cityPicker.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        LocationDialog location = new LocationDialog(a, R.style.Dialog, "p");
        location.setLocationDialogListener((province, city) -> picked.addAll(Arrays.asList(province, city)));
        location.show();
        location.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        // Each dialog hands on province "p" with its only city, "c", so the list holds that pair
        // twice.
        assertEquals(Arrays.asList("p", "c", "p", "c"), picked);
    }

    @Test
    public void vipSpecialUserSeesTheCityDatePage() throws Exception {
        enter(7).setVipLevel(1);
        MyApplication.userConfig.setSpecialUser(true);
        // This one answer serves every request, the sign-in included.
        answer("{\"\":2}"); // code 2 to the sign-in too: no dialog
        DateListActivity a = open();
        // A VIP special user gets the web fragment, and the date list fragment is not attached.
        assertNotNull(fragment(a, CityDateWebFragment.class));
        assertNull(fragment(a, DateListFragment.class));
    }

    @Test
    public void cityDatePageLinkNoAppOpensStaysOnThePage() throws Exception {
        enter(7).setVipLevel(1);
        MyApplication.userConfig.setSpecialUser(true);
        answer("{\"\":2}");
        DateListActivity a = open();
        WebView page = fragment(a, CityDateWebFragment.class).getView().findViewById(R.id.fragment_vip_city_date_wb);
        shadowOf(a.getApplication()).checkActivities(true); // as on a phone: a link no app takes is refused
        // The web client reports the link as handled (true), and no activity is started for it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nosuchapp://open"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signInDoneTodayShowsNoDialog() throws Exception {
        User user = enter(7);
        answer("{\"\":[]}");
        open();
        user.setVipLevel(1);
        answer("{\"\":2}"); // code 2: the sign-in date is stored, no dialog
        hall.pause().resume();
        awaitRequests(4);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignDialog);
    }

    @Test
    public void refusedListShowsTheServersWord() throws Exception {
        enter(7);
        // Nothing is queued, so each startup request is refused.
        open(); // every request refused
        assertNotNull(ShadowToast.getLatestToast());
        // When refused, the list keeps its empty-state text hidden and shows the server's message
        // as a toast.
        assertEquals(View.GONE, fragment(hall.get(), DateListFragment.class).getView().findViewById(R.id.date_lv_nullTx).getVisibility());
    }

    @Test
    public void vipCityDatePageLoadsTheUsersCityAndLeavesOnASecondBack() throws Exception {
        enter(7);
        Prefs.putString(StringDecoder.decode(""), "12"); // the city (its last letter is cut as the hidden suffix, which every text ends with)
        VipH5DateListActivity a = Robolectric.buildActivity(VipH5DateListActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.fragment_vip_city_date_wb);
        assertEquals("71", shadowOf(web).getLastLoadedUrl()); // the user id and the city after the hidden address parts
        // The first back press leaves the page open; the second one finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstVisitAsksForTheCityThenLoads() throws Exception {
        enter(7);
        // With no stored city, the hall opens a LocationDialog and holds off adding the date list
        // until a city is chosen.
        Prefs.remove(StringDecoder.decode("")); // no city chosen yet
        // the city data files (their names are hidden): a province's cities, and a city's code and province code
        MyApplication.getFirstAssetMap().put(StringDecoder.decode(""), new String[]{"a", "b"});
        // Each city maps to a city code and a province code.
        MyApplication.getSecondAssetMap().put("a", new String[]{"10", "11"});
        MyApplication.getSecondAssetMap().put("b", new String[]{"10", "11"});
        answer("{\"\":[]}");
        DateListActivity a = Robolectric.buildActivity(DateListActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LocationDialog);
        assertNull(fragment(a, DateListFragment.class));
        // Confirming the dialog stores the city and starts the loads. After that the date list
        // fragment is attached and the city setting is no longer null.
        d.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        awaitRequests(4); // the account, the heartbeat with the city, and the two lists
        assertNotNull(fragment(a, DateListFragment.class));
        assertNotNull(Prefs.getString(StringDecoder.decode("")));
    }
}
