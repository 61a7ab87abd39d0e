/*
 * A full-width modal prompt that outside touches cannot close. Callers fill its text with
 * setPromptContent, and the confirm button only dismisses it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class FreeLimitDialog extends Dialog implements View.OnClickListener {

    private TextView contentTv;
    private Button confirmBtn;
    public FreeLimitDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the screen
        // but keeps its content's height.
        getWindow().setLayout(-1, -2);
        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * The lookups need the content view that the constructor set just before.
     */
    private void initViews(){
        contentTv = (TextView)findViewById(R.id.prompt_dialog_content_tv);
        confirmBtn = (Button)findViewById(R.id.prompt_dialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    public void setPromptContent(int day, int times){
        // Decoded fragments are interleaved with day, times and day again, then parsed as HTML so
        // markup styles the numbers. For example, day 3 and times 5 place 3, 5 and 3 in order.
        contentTv.setText(Html.fromHtml(StringDecoder.decode("")+day+StringDecoder.decode("")+times+StringDecoder.decode("")+day+StringDecoder.decode("")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
        }
    }
}
