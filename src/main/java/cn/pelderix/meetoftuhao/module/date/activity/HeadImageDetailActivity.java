/*
 * Shows a user's avatar and photo album as a swipeable, zoomable full-screen pager, with buttons
 * to open the user's home page, send a greeting, or start a paid voice call. The avatar is the
 * first page; further photos arrive from a request with result code 111, and the page views are
 * rebuilt when they do. Each page first shows a thumbnail in a SimpleDraweeView, then a
 * postprocessor scales the full image and hands it through a main-thread Handler to a PhotoView,
 * which replaces the drawee. Network replies come back through onResponse keyed by result code
 * (110, 111, 118, 331), so each request and its handling branch must use the same code.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics2;
import frame.image.BitmapUtils;
import frame.listener.DebouncedClickListener;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 头像相册查看器界面
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /** 用户信息*/
    private User user;
    /** 用户图片列表*/
    private List<Pic> picList;

    /**
     * One inflated page view per entry of picList, at the same index. The adapter keeps a
     * reference to this same list, so createPageViews refilling it is what the adapter sees after
     * notifyDataSetChanged.
     */
    private List<View> viewList = new ArrayList<>();

    /** 当前显示图片页数*/
    private int currentPage;
    private HeadImageDetailActivity.PhotoPagerAdapter adapter;

    /**
     * Filled from the voice-call reply (result 331) and passed on to ChatSingleCallActivity.
     */
    private Agora agora;

    private HackyViewPager viewPager;
    private LinearLayout cancelLayout;
    private TextView topText;
    private Button homeButton;

    /**
     * Loading strip covering the pager while the album request runs; hidden once that request
     * succeeds or fails.
     */
    private RelativeLayout progressLayout;
    private View progressView;

    private LinearLayout voiceCallLayout;
    private ImageView voiceCallIcon;

    private LinearLayout sayHelloLayout;
    private ImageView sayHelloIcon;
    private TextView sayHelloText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        // Read before bindViews, because bindViews calls updateVoiceButtons, which reads the
        // user's relation and greet states.
        user = (User) getIntent().getSerializableExtra(StringDecoder.decode(""));

        //绑定控件
        bindViews();
        //初始化数据
        initData();
        //设置页面数据
        setupPager();
        //加载图片数据
        loadPhotos();
    }

    /**
     * Looks up every view and wires listeners; the voice-call row gets a DebouncedClickListener
     * wrapping this activity with a 1000 interval, so it still reaches onClick but through that
     * wrapper instead of directly.
     */
    private void bindViews(){
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topText = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);

        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);

        voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallIcon = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);

        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        viewPager.setOnPageChangeListener(this);
        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        //Anti Fast Click
        voiceCallLayout.setOnClickListener(new DebouncedClickListener(this,1000));

        // Run once here for the initial state and again after a greeting succeeds.
        updateVoiceButtons();
    }

    /**
     * 按钮的状态更新
     */
    private void updateVoiceButtons(){
        //更新通话按钮
        if (CallHelper.isCallFeatureEnabled() && MyApplication.hasPaidMembership()) {
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallIcon.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallIcon.setVisibility(View.GONE);
        }

        //更新聊天按钮
        if(user.getRelationState() > 0 || (user.getRelationState() == 0 && user.getGreetState() == 1)){
            sayHelloIcon.setVisibility(View.GONE);
            sayHelloText.setText(StringDecoder.decode(""));
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        }else{
            sayHelloIcon.setVisibility(View.VISIBLE);
            sayHelloText.setText(StringDecoder.decode(""));
            sayHelloLayout.setEnabled(true);
        }
    }

    /**
     * 初始化用户头像附加图片数据
     */
    private void initData(){

        // Built fresh on each call so the avatar is always the single first entry before the album
        // reply appends to it.
        picList = new ArrayList<>();

        Pic pic = new Pic();
        pic.setOriginalUrl(user.getAvatarOriginalUrl());
        pic.setThumbnailUrl(user.getAvatarUrl());

        picList.add(pic);

        // Must run before setupPager, since the adapter is built from viewList and would otherwise
        // start with no pages.
        createPageViews();

        updateCounter();
    }

    /**
     * 创建相册页view
     */
    private void createPageViews() {
        // Clears and re-inflates every page, including ones already shown, so each rebuild
        // produces one view per picList entry and the two lists stay aligned.
        viewList.clear();
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < picList.size(); i++) {
            // Inflated without a parent; the adapter adds and removes the view from the pager
            // container itself.
            View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            viewList.add(view);
        }
    }

    /**
     * 设置计数器
     */
    private void updateCounter(){
        // Shows the one-based page number, a separator and the total; with the avatar plus 4 album
        // photos on the second page this yields 2, the separator, then 5.
        topText.setText((currentPage + 1) + StringDecoder.decode("") + picList.size());
    }

    /**
     * 设置页面数据
     */
    private void setupPager() {
        // Keeps one page on each side of the current one attached, so neighbours are already
        // loading when the user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);

        adapter = new PhotoPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * 加载图片数据
     */
    private void loadPhotos(){
        // The album request uses result code 111, which both onResponse and onNetworkError handle
        // by stopping this animation and hiding the strip.
        RequestBuilder.buildLongIntPairRequest(user.getUserId(),0).execute(this, 111, StringDecoder.decode(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * 创建加载动画
     */
    private Animation createLoadingAnimation(){
        // The set is built with a shared interpolator, so the AccelerateInterpolator set below
        // applies to both child animations.
        AnimationSet anim = new AnimationSet(true);
        // Moves from the left edge to a full parent width to the right, with no vertical movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_PARENT,0f);
        translateAnimation.setRepeatCount(Animation.INFINITE);

        // Grows the width from 0 to full size while the height stays constant, so the strip widens
        // as it slides.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f,1f,1f,1f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        anim.addAnimation(translateAnimation);
        anim.addAnimation(scaleAnimation);
        anim.setInterpolator(new AccelerateInterpolator());
        // Each pass of the combined slide and stretch lasts 2000 ms.
        anim.setDuration(2000);

        return anim;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.photo_detail_cancel:
                finish();
                break;
            // Opens the profile first and then closes this viewer, so back returns past it.
            case R.id.photo_detail_home:
                //进入用户主页
                openProfile(user.getUserId());
                finish();
                break;
            case R.id.photo_detail_voice_call_ll:
                // With the call service available, the dialog mode depends on balance: a balance
                // at least equal to the call price shows mode 1 (confirm places the call);
                // anything lower logs a low-balance event and shows mode 2 (confirm opens
                // recharge). For example a price of 10 with a balance of 10 still takes mode 1.
                if (CallHelper.isCallServiceAvailable()) {
                    if(MyApplication.currentUser.getVoiceBalance() >= MyApplication.userConfig.getVoiceCallPrice()){
                        showPayDialog(1, 1);
                    }else{
                        Analytics2.onVoiceCallBalanceLow();
                        showPayDialog(2, 1);
                    }
                } else {
                    HeadImageDetailActivity.this.showToast2(StringDecoder.decode(""));
                }
                break;
            case R.id.photo_detail_sayhello_ll:
                // The loading dialog is dismissed in the 118 branch of onResponse, whether the
                // greeting succeeds or fails.
                showLoadingDialog(null);
                //发送问候
                RequestBuilder.buildStringPairTypedRequest("" + user.getUserId().longValue(),user.getMatchType() == null ? StringDecoder.decode("") : user.getMatchType() + "",1)
                        .execute(getSelf(), 118, StringDecoder.decode(""));
                break;
        }
    }

    /**
     * 支付对话框的展示
     * @param choice
     * @param callType
     */
    private void showPayDialog(final int choice,final int callType){
        // The choice both selects the dialog content and, in onConfirm, decides whether confirming
        // requests a call or opens the recharge screen; any other choice value only dismisses.
        final PayDialog dialog = new PayDialog(getSelf(), choice);
        dialog.setOnChoiceListener(new PayDialog.OnChoiceListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (choice) {
                    case 1:
                        // Passes 0 as the try flag; the call itself is only placed once the 331
                        // reply arrives.
                        requestVoiceCall(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        // Opens recharge with an int extra of 1; this screen is not told of the
                        // result.
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     *
     * @param callType  通话类型
     * @param tryOperate
     */
    private void requestVoiceCall(int callType, int tryOperate) {
        // Sends the call request only when the call feature is enabled, the signaling API exists
        // and reports online as 1. In any other case nothing happens and no message is shown,
        // while the pay dialog has already been dismissed.
        if (CallHelper.isCallFeatureEnabled()) {
            if (null != SignalingService.signalingApi) {
                if (1 == SignalingService.signalingApi.isOnline()) {
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestBuilder.buildLongIntIntRequest(user.getUserId().longValue(), callType, tryOperate)
                            .execute(getSelf(),331, StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Without a logged-in user it defers to ActivityJumper with this activity's class and a true
     * flag. Otherwise it opens the own-profile screen when the id matches the current user, or
     * stores the id in preferences and opens the other-user screen. The slide transition is
     * applied in every branch.
     */
    private void openProfile(long userId){
        if(null != MyApplication.currentUser){
            if(userId ==  MyApplication.getCurrentUserId()){
                startActivity2(MeHomeActivity.class);
            }else{
                // Written before the activity starts, so the id is in preferences by the time
                // OthersHomeActivity is launched.
                Prefs.putLong(StringDecoder.decode(""),userId);
                startActivity2(OthersHomeActivity.class);
            }
        }else{
            ActivityJumper.startActivityIfLoggedInWithFlag(this, HeadImageDetailActivity.class, StringDecoder.decode(""), true);
        }

        //设置动画
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    @Override
    public void onNetworkError(int result) {
        super.onNetworkError(result);
        switch (result) {
            // Only the album request needs cleanup here; the pager keeps the avatar page, and
            // other codes are left to the base class.
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int result) {
        super.onResponse(response, result);
        JSONObject json = response.getJson();

        switch (result) {
            case 110:
                // A status of 0 marks success in every branch below. Here the reply only yields a
                // call id, which is logged.
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    int callId = JsonParser.parseAgoraWithId(response.getJson()).getCallId();
                    Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + callId);
                }
                break;
            case 111://加载图片
                // The loading strip is cleared before the status check, so it disappears even when
                // the server reports an error.
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    List<Pic> _picList = JsonParser.parsePicList(json);
                    // An empty list leaves the single avatar page as it is. Otherwise the pages
                    // are rebuilt for the combined list and the adapter is notified, which updates
                    // getCount, and the counter total follows.
                    if (!_picList.isEmpty()) {
                        picList.addAll(_picList);
                        createPageViews();
                        adapter.notifyDataSetChanged();
                        updateCounter();
                    }
                }
                break;
            case 118:
                dismissLoadingDialog();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));
                    // Marking the greeting as sent and rerunning updateVoiceButtons disables the
                    // greet row, so the same user cannot be greeted twice from this screen.
                    user.setGreetState(1);
                    updateVoiceButtons();
                    // The greeting is also delivered as a private IM text message built from the
                    // reply.
                    sendGreetMessage(JsonParser.parseGreet(response.getJson()));
                    Analytics2.onGreetSent();
                } else {
                    showToast2(json.optString(StringDecoder.decode("")));
                }
                break;
            case 331:
                dismissLoadingDialog();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // A second field equal to 1 means the call may proceed; any other value logs a
                    // failure and shows a message.
                    if (json.optInt(StringDecoder.decode("")) == 1) {
                        Analytics2.onVoiceCallStarted();
                        agora = JsonParser.parseAgora(response.getJson());
                        // When caller and callee ids match, only a message is shown; the break
                        // leaves the switch, so the location update below is skipped too.
                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
                            showToast2(StringDecoder.decode(""));
                            break;
                        }
                        user.setCallState(1);
                        // Starts the call screen with the user, the call data, a false flag and
                        // request code 1002.
                        startActivityWithFourExtras(ChatSingleCallActivity.class,
                                StringDecoder.decode(""), user,
                                StringDecoder.decode(""), agora,
                                StringDecoder.decode(""), false,
                                StringDecoder.decode(""), 1002);
                    } else {
                        Analytics2.onVoiceCallFailed();
                        showToast2(StringDecoder.decode(""));
                    }
                    // The location is saved only when the field is present and not JSON null.
                    if (!json.isNull(StringDecoder.decode(""))) {
                        MyApplication.saveLocation(null, json.optDouble(StringDecoder.decode("")));
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                    // On a failed call request a follow-up request with the current time is sent
                    // under code 110, whose reply is only logged.
                    RequestBuilder
                            .buildConditionalRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .execute(getSelf(),110, StringDecoder.decode(""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a text message from the greeting's content and extra and sends it as a private
     * message to this user, but only when the IM connection is CONNECTED; otherwise only a toast
     * is shown. The send callback updates local conversation bookkeeping; send errors are ignored.
     */
    protected void sendGreetMessage(Greet greet) {
        final Integer greetType = greet.getGreetType();
        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), textMessage, null, null,
                    new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer messageId) {
                            // Sets a preference flag to true once a greeting has been delivered.
                            Prefs.putBoolean(StringDecoder.decode(""),true);
                            // If no local state exists for this conversation, a new map is saved
                            // with friend type, greet type, a true flag and match type; otherwise
                            // the existing state is updated and the nulls passed leave the
                            // remaining fields as the helper handles them.
                            if (null == ChatMessageHelper.getConversationState("" + user.getUserId().longValue())) {
                                // 本地还没有该会话的信息时新建一份
                                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                                map.put(StringDecoder.decode(""),
                                        user.getFriendType() == null ? StringDecoder.decode("") : user.getFriendType()+ "");
                                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                map.put(StringDecoder.decode(""), null == greetType?StringDecoder.decode(""):greetType+"");
                                map.put(StringDecoder.decode(""), true);
                                map.put(StringDecoder.decode(""), user.getMatchType() == null ? StringDecoder.decode("") : user.getMatchType()+ "");
                                ChatMessageHelper.saveConversationMap("" + user.getUserId().longValue(), map);
                            } else {
                                ChatMessageHelper.saveConversationState("" + user.getUserId().longValue(),
                                        null,
                                        null==greetType?StringDecoder.decode(""):greetType+"",
                                        true,
                                        user.getFriendType() == null ? StringDecoder.decode("") : user.getFriendType() + "",
                                        user.getMatchType() == null ? StringDecoder.decode("") : user.getMatchType()+ "", null, null, null);
                            }
                            // Sets the unread count for this conversation to 1.
                            ChatMessageHelper.initUnreadCount("" + user.getUserId().longValue(), 1);
                            // Fetches at most the two latest messages to tell whether the greeting
                            // is the only one in the conversation.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    List<Message> messages = (List<Message>) o;
                                    // With no messages or only the greeting itself, the
                                    // conversation is removed on the UI thread; two or more
                                    // messages mean an earlier exchange exists and it stays.
                                    if (null == messages || messages.size() <= 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                        @Override
                        public void onError(Integer messageId, RongIMClient.ErrorCode e) {

                        }
                    }, null);
        } else {
            showToast2(StringDecoder.decode(""));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Redraws the pager on each scroll step so the page margin and neighbouring pages render
        // while swiping.
        if(null != viewPager){
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the stored page in step with the pager and refreshes the counter.
        currentPage = position;

        updateCounter();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Imageview适配器
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Holds the activity's viewList itself; the constructor substitutes an empty list only
         * when null is passed.
         */
        private List<View> views;

        public PhotoPagerAdapter(List<View> views) {
            if(null == views){
                views = new ArrayList<>();
            }
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the view object stays in viewList and is added again when
            // the page is next instantiated.
            container.removeView((View) object);
        }

        /**
         * Takes the prebuilt view for the position from viewList, shows the drawee, and starts a
         * two-stage load for it. The thumbnail is used as the low-resolution request and the
         * original, decoded at half screen size, as the main request. The main request's
         * postprocessor later sends a scaled bitmap to the handler, which moves it into the
         * PhotoView.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            System.out.println(StringDecoder.decode("") + position);

            View view = viewList.get(position);
            //加载动画控件
            final ImageView loadingImg = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);

            final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);

            final SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

            // Made visible again because the handler hides it once a full bitmap lands in the
            // PhotoView, and the same view is reused if the page is recreated.
            draweeView.setVisibility(View.VISIBLE);

            //低分辨率图片uri
            Uri uri = Uri.parse(CommonUtils.normalizeProtocol(picList.get(position).getThumbnailUrl()));
            //大图uri
            Uri uriFormBigAndTheGraph = Uri.parse(CommonUtils.normalizeProtocol(picList.get(position).getOriginalUrl()));

            //图片图像解析器
            ImageRequest bitmapTextUri = ImageRequestBuilder.newBuilderWithSource(uriFormBigAndTheGraph)
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                    .setPostprocessor(new BitmapRequestListener(photoView,draweeView,loadingImg))
                    .build();
            //监听图片处理
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ImageLoadListener(loadingImg,draweeView,uri,photoView))
                    .setLowResImageRequest(ImageRequest.fromUri(uri))
                    .setImageRequest(bitmapTextUri)
                    .setOldController(draweeView.getController())
                    .build());
            container.addView(view);
            return view;
        }

        /**
         * Bitmap来源处理器
         */
        class BitmapRequestListener extends BasePostprocessor {

            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingImg;

            public BitmapRequestListener(PhotoView photoView,SimpleDraweeView draweeView,ImageView loadingImg){
                this.photoView = photoView;
                this.draweeView = draweeView;
                this.loadingImg = loadingImg;
            }

            @Override
            public String getName() {
                return StringDecoder.decode("");
            }
            @Override
            public void process(Bitmap mBitmap) {


                int reqWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
                int reqHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;

                //如果图片的像素大于最大限制，则按比例缩小像素进行处理
                if(mBitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                        || mBitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize){
                    //如果是宽度较大，那么就按照宽度进行缩放
                    if(mBitmap.getWidth() > mBitmap.getHeight()){
                        reqWidth = MyApplication.deviceInfo.maxBitmapSize;
                    }else{//否则按照高度进行压缩
                        reqHeight = MyApplication.deviceInfo.maxBitmapSize;
                    }
                }
                Bitmap bitmap = BitmapUtils.scaleBitmap(mBitmap,reqWidth,reqHeight);


                //通过handler发送异步消息到主线程显示
                ConcurrentHashMap<String,Object> objMap = new ConcurrentHashMap<>();
                objMap.put(StringDecoder.decode(""), photoView);
                objMap.put(StringDecoder.decode(""), bitmap);
                objMap.put(StringDecoder.decode(""), draweeView);
                objMap.put(StringDecoder.decode(""), loadingImg);
                // Message code 100 matches the only case the handler acts on; the map carries the
                // target views and the scaled bitmap together.
                handler.obtainMessage(100, objMap).sendToTarget();
            }
        }

        /**
         * 图片加载处理
         */
        class ImageLoadListener extends BaseControllerListener<ImageInfo> {

            private ImageView loadingImg;
            private SimpleDraweeView draweeView;
            private Uri uri;
            private AnimationDrawable animationDrawable;
            private PhotoView photoView;

            /**
             * Assumes the loading image's drawable is an AnimationDrawable, since the cast would
             * fail otherwise; the frames run only while that image is visible.
             */
            public ImageLoadListener(ImageView loadingImg,SimpleDraweeView draweeView,Uri uri,PhotoView photoView){
                this.loadingImg = loadingImg;
                this.draweeView = draweeView;
                this.uri = uri;
                this.photoView = photoView;
                animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
                if(loadingImg.getVisibility() == View.VISIBLE){
                    animationDrawable.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // The spinner is stopped once the final image is set, even though the PhotoView
                // swap happens separately through the handler.
                animationDrawable.stop();
                loadingImg.setVisibility(View.GONE);
            }

            /**
             * 加载失败
             * @param id
             * @param throwable
             */
            @Override
            public void onFailure(String id, Throwable throwable) {
                animationDrawable.stop();
                loadingImg.setVisibility(View.GONE);
                //使用较小的图片再做一次请求
                ImageRequest bitmapTextUri = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new BitmapRequestListener(photoView,draweeView,loadingImg))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(bitmapTextUri)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
            }
        }

        /**
         * Created with the no-argument constructor, so it is bound to the thread that builds the
         * adapter, the activity's main thread in onCreate.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 100://加载可用图片
                        @SuppressWarnings("unchecked")
                        ConcurrentHashMap<String,Object> objMap = (ConcurrentHashMap<String, Object>) msg.obj;
                        if(null != objMap) {
                            PhotoView pv = (PhotoView) objMap.get(StringDecoder.decode(""));
                            Bitmap bitmap = (Bitmap) objMap.get(StringDecoder.decode(""));
                            // Only when both the PhotoView and bitmap are present is the bitmap
                            // shown and the drawee cleared and hidden, leaving the PhotoView for
                            // zooming; the spinner below is stopped either way.
                            if(null != pv
                                    && null != bitmap){
                                pv.setImageBitmap(bitmap);
                                SimpleDraweeView sdv = (SimpleDraweeView) objMap.get(StringDecoder.decode(""));
                                if(null != sdv){
                                    sdv.setImageBitmap(null);
                                    sdv.setVisibility(View.GONE);
                                }
                            }
                            ImageView loadingImg = (ImageView) objMap.get(StringDecoder.decode(""));
                            if(null != loadingImg){
                                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
                                animationDrawable.stop();
                                loadingImg.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
