/*
 * Shows one dynamic in full: a header with the author, the text with clickable topic spans and
 * media chosen by the dynamic's type, then a paged comment list, with a bottom bar for commenting,
 * liking and greeting the author. The dynamic handed to the constructor, or restored from saved
 * state, is bound at once, and request 211 then fetches the full record; onResponse replaces the
 * dynamic and refreshView rebuilds the header and the comment adapter. User actions arrive as
 * codes on the inner handler (510, 511, 512, 601, 602, 124, 1), and every server reply is routed
 * by its request id in onResponse. New comments, deletions and likes are applied locally first and
 * mirrored into MyApplication.dynamicCache by cacheDynamic. Shared state that several methods rely
 * on includes commentOffset, the index where real comments start after long-content section items,
 * and inputShown, which tracks whether the soft keyboard is open.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.MultiPictureAdapter;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics2;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint suppression lets the class keep a constructor with arguments; when the system recreates
 * the fragment it uses the no-argument constructor, so the dynamic then comes from saved state and
 * the handler from onAttach.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {

    /**
     * Created only in refreshView, so it exists only after request 211 has succeeded; until then
     * the list shows just the header.
     */
    private DynamicCommentAdapter commentAdapter;

    /**
     * Built lazily on the first delete message (512) and reused for later deletions.
     */
    private ListDialog deleteDialog;

    /**
     * Opened when the main picture is tapped, starting at the picture currently marked as
     * selected.
     */
    private PhotoDetailDialog imagePreviewDialog;

    /**
     * Edge length in pixels of one thumbnail, fixed in the constructor as (screenWidth -
     * dp2px(78)) / 4 + dp2px(2); with a 1080 px screen where dp2px(78) is 234 and dp2px(2) is 6,
     * that is 846 / 4 = 211 by integer division, plus 6, giving 217.
     */
    private int pictureSize;

    /**
     * Bottom bar that slides open and closed; it is driven by list scrolling, by the switch image
     * and by the comment input.
     */
    private DetailButtomScrollView buttomScrollView;

    private LinearLayout zanLayout;
    private LinearLayout commentBtnLayout;

    /**
     * Created on the first bind of a multi-picture dynamic; later binds only call
     * notifyDataSetChanged on this same adapter.
     */
    private MultiPictureAdapter pictureAdapter;

    /**
     * Read from the activity intent in onAttach; it decides how the picture list of the full
     * record from request 211 is merged with the pictures already held.
     */
    private boolean fromPictureDetail;
    /**
     * Conversation state for the author, fetched or built when handler message 1 follows a
     * successful greeting.
     */
    private ConcurrentHashMap<String, Object> chatExtras;

    /**
     * Top of the list's first visible child, recorded in onScroll and read later by
     * scrollRunnable.
     */
    private int scrollTopOffset;
    /**
     * True while the list sits at the header; false once it has been scrolled past the header by a
     * viewer allowed to open the bar. When true, a successful comment reply scrolls the list to
     * the first comment.
     */
    private boolean autoScroll = true;
    /**
     * User passed in by the starting activity; when set, a reply to this user is opened.
     */
    private User targetUser;
    private LinearLayout sayHelloLayout;
    /**
     * Parsed from the reply to the greet request (118) and read by handler message 1.
     */
    private Greet greet;
    LinearLayout backLayout;
    LinearLayout errorLayout;
    LinearLayout topRightLayout;
    private ImageView sayHelloImg, switchImg;
    private TextView sayHelloText;
    private LinearLayout sayHelloBtnLayout;
    /**
     * Passed to headerView.setVideo for a video dynamic; set from outside through setPosition.
     */
    private int position;

    private String tag;

    private View rootView;

    private RelativeLayout coverLayout;
    private EditText commentEdit;
    private Button sendBtn, zanBtn;
    private DetailListView listView;
    private Button commentBtn;

    private RelativeLayout unclickLayout;
    private TextView unclickText;
    private ProgressBar progressBar;

    private DynamicHeaderView headerView;

    /**
     * Set to true only in the delayed task in showInput, and cleared by hideInput and by the
     * global layout listener; hideInput does nothing while this is false.
     */
    private boolean inputShown;

    /**
     * Handler of the hosting activity; it receives message 1 after a greeting succeeds.
     */
    private Handler parentHandler;
    private Dynamic dynamic;
    private ScreenInfo screenInfo;

    /**
     * Request code used when another user's home screen is opened; the activity's
     * startActivityForResult is called, so the result goes to the activity, not to this fragment.
     */
    private final int REQUEST_CODE_PROFILE = 200;

    /**
     * Runs on every attach, so both intent extras are read again after recreation. The cast
     * requires the host to be a DynamicDetailActivity; any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        Intent intent = act.getIntent();
        fromPictureDetail = intent.getBooleanExtra(StringDecoder.decode(""), false);
        targetUser = (User) intent.getSerializableExtra(StringDecoder.decode(""));
        // Only a fragment built through the no-argument constructor still has no handler at this
        // point, so the one passed to the two-argument constructor is never replaced.
        if (parentHandler == null) // recreated by the system: the handler of its activity
            parentHandler = ((DynamicDetailActivity) act).handler;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current dynamic, which must be Serializable, so that onCreateView can restore
        // it after the fragment is recreated.
        outState.putSerializable(StringDecoder.decode(""), dynamic);
    }

    /**
     * Reads MyApplication.deviceInfo, which must already be set before any instance is created.
     */
    public DynamicDetailFragment() {
        screenInfo = MyApplication.deviceInfo;
        pictureSize = (screenInfo.screenWidth - screenInfo.dp2px(78)) / 4 + screenInfo.dp2px(2);
    }

    /**
     * Used for a normal start: the dynamic is bound straight away, and parentHandler being
     * non-null keeps onAttach from replacing it.
     */
    public DynamicDetailFragment(Dynamic dynamic, Handler handler) {
        this();

        this.dynamic = dynamic;
        this.parentHandler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dynamic is null here only after recreation through the no-argument constructor,
        // which requires a saved state holding the dynamic.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecoder.decode(""));
        }

        // scrollOffset is static and shared by every instance, so each new detail view resets it
        // to start unscrolled.
        DetailButtomScrollView.scrollOffset = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
        buttomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);

        // Has to run after rootView is inflated and after the dynamic is known, because it looks
        // up views and decides from the author whether the greet bar shows.
        initSayHello();

        backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        errorLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        topRightLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        topRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No menu is built before the dynamic has a user; the author id decides whether
                // the popup offers the own-dynamic or the other-user action.
                if (dynamic.getUser() != null) {
                    PopupWindow window = buildPopupMenu(dynamic.getUser().getId());
                    window.showAsDropDown(topRightLayout);
                }
            }
        });

        // init views
        sendBtn = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanBtn = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);

        listView = (DetailListView) rootView.findViewById(R.id.listview);

        // init comment views
        commentBtn = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
        commentBtnLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
        commentEdit = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
        // The tag marks the input mode: the send button compares it with this new-comment marker,
        // and reply mode puts the replied user's id there instead.
        commentEdit.setTag(StringDecoder.decode(""));
        // Not focusable until a click, so the keyboard stays closed; the click posts 510, which
        // makes the field focusable and opens the keyboard.
        commentEdit.setFocusable(false);
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(""), "" + inputShown);
                if (!inputShown) {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });

        unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
        unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
        progressBar = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
        // Setting even a null listener makes the overlay clickable, so while it is visible during
        // loading, touches stop at it instead of reaching the views beneath.
        unclickLayout.setOnClickListener(null);
        unclickLayout.setVisibility(View.GONE);

        // Shown while the keyboard is open; a tap on it anywhere closes the input.
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + inputShown);
                hideInput();
            }
        });

        headerView = new DynamicHeaderView(getActivity());
        // The header is added before any adapter is set, as older ListView versions require, and
        // the null adapter shows the header alone until comments arrive.
        listView.addHeaderView(headerView.view);
        listView.setAdapter(null);
        setupListView();

        imagePreviewDialog = new PhotoDetailDialog(getActivity(), null, false);

        // Without an author, every media section stays hidden; otherwise the dynamic handed in is
        // bound now, and bound again once request 211 returns the full record.
        if (dynamic == null || dynamic.getUser() == null) {
            headerView.longLayout.setVisibility(View.GONE);
            headerView.longInfoLayout.setVisibility(View.GONE);
            headerView.pictureLayout.setVisibility(View.GONE);
            headerView.thumbnailList.setVisibility(View.GONE);
            headerView.attachmentLayout.setVisibility(View.GONE);
            headerView.attachmentTag.setVisibility(View.GONE);
        } else {
            bindDynamicData();
        }

        // set listeners
        commentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-members may open the comment input only on their own dynamic: the dialog
                // shows whenever there is no paid membership and the dynamic, its user or a
                // matching author id is missing.
                if (!MyApplication.hasPaidMembership()
                        && (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getId()
                                .longValue() != MyApplication.currentUser.getId().longValue())) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });

        // Detects a keyboard closed by the system rather than by hideInput, for example with the
        // back key, and then drops the cover without toggling the keyboard again.
        final View contentLayout = rootView.findViewById(R.id.rl);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // the soft keyboard was closed by the system: drop the cover
                if (inputShown) {
                    Rect r = new Rect();
                    contentLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentLayout.getRootView().getHeight();
                    // Root view height minus the visible frame height; a small gap means no
                    // keyboard. With a 1920 px root and a visible frame from 72 to 1920 the gap is
                    // 72, under 100, so input counts as closed; with the frame ending at 1100 the
                    // gap is 892 and nothing changes.
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    if (heightDifference < 100) {
                        coverLayout.setVisibility(View.GONE);
                        inputShown = false;
                    }
                }

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sanitizing, so text made only of whitespace ends up
                // empty and gets the dialog instead of a request.
                String text = commentEdit.getText().toString().trim();
                text = sanitizeText(text);
                if (text.equals("")) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    // The tag still equals the new-comment marker only after message 510; after
                    // 511 or showTargetComment it holds the replied user's id, so the reply branch
                    // sends request 112 with that user's id.
                    if (commentEdit.getTag().equals(StringDecoder.decode(""))) {
                        RequestBuilder.buildLongStringPairRequest(dynamic.getId(), text, (String) null).execute(getSelf(),
                            111);

                        // fake comment
                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringDecoder.decode(""));
                        comment.setContent(text);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId("" + MyApplication.currentUser.getId());
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setTime(StringDecoder.decode(""));
                        // Inserted at commentOffset so that it lands above the existing comments
                        // but below any long-content section items; with three sections the offset
                        // is 4.
                        dynamic.getComments().add(commentOffset, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                        headerView.setCommentCount(dynamic.getCommentCount());

                        hideInput();
                        commentEdit.setText("");

                        // Refreshes the cached summary so that the list screen shows the new
                        // comment count and the newest comments.
                        cacheDynamic();
                    } else {
                        RequestBuilder
                            .buildLongStringPairRequest(dynamic.getId(), text, replyComment.getUserId())
                            .execute(getSelf(), 112);

                        // fake comment
                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringDecoder.decode(""));
                        comment.setContent(text);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId("" + MyApplication.currentUser.getId());
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setReplyUserId(replyComment.getUserId());
                        comment.setReplyNickname(replyComment.getNickname());
                        comment.setTime(StringDecoder.decode(""));
                        dynamic.getComments().add(commentOffset, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        headerView.setCommentCount(dynamic.getCommentCount());
                        commentAdapter.notifyDataSetChanged();

                        hideInput();
                        commentEdit.setText("");

                        cacheDynamic();
                    }
                }

            }
        });

        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like is toggled locally first: unliking removes the current user's entry
                // from the like users and lowers the count, and liking adds the current user at
                // the front and raises the count.
                if (dynamic.isLiked()) {
                    dynamic.setLiked(false);
                    dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                    for (int i = 0; i < dynamic.getLikeUsers().size(); ++i) {
                        if (dynamic.getLikeUsers().get(i).getId().longValue() == MyApplication.getCurrentUserId()
                            .longValue()) {
                            dynamic.getLikeUsers().remove(i);
                        }
                    }
                } else {
                    dynamic.setLiked(true);
                    dynamic.setLikeCount(dynamic.getLikeCount() + 1);

                    User u = new User();
                    u.setId(MyApplication.getCurrentUserId());
                    u.setNickname(MyApplication.currentUser.getNickname());
                    u.setAvatar(MyApplication.currentUser.getAvatar());

                    dynamic.getLikeUsers().add(0, u);
                }
                headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
                // Type -2 is the long-content layout, whose sections sit in the comment list, so
                // the adapter is refreshed as well as the header.
                if (dynamic.getType().intValue() == -2) {
                    commentAdapter.notifyDataSetChanged();
                }
                listView.requestLayout();
                if (dynamic.isLiked()) {
                    zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
                } else {
                    zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
                }
                cacheDynamic();
                // The request runs 100 ms later and reads isLiked at that moment, sending 0 when
                // the dynamic is now liked and 1 when it is not; its id 113 has no case of its own
                // in onResponse.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dynamic.isLiked()) {
                            RequestBuilder
                                    .buildIntLongRequest(dynamic.getId(), 0)
                                    .execute(getSelf(), 113);
                        } else {
                            RequestBuilder
                                    .buildIntLongRequest(dynamic.getId(), 1)
                                    .execute(getSelf(), 113);
                        }
                    }
                }, 100);
            }
        });

        // The overlay blocks the screen until request 211 returns; the null last-comment id asks
        // for the first page of comments.
        unclickLayout.setVisibility(View.VISIBLE);
        RequestBuilder.buildListFilterRequest(dynamic.getId(), null, true, null, null).execute(getSelf(),
            211);

        switchImg = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
        switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the comment button: members, or the author viewing their own
                // dynamic, can open and close the bottom bar by hand.
                if (!MyApplication.hasPaidMembership()
                        && (dynamic == null || dynamic.getUser() == null || dynamic.getUser()
                                .getId().longValue() != MyApplication.currentUser.getId().longValue())) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    if (buttomScrollView.isOpened()) {
                        buttomScrollView.close();
                    } else {
                        buttomScrollView.open();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * The greet bar is hidden for the viewer's own dynamic and whenever the author is unknown.
     */
    private void initSayHello() {
        sayHelloImg = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
        sayHelloText = (TextView) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
        sayHelloLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
        sayHelloBtnLayout = (LinearLayout) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);

        if (dynamic == null || dynamic.getUser() == null
                || dynamic.getUser().getId().longValue() == MyApplication.currentUser.getId().longValue()) {
            sayHelloLayout.setVisibility(View.GONE);
        } else {
            sayHelloLayout.setVisibility(View.VISIBLE);
            sayHelloLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A greet state of 0 means the author has already been greeted
                    // (refreshGreetState sets it after a successful greet), so a tap then does
                    // nothing; a null state does nothing either.
                    if (dynamic.getUser().getGreetState() != null && dynamic.getUser().getGreetState().intValue() != 0) {
                        AnalyticsTracker.trackHomeEvents();
                        greetUser();
                    }
                }
            });
        }
    }

    /**
     * Unboxes the author's user type and greet state, so both must be non-null; the caller has
     * already checked the greet state. The reply comes back to onResponse as request 118.
     */
    protected void greetUser() {
        if (dynamic.getUser() != null) {
            showLoadingDialog(StringDecoder.decode(""));
            RequestBuilder.buildStringPairTypedRequest("" + dynamic.getUser().getId().longValue(), "" + dynamic.getUser()
                    .getUserType().intValue(), dynamic.getUser().getGreetState().intValue()).executeWithTag(getSelf(), 118,
                StringDecoder.decode(""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Comments are paged from the bottom only; pull-to-refresh is turned off.
     */
    private void setupListView() {
        listView.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // hasMore and the last comment id come from the most recent reply to 211 or 212;
                // when there is nothing more, the loading footer is closed at once.
                if (dynamic.hasMore()) {
                    RequestBuilder.buildListFilterRequest(dynamic.getId(), dynamic.getLastCommentId(), false, null, null).execute(
                        getSelf(), 212);
                } else {
                    listView.onLoadComplete();
                }
            }
        });
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);

        listView.setOnMyScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Past the header, a viewer allowed to use the bar gets it opened automatically,
                // and autoScroll stops the jump back to the first comment after posting.
                if (firstVisibleItem > 0
                        && (MyApplication.hasPaidMembership() || (dynamic != null && dynamic.getUser() != null && dynamic
                                .getUser().getId().longValue() == MyApplication.currentUser.getId().longValue()))) {
                    autoScroll = false;
                    if (!buttomScrollView.isOpened()) {
                        buttomScrollView.open();
                    }
                } else {
                    autoScroll = true;
                    if (view.getChildAt(0) != null
                            && (MyApplication.hasPaidMembership() || (dynamic != null
                                    && dynamic.getUser() != null && dynamic.getUser().getId().longValue() == MyApplication.currentUser.getId()
                                    .longValue()))) {
                        Rect rect = new Rect();
                        // The first child's top is kept for scrollRunnable; removing any pending
                        // run before posting a new one means only the last scroll event of a
                        // burst, 150 ms after it, decides whether the bar opens or closes.
                        scrollTopOffset = view.getChildAt(0).getTop();

                        handler.removeCallbacks(scrollRunnable);

                        handler.postDelayed(scrollRunnable, 150);

                    }
                }
            }
        });
    }

    @Override
    public void onResponse(ApiResponse response, int reqId) {
        super.onResponse(response, reqId);
        // Each case reads an error code with optInt, which yields 0 when the key is absent, so a
        // reply without that key is treated as a success.
        JSONObject json = response.getJson();

        switch (reqId) {
            case 111:
                int err = json.optInt(StringDecoder.decode(""));
                if (err == 0) {
                    showDialog(StringDecoder.decode(""));
                    // Gives the local comment at commentOffset the id from the reply, but only
                    // while it still has none, so an entry that already has an id is left alone.
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentOffset).getId() == null) {
                        dynamic.getComments().get(commentOffset).setId(json.optLong(StringDecoder.decode("")));
                    }
                    if (autoScroll) {
                        // Position 1 is the first item after the header view; the 50 dp top offset
                        // keeps it a little below the top edge.
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                }
                break;
            case 112:
                int err_1 = json.optInt(StringDecoder.decode(""));
                if (err_1 == 0) {
                    showDialog(StringDecoder.decode(""));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentOffset).getId() == null) {
                        dynamic.getComments().get(commentOffset).setId(json.optLong(StringDecoder.decode("")));
                    }
                    if (autoScroll) {
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                }
                break;
            // Reply to the other-user popup action started by message 601; only a message is
            // shown.
            case 114:
                dismissLoadingDialog();
                int err_2 = json.optInt(StringDecoder.decode(""));
                if (err_2 == 0) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                }
                break;
            // Reply to the own-dynamic action confirmed under message 602; on success the dynamic
            // is left in MyApplication.currentDynamic and the screen closes.
            case 115:

                dismissLoadingDialog();
                int err_3 = json.optInt(StringDecoder.decode(""));
                if (err_3 == 0) {

                    showDialog(StringDecoder.decode(""));
                    MyApplication.currentDynamic = dynamic;
                    getActivity().finish();
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                }
                break;
            case 118:
                dismissLoadingDialog();
                int err_4 = json.optInt(StringDecoder.decode(""));
                if (err_4 == 0) {
                    showDialog(StringDecoder.decode(""));
                    // Tells the activity about the greeting, marks the author as greeted, and
                    // sends the greeting text as a chat message to the author; the handler and
                    // code 1 passed along match case 1 of this fragment's handler.
                    parentHandler.obtainMessage(1).sendToTarget();
                    refreshGreetState();
                    greet = JsonParser.parseGreet(response.getJson());
                    ChatMessageHelper.sendTextMessage(greet.getContent(), "" + dynamic.getUser().getId().longValue(),
                        greet.getExtra(), handler, 1);
                    Analytics2.reportGreet();
                } else {
                    showDialog(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 211:
                int err_5 = json.optInt(StringDecoder.decode(""));
                if (err_5 == 0) {
                    unclickLayout.setVisibility(View.GONE);
                    Dynamic d = JsonParser.parseDynamic(json);
                    // Coming from a picture detail: the fresh picture whose URL equals the held
                    // first picture's URL is marked selected and takes the held thumb URL. If it
                    // sits at index 5, bindDynamicData selects index 5 and scrolls the thumbnails
                    // to it.
                    if (fromPictureDetail) {
                        if (d.getPictures() != null && !d.getPictures().isEmpty() && dynamic.getPictures() != null
                                && !dynamic.getPictures().isEmpty()) {
                            String firstLevelImageUrl = dynamic.getPictures().get(0).getUrl();
                            String maxImageUrl = dynamic.getPictures().get(0).getThumbUrl();

                            if (!TextUtils.isEmpty(firstLevelImageUrl)
                                    && !TextUtils.isEmpty(maxImageUrl)) {
                                for (int i = 0; i < d.getPictures().size(); i++) {
                                    MultiPictureBean bean = d.getPictures().get(i);
                                    if (firstLevelImageUrl.equals(bean.getUrl())) {
                                        bean.setSelected(true);
                                        bean.setThumbUrl(maxImageUrl);
                                        break;
                                    }
                                }
                            }

                        }
                    } else {
                        // Otherwise the pictures already held replace the fresh list whenever
                        // there are any.
                        if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                            d.setPictures(dynamic.getPictures());
                        }
                    }
                    // The fresh record, with its own comment list, replaces the old one, so
                    // bindDynamicData adds long-content section items to a new list and does not
                    // double them.
                    dynamic = d;

                    refreshView();

                    // Runs only after the adapter exists, so a reply started from the intent opens
                    // on a fully loaded screen.
                    showTargetComment();
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                    // The error layout replaces the loading spinner; tapping it closes the screen.
                    errorLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 212:
                listView.onLoadComplete();
                int err_6 = json.optInt(StringDecoder.decode(""));
                if (err_6 == 0) {
                    Dynamic d = JsonParser.parseDynamic(json);
                    // The next page is appended in place, and the paging cursor advances to the
                    // values in this reply.
                    dynamic.getComments().addAll(d.getComments());
                    dynamic.setHasMore(d.hasMore());
                    dynamic.setLastCommentId(d.getLastCommentId());
                    refreshComments();
                } else {
                    showDialog(json.optString(StringDecoder.decode("")));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Opens a reply to the user passed in by the starting activity.
     */
    private void showTargetComment() {
        // Nothing happens when the activity passed no user. The second setTag leaves the user's id
        // in the tag, so the send button takes the reply branch with this stub as replyComment.
        if (targetUser != null) {
            DynamicComment comment = new DynamicComment();
            comment.setUserId("" + targetUser.getId());
            comment.setNickname(targetUser.getNickname());
            replyComment = comment;
            coverLayout.setVisibility(View.VISIBLE);
            commentEdit.setFocusable(true);
            commentEdit.requestFocus();
            commentEdit.setTag(StringDecoder.decode(""));
            commentEdit.setHint(StringDecoder.decode("") + targetUser.getNickname()
                    + StringDecoder.decode(""));
            commentEdit.setTag(targetUser.getId());
            showInput();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!buttomScrollView.isOpened()) {
                        buttomScrollView.open();
                    }
                }
            }, 500);
        }
    }

    /**
     * Needs a dynamic with a user. Only another author's dynamic changes the bar's slide setting,
     * which follows the paid membership.
     */
    void bindDynamicData() {
        if (dynamic.getUser().getId().longValue() != MyApplication.currentUser.getId().longValue()) {
            buttomScrollView.setSlide(MyApplication.hasPaidMembership());
        }

        headerView.setUser(dynamic.getUser());
        headerView.timeText.setText(dynamic.getTime());

        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            headerView.contentText.setVisibility(View.VISIBLE);

            // Topic spans are built when there is a single topic name or a topic list; otherwise
            // the plain text is set.
            if ((dynamic.getTopicName() != null && !dynamic.getTopicName().equals("")) || dynamic.getTopics() != null) {
                String content = dynamic.getContent();
                List<Integer> list = new ArrayList<>();
                // Start offsets of every pattern match in the original text; they are taken before
                // the placeholder is replaced by the topic name, and each span there is the topic
                // name's length.
                Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(content);
                while (m.find()) {
                    list.add(m.start());
                }
                if (dynamic.getTopicName() != null && dynamic.getTopicName().length() > 0) {
                    content = dynamic.getContent().replace(StringDecoder.decode(""),
                        dynamic.getTopicName());
                }

                SpannableString spannableString = new SpannableString(content);
                if (list.size() > 0 && dynamic.getTopicName() != null) {
                    for (int i = 0; i < list.size(); i++) {
                        spannableString.setSpan(new TopicClickSpan(getActivity(), dynamic,
                            Color.parseColor(StringDecoder.decode("")), null),
                            list.get(i), list.get(i) + dynamic.getTopicName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                if (dynamic.getTopics() != null) {
                    for (Topics topics : dynamic.getTopics()) {
                        List<Integer> indexList = new ArrayList<>();
                        String endTopic = topics.getName();
                        int last = 0;
                        // Every occurrence of each topic name is found by searching again from the
                        // end of the previous hit. For content "ab#x#ab" and topic "ab", hits are
                        // 0 and 5, then indexOf returns -1; since contains stays true, that break
                        // is the only way out of the loop.
                        while (content.contains(endTopic)) {
                            int index = content.indexOf(endTopic, last);
                            if (index < 0) {
                                break;
                            }
                            indexList.add(index);
                            last = index + endTopic.length();
                        }

                        if (indexList.size() > 0) {
                            for (int i = 0; i < indexList.size(); i++) {
                                spannableString.setSpan(new TopicClickSpan(getActivity(), dynamic,
                                    getResources().getColor(R.color.subject_color), topics), indexList
                                    .get(i), indexList.get(i) + endTopic.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                headerView.contentText.setText(spannableString);
            } else {
                headerView.contentText.setText(dynamic.getContent());
            }
        } else {
            headerView.contentText.setVisibility(View.GONE);
        }

        // Every media section is hidden first, and the switch below reveals only the ones that
        // belong to this dynamic's type, so a second bind leaves no stale section visible.
        headerView.longLayout.setVisibility(View.GONE);
        headerView.longInfoLayout.setVisibility(View.GONE);
        headerView.pictureLayout.setVisibility(View.GONE);
        headerView.thumbnailList.setVisibility(View.GONE);
        headerView.attachmentLayout.setVisibility(View.GONE);
        headerView.attachmentTag.setVisibility(View.GONE);

        headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getUser().getAvatar())));
        headerView.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Nothing opens while no user is signed in. For another author, the author's id is
                // stored in Prefs before OthersHomeActivity starts.
                if (MyApplication.currentUser != null) {
                    if (("" + dynamic.getUser().getId()).equals("" + MyApplication.currentUser
                            .getId().longValue())) {
                        intent.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Prefs.putLong(StringDecoder.decode(""),
                            Long.valueOf(dynamic.getUser().getId().longValue()).longValue());
                        intent.setClass(getActivity(), OthersHomeActivity.class);
                        getActivity().startActivityForResult(intent, REQUEST_CODE_PROFILE);
                    }

                }
            }
        });

        headerView.badgeView.setVisibility(dynamic.getBadgeFlag() == 1 ? View.VISIBLE : View.GONE);

        // The type is an Integer unboxed by the switch, so a null type throws here.
        switch (dynamic.getType()) {
            case -2:
                headerView.contentLayout.setVisibility(View.GONE);
                headerView.longLayout.setVisibility(View.VISIBLE);
                headerView.longInfoLayout.setVisibility(View.VISIBLE);
                headerView.longCoverImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getImageUrl())));
                if (dynamic.getContent() != null) {
                    headerView.longTitleText.setText(dynamic.getContent());
                }

                // Sections are inserted at the front of the comment list, followed by one extra
                // item of another type, and commentOffset moves past them. With 3 sections:
                // indices 0–2 are sections, 3 is the extra item, and commentOffset becomes 4.
                // Without sections, commentOffset keeps its earlier value.
                if (dynamic.getSections() != null && dynamic.getSections().size() > 0) {
                    headerView.longContentView.setVisibility(View.GONE);
                    // the sections are shown as list items ahead of the comments
                    int size = dynamic.getSections().size();

                    for (int i = 0; i < size; ++i) {
                        LongContentSection section = dynamic.getSections().get(i);
                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringDecoder.decode(""));
                        comment.setSection(section);
                        dynamic.getComments().add(i, comment);
                    }
                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringDecoder.decode(""));
                    dynamic.getComments().add(size, comment);
                    commentOffset = size + 1;
                }

                break;
            case 0:
                headerView.pictureLayout.setVisibility(View.VISIBLE);
                // Video and picture dynamics use a square area as wide as the screen.
                headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;

                headerView.pictureImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getImageUrl())));
                headerView.setVideo(dynamic.getMediaUrl(), position);
                headerView.timeText.setText(dynamic.getTime());
                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    headerView.contentLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                final List<MultiPictureBean> images = dynamic.getPictures();
                // A picture dynamic without pictures leaves every media section hidden.
                if (images == null || images.isEmpty()) {
                    break;
                }

                headerView.pictureLayout.setVisibility(View.VISIBLE);

                if (images.size() != 1) {
                    headerView.thumbnailList.setVisibility(View.VISIBLE);
                    // Each thumbnail takes pictureSize plus 8 dp. With 217 px and 24 px, five
                    // pictures need 1205 px, more than a 1080 px screen, so the row is capped at
                    // the screen width and made scrollable.
                    int width = (pictureSize + screenInfo.dp2px(8)) * images
                            .size();
                    if (width > screenInfo.screenWidth) {
                        width = screenInfo.screenWidth;
                        headerView.thumbnailList.setIsNeedScroll(true);
                    } else {
                        headerView.thumbnailList.setIsNeedScroll(false);
                    }
                    headerView.thumbnailList.getLayoutParams().width = width;
                    headerView.thumbnailList.getLayoutParams().height = pictureSize;

                    // The first picture flagged as selected wins, or index 0 when none is; that
                    // one is then flagged, so exactly one selection is guaranteed to exist.
                    int selectedPosition = 0;
                    for (int i = 0; i < images.size(); i++) {
                        MultiPictureBean bean = images.get(i);

                        if (bean.isSelected()) {
                            selectedPosition = i;
                            break;
                        }

                    }
                    images.get(selectedPosition).setSelected(true);

                    headerView.pictureLayout.getLayoutParams().height = screenInfo.screenWidth;

                    if (pictureAdapter == null) {
                        pictureAdapter = new MultiPictureAdapter(getActivity(), headerView.pictureImage, images,
                                pictureSize);
                        headerView.thumbnailList.setAdapter(pictureAdapter);

                        // Past the fourth thumbnail the row is scrolled so the selection sits in
                        // view: for index 5 with a 241 px step the offset is 241 × 3 = 723 px.
                        if (selectedPosition > 3) {
                            headerView.thumbnailList.scrollToOffset(
                                    (pictureSize + screenInfo.dp2px(8))
                                            * (selectedPosition - 2));
                        }

                    } else {
                        pictureAdapter.notifyDataSetChanged();
                    }
                } else {
                    int imgw = (int) images.get(0).getWidth();
                    int imgh = (int) images.get(0).getHeight();

                    // Height follows the picture's aspect ratio, but never less than the screen
                    // width. On a 1080 px screen, 800×1200 gives 1620, 1200×800 gives 720 and is
                    // raised to 1080, and an unknown size gives 0 and becomes 1080.
                    int realh = 0;
                    if (imgw > 0 && imgh > 0) {
                        realh = screenInfo.screenWidth * imgh / imgw;
                    }

                    if (realh < screenInfo.screenWidth) {
                        realh = screenInfo.screenWidth;
                    }

                    headerView.pictureLayout.getLayoutParams().height = realh;

                    final Uri uri = Uri.parse(CommonUtils.normalizeProtocol(images.get(0).getThumbUrl()));
                    final Uri uri_ =
                            Uri.parse(CommonUtils.normalizeProtocol(images.get(0).getUrl()));

                    // scales down bitmaps too large to be drawn
                    BasePostprocessor bitmapPostprocessor =
                            new BasePostprocessor() {
                                @Override
                                public String getName() {
                                    return StringDecoder.decode("");
                                }

                                @Override
                                public void process(Bitmap bitmap) {
                                    // Only a bitmap larger than maxBitmapSize in some dimension is
                                    // scaled. The target is half the screen in each dimension,
                                    // except that a dimension over the limit takes the limit
                                    // itself. With a limit of 4096, a 3000×5000 bitmap on a
                                    // 1080-wide screen becomes 540×4096 and is set on the view
                                    // directly.
                                    if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                                            || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                        Logger.log(StringDecoder.decode(""),
                                            StringDecoder.decode(""));
                                        int width = MyApplication.deviceInfo.screenWidth / 2;
                                        int height = MyApplication.deviceInfo.screenHeight / 2;

                                        if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize) {
                                            width = MyApplication.deviceInfo.maxBitmapSize;
                                        }
                                        if (bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                            height = MyApplication.deviceInfo.maxBitmapSize;
                                        }

                                        Bitmap smallBitmap =
                                                BitmapUtils.scale(bitmap, width, height);

                                        if (smallBitmap != null) {
                                            headerView.pictureImage.setImageBitmap(smallBitmap);
                                        }
                                    }
                                }
                            };

                    // The full picture is decoded at half the screen width by half the computed
                    // height, while the thumb URL serves as the low-resolution request shown
                    // first.
                    final ImageRequest reqBuilder_ =
                            ImageRequestBuilder
                                    .newBuilderWithSource(uri_)
                                    .setPostprocessor(bitmapPostprocessor)
                                    .setResizeOptions(
                                            new ResizeOptions(
                                                    screenInfo.screenWidth / 2, realh / 2)).build();

                    BaseControllerListener<ImageInfo> listener =
                            new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    // When the full picture fails, the view falls back to the
                                    // thumb URL alone.
                                    headerView.pictureImage.setImageURI(uri);
                                }
                            };
                    AbstractDraweeController controller =
                            Fresco
                                    .newDraweeControllerBuilder()
                                    .setControllerListener(listener)
                                    .setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(reqBuilder_)
                                    .setOldController(headerView.pictureImage.getController()).build();
                    headerView.pictureImage.setController(controller);
                }

                headerView.pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is read at tap time, so the preview opens on whichever
                        // picture is flagged then.
                        int position = 0;
                        for (int i = 0; i < images.size(); i++) {
                            MultiPictureBean bean = images.get(i);
                            if (bean.isSelected()) {
                                position = i;
                                break;
                            }
                        }
                        imagePreviewDialog.showPhotos(position, images);
                        imagePreviewDialog.show();
                    }
                });
                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    headerView.contentLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Types 3 and 6 show the attachment only with a non-empty image URL; type 4 shows
                // it in every case.
                if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                    headerView.attachmentLayout.setVisibility(View.VISIBLE);
                    headerView.attachmentImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getImageUrl())));
                }

                break;
            case 4:
                headerView.attachmentLayout.setVisibility(View.VISIBLE);
                headerView.attachmentImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dynamic.getImageUrl())));
                headerView.attachmentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 5:
                if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                    headerView.attachmentLayout.setVisibility(View.VISIBLE);
                    headerView.attachmentImage.setImageURI(Uri.parse(CommonUtils
                            .normalizeProtocol(dynamic.getImageUrl())));
                    headerView.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The related id is parsed with Long.valueOf, so it must be numeric;
                            // it is stored in Prefs before the detail screen starts.
                            Prefs.putLong(StringDecoder.decode(""),
                                Long.valueOf(dynamic.getRelatedId()).longValue());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), DetailTestActivitiy.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    // The attachment tag appears only when the dynamic also has a media URL.
                    if (dynamic.getMediaUrl() != null && !dynamic.getMediaUrl().equals("")) {
                        headerView.attachmentTag.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 6:
                if (dynamic.getImageUrl() != null && !dynamic.getImageUrl().equals("")) {
                    headerView.attachmentLayout.setVisibility(View.VISIBLE);
                    headerView.attachmentImage.setImageURI(Uri.parse(CommonUtils
                            .normalizeProtocol(dynamic.getImageUrl())));
                    headerView.attachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds the loaded dynamic to the header, the comment list and the bottom bar.
     */
    void refreshView() {

        // Runs only after a successful detail load. It rebinds the header from the full record and
        // creates a fresh adapter each time, giving it the handler so list items can post reply
        // (511) and delete (512) messages.
        bindDynamicData();

        headerView.setCommentCount(dynamic.getCommentCount());
        headerView.setLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
        commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getId());
        listView.setAdapter(commentAdapter);
        if (dynamic.isLiked()) {
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        // A greet state of 0 gives the greeted look; any other value, null included, keeps the
        // greet icon.
        if (dynamic.getUser().getGreetState() != null && dynamic.getUser().getGreetState().intValue() == 0) {
            hideSayHello();
        } else {
            sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
        }
    }

    void refreshComments() {
        // Hands the grown comment list to the existing adapter after a page is appended.
        commentAdapter.setData(dynamic.getComments());
    }

    public void hideInput() {
        // toggleSoftInput flips the keyboard rather than closing it, so this relies on inputShown
        // being true only while the keyboard is really open.
        if (inputShown) {
            Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm =
                    (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputShown = false;
        }
    }

    /**
     * Marks the author as greeted and updates the say-hello button.
     */
    protected void refreshGreetState() {
        if (dynamic == null || dynamic.getUser() == null)
            return;
        // 0 is the value the rest of this class treats as already greeted, so the following check
        // switches the button to its greeted look.
        dynamic.getUser().setGreetState(0);

        if (dynamic.getUser().getGreetState() != null && dynamic.getUser().getGreetState().intValue() == 0) {
            hideSayHello();
        } else {
            sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
        }
    }

    /**
     * Target of a reply, set by message 511 or showTargetComment and read by the send button for
     * the reply user's id and nickname.
     */
    DynamicComment replyComment;
    /**
     * Adapter position and offset of the comment being replied to, taken from arg1 and arg2 of
     * message 511 and used by scrollToReply.
     */
    private int replyPosition;
    private int replyOffset;
    /**
     * Index of the first real comment in dynamic.getComments(); it is above 0 only for a
     * long-content dynamic with sections. New comments are inserted there, and cacheDynamic copies
     * from there.
     */
    private int commentOffset;

    // opens or closes the bottom bar depending on how far the header was scrolled
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Opens the bar once the header has scrolled more than half its height out of view;
            // with an 800 px header, a top of -450 opens it. It closes the bar otherwise, but
            // never while the keyboard is open.
            if (Math.abs(scrollTopOffset) > headerView.view.getMeasuredHeight() / 2) {
                if (!buttomScrollView.isOpened()) {
                    buttomScrollView.open();
                }
            } else if (buttomScrollView.isOpened() && !inputShown) {
                buttomScrollView.close();
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the fragment, normally the main thread, so
     * every case here may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 601: // popup action on another user's dynamic
                    // Keeps the dynamic carried by the popup message before sending request 114
                    // for it.
                    dynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestBuilder.buildLongCheckRequest(dynamic.getId()).execute(getSelf(), 114);
                    break;
                case 602: // popup action on the own dynamic: confirm first
                    ChoiceDialog choiceDialog = new ChoiceDialog(getActivity(), R.style.Dialog);
                    choiceDialog.setMessage(StringDecoder.decode(""));
                    // The confirmation text depends on whether the dynamic has a related id and,
                    // if so, on whether its type is 0 or 1.
                    if (dynamic.getRelatedId() != null && dynamic.getRelatedId().length() > 0) {
                        if (dynamic.getType().intValue() == 0) {
                            choiceDialog.setMessage(StringDecoder.decode(""));
                        } else if (dynamic.getType().intValue() == 1) {
                            choiceDialog.setMessage(StringDecoder.decode(""));
                        }
                    }
                    choiceDialog.firstButton.setText(StringDecoder.decode(""));
                    choiceDialog.secondButton.setText(StringDecoder.decode(""));

                    choiceDialog.setConfirmListener(new ChoiceDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            choiceDialog.dismiss();
                            showLoadingDialog(null);
                            // Sent only after confirmation; its reply, case 115, closes the screen
                            // on success.
                            RequestBuilder.buildLongIntQueryRequest(dynamic.getId(), 1).execute(getSelf(), 115);
                        }
                    });

                    choiceDialog.firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choiceDialog.dismiss();
                        }
                    });

                    choiceDialog.show();
                    break;

                case 510: // start a new comment
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringDecoder.decode(""));
                    commentEdit.setTag(StringDecoder.decode(""));
                    showInput();
                    // A new comment has no list position to scroll to, so only the bar is opened,
                    // 500 ms later, once the keyboard has had time to appear.
                    replyPosition = 0;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!buttomScrollView.isOpened()) {
                                buttomScrollView.open();
                            }
                        }
                    }, 500);
                    break;
                case 511: // reply to a comment
                    replyComment = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringDecoder.decode(""));
                    commentEdit.setHint(StringDecoder.decode("") + replyComment.getNickname()
                            + StringDecoder.decode(""));
                    // The replied user's id overrides the marker just set, which routes the next
                    // send to request 112.
                    commentEdit.setTag(replyComment.getUserId());
                    showInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    // Runs before the delayed bar opening; scrollToReply waits 400 ms for the
                    // keyboard to shrink the list.
                    scrollToReply();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!buttomScrollView.isOpened()) {
                                buttomScrollView.open();
                            }
                        }
                    }, 500);
                    break;
                case 512: // confirm deleting a comment
                    // The comment is kept in a field because the dialog's click listener reads it
                    // when the first button is pressed.
                    deleteComment = (DynamicComment) msg.obj;
                    if (deleteDialog == null) {
                        deleteDialog =
                                new ListDialog(getActivity(),
                                        R.style.Dialog);
                    }
                    // A second delete message while the dialog is open is ignored, apart from
                    // replacing deleteComment.
                    if (!deleteDialog.isShowing()) {
                        deleteDialog.setMessage(StringDecoder.decode(""));
                        deleteDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
                            @Override
                            public void onFirstClick() {
                                // Request 333 has no case in onResponse. The comment is removed
                                // locally by equality, and the count lowered, without waiting for
                                // the reply.
                                RequestBuilder.buildLongQueryRequest(deleteComment.getId()).execute(
                                    getSelf(), 333);

                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(deleteComment);
                                commentAdapter.notifyDataSetChanged();
                                headerView.setCommentCount(dynamic.getCommentCount());

                                cacheDynamic();
                            }
                        });
                        deleteDialog.show();
                    }
                    break;
                case 124: // header status text
                    String temp = String.valueOf(msg.obj);
                    headerView.statusText.setText(temp);
                    // The status text is hidden when it equals one particular value.
                    if (String.valueOf(msg.obj).equals(StringDecoder.decode(""))) {
                        headerView.statusText.setVisibility(View.GONE);
                    }
                    break;
                case 1: // greeting sent: update the chat conversation state
                    User user = dynamic.getUser();
                    // Ignored until a greeting has been parsed from reply 118.
                    if (user == null || greet == null) {
                        return;
                    }

                    greet.getGreetType();
                    Integer replyCount = greet.getReplyCount();

                    chatExtras = ChatMessageHelper.getConversationState("" + user.getId().longValue());

                    // Without stored state for this author, a new map is built and saved whole;
                    // with existing state, only the reply count, flag, gender and user type are
                    // passed on, and the null arguments leave the other fields to the helper.
                    if (chatExtras == null) {
                        chatExtras = new ConcurrentHashMap<>();
                        chatExtras.put(
                            StringDecoder.decode(""),
                            user.getGender() == null ? StringDecoder.decode("") :
                                "" + user.getGender().intValue());
                        chatExtras.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                        chatExtras
                            .put(
                                StringDecoder.decode(""),
                                replyCount == null ? StringDecoder.decode("") : "" + replyCount.intValue());
                        chatExtras.put(StringDecoder.decode(""), true);
                        chatExtras
                            .put(
                                StringDecoder.decode(""),
                                user.getUserType() == null ? StringDecoder.decode("") :
                                    "" + user.getUserType().intValue());
                        ChatMessageHelper.saveConversationMap(
                            "" + user.getId().longValue(), chatExtras);

                    } else {
                        ChatMessageHelper.saveConversationState(
                            "" + user.getId().longValue(),
                                null,
                                replyCount == null ? StringDecoder.decode("") :
                                        "" + replyCount.intValue(),
                                true,
                                user.getGender() == null ? StringDecoder.decode("") :
                                    "" + user.getGender().intValue(),
                                user.getUserType() == null ? StringDecoder.decode("") :
                                    "" + user.getUserType().intValue(),
                                null,
                                null, null);
                    }

                    ChatMessageHelper.initUnreadCount(
                        "" + user.getId().longValue(), 1);
                    // Fetches up to two of the latest messages with the author; when there is at
                    // most one, the private conversation is removed from the conversation list.
                    RongIM.getInstance().getLatestMessages(
                        Conversation.ConversationType.PRIVATE,
                        "" + user.getId().longValue(), 2,
                        new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                processMessages((List<io.rong.imlib.model.Message>) o);
                            }

                            @Override
                            public void onError(
                                RongIMClient.ErrorCode errorCode) {
                            }

                            public void processMessages(
                                List<io.rong.imlib.model.Message> messages) {
                                if (messages == null || messages.size() <= 1) {
                                    RongIM.getInstance().removeConversation(
                                        Conversation.ConversationType.PRIVATE,
                                        "" + user.getId().longValue(), null);
                                }
                            }
                        });

                    break;

                default:
                    break;
            }
        }
    };
    DynamicComment deleteComment;

    /**
     * Undoes the non-focusable state set in onCreateView, for both key and touch focus.
     */
    private void requestEditFocus() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.requestFocusFromTouch();
    }

    private void showInput() {
        Logger.log("", StringDecoder.decode(""));
        requestEditFocus();
        // The keyboard request waits 100 ms, after the field has taken focus, and inputShown turns
        // true only then; onPause clears this task if it comes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputShown = true;
            }
        }, 100);
    }

    /**
     * Scrolls the list so that the comment being replied to sits above the input.
     */
    private void scrollToReply() {
        // After 400 ms the list has its height with the keyboard shown; the item is placed so its
        // top sits at that height minus the offset. With a 1000 px list and an offset of 200, its
        // top lands at 800.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listViewHeight = listView.getMeasuredHeight();
                listView.setSelectionFromTop(replyPosition, listViewHeight - replyOffset);
            }
        }, 400);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTagText() {
        return tag;
    }

    public void setTagText(String tag) {
        this.tag = tag;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(StringDecoder.decode(""),
            StringDecoder.decode(""));
        // Moves focus off the comment field so that it does not keep the keyboard open when the
        // screen returns.
        rootView.requestFocus(); // drop edit focus

        // Drops every pending task and message on the fragment's handler: the delayed like
        // request, keyboard opening, scroll checks and bar openings.
        handler.removeCallbacksAndMessages(null);
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
            // For a video dynamic the play button is shown again so playback can be restarted.
            if (dynamic != null && dynamic.getType() != null
                    && dynamic.getType().intValue() == 0) {
                headerView.playButton.setVisibility(View.VISIBLE);
            }
        }
        hideInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The task is stopped only through its cancelled flag.
        if (headerView.mediaTask != null) {
            headerView.mediaTask.cancelled = true;
        }
    }

    protected String sanitizeText(String text) {
        // Newlines become spaces first, then every match of a pattern is replaced by a space;
        // "a\nb" becomes "a b".
        text = text.replace('\n', ' ');
        text = text.replaceAll(StringDecoder.decode(""), " ");
        return text;
    }

    private PopupWindow buildPopupMenu(final Long id) {
        View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null,
                        false);
        // Focusable, so the popup takes touches; the background drawable is what older platform
        // versions need before a tap outside dismisses it.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dynamic_pop_ll);
        TextView tv = (TextView) view.findViewById(R.id.dynamic_pop_tx);

        // The same author-id check picks both the label and, on click, whether 602 (own dynamic,
        // with confirmation) or 601 (another user's) is posted.
        if (id.longValue() == MyApplication.getCurrentUserId().longValue()) {
            tv.setText(StringDecoder.decode(""));
        } else {
            tv.setText(StringDecoder.decode(""));
        }

        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (id.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    handler.obtainMessage(602, dynamic).sendToTarget();
                } else {
                    handler.obtainMessage(601, dynamic).sendToTarget();
                }
            }
        });
        return window;
    }

    /**
     * Stores a copy of the like and comment state so that the list screen can update itself.
     */
    private void cacheDynamic() {
        // The cache map is created on first use and is keyed by dynamic id, so each save replaces
        // the previous summary for that dynamic.
        if (MyApplication.dynamicCache == null) {
            MyApplication.dynamicCache = new ConcurrentHashMap<>();
        }

        Dynamic d = new Dynamic();

        List<DynamicComment> list = new ArrayList<>();

        // Copies at most six comments starting at commentOffset, so section items are left out.
        // With an offset of 4 and 20 items, indices 4 to 9 are taken; with 7 items, only 4 to 6.
        int count = dynamic.getComments().size();
        if (count > commentOffset + 6) {
            count = commentOffset + 6;
        }
        for (int i = commentOffset; i < count; ++i) {
            list.add(dynamic.getComments().get(i));
        }

        d.setId(dynamic.getId());
        d.setLikeCount(dynamic.getLikeCount());
        d.setLikeUsers(dynamic.getLikeUsers());
        d.setLiked(dynamic.isLiked());
        d.setCommentCount(dynamic.getCommentCount());
        d.setComments(list);

        MyApplication.dynamicCache.put(dynamic.getId(), d);
    }

    @Override
    public void onNetworkError(int reqId) {
        super.onNetworkError(reqId);
        // Shown for a network error on any request id, not only the detail load.
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void hideSayHello() {
        // The greeted look: the icon is hidden and the text, its color and the button background
        // change.
        sayHelloImg.setVisibility(View.GONE);
        sayHelloText.setText(StringDecoder.decode(""));
        sayHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        sayHelloBtnLayout
            .setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
    }
}
