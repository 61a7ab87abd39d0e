/*
 * Enforces a free-tier cap on outgoing chat messages. For each current user, a map stored in
 * CacheStore under LIMIT_MAP_KEY plus the user id counts the messages sent to each peer.
 * isLimitEnabled decides whether the cap applies, using the user config, the chat-limit flag,
 * membership and isWithinLimit. hasQuota only reads the map, while applyLimit checks it,
 * increments and saves the count, and tags the message; when the count reaches the limit in an
 * open chat screen, it also reacts in the UI. showLimitDialog shows its dialog at most once per
 * user id.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.FreeLimitDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;

import frame.util.CacheStore;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageLimiter {

	public static final String LIMIT_MAP_KEY = StringDecoder.decode("");
	public static final String LIMIT_ITEM_KEY_PREFIX = StringDecoder.decode("");

	/**
	 * 检测id依旧可以沟通
	 */
	public static boolean isWithinLimit(String id) {
		// Starts true, so an id equal to the decoded constant, or one that does not parse as a
		// long, stays within. Only numeric ids above 10000 give false: "10001" gives false, while
		// "9999" and "abc" give true.
		boolean within = true;
		long ID = 0;
		try {
			if (!TextUtils.equals(id, StringDecoder.decode(""))) {
				ID = Long.parseLong(id);
				if (ID > 10000) {
					within = false;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return within;
	}

	public static boolean isLimitEnabled(String id) {
		// All five conditions must hold: both configured limits are positive, the chat-limit flag
		// equals 1, there is no paid membership, and isWithinLimit is false for the peer.
		return MyApplication.userConfig.getFreeChatUserLimit() > 0 && MyApplication.userConfig.getFreeMessageLimit() > 0
		        && MyApplication.currentUser.getChatLimitFlag().intValue() == 1 && !MyApplication.hasPaidMembership()
		        && !isWithinLimit(id);
	}

	public static boolean hasQuota(String toId) {
		boolean has = true;
		// When the limit is off the result is false, the same value as an exhausted quota, so a
		// false result alone does not tell which case holds.
		if (!isLimitEnabled(toId)) {
			has = false;
		} else {
			Map<String, Integer> map = new CacheStore<Map<String, Integer>>()
			        .get(LIMIT_MAP_KEY + MyApplication.getCurrentUserId());
			if (map == null) {
				map = new HashMap<String, Integer>();
			}
			final String limitItemKey = LIMIT_ITEM_KEY_PREFIX + MyApplication.getCurrentUserId() + toId;
			// Quota remains if this peer already has a count below the per-peer message limit, or
			// if it is new and fewer peers than the chat-user limit are stored. For example, with
			// limits of 3 users and 5 messages, a map of 3 peers admits only those peers, each up
			// to 5 messages.
			if ((map.containsKey(limitItemKey)
			        && map.get(limitItemKey).intValue() < MyApplication.userConfig.getFreeMessageLimit())
			        || (!map.containsKey(limitItemKey)
			                && (MyApplication.userConfig.getFreeChatUserLimit() - map.size()) > 0)) {
				has = true;
			} else {
				has = false;
			}
		}

		return has;
	}

	/**
	 * 限制
	 */
	public static Message applyLimit(Message message) {
		String extra = ChatMessageHelper.extractMessageExtra(message);
		// Only messages with an empty extra and an enabled limit are counted and tagged; all
		// others are returned unchanged.
		if (TextUtils.isEmpty(extra) && isLimitEnabled(message.getTargetId())) {
			String toId = message.getTargetId();
			MessageContent messageContent = message.getContent();

			Map<String, Integer> map = new CacheStore<Map<String, Integer>>()
			        .get(LIMIT_MAP_KEY + MyApplication.getCurrentUserId());
			if (map == null) {
				map = new HashMap<String, Integer>();
			}
			final String limitItemKey = LIMIT_ITEM_KEY_PREFIX + MyApplication.getCurrentUserId() + toId;
			// This is the same test as in hasQuota. On success the peer's count is incremented,
			// and a new peer starts at 1. Otherwise null is returned and the map is not saved.
			if ((map.containsKey(limitItemKey)
			        && map.get(limitItemKey).intValue() < MyApplication.userConfig.getFreeMessageLimit())
			        || (!map.containsKey(limitItemKey)
			                && (MyApplication.userConfig.getFreeChatUserLimit() - map.size()) > 0)) {
				if (map.containsKey(limitItemKey)) {
					map.put(limitItemKey, map.get(limitItemKey) + 1);
				} else {
					map.put(limitItemKey, 1);
				}
			} else {
				message = null;
				return message;
			}
			// Saved before the checks below, which read the already incremented count from this
			// same map.
			CacheStore.put(LIMIT_MAP_KEY + MyApplication.getCurrentUserId(), map);

			// The id read from Prefs keys a CacheStore entry, which is removed if present, and it
			// is also handed to AudioPlayer when the limit is hit.
			String messageId = Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId()
			        + message.getTargetId());
			if (new CacheStore<String>().get(messageId) != null) {
				CacheStore.remove(messageId);
			}

			// Runs only when this send brings the count to the limit, for example the fifth
			// message with a limit of 5, and a chat screen is on top or current. Text hides the
			// keyboard and notifies the player, voice only notifies, and an image closes the
			// screen and reopens the private chat with the same peer.
			if (map.get(limitItemKey).intValue() >= MyApplication.userConfig.getFreeMessageLimit()
			        && (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
			                ChatFragmentActivity.class.getCanonicalName())
			                || BaseActivity.currentActivity instanceof ChatFragmentActivity)) {
				if (messageContent instanceof TextMessage) {
					MessageLimiter.hideKeyboard((Activity) ChatFragmentActivity.currentActivity);
					AudioPlayer.getInstance().onLimitReached(messageId);
				} else if (messageContent instanceof VoiceMessage) {
					AudioPlayer.getInstance().onLimitReached(messageId);
				} else if (messageContent instanceof ImageMessage) {
					((ChatFragmentActivity) BaseActivity.currentActivity).finish();
					RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, message.getTargetId() + "",
					        Prefs.getString(StringDecoder.decode("")));
				}
			}

			// Every counted message gets the same JSON extra. Content types other than the three
			// handled below are left untagged.
			String jsonString = JsonBuilder.buildSingleStringJson(StringDecoder.decode(""));

		
			if (messageContent instanceof TextMessage) {
				((TextMessage) messageContent).setExtra(jsonString);
			} else if (messageContent instanceof VoiceMessage) {
				((VoiceMessage) messageContent).setExtra(jsonString);

			} else if (messageContent instanceof ImageMessage) {
				((ImageMessage) messageContent).setExtra(jsonString);
			}

			message.setContent(messageContent);
		}

		return message;
	}

	public static void hideKeyboard(Activity activity) {
		// peekDecorView can return null when the window has no decor view yet, so both it and the
		// service are checked before hiding.
		View view = activity.getWindow().peekDecorView();

		InputMethodManager mgr = (InputMethodManager) ContextCompat.getSystemService(activity, InputMethodManager.class);

		if (view != null && mgr != null) {
			mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}

	}

	public static void showLimitDialog(Activity activity) {
		// The flag defaults to true and is cleared before the size check, so the dialog is tried
		// once per user id. If either limit is 100 or more, the dialog is skipped and is not tried
		// again.
		boolean showLimitDialog = Prefs.getBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(),
		        true);
		if (showLimitDialog) {
			Prefs.putBoolean(StringDecoder.decode("") + MyApplication.getCurrentUserId(), false);
			if (MyApplication.userConfig.getFreeChatUserLimit() < 100 && MyApplication.userConfig.getFreeMessageLimit() < 100) {
				FreeLimitDialog limitDialog = new FreeLimitDialog(activity);
				limitDialog.setPromptContent(MyApplication.userConfig.getFreeChatUserLimit(), MyApplication.userConfig.getFreeMessageLimit());
				limitDialog.show();
			}
		}
	}
}
