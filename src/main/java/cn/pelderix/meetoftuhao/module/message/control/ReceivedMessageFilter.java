/*
 * Asks MessageRecall whether a received message is a command it handles and returns that answer to
 * the caller.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import io.rong.imlib.model.Message;

/**
 * Takes out the received messages that carry a recall, delete or burn-after-reading command.
 */
public class ReceivedMessageFilter {

    /** true when the message was handled here and must not go on to the usual handling */
    public static boolean shouldIntercept(Message message, int left) {
        // left is passed through unchanged, and the result is MessageRecall's own.
        return MessageRecall.handleCommand(message, left);
    }
}
