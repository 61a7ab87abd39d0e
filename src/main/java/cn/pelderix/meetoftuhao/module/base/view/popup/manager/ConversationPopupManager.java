/*
 * Static helpers that act on the activity BaseActivity.currentActivity names, and only when it is
 * a BaseWithRedActivity. refresh posts updateRedDot to the UI thread, so it can be called from any
 * thread. dismiss hides the badge view directly, so it must run on the UI thread. A null manager
 * argument makes either call do nothing.
 */
package cn.pelderix.meetoftuhao.module.base.view.popup.manager;

import android.app.Activity;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;

/**
 * 会话未读数变化时，刷新当前主页面底栏上的未读提示；退出应用时收起
 */
public class ConversationPopupManager {

	public static ConversationPopupManager instance = new ConversationPopupManager();

	public static void refresh(ConversationPopupManager manager) {
		if (manager == null)
			return;
		final Activity activity = BaseActivity.currentActivity;
		if (activity instanceof BaseWithRedActivity) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((BaseWithRedActivity) activity).updateRedDot();
				}
			});
		}
	}

	public static void dismiss(ConversationPopupManager manager) {
		if (manager == null)
			return;
		Activity activity = BaseActivity.currentActivity;
		if (activity instanceof BaseWithRedActivity) {
			BaseWithRedActivity main = (BaseWithRedActivity) activity;
			if (main.binding != null && main.binding.messageNewsTx != null)
				main.binding.messageNewsTx.setVisibility(android.view.View.GONE);
		}
	}
}
