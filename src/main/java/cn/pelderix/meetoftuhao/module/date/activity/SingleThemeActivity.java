/*
 * Shows the hot places for one theme in a list fragment and reacts to taps that the list adapter
 * posts to a shared Handler. The theme id comes from the launching Intent, or from saved state
 * after recreation, and is passed to both the adapter and the fragment. A like tap flips the
 * place's liked flag, rebuilds its like-user list in the shared PageList and refreshes the
 * adapter, then sends a state request whose reply arrives in onResponse under request code 201.
 * When the detail screen returns (request 1), the liked state is reconciled using the list
 * position stored in Prefs when that place was opened.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {
	private String themeId;

	private RelativeLayout listContainer;

	private ImageView backImage;

	private BackClickListener backClickListener = new BackClickListener();

	//------------------数据----------------
	private HotPlaceAdapter adapter;
	/**
	 * The adapter renders this list, and both the like handler and onActivityResult replace
	 * entries in it by index, so stored positions must match what the adapter shows.
	 */
	private PageList<HotPlace> places = new PageList<HotPlace>();
	
	private SingleThemeFragment listFragment;
	private FragmentTransaction fragmentTransaction;
	
	/**
	 * msg.what picks the event from HotPlaceAdapter; msg.obj carries an id string or a HotPlace,
	 * and msg.arg1 carries the list position.
	 */
	private Handler handler = new Handler() {
		private String selected;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11: // 邀约地点条目点击
				selected = (String) msg.obj;
				int position = msg.arg1;
				// The position is saved so that onActivityResult can find the same entry when the
				// detail screen returns with request code 1.
				Prefs.put(StringDecoder.decode(""), position);
				Intent regionIntent = new Intent(getSelf(), DateThemeDetailActivity.class);
				regionIntent.putExtra(StringDecoder.decode(""), selected);
				startActivityForResult(regionIntent, 1);
				break;
			case 12: // 主题按钮点击
				selected = (String) msg.obj;
				startActivityNoHistoryWithExtra(SameThemeDatesActivity.class, StringDecoder.decode(""), selected);
				break;
			case 13:// 兴趣标签点击 
				HotPlace hotPlace = (HotPlace) msg.obj;
				selected = "" + hotPlace.getId();
				Prefs.put(StringDecoder.decode(""), selected);
				Prefs.put(StringDecoder.decode(""), hotPlace.getTagName());
				Prefs.put(StringDecoder.decode(""), hotPlace.getTagCode());
				Prefs.put(StringDecoder.decode(""), hotPlace.getTagDesc());
				startActivityReorderToFront(InterestListActivity.class);
				break;
			case 14: // 赞一赞
				
				// Without a logged-in user, liking goes through the login jump and the list is
				// left untouched; updateLikeUsers also relies on currentUser being non-null.
				if (MyApplication.currentUser == null) {
					ActivityJumper.startActivityIfLoggedInWithFlag(getSelf(), SingleThemeActivity.class, StringDecoder.decode(""), true);
				}else{
					int position2 = msg.arg1;
					HotPlace place = (HotPlace) msg.obj;
					String action;
					if(place.isLiked()){ // 取消赞
						place.setLiked(false);
						action = StringDecoder.decode("");
					}else{
						place.setLiked(true); //赞
						action = StringDecoder.decode("");
					}
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					// The entry is removed and re-inserted at the same index, so an item at
					// position 2 stays at 2 and the rest of the list keeps its order.
					places.remove(position2);
					places.getList().add(position2, updateLikeUsers(place, action));
					adapter.setPageList(places);
					adapter.notifyDataSetChanged();
					// The list is updated before the server call, so a failed request only shows a
					// toast in onResponse and the local change stays.
					sendInterestRequest(action, place.getId());
				}
				
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// 详情界面返回赞赞的指挥
				boolean isReward = data.getBooleanExtra(StringDecoder.decode(""), false);
				int position = Prefs.getInt(StringDecoder.decode(""), -1);
				// A stored -1 means nothing was saved; the size check skips stale positions, for
				// example a stored 5 when only 3 entries are loaded.
				if (position != -1 && places.getList().size() > position) {
					HotPlace place = places.getList().get(position);
					//判断boolean counter是否一致来判断是否需要进行更改
					if(isReward != place.isLiked()){
						places.remove(position);
						place.setLiked(isReward);
						Logger.log(StringDecoder.decode(""), isReward + "  " + position);
						if (isReward) {
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							places.getList().add(position, updateLikeUsers(place, StringDecoder.decode("")));
						}else{
							Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
							places.getList().add(position, updateLikeUsers(place, StringDecoder.decode("")));
						}
						adapter.setPageList(places);
						adapter.notifyDataSetChanged();
					}
				}
				
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		themeId = intent.getStringExtra(StringDecoder.decode(""));
		// The Intent extra wins; saved state is read only when the Intent lacks the id, using the
		// value written in onSaveInstanceState.
		if (null == themeId && savedInstanceState != null) {
			themeId = savedInstanceState.getString(StringDecoder.decode(""));
		}
		setContentView(R.layout.yh_date_single_theme);
		initData();
		// checkDailyReset only binds the views and the back listener, so it must run after
		// setContentView.
		checkDailyReset();
		initList(themeId);

	}
	
	/**
	 * 发送更新兴趣标签的请求 动作
	 * @param reward
	 *            喊一喊/撤销赞
	 * @param hotPlaceId
	 *            数据id
	 */
	protected void sendInterestRequest(String reward, long hotPlaceId) {
		// Maps the action to state 1 or 0, and any other action sends nothing; both requests use
		// code 201, which onResponse handles.
		if (StringDecoder.decode("").equals(reward)) {
			RequestBuilder.buildLongIntStateRequest(hotPlaceId, 1).execute(getSelf(), 201);
		}else if ((StringDecoder.decode("")).equals(reward)) {
			RequestBuilder.buildLongIntStateRequest(hotPlaceId, 0).execute(getSelf(), 201);
		}
		 
	}
	
	/**
	 * 更新赞列表 (当取消/添加了赞才去更新)
	 * @param place 邀约地点数据
	 * @param action 喊一下ord撤销赞
	 * @return 新的邀约数据(更新了赞)
	 */
	protected HotPlace updateLikeUsers(HotPlace place, String action) {
		// Mutates and returns the same HotPlace; callers re-insert it into the list at its old
		// index.
		List<User> users = place.getLikeUsers();
		if (StringDecoder.decode("").equals(action)) {// 取消赞
			// Removes only the first entry whose user id equals the current user's and lowers the
			// count by one; if no entry matches, the list and count stay as they were.
			for (int i = 0; i < users.size(); i++) {
				if (MyApplication.currentUser.getUserId().longValue() == users.get(i).getUserId().longValue()) {
					users.remove(i);
					place.setLikeCount(place.getLikeCount() - 1);
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + users.size());
					break;
				}
			}

		} else if (StringDecoder.decode("").equals(action)) {// 喊一喊
			users.add(0, MyApplication.currentUser);
			place.setLikeCount(place.getLikeCount() + 1);
		}
		place.setLikeUsers(users);
		return place;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringDecoder.decode(""), themeId);
	}

	private void initList(String themeId) {
		// The adapter posts item events to this handler, so taps inside the fragment's list are
		// handled by this Activity.
		adapter = new HotPlaceAdapter(getSelf(), places, handler, StringDecoder.decode("") + this.themeId);
		listFragment = new SingleThemeFragment(adapter, themeId, StringDecoder.decode("") + this.themeId);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, listFragment);
		fragmentTransaction.commit();
		
	}

	private void checkDailyReset() {

		listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backImage = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);

		backImage.setOnClickListener(backClickListener);

	}

	private void initData() {
	}

	/**
	 * Finishes the Activity only for the back image; clicks on any other view do nothing.
	 */
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_date_theme_single_back_img:
				finish();
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onResponse(ApiResponse resp, int requestCode) {
		JSONObject obj = resp.getJson();
		switch (requestCode) {
		case 201:
			dismissLoadingDialog();
			// A code of 0 counts as success and is only logged; any other code shows the server's
			// message as a toast.
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			}else{
				showToast2(obj.optString(StringDecoder.decode("")));
			}
			break;
		}
	}
}
