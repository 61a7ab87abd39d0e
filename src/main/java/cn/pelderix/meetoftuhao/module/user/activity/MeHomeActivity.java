/*
 * Shows the signed-in user's own profile page. It first draws from the user object cached in
 * MyApplication, then requests the full profile with request code 111 and redraws from the parsed
 * PersonalHome. All drawing goes through checkDailyReset, which reads only the personalHome field,
 * so every path that changes that field ends by calling it: the network reply, onRestart, and the
 * results from the photo-wall and gift screens. findViews must run before any redraw, since every
 * view field is null until then. Clicks open editor, detail and list screens, several of them
 * after writing the current user id into Prefs under a decoded key.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.util.Logger;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Activity for the own-profile page; it handles clicks on its own views and receives network
 * replies in onResponse, dispatched by request code.
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener
{


    /**
     * Reused by each explicit launch in onClick and holds only the most recent Intent.
     */
    private Intent intent;
    /**
     * Assigned in onCreate only on the logged-in path, so it stays null when the activity finishes
     * early.
     */
    public Handler handler;
    private LinearLayout backLayout;//返回
    private TextView fansNumber;//粉丝
    private LinearLayout fansLayout;//粉丝
    private TextView followsNumber;//关注
    private LinearLayout followsLayout;//关注
    private TextView nickname;//昵称
    private ImageView vipImage;//vip图片
    private TextView womanAge;//年龄女
    private LinearLayout womanLayout;//年龄女布局
    private TextView manAge;//年龄男
    private LinearLayout manLayout;//年龄男布局
    private TextView temperament;//气质
    private RelativeLayout temperamentLayout;//气质
    private TextView constellation;//星座
    private ImageView editImage;//编辑
    private TextView signature;//签名
    private SimpleDraweeView headImage;//头像图片
    private TextView headAuditText;    //标注
    private ImageView picImage1;//图片1
    private ImageView picPlayImage1;//图片1
    private ImageView picImage2;//图片2
    private ImageView picPlayImage2;//图片2
    private ImageView picImage3;//图片3
    private ImageView picPlayImage3;//图片3
    private LinearLayout pictureWallLayout;//照片墙
    private RelativeLayout pictureWallPlaceholderLayout;//照片墙底层占位
    private TextView dataAuditText;    //信息审核
    private TextView userIdText;//ID
    private RelativeLayout userIdLayout;//ID
    private TextView maritalStatusText;//婚姻状况
    private RelativeLayout maritalStatusLayout;//婚姻状况
    private TextView heightWeightText;//身高体重
    private RelativeLayout heightWeightLayout;//身高体重
    private TextView occupationText;//职业
    private RelativeLayout occupationLayout;//职业
    private TextView hometownText;//家乡
    private RelativeLayout hometownLayout;//家乡
    private TextView interestText;//爱好
    private RelativeLayout interestLayout;//爱好
    private TextView oftenText;//经常去
    private RelativeLayout oftenLayout;//经常去
    private TextView dateCountText;    //约会数量
    private TextView dateThemeText;//约会主题
    private TextView payTypeText;    //约会付费类型
    private TextView dateTimeText;    //约会时间
    private TextView addressText;    //约会地址
    private TextView dateTypeText;    //约会类型
    private LinearLayout datePlaceholderLayout;//约会占位
    private RelativeLayout dateLayout;//约会
    private ImageView wantGoImage;//想去
    private TextView wantThemText;//想去
    private TextView wantAddressText;//想去
    private LinearLayout wantGoLayout;//TA想去
    private ImageView situationImage;//TA的动态
    private TextView situationContentText;//TA的动态
    private TextView situationTimeText;//TA的动态
    private LinearLayout dynamicLayout;//TA的动态
    private TextView giftCountText;//礼物数量
    private ImageView giftImage1;//礼物
    private ImageView giftImage2;//礼物
    private ImageView giftImage3;//礼物
    private LinearLayout giftPlaceholderLayout;//礼物占位
    private RelativeLayout giftLayout;//礼物
    private TextView detailText;//详细信息
    private LinearLayout detailLayout;//详细信息

    /**
     * Converts dp to whole pixels by scaling with the display density and adding 0.5 before the
     * int cast, which rounds to nearest for positive input; e.g. at density 2.75, 94 dp gives
     * 258.5 + 0.5 = 259.
     */
    public int dpToPx(Context context, float f) {
        float val=context.getResources().getDisplayMetrics().density;
        return (int)(val * f + 0.5F);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_me_home);
        //清空缓存
        MyApplication.cachedUser = null;
        MyApplication.goodsList = new Vector<>();
        //自己页用缓存的
        if (MyApplication.currentUser == null) {
            // With no signed-in user, hands off to ActivityJumper with this class as the target
            // and closes this instance; no views are bound and no request is sent on this path.
            ActivityJumper.startActivityIfLoggedIn(this.getSelf(), MeHomeActivity.class);
            finish();
        } else {
            handler = new MessageHandler();
            // The cached user goes into the initial PersonalHome so the page can be drawn before
            // the server replies; only the user part is filled in at this point.
            personalHome.setUser(MyApplication.currentUser);
            // findViews and the listeners must come before checkDailyReset, which writes to every
            // view field and would fail on unbound views.
            findViews();
            bindClickListeners();
            checkDailyReset();
            // The id is turned into text by concatenation with an empty literal, because setText
            // with a bare number would be read as a resource id.
            userIdText.setText(MyApplication.getCurrentUserId() + "");
            showLoadingDialog(null);
            // Sends the profile request tagged with code 111; the reply arrives in onResponse,
            // which closes the loading dialog opened on the line above.
            RequestBuilder.buildLongOnlyRequest(MyApplication.getCurrentUserId()).send(this.getSelf(), 111, StringDecoder.decode("") + MyApplication.getCurrentUserId());
        }
    }

    /**
     * Binds every view field from yh_user_me_home and sizes the picture wall; it runs once, from
     * onCreate.
     */
    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
        fansNumber = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
        fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
        followsNumber = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
        followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
        nickname = (TextView) findViewById(R.id.user_me_home_nickname_tx);
        vipImage = (ImageView) findViewById(R.id.user_me_home_vip_img);
        womanAge = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
        womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
        manAge = (TextView) findViewById(R.id.user_me_home_man_age_tx);
        manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
        temperament = (TextView) findViewById(R.id.user_me_home_temperament_tx);
        temperamentLayout = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
        constellation = (TextView) findViewById(R.id.user_me_home_constellation_tx);
        editImage = (ImageView) findViewById(R.id.user_me_home_edit_img);
        signature = (TextView) findViewById(R.id.user_me_home_signature_tx);
        headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
        headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);

        picImage1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
        picPlayImage1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
        picImage2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
        picPlayImage2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
        picImage3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
        picPlayImage3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
        pictureWallPlaceholderLayout = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);

        dataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
        userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
        userIdLayout = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
        maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
        maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
        heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
        heightWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
        occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
        occupationLayout = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
        hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
        hometownLayout = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
        interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
        interestLayout = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
        oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
        oftenLayout = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);

        dateCountText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
        dateThemeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
        payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
        dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
        addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
        datePlaceholderLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
        dateLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

        wantGoImage = (ImageView) findViewById(R.id.user_me_home_want_go_img);
        wantThemText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
        wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
        wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);

        situationImage = (ImageView) findViewById(R.id.user_me_home_situation_img);
        situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
        situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
        dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

        giftCountText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
        giftImage1 = (ImageView) findViewById(R.id.user_me_home_gift1_img);
        giftImage2 = (ImageView) findViewById(R.id.user_me_home_gift2_img);
        giftImage3 = (ImageView) findViewById(R.id.user_me_home_gift3_img);
        giftPlaceholderLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
        giftLayout = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);

        detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
        detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);

        //处理照片墙的宽高 预设三个照片
        int pixel = dpToPx(this, 94);
        // Three equal tiles share the screen width minus 94 dp. E.g. a 1080-px-wide screen at
        // density 3: 94 dp is 282 px, so the wall height is (1080 - 282) / 3 = 266 px.
        int dp = (getWindowManager().getDefaultDisplay().getWidth() - pixel) / 3;
        // The wall and its placeholder get the same height, so switching between them in
        // checkDailyReset does not change the page height.
        pictureWallLayout.getLayoutParams().height = dp;
        pictureWallPlaceholderLayout.getLayoutParams().height = dp;

        //如果是默认版本，不显示qt
        giftLayout.setVisibility(MyApplication.isConfigDefault()?View.GONE:View.VISIBLE);
    }

    /**
     * Nine views take clicks here; fans, follows and the user id row get no listener from this
     * class.
     */
    private void bindClickListeners() {
        headImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        editImage.setOnClickListener(this);
        pictureWallLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        wantGoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id without a case falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.user_me_home_back_ly:
                finish();
                break;
            case R.id.user_me_home_edit_img:
                startActivity2(PersonalDetailsEditorActivity.class);
                break;
            case R.id.user_me_home_personal_detail_head_iv:
                //点击头像
                MobclickAgent.onEvent(this.getSelf(), StringDecoder.decode(""));
                // Opens ImageDetailActivity with the large and normal avatar URLs, each run
                // through CommonUtils.normalizeProtocol before being parsed into a Uri.
                intent = new Intent(this.getSelf(), ImageDetailActivity.class);
                intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.normalizeProtocol(personalHome.getUser().getAvatarLargeUrl())));
                intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.normalizeProtocol(personalHome.getUser().getAvatarUrl())));
                // The third extra carries a decoded label only while the head audit status is 1;
                // any other status passes null.
                intent.putExtra(StringDecoder.decode(""), personalHome.getHeadAuditStatus() == 1 ? StringDecoder.decode("") : null);
                startActivity(intent);
                break;
            case R.id.personal_me_home_picture_wall_ll:
                // Stores the current user id in Prefs before opening the photo and video screen;
                // request code 1 routes its result to the picture-wall branch of onActivityResult.
                Prefs.putLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
                break;
            case R.id.user_me_home_date_rl:
                // personalHome is null after a reply that failed to parse, and then tapping the
                // date row does nothing.
                if (personalHome != null) {
                    // A null or non-positive date count opens the create screen; a positive count,
                    // e.g. 2, stores the user id in Prefs and opens the published-date screen.
                    if (personalHome.getDateCount() == null || personalHome.getDateCount() <= 0) {
                        startActivity2(CreateDateActivity.class);
                    } else {
                        Prefs.putLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                        startActivity2(PublishDateActivity.class);
                    }
                }
                break;
            case R.id.user_me_home_want_go_ly:
                startActivity2(WantGoActivity.class);
                break;
            case R.id.user_me_home_dynamic_ly:
                // Reads the id from currentUser.getUserId(), where the other branches call
                // MyApplication.getCurrentUserId().
                Prefs.putLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId());
                startActivity2(DynamicMyselfActivity.class);
                break;
            case R.id.yh_personal_me_home_gift_rl:
                //礼物
                if(!MyApplication.isConfigDefault())
                {
                    // Request code 2 sends the gift screen's result back to onActivityResult,
                    // which updates the gift images and count.
                    Prefs.putLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                    intent = new Intent(MeHomeActivity.this, GiftActivity.class);
                    startActivityForResult(intent, 2);
                }
                else
                {
                    showToast2(StringDecoder.decode(""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * On coming back, re-reads MyApplication.currentUser into personalHome and redraws without a
     * new request, so changes made to currentUser meanwhile appear at once; other sections keep
     * the last fetched data.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Guarded because personalHome can be null after an unparseable reply; checkDailyReset
        // skips drawing in that case too.
        if (personalHome != null) {
            personalHome.setUser(MyApplication.currentUser);
        }
        checkDailyReset();
    }

    /**
     * Handles network replies; only request code 111 is acted on, and any other code is ignored.
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch(requestCode)
        {
            case 111:
                // The dialog is closed before the status check so that it goes away on both the
                // success and the failure branch.
                dismissLoadingDialog();
                // The status is read with optInt, which returns 0 both for an explicit 0 and for a
                // missing key, so either case takes the success branch.
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    JSONObject responseJson = response.getJson();
                    // 解析json数据包,完成页面数据填充
                    personalHome = JsonParser.parsePersonalHome(responseJson);
                    if (personalHome != null && personalHome.getUser() != null) {
                        //赋值
                        personalHome.getUser().setAccount(MyApplication.currentUser.getAccount());
                        personalHome.getUser().setPassword(MyApplication.currentUser.getPassword());
                        personalHome.getUser().setToken(MyApplication.currentUser.getToken());
                        personalHome.getUser().setLoginType(MyApplication.currentUser.getLoginType());
                        personalHome.getUser().setLoginState(MyApplication.currentUser.getLoginState());
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.currentUser.getLoginState());
                        MyApplication.currentUser = personalHome.getUser();
                        // Saved after the swap so the stored user matches the new currentUser.
                        MyApplication.saveUserData();
                        // The audit flags come from a nested object; when it is absent they keep
                        // whatever parsePersonalHome set.
                        JSONObject personalHomeJson = responseJson.optJSONObject(StringDecoder.decode(""));
                        if (personalHomeJson != null) {
                            //查询当前用户是否有提交未审核数据
                            personalHome.setDataAuditStatus(personalHomeJson.optInt(StringDecoder.decode("")));
                            //查询当前用户是否有提交未审核头像
                            personalHome.setHeadAuditStatus(personalHomeJson.optInt(StringDecoder.decode("")));
                        }
                    }
                    // Runs even when parsing failed; with a null personalHome it draws nothing and
                    // the page keeps the draw made from cached data.
                    checkDailyReset();
                } else {
                    // On a non-zero status the server's message string is shown as a toast and
                    // personalHome is left as it was.
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * 更新用户个人信息
     */
    private void updateUserInfo(User user) {
        //信息审核
        dataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1?View.VISIBLE:View.GONE);
        //ID
        userIdLayout.setVisibility(View.VISIBLE);
        //婚姻状况
        if (user.getMaritalStatus() != null) {
            // Each detail row is shown only when its data is usable and hidden otherwise, so a
            // redraw after data disappears hides the row again. The ID row is always shown, and
            // the audit label only for data audit status 1. Marital codes 1 to 5 each pick a
            // decoded label; any other code hides the row just as a null status does.
            maritalStatusLayout.setVisibility(View.VISIBLE);
            switch (user.getMaritalStatus()) {
                case 1:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 3:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 5:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                default:
                    maritalStatusLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            maritalStatusLayout.setVisibility(View.GONE);
        }
        //身高体重
        if (user.getHeight() != null && user.getWeight() != null) {
            // Height and weight are both required; if either is null the row is hidden instead of
            // showing half a value. The text joins both numbers with decoded pieces of text.
            heightWeightLayout.setVisibility(View.VISIBLE);
            heightWeightText.setText(StringDecoder.decode("") + user.getHeight() + StringDecoder.decode("") + user.getWeight() + StringDecoder.decode(""));
        } else {
            heightWeightLayout.setVisibility(View.GONE);
        }
        //职业
        if (!TextUtils.isEmpty(user.getOccupation())) {
            occupationLayout.setVisibility(View.VISIBLE);
            occupationText.setText(user.getOccupation());
        } else {
            occupationLayout.setVisibility(View.GONE);
        }
        //家乡
        if (!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity())) {
            // Province and city must both be non-empty, and they are joined with a decoded piece
            // of text between them; e.g. a province with an empty city hides the row.
            hometownLayout.setVisibility(View.VISIBLE);
            hometownText.setText(user.getHometownProvince() + StringDecoder.decode("") + user.getHometownCity());
        } else {
            hometownLayout.setVisibility(View.GONE);
        }
        //爱好
        if (!TextUtils.isEmpty(user.getInterest())) {
            interestLayout.setVisibility(View.VISIBLE);
            interestText.setText(user.getInterest());
        } else {
            interestLayout.setVisibility(View.GONE);
        }
        //经常去
        if (!TextUtils.isEmpty(user.getFrequentPlaces())) {
            // Frequent places also feed the detail line that checkDailyReset builds further down.
            oftenLayout.setVisibility(View.VISIBLE);
            oftenText.setText(user.getFrequentPlaces());
        } else {
            oftenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新页面数据
     */
    void checkDailyReset()
    {
        // Redraws the page from personalHome and does nothing when it is null. Every change to
        // personalHome is followed by a call here, so most sections set both their visibility and
        // their text on each pass instead of relying on earlier state.
        if (personalHome != null)
        {
            //1.个人信息
            final User user = personalHome.getUser();
            //更新用户个人信息
            updateUserInfo(user);
            //头像
             headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(personalHome.getUser().getAvatarUrl())));
            //判断
            headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1?View.VISIBLE:View.GONE);
            nickname.setText(personalHome.getUser().getNickname());
            //vip
            if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.vip_label_vip);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            // Sex 0 shows the woman age badge; every other value shows the man badge.
            if (personalHome.getUser().getSex() == 0) {
                manLayout.setVisibility(View.GONE);
                womanLayout.setVisibility(View.VISIBLE);
                womanAge.setText(personalHome.getUser().getAge() + "");
            } else {
                manLayout.setVisibility(View.VISIBLE);
                womanLayout.setVisibility(View.GONE);
                manAge.setText(personalHome.getUser().getAge() + "");
            }
            //气质
            if (personalHome.getUser().getTemperament() != null && personalHome.getUser().getTemperament() != 0) {
                temperamentLayout.setVisibility(View.VISIBLE);
                temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
                temperament.setText(MyApplication.optionLabelsB[personalHome.getUser().getTemperament()]);
            } else {
                temperamentLayout.setVisibility(View.GONE);
                temperament.setText("");
            }
            if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
                // formatConstellation returns empty text when the birthday cannot be parsed, so a
                // malformed date leaves the field blank.
                constellation.setText(formatConstellation(personalHome.getUser().getBirthday()));
            } else {
                constellation.setText("");
            }
            // An empty signature leaves the view's previous text in place, unlike temperament and
            // constellation, which are cleared.
            if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
                signature.setText(personalHome.getUser().getSignature());
            }
            fansNumber.setText(personalHome.getUser().getFansCount() + "");
            followsNumber.setText(personalHome.getUser().getFollowsCount() + "");
            //约会
            Integer date = personalHome.getDateCount();
            // A null date count shows decoded text instead of a number.
            dateCountText.setText(date == null ? StringDecoder.decode("") : date + "");
            // The detail card shows only when a latest date exists and the count is above zero;
            // e.g. a count of 0 keeps the placeholder visible even when a latest date is present.
            if (personalHome.getLatestDate() != null && date != null && date > 0) {
                datePlaceholderLayout.setVisibility(View.GONE);
                dateThemeText.setText(personalHome.getLatestDate().getTheme());
                String format = DateUtils.formatWithWeekday(personalHome.getLatestDate().getDateTime(), StringDecoder.decode(""), null);
                // Time types 1 to 5 each append a decoded suffix to the weekday-formatted date,
                // and type 0 formats with a second decoded pattern instead; any other type leaves
                // the previous text.
                if (personalHome.getLatestDate().getTimeType() == 1) {
                    dateTimeText.setText(format + StringDecoder.decode(""));
                } else if (personalHome.getLatestDate().getTimeType() == 2) {
                    dateTimeText.setText(format + StringDecoder.decode(""));
                } else if (personalHome.getLatestDate().getTimeType() == 3) {
                    dateTimeText.setText(format + StringDecoder.decode(""));
                } else if (personalHome.getLatestDate().getTimeType() == 4) {
                    dateTimeText.setText(format + StringDecoder.decode(""));
                } else if (personalHome.getLatestDate().getTimeType() == 5) {
                    dateTimeText.setText(format + StringDecoder.decode(""));
                } else if (personalHome.getLatestDate().getTimeType() == 0) {
                    dateTimeText.setText(DateUtils.formatWithWeekday(personalHome.getLatestDate().getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
                }
                addressText.setText(personalHome.getLatestDate().getAddress());
                dateTypeText.setText(personalHome.getLatestDate().getTypeName());
                // Pay types 0, 1 and 2 each set a decoded label; any other value keeps the
                // previous label.
                switch (personalHome.getLatestDate().getPayType()) {
                    case 0:
                        payTypeText.setText(StringDecoder.decode(""));
                        break;
                    case 1:
                        payTypeText.setText(StringDecoder.decode(""));
                        break;
                    case 2:
                        payTypeText.setText(StringDecoder.decode(""));
                        break;
                    default:
                        break;
                }
                ScreenInfo screenInfo = MyApplication.deviceInfo;
                // Caps the theme width at the width stored in MyApplication.deviceInfo minus 180
                // dp; e.g. 1080 - 540 = 540 px at density 3.
                dateThemeText.setMaxWidth(screenInfo.screenWidth - dpToPx(getSelf(), 180));
            } else {
                datePlaceholderLayout.setVisibility(View.VISIBLE);
            }
            //礼物
            if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
                giftLayout.setVisibility(MyApplication.isConfigDefault()?View.GONE:View.VISIBLE);
                giftPlaceholderLayout.setVisibility(View.GONE);
                giftCountText.setText(personalHome.getGiftCount() + "");
                giftImage1.setVisibility(View.GONE);
                giftImage2.setVisibility(View.GONE);
                giftImage3.setVisibility(View.GONE);
                for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                    switch (i) {
                        case 0:
                            giftImage1.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[0], personalHome.getGiftImages()[0] + i, 1000).display(giftImage1, 200);
                            break;
                        case 1:
                            giftImage2.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[1], personalHome.getGiftImages()[1] + i, 1000).display(giftImage2, 200);
                            break;
                        case 2:
                            giftImage3.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[2], personalHome.getGiftImages()[2] + i, 1000).display(giftImage3, 200);
                            break;
                    }
                }
            } else {//礼物如果是0就需要隐藏占位符
                // With no gifts, the section and its placeholder follow the configuration rule:
                // hidden in the default configuration and shown otherwise.
                giftLayout.setVisibility(MyApplication.isConfigDefault()?View.GONE:View.VISIBLE);
                giftPlaceholderLayout.setVisibility(MyApplication.isConfigDefault()?View.GONE:View.VISIBLE);
            }
            //动态
            if (personalHome.getLatestDynamic() == null) {
                dynamicLayout.setVisibility(View.GONE);
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                // The image is loaded only for a non-null URL, with the URL plus decoded text as
                // its cache key.
                if (personalHome.getLatestDynamic().getImageUrl() != null) {
                    new ImageLoader(personalHome.getLatestDynamic().getImageUrl(), personalHome.getLatestDynamic().getImageUrl() + StringDecoder.decode(""), 1000).display(situationImage, 450);
                }
                // Every occurrence of this decoded token in the content is replaced by the mention
                // name when one is present; otherwise the content is shown as it is.
                String content = StringDecoder.decode("");
                if (personalHome.getLatestDynamic().getMentionName() != null) {
                    situationContentText.setText(personalHome.getLatestDynamic().getContent().replace(content, personalHome.getLatestDynamic().getMentionName()));
                } else {
                    situationContentText.setText(personalHome.getLatestDynamic().getContent());
                }
                situationTimeText.setText(personalHome.getLatestDynamic().getTimeText());
            }
            //想去
            if (personalHome.getWantGo() != null) {
                wantGoLayout.setVisibility(View.VISIBLE);
                wantAddressText.setText(personalHome.getWantGo().getAddress());
                wantThemText.setText(personalHome.getWantGo().getTheme());
                // This loader is built without an explicit key, unlike the gift and dynamic
                // images.
                new ImageLoader(personalHome.getWantGo().getImageUrl(), 200).display(wantGoImage, 450);
            } else {
                wantGoLayout.setVisibility(View.GONE);
            }
            // The detail line is decoded prefix text followed by the frequent places, and it is
            // cleared when they are empty.
            if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getFrequentPlaces())) {
                detailText.setText(StringDecoder.decode("") + personalHome.getUser().getFrequentPlaces());
            } else {
                detailText.setText("");
            }
            //照片墙
            picPlayImage1.setVisibility(View.GONE);
            picPlayImage2.setVisibility(View.GONE);
            picPlayImage3.setVisibility(View.GONE);
            picImage1.setImageResource(R.drawable.yh_icon_default_pic_middle);
            picImage2.setImageResource(R.drawable.yh_icon_default_pic_middle);
            picImage3.setImageResource(R.drawable.yh_icon_default_pic_middle);
            // With at least one entry, all three slots become visible and those without a matching
            // entry keep the default image. Only the first three entries are drawn, and type 1
            // marks a video, which shows the play overlay.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                pictureWallPlaceholderLayout.setVisibility(View.GONE);
                picImage1.setVisibility(View.VISIBLE);
                picImage2.setVisibility(View.VISIBLE);
                picImage3.setVisibility(View.VISIBLE);
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    switch (i) {
                        case 0:
                            new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(picImage1, R.drawable.yh_icon_default_pic_middle, 200);
                            if (personalHome.getPics().get(0).getType() == 1) {//照片是视频
                                picPlayImage1.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(picImage2, R.drawable.yh_icon_default_pic_middle, 200);
                            if (personalHome.getPics().get(1).getType() == 1) {//照片是视频
                                picPlayImage2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(picImage3, R.drawable.yh_icon_default_pic_middle, 200);
                            if (personalHome.getPics().get(2).getType() == 1) {//照片是视频
                                picPlayImage3.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            } else {
                // A null or empty list shows the placeholder and hides all three slots.
                pictureWallPlaceholderLayout.setVisibility(View.VISIBLE);
                picImage1.setVisibility(View.GONE);
                picImage2.setVisibility(View.GONE);
                picImage3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 方法描述：回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the photo-wall screen (code 1) and the gift screen (code 2); other
        // codes are ignored.
        switch (requestCode) {
            case 1://照片墙
                // Rebuilds the picture list from the returned arrays: videos first, then photos
                // until the list holds three entries.
                if (resultCode == RESULT_OK) {
                    //Pic视频位置
                    List<Pic> videoPicList = new ArrayList<Pic>();
                    //照片部分
                    String[] videos = null;
                    String[] photos = null;
                    // Any failure while reading the extras, including a null Intent, is swallowed;
                    // both arrays stay null, the list stays empty and the wall shows its
                    // placeholder.
                    try {
                        videos = data.getExtras().getStringArray(StringDecoder.decode(""));
                        photos = data.getExtras().getStringArray(StringDecoder.decode(""));
                    } catch (Exception e) {

                    }
                    // Videos have no cap, so e.g. four videos produce a list of four.
                    if (videos != null && videos.length > 0) {
                        for (int i = 0; i < videos.length; i++) {
                            Pic pic = new Pic();
                            pic.setType(1);//视频
                            pic.setUrl(videos[i]);
                            videoPicList.add(pic);
                        }
                        //视频放在首位
                    }
                    if (photos != null && photos.length > 0) {
                        for (int i = 0; i < photos.length; i++) {
                            Pic pic = new Pic();
                            pic.setType(0);//照片
                            pic.setUrl(photos[i]);
                            // The size check comes before each add, so photos stop once the list
                            // holds three; e.g. two videos and five photos give two videos and one
                            // photo, and three or more videos leave no room for photos.
                            if (videoPicList.size() >= 3) {
                                break;
                            }
                            videoPicList.add(pic);
                        }
                    }
                    //赋值
                    personalHome.setPics(videoPicList);
                    checkDailyReset();
                }
                break;
            case 2:
                // -1 is the value of RESULT_OK. The gift images and count are applied only when
                // the returned array and personalHome are both non-null.
                if (resultCode == -1) {
                    //礼物
                    String[] stringArrayExtra = data.getExtras().getStringArray(StringDecoder.decode(""));
                    int qtCount = data.getExtras().getInt(StringDecoder.decode(""));
                    if (null != stringArrayExtra && personalHome != null) {
                        personalHome.setGiftImages(stringArrayExtra);
                        personalHome.setGiftCount(qtCount);
                        checkDailyReset();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据生日获取星座
     */
    public static String formatConstellation(String birthday) {
        // Static helper that returns a sign name for a birthday string. sdf parses the text, then
        // dtM and dtD format the parsed date back into month and day numbers. Month m (1 to 12)
        // picks zodiacBoundaries[m - 1]: a day before that entry selects zodiacNames[m - 1],
        // otherwise zodiacNames[m]. E.g. for March the day is compared with index 2 and yields
        // name 2 or 3.
        String Constellation = "";
        SimpleDateFormat dtM = new SimpleDateFormat(StringDecoder.decode(""));
        SimpleDateFormat dtD = new SimpleDateFormat(StringDecoder.decode(""));
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            Date date = sdf.parse(birthday);
            int month = Integer.valueOf(dtM.format(date));
            int day = Integer.valueOf(dtD.format(date));

            if (day < MeHomeActivity.zodiacBoundaries[month - 1]) {
                return Constellation = MeHomeActivity.zodiacNames[month - 1];
            } else {
                return Constellation = MeHomeActivity.zodiacNames[month];
            }

        } catch (ParseException e) {
            // A parse failure is logged and swallowed, and the method falls through to return
            // empty text.
            e.printStackTrace();
        }
        return Constellation;
    }

    /**
     * Inner, non-static Handler, so each instance holds a reference to this activity; the one
     * instance is created in onCreate.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    }

    /**
     * Thirteen entries, so the index month, which can reach 12 for December, stays inside the
     * array.
     */
    private static final String[] zodiacNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Per-month day boundaries that formatConstellation reads at index month - 1.
     */
    private static final int[] zodiacBoundaries =
            {};
    /**
     * Starts as a new PersonalHome so onCreate can attach the cached user before the reply;
     * onResponse replaces it and may leave it null.
     */
    public PersonalHome personalHome = new PersonalHome();
}
