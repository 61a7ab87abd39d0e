/*
 * A full-screen confirm-or-cancel dialog that outside touches cannot close. The constructor
 * inflates the layout, makes the window fullscreen and screen-sized, and attaches one
 * ButtonClickListener to both buttons. Cancel only dismisses the dialog. Confirm dismisses it and
 * then calls the Callback, so setCallback must run before confirm can be pressed.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class PromptDialog extends Dialog {
    /**
     * 弹框提示内容
     */
    private TextView promptText;

    /**
     * 取消按钮
     */
    private Button cancelBtn;

    /**
     * 确定按钮
     */
    private Button confirmBtn;

    private View contentView;

    private Window window = null;

    private ButtonClickListener buttonListener;

    public PromptDialog(Context context, int theme) {
        super(context, theme);

        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);

        // The view is inflated with no parent and then set as the content, and initViews searches
        // this view.
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);

        setContentView(contentView);

        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = getWindow();
        // FILL_PARENT has the same value as MATCH_PARENT, so the window covers the whole screen.
        window.setLayout(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        // The listener must exist before initViews, which attaches it to both buttons; reversing
        // the order would attach null.
        buttonListener = new PromptDialog.ButtonClickListener();
        initViews();

    }

    void initViews() {
        promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);

        cancelBtn = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelBtn.setOnClickListener(buttonListener);

        confirmBtn = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmBtn.setOnClickListener(buttonListener);

    }

    /**
     * 点击监听器
     */
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_prompt_cancel_btn:
                    // 关闭对话框
                    dismiss();
                    break;
                case R.id.date_prompt_confirm_btn:
                    // 关闭对话框
                    dismiss();
                    // dismiss runs first, so the callback runs while the dialog is closing.
                    callback.onConfirm();
                    break;
            }
        }
    }

    /**
     * Stays null until setCallback is called.
     */
    private PromptDialog.Callback callback;

    public interface Callback {
        public void onConfirm();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
