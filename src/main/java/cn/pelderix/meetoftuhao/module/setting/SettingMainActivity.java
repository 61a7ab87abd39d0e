/*
 * Drives the settings menu. After the login check, checkDailyReset binds the rows to one shared
 * click listener, starts a background cache-size measurement and fills in the version, channel and
 * cooperation labels. Background work posts to handler, which is where the cache label and the
 * loading dialog are updated after cache work. A version check is sent as request 113: onResponse
 * compares the server's version code with the installed one, stores a flag in Prefs and redraws
 * the version labels from it, opening an update dialog when a newer build exists. onResume
 * re-reads a stored name to pick the account row's text, icon and target.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import frame.net.model.ApiResponse;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {
	private ImageView backImg;
	private RelativeLayout cleaningLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout blackListLayout;
	private TextView versionTv,versionNewsTv;
	private TextView versionSmTv;
	private TextView versionPTv;
	private TextView cacheSizeTv;
	private TextView titleTv;
	/**
	 * Set only in onResume, so it follows Prefs each time the screen returns to the front; the
	 * account row routes by it.
	 */
	private Boolean loggedIn = false;
	private String phone;
	private View channelView;
	
	private UpdateInfo updateInfo;
	private UpdateAppDialog updateDialog;
	
	private TextView businessTv;
	/**
	 * clickCount and lastClickTime belong only to the title tap counter set up in checkDailyReset.
	 */
	int clickCount;
	long lastClickTime;
	
	private TextView phoneBoundTv;
	private ImageView phoneBoundImg;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		if(MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), SettingMainActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_mian);
			checkDailyReset();
		}
		
	}

	
	/**
	 * Created during construction on the main thread, so messages sent from the cache threads are
	 * handled there, where views may be touched. A what of 1 carries the size string in obj (null
	 * gives an empty label); a what of 0 means measuring failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissLoadingDialog();
				cacheSizeTv.setText("");
				break;
			case 1:
				dismissLoadingDialog();
				String cacheSize = (String) msg.obj;
				if (cacheSize == null) {
					cacheSizeTv.setText("");
				} else {
					cacheSizeTv.setText(cacheSize);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * A single Thread object for the activity's life. It is started once in checkDailyReset, and
	 * the clear-cache path calls run() directly instead, because a Thread can be started only
	 * once.
	 */
	private Thread cacheThread = new Thread() {
		@Override
		public void run() {
			try {
				String cacheSize = CacheStore.getCacheSize(SettingMainActivity.this);
				handler.obtainMessage(1, cacheSize).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				handler.obtainMessage(0).sendToTarget();
			}
		}
	};

	void checkDailyReset() {
		phoneBoundTv=(TextView) findViewById(R.id.setting_mian_phone_bound_tx);
		phoneBoundImg=(ImageView) findViewById(R.id.setting_mian_phone_bound_img);
		
		cacheSizeTv = (TextView) findViewById(R.id.setting_main_cacheSize);
		versionNewsTv = (TextView) findViewById(R.id.setting_main_version_news_tx);
		
		blackListLayout=(RelativeLayout) findViewById(R.id.setting_mian_black);
		titleTv=(TextView) findViewById(R.id.title);
		blackListLayout.setOnClickListener(clickListener);
		backImg = (ImageView) findViewById(R.id.setting_back_img);
		backImg.setOnClickListener(clickListener);
		
		cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningLayout.setOnClickListener(clickListener);
		accountLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountLayout.setOnClickListener(clickListener);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLayout.setOnClickListener(clickListener);
		
		versionSmTv=(TextView)findViewById(R.id.setting_main_version_sm_tx);
		
		versionTv = (TextView) findViewById(R.id.setting_main_version_tx);
		channelView=findViewById(R.id.setting_main_show_channel_v);
		channelView.setOnClickListener(clickListener);
		
		// Starts after cacheSizeTv is bound, so the handler's update has a view to write to.
		cacheThread.start();
		versionTv.setText(MyApplication.getInstance2().getVersionName()+"");
		versionPTv = (TextView) findViewById(R.id.setting_mian_versionp_tx);
		versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		
		versionLayout.setOnClickListener(clickListener);
		// The stored flag is read with a default for a missing key, and versionNewsTv is shown
		// only when the flag equals the decoded marker; onResponse rewrites the same key and
		// repeats this check.
		String getversion =Prefs.getStringOrDefault(StringDecoder.decode(""),""); 
		versionPTv.setText(getversion);
		
		
		if(getversion.equals(StringDecoder.decode(""))){
			versionNewsTv.setVisibility(View.VISIBLE);
		}else{
			versionNewsTv.setVisibility(View.GONE);
		}
		
		// Only non-members can get the cooperation line. The channel id must parse as an int. For
		// example, 3061060 falls in the first pair of ranges and 3061090 in the second, while an
		// id outside all four ranges, or a non-numeric one, leaves bcContent null and the view
		// hidden.
		if(!MyApplication.hasPaidMembership()){
			String bcContent = null;
			try {
				int cid = Integer.parseInt(AppConstants.channelId);
				if((cid >= 3061051 && cid <= 3061070) || (cid >= 3061121 && cid <= 3061140)) {
					bcContent = StringDecoder.decode("");
				} else if((cid >= 3061031 && cid <= 3061050) || (cid >= 3061081 && cid <= 3061100)) {
					bcContent = StringDecoder.decode("");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				bcContent = null;
			}
			
			if(!TextUtils.isEmpty(bcContent)) {
				businessTv = (TextView)findViewById(R.id.setting_main_business_cooperation_tv);
				businessTv.setVisibility(View.VISIBLE);
				businessTv.setText(bcContent);
			}
		}
		// The first tap, or any tap more than 3000 ms after the window began, starts a new window
		// and resets the count; later taps inside the window do not move lastClickTime. The toast
		// with the channel id therefore appears on the eleventh tap within 3 seconds of the first,
		// and only once per window, since the count must equal exactly 10.
		titleTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				long offset = now - lastClickTime;
				if(offset > 3000) { // 三秒再次开始
					lastClickTime = now;
					clickCount = 0;
				} else {
					clickCount++;
					if(clickCount == 10) {
						Toast.makeText(getSelf(), MyApplication.getChannelId()+"", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty stored name switches the row to its account text and icon and sets loggedIn;
		// otherwise the bind-phone text and icon are shown.
		String name=Prefs.getString(StringDecoder.decode(""));
		if(!TextUtils.isEmpty(name)){
			loggedIn=true;
			phoneBoundTv.setText(StringDecoder.decode(""));
			phoneBoundImg.setImageResource(R.drawable.setting_icon_account);
		}else{
			phoneBoundTv.setText(StringDecoder.decode(""));
			phoneBoundImg.setImageResource(R.drawable.setting_icon_bind_phone);
			loggedIn=false;
		}
	}
	
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_main_show_channel_v:
				PasswordDialog dialog=new PasswordDialog(SettingMainActivity.this);
				dialog.show();
				break;
			case R.id.setting_back_img:
				finish();
				break;
			case R.id.setting_mian_cleaning_rl: // 清缓存
				showProgressMessage(StringDecoder.decode(""));
				// Clearing and re-measuring run in sequence on one new thread. cacheThread.run()
				// executes on that thread and ends by posting to handler, which dismisses the
				// dialog and shows the new size.
				new Thread() {
					@Override
					public void run() {
						CacheStore.clearCache(SettingMainActivity.this);
						cacheThread.run();
					}
					
				}.start();
				break;
			case R.id.setting_mian_accountsettings_rl: // 账号设置
				// loggedIn comes from the last onResume, so this branch reflects Prefs at the time
				// the screen came forward.
				if(loggedIn){
					startActivityWithExtra(CashSetActivity.class,StringDecoder.decode(""),phone);
				}else{
					startActivity2(PhoneBoundActivity.class);
				}
				
				break;
			case R.id.setting_main_feedback_rl: // 反馈意见
				startActivity2(FeedBackActivity.class);
				break;
			case R.id.setting_main_version_rl: // 版本
				showLoadingDialog(StringDecoder.decode(""));
				// The id 113 must match the case handled in onResponse.
				RequestBuilder.buildStringRequest(StringDecoder.decode("")).sendWithTag(getSelf(), 113, StringDecoder.decode(""));
				break;
				
			case R.id.setting_mian_black: // 黑名单
				startActivityClearTop(BlackListActivity.class);
				break;
				
		
			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse result, int requestId) {
		// getJson is read for every response, but only id 113 is handled; any other id falls
		// through without dismissing a dialog.
		JSONObject json = result.getJson();
		
		switch (requestId) {
		case 113:
			dismissLoadingDialog();
			int code=json.optInt(StringDecoder.decode(""));
			if(code==0){
				updateInfo=JsonParser.parseUpdateInfo(result.getJson());
				Logger.log(StringDecoder.decode(""),updateInfo.getVersionCode()+StringDecoder.decode("")+MyApplication.getInstance2().getVersionCode());
				// The server code is parsed with Integer.valueOf, so it must be a numeric string.
				// Only a strictly greater code stores the update flag and opens the dialog; an
				// equal or lower one stores the other value.
				if(Integer.valueOf(updateInfo.getVersionCode())>MyApplication.getInstance2().getVersionCode()){
					Prefs.putString(StringDecoder.decode(""),StringDecoder.decode(""));
					showUpdateDialog();
				}else{
					Prefs.putString(StringDecoder.decode(""),StringDecoder.decode(""));
				}
			// Re-reads the flag just written, so the labels match Prefs the same way
			// checkDailyReset sets them.
			String getversion =Prefs.getStringOrDefault(StringDecoder.decode(""),""); 
			versionPTv.setText(getversion);
			if(getversion.equals(StringDecoder.decode(""))){
				versionNewsTv.setVisibility(View.VISIBLE);
			}else{
				versionNewsTv.setVisibility(View.GONE);
			}
			}else{
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		
		
	}
	
	/**
	 * Needs updateInfo to be set by onResponse before it is called; the listeners read it again
	 * when tapped.
	 */
	void showUpdateDialog(){
		updateDialog=new UpdateAppDialog(getSelf(), R.style.Dialog);
		updateDialog.contentTv.setText(updateInfo.getDescription());
		updateDialog.promptTv.setText(StringDecoder.decode(""));
		updateDialog.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a forced update, the left button restarts the app through
				// MyApplication.restartToLoading instead of only closing the dialog.
				if(updateInfo.isForceUpdate()){
					MyApplication.restartToLoading(getSelf());
					updateDialog.dismiss();
				}else{
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure parsing the download URL or starting the view intent is swallowed,
				// and the dialog is dismissed either way.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent it = new Intent(StringDecoder.decode(""), uri);
					startActivity(it);
				} catch (Exception localException) {
					
				} 
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every key, including Back, so a forced-update dialog
				// cannot be closed by keys; otherwise keys go to the dialog's default handling.
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	}
	
	 /** 
     * 删除文件，若为目录则先删除其中的文件 
     * @param   fileName    文件路径 
     * @return 总是返回true 
     */ 
   @Override
   public boolean deleteFile(String fileName) { 
       // Only the direct children of a directory are deleted, one level deep. The result of each
       // delete call is ignored, so a missing file, a failed delete and a success all return true.
       File file = new File(fileName); 
       if (file.exists()) { 
           if (file.isDirectory()){
        	   File[] files = file.listFiles();
        	   for(int i=0;i<files.length;i++) {
        		   files[i].delete();
        	   }
           }  
           file.delete(); 
       }
       return true;
       } 
}
