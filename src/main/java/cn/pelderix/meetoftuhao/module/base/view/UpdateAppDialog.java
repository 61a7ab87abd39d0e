/*
 * The shell of an app-update prompt. It inflates its layout, sizes the window to fill the screen,
 * blocks outside-touch dismissal, and exposes the prompt text, detail text and two buttons as
 * public fields. No listeners are set here, so callers supply the text and button handling on
 * those fields after construction.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class UpdateAppDialog extends Dialog {

    /**
     * 弹框提示类容
     */
    public TextView promptTv;

    /**
     * 弹框详细信息
     */
    public TextView contentTv;

    /**
     * 弹框提示左边Btn
     */
    public Button leftBtn;

    /**
     * 弹框提示右边Btn
     */
    public Button rightBtn;
    //-----------------------------------------------------------
    private View contentView;
    /**
     * This holds the same window that getWindow returns, saved after setContentView.
     */
    private Window window = null;
    //-----------------------------------------------------------

    public UpdateAppDialog(Context context, int theme){
        super(context, theme);

        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);

        // The inflater comes from the system service through ContextCompat. The layout is inflated
        // with no parent and then set as the content.
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);

        setContentView(contentView);

        window = getWindow();
        // Both dimensions match the parent. Unlike PromptDialog, no fullscreen flag is set, so the
        // status bar stays visible.
        window.setLayout(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        initViews();

    }

    /**
     * The lookups search contentView, so this must run after the constructor has inflated it.
     */
    void initViews(){
        promptTv = (TextView)contentView.findViewById(R.id.base_updateapp_prompt_tx);

        leftBtn = (Button)contentView.findViewById(R.id.base_updateapp_left_btn);

        rightBtn = (Button)contentView.findViewById(R.id.base_updateapp_right_btn);

        contentTv = (TextView)contentView.findViewById(R.id.base_updateapp_cont_tx);
    }
}
