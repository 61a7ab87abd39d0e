/*
 * Passes a received command message straight on to RongPushHandler.handleCommand and keeps no
 * state of its own.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

/**
 * Handles a received IM command message (fake video call, banner, open chat, incoming call, text, coupon).
 */
public class CommandMessageHandler {

    public static void handle(Message message, CommandMessage commandMessage) {
        // Both the message and its command content are passed on unchanged.
        RongPushHandler.handleCommand(message, commandMessage);
    }
}
