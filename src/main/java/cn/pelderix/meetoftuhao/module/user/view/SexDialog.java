/*
 * Shows two rows in a full-width dialog. On a tap, it passes the string returned by
 * StringDecoder.decode to the registered listener and then dismisses itself. Unlike the other
 * selection dialogs, this listener receives only a string and no numeric code.
 * setOnSexSelectedListener must be called before either row is tapped, because the handlers call
 * the listener without a null check.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 修改性别对话框
 */
public class SexDialog extends Dialog {
    private Window window = null;
    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private OnSexSelectedListener listener;
    private View contentView;

    public SexDialog(Context context, int theme) {
        super(context, theme);
        // Tapping outside closes the dialog without any callback.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context,
                LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_sexdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Binds manLayout and womanLayout, which the two handlers below need to be non-null.
        initViews();
        manLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still on screen.
                listener.onSexSelected(StringDecoder.decode(""));
                SexDialog.this.dismiss();
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSexSelected(StringDecoder.decode(""));
                SexDialog.this.dismiss();
            }
        });
    }

    /**
     * Both ids are looked up in the layout set by setContentView in the constructor.
     */
    void initViews() {
        manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
        womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
    }

    public void setOnSexSelectedListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSexSelectedListener {
        void onSexSelected(String selectSex);
    }

}
