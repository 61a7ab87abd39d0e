/*
 * Hands ConversationPopupManager's shared instance to its static dismiss method, so the caller
 * needs no reference to the popup.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.module.base.view.popup.manager.ConversationPopupManager;

/** What a screen does when it goes to the background: the conversation popup over it is closed. */
public class ActivityPauseHelper {
	public static void onActivityPause() {
		ConversationPopupManager.dismiss(ConversationPopupManager.instance);
	}
}
