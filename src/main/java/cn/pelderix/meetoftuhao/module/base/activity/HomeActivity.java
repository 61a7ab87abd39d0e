/*
 * Main screen for a logged-in user. Without a current user it asks ActivityJumper to open this
 * screen and finishes; otherwise it binds the header and bottom bar, sends one update-check
 * request keyed 112, and initialises AppLifecycleHelper. Each onResume logs an event, marks the
 * home tab and posts message 7 to the handler, then picks the content: the helper's fragment when
 * AppLifecycleHelper.isEnabled() is true, else a HomeFragment, hiding or showing the header to
 * match. The update response compares the server version with the installed version code and may
 * show a dialog that keys cannot dismiss when the update is forced.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.base.fragment.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.TabSwitcher {

    // header
    private LinearLayout searchLayout;
    private RelativeLayout topBar; // header bar
    private RelativeLayout publishButton;
    private UpdateInfo updateInfo;
    private UpdateAppDialog updateDialog;

    /**
     * 0 means no content yet, 1 means a HomeFragment is shown, and 2 means the helper's fragment
     * is shown. Content is swapped only when the state changes, so repeated resumes with the same
     * setting do no fragment work.
     */
    private int fragmentState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), HomeActivity.class);
            // Calling finish in onCreate skips onResume, which matters because topBar and binding
            // are never set on this path.
            finish();
        }
        else {
            setContentView(R.layout.yh_base_home_yk);
            // The views must be bound here, before onResume, because it uses binding and topBar.
            showSettingsDialog();
            RequestBuilder
                    .buildStringRequest(StringDecoder.decode(""))
                    .send(getSelf(), 112,
                            StringDecoder.decode(""));
            AppLifecycleHelper.init(getSelf());
        }
    }

    /**
     * Example: on the first resume with the helper disabled (state 0), the header is shown and the
     * container is replaced with HomeFragment.newInstance(0), giving state 1. A later resume with
     * the helper enabled hides the header and attaches its fragment, giving state 2. commit is
     * called here only on the HomeFragment path.
     */
    public void showCreateDateDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (AppLifecycleHelper.isEnabled()) {
            if (fragmentState == 0 || fragmentState == 1) {
                topBar.setVisibility(View.GONE);
                AppLifecycleHelper.attachFragment(transaction);
            }
            fragmentState = 2;
        } else {
            if (fragmentState == 0 || fragmentState == 2) {
                topBar.setVisibility(View.VISIBLE);
                transaction.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commit();
            }
            fragmentState = 1;
        }
    }
    /**
     * This empty override does not call super, so no instance state, including fragment state, is
     * saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
        binding.selectTab(binding.homeBtn);

        checkDailyReset();
        showCreateDateDialog();
    }

    private void showSettingsDialog() {
        topBar = (RelativeLayout) this.findViewById(R.id.yh_dynamic_main_top_rl);
        searchLayout = (LinearLayout) this.findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        publishButton = (RelativeLayout) this.findViewById(R.id.yh_dynamic_main_top_right_public_btn);
        searchLayout.setOnClickListener(buttonClickListener);
        publishButton.setOnClickListener(buttonClickListener);
        binding = new MainBottomBar(getSelf(), findViewById(R.id.yh_bottom));
    }

    @Override
    public void onResponse(ApiResponse response, int key) {
        super.onResponse(response, key);
        JSONObject result = response.getJson();
        switch (key) {
            case 112:
                // Only a zero code counts as success; any other code leaves updateInfo and the
                // preference unchanged.
                int code = result.optInt(StringDecoder.decode(""));
                if (code == 0) {
                    updateInfo = JsonParser.parseUpdateInfo(response.getJson());
                    // Example: a server version of "12" against installed code 11 stores the first
                    // decoded preference value and shows the dialog, while "11" stores the other
                    // value and shows nothing.
                    if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance2().getVersionCode()) {
                        Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(
                                ""));
                        showRedPacketDialog();
                    } else {
                        Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(
                                ""));
                    }
                }
                break;
        }
    }

    /**
     * The left button calls MyApplication.restartToLoading for a forced update and otherwise only
     * dismisses the dialog. The right button opens the download URL with the decoded action,
     * ignores any exception, such as a bad URI or no matching activity, and then dismisses.
     */
    void showRedPacketDialog() {
        updateDialog = new UpdateAppDialog(getSelf(), R.style.Dialog);
        updateDialog.contentTv.setText(updateInfo.getContent());
        updateDialog.promptTv.setText(StringDecoder.decode(""));
        updateDialog.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(updateInfo.isForced()){
                    MyApplication.restartToLoading(getSelf());
                    updateDialog.dismiss();
                }else {
                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());
                    Intent intent = new Intent(StringDecoder.decode(""), uri);
                    startActivity(intent);
                }catch (Exception e){};
                updateDialog.dismiss();
            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, Back included, so a forced dialog stays up
                // until a button is used; an optional one passes keys on.
                return updateInfo.isForced();
            }
        });
        updateDialog.show();
    }

    @Override
    public void checkDailyReset() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        handler.obtainMessage(7).sendToTarget();
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        handleBackPress();
        return true;
    }

    /**
     * Replaces the handler and immediately sends it message 7, the same signal each onResume
     * gives.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        checkDailyReset();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    @Override
    public void switchTab(int which) {
        switch (which) {
            case 1:
                dismissLoadingDialog();
                break;
            case -1:
                MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
                break;
            case -2:
                MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
                break;
            case -3:
                MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
                break;
        }
    }

    @Override
    public void onFragmentCallback() {
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // Dispatches by view id, and only the two header views registered in showSettingsDialog
        // use this listener.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 搜索
                case R.id.yh_dynamic_main_top_left_search_ly:
                    startActivityClearTop(SearchActivity.class);
                    break;

                // 发布动态
                case R.id.yh_dynamic_main_top_right_public_btn:
                    startActivityWithExtra(PublishDynamicActivity.class,
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    break;
            }
        }
    };
}
