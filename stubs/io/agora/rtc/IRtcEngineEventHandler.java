// Stand-in for the Agora RTC engine: the events the engine reports; each does nothing until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Only totalDuration here; the real RtcStats also carries byte counts and other figures.
     */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onError(int err) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }
}
