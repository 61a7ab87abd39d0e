/*
 * Callbacks through which outside code pushes IM reconnects, message state changes, title updates
 * and user updates into the open chat screen.
 */
package cn.pelderix.meetoftuhao.listener;

import cn.pelderix.meetoftuhao.bean.User;

/** The open chat screen, as AudioPlayer tells it of events from outside. */
public interface ChatEventListener {
	/** IM has (re)connected: send what failed before. */
	void retryFailedMessages();

	/** A message's extra state changed (new, limited, recalled or deleted); null = the conversation's. */
	void onMessageExtraChanged(String messageId);

	/**
	 * Replaces the title shown on the chat screen.
	 */
	void onTitleChanged(String title);

	/**
	 * Passes a newer copy of the chat partner for the screen to redisplay.
	 */
	void onUserUpdated(User user);
}
