/*
 * Shows one post in detail: a media header (one image, a strip of pictures, or nothing), the
 * author, text with clickable topic spans, the likers, and a paged comment list with an input bar
 * for comments and replies. onCreateView wires the views, covers them with a loading overlay and
 * sends request 211; onResponse then dispatches each reply by request id and updates the shared
 * `dynamic` field and the views. A Handler takes integer message codes from the comment adapter,
 * the popup menu and the chat helper, and these drive the input modes, deletes and menu actions.
 * New comments, likes and deletes change `dynamic` locally before the server answers; for type 1
 * posts every change is also pushed back to the host activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.MultiPictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics2;
import frame.base.BaseFragment;
import frame.net.model.ApiResponse;
import frame.image.BitmapUtils;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The lint warning is suppressed because the fragment has a constructor that takes an argument.
 * When the system recreates the fragment it uses the no-argument constructor, so onCreateView must
 * restore `dynamic` from the saved state.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment{

	/**
	 * Set in onAttach by a cast. Attaching the fragment to any other activity type fails with a
	 * ClassCastException.
	 */
	private DynamicVideoPicDetailActivity hostActivity ;
	
	/**
	 * The post on screen. The 211 response and message 601 replace it entirely; comment, like and
	 * delete actions change it in place.
	 */
	private Dynamic dynamic;
	/**
	 * The post's index in the host's list. It is passed to replaceDynamic and to bindPicture.
	 */
	private int listPosition;
	/**
	 * Put in the result intent when a type 0 post is deleted (response 115).
	 */
	private String resultExtra;
	
	private View rootView;
	private RelativeLayout loadingLayout;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	
	private EditText inputEditText;
	private DetailListView listView;
	private Button commentButton;
	private Button zanButton;
	private Button sendButton;
	private RelativeLayout inputCover;
	
	private DynamicHeaderView headerView;
	private DynamicCommentAdapter commentAdapter;
	private MultiPictureAdapter pictureAdapter;
	private PhotoDetailDialog pictureViewer;
	private ScreenInfo screen;
	/**
	 * Edge length of one thumbnail in the picture strip. It is computed once in the constructor.
	 */
	private int itemSize;
	/**
	 * Set from arg1 and arg2 of message 511 and used by scrollToReply. Message 510 resets the
	 * position to 0.
	 */
	private int replyPosition;
	private int replyOffset;
	/**
	 * Written by the scroll listener and read later by scrollSettleTask.
	 */
	private int firstChildTop;
	
	/**
	 * Becomes true only in showKeyboard's delayed runnable. hideInput and the layout listener
	 * clear it. It decides whether hideInput does anything and stops the bottom bar from
	 * collapsing while the user types.
	 */
	private boolean keyboardShown;
	
	private LinearLayout commentButtonLayout;
	private ImageView greetImage;
	private LinearLayout greetLayout;
	private TextView promptTextView;
	private LinearLayout zanLayout;
	private Greet greet;
	/**
	 * A user id read from preferences when the fragment is built. Comparing it with the current
	 * user decides comment access and whether the bottom view may slide.
	 */
	private Long ownerId = Prefs.getLong(StringDecoder.decode(""));
	private DetailButtomScrollView bottomScrollView;
	/**
	 * Conversation state for the greeted user, saved through ChatMessageHelper in message case 1.
	 */
	private ConcurrentHashMap<String, Object> cachedUserInfo;

	/**
	 * Drives the bottom scroll view, but only for paid members or the post's author. Past the
	 * header (firstVisibleItem > 0) the view expands at once. Otherwise the first child's top is
	 * recorded and a settle check is scheduled.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			if(firstVisibleItem > 0 && (MyApplication.hasPaidMembership()||(dynamic!=null&&dynamic.getUser()!=null&&
					dynamic.getUser().getId().longValue()==MyApplication.currentUser.getId().longValue()))){
				if(!bottomScrollView.isExpanded()){
					bottomScrollView.expand();
				}
			}else{
				if(view.getChildAt(0) != null && (MyApplication.hasPaidMembership()||(dynamic!=null&&dynamic.getUser()!=null&&
						dynamic.getUser().getId().longValue()==MyApplication.currentUser.getId().longValue()))){
					Rect headerRect = new Rect();
					firstChildTop = view.getChildAt(0).getTop();
					// Removing the earlier post first means a burst of scroll events leads to one
					// settle check, 150 ms after the last event.
					handler.removeCallbacks(scrollSettleTask);
					handler.postDelayed(scrollSettleTask, 150);
				}
			}
		}
	};
	
	/**
	 * Expands the bottom view once the header has scrolled past half its measured height, and
	 * collapses it otherwise. Example: with a header 800 px tall, a child top of -450 gives 450 >
	 * 400, so it expands; -300 gives a collapse.
	 */
	Runnable scrollSettleTask = new Runnable(){
		public void run() {
			if(Math.abs(firstChildTop) > headerView.rootView.getMeasuredHeight() / 2){
				if(!bottomScrollView.isExpanded())
					bottomScrollView.expand();
			}else{
				// Collapse is skipped while the keyboard is up, so the input bar stays in place.
				if(bottomScrollView.isExpanded() && !keyboardShown)
					bottomScrollView.collapse();
			}
		}
	};
	
	/**
	 * Creates the fragment with the given dynamic as payload.
	 * @param dynamic
	 */
	public DynamicDetailFragment2(Dynamic dynamic) {
		// Delegates to the no-argument constructor so `screen` and `itemSize` are set up before
		// the post is stored.
		this();
		this.dynamic = dynamic;
	}
	
	/**
	 * Default constructor called by the system.
	 */
	public DynamicDetailFragment2() {
		screen = MyApplication.deviceInfo;
		// Fits four thumbnails into the width minus a 78 dp margin, then adds 2 dp. Example: width
		// 1080 with dpToPx(78)=234 and dpToPx(2)=6 gives 846/4 = 211 under integer division, plus
		// 6, so 217.
		itemSize = (screen.screenWidth - screen.dpToPx(78))/4 + screen.dpToPx(2);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreateView. Otherwise a recreated fragment finds no
		// post.
		outState.putSerializable(StringDecoder.decode(""), dynamic);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (DynamicVideoPicDetailActivity) activity;
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The post is null only when the system rebuilt the fragment through the no-argument
		// constructor.
		if (dynamic == null)
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecoder.decode(""));
		// The field is static, so all instances share it. It is reset for each new view.
		DetailButtomScrollView.scrollOffset = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
		promptTextView = (TextView) rootView.findViewById(R.id.yh_prompt_top_tx);
		promptTextView.setText(StringDecoder.decode(""));

		bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ownerId + MyApplication
				.getCurrentUserId());
		// Membership decides sliding only when the stored id differs from the current user.
		// Otherwise the scroll view keeps its default.
		if(ownerId.longValue() != MyApplication.getCurrentUserId().longValue()){
			bottomScrollView.setSlide(MyApplication.hasPaidMembership());
		}
		setupGreetButton();
		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For type 1 posts the host records its result data before the activity finishes.
				if(dynamic.getType() == 1){
					hostActivity.setResultData();
				}
				getActivity().finish();
			}
		});
		// Stays hidden until a load fails (211 error or network error), then gives the user a way
		// out.
		closeLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
		
		closeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		moreLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dynamic.getUser() != null){
					// The popup's actions depend on whether the post belongs to the current user;
					// a post without a user gets no menu.
					createMorePopup(dynamic.getUser().getId()).showAsDropDown(moreLayout);
				}
			}
		});
		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		listView  = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		inputEditText = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		// The tag marks the input mode. The send button compares it with this same constant to
		// choose a new comment (111) over a reply (112). Message 511 replaces the tag with the
		// reply target's user id.
		inputEditText.setTag(StringDecoder.decode(""));
		// While the field is not focusable, a tap reaches the click listener instead of opening
		// the keyboard directly. Messages 510 and 511 make it focusable.
		inputEditText.setFocusable(false);
		inputEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				// Skips re-entering comment mode when the keyboard is already showing.
				if(!keyboardShown){
					Message message = handler.obtainMessage(510);
					message.sendToTarget();
				}
			}
		});
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		loadingText   = (TextView) rootView.findViewById(R.id.unclick_tx);
		loadingProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// Setting even a null listener makes the overlay clickable, so while it is visible it
		// absorbs taps meant for the views beneath it.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		inputCover = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		// The translucent cover shown during input closes the keyboard when tapped.
		inputCover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideInput();
			}
		});
		
		headerView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set. The real comment adapter is attached in
		// bindDynamic after the details load.
		listView.addHeaderView(headerView.rootView);
		listView.setAdapter(null);
		setupListView();
		// One viewer dialog is reused for every tap on the picture.
		pictureViewer = new PhotoDetailDialog(getActivity(), null, false);
		// A first pass with the post passed in, so its media appears before request 211 returns.
		bindMedia();
		commentButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Paid members, and viewers whose stored id equals the current user, open the
				// input (510). Everyone else gets the prompt from message 513.
				if(MyApplication.hasPaidMembership()||ownerId.longValue() == MyApplication.getCurrentUserId().longValue()){
					Message message = handler.obtainMessage(510);
					message.sendToTarget();
				}else{
					handler.obtainMessage(513).sendToTarget();
				}
			}
		});
		
		final View contentLayout = rootView.findViewById(R.id.rl);
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Detects a keyboard the user closed with the system back key. The keypad height
				// is the root height minus the visible frame height. Example: root 1920 with a
				// frame of 0..1900 gives 20, under 100, so it counts as closed; a frame of 0..1100
				// gives 820, so it is still open.
				if (keyboardShown) {
		            Rect r = new Rect();
		 
		            contentLayout.getWindowVisibleDisplayFrame(r);
		 
		            int screenHeight = contentLayout.getRootView().getHeight();
		 
		            // r.bottom is the position above soft keypad or device button.
		            // if keypad is shown, the r.bottom is smaller than that before.
		            int keypadHeight = screenHeight - (r.bottom - r.top);
		 
		            if (keypadHeight < 100) {
		                // keyboard is closed
		            	inputCover.setVisibility(View.GONE);
		                keyboardShown = false;
		            }
		        }
			}
		});
		
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Newlines become spaces before the pattern replacement. Input that ends up empty
				// shows a dialog and sends nothing.
				String text = sanitizeComment(inputEditText.getText().toString().trim());
				if(text.equals("")){
					showDialog(StringDecoder.decode(""));
					return;
				}
				
				if (inputEditText.getTag().equals(StringDecoder.decode(""))) {
					// The request goes out as id 111. The local comment is added at index 0
					// without an id; the 111 response fills the id in.
					RequestBuilder.buildLongStringPairRequest(dynamic.getDynamicId(),text,null).send(getSelf(), 111);
					DynamicComment comment = new DynamicComment();
					comment.setContent(text);
					comment.setNickname(MyApplication.currentUser.getNickname());
					comment.setUserId(""+MyApplication.currentUser.getId());
					comment.setHeadImage(MyApplication.currentUser.getHeadImage());
					comment.setTime(StringDecoder.decode(""));
					dynamic.getComments().add(0, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					commentAdapter.notifyDataSetChanged();
					refreshCommentCount();
					hideInput();
					
					inputEditText.setText("");
				}else{
					// Reply path: replyComment was set by message 511, and its user id goes both
					// to the server (id 112) and into the local copy.
					RequestBuilder.buildLongStringPairRequest(dynamic.getDynamicId(), text, replyComment.getUserId()).send(getSelf(), 112);
					DynamicComment comment = new DynamicComment();
					comment.setContent(text);
					comment.setNickname(MyApplication.currentUser.getNickname());
					comment.setUserId(""+MyApplication.currentUser.getId());
					comment.setHeadImage(MyApplication.currentUser.getHeadImage());
					comment.setReplyToUserId(replyComment.getUserId());
					comment.setReplyToNickname(replyComment.getNickname());
					comment.setTime(StringDecoder.decode(""));
					dynamic.getComments().add(0, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					refreshCommentCount();
					commentAdapter.notifyDataSetChanged();
					hideInput();
					
					inputEditText.setText("");
					
				}
			}
		});
		
		zanLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like toggle is applied locally first. Unliking lowers the count and removes
				// the current user from the likers; liking adds a User built from the current user
				// at the front.
				if(dynamic.isZan()){
					dynamic.setZan(false);
					dynamic.setZanCount(dynamic.getZanCount() - 1);
					for(int i=0;i<dynamic.getZanUsers().size();i++){
						if(dynamic.getZanUsers().get(i).getId().longValue() == MyApplication.getCurrentUserId().longValue()){
							dynamic.getZanUsers().remove(i);
						}
					}
				}else{
					dynamic.setZan(true);
					dynamic.setZanCount(dynamic.getZanCount() + 1);
					User user = new User();
					user.setId(MyApplication.getCurrentUserId());
					user.setNickname(MyApplication.currentUser.getNickname());
					user.setHeadImage(MyApplication.currentUser.getHeadImage());
					dynamic.getZanUsers().add(0, user);
					
				}
				// Rebinds the likers row and, for type 1, updates the host. requestLayout lets the
				// list re-measure the header.
				refreshHeader();
				listView.requestLayout();
				if(dynamic.isZan()){
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				}else{
					zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
					
				}
				// After 100 ms the request reads isZan() again, so the state at that moment
				// decides: it sends 0 when liked and 1 when not. Both cases use request id 113.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(dynamic.isZan()){
							RequestBuilder.buildIntLongRequest(dynamic.getDynamicId(),0).send(getSelf(), 113);
						}else{
							RequestBuilder.buildIntLongRequest(dynamic.getDynamicId(),1).send(getSelf(), 113);
						}
					}
				}, 100);
			}
		});
		
		// The overlay stays until response 211 arrives. The request also carries the post's extra
		// id and order type.
		loadingLayout.setVisibility(View.VISIBLE);
		RequestBuilder.buildListFilterRequest(dynamic.getDynamicId(), null, true, dynamic.getExtraId(),dynamic.getOrderType()).send(getSelf(), 211);
		
		return rootView;
	}
	
	/**
	 * The greet button is hidden when there is no post or author, or when the author is the
	 * current user.
	 */
	private void setupGreetButton() {
		greetImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		if(dynamic == null||dynamic.getUser() == null||dynamic.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue()){
			greetLayout.setVisibility(View.GONE);
		}else{
			greetLayout.setVisibility(View.VISIBLE);
			greetLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends only while the greet status is non-null and nonzero. Response 118 sets
					// it to 0, so later taps do nothing.
					if (dynamic.getUser().getGreetStatus() != null && dynamic.getUser().getGreetStatus() != 0) {
						AnalyticsTracker.trackHomeEvents();
						sendGreet();
					}
				}
			});
		}
	}
	
	/**
	 * Requests the backend to send a greeting to another user.
	 */
	protected void sendGreet() {
		// Sends the author's id, the height (an empty string when null) and the greet status as
		// tagged request 118. That response dismisses the loading dialog.
		if(dynamic.getUser() != null){
			showLoadingDialog(null);
			RequestBuilder.buildStringPairTypedRequest("" + dynamic.getUser().getId(), (dynamic.getUser().getHeight() == null ? "" : "" + dynamic.getUser().getHeight().intValue()), dynamic.getUser().getGreetStatus()).sendWithTag(getSelf(), 118, StringDecoder.decode(""));			
		}
	}
	
	/**
	 * Lays out the header's media by post type. Type 0 shows a square image, loading the thumbnail
	 * as a low-res placeholder before the full image. Type 1 shows a strip for several pictures or
	 * a single aspect-sized image. Type 2 hides the picture area.
	 */
	private void bindMedia() {
		headerView.pictureLayout.setVisibility(View.VISIBLE);
		headerView.infoLayout.setVisibility(View.GONE);
		headerView.extraLayout.setVisibility(View.GONE);
		headerView.bottomLayout.setVisibility(View.GONE);
		
		switch(dynamic.getType()){
		case 0: 
			headerView.pictureLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;

			Uri uri = Uri.parse(CommonUtils.normalizeProtocol(dynamic.getImage()));
			Logger.log(StringDecoder.decode(""), "" + dynamic.getImage());
			Uri thumbUri = Uri.parse(CommonUtils.normalizeProtocol(dynamic.getThumbnail()));
			com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
					.newDraweeControllerBuilder()
					.setLowResImageRequest(ImageRequest.fromUri(thumbUri))
					.setImageRequest(ImageRequest.fromUri(uri))
					.setOldController(headerView.picImage.getController())
					.build();
			
			headerView.picImage.setController(controller);
			headerView.bindPicture(dynamic.getPicPosition(), listPosition);
			break;
		case 1: 
			final List<MultiPictureBean> list = dynamic.getPictures();
			if(list != null && !list.isEmpty()){
				headerView.pictureLayout.setVisibility(View.VISIBLE);
				if(list.size() != 1){
					headerView.picList.setVisibility(View.VISIBLE);
					// The strip width is one slot (thumbnail plus 8 dp) per picture, capped at the
					// screen width; at the cap the strip is told to scroll. Example: 6 slots of
					// 241 px make 1446, capped to 1080.
					int totalWidth = (itemSize + screen.dpToPx(8))*list.size();
					if(totalWidth > screen.screenWidth){
						totalWidth = screen.screenWidth;
						headerView.picList.setIsNeedScroll(true);
					}else{
						headerView.picList.setIsNeedScroll(false);
					}
					headerView.picList.getLayoutParams().width = totalWidth;
					headerView.picList.getLayoutParams().height = itemSize;
					
					// Starts from the first picture marked selected, or 0 when none is, and marks
					// it so the adapter and the click handler agree.
					int selectedIndex = 0;
					for(int i=0;i<list.size();i++){
						if(list.get(i).isSelected()){
							selectedIndex = i;
							break;
						}
					}
					list.get(selectedIndex).setSelected(true);
					headerView.pictureLayout.getLayoutParams().height = screen.screenWidth;
					// The adapter is created once and later only notified. The initial scroll runs
					// only on creation.
					if(pictureAdapter == null){
						pictureAdapter = new MultiPictureAdapter(getActivity(), headerView.picImage, list, itemSize);
						headerView.picList.setAdapter(pictureAdapter);
						// Past the fourth picture the strip scrolls so the selection sits third
						// from the left. Example: index 5 scrolls by 3 slot widths.
						if(selectedIndex > 3){
							headerView.picList.setScrollOffset((itemSize + screen.dpToPx(8))*(selectedIndex-2));
						}
					}else{
						pictureAdapter.notifyDataSetChanged();
					}
				}else{
					// Height follows the picture's aspect ratio at full screen width, but is never
					// below the width. Example: 1000x1500 at 1080 gives 1620; 1600x900 gives 607,
					// raised to 1080. A zero width or height also ends at the screen width.
					int ratioW = (int) list.get(0).getWidth();
					int ratioH = (int) list.get(0).getHeight();
					int coverHeight = 0;
					if (ratioW > 0 && ratioH > 0)
						coverHeight = ratioH * screen.screenWidth / ratioW;
					
					if(coverHeight < screen.screenWidth) coverHeight = screen.screenWidth;
					headerView.pictureLayout.getLayoutParams().height = coverHeight;
					headerView.pictureLayout.requestLayout();
					
					final Uri imageUri = Uri.parse(CommonUtils.normalizeProtocol(list.get(0).getUrl()));
					Uri thumbUri2 = Uri.parse(CommonUtils.normalizeProtocol(list.get(0).getThumbUrl()));
					com.facebook.imagepipeline.request.BasePostprocessor listener = new com.facebook.imagepipeline.request.BasePostprocessor() {
						
						@Override
						public void process(Bitmap bitmap) {
							// Downscale images that exceed the device's maximum size
							if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
								Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
								int width = MyApplication.deviceInfo.screenWidth / 2;
								int height = MyApplication.deviceInfo.screenHeight / 2;
								bitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : width,
										bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : height);

								if (bitmap != null) {
									final Bitmap scaled = bitmap;
									// The scaled bitmap is posted to the view, so setImageBitmap
									// runs on the view's thread rather than inside the
									// postprocessor.
									headerView.picImage.post(new Runnable() {
										@Override
										public void run() {
											headerView.picImage.setImageBitmap(scaled);
										}
									});
								}
							}
						}

						@Override
						public String getName() {
							return StringDecoder.decode("");
						}
					};
					
					ImageRequest iRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
							.setPostprocessor(listener)
							.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screen.screenWidth / 2, coverHeight / 2)).build();
					
					com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

						@Override
						public void onFailure(String id, Throwable throwable) {
							// If the full image fails, the thumbnail URI is shown instead.
							headerView.picImage.setImageURI(thumbUri2);
						}

					};
					
					controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
							.setControllerListener(controllerListener)
							.setLowResImageRequest(ImageRequest.fromUri(thumbUri2))
							.setImageRequest(iRequest)
							.setOldController(headerView.picImage.getController())
							.build();
					
					headerView.picImage.setController(controller);
				}
				
				headerView.picImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The selection is scanned at click time, so the viewer opens on the
						// picture selected now rather than the one selected at bind time.
						int selectedIndex = 0;
						for(int i=0;i<list.size();i++){
							if(list.get(i).isSelected()){
								selectedIndex = i;
								break;
							}
						}
						pictureViewer.showPhotos(selectedIndex, list);
						pictureViewer.show();
						
					}
				});
			}
			break;
		case 2: 
			headerView.pictureLayout.setVisibility(View.GONE);
			break;
			
		}
	}
	
	private void setupListView() {
		// Paging: request 212 asks for the next page while the post reports more comments;
		// otherwise loading stops at once.
		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				if(dynamic.hasMore()){
					RequestBuilder.buildListFilterRequest(dynamic.getDynamicId(),dynamic.getNextPage(),false,null,null).send(getSelf(), 212);
				}else{
					listView.onLoadComplete();
				}
			}
		});
		listView.setCanLoadMore(true);
		// Pull-to-refresh is off; only load-more is used.
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		
		listView.setOnMyScrollListener(scrollListener);
	}
	
	@Override
	public void onResponse(ApiResponse response, int id) {
		super.onResponse(response, id);
		JSONObject json = response.getJson();
		switch(id){
		case 111 : 
			// Every case reads a state code from the reply; 0 means success and anything else
			// shows the server's message.
			int state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				showDialog(StringDecoder.decode(""));
				if(dynamic.getComments().size() > 0){
					// Assumes the newest comment is the one just posted and gives it the returned
					// id only if it has none yet. Deleting it later (512) needs this id.
					if(dynamic.getComments().get(0).getId() == null){
						dynamic.getComments().get(0).setId(json.optLong(StringDecoder.decode("")));
					}
				}
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		case 112 : 
			state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				showDialog(StringDecoder.decode(""));
				if(dynamic.getComments().size() > 0){
					if(dynamic.getComments().get(0).getId() == null){
						dynamic.getComments().get(0).setId(json.optLong(StringDecoder.decode("")));
					}
				}
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		// Reply to the non-owner menu action sent by message 601.
		case 114:
			dismissLoadingDialog();
			state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				showDialog(StringDecoder.decode(""));
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		// Reply to the owner's confirmed action (message 602). On success the activity finishes;
		// for type 0, RESULT_OK (-1) is set first with resultExtra.
		case 115:
			dismissLoadingDialog();
			state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				showDialog(StringDecoder.decode(""));
				if(dynamic.getType() == 0){
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(""), getResultExtra());
					getActivity().setResult(-1, intent);
				}
				getActivity().finish();
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		// On a successful greet the button shows the greeted state, the parsed greeting goes out
		// as a chat text, and the helper reports back through the handler with what=1.
		case 118:
			dismissLoadingDialog();
			int result = json.optInt(StringDecoder.decode(""));
			if (result == 0) {
				dynamic.getUser().setGreetStatus(0);
				greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
				greet = JsonParser.parseGreet(response.getJson());
				ChatMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser().getId() + "", greet.getExtra(), handler, 1);
				Analytics2.trackGreetSent();
			} else {
				showDialog(response.getJson().optString(StringDecoder.decode("")));
			}
		    break;
		case 211:
			state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				loadingLayout.setVisibility(View.GONE);
				Dynamic data = JsonParser.parseDynamic(json);
				// The thumbnail is copied from the post passed in, so the header keeps its low-res
				// placeholder.
				data.setThumbnail(dynamic.getThumbnail());
				
				if(data.getPictures() != null && !data.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()){
					// Carries the selection across: the picture in the new data whose index
					// matches the old first picture's index is marked selected.
					int selectId = dynamic.getPictures().get(0).getIndex();
					for(int i=0;i<data.getPictures().size();i++){
						if(data.getPictures().get(i).getIndex() == selectId){
							data.getPictures().get(i).setSelected(true);
							break;
						}
					}
				}
				
				dynamic = data;
				bindDynamic();
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
				// On failure the overlay stays up, but its spinner hides and the close button
				// appears.
				closeLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			}
			break;
		case 212:
			listView.onLoadComplete();
			state = json.optInt(StringDecoder.decode(""));
			if(state == 0){
				// Appends the page's comments and updates the paging state, so the next load-more
				// continues from there.
				Dynamic page = JsonParser.parseDynamic(json);
				dynamic.getComments().addAll(page.getComments());
				dynamic.setHasMore(page.hasMore());
				dynamic.setNextPage(page.getNextPage());
				refreshComments();
			}else{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}
	LinearLayout closeLayout;
	LinearLayout backLayout;
	LinearLayout moreLayout;
	
	/**
	 * Rebinds the whole header after request 211: media, counts, likers and author. It then
	 * attaches a new comment adapter built with the author's id, so every call replaces the
	 * adapter.
	 */
	void bindDynamic(){
		bindMedia();
		refreshCommentCount();
		refreshHeader();
		commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getId());
		listView.setAdapter(commentAdapter);
		
		if(dynamic.isZan()){
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		}else{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		
		headerView.timeText.setText(dynamic.getDisplayTime());
		headerView.bindUser(dynamic.getUser());
		if(dynamic.getContent() == null || dynamic.getContent().equals("")){
			headerView.contentText.setVisibility(View.GONE);
			headerView.topicLayout.setVisibility(View.GONE);
		}else{
			headerView.contentText.setVisibility(View.VISIBLE);
			if(dynamic.getTopics() != null){
				SpannableString spannableText = new SpannableString(dynamic.getContent());
				
				// Mark every occurrence of each topic text with a clickable span
				for (Topics topics2 : dynamic.getTopics()) {
					List<Integer> index=new ArrayList<Integer>();
					int fromIndex=0;
					while (dynamic.getContent().contains(topics2.getTopicText())) {
						int indexOf=dynamic.getContent().indexOf(topics2.getTopicText(),fromIndex);
						
						if(indexOf<0){
							break;
						}
						index.add(indexOf);
						fromIndex=indexOf+topics2.getTopicText().length();
					}
					
					if(index.size()>0)
					for (int i = 0; i < index.size(); i++) {	
							spannableText.setSpan(new TopicClickSpan(getActivity(),dynamic,getResources().getColor(R.color.subject_color),topics2), index.get(i), index.get(i)+topics2.getTopicText().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				
				headerView.contentText.setText(spannableText);
			}else{
				headerView.contentText.setText(dynamic.getContent());
			}
		}
		// The avatar opens the user's own home page when the post is theirs. Otherwise the
		// author's id is stored in preferences before the other-user page opens.
		headerView.avatar.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getUser().getHeadImage())));
		
		headerView.avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                if(MyApplication.currentUser!=null)
                  {
                if(("" + dynamic.getUser().getId()).equals(""+MyApplication.currentUser.getId())){
					intent.setClass(getActivity(), MeHomeActivity.class);
					getActivity().startActivity(intent);
				}else{
					Prefs.put(StringDecoder.decode(""), dynamic.getUser().getId());
					intent.setClass(getActivity(), OthersHomeActivity.class);
					getActivity().startActivity(intent);
				}
                  }
			}
		});
		// The video icon shows only when the media type is 1.
		headerView.videoIcon.setVisibility(dynamic.getMediaType() == 1 ? View.VISIBLE : View.GONE);
		// A greet status of 0 means already greeted, which matches what response 118 sets.
		if (dynamic.getUser().getGreetStatus() != null && dynamic.getUser().getGreetStatus() == 0) {
			greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
		}else {
			greetImage.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}
	
	void refreshComments(){
		// Hands the grown comment list to the adapter after a page loads.
		commentAdapter.setComments(dynamic.getComments());
	}
	
	/**
	 * toggleSoftInput toggles the keyboard, so the keyboardShown guard stops this call from
	 * opening a keyboard that is already hidden.
	 */
	public void hideInput(){
		if(keyboardShown){
			inputCover.setVisibility(View.GONE);
			InputMethodManager ipm = (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
			ipm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			keyboardShown = false;
		}
	}
	
	private void focusInput(){
		// The field must be focusable in touch mode before requestFocusFromTouch can give it
		// focus.
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		inputEditText.requestFocusFromTouch();
	}
	
	private void showKeyboard(){
		Logger.log("", StringDecoder.decode(""));
		focusInput();
		// The 100 ms delay lets focus settle before the keyboard is forced open. keyboardShown
		// turns true only once the keyboard has actually been asked for.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager ipm = (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
				ipm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
				ipm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardShown = true;
			}
		}, 100);
	}
	
	private void scrollToReply(){
		// The 400 ms delay lets the list shrink for the keyboard before it is measured. The reply
		// row's top is then placed replyOffset above the list's bottom. Example: height 1000 and
		// offset 200 put the row's top at 800.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int height = listView.getMeasuredHeight();
				Logger.log(StringDecoder.decode(""), 
						StringDecoder.decode("") + height + StringDecoder.decode("") + replyOffset + "  " + replyPosition);
				listView.setSelectionFromTop(replyPosition, height - replyOffset);
			}
		}, 400);
		
	}
	
	public int getListPosition() {
		return listPosition;
	}
	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
	public String getResultExtra() {
		return resultExtra;
	}
	public void setResultExtra(String resultExtra) {
		this.resultExtra = resultExtra;
	}

	@Override
	public void onPause() {
		super.onPause();
		rootView.requestFocus();
		// Drops every pending delayed task and message from this handler, so none of them runs
		// against a paused fragment.
		handler.removeCallbacksAndMessages(null);
		if(headerView.videoPlayer != null){
			headerView.videoPlayer.pause();
			// For type 0 posts the hint is shown again over the paused video.
			if(dynamic!=null&&dynamic.getType()==0)
			headerView.hintText.setVisibility(View.VISIBLE);
		}
		hideInput();
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(headerView.videoPlayer != null){
			headerView.videoPlayer.pause();
		}
	};
	
	@Override
	public void onStop() {
		super.onStop();
		// Marks the video view paused when the fragment stops.
		if(headerView.videoView != null){
			headerView.videoView.paused = true;
		}
	};
	
	/**
	 * Handles integer codes from the adapter, the popup and the chat helper. 510 opens new-comment
	 * input, 511 reply input, 512 delete confirmation, 601 and 602 the menu actions, 124 a count
	 * label, 1 the follow-up after a greet message, and 513 the prompt for non-members.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case 510:
				inputCover.setVisibility(View.VISIBLE);
				
				inputEditText.setFocusable(true);
				inputEditText.requestFocus();
				inputEditText.setHint(StringDecoder.decode(""));
				inputEditText.setTag(StringDecoder.decode(""));
				showKeyboard();
				// Position 0 marks new-comment mode; no scroll to a reply row follows.
				replyPosition = 0;
				
				// After 500 ms the bottom view is expanded so the input bar is fully shown once
				// the keyboard is up.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!bottomScrollView.isExpanded()){
							bottomScrollView.expand();
						}
					}
				}, 500);
				break;
			
			case 511:
				// obj is the comment being replied to, arg1 its list position and arg2 the offset
				// used by scrollToReply.
				replyComment = (DynamicComment) msg.obj;
				inputCover.setVisibility(View.VISIBLE);
				
				inputEditText.setFocusable(true);
				inputEditText.requestFocus();
				inputEditText.setTag(StringDecoder.decode(""));
				inputEditText.setHint(StringDecoder.decode("") + replyComment.getNickname() + StringDecoder.decode(""));
				// This overrides the tag set two lines above. The final tag is the reply target's
				// user id, which sends the send button down the reply path.
				inputEditText.setTag(replyComment.getUserId());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				scrollToReply();
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!bottomScrollView.isExpanded()){
							bottomScrollView.expand();
						}
					}
				}, 500);
				break;
				
			case 512:
				deleteComment = (DynamicComment) msg.obj;
				// The dialog is built once and reused. On reuse it is reconfigured only when it is
				// not already showing, so a second 512 during display changes nothing.
				if(deleteCommentDialog == null){
					deleteCommentDialog = new ListDialog(getActivity(), cn.pelderix.meetoftuhao.R.style.Dialog);
					deleteCommentDialog.setCustomText(StringDecoder.decode(""));
					deleteCommentDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
						
						@Override
						public void onFirstClick() {
							// The delete is applied locally right after the request goes out as id
							// 333, without waiting for the server.
							RequestBuilder.buildLongQueryRequest(deleteComment.getId()).send(getSelf(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							refreshCommentCount();
						}
					});
					deleteCommentDialog.show();
				}else{
					if(!deleteCommentDialog.isShowing()){
						deleteCommentDialog.setCustomText(StringDecoder.decode(""));
						deleteCommentDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
							
							@Override
							public void onFirstClick() {
								RequestBuilder.buildLongQueryRequest(deleteComment.getId()).send(getSelf(), 333);
								dynamic.setCommentCount(dynamic.getCommentCount() - 1);
								dynamic.getComments().remove(deleteComment);
								commentAdapter.notifyDataSetChanged();
								refreshCommentCount();
							}
						});
						deleteCommentDialog.show();
					}
				}
				break;
				
			case 601:
				// The message's object replaces the current post before its id goes out as request
				// 114.
				dynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestBuilder.buildLongCheckRequest(dynamic.getDynamicId()).send(getSelf(), 114);
				break;
			case 602:
				final ChoiceDialog dialog = new ChoiceDialog(getActivity(), cn.pelderix.meetoftuhao.R.style.Dialog);
				if(dynamic.getType() == 0){
					dialog.setTitle(StringDecoder.decode(""));
				}else{
					dialog.setTitle(StringDecoder.decode(""));
				}
				dialog.firstButton.setText(StringDecoder.decode(""));
				dialog.secondButton.setText(StringDecoder.decode(""));
				dialog.setConfirmListener(new ChoiceDialog.ConfirmListener() {
					
					@Override
					public void onConfirm() {
						dialog.dismiss();
						showLoadingDialog(null);
						// Confirming sends the post id with 2 as request 115; the 115 response
						// then finishes the activity.
						RequestBuilder.buildLongIntQueryRequest(dynamic.getDynamicId(), 2).send(getSelf(), 115);
					}
				});
				dialog.firstButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
				
			case 124:
				// The count label hides when the value equals a fixed decoded constant.
				headerView.countText.setText(String.valueOf(msg.obj));
				if(String.valueOf(msg.obj).equals(StringDecoder.decode(""))){
					headerView.countText.setVisibility(View.GONE);
				}
				break;
			// Runs after the greet chat message (what=1 from response 118). Unread counts are
			// reset and the conversation state is saved, creating a new map when none is stored
			// yet. The unread count is then set to 1.
			case 1:
				final User user = dynamic.getUser();
				if(user != null && greet != null){
					greet.clearUnread();
					Integer unreadCount = greet.getUnreadCount();
					cachedUserInfo = ChatMessageHelper.getConversationState(user.getId()+"");
					if(cachedUserInfo == null)
					{
						cachedUserInfo = new ConcurrentHashMap<String, Object>();
						cachedUserInfo.put(StringDecoder.decode(""), user.getAge()==null? StringDecoder.decode(""):user.getAge()+"");
						cachedUserInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
						cachedUserInfo.put(StringDecoder.decode(""), unreadCount==null?StringDecoder.decode(""):unreadCount + "");
						cachedUserInfo.put(StringDecoder.decode(""),true);
					    cachedUserInfo.put(StringDecoder.decode(""),user.getHeight()==null? StringDecoder.decode(""):user.getHeight()+"");
						ChatMessageHelper.saveConversationMap(user.getId()+"", cachedUserInfo);
					}else{
						ChatMessageHelper.saveConversationState(user.getId()+"", null, unreadCount==null? StringDecoder.decode(""):unreadCount+"", true,
								user.getAge()==null? StringDecoder.decode(""):user.getAge()+"", user.getHeight()==null? StringDecoder.decode(""):user.getHeight()+"",
								null, null, null);
					}
					
					ChatMessageHelper.initUnreadCount(user.getId()+"", 1);
					// Drop the conversation again if the greeting is its only message
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getId()+"", 2, new RongIMClient.ResultCallback() {

						@Override
						public void onSuccess(Object list) {
							@SuppressWarnings("unchecked")
							List<io.rong.imlib.model.Message> msgList = (List<io.rong.imlib.model.Message>) list;
							if(msgList == null || msgList.size() <= 1){
								RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getId()+"",null);
							}
						}
						
						@Override
						public void onError(RongIMClient.ErrorCode arg0) {
							
						}
					});
					
				}
				break;
			case 513:
				showDialog(StringDecoder.decode(""));
				break;
			}
		}
	};
	
	protected String sanitizeComment(String text) {
		// Newlines first become spaces, then a decoded pattern is also replaced with a space.
		return text.replace('\n', ' ')
		.replaceAll(StringDecoder.decode(""), " ");
	}

	/**
	 * The label differs for the user's own posts. Tapping it dismisses the popup, then sends 602
	 * for the owner or 601 for anyone else, with the current post as the object.
	 */
	private PopupWindow createMorePopup(final Long userId) {
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		// The popup is focusable, so it takes touches until it is dismissed.
		final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout popLayout = (LinearLayout) popView.findViewById(R.id.dynamic_pop_ll);
		TextView label = (TextView) popView.findViewById(R.id.dynamic_pop_tx);
		if(userId.longValue() == MyApplication.getCurrentUserId().longValue()){
			label.setText(StringDecoder.decode(""));
		}else{
			label.setText(StringDecoder.decode(""));
		}
		// With a background drawable set, the PopupWindow closes on a touch outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(userId.longValue() == MyApplication.getCurrentUserId().longValue()){
					Message message = handler.obtainMessage(602, dynamic);
					message.sendToTarget();
				}else{
					Message message = handler.obtainMessage(601, dynamic);
					message.sendToTarget();
				}
			}
		});
		return popupWindow;
	}
	
	@Override
	public void onNetworkError(int id){
		super.onNetworkError(id);
		// Any failed request shows the close button and hides the spinner, so a failed first load
		// can still be left.
		closeLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	};
	
	/**
	 * Rebinds the likers row. For type 1 posts the host's copy at listPosition is replaced, so the
	 * host shows the new state.
	 */
	private void refreshHeader(){
		headerView.bindZanUsers(dynamic.getZanUsers(), dynamic.getZanCount(), dynamic.getDynamicId());
		if(dynamic.getType() == 1){
			hostActivity.replaceDynamic(listPosition, dynamic);
		}
	}
	
	/**
	 * Updates the header's comment count and, for type 1, the host's copy, in the same way as
	 * refreshHeader.
	 */
	public void refreshCommentCount(){
		headerView.setCommentCount(dynamic.getCommentCount());
		if(dynamic.getType() == 1){
			hostActivity.replaceDynamic(listPosition, dynamic);
		}
	}
	
	/**
	 * Set by message 512 and read when deletion is confirmed.
	 */
	DynamicComment deleteComment;
	/**
	 * Set by message 511 and read by the send button's reply path.
	 */
	DynamicComment replyComment;
	private ListDialog deleteCommentDialog;
}
