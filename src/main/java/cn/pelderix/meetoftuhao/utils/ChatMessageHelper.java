/*
 * Processes Rong IM chat messages for the app: it reads the extra JSON carried by incoming
 * messages, keeps per-conversation state, opens screens when a notification payload is tapped, and
 * sends text and rich-content messages. Conversation state is a map of keyed values stored in a
 * CacheStore under a key made of a decoded prefix, the current user's id and the peer's id; most
 * save methods read that map, create it when absent, change only the entries their arguments
 * supply, and write it back. Incoming messages go from handleReceivedMessage through
 * extractMessageExtra and JSON parsing into syncMessageState or applyUserInfo. Notification taps
 * go from handleNotificationPayload into openTargetActivity or openRichPayloadTarget. The send
 * methods report success by posting the caller's what code to the caller's Handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;

import frame.analytics.Analytics2;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHelper {
	/**
	 * Conversation maps are read through this instance's get, while every write in this class goes
	 * through the static CacheStore.put.
	 */
	private static CacheStore<ConcurrentHashMap<String, Object>> cacheStore = new CacheStore<ConcurrentHashMap<String, Object>>();
	/**
	 * Holds whichever map the last synchronized method read or created; because every method
	 * reassigns it, its value is only meaningful inside a single call.
	 */
	private static ConcurrentHashMap<String, Object> cache;

	/**
	 * 清除该会话的标记；若聊天界面在最上层，则把保存的消息 id 交给播放器
	 */
	public synchronized static void onConversationOpened(String senderId){
		// The stored Prefs string is keyed by a decoded prefix, the current user id and the sender
		// id, and is handed to the audio player below if playback happens.
		String messageId = Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		// A missing map or a missing entry both give null, which the check below treats the same
		// as false.
		Boolean isFirstNotification = cache == null ? null : (Boolean) cache.get(StringDecoder.decode(""));
		if (isFirstNotification != null && isFirstNotification) {
			// The flag is reset through saveFlag before the screen check, so it is cleared whether
			// or not playback happens.
			saveFlag(senderId, false);
			String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
			// Playback happens only when the chat screen is the top activity, compared by its
			// canonical class name.
			if(TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())){
				AudioPlayer.getInstance().play(messageId);
			}
		}
	}
	

	/**
	 * analyze the incoming message
	 */
	public synchronized static void handleReceivedMessage(Message msg) {
		// Runs for every received message before any parsing, so the playback check happens even
		// when the message carries no extra.
		onConversationOpened(msg.getSenderUserId());

		String extraStr = null;
		JSONObject extraJson = null;
		
		// payload in the message
		extraStr = extractMessageExtra(msg);
		if (TextUtils.isEmpty(extraStr)) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		} else if (CommonUtils.isValidJson(extraStr)) {
			try {
				extraJson = new JSONObject(extraStr);
			} catch (JSONException e) {
				e.printStackTrace();
				extraJson = null;
			}
			// org.json isNull is true for a missing key as well as an explicit JSON null, so the
			// message goes further only when that field is absent; then one field selects state
			// sync and another selects a user-info update, and with neither present nothing
			// happens.
			if (extraJson.isNull(StringDecoder.decode(""))) {
				if (!extraJson.isNull(StringDecoder.decode(""))) {
					Logger.log(StringDecoder.decode("") + msg.getSenderUserId() + StringDecoder.decode(""), extraJson.toString());
					syncMessageState(extraJson, msg.getSenderUserId());
				} else if (!extraJson.isNull(StringDecoder.decode(""))) {
					applyUserInfo(extraJson);
				}
			}
		}
	}
	
	/**
	 * Maps the parsed extra's type to a prefix and type-specific side effects, then stores the
	 * extra, records the conversation id, may play it, and updates badge tracking; an unknown type
	 * returns before any of that.
	 */
	private synchronized static void syncMessageState(final JSONObject obj, String senderId) {
		final MessageExtra extra = JsonParser.parseMessageExtra(obj);
		final String messageType = extra.getType();
		String prefix;
		String conversationId;
		if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			// Passing 0 only seeds the unread count, because initUnreadCount writes nothing when a
			// count is already stored.
			initUnreadCount(senderId, 0);
			// Level 2 extras get an extra analytics event on top of the push-received event below.
			if (extra.getLevel() == 2) {
				Analytics2.trackLevelTwo();
			}
			AnalyticsTracker.trackPushReceived();
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			// notifyByType reports exposure only if a map exists for this sender, its exposed flag
			// is not set, and a conversation type is stored.
			notifyByType(senderId);
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))){
			prefix = StringDecoder.decode("");
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			// This save runs before notifyByType, so a map exists for the sender by the time
			// notifyByType reads it, even for a first message.
			saveConversationState(senderId, null, true, false, null);
			notifyByType(senderId);
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) { 
			initUnreadCount(senderId, 0);
			if (extra.getLevel() == 2) {
				Analytics2.trackLevelTwo();
			}
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			prefix = StringDecoder.decode("");
		} else if (TextUtils.equals(messageType, StringDecoder.decode(""))) {
			prefix = StringDecoder.decode("");
		} else {
			// Unrecognised types leave no trace: nothing is cached, written to Prefs, played or
			// tracked.
			return;
		}

		// Example: with a prefix P, current user id 42 and sender "7", the conversation id is
		// P427.
		conversationId = prefix + MyApplication.currentUser.getUserId().longValue() + senderId;
		
		
		// The whole parsed MessageExtra is cached under the conversation id built above.
		CacheStore.put(conversationId, extra);

		Logger.log(StringDecoder.decode(""), "" + CommonUtils.getTopActivityName(MyApplication.getInstance2()));
		// Remembers the latest conversation id in Prefs under a key built from the current user
		// and the sender.
		Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + senderId, conversationId);
		Logger.log(StringDecoder.decode("") + senderId + StringDecoder.decode(""), conversationId);
		String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
		if(TextUtils.equals(topActivityName,ChatFragmentActivity.class.getCanonicalName())){
			// Plays the new conversation id right away when the chat screen is in front; otherwise
			// only the Prefs record remains.
			AudioPlayer.getInstance().play(conversationId);
		}
		// Runs last, after the extra is cached and the conversation id is recorded.
		syncBadge(extra,messageType);
	}

	/**
	 * Does nothing for a null extra. For one type it tracks a background message when the extra
	 * has no source and the app is not in the foreground. For another type it first builds a count
	 * string.
	 */
	private static void syncBadge(MessageExtra extra, String messageType) {
		if(extra != null){
			if(TextUtils.equals(messageType, StringDecoder.decode(""))){
				if(extra.getSource() == null){
					if (!MyApplication.isForeground()) {
						AnalyticsTracker.trackBackgroundMessage();
					}
				}
			}else if(TextUtils.equals(messageType, StringDecoder.decode(""))){
				String msgVal = StringDecoder.decode("");
				// The count is used only when both result and count are present, e.g. count 3
				// gives "3"; otherwise msgVal keeps the decoded default and no event fires.
				if(extra.getResult() != null && extra.getCount() != null){
					msgVal = ""+extra.getCount().intValue();
				}
				if (!MyApplication.isForeground() && !TextUtils.equals(msgVal, StringDecoder.decode(""))) {
					AnalyticsTracker.trackBackgroundMessage();
				}
			}
		}
	}

	/**
	 * The action field selects the update; unknown or missing actions change nothing and save
	 * nothing.
	 */
	private static void applyUserInfo(JSONObject extraJson) {
		String action = extraJson.optString(StringDecoder.decode(""));
		if (TextUtils.equals(action, StringDecoder.decode(""))) {
			String text = extraJson.optString(StringDecoder.decode(""));
			// Receiving the text also forces the user's state to 1 before both are persisted.
			MyApplication.currentUser.setState(1);
			MyApplication.currentUser.setStateText(text);
			MyApplication.saveUserData();
		} else if (TextUtils.equals(action, StringDecoder.decode(""))) {
			Double lat = extraJson.optDouble(StringDecoder.decode(""));
			Double lon = extraJson.optDouble(StringDecoder.decode(""));
			// optDouble returns NaN for a missing or non-numeric value, so NaN and 0 are both
			// skipped and the stored coordinate is kept; user data is saved even if both are
			// skipped.
			if (!Double.isNaN(lat) && lat != 0) {
				MyApplication.currentUser.setLatitude(lat);
			}
			if (!Double.isNaN(lon) && lon != 0) {
				MyApplication.currentUser.setLongitude(lon);
			}
			MyApplication.saveUserData();
		}
	}

	/**
	 * Passes null for type, first-sent flag, tag value and visit count; since null and empty
	 * arguments are skipped, those stored entries keep their old values.
	 */
	public static void saveConversationState(String senderId, String messageTag, Boolean visitFlag, 
			Boolean directionFlag, String lastMessageUuid) {
		saveConversationState(senderId, messageTag, null, null, null, null, visitFlag, directionFlag,
				lastMessageUuid);
	}
	
	/**
	 * Merges into the sender's map: String arguments are written only when non-empty and Boolean
	 * ones only when non-null, and nothing is removed. Example: only visitFlag true changes just
	 * that entry.
	 */
	public synchronized static void saveConversationState(String senderId, String messageTag, String messageType, Boolean isFirstSent, String tagValue,
			String visitCount, Boolean visitFlag, Boolean directionFlag, String lastMessageUuid) {
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			cache = new ConcurrentHashMap<String, Object>();
		}
		if (!TextUtils.isEmpty(messageTag)) {
			cache.put(StringDecoder.decode(""), messageTag);
		}
		if (!TextUtils.isEmpty(messageType)) {
			cache.put(StringDecoder.decode(""), messageType);
		}
		if (isFirstSent != null) {
			cache.put(StringDecoder.decode(""), isFirstSent);
		}
		if (!TextUtils.isEmpty(tagValue)) {
			cache.put(StringDecoder.decode(""), tagValue);
		}
		if (!TextUtils.isEmpty(visitCount)) {
			cache.put(StringDecoder.decode(""), visitCount);
		}
		if (visitFlag != null) {
			cache.put(StringDecoder.decode(""), visitFlag);
		}
		if (directionFlag != null) {
			cache.put(StringDecoder.decode(""), directionFlag);
		}
		if (!TextUtils.isEmpty(lastMessageUuid)) {
			cache.put(StringDecoder.decode(""), lastMessageUuid);
		}
		
		// The write-back is needed because a map created above exists only locally until it is
		// put.
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}

	/**
	 * Same merge pattern as saveConversationState for the message text, sent flag and uuid; empty
	 * or null arguments leave existing entries untouched.
	 */
	public synchronized static void saveConversationFlags(String senderId, String uuid, String message,  Boolean isSent) {
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			cache = new ConcurrentHashMap<String, Object>();
		}
		if (!TextUtils.isEmpty(message)) {
			cache.put(StringDecoder.decode(""), message);
		}

		if (isSent != null) {
			cache.put(StringDecoder.decode(""), isSent);
		}
		if (!TextUtils.isEmpty(uuid)) {
			cache.put(StringDecoder.decode(""), uuid);
		}
		
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);

	}
	
	/**
	 * A null argument still writes the map back, so an empty map is stored for a sender that had
	 * none.
	 */
	public synchronized static void saveFlag(String senderId, Boolean isFirstSent) {
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			cache = new ConcurrentHashMap<String, Object>();
		}
		if (isFirstSent != null) {
			cache.put(StringDecoder.decode(""), isFirstSent);
		}
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}

	/**
	 * 按操作类型保存或移除该会话的最后一条消息
	 * @param senderId
	 * @param message
	 * @param operation
	 */
	public synchronized static void saveLastMessage(String senderId, Message message, String operation, Integer messageBadge) {
		// The first operation stores or removes the message together with its badge; the second
		// stores or removes only the message; any other operation changes nothing but still writes
		// the map back.
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			cache = new ConcurrentHashMap<String, Object>();
		}
		if (TextUtils.equals(operation, StringDecoder.decode(""))) {
			if (message != null) {
				cache.put(StringDecoder.decode(""), message);
				// ConcurrentHashMap rejects null values, so messageBadge must be non-null whenever
				// a message is stored through this branch.
				cache.put(StringDecoder.decode(""), messageBadge);
			} else {
				cache.remove(StringDecoder.decode(""));
				cache.remove(StringDecoder.decode(""));
			}
		} else if (TextUtils.equals(operation, StringDecoder.decode(""))) {
			if (message != null) {
				cache.put(StringDecoder.decode(""), message);
			} else {
				cache.remove(StringDecoder.decode(""));
			}
		}
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}
	/** 仅在尚未保存时写入未读消息数
	 * @param messageBadge
	 */
	public synchronized static void initUnreadCount(String senderId,   Integer messageBadge) {
		// Writes the count only when none is stored, so later calls cannot overwrite it;
		// messageBadge must be non-null for the same ConcurrentHashMap reason.
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			cache = new ConcurrentHashMap<String, Object>();
		}
		Object unreadCount = cache.get(StringDecoder.decode(""));
		if(unreadCount == null )
			cache.put(StringDecoder.decode(""), messageBadge);
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}
	
	/**
	 * Returns without writing when there is no map, when the exposed flag is already true, or when
	 * no type is stored.
	 */
	public synchronized static void  notifyByType(String senderId){
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			return;
		}
		Boolean isExposed = (Boolean) cache.get(StringDecoder.decode(""));
		if (isExposed != null && isExposed) {
			return;
		}
		// The stored value must be an Integer for this cast to succeed.
		Integer conversationType = (Integer) cache.get(StringDecoder.decode(""));
		if(null == conversationType)
			return;
		else if(conversationType.intValue() == 0){
			Analytics2.trackTypeZeroExposure();
		}else if(conversationType.intValue() == 1){
			Analytics2.trackTypeOneExposure();
		}
		// Marks the conversation exposed so that later calls stop at the check above.
		cache.put(StringDecoder.decode(""), true);
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}
	/**
	 * Same once-only guard as notifyByType, but with no type check and one generic exposure event.
	 */
	public synchronized static void markNotified(String senderId) {
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		if (cache == null) {
			return;
		}
		Boolean isExposed = (Boolean) cache.get(StringDecoder.decode(""));
		if (isExposed != null && isExposed) {
			return;
		}
		Analytics2.trackExposure();
		cache.put(StringDecoder.decode(""), true);
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, cache);
	}

	
	
	/**
	 * Returns null when no map is stored for this sender.
	 */
	public synchronized static ConcurrentHashMap<String, Object> getConversationState(String senderId) {
		cache = cacheStore.get(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId);
		return cache == null ? null : cache;
	}
	
	/**
	 * Alias that delegates to getConversationState.
	 */
	public static ConcurrentHashMap<String, Object> getChatState(String senderId) {
		return getConversationState(senderId);
	}

	/**
	 * Alias that forwards all nine fields to saveConversationState.
	 */
	public static void saveChatState(String senderId, String messageTag, String messageType, Boolean isFirstSent, String tagValue,
			String visitCount, Boolean visitFlag, Boolean directionFlag, String lastMessageUuid) {
		saveConversationState(senderId, messageTag, messageType, isFirstSent, tagValue, visitCount, visitFlag, directionFlag, lastMessageUuid);
	}

	/**
	 * Alias for the five-argument saveConversationState overload.
	 */
	public static void saveDateState(String senderId, String messageTag, Boolean visitFlag, Boolean directionFlag, String lastMessageUuid) {
		saveConversationState(senderId, messageTag, visitFlag, directionFlag, lastMessageUuid);
	}

	/**
	 * Alias for saveConversationFlags with the same argument order.
	 */
	public static void saveTypeState(String senderId, String uuid, String message, Boolean isSent) {
		saveConversationFlags(senderId, uuid, message, isSent);
	}
	
	/**
	 * Replaces the stored map outright; it does not merge with the existing entries the way the
	 * save methods do.
	 */
	public static void saveConversationMap(String senderId, ConcurrentHashMap<String, Object> map) {
		CacheStore.put(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + senderId, map);
	}
	
	/**
	 * An empty extra returns false. Otherwise one field routes to openTargetActivity and another
	 * to openRichPayloadTarget. Any exception, including JSON errors and those thrown by the two
	 * openers, is caught, and false is returned because handled is never assigned.
	 */
	public static boolean handleNotificationPayload(Context context, String extra, Message msg) {
		boolean handled = false;
	    if (!TextUtils.isEmpty(extra)) {
	        try {
	            JSONObject obj = new JSONObject(extra);
	            if (obj != null) {
	                if (!obj.isNull(StringDecoder.decode(""))) {
	                	handled = openTargetActivity(context, obj);
	                } else if (!obj.isNull(StringDecoder.decode(""))){
	                	handled = openRichPayloadTarget(context, obj, msg);
	                }
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return handled;
	}
	
	/** 直接打开activity
	 * @param context
	 * @param payloadJson
	 * @return
	 */
	private static boolean openTargetActivity(Context context, JSONObject payloadJson) {
		// Returns false only for a null payload or a missing key; every other path returns true,
		// including the no-op branches and the unknown-target toast.
		boolean handled = true;
		if (payloadJson == null || payloadJson.isNull(StringDecoder.decode(""))) {
			return false;
		}

		Intent intent = new Intent();
		// optString gives "" and optLong gives 0 when the field is missing, so an absent id
		// reaches the branches below as 0.
		String targetActivity = payloadJson.optString(StringDecoder.decode(""));
		long targetId = payloadJson.optLong(StringDecoder.decode(""));

		if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// nothing to open
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			Prefs.putLong(StringDecoder.decode(""), MyApplication.getCurrentUserId().longValue());
			intent.setClass(context, GiftActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// The target id goes to the next screen through Prefs rather than the intent.
			Prefs.putLong(StringDecoder.decode(""), targetId);
			Prefs.putString(StringDecoder.decode(""), "");
			intent.setClass(context, DetailTestActivitiy.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// nothing to open
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			intent.setClass(context, DynamicDetailActivity.class);
			// The detail screen receives a one-element Vector holding a Dynamic with only its id
			// set, plus index 0.
			Vector<Dynamic> vector = new Vector<Dynamic>();
			Dynamic dynamic = new Dynamic();
			dynamic.setId(targetId);
			vector.add(dynamic);
			intent.putExtra(StringDecoder.decode(""), vector);
			intent.putExtra(StringDecoder.decode(""), 0);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			Prefs.putLong(StringDecoder.decode(""), targetId);
			intent.setClass(context, ReplyListActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			intent.setClass(context, MyFollowsActivity.class);
			intent.putExtra(StringDecoder.decode(""),true);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			intent.setClass(context, MeHomeActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// Compares the ids as strings; the user's own id opens MeHomeActivity and any other id
			// is stored in Prefs for OthersHomeActivity.
			if(TextUtils.equals(""+targetId, ""+MyApplication.getCurrentUserId().longValue())){
				intent.setClass(context, MeHomeActivity.class);
				context.startActivity(intent);
			}else{
				Prefs.putLong(StringDecoder.decode(""), targetId);
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode("")) || TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// do nothing
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			Prefs.putLong(StringDecoder.decode(""), targetId);
			Prefs.putString(StringDecoder.decode(""), "");
			intent.setClass(context, DetailTestActivitiy.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))){
			MyApplication.settingsHolder.setSelectedIndex(0);
			intent.setClass(context, ReplyDateListActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))){
			MyApplication.settingsHolder.setSelectedIndex(0);
			intent.setClass(context, CreateDateListActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			// A zero id, which includes a missing field, opens nothing.
			if(targetId != 0){
				Prefs.putString(StringDecoder.decode(""), ""+targetId);
				intent.setClass(context, InterestListActivity.class);
				context.startActivity(intent);
			}
		} else if(TextUtils.equals(targetActivity, StringDecoder.decode(""))){
			intent.setClass(context, PersonalDetailsEditorActivity.class);
			context.startActivity(intent);
		} else if (TextUtils.equals(targetActivity, StringDecoder.decode(""))) {
			intent.setClass(context, VipH5DateListActivity.class);
			context.startActivity(intent);
		}else {
			// Unrecognised targets show a long toast and still count as handled.
			Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
		}

		return handled;
	}

	/**提取rich payload
	 * @param context
	 * @param payloadJson
	 * @param message
	 * @return
	 */
	private static boolean openRichPayloadTarget(Context context, JSONObject payloadJson, Message message) {
		// Returns false only for a null payload or a missing category key. Every path past that
		// check, including ones that open nothing, ends by returning true.
		boolean handled = false;
		if (payloadJson == null || payloadJson.isNull(StringDecoder.decode(""))) {
			return handled;
		}
		String category = payloadJson.optString(StringDecoder.decode(""));
		if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String id = payloadJson.optString(StringDecoder.decode(""));
			if (!TextUtils.isEmpty(id)) {
				// Long.parseLong throws NumberFormatException for a non-numeric id;
				// handleNotificationPayload catches it and returns false.
				Prefs.putLong(StringDecoder.decode(""), Long.parseLong(id));
				Intent intent = new Intent(context, DetailTestActivitiy.class);
				context.startActivity(intent);
				return true;
			}
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String id = payloadJson.optString(StringDecoder.decode(""));
			payloadJson.optString(StringDecoder.decode(""));
			// Unlike the branch above, this id is not checked for emptiness, so a missing id makes
			// parseLong throw before any screen opens.
			Prefs.putLong(StringDecoder.decode(""), Long.parseLong(id));
			Prefs.putString(StringDecoder.decode(""), "");
			Intent intent = new Intent(context, DetailTestActivitiy.class);
			context.startActivity(intent);
			return true;
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String id = payloadJson.optString(StringDecoder.decode(""));
			String senderId = payloadJson.optString(StringDecoder.decode(""));
			// Opens the reply list only for a non-empty id whose sender is not the current user.
			if (!TextUtils.isEmpty(id) && !TextUtils.equals(senderId, "" + MyApplication.getCurrentUserId().longValue())) {
				Prefs.putLong(StringDecoder.decode(""), Long.parseLong(id));
				Intent intent = new Intent(context, ReplyListActivity.class);
				context.startActivity(intent);
				return true;
			}
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String updateId = payloadJson.optString(StringDecoder.decode(""));
			if (!TextUtils.isEmpty(updateId)) {
				Intent intent = new Intent(context, DateThemeDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), updateId);
				context.startActivity(intent);
			}
			// Returns true even when updateId is empty and nothing was opened.
			return true;
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String id = payloadJson.optString(StringDecoder.decode(""));
			message.getSenderUserId();
			Prefs.putLong(StringDecoder.decode(""), Long.parseLong(id));
			Prefs.putString(StringDecoder.decode(""), "");
			Intent intent = new Intent(context, DetailTestActivitiy.class);
			context.startActivity(intent);
			return true;
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			String id = payloadJson.optString(StringDecoder.decode(""));
			if (!TextUtils.isEmpty(id)) {
				Prefs.putLong(StringDecoder.decode(""), Long.parseLong(id));
				Prefs.putString(StringDecoder.decode(""), "");
				Intent intent = new Intent(context, DetailTestActivitiy.class);
				context.startActivity(intent);
				return true;
			}
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {

			// Builds the payment tag from the payload; the amount is the string form of optDouble,
			// e.g. 12.5 gives "12.5" and a missing value gives "NaN".
			PayTag tagBean = new PayTag();
			tagBean.setId(payloadJson.optLong(StringDecoder.decode("")));
			tagBean.setKind(Integer.valueOf(payloadJson.optInt(StringDecoder.decode(""))));
			tagBean.setAmount(payloadJson.optDouble(StringDecoder.decode(""))+"");
			tagBean.setLabel("" + payloadJson.optString(StringDecoder.decode("")));
			tagBean.setSource(StringDecoder.decode(""));
			tagBean.setPayType(StringDecoder.decode(""));
			AnalyticsTracker.trackPayOpened();
			Intent intent = new Intent(context, PayActivity1.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(StringDecoder.decode(""), tagBean);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return true;
		} else if (TextUtils.equals(category, StringDecoder.decode(""))) {
			// Opens the rich message's own URL with a decoded intent action, and only when the
			// content is a RichContentMessage.
			if (message.getContent() instanceof RichContentMessage) {
				Intent intent = new Intent();
				intent.setAction(StringDecoder.decode(""));
				String url = ((RichContentMessage) message.getContent()).getUrl(); 
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				return true;
			}
		} else if (TextUtils.equals(category, StringDecoder.decode(""))
				&& message.getContent() instanceof RichContentMessage) {
			Intent intent = new Intent(context, EmbedHtmlActivity.class);
			intent.putExtra(StringDecoder.decode(""), ((RichContentMessage) message.getContent()).getUrl());
			intent.putExtra(StringDecoder.decode(""), payloadJson.optString(StringDecoder.decode("")));
			context.startActivity(intent);
		} 

		// 其余情况同样视为已处理
		handled = true;
		return handled;
	}

	
	/**
	 * 读取该会话最近的两条消息，并据此上报回复统计
	 * @param msg
	 */
	public static void fetchRecentMessages(Message msg) {
		// Requests the two latest private messages with this message's target; results arrive
		// asynchronously, and errors are ignored.
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + msg.getTargetId());
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, msg.getTargetId(), 2,
				new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						handleLatestMessages((List<Message>) o);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {}

					public void handleLatestMessages(List<Message> list) {
						Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						// Reply tracking fires when the second message has no extra and the first
						// was not sent by the current user; the JSON checks below apply only to
						// the first message's extra.
						if (list != null && list.size() > 0) {
							String extraStr = extractMessageExtra(list.get(0));
							if (list.size() > 1) {
								String secondExtraStr = extractMessageExtra(list.get(1));
								if (TextUtils.isEmpty(secondExtraStr) && !TextUtils.equals(list.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()) ) {
									AnalyticsTracker.trackReply();
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								}
							}
							// Empty or unparsable extras give null here, so messages without JSON
							// extras skip both checks.
							if (parseJsonOrNull(extraStr) != null) {
								JSONObject extraJson = parseJsonOrNull(extraStr);
								if (extraJson != null && TextUtils.equals(extraJson.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
									if (extraJson.isNull(StringDecoder.decode("")) && !TextUtils.equals(list.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())) {
										AnalyticsTracker.trackExtraReply();
										Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
									}
								}
								
								if (extraJson != null && TextUtils.equals(extraJson.optString(StringDecoder.decode("")), StringDecoder.decode(""))
										&& !TextUtils.equals(list.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()) ) {
									AnalyticsTracker.trackTaggedReply();
									Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								}
							}
						} else {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
						}
					}
				});
	}

	/**
	 * Returns null for an empty string or invalid JSON, printing the parse error's stack trace.
	 */
	protected static JSONObject parseJsonOrNull(String jsonStr) {
		JSONObject jsonObj = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}

	/**
	 * Reads the extra from text, image, voice or rich-content messages and returns null for any
	 * other content; msg must be non-null.
	 */
	public static String extractMessageExtra(Message msg) {
		String extraStr = null;
		MessageContent msgContent = msg.getContent();
		if (msgContent instanceof TextMessage) {
			extraStr = ((TextMessage) msgContent).getExtra();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ((TextMessage) msgContent).getContent());
			Logger.log(StringDecoder.decode("") + msg.getSenderUserId(), StringDecoder.decode("")
					+ ((TextMessage) msgContent).getContent() + StringDecoder.decode("") + extraStr);
		} else if (msgContent instanceof ImageMessage) {
			extraStr = ((ImageMessage) msgContent).getExtra();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		} else if (msgContent instanceof VoiceMessage) {
			extraStr = ((VoiceMessage) msgContent).getExtra();
		} else if (msgContent instanceof RichContentMessage) {
			extraStr = ((RichContentMessage) msgContent).getExtra();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return extraStr;
	}

	public static void sendRichContentMessage(Context context, String title, String content, String imageUrl, User matchedUser,
			String extraStr,boolean invokeIm, final Handler handler, final int messageWhat) {
		// Sends nothing, silently, when there is no matched user or the IM client is not
		// connected.
		if (matchedUser == null 
				|| !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			return;
		}

		// Since && binds tighter than ||, this passes when extraStr contains a decoded marker, or
		// when title, content and imageUrl are all non-empty; extraStr must be non-null for
		// contains.
		if (extraStr.contains(StringDecoder.decode(""))
		|| !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(imageUrl)) {
			
			long userId = matchedUser.getUserId();
			
			// Opening the private chat screen is optional and happens before the send.
			if (invokeIm) {
				RongIM.getInstance().startPrivateChat(context, "" + userId, "" + matchedUser.getNickname());
			}

			// An empty content becomes "" before the message is built.
			RichContentMessage msg = RichContentMessage.obtain(title, TextUtils.isEmpty(content) ? "" : content, imageUrl);
			if (!TextUtils.isEmpty(extraStr)) {
				msg.setExtra(extraStr);
			}
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + userId, msg, "", "", new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer integer) {
					onSent(integer);
				}
				
				public void onSent(Integer integer) {
					// Success is signalled only when a handler was given; errors are only logged,
					// so the caller gets no message on failure.
					if (handler != null) {
						handler.obtainMessage(messageWhat).sendToTarget();
					}
				}

				@Override
				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + errorCode.toString());
				}
			}, null);
		}
	}

	/**
	 * Unlike sendRichContentMessage, this does not check the connection state first; the extra is
	 * attached only when non-empty, and success posts messageWhat to the handler.
	 */
	public static void sendTextMessage(String content, String userId, String extraStr,
			final Handler handler, final int messageWhat) {
		TextMessage textMsg = TextMessage.obtain(content);
		if (!TextUtils.isEmpty(extraStr)) {
			textMsg.setExtra(extraStr);
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		} 
		
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, textMsg, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				onSent(integer);
			}
			
			public void onSent(Integer integer) {
				if (handler != null) {
					handler.obtainMessage(messageWhat).sendToTarget();
				}
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + errorCode.toString());
			}
		}, null);
	}
}
