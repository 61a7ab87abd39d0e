package cn.pelderix.meetoftuhao.module.agoracall.key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the channel key RtcEngine.joinChannel takes: an HMAC-SHA1 signature of the channel terms,
 * signed with the app certificate, followed by the terms themselves.
 */
public class ChannelKeyBuilder {

    public static String build(String appId, String appCertificate, String channelName, int unixTs,
                               int randomInt, int uid, int expiredTs) throws Exception {
        String ts = String.format("%010d", unixTs & 0xFFFFFFFFL);
        String salt = String.format("%08x", randomInt);
        String signature = sign(appCertificate,
                appId + ts + salt + channelName + (uid & 0xFFFFFFFFL) + expiredTs);
        return signature + appId + ts + salt + expiredTs;
    }

    private static String sign(String key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        byte[] raw = mac.doFinal(message.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
