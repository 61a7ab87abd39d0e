// Stand-in for the Agora RTC engine: joins and leaves channels on this machine alone (no media, no server); events come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    /**
     * Frees nothing here; the real call releases the engine that create made.
     */
    public static void destroy() {
    }

    public int setChannelProfile(int profile) {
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

    /**
     * Sends no audio either way here; the real engine stops or resumes sending the microphone
     * stream.
     */
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
