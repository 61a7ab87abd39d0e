/*
 * Shows the signed-in user's date list in a fragment and turns taps on its rows into navigation,
 * dialogs and server requests. The adapter posts click events to messageHandler with the row's
 * AppointmentInfo in msg.obj. The handler stores that row in selectedItem and opens a screen or
 * dialog, and the dialogs send requests whose replies come back through onResponse, keyed by
 * request code. onResponse and onActivityResult then update selectedItem and redraw the adapter,
 * so they depend on the handler having set selectedItem first. Without a current user the activity
 * starts itself through the login-gated jumper and finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopBar;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {

    // 顶部导航
    private TopBar topBar;
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout contentLayout;

    /**
     * Built with the same adapter, so the handler's notifyDataSetChanged calls redraw this
     * fragment's rows, and onResponse reloads its listView after a successful 118 reply.
     */
    private NearbyDateFragment dateListFragment;
    /** 约会列表 **/
    private PageList<AppointmentInfo> dateItems;
    @SuppressWarnings("unused")
    private int selectedIndex = -1;
    private DateListAdapter2 adapter;

    /**
     * The row the user last acted on. Every handled message case sets it, and dialog callbacks,
     * onResponse and onActivityResult read it later, so a new tap before a reply arrives makes
     * that reply update the newer row.
     */
    private AppointmentInfo selectedItem;

    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(""));
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private ListDialog confirmDialog;
    private CreditDialog durationDialog;
    private ReplyMessage replyMessage;
    private PickerDialog pickerDialog;
    /**
     * Option lists built in checkDailyReset; the array forms are what PickerDialog.create takes.
     */
    private List<String> dateOptions;
    private List<String> choiceOptions;
    private String[] dateOptionArray;
    private String[] choiceOptionArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in user, the jumper is given this class as its target and this instance
        // closes before any views or adapter are built.
        if (MyApplication.currentUser == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), CreateDateListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_date_createdatelist);

            initViews();
            dateItems = new PageList<AppointmentInfo>();
            // The adapter gets messageHandler so that row clicks arrive as Messages below; the
            // fragment gets the adapter and selectedIndex, which is still -1 here.
            adapter = new DateListAdapter2(messageHandler, getSelf(), dateItems);
            dateListFragment = new NearbyDateFragment(adapter,selectedIndex);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out any fragment already in the container instead of adding a second
            // one.
            fragmentTransaction.replace(R.id.createdatelist_content_rl, dateListFragment);
            fragmentTransaction.commit();
        }
		
    }

    /**
     * 生成日期及时段选项
	 */
    protected void checkDailyReset() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        if (dateOptions == null)
            this.dateOptions = new ArrayList<String>();
        // Entry 0 is a fixed label and entry 1 is today. The loop then adds the next 13 days, so a
        // first call yields 15 entries, and index 1 later becomes the picker's initial date.
        dateOptions.add(StringDecoder.decode(""));
        dateOptions.add(dateFormat.format(calendar.getTime()));
        for (int i = 0; i < 13; i++) {
            // Setting DATE to day+1 relies on the lenient Calendar to roll over month and year
            // ends, for example 31 Jan becomes 1 Feb.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            dateOptions.add(dateFormat.format(calendar.getTime()));
        }
        int length = dateOptions.size();
        dateOptionArray = dateOptions.toArray(new String[length]);

        // The slot labels do not depend on the day, so they are built only on the first call; the
        // four entries line up with the four time cases in submitDateInvite.
        if (choiceOptionArray == null) {
            if (this.choiceOptions == null) {
                this.choiceOptions = new ArrayList<String>();
                choiceOptions.add(StringDecoder.decode(""));
                choiceOptions.add(StringDecoder.decode(""));
                choiceOptions.add(StringDecoder.decode(""));
                choiceOptions.add(StringDecoder.decode(""));
            }
            length = choiceOptions.size();
            choiceOptionArray = choiceOptions.toArray(new String[length]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an unread count changed elsewhere is shown; a
        // count of 0 or less hides the badge.
        topBar.setTab(TopBar.TAB_CREATE);
        if (MyApplication.settingsHolder.getUnreadCount() > 0) {
            topBar.badgeText.setVisibility(View.VISIBLE);
            topBar.badgeText.setText("" + MyApplication.settingsHolder.getUnreadCount());
        } else {
            topBar.badgeText.setVisibility(View.GONE);
        }

    }

    @SuppressLint("HandlerLeak")
    @SuppressWarnings("unused") 
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 34:// 头像点击
                    selectedItem = (AppointmentInfo) msg.obj;
                    // 按值比较用户 id
                    Long userId = selectedItem.getUser().getId();
                    // If the row's user id is null, the row counts as the current user only when
                    // that id is also null; otherwise equals decides. A match opens
                    // MeHomeActivity.
                    if (userId != null ? userId.equals(MyApplication.currentUser.getId())
                            : MyApplication.currentUser.getId() == null) {
                        startActivity2(MeHomeActivity.class);
                    } else {
                        // The other user's id travels through Prefs, because startActivity2 is
                        // given only the target class.
                        Prefs.put(StringDecoder.decode(""), selectedItem.getUser().getId());
                        startActivity2(OthersHomeActivity.class);
                    }
                    break;
                case 36:// 查看详情点击
                    selectedItem = (AppointmentInfo) msg.obj;
                    Prefs.put(StringDecoder.decode(""), selectedItem.getAppointment().getId());
                    Prefs.put(StringDecoder.decode(""), MyApplication.currentUser.getId());
                    Prefs.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity2(DetailTestActivitiy.class);
                    break;
                case 33:// 聊点什么点击
                    selectedItem = (AppointmentInfo) msg.obj;
                    // The row's status is cleared and redrawn before leaving, so it already shows
                    // 0 when the user comes back.
                    selectedItem.setStatus(0);
                    adapter.notifyDataSetChanged();
                    intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
                    Prefs.put(StringDecoder.decode(""), selectedItem.getAppointment().getId());
                    Prefs.put(StringDecoder.decode(""), MyApplication.currentUser.getId());
                    Prefs.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    Prefs.put(StringDecoder.decode(""), 0);
                    startActivityForResult(intent, 3);
                    break;
                case 50:// 约会邀请点击
                    selectedItem = (AppointmentInfo) msg.obj;
                    // A new dialog is built on each tap. Its first button sends request 113 for
                    // the selected appointment, and the row is removed only when onResponse sees a
                    // success reply.
                    confirmDialog = new ListDialog(CreateDateListActivity.this, R.style.Dialog);
                    confirmDialog.setCustomText(StringDecoder.decode(""));
                    confirmDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
                        @Override
                        public void onFirstClick() {
                            showLoadingDialog(null);
                            RequestBuilder
                                    .buildStringStringIntRequest(null, "" + selectedItem.getAppointment().getId(), 0)
                                    .send(getSelf(), 113);
                        }
                    });
                    confirmDialog.show();
                    break;
                case 51: {// 打赏点击
                    selectedItem = (AppointmentInfo) msg.obj;
                    durationDialog = new CreditDialog(CreateDateListActivity.this, R.style.Dialog);
                    durationDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // score stays null until the user picks a value; in that case a toast
                            // asks for one and the dialog stays open.
                            if (durationDialog.score == null) {
                                showToast2(StringDecoder.decode(""));
                            } else {
                                durationDialog.dismiss();
                                showLoadingDialog(StringDecoder.decode(""));
                                // Sends score times 20 together with the row's user and
                                // appointment ids as request 117; for example, a pick of 5 sends
                                // 100.
                                RequestBuilder
                                        .buildIntLongLongRequest(durationDialog.score * 20, selectedItem.getUser().getId(),
                                                selectedItem.getAppointment().getId())
                                        .send(getSelf(), 117, StringDecoder.decode(""));
                            }
                        }
                    });
                    durationDialog.show();
                    break;
                } case 52: { // 约会
                    selectedItem = (AppointmentInfo) msg.obj;
                    // The options are rebuilt before each showing. The dialog itself is created
                    // only once, with entry 1 as its initial date, so later showings reuse the
                    // arrays it was first given.
                    checkDailyReset();
                    if (pickerDialog == null) {
                        pickerDialog = PickerDialog.create(getSelf(), R.style.Dialog, dateOptionArray[1], dateOptionArray, choiceOptionArray);
                        pickerDialog.setOnPickListener(new PickerDialog.OnPickListener() {

                            @Override
                            public void onPick(String date, int time) {
                                // Reads the selectedItem field at pick time, so the reused dialog
                                // still submits for the most recently tapped row.
                                submitDateInvite(date, time, selectedItem);
                            }
                        });
                    }
                    pickerDialog.show();
                    break;
                } default:
                    break;
            }
        };
    };

    /**
     * Maps the picked slot to a status and a text suffix, then sends the accept text, status and
     * appointment id as request 118.
     */
    private void submitDateInvite(String date, int time, AppointmentInfo item) {
        int status = -1;
        String tail = null;
        // time 0 gives status 1, 1 gives 3, 2 gives 4 and 3 gives 5. Any other value leaves status
        // at -1 and tail at null.
        switch (time) {
            case 0:
                status = 1;
                tail = StringDecoder.decode("");
                break;
            case 1:
                status = 3;
                tail = StringDecoder.decode("");
                break;
            case 2:
                status = 4;
                tail = StringDecoder.decode("");
                break;
            case 3:
                status = 5;
                tail = StringDecoder.decode("");
                break;
            default:
                break;
        }
        String accept = null;
        // If the date text contains the decoded marker, the slot result is overridden. Status
        // becomes 2 and the accept text is the date seven days from now plus a fixed suffix, so
        // the picked date is not used.
        if (date.contains(StringDecoder.decode(""))) {
            status = 2;
            String choice = StringDecoder.decode("");

            Calendar now = Calendar.getInstance();
            now.set(Calendar.DATE, now.get(Calendar.DATE) + 7);
            accept = dateFormat.format(now.getTime()) + choice;
        } else {
            // Otherwise the accept text is the picked date followed by the slot's suffix.
            accept = date + tail;
        }
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildStringIntLongRequest(accept, status, item.getAppointment().getId()).send(getSelf(),
                118, StringDecoder.decode(""));
    }

    void initViews() {
        // 设置自定义头部
        topBar = new TopBar(getSelf(), findViewById(R.id.datemanage_top));
        contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the top bar react to Back but still returns the superclass result, so the default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            topBar.handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(ApiResponse response, int url) {
        // Each branch dismisses the loading dialog and treats a status field of 0 as success; on
        // failure it toasts the server's message string.
        JSONObject json = response.getJson();
        if (url == 117) {
            dismissLoadingDialog();
            if (json.optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                // A successful 117 reply marks the selected row's amount as 1 and redraws it.
                selectedItem.setAmount(1);
                adapter.notifyDataSetChanged();
            } else {
                showToast2(json.optString(StringDecoder.decode("")));
            }
        } else if (url == 118) {
            dismissLoadingDialog();
            if (json.optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                // A successful 118 reply reloads the whole list through the fragment rather than
                // patching one row.
                dateListFragment.listView.refresh();
            } else {
                showToast2(json.optString(StringDecoder.decode("")));
            }
        } else if (url == 113) {
            dismissLoadingDialog();
            if (json.optInt(StringDecoder.decode("")) == 0) {
                showToast2(StringDecoder.decode(""));
                // A successful 113 reply drops the selected row from the adapter's list.
                adapter.pageList.remove(selectedItem);
                adapter.notifyDataSetChanged();
            } else {
                showToast2(json.optString(StringDecoder.decode("")));
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Switches on the result code, not the request code. A result of 3 with a ReplyMessage
        // extra overwrites the selected row's appointment, user and ranking and sets its index to
        // 1.
        switch (arg1) {
            case 3:// 来自聊点什么的回复
                replyMessage = (ReplyMessage) arg2.getExtras().get(StringDecoder.decode(""));
                if (replyMessage != null) {
                    selectedItem.setIndex(1);
                    selectedItem.setAppointment(replyMessage.getAppointment());
                    selectedItem.setUser(replyMessage.getUser());
                    selectedItem.setRanking(replyMessage.getRanking());
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

}
