/*
 * Names each app event and passes it to LocalMicrospot, which adds one to a persisted counter
 * keyed by the event text. Plain events use a fixed decoded name, while events with a value append
 * the value to the name, so each distinct value gets its own counter. Every call is a synchronous
 * preferences write on the caller's thread.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * The app's named events. Each is counted in the local event store (LocalMicrospot),
 * which MyBackService uploads.
 */
public class Analytics2 {

    /** Opens the local event store. */
    public static void init() {
        // Creating the singleton early opens the store before the first event, though onEvent
        // would also create it on demand.
        LocalMicrospot.getInstance();
    }

    /** Counts one event of the name. */
    public static void onEvent(String event) {
        // Each call commits one preferences write, so it reaches storage every time.
        LocalMicrospot.getInstance().record(event);
    }

    /** Counts an event of the name with a value (amount, package, count). */
    private static void onEvent(String event, Object value) {
        // The value is joined to the name with no separator, so an amount of 30 gets a key apart
        // from 50, and a null value appends the text null.
        onEvent(event + value);
    }

    /**
     * The package or name becomes part of the key, so clicks and downloads are counted per
     * package.
     */
    public static void onAdClick(String packageOrName) { onEvent(StringDecoder.decode(""), packageOrName); }
    public static void onAdDownload(String packageOrName) { onEvent(StringDecoder.decode(""), packageOrName); }
    public static void trackAdClick(String packageOrName) { onEvent(StringDecoder.decode(""), packageOrName); }
    public static void trackAdDownload(String packageOrName) { onEvent(StringDecoder.decode(""), packageOrName); }
    public static void trackDownload(String packageOrName) { onEvent(StringDecoder.decode(""), packageOrName); }
    /**
     * Amounts are appended exactly as given, so 30 and 30.0 are counted under different keys.
     */
    public static void trackPayAmount(String amount) { onEvent(StringDecoder.decode(""), amount); }
    public static void trackPurchaseAmount(String amount) { onEvent(StringDecoder.decode(""), amount); }
    public static void trackRechargeAmount(String amount) { onEvent(StringDecoder.decode(""), amount); }
    /**
     * The int is appended as text, so recordShow(3) adds one to a key ending in 3; it does not add
     * 3 to a single counter.
     */
    public static void recordClick(int count) { onEvent(StringDecoder.decode(""), count); }
    public static void recordLaunch(int count) { onEvent(StringDecoder.decode(""), count); }
    public static void recordShow(int count) { onEvent(StringDecoder.decode(""), count); }

    /**
     * From here on, each method adds one to its own fixed event counter per call, so calling one
     * twice for a single action counts it twice.
     */
    public static void onCallAnswerBlocked() { onEvent(StringDecoder.decode("")); }
    public static void onCallRefused() { onEvent(StringDecoder.decode("")); }
    public static void onCallShown() { onEvent(StringDecoder.decode("")); }
    public static void onDateApplied() { onEvent(StringDecoder.decode("")); }
    public static void onDateTab() { onEvent(StringDecoder.decode("")); }
    public static void onGreet() { onEvent(StringDecoder.decode("")); }
    public static void onGreetSent() { onEvent(StringDecoder.decode("")); }
    public static void onHomeTab() { onEvent(StringDecoder.decode("")); }
    public static void onNearbyTab() { onEvent(StringDecoder.decode("")); }
    public static void onNewsTab() { onEvent(StringDecoder.decode("")); }
    public static void onVideoCallAnswerBlocked() { onEvent(StringDecoder.decode("")); }
    public static void onVideoCallRefused() { onEvent(StringDecoder.decode("")); }
    public static void onVideoCallShown() { onEvent(StringDecoder.decode("")); }
    public static void onVipPageOpened() { onEvent(StringDecoder.decode("")); }
    public static void onVoiceCallBalanceLow() { onEvent(StringDecoder.decode("")); }
    public static void onVoiceCallFailed() { onEvent(StringDecoder.decode("")); }
    public static void onVoiceCallStarted() { onEvent(StringDecoder.decode("")); }
    public static void reportGreet() { onEvent(StringDecoder.decode("")); }
    public static void track() { onEvent(StringDecoder.decode("")); }
    /**
     * The call-flow counters are independent and the store keeps no order between them, so the
     * steps can only be compared by their totals.
     */
    public static void trackCallClick() { onEvent(StringDecoder.decode("")); }
    public static void trackCallConfirmCancelled() { onEvent(StringDecoder.decode("")); }
    public static void trackCallConfirmShown() { onEvent(StringDecoder.decode("")); }
    public static void trackCallConfirmed() { onEvent(StringDecoder.decode("")); }
    public static void trackCallFailed() { onEvent(StringDecoder.decode("")); }
    public static void trackCallNoBalance() { onEvent(StringDecoder.decode("")); }
    public static void trackCallRequestFailure() { onEvent(StringDecoder.decode("")); }
    public static void trackCallRequestSuccess() { onEvent(StringDecoder.decode("")); }
    public static void trackCallStarted() { onEvent(StringDecoder.decode("")); }
    public static void trackCallSuccess() { onEvent(StringDecoder.decode("")); }
    public static void trackCallUnavailable() { onEvent(StringDecoder.decode("")); }
    public static void trackChatOpened() { onEvent(StringDecoder.decode("")); }
    public static void trackConfirmedCallConnected() { onEvent(StringDecoder.decode("")); }
    /**
     * The date events are counted the same way, one counter per step.
     */
    public static void trackDateApply() { onEvent(StringDecoder.decode("")); }
    public static void trackDateCreated() { onEvent(StringDecoder.decode("")); }
    public static void trackDateLoaded() { onEvent(StringDecoder.decode("")); }
    public static void trackDatePromptShown() { onEvent(StringDecoder.decode("")); }
    public static void trackDateReplied() { onEvent(StringDecoder.decode("")); }
    public static void trackDateReply() { onEvent(StringDecoder.decode("")); }
    public static void trackDateVipClick() { onEvent(StringDecoder.decode("")); }
    public static void trackDirectCallConnected() { onEvent(StringDecoder.decode("")); }
    public static void trackDirectCallRinging() { onEvent(StringDecoder.decode("")); }
    public static void trackEvent() { onEvent(StringDecoder.decode("")); }
    public static void trackExposure() { onEvent(StringDecoder.decode("")); }
    public static void trackGreetPromptShown() { onEvent(StringDecoder.decode("")); }
    public static void trackGreetSent() { onEvent(StringDecoder.decode("")); }
    public static void trackGreetVipClick() { onEvent(StringDecoder.decode("")); }
    public static void trackLevelTwo() { onEvent(StringDecoder.decode("")); }
    public static void trackListPromptShown() { onEvent(StringDecoder.decode("")); }
    public static void trackListVipClick() { onEvent(StringDecoder.decode("")); }
    public static void trackMediaCallPush() { onEvent(StringDecoder.decode("")); }
    public static void trackOneToOneCallConnected() { onEvent(StringDecoder.decode("")); }
    public static void trackOneToOneCallIncoming() { onEvent(StringDecoder.decode("")); }
    public static void trackOptionAnswered() { onEvent(StringDecoder.decode("")); }
    public static void trackOthersHome() { onEvent(StringDecoder.decode("")); }
    public static void trackPaidCallClick() { onEvent(StringDecoder.decode("")); }
    /**
     * The payment steps count occurrences only; the amount is recorded separately through
     * trackPayAmount.
     */
    public static void trackPayPageShow() { onEvent(StringDecoder.decode("")); }
    public static void trackPayStart() { onEvent(StringDecoder.decode("")); }
    public static void trackPaySuccess() { onEvent(StringDecoder.decode("")); }
    public static void trackPurchaseClick() { onEvent(StringDecoder.decode("")); }
    public static void trackPurchaseSuccess() { onEvent(StringDecoder.decode("")); }
    public static void trackQuickPayShow() { onEvent(StringDecoder.decode("")); }
    public static void trackRechargeClick() { onEvent(StringDecoder.decode("")); }
    public static void trackRechargePrompt() { onEvent(StringDecoder.decode("")); }
    public static void trackRechargeSuccess() { onEvent(StringDecoder.decode("")); }
    public static void trackTypeOneExposure() { onEvent(StringDecoder.decode("")); }
    public static void trackTypeZeroExposure() { onEvent(StringDecoder.decode("")); }
    public static void trackVideoCallPush() { onEvent(StringDecoder.decode("")); }
    public static void trackVipPromptClick() { onEvent(StringDecoder.decode("")); }
}
