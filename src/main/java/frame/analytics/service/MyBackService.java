/*
 * Turns incoming intents into report requests: a JSON request for the session user, a batch upload
 * of locally collected analytics data, or an event report chosen by matching the app channel
 * against ReportKeys lists. Each request goes out through sendRequest with a numeric code, and
 * onResponse and onNetworkError switch on that code to store a Prefs flag, log the result or
 * settle the Analytics upload state. The shared Analytics.sending flag is set just before an
 * upload and reset on each code-114 response or network-error path.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.ReportKeys;
import frame.analytics.http.ReportRequests;
import frame.net.FrameUtil;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService{
	/**
	 * Deprecated, yet still matched in onHandleIntent, where it triggers the code-110 request.
	 */
	@Deprecated
	public static final String ACTION_SEND_HEARTBEAT = StringDecoder.decode("");
	public static final String ACTION_SEND_MESSAGE = StringDecoder.decode("");
	public static final String ACTION_SEND_EVENT = StringDecoder.decode("");
	private final String logTag= StringDecoder.decode("");
	public MyBackService() {
		super(MyBackService.class.getName());
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Stays null unless a branch builds a request; the event path checks for null before
		// sending.
		Request r=null;

		Logger.log(logTag, StringDecoder.decode(""));
		
		// A null intent skips all work but still reaches the closing log line.
		if(intent != null){
			if(TextUtils.equals(intent.getAction(), ACTION_SEND_HEARTBEAT)){
				// Built from the session user id alone; onResponse sets a Prefs flag only when the
				// status is 200.
				r= ReportRequests.buildJsonRequest(MyApplication.getSessionUserId());
				sendRequest(r, 110, StringDecoder.decode(""));
			}else if(TextUtils.equals(intent.getAction(), ACTION_SEND_MESSAGE)){
				User u=(User) intent.getSerializableExtra(StringDecoder.decode(""));
				// Defaults to true when the intent lacks this extra.
				boolean isFirstPage = intent.getBooleanExtra(StringDecoder.decode(""), true);
				LocalMicrospot ls = Analytics.getLocalMicrospot();
				// Uploads only if a local store exists and holds at least one item; otherwise it
				// only logs and Analytics.sending is left unchanged.
				if(ls!=null && ls.getCount()>0){
					// Reset in onResponse and onNetworkError for code 114, whether or not the
					// upload succeeds.
					Analytics.sending=true;
					r=ReportRequests.buildUserRequest(u, isFirstPage, ls.getData());
					sendRequest(r, 114, StringDecoder.decode(""));
				}else{
					Logger.log(logTag, StringDecoder.decode(""));
				}
			}else if(TextUtils.equals(intent.getAction(), ACTION_SEND_EVENT)){
				// Events require a session user id; a null or empty id skips event handling
				// entirely.
				if(!TextUtils.isEmpty(MyApplication.getSessionUserId())){
					String ua = intent.getStringExtra(StringDecoder.decode("")),
							extra=intent.getStringExtra(StringDecoder.decode(""));
					Double extra2 =null;
					// extra2 stays null when the extra is missing, empty or unparsable: "3.5"
					// gives 3.5, while "abc" throws, the exception is swallowed, and extra2
					// remains null.
					if(!TextUtils.isEmpty(extra))try{
						extra2= Double.parseDouble(extra);
					}catch(NumberFormatException e1){
						
					}
					// Only the first matching branch of this chain runs. Inside a branch the
					// channel is tested against one or two ReportKeys lists, and the first list
					// wins for a channel in both; a channel in none leaves r null.
					if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList02).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest("", "", "", ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
						else if(Arrays.asList(ReportKeys.reportKeyList01).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);				
					}else if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList04).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
						else if(Arrays.asList(ReportKeys.reportKeyList03).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
					}else if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList06).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
						else if(Arrays.asList(ReportKeys.reportKeyList05).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
					}else if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList07).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
					}else if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList08).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
					}else if(StringDecoder.decode("").contains(StringDecoder.decode(""))){
						if(Arrays.asList(ReportKeys.reportKeyList09).contains(AppInfo.channel))
							r=ReportRequests.buildEventRequest(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), ua, MyApplication.getSessionUserId(), CommonUtils.getLocalIpAddress(this), extra2);
					}
					
					// These four checks are independent rather than else-if, so r is sent once
					// under each code whose compared value equals ua, and not at all if ua matches
					// none of them.
					if(r!=null){
						if(TextUtils.equals(ua, StringDecoder.decode("")))
							sendRequest(r, 115, StringDecoder.decode(""));
						if(TextUtils.equals(ua, StringDecoder.decode("")))
							sendRequest(r, 116, StringDecoder.decode(""));
						if(TextUtils.equals(ua, StringDecoder.decode("")))
							sendRequest(r, 117, StringDecoder.decode(""));				
						if(TextUtils.equals(ua, StringDecoder.decode("")))
							sendRequest(r, 118, StringDecoder.decode(""));
					}
				}else{
					Logger.log(logTag, StringDecoder.decode(""));
				}
			}
		}
		Logger.log(logTag, StringDecoder.decode(""));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after the base teardown, passing this service to FrameUtil.cancelAll so work
		// started under it is cancelled.
		FrameUtil.cancelAll(this);
		Logger.log(logTag, StringDecoder.decode(""));
	}

	@Override
	public void onResponse(ApiResponse resp, int requestCode) {
		// optInt returns 0 for a missing key, so for codes 110 and 114 a missing status counts as
		// failure (they need 200), while for codes 115 to 118 a missing field counts as success
		// (they test for 0).
		JSONObject obj = resp.getJson();
		int statusCode = obj.optInt(StringDecoder.decode(""));

		
		switch(requestCode){
		case 110:	
			if(statusCode == 200){
				Logger.log(logTag, StringDecoder.decode(""));
				// The flag is written only on success; a failure only logs.
				Prefs.putBoolean(StringDecoder.decode(""), true);
			}else{
				Logger.log(logTag, StringDecoder.decode(""));
			}
			break;
		case 114:
			if(statusCode == 200){
				Logger.log(logTag, StringDecoder.decode(""));
				Analytics.sending=false;
				// On success the uploaded data is cleared before finishUpload runs; the failure
				// branch calls onUploadFailed and neither of these.
				Analytics.clearUploaded(); Analytics.finishUpload();
			}else{
				Logger.log(logTag, StringDecoder.decode(""));
				Analytics.sending=false;
				Analytics.onUploadFailed();
			}
			break;	
		case 115:
			if(obj.optInt(StringDecoder.decode(""))==0){
				// Among the event codes only 115 stores a Prefs flag; 116 to 118 only log their
				// outcome.
				Prefs.putBoolean(StringDecoder.decode(""), true);
				Logger.log(logTag, StringDecoder.decode(""));				
			}else
				Logger.log(logTag, StringDecoder.decode("")+obj.optInt(StringDecoder.decode("")));
			break;			
		case 116:
			if(obj.optInt(StringDecoder.decode(""))==0)
				Logger.log(logTag, StringDecoder.decode(""));
			else
				Logger.log(logTag, StringDecoder.decode("")+obj.optInt(StringDecoder.decode("")));
			break;
		case 117:
			if(obj.optInt(StringDecoder.decode(""))==0)
				Logger.log(logTag, StringDecoder.decode(""));
			else
				Logger.log(logTag, StringDecoder.decode("")+obj.optInt(StringDecoder.decode("")));
			break;			
		case 118:
			if(obj.optInt(StringDecoder.decode(""))==0)
				Logger.log(logTag, StringDecoder.decode(""));
			else
				Logger.log(logTag, StringDecoder.decode("")+obj.optInt(StringDecoder.decode("")));
			break;
		}

	}

	@Override
	public void onNetworkError(int requestCode) {
		// Only the batch upload (114) reacts to a network error, so it is never left marked as
		// sending; failures for the other codes cause no state change.
		switch(requestCode){

		case 114:
			Logger.log(logTag, StringDecoder.decode(""));
			Analytics.sending=false;
			Analytics.onUploadFailed();
			break;
		
		}
	}

}
