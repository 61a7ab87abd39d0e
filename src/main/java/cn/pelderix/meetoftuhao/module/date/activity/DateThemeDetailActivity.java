/*
 * Shows one date theme's details: it reads the theme id from the launching intent or saved state,
 * draws any cached copy at once, then always requests the theme from the server (api 211).
 * onSuccessInBackground parses and caches the reply into the theme field, and onResponse binds
 * that field to the header view and list adapter. The header view posts messages to messageHandler
 * for avatar taps, the interest list and want-list toggles; the toggle request (api 201) updates
 * counts and writes results to Prefs. A downward or upward drag on the list shows or hides the
 * create-date button, and saveResult hands the want state back to the caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {
    private DateThemeHeaderView headerView;

    private String themeId;

    // 首次进来选中的
    private int selectPosition = -1;

    private LinearLayout backLayout;
    private TextView topTitleView;
    private RelativeLayout mapButton;
    private RelativeLayout topClickLayout;

    private DetailListView listView;
    private RelativeLayout createDateLayout;

    /**
     * Set by the toggle messages before the request is sent; onResponse reads it afterwards, not
     * the sent value, to decide whether the want count goes up or down.
     */
    private Integer followState;

    private CacheStore<DateThemeDetail> themeCache;
    private DateThemeDetailAdapter adapter;
    private DateThemeDetail theme;

    /**
     * Touch coordinates for the current list gesture; ACTION_UP compares the last MOVE y with the
     * DOWN y.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchMoveX;
    private float touchMoveY;

    /**
     * Header cover height in pixels, keeping a 720:312 ratio to the screen width.
     */
    private int imageHeight;
    private int mapButtonWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectPosition = getIntent()
                .getIntExtra(StringDecoder.decode(""), -1);
        themeId = getIntent().getStringExtra(
                StringDecoder.decode(""));
        // When the intent carries no id, the id is taken from the bundle written in
        // onSaveInstanceState.
        if (themeId == null) {
            themeId = savedInstanceState.getString(StringDecoder.decode(""));
        }

        setContentView(R.layout.yh_date_theme_detail_list);

        ScreenInfo info = MyApplication.deviceInfo;
        // Multiplies before dividing so integer math keeps precision, e.g. a 1080 px wide screen
        // gives 1080 * 312 / 720 = 468.
        imageHeight = info.screenWidth * 312 / 720;
        mapButtonWidth = info.getScaledSize(89);

        // Order matters: views must be found before the list is set up and listeners bound, and
        // loadTheme needs the adapter from initListView.
        initViews();
        initListView();
        bindClickListeners();
        loadTheme();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the theme id so a recreated activity can reload the same theme.
        outState.putString(StringDecoder.decode(""), this.themeId);
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
        topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
        topTitleView = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
        mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
        // Sets the width on the existing layout params; it takes effect at the next layout pass.
        mapButton.getLayoutParams().width = mapButtonWidth;

        listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
        createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);

    }

    private void initListView() {
        // The header view gets messageHandler so its taps arrive as the message codes handled
        // below.
        headerView = new DateThemeHeaderView(this, messageHandler);
        listView.addHeaderView(headerView.rootView);

        ArrayList<LongContentSection> sections = new ArrayList<LongContentSection>();
        adapter = new DateThemeDetailAdapter(this, sections);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(false);// 详情不支持分页
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);

        listView.setOnTouchListener(new View.OnTouchListener() {

            // Returns false so the list still scrolls; this listener only watches the drag
            // direction.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A drag counts only beyond 25 px; e.g. DOWN at y=100 and last MOVE at
                        // y=140 gives +40, so the button is shown, while -40 would hide it.
                        if (touchMoveY - touchDownY > 0 // 向下单独滑动判定
                                && Math.abs(touchMoveY - touchDownY) > 25) {
                            showCreateButton();
                        } else if (touchMoveY - touchDownY < 0
                                && Math.abs(touchMoveY - touchDownY) > 25) {
                            // 向上滑动，关闭
                            hideCreateButton();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchMoveX = event.getX();
                        touchMoveY = event.getY();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls, such as the create-entry flag in
        // bindThemeData, read the newest extras.
        setIntent(intent); // must store the new intent
    }

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            User u;
            // Codes: 11 avatar tap, 12 interest list, 10 toggle want state, 111 auto-add after
            // returning from date creation.
            switch (msg.what) {
                case 11:
                    u = (User) msg.obj;
                    // A guest is sent through the login jump with this activity as the target
                    // instead of opening a profile.
                    if (MyApplication.currentUser == null) {
                        ActivityJumper.startActivityIfLoggedInWithFlag(
                                getSelf(),
                                DateThemeDetailActivity.class,
                                StringDecoder.decode(""), true);
                    } else {
                        // 点击头像，进入用户主页
                        if (u.getUserId().longValue() == MyApplication
                                .getCurrentUserId().longValue()) {// 自己的头像
                            DateThemeDetailActivity.this
                                    .startActivity2(MeHomeActivity.class);
                        } else {
                            // The other user's id goes into Prefs before the profile screen opens.
                            Prefs.putLong(
                                    StringDecoder.decode(""),
                                    u.getUserId().longValue());

                            DateThemeDetailActivity.this
                                    .startActivity2(OthersHomeActivity.class);
                        }
                    }
                    break;
                case 12:
                    // The theme id is stored in Prefs before the interest list opens.
                    Prefs.putString(StringDecoder.decode(""),
                            themeId);
                    DateThemeDetailActivity.this
                            .startActivity2(InterestListActivity.class);
                    break;
                case 10:// 切换关注状态
                    followState = (Integer) msg.obj;
                    // Any value other than 1, including 0, maps to 1, so the request always
                    // carries the opposite of followState.
                    int newState = (followState == 1) ? 0 : ((followState == 0) ? 1
                            : 1);
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestBuilder.buildLongIntStateRequest(
                            Long.parseLong(themeId), newState).send(getSelf(), 201,
                            StringDecoder.decode(""));
                    break;

                case 111: // 自动添加想去列表
                    // Sets followState to 1 and sends 0, the same pairing case 10 uses for
                    // followState 1.
                    followState = 1;
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestBuilder.buildLongIntStateRequest(
                            Long.parseLong(themeId), 0).send(getSelf(),
                            201,
                            StringDecoder.decode(""));
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The view ids are compared in an if-chain against the fields because the ids come
            // from the found views.
            if (id == backLayout.getId()) {
                // Sets the result before finish() so the caller receives the want state.
                saveResult();
                finish();
            } else if (id == topClickLayout.getId()) {
                listView.smoothScrollToPosition(0);

            } else if (id == mapButton.getId()) {
                Intent intent = new Intent(DateThemeDetailActivity.this,
                        DateMapActivity.class);
                // Passes the theme's coordinates, city name, title and a fixed extra to the map
                // screen.
                intent.putExtra(StringDecoder.decode(""),
                        theme.getLatitude());
                intent.putExtra(StringDecoder.decode(""),
                        theme.getLongitude());
                intent.putExtra(StringDecoder.decode(""), theme.getCityName()); // 城市名
                intent.putExtra(StringDecoder.decode(""), theme.getTitle());
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
            } else if (id == createDateLayout.getId()) {
                // Does nothing until a theme is loaded, since every value below comes from it.
                if (theme == null) {
                    return;
                }
                Prefs.putString(StringDecoder.decode(""), ""
                        + themeId);
                Prefs.putString(StringDecoder.decode(""), theme.getTitle());
                // Coordinates are stored as text, or null when the theme has none.
                Prefs.putString(StringDecoder.decode(""), theme.getLongitude() == null ? null : ""
                        + theme.getLongitude());
                Prefs.putString(StringDecoder.decode(""), theme.getLatitude() == null ? null : ""
                        + theme.getLatitude());
                Prefs.putString(StringDecoder.decode(""), "" + theme.getImageUrl());
                Prefs.putString(StringDecoder.decode(""), ""
                        + theme.getCategory());

                // 已登录且未加入想去列表时，标记返回后自动加入
                if (MyApplication.currentUser != null
                        && !theme.isWanted()) {
                    Prefs.putBoolean(StringDecoder.decode("")
                            + MyApplication.getCurrentUserId(), true);
                }

                DateThemeDetailActivity.this
                        .startActivity2(CreateDateActivity.class);
            }
        }
    };

    public void showCreateButton() {
        // Only shows the button after a hide animation has finished (state 2) and the view is
        // GONE; any other state leaves it alone.
        if (createButtonState != 2
                || createDateLayout == null
                || createDateLayout.getVisibility() != View.GONE) {
            return;
        }
        createButtonState = 1;
        createDateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 1 while the button is shown or fading out, 2 once the fade has ended and the view is GONE.
     */
    private int createButtonState = 1;

    private void hideCreateButton() {
        // Runs only while the button is visible and in state 1.
        if (createButtonState != 1
                || createDateLayout == null
                || createDateLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // Fades the button over 300 ms; visibility and state change only when the animation ends.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        createDateLayout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                createDateLayout.setVisibility(View.GONE);
                createButtonState = 2;
            }
        });
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(clickListener);
        topClickLayout.setOnClickListener(clickListener);
        mapButton.setOnClickListener(clickListener);
        createDateLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the cached theme at once if there is one, then always refreshes from the server, so
     * bindThemeData can run twice.
     */
    private void loadTheme() {
        themeCache = new CacheStore<DateThemeDetail>();
        theme = themeCache.get(
                StringDecoder.decode("") + themeId);
        if (theme != null) {
            bindThemeData();
            adapter.setData(theme.getSections());
        }

        loadThemeFromServer();
    }

    private void loadThemeFromServer() {
        showLoadingDialog(StringDecoder.decode(""));
        // The reply arrives as api 211 in onSuccessInBackground and then onResponse.
        RequestBuilder.buildLongSwitchRequest(Long.parseLong(themeId))
                .send(this, 211, StringDecoder.decode(""));
    }

    @Override
    protected void onResume() {
        super.onResume();


        // 若自动加入想去列表
        if (MyApplication.currentUser != null
                && Prefs.getBoolean(
                StringDecoder.decode("")
                        + MyApplication.getCurrentUserId(), false)) {
            // Skips the auto-add when the theme is not loaded or is already wanted.
            if (theme != null && !theme.isWanted()) {
                messageHandler.obtainMessage(111).sendToTarget();
            }
        }

    }

    @Override
    public void onSuccessInBackground(ApiResponse response, int apiId) {
        switch (apiId) {
            case 211:
                // A non-zero error code leaves theme and cache untouched; onResponse then shows
                // the server message.
                int err = response.getJson().optInt(StringDecoder.decode(""));
                if (err != 0) {
                    break;
                }
                // Replaces the theme field off the UI thread; onResponse binds whatever this
                // assigned.
                theme = JsonParser.parseDateThemeDetail(response
                        .getJson());
                CacheStore
                        .put(StringDecoder.decode("")
                                + themeId, theme);
                List<LongContentSection> sections = theme.getSections();

                Prefs.putString(StringDecoder.decode(""),
                        theme.getTitle());
                // Stores the first section's content, or null when the theme has no sections.
                Prefs.putString(StringDecoder.decode(""),
                        sections.size() == 0 ? null : sections.get(0).getContent());
                Prefs.putString(StringDecoder.decode(""),
                        theme.getImageUrl());

                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response, int apiId) {
        JSONObject jObj = response.getJson();
        switch (apiId) {
            case 201:
                dismissLoadingDialog();
                // On failure the server message is shown and counts and state stay unchanged.
                int err = jObj.optInt(StringDecoder.decode(""));
                if (err != 0) {
                    String message = jObj.optString(StringDecoder.decode(""));
                    showToast2(message);
                    break;
                } else {
                    headerView.updateFollowView(followState,
                            MyApplication.currentUser, 0);
                    // followState 1 adds one to the want count and marks the theme wanted; 0
                    // subtracts one, unmarks it and clears the auto-add flag.
                    if (1 == followState) {
                        headerView.wantCount++; // 想去数+1
                        if (theme != null) {
                            theme.setWanted(true);
                        }
                    }
                    // 想去列表中取消，则减一
                    else if (followState == 0) {
                        headerView.wantCount--;
                        if (theme != null) {
                            theme.setWanted(false);
                        }

                        Prefs.putBoolean(
                                StringDecoder.decode("")
                                        + MyApplication
                                        .getCurrentUserId(), false);
                    }
                    headerView.setWantCount(headerView.wantCount);
                    headerView.setFollowState(followState);

                    // Only when opened from a list position: removal stores that position, adding
                    // stores -1.
                    if (followState == 0 && selectPosition != -1) {
                        // 从想去列表中取消
                        Prefs.putInt(
                                StringDecoder.decode(""),
                                selectPosition);
                    } else if (followState == 1 && selectPosition != -1) {
                        // 添加
                        Prefs.putInt(
                                StringDecoder.decode(""),
                                -1);
                    }
                }
                break;

            // 获取约会套餐详情
            case 211:
                err = jObj.optInt(StringDecoder.decode(""));
                if (err != 0) {
                    String message = jObj.optString(StringDecoder.decode(""));
                    showToast2(message);
                } else {
                    // Uses the theme assigned in onSuccessInBackground for this reply.
                    Logger.debug(StringDecoder.decode(""),
                            theme.getHostIcon() + "");

                    bindThemeData();
                    adapter.setData(theme.getSections());
                }

                // The dialog is dismissed on both success and error.
                dismissLoadingDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int apiId) {
        super.onNetworkError(apiId);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key press sets the result before the base class handles the key.
        saveResult();
        return super.handleKeyDown(keyCode, event);
    }

    private void bindThemeData() {
        topTitleView.setText(theme.getTitle());
        // The map button is hidden when longitude is null or NaN, or latitude is null, 0 or NaN.
        if (theme.getLongitude() == null || theme.getLongitude().isNaN()
                || theme.getLatitude() == null || theme.getLatitude() == 0 || theme.getLatitude().isNaN()) {
            mapButton.setVisibility(View.GONE);
        } else {
            mapButton.setVisibility(View.VISIBLE);
        }

        // 创建约会的入口是否显示
        boolean showCreateEntry = getIntent().getBooleanExtra(
                StringDecoder.decode(""), true);
        if (showCreateEntry) {
            createDateLayout.setVisibility(View.VISIBLE);
        } else {
            createDateLayout.setVisibility(View.GONE);
        }

        headerView.coverImage.getLayoutParams().height = imageHeight;
        headerView.coverImage.setImageURI(Uri.parse(CommonUtils
                .normalizeProtocol(theme.getImageUrl())));

        List<User> users = theme.getUsers();
        long createTime = theme.getCreateTime();

        // Clears users from an earlier bind, because a cached bind and a server bind can both run
        // and would otherwise stack rows.
        if (headerView.userContainer.getChildCount() > 0) {
            Logger.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            headerView.userContainer.removeAllViews();
        }

        headerView.bindData(theme.getTitle(),
                users, theme.isWanted(), createTime);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
    }

    protected void saveResult() {
        // No result is set when no theme was loaded, so the caller gets the default result.
        if (theme != null) {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(""),
                    theme.isWanted());
            setResult(Activity.RESULT_OK, data);
        }
    }
}
