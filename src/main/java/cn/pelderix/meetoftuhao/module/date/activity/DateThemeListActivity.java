/*
 * Shows the date theme list inside a fragment and opens the chosen theme. The adapter shares the
 * themes page list and posts message 666 with the picked theme to messageHandler, which starts
 * either the single-theme screen or the detail screen with the theme id as an extra. The
 * want-to-go entry appears only for a logged-in user, and both header buttons go through one click
 * listener.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView wantTextView;

    private ButtonClickListener clickListener = new ButtonClickListener();

    private DateThemeListFragment listFragment;
    private DateThemeAdapter listAdapter;

    // 当前数据分页
    private PageList<DateTheme> themes = new PageList<DateTheme>();

    private DateTheme selectedTheme;

    /**
     * Message 666 carries the theme picked in the adapter; single themes and multi-part themes
     * open different screens.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    selectedTheme = (DateTheme) msg.obj;

                    if (selectedTheme.isSingleTheme()) {
                        // The screen starts with the no-history flag and gets the theme id as a
                        // string extra.
                        startActivityNoHistoryWithExtra(SingleThemeActivity.class,
                                StringDecoder.decode(""),
                                selectedTheme.getId() + "");
                    } else {
                        startActivityNoHistoryWithExtra(DateThemeDetailActivity.class,
                                StringDecoder.decode(""),
                                selectedTheme.getId() + "");
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_theme_main);
        initViews();
        initFragment();
    }


    protected void initFragment() {
        // The adapter gets messageHandler so item taps come back as message 666.
        listAdapter = new DateThemeAdapter(getSelf(), themes,
                messageHandler, StringDecoder.decode(""));

        listFragment = new DateThemeListFragment(listAdapter,
                StringDecoder.decode(""));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in the container with the list fragment.
        transaction.replace(R.id.yh_date_theme_lv_rl, listFragment);
        transaction.commit();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
        backLayout.setOnClickListener(clickListener);

        wantTextView = (TextView) findViewById(R.id.yh_date_theme_want_tx);
        wantTextView.setOnClickListener(clickListener);

        // A null user id means no login, so the want-to-go entry is hidden.
        if (MyApplication.getCurrentUserId() != null) {
            wantTextView.setVisibility(View.VISIBLE);
        } else {
            wantTextView.setVisibility(View.GONE);
        }

    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Switches on the layout ids; back closes the screen and the want text opens the
            // want-to-go list.
            switch (v.getId()) {
                case R.id.yh_date_theme_back_ly:
                    finish();
                    break;
                case R.id.yh_date_theme_want_tx:
                    startActivity2(WantGoActivity.class);
                    break;
            }
        }
    }


}
