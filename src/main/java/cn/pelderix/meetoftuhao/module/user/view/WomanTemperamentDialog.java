/*
 * Shows a dialog of six tappable rows, reports the tapped row to one registered listener, and then
 * closes itself. The constructor inflates the layout, sets it as the content, sizes the window to
 * full width, binds the rows in initViews, and attaches one handler per row. Each handler passes
 * the string returned by StringDecoder.decode and a fixed code from 1 (first row) to 6 (sixth
 * row). setListener must be called before any row is tapped, because the handlers call the
 * listener without a null check.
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
 * 女生修改魅力值对话框
 */
public class WomanTemperamentDialog extends Dialog {
    private Window window = null;
    /**
     * Null until setListener is called and read only when a row is clicked.
     */
    private OnWomanTemperamentSelectedListener listener;
    private LinearLayout temperament1Layout;
    private LinearLayout temperament2Layout;
    private LinearLayout temperament3Layout;
    private LinearLayout temperament4Layout;
    private LinearLayout temperament5Layout;
    private LinearLayout temperament6Layout;
    private View contentView;

    public WomanTemperamentDialog(Context context, int theme) {
        super(context, theme);
        // Tapping outside cancels the dialog, and the listener is not called.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context,
                LayoutInflater.class);
        // Inflated with a null parent, so the size comes from the window.setLayout call below
        // rather than from the layout's root params.
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_womanpiontdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must follow setContentView so the lookups find the rows, and precede the handlers below,
        // which use the fields it fills.
        initViews();
        temperament1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 1 maps to code 1, and this dialog's codes run from 1 to 6.
                // ManTemperamentDialog uses 7 to 12, so a code alone shows which dialog produced
                // it.
                listener.onTemperamentSelected(StringDecoder.decode(""),1);
                // Dismissed after the callback returns.
                WomanTemperamentDialog.this.dismiss();
            }
        });
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""),2);
                WomanTemperamentDialog.this.dismiss();
            }
        });
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""),3);
                WomanTemperamentDialog.this.dismiss();
            }
        });
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""),4);
                WomanTemperamentDialog.this.dismiss();
            }
        });
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""),5);
                WomanTemperamentDialog.this.dismiss();
            }
        });
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sixth row reports 6, the highest code this dialog sends.
                listener.onTemperamentSelected(StringDecoder.decode(""),6);
                WomanTemperamentDialog.this.dismiss();
            }
        });
    }

    /**
     * Binds the six rows by id within the content set in the constructor. A missing id leaves that
     * field null, and the constructor then fails when it attaches that row's handler.
     */
    void initViews() {
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
    }

    public void setListener(OnWomanTemperamentSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnWomanTemperamentSelectedListener {
        /**
         * tvalue arrives boxed from the int literal in each handler, paired with the decoded
         * string in tcontent.
         */
        void onTemperamentSelected(String tcontent, Integer tvalue);
    }

}
