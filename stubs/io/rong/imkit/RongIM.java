// Stand-in for the RongCloud chat kit (RongIM): a local IM on this machine alone; messages are kept in memory per conversation, no server is contacted.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.pelderix.meetoftuhao.StringDecoder;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;

public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** onSend may replace the message (the returned one is sent) or drop it (null); onSent follows the send. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    private static class Entry {
        final ConversationType type;
        final String targetId;
        boolean listed = true;
        boolean top;
        final List<Message> messages = new ArrayList<>();

        Entry(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static UserInfoProvider userInfoProvider;

    private final List<Entry> entries = new ArrayList<>();
    private final Map<IUnReadMessageObserver, ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, Integer> unreadCounts = new HashMap<>();
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private final Set<String> userInfoAsked = Collections.synchronizedSet(new HashSet<String>());
    private volatile ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private volatile OnSendMessageListener sendMessageListener;
    private int nextMessageId = 1;

    public static RongIM getInstance() {
        return instance;
    }

    /** Starts the kit afresh: an empty store, no listeners, disconnected. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        receiveMessageListener = null;
        connectionStatusListener = null;
        conversationBehaviorListener = null;
        conversationListBehaviorListener = null;
        userInfoProvider = null;
        RongContext.init(app);
        RongExtensionManager.init();
        instance.reset();
        registerMessageTemplate(new TextMessageItemProvider());
    }

    private synchronized void reset() {
        entries.clear();
        unreadObservers.clear();
        unreadCounts.clear();
        storeObservers.clear();
        userInfoCache.clear();
        userInfoAsked.clear();
        connectionStatus = ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        sendMessageListener = null;
        nextMessageId = 1;
    }

    /** No server maps tokens to users here: the token is taken as the connected user's id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // The callback runs before connect returns, on the caller's thread, unlike RongCloud,
        // whose answer arrives only after its server replies.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        instance.currentUserId = token;
        instance.connectionStatus = ConnectionStatus.CONNECTED;
        if (callback != null) {
            callback.onSuccess(token);
        }
        instance.notifyConnection();
    }

    public void disconnect() {
        connectionStatus = ConnectionStatus.DISCONNECTED;
        notifyConnection();
    }

    public void logout() {
        connectionStatus = ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        notifyConnection();
    }

    private void notifyConnection() {
        RongIMClient.ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(connectionStatus);
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /** User infos are always cached; the provider is asked once per unknown user, off the main thread. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /** Registers a message provider for the body class its ProviderTag names. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            RongContext.getInstance().putMessageTemplate(tag.messageContent(), provider);
        }
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    // ---- sending ----

    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
            String pushData, RongIMClient.SendMessageCallback callback, RongIMClient.ResultCallback<Message> resultCallback) {
        // pushContent and pushData are ignored here; RongCloud uses them for the push notification
        // an offline receiver sees.
        Message stored = prepareSend(Message.obtain(targetId, type, content));
        if (stored == null) {
            return;
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(copy(stored));
        }
        boolean sent = finishSend(stored);
        if (callback != null) {
            if (sent) {
                callback.onSuccess(stored.getMessageId());
            } else {
                callback.onError(stored.getMessageId(), RongIMClient.ErrorCode.NOT_CONNECTED);
            }
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here as well.
        Message stored = prepareSend(message);
        if (stored == null) {
            return;
        }
        if (callback != null) {
            callback.onAttached(copy(stored));
        }
        boolean sent = finishSend(stored);
        if (callback != null) {
            if (sent) {
                callback.onSuccess(copy(stored));
            } else {
                callback.onError(copy(stored), RongIMClient.ErrorCode.NOT_CONNECTED);
            }
        }
    }

    private Message prepareSend(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        return store(message);
    }

    /** A message goes out only while connected; otherwise it stays in the store as FAILED. */
    private boolean finishSend(Message stored) {
        boolean sent = connectionStatus == ConnectionStatus.CONNECTED;
        synchronized (this) {
            stored.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (sent) {
                stored.setUId(UUID.randomUUID().toString());
            }
        }
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            listener.onSent(copy(stored), sent ? null : SentMessageErrorCode.NOT_CONNECTED);
        }
        changed();
        return sent;
    }

    // ---- inserting and receiving ----

    public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
            RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    /** Inserts a message sent by senderUserId: SEND when that is the connected user, else an already read RECEIVE. */
    public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
            long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        boolean mine = senderUserId != null && senderUserId.equals(currentUserId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        if (!mine) {
            message.setReceivedStatus(new Message.ReceivedStatus(1));
        }
        message.setSentTime(sentTime);
        Message stored = store(message);
        if (callback != null) {
            callback.onSuccess(copy(stored));
        }
    }

    public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
            RongIMClient.ResultCallback<Message> callback) {
        Message stored = store(incoming(type, targetId, senderUserId, receivedStatus, content, sentTime));
        if (callback != null) {
            callback.onSuccess(copy(stored));
        }
    }

    /**
     * Stand-in for a peer (no server delivers messages here; tests call this): stores an unread incoming message
     * (command messages are not stored) and hands it to the OnReceiveMessageListener.
     */
    public Message receiveMessage(ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = incoming(type, targetId, senderUserId, new Message.ReceivedStatus(0), content,
                System.currentTimeMillis());
        if (content instanceof CommandMessage) {
            synchronized (this) {
                message.setMessageId(nextMessageId++);
            }
        } else {
            message = store(message);
        }
        Message received = copy(message);
        RongIMClient.OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(received, 0);
        }
        return received;
    }

    private static Message incoming(ConversationType type, String targetId, String senderUserId,
            Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        return message;
    }

    // ---- the store ----

    private Entry entry(ConversationType type, String targetId, boolean create) {
        for (Entry entry : entries) {
            if (entry.type == type && TextUtils.equals(entry.targetId, targetId)) {
                return entry;
            }
        }
        if (!create) {
            return null;
        }
        Entry entry = new Entry(type, targetId);
        entries.add(entry);
        return entry;
    }

    /** Keeps a copy of the message under a new id and returns the kept one. */
    private Message store(Message message) {
        Message stored = copy(message);
        synchronized (this) {
            stored.setMessageId(nextMessageId++);
            Entry entry = entry(stored.getConversationType(), stored.getTargetId(), true);
            entry.listed = true;
            entry.messages.add(stored);
        }
        changed();
        return stored;
    }

    private synchronized Message find(int messageId) {
        for (Entry entry : entries) {
            for (Message message : entry.messages) {
                if (message.getMessageId() == messageId) {
                    return message;
                }
            }
        }
        return null;
    }

    private static Message copy(Message message) {
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
        copy.setMessageId(message.getMessageId());
        copy.setUId(message.getUId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentTime(message.getSentTime());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSentStatus(message.getSentStatus());
        copy.setReceivedStatus(message.getReceivedStatus());
        return copy;
    }

    /** The messages of a conversation, newest first, as copies. */
    private synchronized List<Message> newestFirst(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        Entry entry = entry(type, targetId, false);
        if (entry != null) {
            for (Message message : entry.messages) {
                list.add(copy(message));
            }
        }
        Collections.sort(list, (a, b) -> a.getSentTime() != b.getSentTime()
                ? Long.compare(b.getSentTime(), a.getSentTime())
                : Integer.compare(b.getMessageId(), a.getMessageId()));
        return list;
    }

    public void getLatestMessages(ConversationType type, String targetId, int count,
            RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> list = newestFirst(type, targetId);
        List<Message> latest = new ArrayList<>(list.subList(0, Math.max(0, Math.min(count, list.size()))));
        if (callback != null) {
            callback.onSuccess(latest);
        }
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        int removed = 0;
        synchronized (this) {
            for (Entry entry : entries) {
                for (Iterator<Message> it = entry.messages.iterator(); it.hasNext(); ) {
                    int id = it.next().getMessageId();
                    for (int messageId : messageIds) {
                        if (id == messageId) {
                            it.remove();
                            removed++;
                            break;
                        }
                    }
                }
            }
        }
        changed();
        if (callback != null) {
            callback.onSuccess(removed > 0);
        }
    }

    /** The recalled message stays in place as a notice holding the given push text. */
    public void recallMessage(Message message, String pushContent) {
        Message stored = message == null ? null : find(message.getMessageId());
        if (stored != null) {
            synchronized (this) {
                stored.setContent(InformationNotificationMessage.obtain(pushContent));
            }
            changed();
        }
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
            RongIMClient.ResultCallback<Boolean> callback) {
        Message stored = find(messageId);
        if (stored != null) {
            synchronized (this) {
                stored.setSentStatus(sentStatus);
            }
            changed();
        }
        if (callback != null) {
            callback.onSuccess(stored != null);
        }
    }

    /** The listed conversations of the given types (none given: all), pinned first, then newest first. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : entries) {
                if (entry.listed && ofTypes(entry, types)) {
                    List<Message> messages = newestFirst(entry.type, entry.targetId);
                    list.add(new Conversation(entry.type, entry.targetId, entry.top, unread(entry),
                            messages.isEmpty() ? null : messages.get(0)));
                }
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(time(b), time(a)));
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    private static long time(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    private static boolean ofTypes(Entry entry, ConversationType[] types) {
        return types == null || types.length == 0 || Arrays.asList(types).contains(entry.type);
    }

    private static int unread(Entry entry) {
        int count = 0;
        for (Message message : entry.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    private synchronized int unreadCount(ConversationType[] types) {
        int count = 0;
        for (Entry entry : entries) {
            if (entry.listed && ofTypes(entry, types)) {
                count += unread(entry);
            }
        }
        return count;
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int count = unreadCount(null);
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> callback) {
        Entry entry;
        synchronized (this) {
            entry = entry(type, targetId, false);
            if (entry != null) {
                for (Message message : entry.messages) {
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        message.setReceivedStatus(new Message.ReceivedStatus(1));
                    }
                }
            }
        }
        changed();
        if (callback != null) {
            callback.onSuccess(entry != null);
        }
    }

    /** Takes the conversation off the list; its messages stay (a new message lists it again). */
    public void removeConversation(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        Entry entry;
        synchronized (this) {
            entry = entry(type, targetId, false);
            if (entry != null) {
                entry.listed = false;
                entry.top = false;
            }
        }
        changed();
        if (callback != null) {
            callback.onSuccess(entry != null);
        }
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop,
            RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            Entry entry = entry(type, targetId, true);
            entry.listed = true;
            entry.top = isTop;
        }
        changed();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    // ---- observers ----

    /** The observer is told the unread count of these types (none given: all) now and whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, types);
            unreadCounts.remove(observer);
        }
        tellUnreadCounts();
    }

    /** Runs the given runnable on the main thread after every change of the store or of the user infos. */
    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    private void changed() {
        tellUnreadCounts();
        for (Runnable observer : storeObservers) {
            post(observer);
        }
    }

    private void tellUnreadCounts() {
        Map<IUnReadMessageObserver, Integer> changedCounts = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<IUnReadMessageObserver, ConversationType[]> observer : unreadObservers.entrySet()) {
                int count = unreadCount(observer.getValue());
                Integer last = unreadCounts.put(observer.getKey(), count);
                if (last == null || last != count) {
                    changedCounts.put(observer.getKey(), count);
                }
            }
        }
        for (final Map.Entry<IUnReadMessageObserver, Integer> change : changedCounts.entrySet()) {
            post(() -> change.getKey().onCountChanged(change.getValue()));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- users ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
            changed();
        }
    }

    /** The cached info of a user, or null; an unknown user is asked of the UserInfoProvider once, off the main thread. */
    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo cached = userInfoCache.get(userId);
        final UserInfoProvider provider = userInfoProvider;
        if (cached == null && provider != null && userInfoAsked.add(userId)) {
            new Thread(() -> {
                UserInfo userInfo = provider.getUserInfo(userId);
                if (userInfo != null) {
                    userInfoCache.put(userId, userInfo);
                    changed();
                }
            }).start();
        }
        return cached;
    }

    // ---- opening a conversation ----

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Intent intent = conversationIntent(context, type, targetId, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The VIEW intent of a conversation, limited to the app's package, with the conversation URI in the shape the
     * app's chat screen builds and reads: (prefix + package) / (path) / type name ? (target key)=id & (title key)=title.
     */
    public static Intent conversationIntent(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getApplicationInfo().packageName).buildUpon()
                .appendPath(StringDecoder.decode(""))
                .appendPath(type.getName())
                .appendQueryParameter(StringDecoder.decode(""), targetId == null ? "" : targetId)
                .appendQueryParameter(StringDecoder.decode(""), title == null ? "" : title)
                .build();
        return new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
    }
}
