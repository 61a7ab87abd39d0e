/*
 * A lazy, synchronized singleton holding one ChatEventListener. Removal, limit and new-message
 * events all forward to its onMessageExtraChanged, and onConnected asks it to retry failed
 * messages. With no listener set, events are dropped.
 */
package cn.pelderix.meetoftuhao.audio;

import cn.pelderix.meetoftuhao.listener.ChatEventListener;

/** Hands IM events to the open chat screen (the one listener), which replays or refreshes the message. */
public class AudioPlayer {
	private static AudioPlayer instance;
	private ChatEventListener listener;

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setListener(ChatEventListener listener) {
		this.listener = listener;
	}

	/** A new message for the open chat. */
	public void play(String messageId) {
		if (listener != null) {
			listener.onMessageExtraChanged(messageId);
		}
	}

	public void onMessageRemoved(String messageId) {
		play(messageId);
	}

	public void onLimitReached(String messageId) {
		play(messageId);
	}

	public void onConnected() {
		if (listener != null) {
			listener.retryFailedMessages();
		}
	}
}
