/*
 * Gives the man temperament dialog the edit page's names. The listener's default
 * onTemperamentSelected forwards to onPointLevelSelected, so implementers write only that one
 * method. setOnPointLevelSelectedListener hands the listener to the base's setListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;

/**
 * 男生气质对话框(7-12), 以编辑页的监听器名调用
 */
public class PointLevelDialog extends ManTemperamentDialog {

    public PointLevelDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnPointLevelSelectedListener(OnPointLevelSelectedListener listener) {
        setListener(listener);
    }

    public interface OnPointLevelSelectedListener extends OnManTemperamentSelectedListener {
        void onPointLevelSelected(String text, Integer value);

        @Override
        default void onTemperamentSelected(String tcontent, Integer tvalue) {
            onPointLevelSelected(tcontent, tvalue);
        }
    }
}
