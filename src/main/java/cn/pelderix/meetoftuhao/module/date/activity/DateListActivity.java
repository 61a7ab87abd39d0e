/*
 * Runs the date listing screen: a two-page ViewPager switched by top-bar segment buttons, a filter
 * panel that slides down from the top bar, a publish button that fades out on scroll, and a
 * sign-in dialog shown once per date and user. onCreate sends users who are not logged in
 * elsewhere. Otherwise it either posts handler message 50 at once or lets the location dialog post
 * it, and message 50 fills the location text and builds the pages. Network replies come back
 * through onResponse, keyed by request code. The handler, click handlers, scroll listener and
 * animation callbacks share the flags floatShowing, barShown, fadeRunning and fadeCancelled, and
 * each must stay in step with the view it describes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateFragmentAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateWebFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateTopicsFragment;
import cn.pelderix.meetoftuhao.module.date.view.OptionDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.LocationDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.listener.DebouncedClickListener;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the activity, the click and stub-inflate listener, and the callback target for both page
 * fragments, so fragment events such as red-dot changes land here.
 */
public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener, ViewStub.OnInflateListener, DateListFragment.Callback, DateTopicsFragment.OnThemeSelectListener {
	private ViewPager contentPager;
	/**
	 * Backs the pager adapter; index 0 holds either the web fragment or the list fragment, and
	 * index 1 holds the topics fragment.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private DateFragmentAdapter pagerAdapter;

	private CityDateWebFragment yueFragment;
	private DateListFragment listFragment;
	private LinearLayout wantGoLayout;
	private DateTopicsFragment secondFragment;

	/**
	 * Kept equal to the pager's selected page by onPageSelected and passed along in handler
	 * messages.
	 */
	private int currentPage = 0;

	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;
	private TopBarView topBar;
	private Handler handler;

	private RelativeLayout overflowFloatLayout;
	private RelativeLayout overflowBgLayout, publishYueLayout;
	/**
	 * Tracks whether the filter panel is meant to be visible; every show or hide call sets it
	 * first, so toggles read the intended state rather than the animation state.
	 */
	private boolean floatShowing = false;
	private int dialogState = 1;
	private ViewStub floatStub;
	/**
	 * Set by onInflate; it stops showRedPacketDialog from calling inflate() a second time, which a
	 * ViewStub no longer attached to a parent rejects with IllegalStateException.
	 */
	private boolean floatInflated;
	private View floatView;
	private LinearLayout typeLayout;
	private TextView typeText;

	/**
	 * Read from preferences with a default of -1, but onCreate calls resetTypeFilter, so every new
	 * screen starts at -1 anyway.
	 */
	private int typeIndex = Prefs.getInt(StringDecoder.decode(""), -1);
	/**
	 * Parallel to typeNames: the id at position i pairs with the name at position i, in
	 * updateTypeLabel and in OptionDialog.
	 */
	public static final int[] typeIds = {};

	public static final String[] typeNames = {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")
	};

	/**
	 * Matches case 40 in the handler; arg2 of the message picks which page's list is scrolled.
	 */
	private static final int MSG_SCROLL_TO_TOP = 40;
	/**
	 * Starts at 0, so the first selectSegment(0) returns without doing anything.
	 */
	private int selectedSegment = 0;

	private static final int DIALOG_LOCATION = 0;

	private OptionDialog typeDialog;
	private CityPickerDialog cityDialog;
	private User user = new User();
	private Animation fadeOutAnimation;

	private SignDialog signDialog;
	private LocationDialog locationDialog;
	private String[] cityParts;
	private Sign currentSign;
	private boolean skipLocationCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The return comes before setContentView, so none of the view or handler setup runs for a
		// user who is not logged in.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getContext(), DateListActivity.class);
			finish();
			return;
		}

		// findViews must come before initTopBar, and createFadeAnimation before any scroll event,
		// because the later steps use the views and the animation these calls create.
		setContentView(R.layout.yh_activity_date_list);
		findViews();
		initTopBar();
		createFadeAnimation();

		// Handles three codes: 30 refreshes the list after the filter panel closes, 40 scrolls a
		// page to the top or refreshes it, and 50 builds the pages once a location is known.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 30:
						if (listFragment == null || listFragment.listView == null) {
							return;
						}
						// Stops any fling before jumping to the top so the list does not carry on
						// scrolling after the jump, then refreshes in both cases.
						if (listFragment.listView.getFirstVisiblePosition() > 0) {
							CommonUtils.stopListScroll(listFragment.listView);
							listFragment.listView.setSelectionFromTop(0, 0);
						}
						listFragment.listView.refresh();
						// Passing false makes the publish button visible again, and barShown is
						// reset with it so the scroll listener compares against the real state.
						setBottomBarShown(false);
						barShown = false;
						break;

					case 40:
						RefreshListView targetList = null;
						// arg2 is currentPage from the bottom-tab click: 0 targets the list
						// fragment, 1 the topics fragment.
						if (msg.arg2 == 0) {
							targetList = listFragment.listView;
							setBottomBarShown(false);
							barShown = false;
						} else if (msg.arg2 == 1) {
							targetList = secondFragment.listView;
						}
						// Only acts when CommonUtils.isIntervalElapsed(500L) allows it. A list
						// already at the top is refreshed, and any other list is only jumped back
						// to the top.
						if (CommonUtils.isIntervalElapsed(500L)) {
							if (targetList.getFirstVisiblePosition() == 0) {
								targetList.refresh();
							} else {
								CommonUtils.stopListScroll(targetList);
								targetList.setSelection(0);
								targetList.setSelectionFromTop(0, 0);
							}
						}
						break;

					// Fills the top-bar location first, then replaces the pager contents with new
					// fragments.
					case 50:
						refreshLocation();
						setupFragments();
						break;
				}
			}
		};

		// The reply arrives in onResponse under code 111.
		RequestBuilder.buildAvatarRequest().send(getContext(), 111);
		signDialog = new SignDialog(R.style.Dialog, this);

		skipLocationCheck = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		// && binds tighter than ||, so this reads skip OR ((token OR phone present) AND avatar
		// present). Example: skip false, token empty, phone set, avatar empty gives false, and the
		// location dialog opens.
		if (skipLocationCheck
				|| (!TextUtils.isEmpty(MyApplication.getToken()) || !TextUtils.isEmpty(MyApplication.getUserPhone()))
				&& !TextUtils.isEmpty(MyApplication.getUserAvatar())) {
			// Goes through the message queue, so the pages are built after onCreate has returned.
			handler.obtainMessage(50).sendToTarget();
		} else {
			showSettingsDialog();
		}

		resetTypeFilter();
	}

	/**
	 * Clears the type filter both in memory and in preferences.
	 */
	private void resetTypeFilter() {
		typeIndex = -1;
		Prefs.putInt(StringDecoder.decode(""), -1);
	}

	/**
	 * Opens the location dialog. Its back key goes to handleBackPress, and a pick stores the
	 * location in preferences and then posts message 50.
	 */
	private void showSettingsDialog() {
		dialogState = DIALOG_LOCATION;
		MyApplication.getSecondAssetMap();
		locationDialog = new LocationDialog(this, R.style.Dialog, StringDecoder.decode(""));
		locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only ACTION_UP is handled, so one back press, which sends both a down and an up
				// event, triggers handleBackPress once.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					handleBackPress();
					return true;
				}
				return false;
			}
		});
		locationDialog.setLocationDialogListener(new LocationDialog.LocationDialogListener() {
			@Override
			public void onLocationSelected(String province, String city) {
				// For either of the two compared province values the city is the lookup key;
				// otherwise the province is. Element 1 and element 0 of the result are stored
				// separately.
				if (province.equals(StringDecoder.decode("")) || province.equals(StringDecoder.decode(""))) {
					cityParts = MyApplication.getSecondAssetMap().get(city);
					Prefs.putString(StringDecoder.decode(""), city);
				} else {
					cityParts = MyApplication.getSecondAssetMap().get(province);
					Prefs.putString(StringDecoder.decode(""), province);
				}
				Prefs.putString(StringDecoder.decode(""), cityParts[1]);
				Prefs.putString(StringDecoder.decode(""), cityParts[0]);
				// The suffix is added only when it is missing, so it never appears twice.
				if (!city.endsWith(StringDecoder.decode(""))) {
					city += StringDecoder.decode("");
				}
				Prefs.putString(StringDecoder.decode(""), city);
				Prefs.putString(StringDecoder.decode(""), "");
				Prefs.putString(StringDecoder.decode(""), city);

				// The heartbeat is sent only when a user id exists; its code 666 reply just
				// dismisses loading.
				if (MyApplication.getCurrentUserId() != null) {
					RequestBuilder.buildHeartbeatRequest().send(getContext(), 666);
				}
				handler.obtainMessage(50).sendToTarget();
			}
		});

		locationDialog.show();
	}

	/**
	 * Does nothing unless a user is present and hasPaidMembership() is true; the code 88 reply
	 * drives the sign-in dialog.
	 */
	private void openAppSettings() {
		if (MyApplication.currentUser == null || !MyApplication.hasPaidMembership()) {
			return;
		}
		RequestBuilder.buildSessionRequest().send(getContext(), 88);
	}

	// No instance state is saved for this screen.
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Clearing first stops repeated message-50 builds from piling up pages. Page 0 is the web
	 * fragment for a special user with paid membership and the list fragment otherwise, and page 1
	 * is always topics.
	 */
	private void setupFragments() {
		fragments.clear();
		// In the web-fragment branch listFragment is not assigned, so handlers that check
		// listFragment != null, such as the bottom tab and the filter toggle, do nothing while it
		// is null.
		if (MyApplication.userConfig != null && MyApplication.userConfig.isSpecialUser() && MyApplication.hasPaidMembership()) {
			yueFragment = CityDateWebFragment.newInstance(0);
			fragments.add(yueFragment);
			topBar.firstSegment.setText(StringDecoder.decode(""));
			publishYueLayout.setVisibility(View.GONE);
		} else {
			listFragment = DateListFragment.newInstance(0);
			fragments.add(listFragment);
		}

		secondFragment = DateTopicsFragment.newInstance(1);
		fragments.add(secondFragment);
		pagerAdapter = new DateFragmentAdapter(getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(pageChangeListener);
		contentPager.setCurrentItem(0);
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		if (requestCode == 111) {
			// A status of 0 with a non-empty value stores that value; any other reply stores an
			// empty string, so an earlier value does not linger.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0 && !TextUtils.isEmpty(response.getJson().optString(StringDecoder.decode("")))) {
				Prefs.putString(StringDecoder.decode(""), response.getJson().optString(StringDecoder.decode("")));
			} else {
				Prefs.putString(StringDecoder.decode(""), "");
			}
		} else if (requestCode == 666) {
			dismissLoading();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
			}
		} else if (requestCode == 88) {
			dismissLoading();
			// Status 0 parses and shows the sign-in dialog and records today's key; status 2
			// records the key without a dialog; any other status shows the reply's message as a
			// toast.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				currentSign = JsonParser.parseSign(response.getJson());
				updateSign(currentSign);
				signDialog.show();

				if (!MyApplication.settingsHolder.isSignShown()) {
					MyApplication.settingsHolder.setSignShown(true);
				}

				// The key is the formatted current date followed by the user id, for example D
				// plus 42 gives D42. isSignOutdated builds the same string, so storing it stops
				// further session requests for that date and user.
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
				String formatedStr = sdf.format(new Date());
				String signDate = formatedStr + MyApplication.currentUser.getUserId();
				Prefs.putString(StringDecoder.decode(""), signDate);
			} else if (response.getJson().optInt(StringDecoder.decode("")) == 2) {
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
				String formatedStr = sdf.format(new Date());
				String signDate = formatedStr + MyApplication.currentUser.getUserId();
				Prefs.putString(StringDecoder.decode(""), signDate);
			} else {
				showToast(response.getJson().optString(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * Picks one of three layouts by state: -1 shows points and count, 0 shows points only, and any
	 * other state shows the count with a prize image loaded from the sign's URL.
	 */
	protected void updateSign(Sign sign) {
		if (sign.getState() == -1) {
			signDialog.pointsLayout.setVisibility(View.VISIBLE);
			signDialog.countText.setVisibility(View.VISIBLE);
			// The (int) cast drops any fractional part, so points of 12.7 display as 12.
			signDialog.pointsText.setText((int) sign.getPoints() + StringDecoder.decode(""));
			// Adding "" turns the number into text, so setText(CharSequence) is called rather than
			// the int overload that treats the value as a resource id.
			signDialog.countText.setText(sign.getCount() + "");
			signDialog.pointsHint.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
		} else if (sign.getState() == 0) {
			signDialog.pointsLayout.setVisibility(View.VISIBLE);
			signDialog.countText.setVisibility(View.GONE);
			signDialog.pointsText.setText((int) sign.getPoints() + StringDecoder.decode(""));
			signDialog.pointsHint.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
		} else {
			signDialog.pointsLayout.setVisibility(View.GONE);
			signDialog.countText.setVisibility(View.VISIBLE);
			signDialog.countText.setText(sign.getCount() + "");
			signDialog.pointsHint.setVisibility(View.GONE);
			signDialog.prizeImage.setVisibility(View.VISIBLE);
			ImageLoader imageLoader = new ImageLoader(sign.getImageUrl(), null);
			imageLoader.load(signDialog.prizeImage, 300);
		}
	}

	private void initTopBar() {
		topBar = new TopBarView(this, findViewById(R.id.yh_top));
		topBar.leftIcon.setImageResource(R.drawable.icon_positioning);
		// Depends on topBar having just been created, and on MyApplication.currentUser being
		// non-null, which the check in onCreate ensures.
		refreshLocation();

		topBar.backButton.setVisibility(View.GONE);

		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.leftContainer.setVisibility(View.VISIBLE);
		topBar.firstSegment.setText(StringDecoder.decode(""));
		topBar.secondSegment.setText(StringDecoder.decode(""));

		topBar.titleText.setVisibility(View.GONE);
		topBar.rightContainer.setVisibility(View.VISIBLE);
		topBar.segmentGroup.setVisibility(View.VISIBLE);

		topBar.leftLayout.setOnClickListener(this);
		topBar.finishText.setOnClickListener(this);
		topBar.rightButton.setOnClickListener(this);
		topBar.firstSegment.setOnCheckedChangeListener(segmentListener);
		topBar.secondSegment.setOnCheckedChangeListener(segmentListener);

		wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
		wantGoLayout.setOnClickListener(this);
	}

	/**
	 * Shows an empty location while the stored value is empty.
	 */
	private void refreshLocation() {
		if (!TextUtils.isEmpty(MyApplication.getRongToken())) {
			topBar.locationText.setText(buildLocationText());
		} else {
			topBar.locationText.setText("");
		}
	}

	private String buildLocationText() {
		String voiceTag = "";
		// The null check comes before the == 0 comparison because comparing a null Integer would
		// throw on unboxing.
		if (MyApplication.currentUser.getRegionFlag() != null) {
			if (MyApplication.currentUser.getRegionFlag() == 0) {
				voiceTag = StringDecoder.decode("");
			} else {
				voiceTag = StringDecoder.decode("");
			}
		}
		// The suffix is stripped from the city name, and the tag, when present, is appended after
		// a separator.
		String cityName = stripSuffix(MyApplication.getRongToken());
		if (!TextUtils.isEmpty(voiceTag)) {
			return cityName + StringDecoder.decode("") + voiceTag;
		}
		return cityName;
	}

	/**
	 * Reacts only to the checked event, so the unchecked events fired when selectSegment clears
	 * both buttons are ignored.
	 */
	CompoundButton.OnCheckedChangeListener segmentListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
					case R.id.top_center_segment_red_first_rb:
						selectSegment(0);
						topBar.leftLayout.setVisibility(View.VISIBLE);
						if (yueFragment == null && listFragment == null) {
							listFragment = DateListFragment.newInstance(0);
						}
						contentPager.setCurrentItem(0);
						break;
					case R.id.top_center_segment_red_second_rb:
						MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
						selectSegment(1);
						// An open filter panel is closed before switching to topics, and the
						// filter toggle in the left layout is hidden.
						if (floatShowing) {
							floatShowing = false;
							hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);
						}
						topBar.leftLayout.setVisibility(View.GONE);

						if (secondFragment == null) {
							secondFragment = DateTopicsFragment.newInstance(1);
						}
						contentPager.setCurrentItem(1);
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Returning when pos already matches prevents a loop: setChecked fires segmentListener, which
	 * calls back here with the same pos and stops at this check.
	 */
	protected void selectSegment(int pos) {
		if (selectedSegment != pos) {
			selectedSegment = pos;
			// Both buttons are cleared before one is checked again, so the two never appear
			// checked together.
			topBar.firstSegment.setChecked(false);
			topBar.secondSegment.setChecked(false);

			switch (selectedSegment) {
				case 0:
					topBar.firstSegment.setChecked(true);
					wantGoLayout.setVisibility(View.GONE);
					break;
				case 1:
					// Opening topics clears its red-dot flag and hides the dot.
					if (MyApplication.settingsHolder.isTopicRedDotShown()) {
						MyApplication.settingsHolder.setTopicRedDotShown(false);
						topBar.secondRedDot.setVisibility(View.GONE);
					}
					topBar.secondSegment.setChecked(true);
					wantGoLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Removes exactly one trailing character when the text ends with the suffix, so a
	 * four-character text ending in it comes back as its first three characters; null or empty
	 * text is returned as is.
	 */
	private String stripSuffix(String text) {
		if (!TextUtils.isEmpty(text) && text.endsWith(StringDecoder.decode(""))) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

	private void findViews() {
		contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
		overflowFloatLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
		floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);
		publishYueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		// Clicks pass through a 500 ms DebouncedClickListener before reaching onClick.
		publishYueLayout.setOnClickListener(new DebouncedClickListener(this, 500));

		binding = new MainBottomBar(this, findViewById(R.id.yh_bottom));
		// Tapping the date tab again posts a scroll-to-top message for the current page, but only
		// while a list fragment exists.
		binding.setOnTabClickListener(new MainBottomBar.OnTabClickListener() {
			@Override
			public void onTabClick() {
				if (listFragment != null) {
					handler.obtainMessage(MSG_SCROLL_TO_TOP, 0, currentPage).sendToTarget();
				}
			}
		});
		// The inflate listener must be registered before the first inflate(), or floatInflated
		// would never become true.
		bindFloatStub();
	}

	private void bindFloatStub() {
		floatStub.setOnInflateListener(this);
	}

	private void initFloatListeners() {
		overflowBgLayout.setOnClickListener(this);
		String name = "";
		if (!TextUtils.isEmpty(MyApplication.getRongToken())) {
			name = MyApplication.getRongToken();
		} else {
			name = MyApplication.getUserAvatar();
		}
		if (!TextUtils.isEmpty(name) && name.endsWith(StringDecoder.decode(""))) {
			name = name.substring(0, name.length() - 1);
		}

		// typeLayout is assigned in findFloatViews, so this only works after the stub has been
		// inflated.
		typeLayout.setOnClickListener(this);
		findViewById(R.id.dateList_float_city_ll).setOnClickListener(this);
	}

	/**
	 * Only records an analytics event.
	 */
	protected void showCreateDateDialog() {
		MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
	}

	// Inflates the float panel on first use and returns it.
	public View showRedPacketDialog() {
		if (!floatInflated) {
			floatStub.inflate();
			findFloatViews();
		}
		// Runs once: it finds the panel, wires its listeners and sets the label; later calls
		// return the cached view.
		if (floatView == null) {
			floatView = findViewById(R.id.yh_date_float_inflate_id);
			initFloatListeners();
			updateTypeLabel(0);
		}
		return floatView;
	}

	private void findFloatViews() {
		typeText = (TextView) findViewById(R.id.dateList_float_type_text);
		typeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
	}

	/**
	 * The arguments are fractions of the parent's size. Callers pass fromY -1 and toY 0, so the
	 * panel slides down from one parent height above.
	 */
	void showFloatPanel(View panel, float fromX, float toX, float fromY, float toY) {
		overflowFloatLayout.setVisibility(View.VISIBLE);
		topBar.finishText.setText(StringDecoder.decode(""));
		topBar.finishText.setVisibility(View.VISIBLE);
		slideIn(panel, fromX, toX, fromY, toY);
	}

	private void slideIn(View target, float fromX, float toX, float fromY, float toY) {
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		slideInAnimation.setDuration(300);
		target.startAnimation(slideInAnimation);
	}

	/**
	 * The overlay is hidden in onAnimationEnd, so it stays visible for the 200 ms slide-out.
	 */
	private void slideOut(View target, float fromX, float toX, float fromY, float toY) {
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		slideOutAnimation.setDuration(200);
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				overflowFloatLayout.setVisibility(View.GONE);
			}
		});
		target.startAnimation(slideOutAnimation);
	}

	public void hideFloatPanel(View panel, float fromX, float toX, float fromY, float toY) {
		topBar.finishText.setVisibility(View.GONE);
		slideOut(panel, fromX, toX, fromY, toY);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent() in onResume would still return the intent that first
		// started the activity.
		setIntent(intent);
	}

	private long resumeTimeMillis;

	@Override
	protected void onResume() {
		super.onResume();

		if (contentPager != null && contentPager.getCurrentItem() == 0) {
			MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
		}

		// Read in onPause to work out how long the screen was visible.
		resumeTimeMillis = System.currentTimeMillis();

		if (!TextUtils.isEmpty(getIntent().getStringExtra(StringDecoder.decode("")))) {
			topBar.thirdSegment.setChecked(true);
		}

		binding.selectTab(binding.dateBtn);

		// The red dot is checked first. The sign-in request is sent only when no key for today and
		// this user is stored, and openAppSettings may still decline.
		checkDailyReset();
		if (isSignOutdated()) {
			openAppSettings();
		}

		// A one-shot flag, reset before use. For a special user it swaps page 0 to the web
		// fragment unless it is already one, and clears listFragment so list-only handlers stop
		// acting.
		if (Prefs.getBoolean(StringDecoder.decode(""))) {
			Prefs.putBoolean(StringDecoder.decode(""), false);
			if (MyApplication.userConfig != null && MyApplication.userConfig.isSpecialUser() && fragments != null && !fragments.isEmpty() && !(fragments.get(0) instanceof CityDateWebFragment)) {
				yueFragment = CityDateWebFragment.newInstance(0);
				fragments.set(0, yueFragment);
				pagerAdapter.notifyDataSetChanged();
				topBar.firstSegment.setText(StringDecoder.decode(""));
				publishYueLayout.setVisibility(View.GONE);
				listFragment = null;
			}
		}
	}

	// True when today's sign-in for the current user has not been recorded yet.
	private Boolean isSignOutdated() {
		// Returns false when no user is present, so no request is made.
		if (MyApplication.currentUser != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
			String todayDate = sdf.format(new Date()) + MyApplication.currentUser.getUserId();
			if (!todayDate.equals(Prefs.getString(StringDecoder.decode("")))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Integer division of the elapsed milliseconds gives whole seconds: 65,400 ms reports 65.
		MobclickAgent.onEventValue(getContext(), StringDecoder.decode(""), null, Integer.parseInt("" + (System.currentTimeMillis() - resumeTimeMillis) / 1000));
		floatShowing = false;
		// Calling showRedPacketDialog inflates the panel if it has not been inflated yet, so the
		// first pause creates it.
		hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);

		super.onPause();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (floatShowing) {
			floatShowing = false;
			hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);
		} else {
			consumed = true;
			handleBackPress();
		}
		return consumed;
	}

	@Override
	public void onRedDotRefresh() {

	}

	@Override
	public void checkDailyReset() {
		Logger.log(StringDecoder.decode(""), MyApplication.settingsHolder.isTopicRedDotShown() + StringDecoder.decode(""));
		if (!MyApplication.settingsHolder.isTopicRedDotShown() || topBar.secondSegment.isChecked()) {
			MyApplication.settingsHolder.setTopicRedDotShown(false);
			topBar.secondRedDot.setVisibility(View.GONE);
		} else {
			topBar.secondRedDot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up typeIndex among typeIds and shows the name at the matching position; when nothing
	 * matches, the label text is left unchanged.
	 */
	private void updateTypeLabel(int index) {
		for (int i = 0; i < typeIds.length; i++) {
			if (typeIndex == typeIds[i]) {
				typeText.setText(typeNames[i]);
			}
		}
	}

	@Override
	public void onItemSelected(int position) {
		switch (position) {
			case -1:
				MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
				break;
			case 0:
				topBar.secondRedDot.setVisibility(View.GONE);
				break;
			case 1:
				topBar.secondRedDot.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onPositionRemoved(int position) {
		switch (position) {
			case -1:
				MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
				break;
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
			case R.id.yh_date_float_include:
				// The flag that stops showRedPacketDialog from inflating the stub again.
				floatInflated = true;
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.datelist_right_mywantgo:
				MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
				startActivity2(WantGoActivity.class);
				break;

			case R.id.datelist_publish_date_yue_rl:
				// Five preference entries are set to null before the create screen opens.
				Prefs.putString(StringDecoder.decode(""), null);
				Prefs.putString(StringDecoder.decode(""), null);
				Prefs.putString(StringDecoder.decode(""), null);
				Prefs.putString(StringDecoder.decode(""), null);
				Prefs.putString(StringDecoder.decode(""), null);

				startActivity2(CreateDateActivity.class);
				break;

			case R.id.dateList_overflow_float_bg_rl:
				floatShowing = false;
				hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);
				break;

			case R.id.dateList_float_type_ll:
				// A new dialog is built on each click. A pick updates the label and typeIndex in
				// memory only; the finish button saves typeIndex on page 0.
				typeDialog = new OptionDialog(DateListActivity.this, R.style.Dialog, typeNames, typeIds);
				typeDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
					@Override
					public void onOptionSelected(String selected, int id) {
						typeText.setText(selected);
						typeIndex = id;
					}
				});
				typeDialog.show();
				break;
			case R.id.dateList_float_city_ll:
				// The picker is created and shown once; later clicks reuse it and show it after
				// 100 ms unless it is already showing.
				if (cityDialog == null) {
					cityDialog = new CityPickerDialog(DateListActivity.this, R.style.Dialog, StringDecoder.decode(""));
					cityDialog.setCityPickerListener(new CityPickerDialog.CityPickerListener() {
						@Override
						public void onCityPicked(String province, String city) {
							user.setProvince(province);
							user.setCity(city);
							showCreateDateDialog();
						}
					});
					cityDialog.show();
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!cityDialog.isShowing()) {
								cityDialog.show();
							}
						}
					}, 100);
				}
				break;
			case R.id.top_segment_left_img_text_ll:
				// The toggle works only while a list fragment exists. It slides in from -1 to 0
				// and out from 0 to -1.
				if (listFragment != null) {
					if (!floatShowing) {
						floatShowing = true;
						showFloatPanel(showRedPacketDialog(), 0, 0, -1f, 0);
					} else {
						floatShowing = false;
						hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);
					}
				}
				break;

			case R.id.top_segment_finish_tx:
				if (floatShowing) {
					floatShowing = false;
					hideFloatPanel(showRedPacketDialog(), 0, 0, 0, -1f);
					// The filter is saved only on page 0, the page the list fragment occupies.
					if (currentPage == 0) {
						Prefs.putInt(StringDecoder.decode(""), typeIndex);
					}

					// Wait for the slide-out animation before refreshing the list.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.obtainMessage(30, currentPage, 0).sendToTarget();
						}
					}, 250);
				}
				break;

			default:
				break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			selectSegment(arg0);
			currentPage = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Scroll-tracking state for scrollListener: the last first-visible index, its screen top,
	 * whether the publish button was last hidden (barShown), and a signed step count.
	 */
	private int lastFirstVisible = 0;
	private int lastTopOffset = 0;
	private boolean barShown = false;
	private int scrollAccum = 0;
	private boolean fadeRunning = false;
	private boolean fadeCancelled = false;

	// Tracks scroll direction and toggles the publish button after a few steps in one direction.
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) { }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
			// A step is counted when the first visible index changes or the first child's screen
			// top moves. Moving up adds one and moving down subtracts one.
			if (view.getChildCount() > 0) {
				View firstChild = view.getChildAt(0);
				if (firstChild != null) {
					int[] loc = new int[2];
					firstChild.getLocationOnScreen(loc);
					int topPos = loc[1];

					boolean scrollingUp;
					if (firstVisibleItem != lastFirstVisible) {
						if (firstVisibleItem > lastFirstVisible) {
							scrollAccum++;
							scrollingUp = true;
						} else {
							scrollAccum--;
							scrollingUp = false;
						}
						lastFirstVisible = firstVisibleItem;
						lastTopOffset = topPos;
					} else {
						if (lastTopOffset > topPos) {
							scrollAccum++;
							scrollingUp = true;
						} else if (lastTopOffset < topPos) {
							scrollAccum--;
							scrollingUp = false;
						} else {
							// No movement leaves the count unchanged and sets scrollingUp to
							// false.
							scrollingUp = false;
						}
						lastTopOffset = topPos;
					}

					// Needs more than two net steps. Example: three upward steps give 1, 2, 3,
					// then the count resets to 0, and if barShown was false the publish button is
					// hidden.
					if (Math.abs(scrollAccum) > 2) {
						scrollAccum = 0;
						if (barShown != scrollingUp) {
							setBottomBarShown(scrollingUp);
							barShown = scrollingUp;
						}
					}
				}
			}
		}
	};

	/**
	 * true fades the publish button out, and false shows it.
	 */
	private void setBottomBarShown(boolean show) {
		Logger.log(StringDecoder.decode(""), show ? StringDecoder.decode("") : StringDecoder.decode(""));
		if (show) {
			hideYueButton();
		} else {
			showYueButton();
		}
	}

	private void showYueButton() {
		// Sets fadeCancelled before clearing the animation, so if onAnimationEnd still runs it
		// leaves the button visible.
		if (fadeRunning) {
			fadeCancelled = true;
			publishYueLayout.clearAnimation();
		}
		publishYueLayout.setVisibility(View.VISIBLE);
	}

	private void hideYueButton() {
		// The button stays VISIBLE until the fade ends and onAnimationEnd sets it to GONE.
		publishYueLayout.startAnimation(fadeOutAnimation);
	}

	private void createFadeAnimation() {
		// A 500 ms fade from opaque to transparent, reused for every hide.
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			// Each start clears any earlier cancel and marks the fade as running.
			public void onAnimationStart(Animation a) { fadeCancelled = false; fadeRunning = true; }
			public void onAnimationRepeat(Animation a) { }
			public void onAnimationEnd(Animation a) {
				fadeRunning = false;
				if (!fadeCancelled) {
					publishYueLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
