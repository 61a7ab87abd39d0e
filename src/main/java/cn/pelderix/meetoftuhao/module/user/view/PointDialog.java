/*
 * Gives the woman temperament dialog the edit page's names. The listener's default
 * onTemperamentSelected forwards to onPointSelected, so implementers write only that one method.
 * setOnPointSelectedListener hands the listener to the base's setListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;

/**
 * 女生气质对话框(1-6), 以编辑页的监听器名调用
 */
public class PointDialog extends WomanTemperamentDialog {

    public PointDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnPointSelectedListener(OnPointSelectedListener listener) {
        setListener(listener);
    }

    public interface OnPointSelectedListener extends OnWomanTemperamentSelectedListener {
        void onPointSelected(String text, Integer value);

        @Override
        default void onTemperamentSelected(String tcontent, Integer tvalue) {
            onPointSelected(tcontent, tvalue);
        }
    }
}
