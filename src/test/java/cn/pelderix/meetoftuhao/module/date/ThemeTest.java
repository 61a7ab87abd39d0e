/*
 * Exercises the date-theme screens under Robolectric: the catalogue, a theme's detail with its
 * want-to-go toggle, a single theme's list and the list of interested users. Screens receive the
 * theme id as a string extra built by withId, and rows are reached past any list headers by
 * firstRow. The detail tests share openDetail, which waits for both the load request and the
 * off-main-thread parse before returning. The toggle tests show the server's answer deciding the
 * shown count and the result extra handed back on leaving. The last test follows sharing a theme
 * with an interested user through the dialog into the IM's stored messages.
 */
package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.view.ShareMessageDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.CacheStore;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The theme catalogue, a theme's detail, a single theme's hot places and the users interested in a theme. */
public class ThemeTest extends DateTestBase {

    private static Intent withId(Class<?> screen, String id) {
        // The id is always put as a String, matching how the catalogue test reads it back with
        // getStringExtra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(StringDecoder.decode(""), id);
    }

    /** The list's first row (after the list's headers). */
    private static View firstRow(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // getChildAt counts laid-out children, so adding the header count skips header views; with
        // one header the first data row is child 1.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void catalogueOpensATheme() throws Exception {
        enter(7);
        answer("{\"\":[{\"\":5}]}");
        Activity a = Robolectric.buildActivity(DateThemeListActivity.class).setup().get();
        awaitRequests(1);
        // The row's click is handled through the main looper, which is idled before the started
        // intent is read.
        firstRow(a, R.id.date_lv).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The numeric 5 from the answered row reaches the detail screen as the string "5".
        assertEquals("5", next.getStringExtra(StringDecoder.decode("")));
    }

    private DateThemeDetailActivity openDetail() throws Exception {
        enter(7);
        answer("{\"\":[{\"\":[]}]}"); // the theme, its want-go users and its sections under the one key
        DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, withId(DateThemeDetailActivity.class, "5")).setup().get();
        awaitRequests(1);
        // The load request can finish before the fields are filled, so awaiting requests alone is
        // not enough; the title text being non-empty marks the parse as done.
        waitFor(() -> ((TextView) a.findViewById(R.id.yh_theme_detail_top_tx)).length() > 0); // parsed off the main thread
        return a;
    }

    @Test
    public void themeDetailShowsThePlace() throws Exception {
        DateThemeDetailActivity a = openDetail();
        assertEquals("[{\"\":[]}]", ((TextView) a.findViewById(R.id.yh_theme_detail_top_tx)).getText().toString());
        // The want count starts at 1, which the toggle tests below move to 2 and back.
        assertEquals("1", ((TextView) a.findViewById(R.id.yh_theme_detail_header_want_num_tx)).getText().toString());
    }

    @Test
    public void cachedThemeWithoutLatitudeHidesTheMap() throws Exception {
        enter(7);
        DateThemeDetail cached = new DateThemeDetail();
        cached.setLongitude(116.4); // a place known by its longitude only
        // Nothing is answered and no request is awaited, so the map button's state comes from the
        // cached detail read during setup.
        CacheStore.put("5", cached); // as a former visit stored it: the hidden prefix and the theme's id
        DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, withId(DateThemeDetailActivity.class, "5")).setup().get();
        // With a longitude but no latitude set, the map button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
    }

    @Test
    public void wantToGoAddsMe() throws Exception {
        DateThemeDetailActivity a = openDetail();
        // This answer is queued for the toggle request, the second of the test.
        answer("{\"\":0}");
        a.findViewById(R.id.yh_theme_detail_header_want_img).performClick();
        awaitRequests(2);
        assertEquals("2", ((TextView) a.findViewById(R.id.yh_theme_detail_header_want_num_tx)).getText().toString());
        a.findViewById(R.id.yh_theme_detail_back_ly).performClick();
        // Leaving through the back area sets a result whose flag is true after a successful add;
        // the default false in the call makes the check fail if the extra is absent.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(StringDecoder.decode(""), false));
    }

    @Test
    public void wantingAgainTakesMeOff() throws Exception {
        DateThemeDetailActivity a = openDetail();
        answer("{\"\":0}");
        a.findViewById(R.id.yh_theme_detail_header_want_img).performClick();
        awaitRequests(2);
        // The second click uses the same queued answer and makes the third request, taking the
        // count back from 2 to 1.
        a.findViewById(R.id.yh_theme_detail_header_want_img).performClick();
        awaitRequests(3);
        assertEquals("1", ((TextView) a.findViewById(R.id.yh_theme_detail_header_want_num_tx)).getText().toString());
        a.findViewById(R.id.yh_theme_detail_back_ly).performClick();
        // The default true here makes the check fail if the extra is missing, so it passes only if
        // the screen returns an explicit false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra(StringDecoder.decode(""), true));
    }

    @Test
    public void refusedToggleKeepsTheCount() throws Exception {
        DateThemeDetailActivity a = openDetail();
        // This answer differs from the one in wantToGoAddsMe only in 1 versus 0, and with it the
        // count stays at 1 after the request.
        answer("{\"\":1}");
        a.findViewById(R.id.yh_theme_detail_header_want_img).performClick();
        awaitRequests(2);
        assertEquals("1", ((TextView) a.findViewById(R.id.yh_theme_detail_header_want_num_tx)).getText().toString());
    }

    @Test
    public void startADateHereAndSeeWhoWantsToGo() throws Exception {
        DateThemeDetailActivity a = openDetail();
        // The create-date click starts its screen at once, while the want-count click needs the
        // looper idled; each getNextStartedActivity call takes the next intent off Robolectric's
        // queue, so the two checks see their own intents.
        a.findViewById(R.id.yh_theme_detail_create_date_rl).performClick();
        assertEquals(CreateDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.yh_theme_detail_header_want_num_tx).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(InterestListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleThemeHotPlacesAreAskedForByAHiddenPageName() throws Exception {
        enter(7);
        // the list asks for its first page by the adapter's page name, which is hidden (empty), and the theme's list reads it as a number
        NumberFormatException e = assertThrows(NumberFormatException.class, () -> {
            Robolectric.buildActivity(SingleThemeActivity.class, withId(SingleThemeActivity.class, "5")).setup();
            // The condition never holds, so the block can only end by throwing, and assertThrows
            // requires that throw to be a NumberFormatException.
            waitFor(() -> false);
        });
        assertTrue(e.getMessage().contains("\"\""));
    }

    @Test
    public void interestedUserGetsTheThemeShared() throws Exception {
        // The user is entered with an IM token and the IM listeners are set up before the list
        // opens, so the share can send a message.
        enter(7).setRongToken("7");
        MyApplication.initRongListeners();
        Prefs.putString(StringDecoder.decode(""), "5"); // the theme's id the theme screen stores
        answer("{\"\":[{\"\":9}]}");
        // The answered row carries user 9, which is the conversation target queried at the end.
        Activity a = Robolectric.buildActivity(InterestListActivity.class).setup().get();
        awaitRequests(1);
        Prefs.putString(StringDecoder.decode(""), "5"); // the theme's image and text (their key is hidden and meets the IM's counters')
        firstRow(a, R.id.yh_date_theme_interest_lv).findViewById(R.id.date_interest_item_share_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareMessageDialog);
        ((ShareMessageDialog) d).confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        final List<Message> sent = new ArrayList<Message>();
        // The last message of the private conversation with user 9 is read back through the IM
        // client's callback.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "9", 1, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> m) { sent.addAll(m); }
            public void onError(RongIMClient.ErrorCode e) { }
        });
        // sent is read right after the call, so the check relies on onSuccess having run by then;
        // the message must be a rich-content one.
        assertTrue(sent.get(0).getContent() instanceof RichContentMessage);
    }
}
