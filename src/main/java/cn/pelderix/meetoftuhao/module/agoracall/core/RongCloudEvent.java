/*
 * Starts the IM connection with a token and records the outcome in a shared state flag. It is 1
 * after a successful connect and 0 after a bad token or an error.
 */
package cn.pelderix.meetoftuhao.module.agoracall.core;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects the IM client on demand; state is 1 once connected, 0 otherwise.
 */
public class RongCloudEvent {

    private static RongCloudEvent instance;

    /**
     * Public and written only from the connect callbacks; it stays 0 until a connection succeeds.
     */
    public int state = 0;

    public static synchronized RongCloudEvent getInstance() {
        if (instance == null) {
            instance = new RongCloudEvent();
        }
        return instance;
    }

    /**
     * Returns at once; state changes later, when the IM client reports the result. A bad token or
     * an error sets state back to 0, so a failed attempt can be retried.
     */
    public void connect(String token, String userId) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                state = 0;
            }

            @Override
            public void onSuccess(Object connectedUserId) {
                state = 1;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                state = 0;
            }
        });
    }
}
