/*
 * Drives the main screen's five-tab bar. It inflates the bar layout into rootView when that group
 * is empty, finds the tab buttons and unread badges, and on each tap logs, records analytics and
 * opens the tab's activity. checkedId remembers the current tab, so a second tap on it calls
 * OnTabClickListener instead of navigating. selectTab marks a tab from code and relabels the home
 * button depending on whether AppLifecycleHelper reports the app as active.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;

import frame.analytics.Analytics2;
import frame.util.Logger;
import frame.util.Prefs;

public class MainBottomBar extends frame.base.BaseTitleBar {
    /**
     * The fields are public so that callers can reach the buttons and badge text views directly.
     */
    public View rootView;
    public RadioGroup radioGroup;
    public RadioButton cityBtn;
    public RadioButton dateBtn;
    public RadioButton messageBtn;
    public RadioButton homeBtn;
    public RadioButton mineBtn;

    public TextView messageNewsTx;
    //发现未读消息TextView
    public TextView findNewsTx;
    public TextView miniNewsTx;

    //记录上一个选中的radioButton的Id
    public int checkedId = -1;

    public MainBottomBar(Context context, View rootView) {
        super(context);
        this.rootView = rootView;
        initViews();
    }

    void initViews() {
        // Inflating only into an empty ViewGroup lets a rootView that already holds the bar be
        // reused as it is.
        if (rootView instanceof ViewGroup && ((ViewGroup) rootView).getChildCount() == 0)
            LayoutInflater.from(rootView.getContext()).inflate(R.layout.yh_main_bottom, (ViewGroup) rootView, true);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        cityBtn = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
        dateBtn = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
        messageBtn = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        homeBtn = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
        mineBtn = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);

        messageNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
        findNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx);
        miniNewsTx = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

        // Every tab reports to onClick below, so navigation follows taps, not the RadioGroup's
        // checked-change events.
        cityBtn.setOnClickListener(this);
        dateBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        mineBtn.setOnClickListener(this);
    }

    /**
     * 选中相应的tab
     *
     * @param checkedTab
     */
    public void selectTab(RadioButton checkedTab) {
        // RadioGroup.check only marks the button and does not call onClick, so selecting from code
        // opens no activity.
        radioGroup.check(checkedTab.getId());
        checkedId = checkedTab.getId();
        if (AppLifecycleHelper.isActive()) {
            homeBtn.setText(StringDecoder.decode(""));
        } else {
            homeBtn.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public void onClick(View v) {

        // checkedId starts at -1, which no resource id equals, so the first tap always navigates.
        // A repeated tap with no listener set does nothing.
        if (checkedId == v.getId()) {
            if (tabClickListener != null) {
                tabClickListener.onTabClick();
            }

        } else if (v.getId() == R.id.main_bottom_btn1) {// 约会
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // checkedId is updated before the activity opens, so a later tap on the same tab
            // counts as a repeat.
            checkedId = v.getId();
            Analytics2.onDateTab();
            openActivity(DateListActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn2) {
            checkedId = v.getId();
            AnalyticsTracker.trackNewsTab();
            Analytics2.onNewsTab();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // While the stored flag is true, the flag is cleared and the news screen is reopened
            // instead of opened. Later taps then take the openActivity path until the flag is set
            // again.
            if (Prefs.getBoolean(StringDecoder.decode(""))) {
                Prefs.putBoolean(StringDecoder.decode(""), false);
                reopenActivity(NewsActivity.class);
            } else {
                openActivity(NewsActivity.class);
            }

        } else if (v.getId() == R.id.main_bottom_btn3) {
            checkedId = v.getId();
            Analytics2.onHomeTab();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            openActivity(HomeActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn4) {// 我的
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            checkedId = v.getId();
            openActivity(MineActivity.class);
        } else if (v.getId() == R.id.main_bottom_city_btn) {// 附近的人
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            checkedId = v.getId();
            Analytics2.onNearbyTab();
            openActivity(NearbyActivity.class);
        }

    }

    /**
     * Called only when the already-selected tab is tapped again.
     */
    public interface OnTabClickListener {
        public void onTabClick();
    }

    /**
     * Stays null until setOnTabClickListener is called.
     */
    OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

}
