/*
 * Records usage events with the MobclickAgent analytics client, using MyApplication.getInstance2()
 * as the context for each send. Each MobclickAgent call sits behind isTrackingAllowed, which tests
 * the static channelName against a decoded marker and against the current user's avatar text. Most
 * public methods then ask selectByState to pick one of five candidate event names from
 * MyApplication.analyticsEnabled, the current user's type and paid membership, send that name, and
 * follow it with a second, fixed name; the value-taking variants attach a one-entry map to both
 * sends. Some methods log the selected name before the gate, some send a single fixed event, and
 * two dispatchers route to private helpers according to MyApplication.alternateActivityClass. No
 * call order is required, but each result reflects MyApplication's static state at the moment of
 * the call, so events sent while currentUser is null are classed as coming from a user who is not
 * of type 1.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and its one field is channelName, so each call rereads
 * MyApplication's static user and flag fields at that moment instead of caching them here.
 */
public class AnalyticsTracker {
    /**
     * Public and non-final, so other code may reassign it; isTrackingAllowed reads the current
     * value on every call, and a reassignment changes which users are tracked from the next call
     * on.
     */
    public static String channelName = StringDecoder.decode("");
    /**
     * Gate for every send: true when channelName contains the decoded marker; otherwise true only
     * when the user's avatar text is non-empty and contains channelName. TextUtils.isEmpty runs
     * first and treats null as empty, so contains is never called on a null avatar. getUserAvatar
     * is called twice, once for each test.
     */
    private static boolean isTrackingAllowed() {
        return channelName.contains(StringDecoder.decode(""))
                || (!TextUtils.isEmpty(MyApplication.getUserAvatar())) && MyApplication.getUserAvatar().contains(channelName);
    }
    // Picks the event name from the analytics flag, the user type and the membership state
    private static String selectByState(String paidEvent, String unpaidEvent, String otherEvent, String enabledEvent, String enabledOtherEvent) {
        // Trace: with analyticsEnabled false and a non-null user of type 1 without paid
        // membership, the outer test fails, the user test passes and hasPaidMembership is false,
        // so unpaidEvent, the second argument, is returned. A null currentUser counts as not type
        // 1 and yields enabledOtherEvent or otherEvent. hasPaidMembership is consulted only on the
        // analytics-off, type-1 path, so membership never changes the result while
        // analyticsEnabled is true.
        String eventName = MyApplication.analyticsEnabled ? (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1 ? enabledEvent : enabledOtherEvent) : (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1 ? MyApplication.hasPaidMembership() ? paidEvent : unpaidEvent : otherEvent);
        return eventName;
    }
    /**
     * Sends two events per allowed call: the name selectByState picks for the current user state,
     * then a fixed name that is counted the same way for every user state, so the fixed event
     * totals all calls while the first splits them by state.
     */
    public static void trackMainEvents() {
        if (isTrackingAllowed()) {
            String mainTabEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), mainTabEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Picks one of six fixed events from a stored integer preference (1, 2 or anything else)
     * crossed with whether the current user is of type 1. Exactly one event goes out per allowed
     * call, and selectByState is not used, so analyticsEnabled and membership have no effect here.
     */
    public static void trackFilterEvents() {
        if (isTrackingAllowed()) {
            // Read from preferences on every call, so a change to the stored value takes effect on
            // the next call; any value other than 1 or 2 falls through to the last branch.
            int filterStatus = frame.util.Prefs.getInt(StringDecoder.decode(""));
            if (filterStatus == 1) {
                // A null currentUser fails this test and is counted in the else branch together
                // with users of other types; the same test is repeated in each of the three
                // branches.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1 ) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
                else
                {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
            }
            else if (filterStatus == 2) {
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1 ) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
                else
                {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
            }
            else
            {
                if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1 ) {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
                else
                {
                    MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
                }
            }
        }
    }
    /**
     * Logs the name that would be chosen before the gate, so the log line appears even when
     * isTrackingAllowed returns false. selectByState therefore runs twice per allowed call, and
     * both runs give the same name as long as MyApplication's fields are unchanged between them.
     */
    public static void trackHomeEvents() {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
        if (isTrackingAllowed()) {
            String homeTabEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), homeTabEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Passes null for the paid, other-user and analytics-on-other-user slots, so a non-null name
     * comes back only for a type-1 user who is unpaid with analytics off, or for a type-1 user
     * with analytics on. Every other state, including a null currentUser, yields null for the
     * first send.
     */
    public static void trackProfileEvents() {
        // Java string concatenation turns a null selection into the text null, so the log line
        // still prints for user states that have no name.
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingAllowed()) {
            String recommendEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), recommendEvent);
            // The fixed second event goes only to users without paid membership; hasPaidMembership
            // is called again here instead of reusing what selectByState saw, so both reads must
            // agree for the two sends to be consistent.
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        }
    }
    /**
     * Same null-slot selection and unpaid-only fixed event as trackProfileEvents, so a paid type-1
     * user with analytics off produces a null first name and no second event.
     */
    public static void trackSearchEvents() {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        }
    }

    /**
     * Follows the trackProfileEvents steps: log before the gate, send the null-slot selection,
     * then the fixed event for unpaid users only.
     */
    public static void trackListEvents() {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        }
    }

    /**
     * Also uses the null-slot selection; with analytics on, a type-1 user with paid membership
     * still gets the non-null fourth name, because membership is not consulted on that path.
     */
    public static void trackDetailEvents() {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }
        }
    }


    /**
     * Same sequence again; a user with a null currentUser and no paid membership gets a null first
     * name but still receives the fixed second event.
     */
    public static void trackChatEvents() {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null));
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
            }

        }
    }

    /**
     * Builds a one-entry parameter map from eventValue and attaches that same map to both sends.
     * eventValue goes into the map unchanged; HashMap accepts a null value, so a null argument is
     * stored as such.
     */
    public static void trackEventWithValue(String eventValue) {
        // The log joins the selected name and eventValue with a decoded string between them, and
        // runs before the gate like the other logging methods.
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + eventValue);
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
            }
        }
    }

    /**
     * Follows the same steps as trackEventWithValue: log first, then, if allowed, a one-entry map
     * holding extraEventValue sent with the selected name and, for unpaid users only, with a fixed
     * name.
     */
    public static void trackEventWithExtra(String extraEventValue) {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + extraEventValue);
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), extraEventValue);
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
            }
        }
    }

    /**
     * Sends up to four events that share one map: the base selected name, the same selection with
     * index appended, and, for users without paid membership, a fixed name and that fixed name
     * with index appended. Concatenation writes index in decimal, so index 3 adds the character 3
     * to each name and index -1 adds -1.
     */
    public static void trackIndexedEvent(String eventValue,int index) {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + eventValue);
        // The index is appended inside the argument strings before selection, so the null slots
        // stay null rather than becoming text, and the indexed name is null in exactly the same
        // user states as the base name.
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode("")+index, null, StringDecoder.decode("")+index, null) + StringDecoder.decode("") + eventValue);
        if (isTrackingAllowed()) {
            Map paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);

            String launchEvent =selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);

            // A separate selectByState call; only the unpaid-type-1 and analytics-on-type-1 slots
            // carry the suffix, since the other three are null.
            String launchIndexedEvent = selectByState(null, StringDecoder.decode("")+index, null, StringDecoder.decode("")+index, null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchIndexedEvent, paramMap);


            // Both unpaid-only sends reuse paramMap, so all four events carry the same eventValue
            // under the same key.
            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode("")+index, paramMap);
            }


        }
    }

    /**
     * Mirrors trackIndexedEvent step for step, with extraEventValue as the single map value and
     * the same decimal index suffix on two of the names.
     */
    public static void trackIndexedEventExtra(String extraEventValue,int index) {
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null) + StringDecoder.decode("") + extraEventValue);
        Logger.log(StringDecoder.decode(""),  StringDecoder.decode("")+ selectByState(null, StringDecoder.decode("")+index, null, StringDecoder.decode("")+index, null) + StringDecoder.decode("") + extraEventValue);
        if (isTrackingAllowed()) {
            Map paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), extraEventValue);

            String launchEvent =selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            String launchIndexedEvent = selectByState(null, StringDecoder.decode("")+index, null, StringDecoder.decode("")+index, null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchIndexedEvent, paramMap);

            if (!MyApplication.hasPaidMembership()) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
                MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode("")+index, paramMap);
            }

        }
    }

    /**
     * All five slots are filled with decoded strings rather than null, so unlike
     * trackProfileEvents no user state is handed a null selection; the fixed second event follows
     * for every user state.
     */
    public static void trackOrderEvents() {
        if (isTrackingAllowed()) {
            String orderEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), orderEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send pattern as trackOrderEvents: state-selected name first, then the fixed name,
     * both without parameters.
     */
    public static void trackPayEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Two sends per allowed call; nothing here checks membership directly, so paid and unpaid
     * users differ only through the name selectByState returns.
     */
    public static void trackRefundEvents() {
        if (isTrackingAllowed()) {
            String refundEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), refundEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; calling it twice records both events twice, as nothing in this class
     * deduplicates.
     */
    public static void trackCouponEvents() {
        if (isTrackingAllowed()) {
            String CouponEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), CouponEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }

    /**
     * Private, so reachable only through trackActivityEvents when the recorded activity class is
     * ChatFragmentActivity; it applies the tracking gate itself.
     */
    private static void trackChatRoomEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Private and reached through trackActivityEventWithValue for ChatFragmentActivity. Unlike
     * trackEventWithValue, the fixed second event here goes out for every user state, not only
     * unpaid users, and there is no log line.
     */
    private static void trackChatRoomEventWithValue(String eventValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);

            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }

    /**
     * Two sends per allowed call with all five selection slots filled, so the first name depends
     * on analyticsEnabled, user type and membership as traced in selectByState.
     */
    public static void trackMatchEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; a null currentUser is routed to the other-user slot for the first
     * event.
     */
    public static void trackInviteEvents() {
        if (isTrackingAllowed()) {
            String InviteEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), InviteEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern, without parameters and without logging.
     */
    public static void trackGiftEvents() {
        if (isTrackingAllowed()) {
            String GiftEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), GiftEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }
    /**
     * Same two-send pattern; the second, fixed name is sent even when the first depends on
     * membership.
     */
    public static void trackPhotoEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; both sends use the application instance as context.
     */
    public static void trackVideoEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern with the five filled slots.
     */
    public static void trackAudioEvents() {
        if (isTrackingAllowed()) {
            String AudioEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), AudioEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; no location data is attached, only event names.
     */
    public static void trackLocationEvents() {
        if (isTrackingAllowed()) {
            String LocationEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), LocationEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern, gated and unlogged.
     */
    public static void trackShareEvents() {
        if (isTrackingAllowed()) {
            String ShareEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), ShareEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern with all five slots filled.
     */
    public static void trackNotifyEvents() {
        if (isTrackingAllowed()) {
            String NotifyEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), NotifyEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }

    /**
     * Private; called from trackActivityEvents when the recorded class is
     * ChargeCreateDateActivity, and gated here rather than in the dispatcher.
     */
    private static void trackCreateDateEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(),  launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Private; called from trackActivityEventWithValue for ChargeCreateDateActivity, sending
     * eventValue in one map with both the selected name and the fixed name.
     */
    private static void trackCreateDateEventWithValue(String eventValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);

            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }

    /**
     * Modes 1, 2 and 3 each put one decoded key and value into the map; any other mode, such as 0
     * or 4, leaves the map empty, and both events are still sent with that empty map.
     */
    public static void trackByMode(int mode){
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            if (mode == 1){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (mode == 2){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (mode == 3){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }
    /**
     * Uses the null-slot selection but, unlike trackOptionalEvent, sends the result without a null
     * check, and its fixed second event is not limited to unpaid users.
     */
    public static void trackBannerEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Uses the null-slot selection and checks the result, so a user state that maps to null sends
     * nothing at all; there is no fixed second event.
     */
    public static void trackOptionalEvent() {
        if (isTrackingAllowed()) {
            String eventName = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            if (eventName !=null) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            }
        }
    }
    /**
     * Private; reached through trackActivityEvents for ReplyListActivity, and like
     * trackOptionalEvent it sends only when the selection is non-null.
     */
    private static void trackReplyListEvents() {
        if (isTrackingAllowed()) {
            String eventName = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            if (eventName !=null) {
                MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            }
        }
    }

    /**
     * The map is built before the null check, so it is created even when the selection is null and
     * nothing is sent.
     */
    private static void trackReplyListEventWithValue(String eventValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);
            String eventName = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);

            if (eventName !=null){
                MobclickAgent.onEvent(MyApplication.getInstance2(),  eventName, paramMap);
            }
        }
    }
    /**
     * Two sends per allowed call, all five selection slots filled.
     */
    public static void trackFeedEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send pattern as trackFeedEvents.
     */
    public static void trackRankEvents() {
        if (isTrackingAllowed()) {
            String RankEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), RankEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; the five decoded arguments passed here decide the first event.
     */
    public static void trackSignEvents() {
        if (isTrackingAllowed()) {
            String RankEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), RankEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern with its own five decoded arguments.
     */
    public static void trackTaskEvents() {
        if (isTrackingAllowed()) {
            String RankEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), RankEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Tabs 1, 2 and 3 each add one decoded entry; any other tab value sends both events with an
     * empty map.
     */
    public static void    trackByTab(int tab){
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            if (tab == 1){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (tab == 2){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (tab == 3){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }
    /**
     * Two sends per allowed call, first from selectByState, then fixed.
     */
    public static void trackWalletEvents() {
        if (isTrackingAllowed()) {
            String settingsEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), settingsEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern as trackWalletEvents.
     */
    public static void trackSettingsEvents() {
        if (isTrackingAllowed()) {
            String settingsEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), settingsEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern; no account data is attached, only event names.
     */
    public static void trackAccountEvents() {
        if (isTrackingAllowed()) {
            String settingsEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), settingsEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send pattern; if currentUser is still null when this runs, the first event uses the
     * other-user slot.
     */
    public static void trackLoginEvents() {
        if (isTrackingAllowed()) {
            String loginEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(),  loginEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Public, so callers may use it directly, and it is also the target of trackActivityEvents for
     * FreeReplyDateActivity; both routes send the same two events.
     */
    public static void trackFreeReplyEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(),  launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Private; reached through trackActivityEventWithValue for FreeReplyDateActivity, sending
     * eventValue with both the selected and the fixed name.
     */
    private static void trackFreeReplyEventWithValue(String eventValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);

            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }

    /**
     * Same two-send pattern; a null currentUser counts as not type 1 here too.
     */
    public static void trackRegisterEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern with all five slots filled.
     */
    public static void trackVerifyEvents() {
        if (isTrackingAllowed()) {
            String verifyEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), verifyEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Private; reached through trackActivityEvents for ChargeReplyDateActivity and gated here.
     */
    private static void trackChargeReplyEvents() {
        if (isTrackingAllowed()) {
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(),  launchEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Private; reached through trackActivityEventWithValue for ChargeReplyDateActivity, sharing
     * one map between its two sends.
     */
    private static void trackChargeReplyEventWithValue(String eventValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), eventValue);

            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }

    /**
     * Levels 0, 1 and 2 add one decoded entry each, unlike trackByMode and trackByTab, which start
     * at 1; level 3 or any negative level sends both events with an empty map.
     */
    public static void trackByLevel(int level){
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            if (level == 0){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (level == 1){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }else if (level == 2){
                paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            String launchEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), launchEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }
    /**
     * Same two-send pattern, without parameters.
     */
    public static void trackNoticeEvents() {
        if (isTrackingAllowed()) {
            String verifyEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), verifyEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send pattern; trackCommentEventWithValue is the variant that carries a value.
     */
    public static void trackCommentEvents() {
        if (isTrackingAllowed()) {
            String CommentEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), CommentEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }
    /**
     * Same two-send pattern with all five slots filled.
     */
    public static void trackFollowEvents() {
        if (isTrackingAllowed()) {
            String FollowEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), FollowEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Same two-send pattern, gated and unlogged.
     */
    public static void trackBlockEvents() {
        if (isTrackingAllowed()) {
            String BlockEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), BlockEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }
    /**
     * Same two-send pattern; repeated calls are each recorded.
     */
    public static void trackReportEvents() {
        if (isTrackingAllowed()) {
            String ReportEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), ReportEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }



    /**
     * Puts commentValue into one map and sends it with both the selected name and the fixed name;
     * the fixed send is not limited to unpaid users.
     */
    public static void trackCommentEventWithValue(String commentValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), commentValue);
            String CommentEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), CommentEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }

    }

    /**
     * Same two-send pattern with all five slots filled.
     */
    public static void trackUploadEvents() {
        if (isTrackingAllowed()) {
            String uploadEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), uploadEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
    /**
     * Uses the null-slot selection without a null check; only the unpaid-type-1 and
     * analytics-on-type-1 states get a non-null first name, while the fixed second event goes out
     * in every state.
     */
    public static void trackDownloadEvents() {
        if (isTrackingAllowed()) {
            String downloadEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), downloadEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same null-slot selection as trackDownloadEvents, with the fixed second event sent
     * unconditionally.
     */
    public static void trackCacheEvents() {
        if (isTrackingAllowed()) {
            String cacheEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), cacheEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }


    /**
     * Null-slot selection plus a one-entry map holding cacheValue, shared by both sends.
     */
    public static void trackCacheEventWithValue(String  cacheValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), cacheValue);
            String cacheEvent = selectByState(null, StringDecoder.decode(""), null, StringDecoder.decode(""), null);
            MobclickAgent.onEvent(MyApplication.getInstance2(), cacheEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }

    }

    /**
     * Same two-send pattern with all five slots filled.
     */
    public static void trackErrorEvents() {
        if (isTrackingAllowed()) {
            String ErrorEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), ErrorEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Same two-send pattern as trackErrorEvents.
     */
    public static void trackWarningEvents() {
        if (isTrackingAllowed()) {
            String warningEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), warningEvent);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Sends errorValue in one map with both the selected and the fixed name; the value is passed
     * through unchanged.
     */
    public static void trackErrorEventWithValue(String errorValue) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), errorValue);
            String ErrorEvent = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), ErrorEvent, paramMap);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }

    }

    /**
     * Sends a single fixed event, with no state selection, so user type, membership and
     * analyticsEnabled do not affect it.
     */
    public static void trackCrashEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }

    /**
     * Two sends per allowed call, state-selected then fixed.
     */
    public static void trackResumeEvents() {
        if (isTrackingAllowed()) {
            String eventName = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
        }
    /**
     * Same two-send pattern as trackResumeEvents.
     */
    public static void trackPauseEvents() {
        if (isTrackingAllowed()) {
            String eventName = selectByState(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventName);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }
        /**
         * Dispatches on an identity comparison of MyApplication.alternateActivityClass with five
         * activity classes; a null field or any other class sends nothing, and since == compares
         * Class objects exactly, a subclass of one of these activities does not match. It has no
         * gate of its own; each target method checks isTrackingAllowed.
         */
        public static void trackActivityEvents() {
                if (MyApplication.alternateActivityClass != null){
                        if (MyApplication.alternateActivityClass == ChargeCreateDateActivity.class){
        //发起约会界面
                AnalyticsTracker.trackCreateDateEvents();
                        } else if (MyApplication.alternateActivityClass == ReplyListActivity.class){
        //约会回复界面
                AnalyticsTracker.trackReplyListEvents();
                        } else if (MyApplication.alternateActivityClass == FreeReplyDateActivity.class){
        //免费约会回复界面
                AnalyticsTracker.trackFreeReplyEvents();
                        } else if (MyApplication.alternateActivityClass == ChargeReplyDateActivity.class){
        //收费约会回复界面
            AnalyticsTracker.trackChargeReplyEvents();
        }else if (MyApplication.alternateActivityClass == ChatFragmentActivity.class){
        //聊天室
            AnalyticsTracker.trackChatRoomEvents();
        }
    }
    }

    /**
     * Same dispatch as trackActivityEvents, forwarding value to each helper's one-entry map; for
     * ReplyListActivity the helper sends nothing when its selection is null.
     */
    public static void trackActivityEventWithValue(String value) {
        if (MyApplication.alternateActivityClass != null){
            if (MyApplication.alternateActivityClass == ChargeCreateDateActivity.class){
//发起约会界面
                AnalyticsTracker.trackCreateDateEventWithValue(value);
            } else if (MyApplication.alternateActivityClass == ReplyListActivity.class){
//约会回复界面
                AnalyticsTracker.trackReplyListEventWithValue(value);
            }else if (MyApplication.alternateActivityClass == FreeReplyDateActivity.class){
//免费约会回复界面
                AnalyticsTracker.trackFreeReplyEventWithValue(value);
            } else if (MyApplication.alternateActivityClass == ChargeReplyDateActivity.class){
//收费约会回复界面
                AnalyticsTracker.trackChargeReplyEventWithValue(value);
            }else if (MyApplication.alternateActivityClass == ChatFragmentActivity.class){
//聊天室
                AnalyticsTracker.trackChatRoomEventWithValue(value);
            }
        }
    }

    /**
     * Sends one fixed event with no state selection and no parameters; user type, membership and
     * analyticsEnabled do not change what is sent.
     */
    public static void trackPushReceived() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * Like trackPushReceived, one fixed event per allowed call.
     */
    public static void trackBackgroundMessage() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call; calling it twice records two events, as nothing here
     * deduplicates.
     */
    public static void trackPayOpened() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, without parameters.
     */
    public static void trackReply() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, gated like the rest.
     */
    public static void trackExtraReply() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, without parameters.
     */
    public static void trackTaggedReply() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call.
     */
    public static void trackNewsTab() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call.
     */
    public static void trackNewsPageSelected() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event without parameters; trackAgreeDate is the variant that carries a source
     * value.
     */
    public static void trackDateAgreed() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call.
     */
    public static void trackSayHello() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call.
     */
    public static void trackAddGift() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, no state selection.
     */
    public static void trackPayPageEvent() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, no state selection.
     */
    public static void trackRechargeEvent() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, no state selection.
     */
    public static void trackRechargeOrderEvent() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event, no state selection.
     */
    public static void trackPurchaseEvent() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event per allowed call.
     */
    public static void trackGiftPromptEvents() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * One fixed event without any map, unlike the value-taking methods.
     */
    public static void trackEventWithValueSend() {
        if (isTrackingAllowed()) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""));
        }
    }

    /**
     * String concatenation turns source into decimal text, so source 2 is sent as the value 2 and
     * a negative source keeps its minus sign.
     */
    public static void trackAgreeDate(int source) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), "" + source);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }

    /**
     * price is stored as given, without parsing or formatting, so the value text is whatever the
     * caller passes.
     */
    public static void trackAutoPayEvent(String price) {
        if (isTrackingAllowed()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecoder.decode(""), price);
            MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecoder.decode(""), paramMap);
        }
    }
}
