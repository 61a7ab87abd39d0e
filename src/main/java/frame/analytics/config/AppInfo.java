/*
 * Report credentials fixed at class load: appId is the version code from MyApplication as text,
 * and channel is its channel id.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 应用信息；
 * 数据收集/上报凭证；
 */
public class AppInfo {

    public static final String appKey = StringDecoder.decode("");

    public static final String appId = String.valueOf(MyApplication.getInstance2().getVersionCode());

    public static final String channel = MyApplication.getChannelId(); // 渠道

}
