/*
 * Shows the current user's block list and lets entries be removed. onCreate hands off to login
 * when there is no user id; otherwise it loads the list with request 1111. The adapter reports
 * taps to the handler. Message 110 opens the tapped user's home page, and message 1111 opens a
 * one-item dialog whose choice sends request 99 for that user. selectedUser is the shared state
 * that ties a tap to the later response or activity result, and either one removes that user from
 * the adapter's list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.Prefs;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {
	private ListView listView;	
	private BlackListAdapter adapter;
	/**
	 * Request code for the OthersHomeActivity launch, checked in onActivityResult; inside
	 * onResponse the parameter of the same name hides this field.
	 */
	private final int requestCode = 114;
	private User selectedUser;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no user id, control passes to ActivityJumper with this class and the activity
		// finishes without setting up any views.
		if(MyApplication.getCurrentUserId()==null){
			ActivityJumper.startActivityIfLoggedIn(getSelf(), BlackListActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_user_blacklist);
			TitleBarView titleBar = new TitleBarView(getSelf(), findViewById(R.id.yh_top));
			titleBar.setLeftIconAndTitle(R.drawable.x_yh_top_back,StringDecoder.decode(""));
			titleBar.leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			listView = (ListView) this.findViewById(R.id.user_blacklist_listview);			
			// The handler field is initialised before onCreate runs, so the adapter receives a
			// live handler. It starts with no data until reply 1111 fills it.
			adapter = new BlackListAdapter(getSelf(), null,handler);
			listView.setAdapter(adapter);
			showLoadingDialog(null);
			RequestBuilder.buildMenuRequest().send(getSelf(), 1111);
			
		}
	}
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		this.dismissLoadingDialog();
		JSONObject res = response.getJson();
		int resultCode = res.optInt(StringDecoder.decode(""));
		// Any request with a non-zero result shows the server message; the branches below act only
		// on success.
		if (resultCode != 0) {
			this.showToast2(res.optString(StringDecoder.decode(""))+"");
		}
		if (requestCode == 1111 && resultCode == 0) {
			Vector<User> users = JsonParser.parseUserVector(res);
			adapter.setData(users);
			
		} 
		// Removes the user that the handler stored before request 99 was sent, so selectedUser
		// must not change while that request is pending.
		if(requestCode == 99 && resultCode == 0){
			adapter.users.remove(selectedUser);
			adapter.notifyDataSetChanged();
		}
	}
	private Handler handler =  new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				selectedUser = (User)msg.obj;
				if (MyApplication.currentUser != null) {
					// Tapping your own entry opens MeHomeActivity instead. Ids are compared as
					// long values, not as object references. With no current user the tap does
					// nothing.
					if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())
						startActivity2(MeHomeActivity.class);
					else {
						// The target user's id goes through Prefs, not through the intent, before
						// OthersHomeActivity starts.
						Prefs.put(StringDecoder.decode(""), selectedUser.getUserId().longValue());

						Intent intent = new Intent(BlackListActivity.this, OthersHomeActivity.class);
						startActivityForResult(intent, requestCode);					
					}
				}
				break;
			case 1111:
				selectedUser = (User)msg.obj;
				checkDailyReset();
				break;
			}
		}
		
	};
	private void checkDailyReset(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getSelf());
		builder.setTitle(selectedUser.getNickname());
		// A single option, so index 0 in the click listener is the only choice that sends the
		// request.
		String[] strs = new String[]{StringDecoder.decode("")};
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showLoadingDialog(StringDecoder.decode(""));
					RequestBuilder.buildLongOneRequest(selectedUser.getUserId().longValue()).send(getSelf(), 99, StringDecoder.decode(""));				
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	
	}
	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		if(res == RESULT_OK){
			// Removes the entry only when the result is OK, the request code matches and the
			// returned boolean extra is true; a null intent is ignored.
			if(req == requestCode && data != null && data.getBooleanExtra(StringDecoder.decode(""), false)){
				adapter.users.remove(selectedUser);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
