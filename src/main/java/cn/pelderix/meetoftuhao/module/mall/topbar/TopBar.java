/*
 * Wires a mall title bar found inside a given view: the constructor looks up its controls and
 * makes this object the click listener of five of them. onClick handles only the back, search and
 * cancel ids. Search swaps the base layout for the search layout and then opens the keyboard on
 * searchEdit after a short delay; cancel hides the keyboard and swaps the layouts back. The back
 * layout and back button both lead to goBack.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseTitleBar;

public class TopBar extends BaseTitleBar {

    public Context context;
    public View view;
    public LinearLayout backLayout;
    public Button backButton;
    public Button searchButton;
    public Button cancelButton;
    public RelativeLayout baseLayout;
    public RelativeLayout searchLayout;
    public LinearLayout confirmLayout;
    public TextView titleView;
    public EditText searchEdit;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the TopBar, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler();

    public TopBar(Context context, View view){
        super(context);
        this.context = context;
        this.view = view;
        // Every id must exist in the given view; the five views that get a click listener below
        // would otherwise be null and throw NullPointerException.
        this.backLayout = (LinearLayout)view.findViewById(R.id.mall_top_back_ly);
        this.backButton = (Button)view.findViewById(R.id.mall_top_back_btn);
        this.searchButton = (Button)view.findViewById(R.id.mall_top_search_btn);
        this.cancelButton = (Button)view.findViewById(R.id.mall_top_cancel_btn);
        this.baseLayout = (RelativeLayout)view.findViewById(R.id.mall_top_base_rl);
        this.searchLayout = (RelativeLayout)view.findViewById(R.id.mall_top_search_rl);
        this.confirmLayout = (LinearLayout)view.findViewById(R.id.mall_top_confirm_ly);
        this.titleView = (TextView)view.findViewById(R.id.mall_top_title_tx);
        this.searchEdit = (EditText)view.findViewById(R.id.mall_top_search_et);

        this.confirmLayout.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back layout falls through to the back button case, so tapping either area
            // behaves the same.
            case R.id.mall_top_back_ly://后退
            case R.id.mall_top_back_btn:
                goBack();
                break;
            case R.id.mall_top_search_btn://搜索按钮
                // The search layout is made visible before showSearch, so searchEdit is shown when
                // it asks for focus.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showSearch();
                break;
            case R.id.mall_top_cancel_btn://退出搜索
                // The keyboard is hidden through searchEdit's window token first, then the base
                // layout returns.
                hideSearch();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 点击后显示软键盘
     */
    private void showSearch(){
        // Focus comes first so the soft keyboard opened later targets searchEdit.
        searchEdit.requestFocus();
        // 打开软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                ContextCompat.getSystemService(context, InputMethodManager.class);
                // Flag 2 is SHOW_FORCED for showSoftInput; toggleSoftInput gets SHOW_FORCED and
                // HIDE_NOT_ALWAYS, which are both 2.
                inputManager.showSoftInput(searchEdit, 2);
                inputManager.toggleSoftInput(2, 2);
            }
        }, 100);
    }

    /**
     * 隐藏键盘
     */
    void hideSearch(){
        InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(context, InputMethodManager.class);
        // A flag of 0 asks to hide the keyboard however it was shown.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
