package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

/** The intent WeChat starts an app's entry screen with when it hands back a response (the opensdk's message form). */
public final class WeChat {
    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 638058496;

    public static Intent returning(Class<?> entry, BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, SDK_VERSION, PACKAGE));
    }
}
