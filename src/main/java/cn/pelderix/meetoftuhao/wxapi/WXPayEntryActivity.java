/*
 * An activity that receives WeChat payment results and forwards them as a broadcast. Like the
 * other entry activity, it passes the launching intent and any later intent to the SDK. onResp
 * acts only on type 5 responses: it toasts success or a message chosen by errCode, broadcasts an
 * intent with an int extra of 2, and adds the code and errStr on failure. It finishes only for
 * those responses; other response types leave it open.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付后的回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) { // 支付响应
            if (resp.errCode == 0) {
                showToast(StringDecoder.decode(""));
                sendBroadcast(new Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), 2));
            } else {
                switch (resp.errCode) {
                    // -2 (user cancel) and -1 (general error) get their own toasts, and any other
                    // code gets a default one.
                    case -2: showToast(StringDecoder.decode("")); break;
                    case -1: showToast(StringDecoder.decode("")); break;
                    default: showToast(StringDecoder.decode("")); break;
                }
                // The failure broadcast also carries the error code as a string and the SDK's
                // error text, so the receiver can report why payment failed.
                sendBroadcast(new Intent(StringDecoder.decode(""))
                        .putExtra(StringDecoder.decode(""), 2)
                        .putExtra(StringDecoder.decode(""), resp.errCode + "")
                        .putExtra(StringDecoder.decode(""), resp.errStr));
            }

            finish();
        }
    }

}
