package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ActivityPauseHelper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
        private boolean popupReady = true;
        private PopupWindow popupWindow;
        private View popupView;
        private LinearLayout titleMoreView;
        private ViewPager viewPager;
        private Fragment conversationFragment;
        private NewsPagerAdapter pagerAdapter;
        private int conversationCount;
        private UnreadClearCallback clearCallback;

        private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 100:
                            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                return;
                            }
                            List<Conversation> list = ((List<Conversation>) msg.obj);
                            if (clearCallback == null) {
                                clearCallback = new UnreadClearCallback();
                            }
                            conversationCount = list.size();
                            for (int i = 0; i < conversationCount; i++) {
                                Conversation conversation = list.get(i);
                                if (Conversation.ConversationType.PRIVATE == conversation.getConversationType()) {
                                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), clearCallback);
                                } else if(Conversation.ConversationType.SYSTEM==conversation.getConversationType()){
                                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(), clearCallback);
                                }
                            }
                            showCreateDateDialog();
                            break;
                        case 120:
                            Integer unreadCount = (Integer) msg.obj;
                            if (null != unreadCount && unreadCount > 0) {
                                binding.messageNewsTx.setVisibility(View.VISIBLE);
                            } else {
                                binding.messageNewsTx.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (null == MyApplication.getCurrentUserId()) {
                ActivityJumper.startActivityIfLoggedIn(this.getSelf(), NewsActivity.class);
                finish();
                return;
            }
            setContentView(R.layout.yh_user_news);
            showRedPacketDialog();
            showSettingsDialog();
        }

        @Override
        public void onResponse(ApiResponse response, int what) {
            JSONObject jsonObject = response.getJson();
            int errorCode = jsonObject.optInt(StringDecoder.decode(""));
            switch (what) {
                case 200:
                    if (0 == errorCode) {
                        String serverTime = jsonObject.optString(StringDecoder.decode(""));
                        String lastTime = Prefs.getString(StringDecoder.decode(""));
                        Date serverServerTime = CommonUtils.parseDate(lastTime, StringDecoder.decode(""));
                        Date serverTimeDate = CommonUtils.parseDate(serverTime, StringDecoder.decode(""));
                        boolean bol = CommonUtils.compareDays(serverServerTime, serverTimeDate) == 0;
                        if (bol) {
                            // comparison result is currently unused
                        }
                        Prefs.putString(StringDecoder.decode(""), serverTime);
                    } else {
                        showToast2(jsonObject.optString(StringDecoder.decode("")));
                    }
                    break;
            }
        }

        protected void showCreateDateDialog() {
            // 更新红点信息
            updateRedDot();
        }

        private void showRedPacketDialog() {
            binding = new MainBottomBar(getSelf(), findViewById(R.id.yh_bottom));
            titleMoreView = (LinearLayout) findViewById(R.id.news_title_more);
            viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
        }

        private void showSettingsDialog() {
            openAppSettings();
            viewPager.setOffscreenPageLimit(1);
            pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        }

        private void openAppSettings() {
            titleMoreView.setVisibility(View.VISIBLE);
            updateUnreadBadge(0);
            bindListeners();
        }

        private void bindListeners() {
            titleMoreView.setOnClickListener(this);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }

        @Override
        protected void onResume() {
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                MyApplication.connectRongIM();
            }
            super.onResume();
            binding.selectTab(binding.messageBtn);
            checkDailyReset();
        }

        @Override
        public boolean handleKeyDown(int i, KeyEvent keyEvent) {
            handleBackPress();
            return true;
        }

        @Override
        public void checkDailyReset() {
            if (viewPager != null) {
                fetchUnreadCount(viewPager.getCurrentItem());
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            ActivityPauseHelper.onActivityPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            switch (position) {
                case 0:
                    AnalyticsTracker.trackNewsPageSelected();
                    titleMoreView.setVisibility(View.VISIBLE);
                    updateUnreadBadge(0);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        private void updateUnreadBadge(int type) {
            fetchUnreadCount(type);
        }

        private void fetchUnreadCount(final int type) {
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                handler.obtainMessage(120).sendToTarget();
                return;
            }
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    Integer data = (Integer) o;
                    handler.obtainMessage(120, data).sendToTarget();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    handler.obtainMessage(120).sendToTarget();
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_title_more:
                    togglePopup();
                    break;
                case R.id.yh_user_news_lgnore_unread_ll:
                    popupWindow.dismiss();
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                List<Conversation> list = (List<Conversation>) o;
                                if (list == null || list.size() <= 0) {
                                    return;
                                }
                                handler.obtainMessage(100, list).sendToTarget();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                    break;
            }
        }

        class UnreadClearCallback extends RongIMClient.ResultCallback {

            @Override
            public void onSuccess(Object o) {
                Boolean boo = (Boolean) o;
                onResult(boo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void onResult(Boolean boo){

            }
        }

        private void togglePopup() {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            if (popupReady) {
                popupReady = false;
                popupView = LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
                LinearLayout ignoreUnreadLL = (LinearLayout) popupView
                        .findViewById(R.id.yh_user_news_lgnore_unread_ll);
                ignoreUnreadLL.setOnClickListener(this);
                popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            if (popupWindow == null) {
                popupReady = true;
            } else {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(titleMoreView, 0, 0);
                }
            }
        }

        @Override
        public void onRedDotRefresh() {

        }

    private class NewsPagerAdapter extends FragmentPagerAdapter {
        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (conversationFragment == null) {
                        ConversationListFragment listFragment = new ConversationListFragment();
                        fragment = listFragment;
                        Uri uri = Uri.parse(StringDecoder.decode("") + getApplicationInfo().packageName)
                                .buildUpon()
                                .appendPath(StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), StringDecoder.decode(""))
                                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), StringDecoder.decode(""))
                                .build();
                        listFragment.setUri(uri);
                        break;
                    }
                    fragment = conversationFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
