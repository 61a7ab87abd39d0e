// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the callback and status types of the local IM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Only NOT_CONNECTED exists here; the SDK's ErrorCode lists many codes, each with a numeric
     * value.
     */
    public enum ErrorCode {
        /** The client is not connected, so the message could not go out. */
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answers onSuccess with the connected user's id. */
    public static abstract class ConnectCallback extends ResultCallback<Object> {
        public abstract void onTokenIncorrect();
    }

    /** onSuccess is overridden in one of two forms: the Integer form, by default, hands on to the Object form. */
    public static abstract class SendMessageCallback {
        public void onSuccess(Integer messageId) {
            onSuccess((Object) messageId);
        }

        public void onSuccess(Object messageId) {
        }

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }
}
