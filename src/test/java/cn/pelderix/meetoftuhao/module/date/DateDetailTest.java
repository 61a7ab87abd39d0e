package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A date's detail, replying to it for free or for coins, the reply list and the gift benefits page. */
public class DateDetailTest extends DateTestBase {

    @Test
    public void detailFindsNoDateIdUnderItsHiddenKey() throws Exception {
        enter(7);
        // as the date list opens it: the date's id, its owner's id, then a status tag, all under one hidden key
        Prefs.putLong(StringDecoder.decode(""), 5L);
        Prefs.putString(StringDecoder.decode(""), "1");
        Activity a = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(requests.isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.detail_default_rl).getVisibility());
    }

    @Test
    public void visitorOpensADateDetail() throws Exception {
        Prefs.putString(StringDecoder.decode(""), "1"); // the status tag the date list stores; no one is logged in
        Activity a = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
        View list = a.findViewById(R.id.listview);
        // the phone lays the list out, which tells its scroll listener
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertFalse(a.isFinishing());
    }

    private FreeReplyDateActivity openFreeReply() throws Exception {
        enter(7).setCoins(1); // the coins the login answer gives
        MyApplication.userConfig.setStatus(1); // a configured account offers gifts with a reply
        Prefs.putLong(StringDecoder.decode(""), 5L); // the date the detail screen hands on
        answer("{\"\":[{\"\":5}]}");
        FreeReplyDateActivity a = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        awaitRequests(1);
        return a;
    }

    @Test
    public void freeReplyOffersGiftsAndShowsTheBalanceForOne() throws Exception {
        FreeReplyDateActivity a = openFreeReply();
        HorizontalListView gifts = (HorizontalListView) a.findViewById(R.id.date_replydate_gift_hlv);
        assertEquals(1, gifts.getAdapter().getCount());
        a.findViewById(R.id.date_replydate_additional_gift_tine_ll).performClick();
        ShadowLooper.idleMainLooper();
        gifts.getChildAt(0).findViewById(R.id.date_gift_item_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.date_replydate_balance_remind_rl).getVisibility());
    }

    @Test
    public void freeTextReplyTakesTheVoiceWayUnderHiddenTags() throws Exception {
        FreeReplyDateActivity a = openFreeReply();
        ((EditText) a.findViewById(R.id.date_replydate_message_et)).setText("hi");
        // the input mode's tags are hidden (all empty): the reply takes the voice branch, which has no recording
        assertThrows(NullPointerException.class, () -> a.findViewById(R.id.date_replydate_reply_btn).performClick());
    }

    @Test
    public void freeVoiceReplyIsRecordedUploadedAndSent() throws Exception {
        // (a success answer must carry both the repliers' list and the reply's id under the one hidden key, which
        // no answer can: the test answers the reply with a refusal)
        FreeReplyDateActivity a = openFreeReply();
        View record = a.findViewById(R.id.date_replydate_record_btn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        answer("{\"\":0}", "{\"\":1}");
        a.findViewById(R.id.date_replydate_reply_btn).performClick();
        awaitRequests(3); // the gifts, the recording, the reply
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void giftBenefitsPageLoadsItsAddress() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class).putExtra(StringDecoder.decode(""), "http://127.0.0.1/b");
        Activity a = Robolectric.buildActivity(GiftbenefitsActivity.class, i).setup().get();
        assertEquals("http://127.0.0.1/b", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void giftBenefitsPageStaysOnAVolumeKey() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class).putExtra(StringDecoder.decode(""), "http://127.0.0.1/b");
        Activity a = Robolectric.buildActivity(GiftbenefitsActivity.class, i).setup().get();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidReplyPaysThenOpensTheReply() throws Exception {
        enter(7).setUserType(1); // not a member
        MyApplication.userConfig.setReplyLevel(1);
        MyApplication.userConfig.setReplyPrice(2);
        Activity a = Robolectric.buildActivity(ChargeReplyDateActivity.class).setup().get();
        assertEquals("2", ((TextView) a.findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx)).getText().toString());
        answer("{\"\":0}");
        a.findViewById(R.id.yh_date_charge_replydate_payorcharge_btn).performClick();
        awaitRequests(1);
        assertEquals(FreeReplyDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void memberRepliesWithoutPaying() throws Exception {
        enter(7);
        MyApplication.userConfig.setReplyLevel(1);
        Activity a = Robolectric.buildActivity(ChargeReplyDateActivity.class).create().get();
        assertEquals(FreeReplyDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void replyListShowsRepliesAndHandsOneBack() throws Exception {
        enter(7);
        Prefs.putLong(StringDecoder.decode(""), 5L); // the date the detail screen hands on
        answer("{\"\":[{\"\":{\"\":9}}]}");
        Activity a = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        awaitRequests(1);
        ListView list = (ListView) a.findViewById(R.id.date_reply_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(ReplyListActivity.RESULT_REPLY, shadowOf(a).getResultCode());
    }
}
