/*
 * Shows one appointment in detail: a list header with the sender's profile, the date details,
 * media and repliers, then a paged comment list, with a bottom bar that slides open for
 * commenting, replying and reply or gift actions. onCreate binds the views and, unless a stored
 * preference string matches a decoded constant, sends the detail request (id 222). onResponse
 * dispatches each network result by request id, and the 222 result fills the screen through
 * fillHeaderData. The Handler, the click listener and the scroll listener share mutable fields
 * such as appointment, comments, replyToUserId, commentText and layoutListening. Most click paths
 * dereference appointment, so they depend on the detail response having arrived. Child activities
 * report back through onActivityResult and through the intent read in onResume, and finish() turns
 * finishResult into the result code.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBar;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.HotCommentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import frame.image.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics2;
import frame.image.ImageLoader;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the OnClickListener for the gift dialog's cancel and give buttons and for
 * the desire-ok row. The other views use the separate clickListener field.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements OnClickListener {
	private ImageView videoBgImg,dateTimeImg,headImg,onlineImg,vipLevelImg,sexImg,addressImg,mapImg,paobaImg;
	private TextView publishDateTx,browseNumTx,dateTimeTx,adressTx,mapTx,distanceTx,cityTx,nameTx,ageTx,temperamentTx,
	consumptionTx,themeTx,paobaTx,dateDescTx,dateTypeTx,replyNumTx,videoTx,commentsNumTx,commentsPromptTx,dateTextNew;
	private DetailListView listView;
	private TopBar topBar;
	private RelativeLayout sketchBgRl,videoBelowRl,coverLayout,defaultRl,videoUpRl;
	private LinearLayout byCarLayout,dateDescLayout,replyerImgLayout,hotCommentLayout,commentTextLayout,desireOkLayout,cancelGiveLayout,
	yuetaLayout,switchLayout,replyMsgLl,msgLayout,mapLl;
	private RatingBar creditBar,lowCreditBar;
	private TextView auditTv;
	private Button videoDownBtn,videoPlayBtn,addGiftBtn,cancelNoGiftBtn,cancelHasGiftBtn,sendButton;	
	private View headerView,videoFallbackView,bigDividerOneView;
	private TextureVideoView videoView;
	private RelativeLayout wholeLayout,buttomLayout;
	private EditText commentEt;
	private DetailButtomScrollView buttomScrollView;
	private ProgressBar videoProgressBar;
	private Goods goods;
	private GiftsDialog giftsDialog;
	private LoadMoreListener loadMoreListener = new LoadMoreListener();
	/**
	 * layoutListening is true while the soft keyboard is treated as open. It starts true, so the
	 * first global layout pass with no keyboard resets the input state and clears it. is_null is
	 * set by applyDateStatus, and is_onLy is set when the loaded reply status is 0.
	 */
	private boolean is_null = false,is_onLy=false,layoutListening = true;
	private String[] dateStatuses = new String[] {StringDecoder.decode(""),StringDecoder.decode("")};
	private List<User> users,replyerUsers;
	/**
	 * Position within the comment list being liked. It comes from message 100's arg1 and is read
	 * by applyCommentValues.
	 */
	private Integer commentIndex;
	private List<Comments> comments;
	/**
	 * Comment delivered by message 100. After request 999 succeeds, refreshCommentList swaps it
	 * into the list whose entry has the same floor.
	 */
	private Comments pendingComment;
	private Long pendingCommentId;
	/**
	 * Target of a reply post (request 666). It is set by scrollToComment and by the delayed scUser
	 * prompt.
	 */
	private long replyToUserId;
	private CommentsAdapter commentAdapter;
	/**
	 * commentCount mirrors the shown comment total and goes up by one on each successful post.
	 * pendingArg2 and pendingDataValue carry the like count and the liked flag from message 100.
	 */
	private int commentCount,pendingArg2,pendingDataValue;
	/**
	 * videoUrl starts empty and is replaced with the local file path after a successful download,
	 * so message 112 replays the downloaded file.
	 */
	private String replyToName,commentText,videoUrl = "",replyAction;
	/**
	 * gift_user is the follower picked in ChoiceFollowActivity (request 101). scUser arrives as an
	 * intent extra and triggers an automatic reply prompt once the detail loads.
	 */
	private User gift_user,scUser;
	/**
	 * Maps a category index to the colour resource of its label. It is filled by
	 * initDateTypeColors.
	 */
	private HashMap<Integer, Integer> dateTypeColors;
	/**
	 * dateFormat formats the picker's day options and the one-week-ahead date in sendDateRequest.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat time = new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
	
	private LinearLayoutForListView hotCommentLv;
	private TextView checkAllTx;
	private List<Comments> hotComments;
	private List<SimpleDraweeView> replyerImgs;
	private SimpleDraweeView firstReplyerImg,secondReplyerImg,thirdReplyerImg,
	fourthReplyerImg,fifthReplyerImg,sixthReplyerImg;
	private HotCommentAdapter hotCommentAdapter;
	private AppointmentMessage appointment;
	/**
	 * finishResult is 0 by default, 1 after a reply was made (finish returns RESULT_OK) and -1
	 * after a reply was cancelled (finish returns 507).
	 */
	private int finishResult = 0;
	
	/**
	 * Receives messages posted by the adapters, the downloader and the chat helper that are handed
	 * uiHandler. The value of what selects the action.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is the callback code passed with the share message in onActivityResult. It
			// resets the chosen follower's conversation state and sets one unread message for
			// them.
			case 1:
				showToast2(StringDecoder.decode(""));
				AnalyticsTracker.trackResumeEvents();

				if (gift_user != null)
				{
					ChatMessageHelper.saveConversationState("" + gift_user.getId().longValue(), null, false, false, null);
					ChatMessageHelper.initUnreadCount("" + gift_user.getId().longValue(), 1);
				}

				break;
			case 2:
				showToast2(StringDecoder.decode(""));
				break;
			// A Goods chosen in the gift list arrives in obj, and the dialog's balance and button
			// text are recomputed for it.
			case 12:
				goods = (Goods) msg.obj;
				refreshGoodsDialog();
				break;
			// A like action: the comment list position is in arg1, the new like count in arg2, the
			// comment in obj and the action and liked flag in the bundle. After 1.5 s the
			// confirmation request 999 is sent, and its response runs refreshCommentList using
			// these fields.
			case 100:
				commentIndex = msg.arg1;
				pendingArg2 = msg.arg2;
				pendingComment = (Comments) msg.obj;
				replyAction = msg.getData().getString(StringDecoder.decode(""));
				pendingDataValue = msg.getData().getInt(StringDecoder.decode(""));
				// The id is copied to a final local so the delayed runnable uses this message's
				// comment even if another like replaces pendingComment first.
				final long commentId=pendingComment.getId();
				uiHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
						RequestBuilder.buildLongIdRequest(Long.valueOf(commentId)).send(getSelf(), 999);	
					}
				}, 1500);
				break;
			case 124:
				// Progress text arrives in obj. The label is hidden once the text equals a decoded
				// marker string.
				videoTx.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringDecoder.decode("")))videoTx.setVisibility(View.GONE);
				break;
			case 112:
				playVideo(videoUrl);
				break;
			// arg1 is a comment's index in the list and arg2 a pixel offset. One is added because
			// row 0 of the list view is the header.
			case 125:
				int position = msg.arg1;
				scrollToComment(position + 1, msg.arg2);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Handles taps on the screen's own views. Several branches dereference appointment and its
	 * sender without checks, so they rely on the detail response having been applied.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.detail_buttom_switch_ll:
				// Only special users or the appointment's sender may open or close the bottom bar
				// by tapping. Everyone else gets a toast.
				if (!MyApplication.isSpecialUser() && (appointment == null
						|| appointment.getSender() == null
						|| appointment.getSender().getId().longValue() != MyApplication.currentUser.getId().longValue())) {
					showToast2(StringDecoder.decode(""));
					break;
				}
				if (buttomScrollView.isExpanded()) {
					buttomScrollView.collapse();
					break;
				}
				buttomScrollView.expand();
				break;
			case R.id.detail_buttom_yueta_btn:
				if (!isLoggedIn()) {
					goLogin();
					break;
				}
				// updateBottomBar stores a decoded tag on yuetaLayout, and that tag chooses here
				// between the reply flow in handleYueTa and the sender's reply list.
				if (StringDecoder.decode("").equals(yuetaLayout.getTag())) {
					handleYueTa();
					break;
				}
				if (StringDecoder.decode("").equals(yuetaLayout.getTag())) {
					// ReplyListActivity reads the appointment id, the sender id, a mode string and
					// the reply status from Prefs, so all four are written before it starts.
					Prefs.putLong(StringDecoder.decode(""), appointment.getId().longValue());
					Prefs.putLong(StringDecoder.decode(""), appointment.getSender().getId().longValue());
					Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					Prefs.putInt(StringDecoder.decode(""), appointment.getReplyStatus().intValue());
					startActivity2(ReplyListActivity.class);
				}
				break;
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply();
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelReply();
				break;
			case R.id.jm_am_detail_add_gift_btn:
				AnalyticsTracker.trackAddGift();
				sendGift();
				break;
			case R.id.detail_buttom_send_btn:
				if (isLoggedIn()) {
					// commentEt's tag marks reply mode or plain-comment mode. Reply mode posts to
					// replyToUserId (request 666) and plain mode posts a top-level comment
					// (request 333). commentText is captured before the field is cleared.
					if (StringDecoder.decode("").equals(commentEt.getTag())) {
						commentText = replaceNewlines(commentEt.getText().toString().trim());
						commentEt.setText("");
						commentEt.setHint(StringDecoder.decode(""));
						hideSoftKeyboard();
						// switchLayout lost its listener while the keyboard was up (startReplyTo
						// and showReplyInputAt set it to null). It is restored here so the bar can
						// be toggled again.
						switchLayout.setOnClickListener(clickListener);
						postComment();
						break;
					}
					if (StringDecoder.decode("").equals(commentEt.getTag())) {
						commentText = replaceNewlines(commentEt.getText().toString().trim());
						commentEt.setText("");
						commentEt.setHint(StringDecoder.decode(""));
						hideSoftKeyboard();
						switchLayout.setOnClickListener(clickListener);
						sendComment(commentText);
					}
					break;
				}
				// A send tap while logged out closes the keyboard and goes to login instead of
				// posting.
				hideSoftKeyboard();
				switchLayout.setOnClickListener(clickListener);
				goLogin();
				break;
			case R.id.detail_header_head_img:
				openUserHome(appointment.getSender().getId().longValue());
				break;
			case R.id.detail_header_videoup_rl:
			case R.id.detail_header_videoplay_btn:
				// A single control toggles playback. Pausing brings the play button back.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayBtn.setVisibility(View.VISIBLE);
						break;
					}
					videoPlayBtn.setVisibility(View.GONE);
					videoView.play();
				}
				break;
			case R.id.detail_header_videodwon_btn:
				// Playback uses a TextureView-based view, and TextureView exists only from API 14.
				if (Build.VERSION.SDK_INT < 14) {
					showUnsupportedTip();
					break;
				}
				if (appointment == null) {
					showToast2(StringDecoder.decode(""));
					break;
				}
				if (appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())) {
					videoProgressBar.setVisibility(View.VISIBLE);
					videoTx.setVisibility(View.VISIBLE);
					videoDownBtn.setVisibility(View.GONE);
					// A new downloader is made on each tap. An empty local path in the callback
					// means failure and restores the download button.
					downloader = new ProgressDownloader(uiHandler);
					downloader.getOrDownload(appointment.getVideoUrl(), new ProgressDownloader.Callback()
					{
						@Override
						public void onDownloaded(String localPath)
						{
							if ("".equals(localPath))
							{
								videoProgressBar.setVisibility(View.GONE);
								videoTx.setVisibility(View.GONE);
								videoDownBtn.setVisibility(View.VISIBLE);
								showToast2(StringDecoder.decode(""));
							}
							else
							{
								videoProgressBar.setVisibility(View.GONE);
								videoTx.setVisibility(View.GONE);
								// Storing the local path lets message 112 and later plays use the
								// file instead of downloading again.
								DetailTestActivitiy.this.videoUrl = localPath;
								if (videoView != null)
								{
									videoView.setDataSource(localPath);
									videoView.play();
									videoView.setVisibility(View.VISIBLE);
								}
							}
						}
					});
					break;
				}
				showToast2(StringDecoder.decode(""));
				break;
			case R.id.detail_header_msg_ll:
				startActivityWithExtra(DateThemeDetailActivity.class, StringDecoder.decode(""),
						"" + appointment.getThemeId());
				break;
			case R.id.detail_header_map_ll:
				// The map screen opens only when both coordinates are present. Otherwise the tap
				// does nothing.
				if (appointment.getLongitude() != null && appointment.getLatitude() != null) {
					Intent intent = new Intent(DetailTestActivitiy.this, DateMapActivity.class);
					intent.putExtra(StringDecoder.decode(""), appointment.getLongitude());
					intent.putExtra(StringDecoder.decode(""), appointment.getLatitude());
					intent.putExtra(StringDecoder.decode(""), appointment.getAddress());
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					startActivity(intent);
				}
				break;
			case R.id.detail_header_replyer_img_ll:
				// Only the sender can open the list of repliers from the avatar row.
				if (MyApplication.currentUser != null && MyApplication.currentUser.getId().longValue()
						== appointment.getSender().getId().longValue()) {
					Prefs.putLong(StringDecoder.decode(""), appointment.getId().longValue());
					Prefs.putLong(StringDecoder.decode(""), appointment.getSender().getId().longValue());
					Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					Prefs.putInt(StringDecoder.decode(""), appointment.getReplyStatus().intValue());
					startActivity2(ReplyListActivity.class);
				}
				break;
			case R.id.detail_header_check_all_tx:
				if (isLoggedIn()) {
					Prefs.putLong(StringDecoder.decode(""), appointment.getId().longValue());
					Prefs.putLong(StringDecoder.decode(""), appointment.getSender().getId().longValue());
					Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					Prefs.putInt(StringDecoder.decode(""), appointment.getReplyStatus().intValue());
					startActivity2(ReplyListActivity.class);
					break;
				}
				goLogin();
				break;
			case R.id.detail_header_commentText_ll:
				if (!MyApplication.isSpecialUser() && (appointment == null
						|| appointment.getSender() == null
						|| appointment.getSender().getId().longValue() != MyApplication.currentUser.getId().longValue())) {
					showToast2(StringDecoder.decode(""));
					break;
				}
				if (buttomScrollView.isExpanded()) {
					buttomScrollView.collapse();
					break;
				}
				buttomScrollView.expand();
				break;
			case R.id.top_main_left_ll:
				// Leaving through the top-left button marks any running download as cancelled
				// before finishing.
				if (downloader != null) {
					downloader.cancelled = true;
				}
				hideSoftKeyboard();
				finish();
				break;
			case R.id.top_main_right_ll:
				// Owners and non-owners get different option labels in the popup, and handleOption
				// acts on those labels.
				if (MyApplication.currentUser.getId().longValue() != appointment.getSender().getId().longValue()) {
					buildOptionsPopup(false).showAsDropDown(topBar.rightLayout);
					break;
				}
				buildOptionsPopup(true).showAsDropDown(topBar.rightLayout);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built once, on first use of the date option, and reused afterwards.
	 */
	private PickerDialog dateDialog;
	private List<String> _datelists,_defaults;
	Rect visibleRect;
	private String replyCacheValue;
	/**
	 * Labels of the two popup rows as last built. handleOption compares them against decoded
	 * constants to choose an action.
	 */
	private String popupOptionOne,popupOptionTwo;
	private ListDialog listDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static offset shared by every DetailButtomScrollView, set before the layout inflates
		// one.
		DetailButtomScrollView.scrollOffset = 36;
		
		setContentView(R.layout.yh_activity_detail);

		// A User passed by the caller. When present, fillHeaderData later opens a reply prompt
		// addressed to that user.
		scUser = (User) getIntent().getSerializableExtra(StringDecoder.decode(""));

		initTopBar();
		listView = (DetailListView) findViewById(R.id.listview);
		initHeaderView();
		bindViews();
		initListView();
		
		applyDateStatus(Prefs.getString(StringDecoder.decode("")));
		
		initDateTypeColors();
		Analytics2.track();
	}

	/**
	 * Keys 0–11 and 13–17 are present. Key 12 has no entry.
	 */
	private void initDateTypeColors() {
		dateTypeColors = new HashMap<Integer, Integer>();
		dateTypeColors.put(0, R.color.date_type_custom);
		dateTypeColors.put(1, R.color.date_type_dining);
		dateTypeColors.put(2, R.color.date_type_movice);
		dateTypeColors.put(3, R.color.date_type_ktv);
		dateTypeColors.put(4, R.color.date_type_sport);
		dateTypeColors.put(5, R.color.date_type_game);
		dateTypeColors.put(6, R.color.date_type_bar);
		dateTypeColors.put(7, R.color.date_type_travel);
		dateTypeColors.put(8, R.color.date_type_savor);
		dateTypeColors.put(9, R.color.date_type_show);
		dateTypeColors.put(10, R.color.date_type_study);
		dateTypeColors.put(11, R.color.date_type_skill);
		dateTypeColors.put(13, R.color.date_type_shopping);
		dateTypeColors.put(14, R.color.date_type_play);
		dateTypeColors.put(15, R.color.date_type_holiday);
		dateTypeColors.put(16, R.color.date_type_beauty_health);
		dateTypeColors.put(17, R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * If the stored string equals a decoded constant, the detail is not loaded and the screen
	 * stays empty. Any other value loads it.
	 */
	private void applyDateStatus(String code) {
		if (code.equals(StringDecoder.decode(""))) {
			is_null = true;
		} else {
			is_null = false;
			
			loadDateDetail();
		}
	}

	/**
	 * A stored appointment id of 0 means there is nothing to show, so the content container is
	 * hidden. Otherwise request 222 is sent with the token, phone, a page size of 5 and a flag.
	 */
	private void loadDateDetail() {
		if (Prefs.getLong(StringDecoder.decode("")) != 0L) {

			showLoadingDialog(StringDecoder.decode(""));
		
			RequestBuilder.buildDetailRequest(Prefs.getLong(StringDecoder.decode("")),
					MyApplication.getToken(), MyApplication.getUserPhone(), 5, true).send(getSelf(), 222, StringDecoder.decode(""));

		}else {
			defaultRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Paging is driven only by load-more (LoadMoreListener). Pull-to-refresh is turned off.
	 */
	private void initListView() {
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnMyScrollListener(scrollListener);
	}

	/**
	 * The header layout is chosen by API level. It is added before any adapter is set, because
	 * older ListView versions accept headers only before setAdapter.
	 */
	private void initHeaderView() {
		if (Build.VERSION.SDK_INT>=14) {
			headerView = getLayoutInflater().inflate(R.layout.yh_detail_header, null);
		}else {
			headerView = getLayoutInflater().inflate(R.layout.yh_detail_header2, null);
		}
		
		listView.addHeaderView(headerView);
		listView.setAdapter(null);
	}

	/**
	 * The right-hand button stays hidden until updateTopRightButton shows it after the detail
	 * arrives.
	 */
	private void initTopBar() {
		topBar = new TopBar(getSelf(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightImage.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onResponse(final ApiResponse response, int reqid) {
		switch (reqid) {
			case 222:
				dismissLoadingDialog();
				if (response != null) {
					// On success the parsed appointment drives the whole screen. On failure a
					// toast is shown and the activity closes, since nothing can be displayed.
					if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
						appointment = JsonParser.parseAppointmentMessage(response.getJson());
						
						if (appointment.getReplyStatus().intValue() == 0) {
							is_onLy = true;
						}
						
						fillHeaderData();
						defaultRl.setVisibility(View.VISIBLE);
						listView.setOnMyScrollListener(scrollListener);
					} else {
						showToast2(response.getMessage(StringDecoder.decode("")));
						finish();
					}
				}
				break;
			case 113:
				// A cancelled reply resets this user's reply state, reply id and gift id, filters
				// the repliers through applyReplyerPrefix and redraws the avatars and bottom bar.
				// finishResult -1 makes finish return 507.
				dismissLoadingDialog();
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					finishResult = -1;
					appointment.setMyReplyState(Integer.valueOf(0));
					appointment.setReplyId(Long.valueOf(0L));
					appointment.setGiftId(Long.valueOf(0L));
					Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + applyReplyerPrefix(appointment.getReplyInfo().getRepliers(), StringDecoder.decode("")).size());
					applyReplyers(applyReplyerPrefix(appointment.getReplyInfo().getRepliers(), StringDecoder.decode("")), 0);
					updateBottomBar();
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 119:
				dismissLoadingDialog();
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 118:
				dismissLoadingDialog();
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 201:
				// The gift list (201) opens the gift dialog only when at least one item came back.
				dismissLoadingDialog();
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					
					ArrayList<Goods> mGoodsList = JsonParser
							.parseGoodsList(response.getJson());

					if (mGoodsList != null && mGoodsList.size() > 0) {
						showGiftList(mGoodsList);
					}

				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 203:
				// A gift was given (203). The user's coin balance and the appointment's gift id
				// come from the response, the location is saved, the dialog closes and the bar is
				// redrawn. A chat message with handler code 2 is sent only while goods still holds
				// an item with a nonzero id.
				JSONObject obj = response.getJson();
				dismissLoadingDialog();
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					
					showToast2(StringDecoder.decode(""));
					
					if (!obj.isNull(StringDecoder.decode(""))) {
						int coins = obj
								.optInt(StringDecoder.decode(""));
						MyApplication.currentUser.setCoins(Integer.valueOf(coins));
					}

					if (!obj.isNull(StringDecoder.decode(""))) {
						obj.optLong(StringDecoder.decode(""));
					}

					if (!obj.isNull(StringDecoder.decode(""))) {
						goods.setId(obj
								.optLong(StringDecoder.decode("")));
						appointment.setGiftId(Long.valueOf(goods.getId()));
					}
					
					MyApplication.saveLocation(Double.valueOf(obj.optDouble(StringDecoder.decode(""))),
							Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
										
					if (giftsDialog != null) {
						giftsDialog.dismiss();
					}
					
					updateBottomBar();
					if (! (goods == null) && !(goods.getId() == 0L)) {
						ChatMessageHelper.sendRichContentMessage(getSelf(), StringDecoder.decode(""), goods.getName(), goods.getIcon(),
								appointment.getSender(), buildReplyJson(), false,uiHandler,2);
					}
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 333:
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					// A new top-level comment (333) is built from the response's id and integer
					// floor value and inserted at index 0. After 500 ms the list selects row 1,
					// the first comment under the header.
					Comments newComment = buildComment(MyApplication.currentUser,
							commentText, Long.valueOf(response.getJson().optLong(StringDecoder.decode(""))), Integer.valueOf(response.getJson().optInt(StringDecoder.decode(""))));
					comments.add(0, newComment);
					++commentCount;
					commentsNumTx.setText(""+commentCount);
					commentAdapter.setData(comments);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(1);
						}
					}, 500);
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 444:
				// A further page (444) is appended to the same list. Load-more stays enabled only
				// while the server reports more comments.
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					AppointmentMessage _appointment = JsonParser
							.parseAppointmentWithComments(response.getJson());
					List<Comments> _comments = _appointment.getComments();
					comments.addAll(_comments);
					commentAdapter.setData(comments);
					listView.onLoadComplete();
					if (_appointment.hasMoreComments()) {
						listView.setOnLoadListener(loadMoreListener);
						listView.setCanLoadMore(true);
					} else {
						listView.setCanLoadMore(false);
					}
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 555:
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 666:
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					// A reply (666) records replyToName and replyToUserId so the adapter can show
					// whom it answers. prepareOwnComment normalises it and clears the input.
					comments.add(0, prepareOwnComment(new Comments(MyApplication.currentUser, commentText,
							replyToName, Long.valueOf(replyToUserId), Long.valueOf(response.getJson().optLong(StringDecoder.decode(""))),
							Integer.valueOf(response.getJson().optInt(StringDecoder.decode(""))))));
					commentCount++;
					commentsNumTx.setText(""+commentCount);
					commentAdapter.setData(comments);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(1);
						}
					}, 500);
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;
			case 777:
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;

			case 999:
				// The like was confirmed, so the state stored by message 100 is applied to the
				// local lists.
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					refreshCommentList();
				} else {
					showToast2(response.getMessage(StringDecoder.decode("")));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Builds the extra JSON sent with a gift chat message: a decoded type string plus the
	 * appointment id and current user id as strings. A JSONException is only printed, and whatever
	 * was added so far is returned.
	 */
	private String buildReplyJson()
	{
		JSONObject obj = new JSONObject();
		try
		{
			 obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			 obj.put(StringDecoder.decode(""), "" + appointment.getId().longValue());
			 obj.put(StringDecoder.decode(""), "" + MyApplication.getCurrentUserId().longValue());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj.toString();
	}

	/**
	 * The dismiss listener clears goods, so reopening the dialog starts with no item selected. The
	 * GiftAdapter gets uiHandler so that a selection can reach message 12.
	 */
	private void showGiftList(ArrayList<Goods> mGoodsList) {
		
		giftsDialog = new GiftsDialog(getSelf(),
				R.style.Dialog, mGoodsList);
		
		giftsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				goods = null;
			}
		});
		
		giftsDialog.cancelBtn.setOnClickListener(this);
		giftsDialog.giveBtn.setOnClickListener(this);

		GiftAdapter gpa = new GiftAdapter(
				this, uiHandler, mGoodsList);
		giftsDialog.giftList.setAdapter(gpa);
		refreshGoodsDialog();
		giftsDialog.show();
	}
	
	/**
	 * When an item is chosen, its gold price decides the currency. A nonzero gold price shows the
	 * gold balance and checks it against the coin balance; otherwise the silver (diamond) balance
	 * and price are used. amountLess becomes false when the price exceeds the balance and true
	 * otherwise, and onClick sends the gift only while it is true. With no item chosen, only the
	 * silver balance is shown.
	 */
	private void refreshGoodsDialog()
	{
	if (goods != null) {

		if (hasPrice(goods.getGoldPrice(), goods.getSilverPrice())) {
			giftsDialog.balanceTx.setText(StringDecoder.decode("")
					+ CommonUtils.formatNumber(MyApplication.currentUser.getGoldBalance().doubleValue())
					+ StringDecoder.decode(""));
			// lockedPriceGold records which currency branch ran. onClick compares it to choose the
			// recharge screen and the card flag of the gift request.
			lockedPriceGold = StringDecoder.decode("");
			if (CommonUtils.exceedsCoinBalance(goods.getGoldPrice())) {
				giftsDialog.lackTipView.setVisibility(View.VISIBLE);
				amountLess = false;
				giftsDialog.giveBtn.setText(StringDecoder.decode(""));
			} else {
				giftsDialog.lackTipView.setVisibility(View.GONE);
				amountLess = true;
				giftsDialog.giveBtn.setText(StringDecoder.decode(""));
			}
		} else {
			giftsDialog.balanceTx.setText(StringDecoder.decode("")
					+ CommonUtils.formatNumber(MyApplication.currentUser.getSilverBalance().doubleValue())
					+ StringDecoder.decode(""));
			lockedPriceGold = StringDecoder.decode("");
			if (CommonUtils.exceedsDiamondBalance(goods.getSilverPrice())) {
				giftsDialog.lackTipView.setVisibility(View.VISIBLE);
				amountLess = false;
				giftsDialog.giveBtn.setText(StringDecoder.decode(""));
			} else {
				giftsDialog.lackTipView.setVisibility(View.GONE);
				amountLess = true;
				giftsDialog.giveBtn.setText(StringDecoder.decode(""));
			}
		}

	} else {
		giftsDialog.balanceTx.setText(StringDecoder.decode("")
				+ CommonUtils.formatNumber(MyApplication.currentUser.getSilverBalance().doubleValue())
				+ StringDecoder.decode(""));
	}
}

	/**
	 * Applies a confirmed like to both the comment list and the hot-comment list. Entries in the
	 * two lists are matched by floor number, not by id. The first action constant treats
	 * commentIndex as a position in hotComments and rebuilds the hot adapter, then replaces the
	 * matching comment. The second updates comments in place, then replaces the matching hot
	 * comment. If no floor matches, that list is left alone.
	 */
	private void refreshCommentList() {
		if (StringDecoder.decode("").equals(replyAction)) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
				hotCommentAdapter = new HotCommentAdapter
						(getSelf(), DetailTestActivitiy.class, applyCommentValues(hotComments, pendingArg2, pendingDataValue), uiHandler);
				hotCommentLv.setAdapter(hotCommentAdapter);
	
			 int commentId = pendingComment.getFloor();
			 for (int i = 0; i < comments.size(); i++) {
		             if (commentId == comments.get(i).getFloor().intValue()) {
		                 comments.set(i, pendingComment);
		                 commentAdapter.notifyDataSetChanged();
		                 return;
		             }
		         }
			 return;
		 }
		 if (StringDecoder.decode("").equals(replyAction)) {
		
			 applyCommentValues(comments, pendingArg2, pendingDataValue);
   
                   if (hotComments.size() != 0) {
                       int commentIda = pendingComment.getFloor();
                       for (int i = 0; i < hotComments.size(); i++) {
                          
                           Logger.d(StringDecoder.decode(""), "" + hotComments.get(i).getFloor());
                           if (commentIda == hotComments.get(i).getFloor().intValue()) {
                               Logger.d(StringDecoder.decode(""), hotComments.get(i).getFloor() + StringDecoder.decode("") + commentIda);
                               hotComments.set(i, pendingComment);
                               hotCommentAdapter = new HotCommentAdapter
                                       (getSelf(), DetailTestActivitiy.class, hotComments, uiHandler);
                				hotCommentLv.setAdapter(hotCommentAdapter);
                               return;
                           }
                       }
                       Logger.d(StringDecoder.decode(""), commentIda + StringDecoder.decode("") + "");
                       return;
                   }
               }
	}
	
	/**
	 * Writes the liked flag and the like count into the element at the field commentIndex and
	 * returns the same list. The targetIndex argument is what gets stored as the like count.
	 */
	private List<Comments> applyCommentValues(List<Comments> commentsList,
		int targetIndex, int likeFlag)
	{
		commentsList.get(commentIndex).setLiked(Integer.valueOf(likeFlag));
		commentsList.get(commentIndex).setLikeCount(Integer.valueOf(targetIndex));
		return commentsList;
	}

	/**
	 * Replaces the comment's user with a copy holding only id, nickname and avatar. It takes the
	 * id from sourceId, fills in the reply target, zeroes the like fields and clears the input
	 * box.
	 */
	private Comments prepareOwnComment(
			Comments comments) {
		User user = new User();
		user.setId(comments.getUser().getId());
		user.setNickName(comments.getUser().getNickName());
		user.setAvatar(comments.getUser().getAvatar());
		comments.setUser(user);
		comments.setFloor(comments.getFloor());
		comments.setId(comments.getSourceId());
		comments.setReplyToUserId(Long.valueOf(replyToUserId));
		comments.setReplyToName(replyToName);
		comments.setLikeCount(Integer.valueOf(0));
		comments.setLiked(Integer.valueOf(0));
		comments.setTimeText(StringDecoder.decode(""));

		commentEt.setText("");
		return comments;
	}
	
	/**
	 * The time argument is stored as the floor. Setting replyToUserId to -1 marks a top-level
	 * comment, which scrollToComment checks to decide who may reply.
	 */
	private Comments buildComment(User mUser, String content,
			Long commentId, Integer time) {
		Comments mComments = new Comments();
		User u = new User();
		u.setId(mUser.getId());
		u.setNickName(mUser.getNickName());
		u.setAvatar(mUser.getAvatar());
		mComments.setUser(u);
		mComments.setContent(content);
		mComments.setId(commentId);
		mComments.setFloor(time);
		mComments.setReplyToUserId(Long.valueOf(-1L));
		mComments.setReplyToName("");
		mComments.setTimeText(StringDecoder.decode(""));
		mComments.setLikeCount(Integer.valueOf(0));
		mComments.setLiked(Integer.valueOf(0));

		return mComments;
	}

	/**
	 * Acts only for logged-in viewers who are special users or the sender. Once the header has
	 * scrolled out (first visible row above 0), the bar opens at once. While the header is still
	 * partly visible, its top offset is recorded and scrollRunnable is rescheduled 150 ms later,
	 * so it runs only after scrolling pauses.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
						
			if (firstVisibleItem > 0 && isLoggedIn() && (MyApplication.isSpecialUser()
					|| (appointment != null && appointment.getSender() != null
							&& appointment.getSender().getId().longValue() == MyApplication.currentUser
									.getId().longValue()))) {
				if (!buttomScrollView.isExpanded()) {
					buttomScrollView.expand();
					Logger.d(StringDecoder.decode(""), "" + firstVisibleItem);
				}
			} else if (view.getChildAt(0)!=null && isLoggedIn() && (MyApplication.isSpecialUser()
					|| (appointment != null && appointment.getSender() != null
							&& appointment.getSender().getId().longValue() == MyApplication.currentUser
									.getId().longValue()))) {
				visibleRect = new Rect();
				scrollOffset=view.getChildAt(0).getTop();
				Logger.d(StringDecoder.decode(""),StringDecoder.decode("")+scrollOffset);
				// Re-evaluate the bottom bar once scrolling has settled
				uiHandler.removeCallbacks(scrollRunnable);
				uiHandler.postDelayed(scrollRunnable, 150);
			}
	}};
	
	/**
	 * scrollOffset is the header's top in pixels, which goes negative as it scrolls up.
	 * scrollItemCount is only logged.
	 */
	private int scrollItemCount,scrollOffset;
	/**
	 * Opens the bar once more than half the header has scrolled away. For example, with an 800 px
	 * header the threshold is 400, so -450 expands and -100 collapses. Collapsing is skipped while
	 * the keyboard is treated as open, so typing is not interrupted.
	 */
	Runnable scrollRunnable=new Runnable() {

		@Override
		public void run() {
			Logger.d(StringDecoder.decode(""),scrollOffset+"  "+Math.abs(scrollOffset)+StringDecoder.decode("")+headerView.getMeasuredHeight()/2);
				if(Math.abs(scrollOffset)>headerView.getMeasuredHeight()/2) {
						if (!buttomScrollView.isExpanded()) {
							Logger.d(StringDecoder.decode(""), "" + scrollItemCount);
							buttomScrollView.expand();
						}
				} else {
					if (buttomScrollView.isExpanded()&&!layoutListening) {
						buttomScrollView.collapse();
					}
				}
		}
	};

	/**
	 * Runs after appointment is set. The top and bottom bars are set first, then the header
	 * fields, the comment adapter and the media area, and last the delayed reply prompt.
	 */
	private void fillHeaderData() {
		updateTopRightButton();
		updateBottomBar();
		setupFields();
		initCommentsSection();
		setupVideoArea();
		delayShowReplyDialog();
	}

	/**
	 * The 500 ms delay lets the list and bottom bar finish setup. A caller-supplied user who is
	 * the viewer gets no prompt, since no one replies to themselves.
	 */
	private void delayShowReplyDialog() {
		if (scUser != null) {
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					replyToName = scUser.getNickName();
					replyToUserId = scUser.getId();
					 if (replyToUserId != MyApplication.getCurrentUserId().longValue()) {
					     startReplyTo(scUser);
					 }
				}
			}, 500);
		}
	}

	/**
	 * The tag puts the send button into reply mode. switchLayout's listener is removed so the bar
	 * cannot collapse under the keyboard, and the cover layout lets a tap elsewhere cancel.
	 */
	private void startReplyTo(User scUser) {
		if (!buttomScrollView.isExpanded()) {
			buttomScrollView.expand();
		}
		commentEt.setHint(StringDecoder.decode("") + scUser.getNickName()
				+ StringDecoder.decode(""));
		commentEt.setTag(StringDecoder.decode(""));
		commentEt.requestFocus();
		showSoftKeyboard();
		switchLayout.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		
		Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	private void updateTopRightButton() {
		if (isLoggedIn()) {
			topBar.rightImage.setImageResource(R.drawable.btn_more);
			topBar.rightImage.setVisibility(View.VISIBLE);
			topBar.rightLayout.setOnClickListener(clickListener);
		} else {
			topBar.rightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * A null status counts as 0 and a null reply status as -1. Statuses 1 and 8 replace the bar
	 * with the desire-ok row. Otherwise the sender sees the yueta button, tagged by whether anyone
	 * has replied. Other viewers get a state that depends on myReplyState and status, except
	 * statuses 3 and 9, which show the closed look.
	 */
	private void updateBottomBar() {
		
		int status;
		if (appointment.getStatus() != null)
		{
			status = appointment.getStatus(); 
		}
		else
		{
			status = 0;
		}
		int replyStatus = appointment.getReplyStatus() != null ? appointment.getReplyStatus().intValue() : -1;
		
		if (status != 1 && status != 8) {
			desireOkLayout.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			
			if (appointment != null && appointment.getSender() != null && isLoggedIn()
					&& appointment.getSender().getId().longValue() != MyApplication.currentUser.getId().longValue())
			{
				// Only logged-in viewers other than the sender reach this, and sliding is enabled
				// just for special users.
				buttomScrollView.setSlide(MyApplication.isSpecialUser());
			}
			
			appointment.getGiftTime().longValue();

			if (isLoggedIn() && appointment.getSender().getId()
					.longValue() == MyApplication.getCurrentUserId()
					.longValue()) {
				yuetaLayout.setVisibility(View.VISIBLE);
				dateTextNew.setText(StringDecoder.decode(""));
				if (appointment.getReplyInfo() != null
						&& appointment.getReplyInfo().getRepliers() != null
						&& appointment.getReplyInfo().getRepliers().size() > 0) {
					yuetaLayout.setTag(StringDecoder.decode(""));
					yuetaLayout.setBackgroundResource(R.drawable.additional_gift);
				} else {
					yuetaLayout.setTag(StringDecoder.decode(""));
					yuetaLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			} else if (status != 3 && status != 9) {
				// A viewer who has not replied sees either the cancel style (reply status 3) or
				// the reply button. A viewer who has replied sees, for status 0 or 5, the cancel
				// control with or without a gift depending on giftId > 0, and for status 4 the
				// cancel style on yueta.
				if (appointment.getMyReplyState().intValue() == 0) {
					if (replyStatus == 3) {
						yuetaLayout.setTag(StringDecoder.decode(""));
						dateTextNew.setText(StringDecoder.decode(""));
						yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
						yuetaLayout.setVisibility(View.VISIBLE);
					} else {
						yuetaLayout.setTag(StringDecoder.decode(""));
						dateTextNew.setText(StringDecoder.decode(""));
						cancelGiveLayout.setVisibility(View.GONE);
						cancelHasGiftBtn.setVisibility(View.GONE);
						yuetaLayout.setBackgroundResource(R.drawable.additional_gift);
						yuetaLayout.setVisibility(View.VISIBLE);
					}
				} else if (appointment.getMyReplyState().intValue() == 1) {
					switch (status) {
					case 0:
					case 5:
						if (appointment.getGiftId() > 0L) {
							yuetaLayout.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.VISIBLE);
						}else {
							yuetaLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.VISIBLE);
						}
						break;
						
					case 4:
						yuetaLayout.setVisibility(View.VISIBLE);
						yuetaLayout.setTag(StringDecoder.decode(""));
						dateTextNew.setText(StringDecoder.decode(""));
						yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
						break;
					default:
						break;
					}
				}
			} else {
				yuetaLayout.setVisibility(View.VISIBLE);
				yuetaLayout.setTag(StringDecoder.decode(""));
				dateTextNew.setText(StringDecoder.decode(""));
				yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
			}
		} else {
			desireOkLayout.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
		}
	}

	private void initCommentsSection() {
		initCommentsAdapter();
	}

	/**
	 * comments comes from the loaded appointment, and later posts and pages are added to this
	 * list. An empty list turns off load-more, since there is no last id to page from.
	 */
	private void initCommentsAdapter() {

		comments = appointment.getComments();
		
		commentCount = appointment.getCommentCount();
		
		commentsNumTx.setText(""+commentCount);
		
		commentAdapter = new CommentsAdapter(this,DetailTestActivitiy.class,
				comments, uiHandler,appointment.getSender().getId());
		if (comments.size() == 0) {
			listView.setCanLoadMore(false);
			listView.setAdapter(commentAdapter);
		} else {
			listView.setAdapter(commentAdapter);
			commentAdapter.setData(comments);
		}
	}

	private void setupFields() {

		User u = appointment.getSender();
		
		topBar.titleText.setText(appointment.getDescription());
		
		// Online states 1 and 2 both show the online icon.
		if (u.getOnlineState().intValue()==1||u.getOnlineState().intValue()==2){
			onlineImg.setImageResource(R.drawable.icon_online);
		}

		nameTx.setText(u.getNickName());
		String imgUrl = appointment.getSender().getAvatar();
		ImageLoader loaderParam = new ImageLoader(imgUrl,appointment.getSender().getId(),100);
		loaderParam.load(headImg, R.drawable.login_avatar_default, 100);
		
		if (u.getVipLevel().intValue()>0) {
			vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipLevelImg.setVisibility(View.VISIBLE);
		}
		// The distance is divided by 1000 before formatting. For example, 2500 becomes 2.5. A null
		// or NaN distance shows 0.0.
		String tem = getResources().getString(R.string.sponor_distance);
		String ds = String.format(tem, u.getDistance() != null && !u.getDistance().isNaN()
				? CommonUtils.formatNumber(u.getDistance().doubleValue() / 1000.0) : Double.valueOf(0.0));
		distanceTx.setText(ds);
		
		String city = u.getCity();
		String province = u.getProvince();
		// When both city and province equal a decoded constant, they are replaced with the values
		// of two MyApplication getters. The city line is blank if either is null.
		if (TextUtils.equals(city, StringDecoder.decode("")) && TextUtils.equals(province, StringDecoder.decode("")))
		{
			city = MyApplication.getUserAvatar();
			province = MyApplication.getUserNickname();
		}
		
		if (city != null && province != null) {
			cityTx.setText(CommonUtils.joinPlaceName(province,
					city));
		} else {
			cityTx.setText("");
		}
		
		if (u.getSex().intValue() == 0) {
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(u.getAge().toString());

		temperamentTx.setText(MyApplication.optionLabelsB[u.getTemperament().intValue()]);
		
		// Positive credit shows a 5-star bar rated at that value. Negative credit switches to the
		// low-credit bar with as many stars as its absolute value, so -2 gives 2 of 2. Zero shows
		// 5 stars rated 1.
		int credit = u.getCredit();
		if(credit>0){
			creditBar.setVisibility(View.VISIBLE);
			lowCreditBar.setVisibility(View.GONE);
			creditBar.setNumStars(5);
			creditBar.setRating(credit);
		}else if(credit<0) {
			Logger.d(StringDecoder.decode(""), "" + credit);
			creditBar.setVisibility(View.GONE);
			lowCreditBar.setVisibility(View.VISIBLE);
			lowCreditBar.setNumStars(Math.abs(credit));
			lowCreditBar.setRating(Math.abs(credit));
		}else {
			creditBar.setVisibility(View.VISIBLE);
			lowCreditBar.setVisibility(View.GONE);
			creditBar.setNumStars(5);
			creditBar.setRating(1.0F);
		}

		if (appointment.getPayType().intValue() == 0) {
			consumptionTx.setText(StringDecoder.decode(""));
		} else if (appointment.getPayType().intValue() == 1) {
			consumptionTx.setText(StringDecoder.decode(""));
		} else {
			consumptionTx.setText(StringDecoder.decode(""));
		}

		if (appointment.getAuditState() == 1) {
			auditTv.setVisibility(View.VISIBLE);
		} else {
			auditTv.setVisibility(View.GONE);
		}

		String tag = appointment.getTheme();
		if (!TextUtils.isEmpty(appointment.getThemeDescription())) {
			themeTx.setText(tag + " " + appointment.getThemeDescription());
		} else {
			themeTx.setText(tag);
		}
		
		// A missing category is treated as index 0 for the icon, the label and the colour.
		int categoryIndex;
		if (appointment.getCategory() == null)
		{
			categoryIndex = 0;
		}
		else
		{
			categoryIndex = appointment.getCategory();
		}
		
		paobaImg.setImageResource(MyApplication.categoryIcons.get(categoryIndex).intValue());
		
		// With dIndex 2, a four-character label "ABCD" becomes "AB\nCD". Labels of two characters
		// or fewer are left unchanged.
		String paoba = MyApplication.optionLabelsC[categoryIndex];
		int dIndex = 2;
		// Break long labels after the first two characters
		if (dIndex < paoba.length())
		{
			StringBuilder sb = new StringBuilder(paoba.substring(0, dIndex));
			sb.append("\n" + paoba.substring(dIndex,paoba.length()));  
			paoba = sb.toString();
		}
		paobaTx.setText(paoba);
		paobaTx.setTextColor(getResources().getColor(dateTypeColors.get(Integer.valueOf(categoryIndex)).intValue()));

		if(1 == appointment.getWithFriend().intValue())
			byCarLayout.setVisibility(View.VISIBLE);
		else
			byCarLayout.setVisibility(View.GONE);
		
		String brow = String.format(getResources().getString(R.string.browse_num), appointment.getBrowseCount());
		browseNumTx.setText(brow);
		
		String pulbishDate = String.format(getResources().getString(R.string.publish_date), DateUtils.reformatDate
				(appointment.getCreateTime(), StringDecoder.decode("")));
		publishDateTx.setText(pulbishDate);
		
		String str = DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode(""), null);
		
		// Time slots 1–5 append a slot suffix to the weekday date. Slot 0 uses another format. Any
		// other value leaves the text as it was.
		if (appointment.getTimeSlot() == 1) {
			dateTimeTx.setText(str + StringDecoder.decode(""));
		} else if (appointment.getTimeSlot() == 2) {
			dateTimeTx.setText(str + StringDecoder.decode(""));
		} else if (appointment.getTimeSlot() == 3) {
			dateTimeTx.setText(str + StringDecoder.decode(""));
		}
		else if (appointment.getTimeSlot() == 4) {
			dateTimeTx.setText(str + StringDecoder.decode(""));
		}
		else if (appointment.getTimeSlot() == 5) {
			dateTimeTx.setText(str + StringDecoder.decode(""));
		}
		else if (appointment.getTimeSlot() == 0) {
			dateTimeTx.setText(DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode(""),
					StringDecoder.decode("")));
		}
		if (appointment.getLatitude() == null || appointment.getLongitude() == null) {
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}
		
		// The address may use whatever is left of the screen width after the map button, the
		// address icon and a 78 dp margin. For example, 1080 − 200 − 60 − 234 (78 dp at 3x
		// density) gives 586 px. The widths read here are whatever the views report at this
		// moment.
		int adressTxWidth=MyApplication.deviceInfo.screenWidth-mapLl.getWidth()-addressImg.getWidth()-MyApplication.deviceInfo.dpToPx(78);
		adressTx.setMaxWidth(adressTxWidth);
		
		// An address tied to a theme is styled as a link, and the message row opens the theme
		// detail. Otherwise that row gets no click listener.
		if (appointment.getThemeId() != 0L) {
			adressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			adressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			msgLayout.setOnClickListener(clickListener);
		} else {
			adressTx.setBackgroundResource(0);
			adressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			msgLayout.setOnClickListener(null);
		}
		adressTx.setText(appointment.getAddress());
		adressTx.setVisibility(View.VISIBLE);
		
		dateTypeTx.setText(appointment.getDescription());
		
		users = appointment.getReplyInfo().getRepliers();
		applyReplyers(users, 0);
		hotComments = appointment.getHotComments();
		System.out.println(StringDecoder.decode("")+hotComments.size());
		if (hotComments.size() != 0) {
			hotCommentLayout.setVisibility(View.VISIBLE);
			hotCommentAdapter = new HotCommentAdapter
					(getSelf(), DetailTestActivitiy.class, hotComments, uiHandler);
			hotCommentLv.setAdapter(hotCommentAdapter);
		}
	}

	/**
	 * replyIncreament is added to the server's reply count for display, so a reply made on this
	 * screen counts before a reload. For example, 9 + 1 shows "10", while 10 + 1 exceeds 10 and
	 * shows a decoded constant instead. Up to six avatars are shown, and any unused slots are
	 * hidden.
	 */
	private void applyReplyers(List<User> users, int replyIncreament) {
		int max = 6;

		if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getId().longValue() == appointment.getSender()
						.getId().longValue()) {
			checkAllTx.setVisibility(View.VISIBLE);
		} else {
			checkAllTx.setVisibility(View.GONE);
		}

		if (users.size() == 0) {
			bigDividerOneView.setVisibility(View.GONE);
			replyMsgLl.setVisibility(View.GONE);
		} else {
			bigDividerOneView.setVisibility(View.VISIBLE);
			replyMsgLl.setVisibility(View.VISIBLE);
			int rc = appointment.getReplyCount().intValue() + replyIncreament;
			replyNumTx.setText(rc > 10 ? StringDecoder.decode("") : ""+rc);
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// replyerUsers keeps the server order, copied before moveSelfToFront reorders the
			// list.
			if (replyerUsers != null) {
				replyerUsers.clear();
			} else {
				replyerUsers = new ArrayList<User>();
			}
			replyerUsers.addAll(users);

			if (MyApplication.getCurrentUserId() != null) {
				users = moveSelfToFront(users);
			}
			
			Logger.d(StringDecoder.decode(""), users.size()+StringDecoder.decode(""));
			int userSize = users.size();
			if (userSize <= 6) {
				max = userSize;
			}
			 
			 for (int i = 0; i <max; i++) {
				String imgUrl = users.get(i).getAvatar();
				Logger.d(StringDecoder.decode(""),imgUrl+StringDecoder.decode(""));
				replyerImgs.get(i).setVisibility(View.VISIBLE);
				
				// The sender sees repliers' avatars plainly. Everyone else gets them blurred
				// through loadImage.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getId()
								.longValue() == appointment.getSender()
								.getId().longValue()) {
					replyerImgs.get(i).setImageURI(Uri.parse(CommonUtils.normalizeProtocol(imgUrl)));
				}else{
					loadImage(replyerImgs.get(i), Uri.parse(CommonUtils.normalizeProtocol(imgUrl)));
				}
			}
			 for (int i = 0; i < replyerImgs.size(); i++) {
				if (i<max) {
					replyerImgs.get(i).setVisibility(View.VISIBLE);
				}else {
					replyerImgs.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves the current user's entry to the front; the loop keeps the last match. For example, [A,
	 * me, B] becomes [me, A, B]. If the user is absent but myReplyState is 1, the user is put
	 * first. The given list is changed and returned.
	 */
	private List<User> moveSelfToFront(List<User> users)
	{
		new User();
		
		int index = -1;
		for (int i = 0; i < users.size(); i++)
		{
			if (users.get(i).getId().longValue() == MyApplication.getCurrentUserId().longValue())
			{
				index = i;
			}
		}
		
		if (index >= 0)
		{
			User user = users.get(index);
			users.remove(index);
			users.add(0, user);
		}
		else if (appointment.getMyReplyState().intValue() == 1)
		{
			users.add(0, MyApplication.currentUser);
		}
		return users;		
	}

	private void bindViews() {

		buttomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		cancelHasGiftBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancelNoGiftBtn = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancelGiveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		msgLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
		
		defaultRl = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
		commentsPromptTx = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentsPromptTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		commentTextLayout = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);

		yuetaLayout = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		dateTextNew = (TextView) findViewById(R.id.dateList_item_date_text_new);
		
		// Initial yueta tag, until updateBottomBar sets the real one.
		yuetaLayout.setTag(StringDecoder.decode(""));
		
		addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		
		replyerImgLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		
		hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentLv = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllTx = (TextView) findViewById(R.id.detail_header_check_all_tx);

		sendButton = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		// Plain-comment mode until a reply prompt changes the tag.
		commentEt.setTag(StringDecoder.decode(""));
		buttomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);

		switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
	
		commentsNumTx = ( TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumTx = ( TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerOneView = findViewById(R.id.detail_header_bigDivider_one_view);
		
		nameTx = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceTx = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		onlineImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipLevelImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);
		
		sketchBgRl = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageTx = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentTx = (TextView) findViewById(R.id.detail_header_temperament_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		creditBar = (RatingBar) findViewById(R.id.detail_header_credit_rb);
		lowCreditBar=(RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionTx = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditTv = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeTx = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaTx = (TextView) findViewById(R.id.detail_header_paoba_tx);
		
		byCarLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_byCar_tx_ll);
		dateDescLayout = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
		dateDescTx = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateTx = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumTx = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeTx = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);	
		adressTx = (TextView) findViewById(R.id.detail_header_adress_tx);
		mapTx = (TextView) findViewById(R.id.detail_header_map_tx);
		mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
		mapLl = (LinearLayout) findViewById(R.id.detail_header_map_ll);
		dateTypeTx = (TextView) findViewById(R.id.detail_header_dateType_tx);

		replyMsgLl = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
		replyerImgs = new ArrayList<SimpleDraweeView>();
		firstReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		secondReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		thirdReplyerImg =( SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		fourthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		fifthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		sixthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		
		replyerImgs.add(firstReplyerImg);
		replyerImgs.add(secondReplyerImg);
		replyerImgs.add(thirdReplyerImg);
		replyerImgs.add(fourthReplyerImg);
		replyerImgs.add(fifthReplyerImg);
		replyerImgs.add(sixthReplyerImg);

		videoUpRl = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpRl.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowRl = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// If the TextureVideoView class cannot load, videoView stays null. The video code paths
		// check it for null and then do nothing.
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoFallbackView = findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError ncdfe) {

		}
		videoDownBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownBtn.setOnClickListener(clickListener);
		videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(clickListener);
		videoTx = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgressBar = (ProgressBar) findViewById(R.id.detail_header_video_pb);

		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.TOP);
			// At the end of playback the video rewinds to 0 and the play button comes back, so the
			// next tap replays it.
			videoView.setListener(new TextureVideoView.MediaPlayerListener() {

				@Override
				public void onVideoPrepared() {

				}

				@Override
				public void onVideoEnd() {
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}

		bindClickListeners();
		
		// Tapping the input while the keyboard is treated as closed reopens it in plain-comment
		// mode.
		commentEt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!layoutListening)
				{
					showSoftKeyboard();
					switchLayout.setOnClickListener(null);
					commentEt.setTag(StringDecoder.decode(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// The cover sits above the content while the keyboard is open. Tapping it closes the
		// keyboard and drops any reply target back to a plain comment.
		coverLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				
				switchLayout.setOnClickListener(clickListener);
				
				commentEt.setHint(StringDecoder.decode(""));
				commentEt.setTag(StringDecoder.decode(""));
			}
		});
		
		wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		ViewTreeObserver vto = wholeLayout.getViewTreeObserver();   

		// Detects the keyboard closing by comparing the root height with the visible frame. For
		// example, a 1920 px root with a frame from 75 to 1920 gives 75, under 100, so it counts
		// as closed. While layoutListening is true, a closed keyboard hides the cover, restores
		// the bar toggle, resets the input and clears the flag.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (layoutListening)
				{
					Rect r = new Rect();  							
					wholeLayout.getWindowVisibleDisplayFrame(r);   //r 为当前窗口的可视区域
					         
					//屏幕高度
					int screenHeight = wholeLayout.getRootView().getHeight();  							  
			
					//屏幕高度和键盘高度的差值
					int heightDifference = screenHeight - (r.bottom - r.top);							  
		
					//键盘高度
					int keyboardHeight = heightDifference;
					if (keyboardHeight < 100)
					{
						coverLayout.setVisibility(View.GONE);
						
						switchLayout.setOnClickListener(clickListener);

						commentEt.setText("");
						commentEt.setHint(StringDecoder.decode(""));
						commentEt.setTag(StringDecoder.decode(""));
						layoutListening = false;
						Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
					}
				}	
			}
		}); 

		// The add-gift button is shown only when the app config is not the default one.
		addGiftBtn.setVisibility(!MyApplication.isConfigDefault() ? View.VISIBLE : View.GONE);
	}

	/**
	 * desireOkLayout goes to the activity's own onClick, which opens a chat. The other views use
	 * clickListener.
	 */
	private void bindClickListeners() {

		commentTextLayout.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaLayout.setOnClickListener(clickListener);
		switchLayout.setOnClickListener(clickListener);
		
		sendButton.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLayout.setOnClickListener(clickListener);
		
		mapLl.setOnClickListener(clickListener);
		
		cancelHasGiftBtn.setOnClickListener(clickListener);
		cancelNoGiftBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);
		desireOkLayout.setOnClickListener(this);
	}

	/**
	 * Loads the image through Fresco with a postprocessor that blurs the decoded bitmap in place
	 * with radius 16. Passing the old controller lets the view reuse it.
	 */
	public void loadImage(SimpleDraweeView img, Uri uri) {
		BasePostprocessor postprocessor = new BasePostprocessor() {
			
			@Override
			public String getName() {
				return StringDecoder.decode("");
			}
			
			@Override
			public void process(Bitmap bitmap) {
				Logger.d(StringDecoder.decode(""),StringDecoder.decode(""));
				BitmapUtils.blur(bitmap,16,true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(img.getController())
				.build();
		img.setController(controller);
	}

	/**
	 * position is a list row, so the comment index is one less. A top-level comment (reply target
	 * -1) can be answered only by the appointment's sender and not by its own author. A reply can
	 * be answered only by the user it was addressed to, again not by its author.
	 */
	protected void scrollToComment(int position, int offset) {
		Logger.d(StringDecoder.decode(""), position + StringDecoder.decode(""));
		int commentIndex = position - 1;
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + offset);
		replyToName = comments.get(commentIndex).getUser().getNickName();
		pendingCommentId = comments.get(commentIndex).getId();
		long commentOwnerId = comments.get(commentIndex).getReplyToUserId();
		replyToUserId = comments.get(commentIndex).getUser().getId();
		boolean isDateOwner = (MyApplication.getCurrentUserId().longValue() == appointment.getSender().getId().longValue());
		boolean isCommentOwner = (comments.get(commentIndex).getReplyToUserId().longValue() == MyApplication.getCurrentUserId().longValue());
		if (commentOwnerId == -1L) {
			if (replyToUserId != MyApplication.getCurrentUserId().longValue() && isDateOwner) {
				showReplyInputAt(position, offset);
			}
		} else if (replyToUserId != MyApplication.getCurrentUserId().longValue() && isCommentOwner) {
			showReplyInputAt(position, offset);
		}
	}

	/**
	 * After 500 ms, once the keyboard has had time to appear, the list scrolls to the row using
	 * the list height minus the passed offset.
	 */
	private void showReplyInputAt(final int position, final int offset) {
		commentEt.setHint(StringDecoder.decode("") + replyToName + StringDecoder.decode(""));
		commentEt.setTag(StringDecoder.decode(""));
		commentEt.requestFocus();
		showSoftKeyboard();
		switchLayout.setOnClickListener(null);
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int height = listView.getHeight();
				listView.scrollToItem(position, height - offset);
			}
		}, 500);
		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the gift list for the sender (request 201). Its response opens the gift dialog.
	 */
	private void sendGift() {
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildLongFetchRequest(appointment.getSender().getId().longValue()).send(
				getSelf(), 201,StringDecoder.decode(""));
	}
	
	/**
	 * sendId is parsed as a long and throws on a non-numeric string. The response arrives as
	 * request 203.
	 */
	private void sendGiftRequest(int serviceType,long goodsId,int cardFlag,String sendId,int hideFlag,long appointmentId){
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildGiftRequest(goodsId, cardFlag, hideFlag, Long.parseLong(sendId), serviceType, appointmentId).send(getSelf(), 203, StringDecoder.decode(""));
	}

	/**
	 * Posts commentText as a reply to replyToUserId (request 666). Empty text only shows a toast.
	 */
	protected void postComment() {
		if (!"".equals(commentText)) {
			RequestBuilder.buildLongStringRequest(appointment.getId().longValue(), replyToUserId, commentText)
									  .send(getSelf(), 666, StringDecoder.decode(""));
		} else
			showToast2(StringDecoder.decode(""));
	}

	/**
	 * Request 113 carries the reply id and appointment id as strings with flag 1. handleOption
	 * uses the same builder with null and flag 0 for request 119.
	 */
	protected void cancelReply() {
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildStringStringIntRequest("" + appointment.getReplyId(), "" + appointment.getId(), 1).send(getSelf(), 113,StringDecoder.decode(""));
	}

	/**
	 * Newlines become spaces first, then every match of a decoded regular expression is also
	 * replaced with a space.
	 */
	protected String replaceNewlines(String str) {
		new StringBuilder();
		return str.replace('\n', ' ').replaceAll(StringDecoder.decode(""), " ");
	}

	/**
	 * Posts a top-level comment (request 333) with -1 as the reply target. Empty text only shows a
	 * toast.
	 */
	private void sendComment(String commentText2) {
		if (!"".equals(commentText2)) {
			RequestBuilder.buildStringIntRecordRequest(appointment.getId().longValue(), commentText2, -1).send(getSelf(), 333,StringDecoder.decode(""));
		} else {
			showToast2(StringDecoder.decode(""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are ignored unless they are RESULT_OK and the appointment has loaded.
		if (resultCode == RESULT_OK && appointment != null) {
			// Request 100 (FreeReplyDateActivity) means a reply was made. The reply id and gift id
			// are stored, the repliers are taken from the result through applyReplyerPrefix and
			// the deposit is zeroed. The count is shown one higher, and finishResult 1 makes
			// finish return RESULT_OK.
			if (requestCode == 100 ) {
				
				Bundle extras = data.getExtras();

				if (extras != null) {
					Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
					finishResult = 1;
					
					ReplyData replyData = (ReplyData)extras.getSerializable(StringDecoder.decode(""));
					appointment.setMyReplyState(Integer.valueOf(1));
					appointment.setReplyId(Long.valueOf(Long.parseLong(replyData.getReply().getId())));
					appointment.setGiftId(Long.valueOf(replyData.getReply().getGoods() == null ? 0L : replyData.getReply().getGoods().getId()));
					appointment.getReplyInfo().setRepliers(applyReplyerPrefix(replyData.getRepliers(), StringDecoder.decode("")));
					
					Logger.d(StringDecoder.decode(""), replyData.getRepliers().size() + StringDecoder.decode(""));
					appointment.setDeposit(Double.valueOf(0.0));
					
					applyReplyers(appointment.getReplyInfo().getRepliers(), 1);
					
					updateBottomBar();

					Logger.d(StringDecoder.decode(""), ((User) replyData.getRepliers().get(0)).getAvatar()+StringDecoder.decode(""));
				}
			}
			else if (requestCode == 101)
			{
				// Request 101 (ChoiceFollowActivity) returns the chosen follower. The appointment
				// is shared to them as a rich chat message built from its pay type, group flag,
				// date and category, and handler code 1 follows once it is sent.
				gift_user = (User)data.getSerializableExtra(StringDecoder.decode(""));
				String msg = appointment.getPayType().intValue() == 0 ? StringDecoder.decode("")
						: appointment.getPayType().intValue() == 1 ? StringDecoder.decode("") : StringDecoder.decode("");
				
				String groupFlag = appointment.getWithFriend().intValue() == 1 ? StringDecoder.decode("") : "";
				String msgcontent = JsonBuilder.buildMessageJson(StringDecoder.decode(""), appointment.getId().longValue(), appointment.getSender()
						.getCredit().intValue(), DateUtils.reformatDate(appointment.getDateTime(),StringDecoder.decode("")), msg + groupFlag,
						appointment.getCategory() == null ? 0 : appointment.getCategory().intValue());

				ChatMessageHelper.sendRichContentMessage(getSelf(),appointment.getDescription() ,appointment.getTheme(),appointment.getImageUrl(),gift_user,msgcontent,false,uiHandler,1);
			}
		}
	}
	
	/**
	 * A null list becomes a new empty list. The first entry for the current user is found, then
	 * one type constant appends the user when absent and another removes the entry when present.
	 * Any other type returns the list unchanged.
	 */
	private List<User> applyReplyerPrefix(List<User> users, String replyType)
	{
		if (users == null)
		{
			users = new ArrayList<User>();
		}
		
		int index = -1;
		for (int i = 0; i < users.size(); i++)
		{
			if (users.get(i).getId().longValue() == MyApplication.currentUser.getId().longValue())
			{
				index = i;
				break;
			}
		}
			
		if (TextUtils.equals(replyType, StringDecoder.decode("")) && index == -1)
		{
			users.add(MyApplication.currentUser);
		}
		else if (TextUtils.equals(replyType, StringDecoder.decode("")) && index != -1)
		{
			users.remove(index);
		}
		
		return users;
	}

	/**
	 * Writes the theme, sender id, appointment id and sender sex to Prefs for the next screen. VIP
	 * users, zero-deposit appointments and appointments whose cached per-id string matches a
	 * decoded constant go to the free reply screen for result 100. Everyone else is sent to
	 * VipActivity.
	 */
	protected void prepareDateSend() {

		Double deposit = appointment.getDeposit();
		
		Prefs.putString(StringDecoder.decode(""), appointment.getTheme());
		Prefs.putLong(StringDecoder.decode(""), appointment.getSender().getId().longValue());
		Prefs.putLong(StringDecoder.decode(""), appointment.getId().longValue());
		Prefs.putLong(StringDecoder.decode(""), (long) appointment.getSender().getSex().intValue());
		int giftLimit = MyApplication.userConfig.getGiftLimit();
		
		int replyLimit = MyApplication.userConfig.getReplyLimit();
		
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("")+ replyLimit + StringDecoder.decode("")+ giftLimit);
		
		AnalyticsTracker.trackByTab(3);
		
		replyCacheValue = Prefs.getString(StringDecoder.decode("")+appointment.getId());
		if (MyApplication.isVip() || (deposit.doubleValue() == 0.0 || TextUtils.equals(replyCacheValue, StringDecoder.decode("")))) {

			Intent freeIntent = new Intent(DetailTestActivitiy.this,
					FreeReplyDateActivity.class);
			freeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(freeIntent, 100);
		} else {

			startActivityWithClassExtra(VipActivity.class,
					StringDecoder.decode(""), DetailTestActivitiy.class);
		}
	}

	/**
	 * Labels depend on whether the viewer owns the appointment and, for owners, on whether reply
	 * status is 3. They are read back into fields so the row clicks can pass them to handleOption.
	 * A background drawable is set because PopupWindow needs one to close on an outside touch.
	 */
	private PopupWindow buildOptionsPopup(boolean isOwner)
	{		
		View view = LayoutInflater.from(getSelf()).inflate(R.layout.yh_detail_options_pop, null, false);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		LinearLayout optionOneLayout = (LinearLayout) view.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionTwoLayout = (LinearLayout) view.findViewById(R.id.detail_options_option_two_ll);
		
		TextView optionOne = (TextView)view.findViewById(R.id.detail_options_option_one_tx);
		TextView optionTwo = (TextView)view.findViewById(R.id.detail_options_option_two_tx);
		
		this.popupOptionOne = null;
		this.popupOptionTwo = null;		
		
		if (isOwner)
		{
			if (appointment.getReplyStatus() != null && appointment.getReplyStatus().intValue() == 3)
			{
				optionOne.setText(StringDecoder.decode(""));
				optionTwo.setText(StringDecoder.decode(""));
			}
			else
			{
				optionOne.setText(StringDecoder.decode(""));
				optionTwo.setText(StringDecoder.decode(""));		
			}
		}
		else
		{
			optionOne.setText(StringDecoder.decode(""));
			optionTwo.setText(StringDecoder.decode(""));
		}
		
		popupOptionOne = optionOne.getText().toString();
		popupOptionTwo = optionTwo.getText().toString();
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
			}
		});
		
		optionOneLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				pop.dismiss();			
				handleOption(popupOptionOne);
			}
		});
		
		optionTwoLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				pop.dismiss();
				handleOption(popupOptionTwo);
			}
		});
		
		return pop;
	}
	
	/**
	 * Chooses an action by comparing the tapped label against decoded constants. The actions are:
	 * share to a follower (request 101), change the date through the picker (118), a confirm
	 * dialog leading to request 119, a direct request 555, and a confirm dialog leading to 777
	 * that sends logged-out users to login.
	 */
	protected void handleOption(String optionName)
	{		
		if (!TextUtils.isEmpty(optionName))
		{
			if (TextUtils.equals(optionName, StringDecoder.decode("")))
			{
				Intent intent = new Intent(getSelf(), ChoiceFollowActivity.class);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivityForResult(intent, 101);
			}
			else if (TextUtils.equals(optionName, StringDecoder.decode("")))
			{					
				prepareDateOptions();
				// prepareDateOptions must run first so that yues and dLabels exist. The dialog is
				// built with the arrays from the first call and reused afterwards.
				if (dateDialog == null)
				{
					dateDialog = PickerDialog.create(getSelf(), R.style.Dialog, yues[1], yues, dLabels);
					dateDialog.setOnPickListener(new PickerDialog.OnPickListener()
					{						
						@Override
						public void onPick(String dialogValue, int dialogLable)
						{
							sendDateRequest(dialogValue, dialogLable, appointment.getId().longValue());							
						}
					});
				}
				dateDialog.show();
			}
			else if (TextUtils.equals(optionName, StringDecoder.decode("")))
			{
				listDialog = new ListDialog(getSelf(), R.style.Dialog);
				listDialog.setCustomText(StringDecoder.decode(""));

				listDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener()
				{
					@Override
					public void onFirstClick()
					{
						showLoadingDialog(null);
						RequestBuilder.buildStringStringIntRequest
						(null, "" + appointment.getId(), 0).send(getSelf(), 119);							
					}
				});
				listDialog.show();
			}
			else if (TextUtils.equals(optionName, StringDecoder.decode("")))
			{
				RequestBuilder.buildLongTypeRequest(appointment.getId()).send(getSelf(), 555, StringDecoder.decode(""));
			}
			else if (TextUtils.equals(optionName, StringDecoder.decode("")))
			{
				// A new confirm dialog is made only if none is showing, so repeated taps do not
				// stack dialogs.
				if (listDialog == null || !listDialog.isShowing()) {
					listDialog = new ListDialog(getSelf(),
							R.style.Dialog);
					listDialog.setCustomText(StringDecoder.decode(""));
					listDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
						@Override
						public void onFirstClick() {
							if (MyApplication.currentUser == null) {
								ActivityJumper.startActivityLoginWithReturn(
										getSelf(),
										DetailTestActivitiy.class);
							} else {
								RequestBuilder.buildLongIntRequest(appointment.getId().longValue(), 0).send(getSelf(), 777,StringDecoder.decode(""));
							}
						}
					});
					listDialog.show();
				}
			}
		}
	}
	
	/**
	 * Picker labels 0–3 map to date statuses 1, 3, 4 and 5, each with its own suffix. A value
	 * containing a decoded marker switches to status 2 and a date one week from today instead.
	 * Calendar is lenient, so adding 7 past the month's end rolls into the next month.
	 */
	private void sendDateRequest(String dialogValue, int dialogLable, long id)
	{	
		int dateStatus = -1;
		String cDate = null;
		if (dialogLable == 0)
		{
			dateStatus = 1;
			cDate = StringDecoder.decode("");
		}
		else if (dialogLable == 1)
		{
			dateStatus = 3;
			cDate = StringDecoder.decode("");
		}
		else if (dialogLable == 2)
		{
			dateStatus = 4;
			cDate = StringDecoder.decode("");
		}
		else if (dialogLable == 3)
		{
			dateStatus = 5;
			cDate = StringDecoder.decode("");
		}			
		String appdate;
		if (dialogValue.contains(StringDecoder.decode("")))
		{
			dateStatus = 2;			
			String suffix = StringDecoder.decode("");
			// A week from today
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 7);
			String _dat = dateFormat.format(c.getTime());
			appdate = _dat + suffix;									
		}
		else
		{
			appdate = dialogValue + cDate;						
		}
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildStringIntLongRequest(appdate, dateStatus, id).send(getSelf(), 118, StringDecoder.decode(""));
	}

	/**
	 * Each call appends to _datelists a decoded first entry, today and the following 13 days, 15
	 * entries in all. dLabels is built only once, with four labels, matching picker labels 0–3 in
	 * sendDateRequest.
	 */
	protected void prepareDateOptions()
	{
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
		calendar.setTime(nowDate);

		if (_datelists == null) {
			_datelists = new ArrayList<String>();
		}

		_datelists.add(StringDecoder.decode(""));

		_datelists.add(dateFormat.format(calendar.getTime()));
		for (int i = 0; i < 13; i++) {
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			String today = dateFormat.format(calendar.getTime());
			_datelists.add(today);
		}

		int size = _datelists.size();

		yues = (String[]) _datelists.toArray(new String[size]);

		if (dLabels == null) {
			if (_defaults == null) {
				_defaults = new ArrayList<String>();
				_defaults.add(StringDecoder.decode(""));
				_defaults.add(StringDecoder.decode(""));
				_defaults.add(StringDecoder.decode(""));
				_defaults.add(StringDecoder.decode(""));
			}
			int size2 = _defaults.size();
			dLabels = (String[]) _defaults.toArray(new String[size2]);
		}
	}
	
	private void showUnsupportedTip()
	{
		showToast2(StringDecoder.decode(""));
	}

	private boolean isLoggedIn()
	{
		return MyApplication.currentUser != null;
	}
	
	private void goLogin()
	{
		ActivityJumper.startActivityLoginWithReturn(getSelf(), DetailTestActivitiy.class);
	}	
	
	/**
	 * Opens the viewer's own home for their own id. For another user, it stores that id in Prefs
	 * for the other-user home. Logged-out users are sent to login.
	 */
	private void openUserHome(long userId)
	{
		if (isLoggedIn())
		{
			if (userId == MyApplication.getCurrentUserId().longValue())
			{
				startActivity2(MeHomeActivity.class);
			}
			else
			{
				Prefs.putLong(StringDecoder.decode(""), userId);
				startActivity2(OthersHomeActivity.class);
			}
		}
		else
		{
			goLogin();
		}
	}

	/**
	 * The sender and closed appointments (closedFlag 1) get a toast. Otherwise only reply status 0
	 * with no reply yet from this user starts the reply flow; other reply statuses show toasts.
	 */
	private void handleYueTa() {
		
		int replyStatus = appointment.getReplyStatus();
		int closedFlag=appointment.getClosedFlag();
		
		if (appointment.getSender().getId()
				.longValue() == MyApplication.getCurrentUserId()
				.longValue()) {
			showToast2(StringDecoder.decode(""));
		}else if (closedFlag==1) {
			showToast2(StringDecoder.decode(""));
		}else {
			switch (replyStatus) {
			case 0:
				if (appointment.getMyReplyState().intValue() == 0) {
					prepareDateSend();	
				}else if (appointment.getMyReplyState().intValue() == 1) {
					showToast2(StringDecoder.decode(""));
				}
				break;
			case 1:
				showToast2(StringDecoder.decode(""));
				break;
			case 2:
				showToast2(StringDecoder.decode(""));
				break;
			case 3:
				showToast2(StringDecoder.decode(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast2(StringDecoder.decode(""));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * A video makes both media layers square at the display width and loads its cover. An image
	 * keeps a square area unless it is landscape, where the height is scaled; for example, a
	 * 1200×800 image on a 1080 px screen gets 1080*800/1200 = 720. With neither, the height is
	 * width*192/720 (288 for 1080) and a category picture is shown, or one of three small pictures
	 * chosen by sender id % 3.
	 */
	void setupVideoArea()
	{
		if (appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl()))// 视频
		{
			videoDownBtn.setVisibility(View.VISIBLE);
			videoBelowRl.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			videoUpRl.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
			
			ImageLoader loader = new ImageLoader(appointment.getVideoCover(),appointment.getVideoCover()+StringDecoder.decode(""));
			loader.load(videoBgImg, getWindowManager().getDefaultDisplay().getWidth());
			
		} else if (!TextUtils.isEmpty(appointment.getImageUrl())) {//图片
			ScreenInfo info = MyApplication.deviceInfo;
			int width = info.screenWidth;
			
			int imgWidth=(int)appointment.getImageWidth();
			int imgHeight=(int)appointment.getImageHeight();
			
			if(imgWidth>0 && imgHeight>0 && imgWidth>imgHeight)	width = info.screenWidth*imgHeight/imgWidth;
			
			videoUpRl.getLayoutParams().height = width;
			String imageUrl = appointment.getImageUrl();
			ImageLoader loader = new ImageLoader(imageUrl,appointment.getImageUrl());
			loader.load(videoBgImg, info.screenWidth);
			final PhotoDetailDialog photoDialog = new PhotoDetailDialog(
					this, null, false);
			final List<MultiPictureBean> photo_list = new ArrayList<MultiPictureBean>();
			MultiPictureBean photo = new MultiPictureBean();
			photo.setUrl(imageUrl);
			photo_list.add(photo);
			videoBgImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					photoDialog.setPhotos(0, photo_list);
					photoDialog.show();
				}
			});
		} else {//底图
			int height=MyApplication.deviceInfo.screenWidth*192/720;
			videoUpRl.getLayoutParams().height = height;
			if(appointment.getCategory()!=null && appointment.getCategory().intValue()!=0){
				videoBgImg.setImageResource(MyApplication.categoryPics.get(appointment.getCategory()).intValue());
			}else if(appointment.getCategory()==null || appointment.getCategory().intValue()==0){
				int index = (int)(appointment.getSender().getId() % 3L);
				videoBgImg.setImageResource(MyApplication.categoryPicsSmall.get(index).intValue());
			}
		}
	}
	
	/**
	 * Hides the cover image and plays the given path. Any exception from the player is swallowed.
	 */
	public void playVideo(String videoUrl)
	{
		if (videoView != null)
		{
			try {
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(videoUrl);
				videoView.play();	
			}
			catch(Exception e)
			{

			}
		}
	}
	
	/**
	 * Acts only while layoutListening is true, so repeated calls do not toggle the keyboard back
	 * open.
	 */
	protected void hideSoftKeyboard()
	{
		if (layoutListening)
		{
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(DetailTestActivitiy.this, InputMethodManager.class);
			imm.toggleSoftInput(
					InputMethodManager.HIDE_NOT_ALWAYS, 0); 
			layoutListening = false;
		}
	}      
	
	/**
	 * Waits 100 ms so the focus change has taken effect, then shows the keyboard. Setting
	 * layoutListening lets the global layout listener notice when it closes.
	 */
	private void showSoftKeyboard()
	{
		Logger.d("", StringDecoder.decode(""));
		
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(DetailTestActivitiy.this, InputMethodManager.class);    
				imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);    
				
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,    
				InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				layoutListening = true;
			}
		}, 100);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read a ReplyData extra delivered to the running
		// instance.
		setIntent(intent);
	}
	
	@Override
	protected void onResume()
	{
		// Recomputes the gift dialog's balance, for example after a recharge. A ReplyData extra is
		// applied like request 100, without finishResult, and then removed so it is applied only
		// once. This path requires appointment to be loaded.
		super.onResume();
		
		if (giftsDialog != null && giftsDialog.isShowing())
		{
			refreshGoodsDialog();
		}
		
		ReplyData replyData = (ReplyData)getIntent().getSerializableExtra(StringDecoder.decode(""));
		if (replyData != null)
		{
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
			appointment.setMyReplyState(Integer.valueOf(1));
			appointment.setReplyId(Long.valueOf(Long.parseLong(replyData.getReply().getId())));
			appointment.setGiftId(Long.valueOf(replyData.getReply().getGoods() == null ? 0L : replyData.getReply().getGoods().getId()));
			appointment.getReplyInfo().setRepliers(replyData.getRepliers());
			
			appointment.setDeposit(Double.valueOf(0.0));
			
			applyReplyers(appointment.getReplyInfo().getRepliers(), 1);
			
			updateBottomBar();

			getIntent().putExtra(StringDecoder.decode(""), (Serializable)null);
		}
	}

	@Override
	protected void onPause()
	{
		// Stops playback and closes the keyboard before the screen leaves the foreground.
		if (videoView != null)
		{
			videoView.stop();
		}
		if(layoutListening){
			hideSoftKeyboard();
		}					
		super.onPause();		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks any running download as cancelled once the screen is no longer visible.
		if (downloader != null) downloader.cancelled = true;
	}

	@Override
	protected void onDestroy()
	{
		if (videoView != null)
		{
			videoView.stop();
		}
		// A stored boolean preference that defaults to true is set to false when the screen is
		// destroyed.
		if(Prefs.getBoolean(StringDecoder.decode(""), true)){
			Prefs.putBoolean(StringDecoder.decode(""), false);
		}
		super.onDestroy();
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (downloader != null) downloader.cancelled = true;
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * Returns false only when price is exactly 0, which sends refreshGoodsDialog to the silver
	 * branch.
	 */
	private boolean hasPrice(double price, double maxPrice) {
		boolean res = true;
		if (price == 0) {
			res = false;
		}
		return res;
	}
	
	/**
	 * Uses the id of the last loaded comment as the paging cursor (request 444). With no more
	 * comments it ends the loading state at once.
	 */
	public class LoadMoreListener implements DetailListView.OnLoadListener
	{
		@Override
		public void onLoad()
		{
			if (appointment.hasMoreComments())
			{				
				Long lastCommentId = comments.get(comments.size() - 1).getId();
				Integer pos = 0;
				RequestBuilder.buildLongFlagRequest(appointment.getId().longValue(), lastCommentId, pos, false).send(
						getSelf(), 444, StringDecoder.decode(""));
			}
			else
			{
				listView.onLoadComplete();
			}
		}
	}

	private ProgressDownloader downloader;

	@Override
	public void onClick(View v) {
		// Handles the gift dialog's buttons and the desire-ok row.
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftsDialog != null && giftsDialog.isShowing()) {
				giftsDialog.dismiss();
				goods = null;
			}
			break;
		case R.id.jm_gifts_give_btn:

			if (goods == null) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			// Too little balance opens the recharge screen, with the extra chosen by the currency
			// in lockedPriceGold, instead of sending.
			if (!amountLess) {
				if (TextUtils.equals(lockedPriceGold, StringDecoder.decode(""))) {

					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""), DetailTestActivitiy.class);

				} else {

					startActivityWithClassExtra(RechargeVoiceActivity.class,
							StringDecoder.decode(""), DetailTestActivitiy.class);

				}
				return;
			}
			
			// Service type 3, card flag 1 for the currency matching lockedPriceGold, hide flag 0
			// and the reply id as the appointment parameter. The response arrives as request 203.
			sendGiftRequest(3, goods.getId(), TextUtils.equals(lockedPriceGold, StringDecoder.decode("")) ? 1 : 0, "" + appointment.getSender()
					.getId().longValue(), 0, appointment.getReplyId().longValue());
			break;

		case R.id.detail_buttom_desire_ok_ll:
			
			// The private chat with the sender opens only while the Rong IM client is connected.
			// Otherwise the tap does nothing.
			if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getSelf(), ""+appointment.getSender().getId().longValue(), appointment.getSender().getNickName());
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * yues holds the picker's day options and dLabels its four labels, both filled by
	 * prepareDateOptions.
	 */
	private String[] yues,dLabels;
	private boolean amountLess;
	private String lockedPriceGold;

	@Override
	public void finish()
	{
		// finishResult 1 returns RESULT_OK and -1 returns 507. Any other value leaves the result
		// unset.
		if (finishResult == 1)
		{
			setResult(RESULT_OK);
		}
		else if (finishResult == -1)
		{
			setResult(507);
		}

		super.finish();
	}

}
