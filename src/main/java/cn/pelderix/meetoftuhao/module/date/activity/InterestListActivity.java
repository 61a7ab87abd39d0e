/*
 * Shows a pull-to-refresh, paged list of users for one target user id, filtered by sex, and lets
 * the viewer open a listed user's home page or send that user a rich chat message. onCreate shows
 * any cached list, then requests the first page from cursor 0. onSuccessInBackground parses and
 * caches a successful reply into interestList, and onResponse hands that list to the adapter and
 * decides whether load-more is on. The adapter gets messageHandler and posts User objects to it,
 * while the sex filter panel re-requests from cursor 0 through message 30.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBar;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ShareMessageDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Prefs;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感兴趣的用户列表界面
 */
public class InterestListActivity extends BaseActivity {
	private RelativeLayout floatLayout;
	private RelativeLayout overflowBgLayout;
	private LinearLayout selectLayout;
	private RadioGroup sexGroup;
	private RadioButton allSexRadio;
	private RadioButton maleSexRadio;
	private RadioButton femaleSexRadio;
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;

	private RefreshListView listView;
	private InterestListAdapter adapter;
	/**
	 * Parsed from a Prefs string in onCreate and sent with every list request; it is also the
	 * cache key suffix and the id put into a shared message's extra JSON.
	 */
	private long targetUserId; // 当前界面要访问的用户ID
	/**
	 * Taken from the last successful reply and passed only by the load-more request; refresh and
	 * filter requests always start from 0.
	 */
	private long nextCursor; // 列表翻页游标
	private boolean hasMore; // 列表是否还有更多数据
	/**
	 * Replaced by each successful request 31 and extended in place by each request 32; onResponse
	 * reads it, so a successful 31 reply depends on onSuccessInBackground having filled it first.
	 */
	private InterestList interestList; // 列表数据
	private CacheStore<InterestList> interestCache; // 列表数据缓存

	private TopBar topBar; // 顶部导航栏

	private User targetUser; // 用来生成分享消息的目标用户对象
	private String targetAvatarUrl; // 用来生成分享消息的目标用户头像URL
	private String shareContent; // 用来生成分享消息的内容
	private String shareImageUrl; // 用来生成分享消息的图片URL
	private ShareMessageDialog shareDialog; // 消息分享对话框



	private String sexPrefKey = StringDecoder.decode(""); // 性别筛选条件 本地缓存Key
	/**
	 * Holds 0, 1 or 2 once onCreate runs: 2 means all, 1 matches the male radio and 0 the female
	 * radio, as in checkDailyReset.
	 */
	private Integer sexFilter = -1; // 当前列表适用的性别筛选条件

	// 返回信息处理Handler
	private Handler messageHandler = new Handler() {
		// Message 11 opens a home page, 12 opens the share dialog for a listed user, and 30
		// reloads the list with the current sexFilter.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
					User user = (User) msg.obj;
					// Tapping yourself opens your own home page; anyone else's id is written to
					// Prefs before OthersHomeActivity starts, so that page can read it.
					if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						startActivity2(MeHomeActivity.class);
					} else {
						Prefs.putLong(StringDecoder.decode(""), user.getUserId().longValue());
						startActivity2(OthersHomeActivity.class);
					}
					break;
				case 12: // 分享消息
					targetUser = (User) msg.obj;
					// Sharing to yourself stops here with a toast, and no dialog is built.
					if(targetUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						showToast2(StringDecoder.decode(""));
						return;
					}

					// 设置分享对话框
					targetAvatarUrl = Prefs.getString(StringDecoder.decode(""));
					shareContent = Prefs.getString(StringDecoder.decode(""));
					shareImageUrl = Prefs.getString(StringDecoder.decode(""));

					// A new dialog is built for each share message, and both buttons route to
					// clickListener.
					shareDialog = new ShareMessageDialog(getSelf(), R.style.Dialog, shareImageUrl, shareContent);
					shareDialog.cancelButton.setOnClickListener(clickListener);
					shareDialog.confirmButton.setOnClickListener(clickListener);
					shareDialog.extraView.setVisibility(View.GONE);
					shareDialog.confirmButton.setText(StringDecoder.decode(""));

					// 显示分享对话框
					if (!shareDialog.isShowing()) {
						shareDialog.show();
					}
					break;
				case 30: // 根据性别筛选条件显示数据
					// Only when the list is scrolled down, any running scroll is stopped before
					// jumping to row 0, so the refresh header shown next is at the top.
					if(listView.getFirstVisiblePosition() > 0) {
						CommonUtils.stopListScroll(listView);
						listView.setSelectionFromTop(0, 0);
					}
					listView.showRefreshing();
					// The reply comes back as request 31, so a filter change replaces the whole
					// list just like a pull-to-refresh does.
					RequestBuilder.buildTwoLongIntRequest(targetUserId, 0L, sexFilter.intValue()).execute(getSelf(), 31, StringDecoder.decode(""));
					break;
			}
		}
	};

	// 点击
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_main_left_ll: // 点击返回键
					// While the filter panel is open, back in the top bar closes the panel instead
					// of finishing the activity.
					if(floatShowing) {
						dismissFloat(selectLayout);
					} else {
						finish();
					}
					break;
				case R.id.yh_invite_share_msg_cancle_btn: // 取消分享对话框
					if (shareDialog != null && shareDialog.isShowing()) {
						shareDialog.dismiss();
					}
					break;
				case R.id.yh_invite_share_msg_confirm_btn: // 确认分享
					// Uses the text typed in the dialog; if the dialog is null or the text is
					// empty, a stored default from Prefs is used.
					String meiliMessage = (shareDialog != null && !(TextUtils.isEmpty(shareDialog.messageEdit.getText().toString())))
					? shareDialog.messageEdit.getText().toString() : Prefs.getString(StringDecoder.decode(""));

					sendRichMessage(meiliMessage);
					shareDialog.dismiss();
					break;
				case R.id.top_main_finish_tx: // 过滤性别
					// The finish text is shown only while the panel is open; it saves the radio
					// choice, then reloads through message 30.
					if(floatShowing) {
						dismissFloat(selectLayout);
						checkDailyReset();
						messageHandler.obtainMessage(30).sendToTarget();
					}
					break;
			}
		}
	};

	/** 发送图文消息（图片上带文字） */
	protected void sendRichMessage(String meiliMessage) {
		// Does nothing unless a target user was picked and all three share values are non-empty.
		if (targetUser != null && !TextUtils.isEmpty(targetAvatarUrl) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl)) {
			if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) { // 融云服务器未连接时不发送
				return;
			}
			// This local targetUserId is the recipient (the listed user) and shadows the field;
			// the field, this page's user, is reached as InterestListActivity.this.targetUserId.
			final long targetUserId = targetUser.getUserId();
			RongIM.getInstance().startPrivateChat(getSelf(), "" + targetUserId, "" + targetUser.getName()); // 打开聊天界面

			String introMsg = StringDecoder.decode("") + meiliMessage;
			// The summary is capped at 60 characters, so an 85-character shareContent is sent as
			// its first 60 characters.
			String recCommendMsg = shareContent.length() > 60 ? shareContent.substring(0, 60) : shareContent;
			RichContentMessage richContentMessage = RichContentMessage.obtain(introMsg, recCommendMsg, shareImageUrl);
			// The extra JSON carries this page's user id, not the recipient's.
			richContentMessage.setExtra(buildExtraJson(InterestListActivity.this.targetUserId));

			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUserId, richContentMessage, "", "" + InterestListActivity.this.targetUserId, new RongIMClient.SendMessageCallback() {
				public void onSuccess(Integer integer) {
					// The callbacks only track the event and show a toast; the chat screen was
					// already opened above whatever the result.
					AnalyticsTracker.trackPauseEvents();
					showToast2(StringDecoder.decode(""));
				}

				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
					showToast2(StringDecoder.decode(""));
				}
			}, null);
		}
	}

	private String buildExtraJson(long targetUserId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A JSONException leaves the object partly filled; the string it has so far is still
			// returned.
			jsonObject.put(StringDecoder.decode(""), targetUserId);
			jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, it starts the activity through ActivityJumper and finishes
		// this instance without building any views.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), InterestListActivity.class);
			finish();
		} else {
			// The stored string must be a decimal number, or Long.parseLong throws
			// NumberFormatException.
			targetUserId = Long.parseLong(Prefs.getString(StringDecoder.decode(""), StringDecoder.decode("")));
			setContentView(R.layout.yh_date_theme_interest_list);
			initTopBar();
			initListView();
			interestCache = new CacheStore<InterestList>();
			// A cached list for this target id is shown at once, while the request below fetches
			// fresh data.
			interestList = interestCache.load(StringDecoder.decode("") + targetUserId);
			if (interestList != null) {
				adapter = new InterestListAdapter(getSelf(), interestList.getList(), messageHandler);
			} else {
				adapter = new InterestListAdapter(getSelf(), null, messageHandler);
			}
			listView.setAdapter(adapter);

			// The default filter is the opposite sex: own sex 0 gives 1, 1 gives 0, and anything
			// else or null gives 2 (all).
			sexFilter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getSex();
			if (sexFilter != null && sexFilter == 0) { // 根据当前用户的性别设置筛选条件
				sexFilter = 1;
			} else if (sexFilter != null && sexFilter == 1) {
				sexFilter = 0;
			} else {
				sexFilter = 2; // 显示全部
			}
			sexFilter = Prefs.getInt(sexPrefKey, sexFilter); // a choice saved in the panel comes first
			RequestBuilder.buildTwoLongIntRequest(targetUserId, 0L, sexFilter.intValue()).execute(getSelf(), 31, StringDecoder.decode(""));

			setupRefresh();
			initFloatViews();
		}
	}

	/** 设置刷新与加载更多 */
	private void setupRefresh() {
		// Load-more starts off with no listener; updateLoadMoreState turns it on after a reply
		// reports more pages.
		listView.setup();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(null);
		listView.setCanLoadMore(false);
	}

	/** 初始化ListView */
	private void initListView() {
		listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
	}

	/** 初始化顶部导航栏 */
	private void initTopBar() {
		topBar = new TopBar(getSelf(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.rightIcon.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringDecoder.decode(""));
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);
	}

	/**
	 * 重写请求返回方法 保存该次返回的数据列表并更新缓存
	 */
	@Override
	public void onSuccessInBackground(ApiResponse response, int reqId) {
		switch (reqId) {
			case 31:
				// Only a reply whose status field is 0 is parsed and cached; other replies leave
				// interestList and nextCursor as they were.
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					interestList = JsonParser.parseInterestList(response.getJson()); // 保存该次返回的数据列表
					nextCursor = interestList.getNextCursor();
					hasMore = interestList.hasMore();
					CacheStore.save(StringDecoder.decode("") + targetUserId, interestList); // 更新缓存
				}
				break;
		}
	}

	/**
	 * 重写请求成功方法
	 */
	@Override
	public void onResponse(ApiResponse response, int reqId) {
		JSONObject jsonObject = response.getJson();
		switch (reqId) {
			case 31: // 刷新
				// The refresh header is closed before the status check, so it also closes on an
				// error reply.
				listView.onRefreshComplete();
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					// The list here is the one parsed in onSuccessInBackground, not parsed again.
					adapter.setList(interestList.getList());
					updateLoadMoreState();
				} else {
					showToast2(jsonObject.optString(StringDecoder.decode("")));
				}
				break;
			case 32: // 加载更多
				listView.onLoadMoreComplete();
				if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
					// The next page is appended to the in-memory list, and its cursor and hasMore
					// replace the old ones; this merged list is not written to the cache.
					InterestList next = JsonParser.parseInterestList(response.getJson());
					interestList.setHasMore(next.hasMore());
					interestList.setNextCursor(next.getNextCursor());
					interestList.getList().addAll(next.getList());
					adapter.setList(interestList.getList());
					nextCursor = interestList.getNextCursor();
					updateLoadMoreState();
				} else {
					showToast2(jsonObject.optString(StringDecoder.decode("")));
				}
				break;
		}
	}

	/**
	 * 重写请求失败方法
	 */
	@Override
	public void onNetworkError(int reqId) {
		// Either kind of request may be pending, so both the refresh and load-more indicators are
		// closed.
		super.onNetworkError(reqId);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/** 下拉刷新列表 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		public void onRefresh() {
			showMessage(StringDecoder.decode(""));
			// Closes any load-more footer so only the refresh runs.
			listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				RequestBuilder.buildTwoLongIntRequest(targetUserId, 0L, sexFilter.intValue()).execute(getSelf(), 31, StringDecoder.decode(""));
			} else {
				// 延迟200毫秒后结束刷新
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};

	/** 加载更多 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		public void onLoad() {
			showMessage(StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				// Uses nextCursor from the last good reply; the reply comes back as request 32.
				RequestBuilder.buildTwoLongIntRequest(targetUserId, nextCursor, sexFilter.intValue()).execute(getSelf(), 32, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};

	/** 更新加载更多状态 */
	private void updateLoadMoreState() {
		// The listener is set only when more pages exist; when they do not, load-more is turned
		// off but the listener stays set.
		if (interestList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, a key press only closes it and returns false without calling
		// the base handler.
		if(floatShowing) {
			dismissFloat(selectLayout);
			return false;
		} else {
			return super.handleKeyDown(keyCode, event);
		}
	}

	/** 初始化筛选控件 */
	private void initFloatViews() {
		floatLayout = (RelativeLayout)findViewById(R.id.interest_overflow_float_rl);
		overflowBgLayout = (RelativeLayout)findViewById(R.id.interest_overflow_float_bg_rl);
		selectLayout = (LinearLayout)findViewById(R.id.interest_select_ll);
		sexGroup = (RadioGroup)findViewById(R.id.interest_float_sex_rg);
		allSexRadio = (RadioButton)findViewById(R.id.interest_float_sex_all_rb);
		maleSexRadio = (RadioButton)findViewById(R.id.interest_float_sex_male_rb);
		femaleSexRadio = (RadioButton)findViewById(R.id.interest_float_sex_female_rb);
		restoreSexFilter();
		overflowBgLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(floatShowing) {
					dismissFloat(selectLayout);
				}
			}
		});
		// A null listener still makes the panel clickable, so taps inside it never reach
		// overflowBgLayout, which closes the panel.
		selectLayout.setOnClickListener(null); // 拦截点击操作
		initAnimations();
		topBar.rightIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 打开悬浮筛选
				// floatLayout must be visible before the slide-in starts; the hide animation's end
				// listener sets it back to GONE.
				floatShowing = true;
				floatLayout.setVisibility(View.VISIBLE);
				topBar.finishText.setVisibility(View.VISIBLE);
				topBar.rightIcon.setVisibility(View.GONE);
				selectLayout.startAnimation(showAnimation);
			}
		});
	}

	private boolean floatShowing = false;

	/** 关掉悬浮筛选 */
	public void dismissFloat(View v) {
		// floatShowing turns false at once, but the overlay stays visible until the 150 ms hide
		// animation ends.
		floatShowing = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.rightIcon.setVisibility(View.VISIBLE);
		v.startAnimation(hideAnimation);
	}

	/** 初始化动画 */
	private void initAnimations() {
		// Slides the panel down from one parent height above (-1) to its place (0) in 200 ms.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT,-1f, Animation.RELATIVE_TO_PARENT, 0f);
		showAnimation.setDuration(200);
		// Slides the panel from its place up by one parent height in 150 ms.
		hideAnimation = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT, -1f);
		hideAnimation.setDuration(150);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				floatLayout.setVisibility(View.GONE);
			}
		});
	}

	/** 恢复筛选项选择 */
	private void restoreSexFilter() {
		// With nothing saved, the default is 2 and "all" is checked; 1 checks male, and any other
		// value checks female.
		int sexOption = Prefs.getInt(sexPrefKey, 2);
		if(sexOption == 2) {
			allSexRadio.setChecked(true);
		} else if (sexOption == 1) {
			maleSexRadio.setChecked(true);
		} else {
			femaleSexRadio.setChecked(true);
		}
	}

	/** 提交筛选 */
	public void checkDailyReset()
	{
		// If neither the male nor the female radio is checked, the value stays 2 (all).
		int resetValue = 2;
		switch (sexGroup.getCheckedRadioButtonId())
		{
			case R.id.interest_float_sex_male_rb:
				resetValue = 1;
				break;
			case R.id.interest_float_sex_female_rb:
				resetValue = 0;
				break;
		}
		// The choice is saved under the same key that onCreate and restoreSexFilter read, so it
		// wins over the sex-based default next time.
		Prefs.putInt(sexPrefKey, resetValue);
		sexFilter = resetValue;
	}
}
