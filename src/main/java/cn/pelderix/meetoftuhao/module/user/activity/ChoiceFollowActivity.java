/*
 * Lets the user pick one followed user and returns that user to the caller as an activity result.
 * onCreate requires a logged-in user and reads an optional title and Goods from the intent. When
 * goods are given it shows a prompt about them, then it embeds a UserGoodsListFragment fed by a
 * FollowAdapter. The adapter reports a tap as message 111. The handler rejects the pick when the
 * user's level exceeds the goods count; otherwise it puts the user in the result intent and
 * finishes. onResponse separately finishes with RESULT_OK once request 662 succeeds.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.UserGoodsListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity {

	private PageList<User> users;
	private FollowAdapter userAdapter;
	private UserGoodsListFragment followFragment;
	private User selectedUser;
	private String title;
	private LinearLayout promptLayout;
	private TextView promptText;
	private Goods goods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.getCurrentUserId()==null){
			ActivityJumper.startActivityIfLoggedIn(getSelf(), ChoiceFollowActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_user_myfollows);
			title = this.getIntent().getStringExtra(StringDecoder.decode(""));
			goods = (Goods) this.getIntent().getSerializableExtra(StringDecoder.decode(""));
			// Must follow the goods lookup above, because the prompt is built from goods, or
			// hidden when goods is null.
			checkDailyReset();
			// A missing or empty title extra falls back to a fixed title.
			if (TextUtils.isEmpty(title))
				title = StringDecoder.decode("");
			TitleBarView titleBar = new TitleBarView(getSelf(), findViewById(R.id.yh_top));
			titleBar.setLeftIconAndTitle(R.drawable.x_yh_top_back,title);
			titleBar.leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// An empty PageList shared by the adapter and, through it, the fragment.
			users = new PageList<User>();
			userAdapter = new FollowAdapter(getSelf(), users,handler);
			// The null check at the top of onCreate guards this unboxing of the current user id.
			followFragment = new UserGoodsListFragment(userAdapter,MyApplication.getCurrentUserId().longValue(),goods);
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.add(R.id.choice_myfollows_rl, followFragment);
	        ft.commit();

		}

	}
	private void checkDailyReset(){
		promptLayout = (LinearLayout) this.findViewById(R.id.choice_promt_ll);
		promptText = (TextView) this.findViewById(R.id.choice_promt_tx);
		if (goods != null) {
            String selectGoodsType = getPromptSuffix();
            int selectNum = goods.getNum();
            // The prompt is built from fixed text around the goods count and the type suffix. For
            // example, a count of 3 with type 1 puts 3 and the type-1 suffix into the message.
            promptText.setText(StringDecoder.decode("") + selectNum + StringDecoder.decode("") + selectGoodsType + StringDecoder.decode(""));
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
            
        }
	}
	private String getPromptSuffix(){
		String sufix = "";
        // Types 0 and 1 each map to a suffix. Any other type yields an empty string, so the prompt
        // still builds.
        switch(goods.getType()) {
            case 0:
                sufix = StringDecoder.decode("");
                break;
            case 1:
                sufix = StringDecoder.decode("");
                break;
            default:
                sufix = "";
                break;
        }
        return sufix;
	}
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		
		JSONObject res = response.getJson();
		int resultCode = res.optInt(StringDecoder.decode(""));
		// Any request with a non-zero result shows the server message; only a successful 662
		// closes the screen.
		if (resultCode != 0) {
			this.showToast2(res.optString(StringDecoder.decode(""))+"");
		}
		if (resultCode == 0 && requestCode == 662) {
			this.showToast2(StringDecoder.decode(""));
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 111:
				selectedUser = (User) msg.obj;
				// Example: goods count 3 and user level 5 gives 5 > 3, so a toast appears and the
				// screen stays open; level 3 passes. A null level, or no goods at all, always
				// passes.
				if (goods != null && selectedUser.getLevel() != null && selectedUser.getLevel() > goods.getNum()) {
					showToast2(StringDecoder.decode(""));
				} else {
					Intent intent = new Intent();
					// The User goes back as an extra, which works only because putExtra accepts it
					// as Serializable or Parcelable.
					intent.putExtra(StringDecoder.decode(""), selectedUser);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	};
}
