// Stand-in for the Agora RTC engine: joins and leaves channels on this machine alone (no media, no server); events come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;
    private int channelProfile;
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine at a time: a new one replaces the old. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    /** Answers onJoinChannelSuccess with the channel and uid given. */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        channel = channelName;
        final long start = SystemClock.elapsedRealtime();
        joinedAt = start;
        post(() -> handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    /** Answers onLeaveChannel with the seconds spent in the channel (nothing when not in one). */
    public int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            channel = null;
            post(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    private void post(Runnable event) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
