/*
 * Hands the signaling service the same singleton CallEventDispatcher under another name.
 */
package cn.pelderix.meetoftuhao.module.agoracall.event;

import cn.pelderix.meetoftuhao.module.agoracall.core.CallEventDispatcher;

/**
 * The signaling service's name for the call event dispatcher.
 */
public class CallEventHub {

    public static CallEventDispatcher getInstance() {
        return CallEventDispatcher.getInstance();
    }
}
