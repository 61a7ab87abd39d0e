/*
 * Offers to open a mini program for a user passed in the intent. onCreate increments a stored
 * visit count, reports it, and shows either the main layout or a profile layout with the user's
 * nickname and portrait. The launch and profile buttons report a click, then either send a request
 * tagged 301 or close the screen. On a 301 reply with status 0 and the needed ids, onResponse
 * sends a WXLaunchMiniProgram request, records the launch, sets a stored flag and closes. A
 * network error also closes the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics2;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {

	private User user;
	private RelativeLayout mainLayout ;
	private Button launchButton ;
	private RelativeLayout proLayout;
	private TextView nickTextView;
	private TextView contentTextView;
	private ImageButton proButton;
	private ImageButton refuseButton;
	private SimpleDraweeView portraitView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_launch_mini_pro_layout);
	
		//记录累计访问次数
		Prefs.putInt(StringDecoder.decode(""), Prefs.getInt(StringDecoder.decode(""))+1);
		Analytics2.recordShow(Prefs.getInt(StringDecoder.decode("")));
		user = (User)getIntent().getSerializableExtra(StringDecoder.decode(""));
		
		initViews();
		
		updateViews();
	}
	
	private void initViews() {
		mainLayout = (RelativeLayout)findViewById(R.id.yh_launch_mini_pro_rl);
		launchButton = (Button)findViewById(R.id.yh_launch_mini_pro_btn);
		proLayout = (RelativeLayout)findViewById(R.id.yh_launch_mini_pro_pro_rl);
		nickTextView = (TextView)findViewById(R.id.yh_launch_mini_pro_nick_tv);
		contentTextView = (TextView)findViewById(R.id.yh_launch_mini_pro_content_tv);
		proButton = (ImageButton)findViewById(R.id.yh_launch_mini_pro_pro_btn);
		refuseButton = (ImageButton)findViewById(R.id.yh_launch_mini_pro_refuse_btn);
		portraitView = (SimpleDraweeView)findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
		
		launchButton.setOnClickListener(this);
		proButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		
	}
    private void updateViews() {
		if (user != null) {
			nickTextView.setText(user.getNickname());
            portraitView.setImageURI(CommonUtils.normalizeProtocol(user.getPortraitUrl()));
		}
		// The profile layout appears only when the stored count is not 1 and a user was passed.
		// For example, a count of 2 with a user shows proLayout, while any case without a user
		// shows mainLayout.
		if (Prefs.getInt(StringDecoder.decode("")) != 1
				&& user != null) {
			mainLayout.setVisibility(View.GONE);
			proLayout.setVisibility(View.VISIBLE);
		}else{
			mainLayout.setVisibility(View.VISIBLE);
			proLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.yh_launch_mini_pro_btn:
		// Both launch buttons fall through to the same handling.
		case R.id.yh_launch_mini_pro_pro_btn:
			Analytics2.recordClick(Prefs.getInt(StringDecoder.decode("")));
			requestLaunchOrder();
			break;
		case R.id.yh_launch_mini_pro_refuse_btn:
			finish();
			break;
			default:break;
		}

	}
	
	private void requestLaunchOrder(){
		// The request is sent only when the stored boolean is false and isConfigLocked returns
		// true; otherwise the screen simply closes.
		if(!Prefs.getBoolean(StringDecoder.decode("")) && MyApplication.isConfigLocked()){
		// The reply is matched in onResponse by request code 301.
		RequestBuilder.buildIntTripleRequest(PayActivity1.resolvePayCode(2), 0,
                MyApplication.userConfig.getUserId())
              .send(getSelf(), 301, StringDecoder.decode(""));
		}else{
			finish();
		}
	}
	
	@Override
	public void onNetworkError(int reqCode ) {
		super.onNetworkError(reqCode);
		// Any network error closes the screen, whatever the request code was.
		finish();
	}
	
	@Override
	public void onResponse(ApiResponse response,int reqCode) {
		super.onResponse(response,reqCode);
		// The loading dialog is dismissed before the code checks the request code or status.
		dismissLoadingDialog();
		JSONObject obj = response.getJsonObject();
		switch(reqCode){
		case 301:
			// A nonzero status leaves the screen open without launching anything.
			if(obj.optInt(StringDecoder.decode("")) == 0){
				String appid = obj.optString(StringDecoder.decode(""));
				String userName = obj.optString(StringDecoder.decode(""));
				String path = obj.optString(StringDecoder.decode(""));
				// appid and userName must both be non-empty, while path may be empty. If either is
				// missing, the screen closes without a launch.
				if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(userName) ){
					// The API instance is created from the appid returned by the server.
					IWXAPI api = WXAPIFactory.createWXAPI(this, appid);

					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName; // 填小程序原始id
					req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);
					
					//记录累计拉起次数
				    Analytics2.recordLaunch(Prefs.getInt(StringDecoder.decode("")));
					// The stored boolean is set only after a launch request has been sent.
					Prefs.putBoolean(StringDecoder.decode(""), true);
				}
				finish();
			}
			break;
		}
		
	}
}
