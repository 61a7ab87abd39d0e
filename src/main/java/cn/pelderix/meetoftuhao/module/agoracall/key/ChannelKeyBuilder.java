/*
 * Builds the channel key passed to joinChannel: the terms string is appId, timestamp, random
 * number and expiry joined together. A hash of the certificate, the terms, the channel name and
 * the uid comes first, and the plain terms follow it.
 */
package cn.pelderix.meetoftuhao.module.agoracall.key;

import frame.util.HashUtils;

/**
 * Builds the channel key RtcEngine.joinChannel takes: a digest of the channel terms with the app certificate,
 * followed by the terms.
 */
public class ChannelKeyBuilder {

    public static String build(String appId, String appCertificate, String channelName, int unixTs,
                               int randomInt, int uid, int expiredTs) {
        // Joined with no separators, e.g. appId "A", unixTs 100, randomInt 7, expiredTs 0 give
        // "A10070".
        String terms = appId + unixTs + randomInt + expiredTs;
        return HashUtils.hash(appCertificate + terms + channelName + uid) + terms;
    }
}
