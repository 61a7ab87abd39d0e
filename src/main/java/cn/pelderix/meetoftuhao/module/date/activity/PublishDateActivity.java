/*
 * Shows a list of appointments in AppointmentListFragment for a user id read from Prefs, and lets
 * the viewer apply to them. When that id matches the current user, a management entry is shown and
 * the adapter and fragment are built with an extra key string. A tap on an item reaches handler as
 * code 36 with its position; the item is then checked against the viewer's id and its status, and
 * an open appointment is sent as an apply request with action code 444. onResponse handles that
 * code by updating the apply count, the chat conversation and the item's apply state.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics2;
import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.util.Prefs;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {
    private LinearLayout backLayout;//返回布局
    private LinearLayout topLayout;//滚动到顶部布局
    private LinearLayout manageLayout;
    /**
     * Time of the last accepted tap on the top layout; it starts at 0, so the first tap always
     * passes the 500 ms check.
     */
    long lastClickTime;
    private PageList<AppointmentMessage> dateList;
    private AppointmentListFragment dateListFragment;//约会列表片段
    private FragmentTransaction fragmentTransaction;
    private PushListDateAdapter adapter;
    private long userId;
    /**
     * Set from the tapped item in handler and read again in onResponse, so it must still be the
     * item whose request is pending.
     */
    private AppointmentMessage selectedMessage;

    /**
     * 处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 36:
                    // msg.obj must be an Integer position into dateList; it is unboxed directly.
                    int pos = (Integer) msg.obj;
                    selectedMessage = dateList.getItem(pos);
                    handleAppointmentClick(selectedMessage);
                    break;
            }
        }
    };

    /**
     * 处理点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //按钮被点击
            switch (v.getId()) {
                case R.id.date_publishdate_back_ly:
                    finish();
                    break;
                case R.id.date_publishdate_top_ly:
                    long clickTime = System.currentTimeMillis();
                    // Taps less than 500 ms after the last accepted one are dropped, and Math.abs
                    // also accepts a tap when the clock has moved backwards; for example, two taps
                    // 300 ms apart give 300, so the second does nothing.
                    if (Math.abs(clickTime - lastClickTime) > 500) {
                        lastClickTime = clickTime;
                        // The fragment's adapter and listView may not exist yet, so the tap is
                        // ignored until both are set.
                        if (dateListFragment != null && dateListFragment.adapter != null
                                && dateListFragment.listView != null) {
                            // At the top, the tap refreshes the list; otherwise
                            // CommonUtils.stopListScroll runs on the list before it jumps to
                            // position 0.
                            if (dateListFragment.listView.getFirstVisiblePosition() == 0) {
                                dateListFragment.listView.refresh();
                            } else {
                                CommonUtils.stopListScroll(dateListFragment.listView);
                                dateListFragment.listView.setSelection(0);
                            }
                        }
                    }
                    break;
                case R.id.date_publishdate_gl_ly:
                    // The unread count is zeroed before the management screen opens.
                    MyApplication.settingsHolder.setUnreadCount(0);
                    Intent intent = new Intent(getSelf(), CreateDateListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 设置主视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_publishdate);
        userId = Prefs.getLong(StringDecoder.decode(""));
        // userId must already be read here, because checkDailyReset compares it with the current
        // user to decide whether to show the management layout.
        checkDailyReset();
        dateList = new PageList<AppointmentMessage>();
        // Only the owner's view passes a key built from the user id, and dateList is then taken
        // from adapter.getPageList(), so the positions handled for code 36 index the adapter's own
        // list.
        if (MyApplication.currentUser.getUserId() == userId) {
            adapter = new PushListDateAdapter(getSelf(), dateList, StringDecoder.decode("") + userId, handler);
            dateListFragment = new AppointmentListFragment(adapter, StringDecoder.decode("") + userId, userId, true);
            dateList = adapter.getPageList();
        } else {
            adapter = new PushListDateAdapter(getSelf(), dateList, null, handler);
            dateListFragment = new AppointmentListFragment(adapter, null, userId, true);
        }
        // The fragment replaces whatever is in the container; commit schedules the change rather
        // than running it at once.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.date_publishdate_cont_rl, dateListFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化视图并绑定点击事件
     */
    void checkDailyReset() {
        // Must run after setContentView, since every findViewById here looks up views of the
        // yh_date_publishdate layout.
        backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
        manageLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        // The management layout is made visible and clickable only for the owner; otherwise it
        // keeps the visibility set in the layout.
        if (MyApplication.currentUser.getUserId() == userId) {
            manageLayout.setVisibility(View.VISIBLE);
            manageLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 处理约会点击事件
     */
    private void handleAppointmentClick(AppointmentMessage appointmentMessage) {
        int type = appointmentMessage.getStatus();
        // Own appointments are rejected before the status is checked; longValue() compares the
        // numbers, because == on two Long objects compares references.
        if (appointmentMessage.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(StringDecoder.decode(""));
            return;
        }
        // Only status 0 with apply state 0 leads to a request; status 0 with apply state 1 and
        // statuses 1 to 6 each show a toast, and any other value does nothing.
        switch (type) {
            case 0:
                if (appointmentMessage.getApplyState() == 0) {
                    sendAppointment(appointmentMessage);
                } else if (appointmentMessage.getApplyState() == 1) {
                    showToast2(StringDecoder.decode(""));
                }
                break;
            case 1:
                showToast2(StringDecoder.decode(""));
                break;
            case 2:
                showToast2(StringDecoder.decode(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast2(StringDecoder.decode(""));
                break;
            case 3:
                showToast2(StringDecoder.decode(""));
                break;
        }
    }

    /**
     * 发送约会
     */
    protected void sendAppointment(AppointmentMessage message) {
        Double price = message.getPrice();
        // Non-VIP users go to VipActivity only when the price truncates to a non-zero int: a price
        // of 0.5 gives intValue 0, so the request is still sent, and a null price counts as free.
        if (!MyApplication.isVip() && price != null && price.intValue() != 0) {
            startActivity2(VipActivity.class);
        } else {
            showLoadingDialog(StringDecoder.decode(""));
            // 444 is the action code that onResponse matches to handle the reply to this request.
            RequestBuilder.buildPublishRequest(message.getId(), null, null, null, 0L, 0).send(getSelf(), 444, StringDecoder.decode(""));
        }
    }

    @Override
    public void onResponse(ApiResponse response, int action) {
        super.onResponse(response, action);
        JSONObject json = response.getJson();
        switch (action) {
            case 444:
                dismissLoadingDialog();
                // A state of 0 means success; any other value shows the message text from the
                // response.
                int findState = json.optInt(StringDecoder.decode(""));
                if (findState == 0) {
                    if (!MyApplication.isVip()) {
                        // Only non-VIP users have their apply count raised, by one per successful
                        // apply.
                        MyApplication.userConfig.setApplyCount(MyApplication.userConfig.getApplyCount() + 1);
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userConfig.getApplyCount());
                    }
                    ChatMessageHelper.saveConversationState("" + selectedMessage.getUser().getUserId(), null, true, false, "" + selectedMessage.getId());
                    String m = StringDecoder.decode("");
                    // The response must carry this field as a numeric string, since Long.parseLong
                    // throws on an empty or non-numeric value.
                    String buildOrderJson = JsonBuilder.buildOrderJson(StringDecoder.decode(""), selectedMessage.getId(), Long.parseLong(json.optString(StringDecoder.decode(""))), MyApplication.currentUser.getUserId(), StringDecoder.decode(""));
                    ChatMessageHelper.sendTextMessage(m, "" + selectedMessage.getUser().getUserId(), buildOrderJson, null, 0);
                    ChatMessageHelper.initUnreadCount("" + selectedMessage.getUser().getUserId(), 1);
                    ChatMessageHelper.notifyByType("" + selectedMessage.getUser().getUserId());
                    Analytics2.onDateApplied();
                    // With apply state 1, a later tap on this item takes the apply-state-1 branch
                    // in handleAppointmentClick instead of sending again; notifyDataSetChanged
                    // redraws it.
                    selectedMessage.setApplyState(1);
                    adapter.notifyDataSetChanged();
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(json.optString(StringDecoder.decode("")));
                }
                break;
        }
    }
}
