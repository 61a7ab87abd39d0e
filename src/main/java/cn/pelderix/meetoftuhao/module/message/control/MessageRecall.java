/*
 * Acts on control instructions carried in the JSON extra of received messages. handleCommand reads
 * a type field and dispatches on it. A recall goes through notifyMessage to a timed recall. A
 * delete or burn removes the message at once through deleteAndNotify, and after a delay
 * scheduleBurn reinserts its content without the extra. A fourth type deletes the message when
 * config and channel allow it. When the sender's chat is not on screen, the pending action is
 * stored with ChatMessageHelper.saveLastMessage, and clearConversation reads the conversation
 * state to schedule a waiting recall later. Each delayed step runs once on its own Timer, which
 * cancels itself.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecall {
	public static final String RECALL_TYPE = StringDecoder.decode("");
	public static final String DELETE_TYPE = StringDecoder.decode("");
	public static final String BURN_TYPE = StringDecoder.decode("");

	/**
	 * 处理收到的立即删除或消息撤回指令
	 */
	public static boolean handleCommand(Message message, int left) {
		// Returns true only when one of the four branches acted. An empty extra, invalid JSON, a
		// missing type field, an unknown type, or a fourth-type message blocked by config all
		// return false.
		boolean showNoti = false;
		String extra = ChatMessageHelper.extractMessageExtra(message);
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject extraObject = new JSONObject(extra);
				if (!extraObject.isNull(StringDecoder.decode(""))) {
					String extraType = extraObject.optString(StringDecoder.decode(""));
					if (TextUtils.equals(extraType, RECALL_TYPE)) {
						// The recall delay defaults to 3 seconds when the field is absent. Reserve
						// -1 makes notifyMessage raise the notification right away.
						int interval = extraObject.optInt(StringDecoder.decode(""), 3);
						notifyMessage(message, left, -1, interval);
						showNoti = true;
					} else if (TextUtils.equals(extraType, DELETE_TYPE)) {
						// Delete passes interval -1. scheduleBurn therefore reinserts the content
						// after the reserve delay, 5 seconds by default, but starts no recall
						// afterwards.
						int reserve = extraObject.optInt(StringDecoder.decode(""), 5);
						deleteAndNotify(message, left, reserve, -1);
						showNoti = true;
					} else if (TextUtils.equals(extraType, BURN_TYPE)) {
						// Burn passes both delays. The content is reinserted after reserve
						// seconds, and with a positive interval (3 by default) the callback then
						// calls notifyMessage, which schedules a recall interval seconds later if
						// that chat is on screen.
						int reserve = extraObject.optInt(StringDecoder.decode(""), 5);
						int interval = extraObject.optInt(StringDecoder.decode(""), 3);
						deleteLater(message, left, reserve, interval);
						showNoti = true;
					} else if (TextUtils.equals(extraType, StringDecoder.decode(""))) {
						// Deletion here also needs a loaded config with the flag enabled, and
						// AppConstants.channelId must be listed in AppConstants.keyList.
						if (MyApplication.userConfig != null && MyApplication.userConfig.isDeleteCommandEnabled()
						        && Arrays.asList(AppConstants.keyList).contains(AppConstants.channelId)) {
							RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);
							showNoti = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return showNoti;

	}

	/**
	 * Forwards to deleteAndNotify unchanged; burn differs from delete only in the interval it
	 * passes.
	 */
	private static void deleteLater(Message message, int left, int reserve, int interval) {
		deleteAndNotify(message, left, reserve, interval);
	}

	private static void notifyMessage(Message message, int left, int reserve, int interval) {
		// The recall path passes -1 and notifies here. scheduleBurn passes its reserve, which is
		// positive when a burn uses the default, and that call skips this step because
		// scheduleBurn's callback has already notified.
		if (reserve <= 0) {
			ChatMessageHelper.onConversationOpened(message.getSenderUserId());
			if (MyApplication.userConfig != null && MyApplication.userConfig.isCustomNotificationEnabled()
			        && message.getContent() instanceof TextMessage) {
				RongPushHandler.openRecallPage(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
			} else {
				MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, left);
			}
		}
		// The recall is timed only when a chat screen is on top and the sender equals
		// MyApplication.pendingDeepLink. Otherwise the message and delay are saved under
		// RECALL_TYPE.
		if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
		        ChatFragmentActivity.class.getCanonicalName())
		        && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingDeepLink)) {
			scheduleRecall(message, interval);
		} else {
			ChatMessageHelper.saveLastMessage(message.getSenderUserId(), message, RECALL_TYPE,
			        Integer.valueOf(interval));
		}
	}

	private static void deleteAndNotify(final Message message, final int left, final int reserve, int interval) {
		// The original message is deleted first, whether or not the chat is open. An open chat
		// only sends AudioPlayer a notice, while a closed one gets a saved DELETE_TYPE entry.
		RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);
		if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
		        ChatFragmentActivity.class.getCanonicalName())
		        && TextUtils.equals(message.getSenderUserId(), MyApplication.pendingDeepLink)) {
			String messageId = (message.getContent() instanceof VoiceMessage) ? StringDecoder.decode("")
			        : StringDecoder.decode("");
			AudioPlayer.getInstance().onMessageRemoved(messageId);
		} else {
			ChatMessageHelper.saveLastMessage(message.getSenderUserId(), message, DELETE_TYPE,
			        Integer.valueOf(interval));
		}
		// The content is taken from the message object here and passed on, because the stored
		// message has just been deleted.
		scheduleBurn(message.getSenderUserId(), message.getContent(), left, reserve, interval);
	}

	private static void scheduleRecall(final Message message, final int seconds) {
		// Each call starts its own Timer. The delay is seconds times 1000 and falls back to 3
		// seconds when negative: -1 gives 3000 ms, and 0 runs at once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// With a server UId the SDK recall is used. Without one, the local message is
				// deleted and an information notice is inserted at the original sent time.
				if (!TextUtils.isEmpty(message.getUId())) {
					RongIM.getInstance().recallMessage(message, StringDecoder.decode(""));
				} else {
					RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);

					InformationNotificationMessage msg = InformationNotificationMessage
					        .obtain(StringDecoder.decode(""));
					RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
					        message.getTargetId(), MyApplication.getCurrentUserId() + "", msg, message.getSentTime(),
					        new io.rong.imlib.RongIMClient.ResultCallback() {
						        @Override
						        public void onSuccess(Object o) {
							        Message insertedMessage = (Message) o;
							        // After the notice is inserted, up to five latest messages are
							        // fetched and sorted oldest first. Every other message sent
							        // later than the notice is deleted and reinserted with its
							        // original content and time. Received ones get the peer as
							        // sender, and sent ones get the current user.
							        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
							                insertedMessage.getTargetId(), 5, new io.rong.imlib.RongIMClient.ResultCallback() {
								                @Override
								                public void onSuccess(Object o) {
									                List<Message> messages = (List<Message>) o;
									                Collections.sort(messages, new Comparator() {
										                @Override
										                public int compare(Object o, Object o1) {
											                return compareBySentTime((Message) o, (Message) o1);
										                }

										                public int compareBySentTime(Message o1, Message o2) {
											                // Compares values instead of subtracting them, so
											                // large long timestamps cannot overflow the int
											                // result.
											                return (int) (o1.getSentTime() < o2.getSentTime() ? -1
											                        : o1.getSentTime() > o2.getSentTime() ? 1 : 0);
										                }
									                });

									                if (messages != null && !messages.isEmpty()) {

										                for (Message msg : messages) {
											                if (msg.getMessageId() != insertedMessage.getMessageId()
											                        && msg.getSentTime() > insertedMessage.getSentTime()) {
												                if (msg.getSentTime() > insertedMessage.getSentTime()) {
													                RongIM.getInstance().deleteMessages(
													                        new int[] { msg.getMessageId() }, null);
													                if (msg.getMessageDirection()
													                        .equals(Message.MessageDirection.RECEIVE)) {
														                RongIM.getInstance()
														                        .insertMessage(
														                                Conversation.ConversationType.PRIVATE,
														                                msg.getTargetId(),
														                                msg.getTargetId(), msg.getContent(),
														                                msg.getSentTime(), null);
													                } else {
														                RongIM.getInstance().insertMessage(
														                        Conversation.ConversationType.PRIVATE,
														                        msg.getTargetId(),
														                        MyApplication.getCurrentUserId() + "",
														                        msg.getContent(), msg.getSentTime(), null);
													                }
												                }
											                }
										                }
									                }
								                }

								                @Override
								                public void onError(RongIMClient.ErrorCode e) {
								                }
							                });
						        }

						        @Override
						        public void onError(RongIMClient.ErrorCode e) {

						        }
					        });
				}
				this.cancel();
				timer.cancel();
			}
		}, (seconds < 0 ? 3 : seconds) * 1000);
	}

	private static void scheduleBurn(final String targetId, final MessageContent content, final int left,
	        final int reserve, final int interval) {
		// The delay is reserve seconds, 5 when negative. The default 5 gives 5000 ms, while 0 runs
		// at once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Clearing the extra first means the reinserted copy no longer carries the control
				// fields.
				if (content instanceof TextMessage) {
					((TextMessage) content).setExtra(null);
				} else if (content instanceof VoiceMessage) {
					((VoiceMessage) content).setExtra(null);
				} else if (content instanceof ImageMessage) {
					((ImageMessage) content).setExtra(null);
				} else if (content instanceof RichContentMessage) {
					((RichContentMessage) content).setExtra(null);
				}

				// The content is inserted as sent by targetId, the original sender. The
				// notification and, for a positive interval, the follow-up recall happen only
				// after the insert succeeds; errors are ignored.
				RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, content,
				        new RongIMClient.ResultCallback() {
					        @Override
					        public void onSuccess(Object o) {
						        Message msg = (Message) o;
						        ChatMessageHelper.onConversationOpened(targetId);
						        if (MyApplication.userConfig != null && MyApplication.userConfig.isCustomNotificationEnabled()
						                && content instanceof TextMessage) {
							        RongPushHandler.openRecallPage(targetId, ((TextMessage) content).getContent());
						        } else {
							        MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), msg,
							                left);
						        }

						        if (interval > 0) {
							        notifyMessage(msg, left, reserve, interval);
						        }
					        }

					        @Override
					        public void onError(RongIMClient.ErrorCode e) {
					        }
				        });
				// Runs right after the insert is requested, without waiting for its callback, so
				// the audio notice and the saved-state update do not depend on the insert's
				// outcome.
				if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()),
				        ChatFragmentActivity.class.getCanonicalName())
				        && TextUtils.equals(targetId, MyApplication.pendingDeepLink)) {
					AudioPlayer.getInstance().onMessageRemoved(null);
				}
				ChatMessageHelper.saveLastMessage(targetId, null, StringDecoder.decode(""),
				        Integer.valueOf(-1));
				this.cancel();
				timer.cancel();
			}
		}, (reserve < 0 ? 5 : reserve) * 1000);
	}

	/**
	 * Acts on two entries from the sender's conversation state. A waiting recall is scheduled and
	 * its saved entry reset. A waiting delete only notifies AudioPlayer and resets its entry,
	 * because the message was already removed through deleteAndNotify.
	 */
	public static void clearConversation(String targetId) {
		ConcurrentHashMap<String, Object> attribute = ChatMessageHelper.getConversationState(targetId);
		// A missing state map is replaced with an empty one, so both lookups find nothing and no
		// action is taken.
		if (attribute == null) {
			attribute = new ConcurrentHashMap<String, Object>();
		}
		Message wait4RecallMessage = (Message) attribute.get(StringDecoder.decode(""));
		if (wait4RecallMessage != null) {
			Integer seconds = (Integer) attribute.get(StringDecoder.decode(""));
			// A missing or negative delay becomes 3 seconds, so a stored -1 gives 3 seconds. A
			// stored 0 is kept and recalls at once.
			if (seconds == null || (seconds != null && seconds < 0)) {
				seconds = 3;
			}
			scheduleRecall(wait4RecallMessage, seconds);
			ChatMessageHelper.saveLastMessage(targetId, null, RECALL_TYPE, Integer.valueOf(-1));
		}

		Message wait4DeleteMessage = (Message) attribute.get(StringDecoder.decode(""));
		if (wait4DeleteMessage != null) {
			String messageId = (wait4DeleteMessage.getContent() instanceof VoiceMessage)
			        ? StringDecoder.decode("")
			        : StringDecoder.decode("");
			AudioPlayer.getInstance().onMessageRemoved(messageId);
			ChatMessageHelper.saveLastMessage(targetId, null, DELETE_TYPE, Integer.valueOf(-1));
		}
	}
}
