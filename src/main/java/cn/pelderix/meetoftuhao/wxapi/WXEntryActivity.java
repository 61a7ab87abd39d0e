/*
 * An activity that receives WeChat SDK callbacks. It creates an IWXAPI and hands it the launching
 * intent, and any later intent through onNewIntent, and the SDK then calls onReq or onResp. Every
 * onResp branch finishes the activity. Only a successful response of type 19 first logs an
 * analytics event, sets a pref flag and opens NearbyActivity. onResponse handles server replies
 * for control indexes 998 and 999 and always finishes afterwards.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.util.Prefs;
import frame.util.Logger;

import org.json.JSONObject;

/**
 * 微信回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent to the newest intent before passing it to the SDK, for when this
        // activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Every request type is ignored.
        switch (req.getType()) {
            default: return;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // In BaseResp.ErrCode, -4 is auth denied, -2 is user cancel and 0 is success; all of
            // them end this activity.
            case -4:
                finish();
                break;
            case -2:
                finish();
                break;
            case 0:
                if (resp.getType() == 19) {
                    // The analytics event name is read from prefs, then a boolean flag is stored.
                    Analytics2.onEvent(Prefs.get(StringDecoder.decode("")));
                    Prefs.put(StringDecoder.decode(""), true);
                    openActivity(NearbyActivity.class);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Appended to the per-order pref key written when case 998 succeeds.
     */
    private String orderId;

    @Override
    public void onNetworkError(int ctrlIndex) {
        super.onNetworkError(ctrlIndex);
        finish();
    }

    @Override
    public void onResponse(ApiResponse resp, int ctrlIndex) {
        dismissLoadingDialog();
        JSONObject json = resp.getJson();
        // A non-zero status field means failure, and the server's message is toasted instead of
        // running the switch.
        if ( json.optInt(StringDecoder.decode("")) != 0) {
            showToast("" + json.optString(StringDecoder.decode("")));
        } else {

            switch (ctrlIndex) {
                case 998:
                    showToast(StringDecoder.decode(""));
                    Prefs.put(StringDecoder.decode(""), null);
                    Prefs.put(StringDecoder.decode("") + orderId, true);
                    double mibi = json.optDouble(StringDecoder.decode(""));
                    double fcoin = json.optDouble(StringDecoder.decode(""));
                    // optDouble yields NaN for a missing or non-numeric field, so NaN becomes 0
                    // before it is added to the balance and saved.
                    mibi = Double.isNaN(mibi) ? 0 : mibi;
                    MyApplication.currentUser.setFcoin(mibi + MyApplication.currentUser.getFcoin());
                    MyApplication.saveUserData();
                    finish();
                    break;

                case 999:
                    showToast(StringDecoder.decode(""));
                    Prefs.put(StringDecoder.decode(""), null);
                    break;
            }

        }

        // Runs on every path, including after the error toast and case 999.
        finish();
    }

}
