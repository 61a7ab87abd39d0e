/*
 * A province and city picker built from two cyclic wheels. The province wheel lists
 * MyApplication.optionLabelsE. Clicking a province stores it and refills the city wheel from the
 * map that MyApplication.loadCategoryMapFromAssets returns. The sure button reports the stored
 * province and the city wheel's current value to the listener and then closes the dialog; cancel
 * only closes it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.StringArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 修改信息对话框
 */
public class HometownDialog extends Dialog {

    private Window window = null;
    private Button cancelButton;
    private Button sureButton;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private View contentView;
    /**
     * Starts as a decoded default and changes only when a province is clicked, so onCityPicked
     * receives this default until then.
     */
    private String selectedProvince = StringDecoder.decode("");

    public HometownDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context,
                LayoutInflater.class);
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_hometowndialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must run before the listeners below are set, because it is what finds the two buttons.
        initViews();

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HometownDialog.this.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnCityPickedListener has to
                // be called before the user can tap sure.
                listener.onCityPicked(selectedProvince,cityWheel.getCurrentItemValue());
                HometownDialog.this.dismiss();
            }
        });

    }

    void initViews() {
        cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);

        // The wheels are looked up in contentView and the buttons through the dialog; both
        // searches cover the same inflated layout.
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

        provinceWheel.setAdapter(new StringArrayWheelAdapter(MyApplication.optionLabelsE));
        provinceWheel.setCurrentItem(MyApplication.optionLabelsE.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // Picking a province refills the city wheel with that province's cities
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String clickTab) {
                selectedProvince = clickTab;
                // The city wheel gets a fresh adapter on each click, and its position is set from
                // the length of the same map entry.
                cityWheel.setAdapter(new StringArrayWheelAdapter((String[]) MyApplication.loadCategoryMapFromAssets().get(clickTab)));
                cityWheel.setCurrentItem(((String[]) MyApplication.loadCategoryMapFromAssets().get(clickTab)).length);
            }
        });

        // Until a province is clicked, the cities come from the map entry under a decoded default
        // key.
        cityWheel.setAdapter(new StringArrayWheelAdapter((String[]) MyApplication.loadCategoryMapFromAssets().get(StringDecoder.decode(""))));
        cityWheel.setCurrentItem(((String[]) MyApplication.loadCategoryMapFromAssets().get(StringDecoder.decode(""))).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    private OnCityPickedListener listener;

    public void setOnCityPickedListener(OnCityPickedListener listener) {
        this.listener = listener;
    }

    public interface OnCityPickedListener {
        void onCityPicked(String selectedProvince, String city);
    }

}
