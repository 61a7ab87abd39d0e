// Stand-in for the RongCloud IM SDK: the base of every message body kept by the local message store.
package io.rong.imlib.model;

/**
 * Declares nothing here; the SDK's MessageContent is Parcelable and requires encode().
 */
public abstract class MessageContent {
}
