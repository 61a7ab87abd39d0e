/*
 * Builds the home screen: a pull-to-refresh, load-more list of dynamics under a header that holds
 * a notice marquee, a pinned topic banner and an ad carousel. On first view creation it shows any
 * cached Home, then asks for page 1 after 300 ms. Request codes 114 (first page), 115 (next page)
 * and 118 (greet) route each reply: 114 is parsed and cached in onSuccessInBackground before
 * onResponse redraws the views. One Handler is shared with the host activity and both adapters; it
 * dispatches clicks by message code and drives the carousel with code 35. homeData, dynamicList,
 * currentDynamic and clickedPosition are state shared between that handler, the listeners and the
 * responses.
 */
package cn.pelderix.meetoftuhao.module.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.base.cache.HomeView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import frame.image.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements HomeView {
	
	/**
	 * Topics left after showTopTopic removes the pinned first one, if it removed one.
	 */
	private List<Topic> topicItems;
	
	/**
	 * Bundle key that newInstance writes the section number under and onCreateView reads back into
	 * position.
	 */
	private static final String ARG_POSITION = StringDecoder.decode("");

	private HomeListView listView;

	private View headerView;

	private View rootView;

	private TextView emptyText;

	private ProgressBar loadingBar;

	private TextView noticeText;

	private ImageView backTopButton;

	/**
	 * Starts empty so the handler and listeners have a list before any data arrives; it is
	 * replaced by the cached or fetched list.
	 */
	private HomeDynamicList dynamicList = new HomeDynamicList();

	private RelativeLayout adClickView;

	private SimpleDraweeView adImageView;

	private TextView adProgressText;

	private LinearLayout noticeLayout;

	private ScreenInfo screenMetrics;

	private LinearLayout siftMoreLayout;

	private SimpleDraweeView topDynamicImage;

	private LinearLayout dynamicsAboveLayout;

	private RelativeLayout topDynamicLayout;

	/**
	 * Stays -1 when the fragment has no arguments.
	 */
	private int position = -1;

	private List<Topic> topics = new ArrayList<Topic>();

	/**
	 * Set to true just before loadHomeData runs, so that method always schedules the first network
	 * request.
	 */
	private boolean isFirstCreate;

	private CacheStore<Home> homeCache;

	/**
	 * Replaced by the cache result, which can be null, and later by the parsed 114 reply; the
	 * notice click handler checks for null.
	 */
	private Home homeData = new Home();

	private DynamicAdapter homeAdapter;

	private ViewPager adPager;

	private LinearLayout adDotsLayout;

	private AdPagerAdapter adPagerAdapter;

	/**
	 * Set by message 703 and then read by requestDynamicInfo, the 118 reply and message 704, so
	 * 703 must come first.
	 */
	private Dynamic currentDynamic;

	/**
	 * Parsed from the 118 reply; message 704 does nothing while it is null.
	 */
	private Greet greet;

	private ConcurrentHashMap<String, Object> imCache;

	/**
	 * Pairs the detail screen started by message 701 with the check in onActivityResult.
	 */
	private final int REQUEST_CODE = 201;

	/**
	 * Index into dynamicList saved by message 701 so onActivityResult can update that same item;
	 * it assumes the list has not changed meanwhile.
	 */
	private int clickedPosition;

	/**
	 * True only while more than one ad is shown; it enables the padded pages and the code-35
	 * scroll loop.
	 */
	private boolean adAutoScroll = false;
	
	private final int scrollMessage = 35;

	/**
	 * Built with no looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; adapters and the host activity post to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is an index into the current dynamics; the item becomes currentDynamic and a
			// greet request for its user follows.
			case 703:
				currentDynamic = dynamicList.getDynamics().get((int) msg.obj);
				requestDynamicInfo();
				break;
			// Guests are sent to the login flow instead; otherwise msg.obj is the tapped index.
			case 701:
				if (MyApplication.currentUser == null) {
					ActivityJumper.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class,
							StringDecoder.decode(""), true);
					return;
				}
				clickedPosition = (int) msg.obj;
				Dynamic clickedDynamic = dynamicList.getDynamics().get(clickedPosition);
				// The view count is raised locally so the row shows the new count when the user
				// comes back.
				clickedDynamic.setViewCount(clickedDynamic.getViewCount() + 1);
				// The detail screen gets a one-item list whose only picture is the item's own
				// image and thumbnail.
				ArrayList<MultiPictureBean> bean = new ArrayList<MultiPictureBean>();
				MultiPictureBean pictureBean = new MultiPictureBean();
				pictureBean.setImageUrl(clickedDynamic.getImageUrl());
				pictureBean.setThumbUrl(clickedDynamic.getThumbUrl());
				bean.add(pictureBean);
				clickedDynamic.setPictures(bean);
				List<Dynamic> clickedList = new ArrayList<Dynamic>();
				clickedList.add(clickedDynamic);
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), (Serializable) clickedList);
				intent.putExtra(StringDecoder.decode(""), clickedPosition);
				intent.putExtra(StringDecoder.decode(""), true);
				// Started for a result so that onActivityResult can mark the user as greeted.
				startActivityForResult(intent, REQUEST_CODE);
				break;
			// msg.obj must be a Long dynamic id; only the id is set, and no result is expected.
			case 702:
				if (MyApplication.currentUser == null) {
					ActivityJumper.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class,
							StringDecoder.decode(""), true);
					return;
				}
				long dynamicId = (long) msg.obj;
				Dynamic toClick = new Dynamic();
				toClick.setId(dynamicId);
				Intent intent1 = new Intent(getActivity(), DynamicDetailActivity.class);
				List<Dynamic> talkList = new ArrayList<Dynamic>();
				talkList.add(toClick);
				intent1.putExtra(StringDecoder.decode(""), (Serializable) talkList);
				intent1.putExtra(StringDecoder.decode(""), 0);
				startActivity(intent1);
				break;
			// Posted by ChatMessageHelper after the greet text from the 118 reply is sent; it
			// records local chat state for the target user.
			case 704:
				User aimUser = currentDynamic.getUser();
				if (aimUser != null && greet != null) {
					greet.getStatus();
					Integer unReadCount = greet.getUnreadCount();
					// When no stored state exists, a new map is built from age, unread count and
					// sex, with empty defaults for nulls, and saved; otherwise the existing entry
					// is updated in place.
					imCache = ChatMessageHelper.getConversationState("" + aimUser.getId().longValue());
					if (imCache == null) {
						imCache = new ConcurrentHashMap<String, Object>();
						imCache.put(StringDecoder.decode(""), aimUser.getAge() == null ? StringDecoder.decode("")
								: ("" + aimUser.getAge().intValue()));
						imCache.put(StringDecoder.decode(""), StringDecoder.decode(""));
						imCache.put(StringDecoder.decode(""), unReadCount == null ? StringDecoder.decode("")
								: ("" + unReadCount.intValue()));
						imCache.put(StringDecoder.decode(""), true);
						imCache.put(StringDecoder.decode(""), aimUser.getSex() == null ? StringDecoder.decode("") : ("" + aimUser.getSex().intValue()));
						ChatMessageHelper.saveConversationMap("" + aimUser.getId().longValue(), imCache);
					} else {
						ChatMessageHelper.saveConversationState("" + aimUser.getId().longValue(), null,
								unReadCount == null ? StringDecoder.decode("") : ("" + unReadCount.intValue()),
										true, aimUser.getAge() == null ? StringDecoder.decode("") : ("" + aimUser.getAge().intValue()),
												aimUser.getSex() == null ? StringDecoder.decode("") : ("" + aimUser.getSex().intValue()),
														null, null, null);
					}
					// Starts the unread count for this conversation at 1.
					ChatMessageHelper.initUnreadCount("" + aimUser.getId().longValue(), 1);
					// Asks for at most 2 latest messages; when fewer than two come back, the
					// private conversation is removed from the list.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + aimUser.getId().longValue(), 2,
							new RongIMClient.ResultCallback() {

						@Override
						public void onSuccess(Object message) {
							checkAndRemove((List<io.rong.imlib.model.Message>) message);
						}

						// On error the conversation is left as it is.
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}

						public void checkAndRemove(List<io.rong.imlib.model.Message> messages) {
							if (messages == null || messages.size() <= 1) {
								RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
										"" + aimUser.getId().longValue(), null);
							}
						}
					});
				}
				break;
			// Ad taps, with msg.obj an Ad; types 2, 3, 12, 13 and 14 need a numeric link, since it
			// is parsed as a long.
			case 33:// 广告
				Ad ad = (Ad) msg.obj;
				Logger.debug(StringDecoder.decode(""), "" + ad.getType());
				switch (ad.getType()) {
				case 2:
					// Stores the id and a second value in Prefs before bringing the detail screen
					// forward with clear-top.
					Prefs.putLong(StringDecoder.decode(""), Long.valueOf(ad.getLink()).longValue());
					Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivityClearTop(DetailTestActivitiy.class);
					break;
				case 3:
					MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(ad.getLink())));
					ActivityJumper.startActivity(getActivity(), MallDetailActivity.class);
					break;
				case 6:
					startActivityForExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), ad.getLink());
					break;
				// The link is parsed as a URI and started with a fixed action and CLEAR_TOP; any
				// exception, such as no matching activity, is swallowed.
				case 7: {// URL伪协议跳转
					try {
						Uri uri = Uri.parse(ad.getLink());
						Intent intent11 = new Intent(StringDecoder.decode(""), uri);
						intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent11);
					} catch (Exception e) {
					}
					break;
				}
				case 8:
					startActivityTo(FeedBackActivity.class);
					break;
				case 9:
					startActivityNoHistory(DateThemeListActivity.class);
					break;
				// Types 10 and 11 open their theme screen only when the link is non-empty, and do
				// nothing otherwise.
				case 10: {
					if (!TextUtils.isEmpty(ad.getLink())) {
						ActivityJumper.startActivityWithExtra(getActivity(),
								SingleThemeActivity.class, StringDecoder.decode(""), ad.getLink());
					}
					break;
				}
				case 11: {
					if (!TextUtils.isEmpty(ad.getLink())) {
						ActivityJumper.startActivityWithExtra(getActivity(),
								DateThemeDetailActivity.class, StringDecoder.decode(""), ad.getLink());
					}
					break;
				}
				// Types 12 and 13 share one path: guests go to login, and signed-in users open the
				// dynamic whose id is the link.
				case 12:
				case 13:
					if (MyApplication.currentUser == null) {
						ActivityJumper.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class,
								StringDecoder.decode(""), true);
						break;
					}
					Dynamic clickDynamic = new Dynamic();
					clickDynamic.setId(Long.parseLong(ad.getLink()));
					Intent intent2 = new Intent(getActivity(), DynamicDetailActivity.class);
					List<Dynamic> clickList = new ArrayList<Dynamic>();
					clickList.add(clickDynamic);
					intent2.putExtra(StringDecoder.decode(""), (Serializable) clickList);
					intent2.putExtra(StringDecoder.decode(""), 0);
					startActivity(intent2);
					break;
				case 14:
					// Saves the topic id and the ad name to Prefs for the topic screen to read.
					Prefs.putLong(StringDecoder.decode(""), Long.parseLong(ad.getLink()));
					Prefs.putString(StringDecoder.decode(""), ad.getName());
					startActivityTo(DynamicTopicActivity.class);
					break;
				case 16:
					startActivityNoHistory(RechargeVoiceActivity.class);
					break;
				// Records the click; image-mode ads show the confirm dialog only when online, and
				// other ads go to installApk with the ad name taken as the package name.
				case 18:
					Analytics2.onAdClick(ad.getName());
					if (AppLifecycleHelper.isImageMode(ad.getOpenMode())) {
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							showAdDialog(ad.getImageUrl());
						} else {
							showToast(StringDecoder.decode(""));
						}
					} else {
						installApk(ad.getName(), ad.getLink());
					}
					break;
				default:
					break;
				}
				break;
			// Date theme taps: jump type 1 needs login and picks the single or detail screen by
			// isSingleTheme; type 2 always opens the detail screen without a login check.
			case 34:
				DateTheme dateTheme = (DateTheme) msg.obj;
				Logger.debug("", dateTheme.getName());
				switch (dateTheme.getJumpType()) {
				case 1:
					if (MyApplication.currentUser == null) {
						ActivityJumper.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class,
								StringDecoder.decode(""), true);
						return;
					}
					if (dateTheme.isSingleTheme()) {
						ActivityJumper.startActivityWithExtra(getActivity(),
								SingleThemeActivity.class, StringDecoder.decode(""), "" + dateTheme.getId());
					} else {
						ActivityJumper.startActivityWithExtra(getActivity(),
								DateThemeDetailActivity.class, StringDecoder.decode(""), "" + dateTheme.getId());
					}
					break;
				case 2:
					ActivityJumper.startActivityWithExtra(getActivity(),
							DateThemeDetailActivity.class, StringDecoder.decode(""), "" + dateTheme.getId());
					break;
				default:
					break;
				}
				break;
			// Moves one page forward and queues the next step in 5 s; the loop runs until onStop,
			// onResume or showAds removes the pending message.
			case scrollMessage:
				adPager.setCurrentItem(adPager.getCurrentItem() + 1);
				sendEmptyMessageDelayed(scrollMessage, 5000L);
				break;
			}
		};
	};

	/**
	 * A refresh first ends any load-more footer, then asks for page 1 with limit 3 under code 114.
	 */
	HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			requestHomeData(1, 3, 114);
		}
	};

	/**
	 * A load ends any refresh first; offline, the footer is closed and a toast shown 500 ms later
	 * instead of at once.
	 */
	HomeListView.OnLoadListener loadMoreListener = new HomeListView.OnLoadListener() {
		public void onLoad() {
			Logger.debug(StringDecoder.decode(""),
					StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// True until either the cache supplied dynamics or a 114 reply succeeded; until
				// then a load-more reloads page 1 instead of appending.
				if (usingCachedData) {
					requestHomeData(1, 3, 114);
				} else {
					if (!dynamicList.hasMore()) {
						showToast(StringDecoder.decode(""));
						listView.onLoadMoreComplete();
					} else {
						// The next page goes out under 115, so onResponse appends it rather than
						// replacing the list.
						requestHomeData(dynamicList.getNextPage(), 3, 115);
					}
				}
			} else {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onLoadMoreComplete();
						showToast(StringDecoder.decode(""));
					}
				}, 500L);
			}

		}
	};

	private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

		}

		// The back-to-top button shows only once the first visible position is greater than 1.
		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 1) {
				backTopButton.setVisibility(View.VISIBLE);
			} else {
				backTopButton.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * One listener serves the back-to-top button, the sift-more row, the pinned topic and the
	 * notice, told apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_newhome_back_top_iv:
				// Taps less than 500 ms apart are ignored; any fling is stopped before jumping to
				// position 0.
				if (CommonUtils.isIntervalElapsed(500L)) {
					CommonUtils.stopListScroll(listView);
					listView.setSelectionFromTop(0, 0);
				}
				break;
			case R.id.yh_home_header_dynamic_sift_more_ll:
				startActivityTo(DynamicTopicListActivity.class);
				break;
			case R.id.yh_home_header_top_dynamic_rl:
				// Acts only when the first topic has an image, the same test showTopTopic uses to
				// show the banner.
				if (homeData.getTopics().size() > 0 && !TextUtils.isEmpty(homeData.getTopics().get(0).getImage())) {
					// Type 1 switches tab with -3, stores the topic id and name in Prefs, and
					// opens the topic screen; type 2 reuses message 702 with the topic id as a
					// dynamic id.
					if (1 == (homeData.getTopics().get(0).getType())) {
						tabSwitcher.switchTab(-3);
						Prefs.putLong(StringDecoder.decode(""),
								(homeData.getTopics().get(0).getId()).longValue());
						Prefs.putString(StringDecoder.decode(""),
								(homeData.getTopics().get(0).getName()));
						Logger.debug(StringDecoder.decode(""),
								"" + (homeData.getTopics().get(0).getName()));
						startActivityTo(DynamicTopicActivity.class);
					} else if (2 == (homeData.getTopics().get(0).getType())) {
						handler.obtainMessage(702, homeData.getTopics().get(0).getId()).sendToTarget();
					}
				}
				break;
			case R.id.yh_home_header_notice_ll:
				// With no notice, or an unknown type, non-VIP users go to the VIP screen, and a
				// null settingsHolder counts as non-VIP; type 1 opens the notice URL in the
				// embedded page, and type 2 does nothing.
				if (homeData == null || homeData.getNotice() == null) {
					if (MyApplication.settingsHolder == null ? true
							: !MyApplication.settingsHolder.isVip()) {
						startActivityForExtra(VipActivity.class,
								StringDecoder.decode(""),
								StringDecoder.decode(""));
					}
				} else if (homeData.getNotice().getType() == 1) {
					startActivityWithExtras(EmbedHtmlActivity.class,
							StringDecoder.decode(""),
							homeData.getNotice().getUrl(),
							StringDecoder.decode(""),
							StringDecoder.decode(""));
				} else if (homeData.getNotice().getType() == 2) {
					break;
				} else {
					if (MyApplication.settingsHolder == null ? true
							: !MyApplication.settingsHolder.isVip()) {
						startActivityForExtra(VipActivity.class,
								StringDecoder.decode(""),
								StringDecoder.decode(""));
					}
				}
				break;
			}
		}
	};

	private HomeActivity homeActivity;

	/**
	 * The host activity, checked in onAttach; the clicks and the 114 reply use it to change tabs.
	 */
	private TabSwitcher tabSwitcher;

	private boolean hasHomeData;

	private boolean usingCachedData = true;

	@Override
	protected void loadData() {

	}

	/**
	 * The msg value comes back as requestCode in onSuccessInBackground and onResponse, which is
	 * how replies find their branch.
	 */
	private void requestHomeData(int page, int limit, int msg) {
		RequestBuilder.buildIntPageRequest(page, limit).send(getSelf2(), msg);
	}

	/**
	 * The section number goes into the arguments so it is kept when the system re-creates the
	 * fragment.
	 */
	public static HomeFragment newInstance(int sectionNumber) {
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, sectionNumber);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public interface TabSwitcher {
		void switchTab(int position);
	}

	/**
	 * The host must be a HomeActivity, since the direct cast throws otherwise, and a TabSwitcher,
	 * whose failure is rethrown with a message; the handler is handed to the activity here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (HomeActivity) activity;
		homeActivity.setHandler(handler);
		try {
			tabSwitcher = (TabSwitcher) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + StringDecoder.decode(""));
		}
	}

	/**
	 * The root view is kept across calls, so the list, header and data load are built only once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
			Bundle args = getArguments();
			if (args != null) {
				position = args.getInt(ARG_POSITION);
			}
			// initListView comes first because it inflates headerView, which bindViews reads;
			// loadHomeData comes last because it fills those views.
			initListView();
			bindViews();
			isFirstCreate = true;
			loadHomeData();
		}

		// A view may have only one parent, so the kept root is removed from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A one-shot Prefs flag: it is cleared before AppLifecycleHelper.onResume and the list
		// refresh, so they run once per set.
		if (Prefs.getBoolean(StringDecoder.decode(""))) {
			Prefs.putBoolean(StringDecoder.decode(""), false);
			AppLifecycleHelper.onResume(getActivity());
			listView.refreshViews();
		}
		// Pending scroll messages are removed before posting so only one loop ever runs; two loops
		// would double the scroll speed.
		if (adAutoScroll) {
			handler.removeMessages(scrollMessage);
			handler.sendEmptyMessageDelayed(scrollMessage, 5000L);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the carousel while hidden; onResume starts it again when adAutoScroll is set.
		handler.removeMessages(scrollMessage);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The header is inflated with no parent and added to the list, and the adapter starts empty
	 * with the handler so rows can post messages to it.
	 */
	@SuppressLint("InflateParams")
	private void initListView() {
		listView = (HomeListView) rootView.findViewById(R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadMoreListener);
		listView.onScrollListener = scrollListener;

		// 初始化顶部，包括广告轮播等控件
		headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
		initAdViews();
		listView.addHeaderView(headerView);
		// 动态列表
		homeAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
		listView.setAdapter(homeAdapter);
	}

	/**
	 * Confirming registers this fragment with AppLifecycleHelper, shows the overlay with its click
	 * handling cleared, loads the blurred image and sets the progress text; cancelling only closes
	 * the dialog.
	 */
	private void showAdDialog(final String url) {
		final RechargeDialog dialog = new RechargeDialog(getContext(), 3);
		dialog.setOnDialogClickListener(new RechargeDialog.OnDialogClickListener() {

			@Override
			public void onCancel() {
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				AppLifecycleHelper.register(getContext(), HomeFragment.this);
				adClickView.setVisibility(View.VISIBLE);
				adClickView.setOnClickListener(null);
				loadAdImage(adImageView, Uri.parse(CommonUtils.normalizeProtocol(url)));
				adProgressText.setText(StringDecoder.decode(""));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * An installed app is launched and taken off the whitelist; otherwise a file in the public
	 * Downloads folder, named from the package, is installed if it is a valid archive, or
	 * downloaded when online.
	 */
	private void installApk(String packageName, String url) {
		if (AppUtils.isPackageInstalled(getContext(), packageName)) {
			AppUtils.launchApp(getActivity(), packageName);
			AppUtils.removeFromWhitelist(packageName);
		} else {
			File destinationFile = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					packageName + StringDecoder.decode(""));
			if (AppUtils.fileExists(destinationFile)) {
				// An existing file that fails the archive check only shows a toast; it is neither
				// installed nor downloaded again.
				if (AppUtils.isArchiveValid(getContext(), destinationFile.getPath())) {
					AppUtils.installApk(getContext(), Uri.fromFile(destinationFile));
					AppUtils.addToWhitelist(packageName);
				} else {
					showToast(StringDecoder.decode(""));
				}
			} else {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					AppUtils.enqueueDownload(getContext(), url, destinationFile.getName());
					AppUtils.addToWhitelist(packageName);
					Analytics2.onAdDownload(packageName);
					showToast(StringDecoder.decode(""));
				} else {
					showToast(StringDecoder.decode(""));
				}
			}
		}
	}

	/**
	 * Loads the image through Fresco with a postprocessor that blurs the decoded bitmap in place
	 * using BitmapUtils.blur with 16 and true; the old controller is passed along for reuse.
	 */
	public void loadAdImage(SimpleDraweeView adView, Uri uri) {
		BasePostprocessor p = new BasePostprocessor() {

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bitmap) {
				Logger.debug(StringDecoder.decode(""),
						StringDecoder.decode(""));
				BitmapUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(p).build();
		adView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
				.setOldController(adView.getController()).build());
	}

	/**
	 * 加载本地缓存数据
	 */
	private void loadHomeData() {
		// Cached data is drawn at once; notice, topics, ads and dynamics are each drawn only when
		// present, and dynamics also clear usingCachedData.
		Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
		homeCache = new CacheStore<Home>();
		homeData = homeCache.load(StringDecoder.decode(""));
		if (homeData != null) {
			hasHomeData = true;
			showNotice();
			if (homeData.getTopics() != null) {
				showTopTopic();
			}
			if (homeData.getAds() != null) {
				showAds();
			}
			dynamicList = homeData.getDynamicList();
			if (dynamicList != null && dynamicList.getDynamics() != null) {
				usingCachedData = false;
				this.homeAdapter.setDynamics(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
			}
		}
		// The first network request uses limit 5, while later refreshes use 3; it goes out 300 ms
		// after the cache is shown.
		if (isFirstCreate) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestHomeData(1, 5, 114);// 获取首页数据
				}
			}, 300L);
		}
	}

	/**
	 * All three ad views get height screenWidth*540/720, so a 1080 px wide screen gives 810; they
	 * start hidden until showAds or showAdDialog runs.
	 */
	private void initAdViews() {
		adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
		adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
		adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
		adImageView = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
		loadingBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
		adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
		ScreenInfo metrics = MyApplication.deviceInfo;
		int height = metrics.screenWidth * 540 / 720;
		ViewGroup.LayoutParams adLayoutParams = adClickView.getLayoutParams();
		ViewGroup.LayoutParams adImageLayoutParams = adImageView.getLayoutParams();
		adImageLayoutParams.height = height;
		adLayoutParams.height = height;
		// The layout params are changed in place before the header is laid out, so the first
		// layout already uses these heights.
		ViewGroup.LayoutParams defaultAdLayoutParams = adPager.getLayoutParams();
		defaultAdLayoutParams.height = height;
		adClickView.setVisibility(View.GONE);
		adPager.setVisibility(View.GONE);
		adDotsLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs off the main thread: a 114 reply with status 0 replaces homeData and saves it to the
	 * cache, and onResponse later reads that homeData; 115 and 118 are parsed in onResponse
	 * instead.
	 */
	@Override
	public void onSuccessInBackground(ApiResponse response, int requestCode) {
		JSONObject root = response.getJson();
		switch (requestCode) {
		case 114:
			if (root.optInt(StringDecoder.decode("")) == 0) {
				homeData = JsonParser.parseHome(root);
				CacheStore.save(StringDecoder.decode(""), homeData);
			}
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		Logger.debug(StringDecoder.decode(""),
				StringDecoder.decode(""));
		JSONObject root = response.getJson();
		switch (requestCode) {
		case 114:
			// Both spinners are closed because a 114 reply can answer either a refresh or a
			// load-more made while using cached data.
			emptyText.setVisibility(View.GONE);
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			if (root.optInt(StringDecoder.decode("")) == 0) {
				usingCachedData = false;
				// On success the tab is switched with 1 and every header part is drawn again from
				// the homeData parsed in the background.
				tabSwitcher.switchTab(1);
				showNotice();
				showTopTopic();
				showAds();
				dynamicList = homeData.getDynamicList();
				homeAdapter.setDynamics(dynamicList.getDynamics());
				listView.onScrollListener = scrollListener;
			} else {
				showToast(root.optString(StringDecoder.decode("")));
			}
			break;
		// The next page is appended, and its hasMore and page are copied so getNextPage moves on;
		// page 1 with 3 items plus a page-2 reply of 3 gives 6 rows.
		case 115:
			listView.onLoadMoreComplete();
			if (root.optInt(StringDecoder.decode("")) == 0) {
				HomeDynamicList dynamicList0 = JsonParser.parseHome(root).getDynamicList();
				dynamicList.getDynamics().addAll(dynamicList0.getDynamics());
				dynamicList.setHasMore(dynamicList0.hasMore());
				dynamicList.setPage(dynamicList0.getPage());
				homeAdapter.setDynamics(dynamicList.getDynamics());
			} else {
				showToast(root.optString(StringDecoder.decode("")));
			}
			break;
		// Reply to requestDynamicInfo: it closes the progress dialog, sends the greet text to the
		// dynamic's user with 704 as the completion code, and marks the user greeted locally
		// before redrawing.
		case 118:// 打招呼
			dismissDialog();
			if (root.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				greet = JsonParser.parseGreet(root);
				ChatMessageHelper.sendTextMessage(greet.getContent(), "" + currentDynamic.getUser().getId().longValue(),
						greet.getExtra(), handler, 704);
				Analytics2.onGreet();
				currentDynamic.getUser().setGreetStatus(Integer.valueOf(0));
				homeAdapter.notifyDataSetChanged();
			} else {
				showToast(root.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	/**
	 * Closes both spinners before the base class reacts to the failure.
	 */
	@Override
	public void onNetworkError(int requestCode) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		super.onNetworkError(requestCode);
	}

	/**
	 * VIP users see no carousel; otherwise audience 0 means everyone, 1 means only non-secondary
	 * users and 2 only secondary users, checked once for the whole ad set and again for each ad.
	 */
	private void showAds() {
		if (MyApplication.settingsHolder == null ? false
				: MyApplication.settingsHolder.isVip()) {
			adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
		} else {
			if (homeData.getAdAudience() == 0 || (homeData.getAdAudience() == 1 && !MyApplication.isSecondaryAudience()) || (homeData.getAdAudience() == 2 && MyApplication.isSecondaryAudience())) {

				List<Ad> tmpList = new ArrayList<Ad>();
				for (int i = 0; i < homeData.getAds().size(); i++) {
					Ad bean = homeData.getAds().get(i);
					if (bean.getAudience() == 0
							|| (bean.getAudience() == 1 && !MyApplication.isSecondaryAudience())
							|| (bean.getAudience() == 2 && MyApplication.isSecondaryAudience())) {
						// App ads of type 18 whose package is already installed are left out.
						if (bean.getType() == 18 && AppUtils.isPackageInstalled(getContext(), bean.getName())) {
							continue;
						}
						Ad copy = new Ad();
						copy.setType(bean.getType());
						copy.setLink(bean.getLink());
						copy.setName(bean.getName());
						copy.setOpenMode(bean.getOpenMode());
						copy.setImageUrl(bean.getImageUrl());
						copy.setAudience(bean.getAudience());
						tmpList.add(copy);
					}
				}
				if (!tmpList.isEmpty()) {
					adPager.setVisibility(View.VISIBLE);
					adDotsLayout.setVisibility(View.VISIBLE);
					int count = tmpList.size();
					// The dots are made from the real count, before any padding is added.
					List<ImageView> dotViews = createDotViews(count, adDotsLayout);

					int size = tmpList.size();
					// With more than one ad the list is padded at both ends: A,B,C becomes
					// C,A,B,C,A, and the pager starts at index 1 so the first shown page is A.
					if (size > 1) {
						adAutoScroll = true;
						Ad first = tmpList.get(0);
						Ad last = tmpList.get(size - 1);
						tmpList.add(0, last);
						tmpList.add(first);
						handler.removeMessages(scrollMessage);
						handler.sendEmptyMessageDelayed(scrollMessage, 5000L);
					} else {
						adAutoScroll = false;
					}

					adPagerAdapter = new AdPagerAdapter(getActivity(), handler, tmpList);
					adPager.setAdapter(adPagerAdapter);
					adPager.setCurrentItem(adAutoScroll ? 1 : 0);
					adPager.clearOnPageChangeListeners();
					// The listener gets the padded size, 5 in the example above, since its index
					// mapping works on padded positions.
					adPager.addOnPageChangeListener(new DotPageListener(tmpList.size(), dotViews));
				} else {
					adPager.setVisibility(View.GONE);
					adDotsLayout.setVisibility(View.GONE);
				}
			} else {
				adPager.setVisibility(View.GONE);
				adDotsLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Maps padded pager positions to dots and, once scrolling stops, snaps from a padding page to
	 * the real page it mirrors.
	 */
	class DotPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * The page to settle on when scrolling ends.
		 */
		private int currentPage;
		private int pageCount;
		private List<ImageView> dotViews;

		public DotPageListener(int count, List<ImageView> ds) {
			this.pageCount = count;
			dotViews = ds;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is idle; the jump has no animation, so leaving a padding page is not seen.
			if (state == 0) {
				adPager.setCurrentItem(currentPage, false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With 5 padded pages, position 0 maps to 3 and position 4 maps to 1; the dot index is
			// that value minus 1, so position 4 lights dot 0 and then snaps to page 1.
			int trans = position;
			// 自动轮播时首尾各多一页，换算成实际页码和圆点下标
			if (adAutoScroll) {
				if (position < 1) {
					trans = pageCount - 2;
				} else if (position > pageCount - 2) {
					trans = 1;
				}
				position = trans - 1;
			}
			currentPage = trans;
			// Without auto scroll there is one page, and its position is used as the dot index
			// directly.
			dotViews.get(position).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < dotViews.size(); i++) {
				if (i != position) {
					dotViews.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}

	/**
	 * 话题列表，第一项有图片时置顶显示
	 */
	private void showTopTopic() {
		// homeData.getTopics() must not be null here; the 114 reply path calls this without
		// checking.
		List<Topic> tmpList = (topics = homeData.getTopics());
		List<Topic> topicsTmp = new ArrayList<Topic>();
		topicsTmp.addAll(topics);

		boolean showOnTop = false;
		// A first topic with an image is moved out of topicItems and shown as the pinned banner;
		// any topic at all shows the section above the dynamics.
		if (topics.size() > 0) {
			if (!TextUtils.isEmpty(topics.get(0).getImage())) {
				topicsTmp.remove(0);
				showOnTop = true;
				topDynamicLayout.setVisibility(View.VISIBLE);
			} else {
				topDynamicLayout.setVisibility(View.GONE);
			}
			dynamicsAboveLayout.setVisibility(View.VISIBLE);
		} else {
			dynamicsAboveLayout.setVisibility(View.GONE);
		}
		topicItems = new ArrayList<Topic>();
		topicItems.addAll(topicsTmp);

		if (showOnTop) {
			// The banner height is (screenWidth - 16dp) * 176 / 718; at 1080 px wide and 16dp = 48
			// px this gives 1032*176/718 = 252.
			int itemHeight = (screenMetrics.screenWidth - screenMetrics.dpToPx(16))
					* 176 / 718;
			ViewGroup.LayoutParams params = topDynamicImage.getLayoutParams();
			params.height = itemHeight;
			topDynamicImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(tmpList.get(0).getImage())));
			topDynamicLayout.setOnClickListener(clickListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(StringDecoder.decode(""),
				StringDecoder.decode("") + requestCode + StringDecoder.decode("")
				+ resultCode);
		// A detail screen opened by message 701 that returns RESULT_OK means the user was greeted
		// there, so the row at clickedPosition is updated to match.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			Logger.debug(StringDecoder.decode(""),
					StringDecoder.decode(""));
			dynamicList.getDynamics().get(clickedPosition).getUser().setGreetStatus(Integer.valueOf(0));
			homeAdapter.setDynamics(dynamicList.getDynamics());
		}
	}

	private void showNotice() {
		Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
		// The marquee scrolls only while the TextView is selected and focusable; a repeat limit of
		// -1 scrolls forever.
		if (homeData.getNotice() != null && !TextUtils.isEmpty(homeData.getNotice().getContent())) {
			noticeText.setText(homeData.getNotice().getContent());
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			noticeText.setMarqueeRepeatLimit(-1);
			noticeText.setFocusable(true);
			noticeText.setFocusableInTouchMode(true);
			noticeText.setSelected(true);
		} else {
			noticeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any old dots with count new 7dp squares and 8 px side margins, with the first dot
	 * focused.
	 */
	private List<ImageView> createDotViews(int count, LinearLayout layout) {

		List<ImageView> res = new ArrayList<ImageView>();
		layout.removeAllViews();

		ScreenInfo metrics = MyApplication.deviceInfo;
		int width = metrics.dpToPx(7);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getActivity());
			if (i == 0) {
				iv.setImageResource(R.drawable.home_dot_focused);
			} else {
				iv.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 0, 8, 0);
			lp.width = width;
			lp.height = width;
			iv.setLayoutParams(lp);
			layout.addView(iv);
			res.add(iv);
		}

		return res;
	}

	/**
	 * Runs after initListView because the notice, topic and sift views live in headerView;
	 * screenMetrics set here is later used by showTopTopic.
	 */
	private void bindViews() {
		// 返回顶部按钮
		backTopButton = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
		// 没有结果时显示
		emptyText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);

		dynamicsAboveLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
		// 置顶动态
		topDynamicLayout = (RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
		topDynamicImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);

		noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
		siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);
		siftMoreLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);

		screenMetrics = MyApplication.deviceInfo;

		backTopButton.setOnClickListener(clickListener);
	}

	/**
	 * Nothing happens when the dynamic has no user; the user's sex and greet type must be
	 * non-null, and the dialog opened here is closed by the 118 reply.
	 */
	protected void requestDynamicInfo() {
		if (currentDynamic.getUser() != null) {
			showDialog(null);
			RequestBuilder.buildStringPairTypedRequest("" + currentDynamic.getUser().getId().longValue(),
					"" + currentDynamic.getUser().getSex().intValue(), currentDynamic
					.getUser().getGreetType().intValue()).sendWithTag(getSelf2(), 118, StringDecoder.decode(""));
		}
	}
}
