/*
 * Lets the user pick one of five rows in a dialog, hands the choice to one listener, and then
 * closes the dialog. The constructor inflates and sets the layout, sizes the window to full width,
 * binds the rows in initViews, and then attaches a handler to each row. The codes follow the order
 * in which the handlers are attached, not the field order: unmarried 1, love 2, married 3, divorce
 * 4, secret 5. setOnMaritalStatusSelectedListener must be called before any row is tapped, because
 * the handlers call the listener directly.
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
 * 修改婚恋状态对话框
 */
public class MaritalStatusDialog extends Dialog {
    private Window window = null;
    /**
     * Set through setOnMaritalStatusSelectedListener and read only inside the row click handlers.
     */
    private OnMaritalStatusSelectedListener listener;
    private LinearLayout divorceLayout;
    private LinearLayout unmarriedLayout;
    private LinearLayout loveLayout;
    private LinearLayout marriedLayout;
    private LinearLayout secretLayout;
    private View contentView;

    public MaritalStatusDialog(Context context, int theme) {
        super(context, theme);
        // An outside tap closes the dialog with no callback, so in that case the caller sees no
        // selection.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context,
                LayoutInflater.class);
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_maritalstatusdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The fields filled here are used immediately below, so this call has to precede the
        // setOnClickListener calls.
        initViews();
        unmarriedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""),1);
                MaritalStatusDialog.this.dismiss();
            }
        });
        loveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""),2);
                MaritalStatusDialog.this.dismiss();
            }
        });
        marriedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""),3);
                MaritalStatusDialog.this.dismiss();
            }
        });
        // divorceLayout is declared first among the fields but reports code 4, after married.
        divorceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""),4);
                MaritalStatusDialog.this.dismiss();
            }
        });
        secretLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The last row reports 5, the highest code this dialog produces.
                listener.onMaritalStatusSelected(StringDecoder.decode(""),5);
                MaritalStatusDialog.this.dismiss();
            }
        });
    }

    /**
     * Looks up each row inside the content view set in the constructor; findViewById returns null
     * for any id that is not in that layout.
     */
    void initViews() {
        unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
        loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
        marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
        secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }

    public void setOnMaritalStatusSelectedListener(OnMaritalStatusSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMaritalStatusSelectedListener {
        /**
         * statusValue is a primitive int here, unlike the Integer used by the temperament dialogs'
         * listeners.
         */
        void onMaritalStatusSelected(String statusContent, int statusValue);
    }

}
