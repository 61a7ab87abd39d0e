/*
 * Lets the user pick a province and a city on two wheels and passes both to a listener on confirm.
 * Provinces come from MyApplication.optionLabelsD, and the city list is looked up in
 * MyApplication.getFirstAssetMap() using a province key. Tapping the current province item refills
 * the city wheel and records that province. The dialog spans the screen width and closes on an
 * outside touch.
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
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class CityPickerDialog extends Dialog {
	
	private Button cancelButton;
	private Button sureButton;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Window window = null;
	private CityPickerListener listener;
	/**
	 * Updated on each province tap and by the three-argument constructor, and returned on confirm
	 * even if the province wheel was never tapped.
	 */
	private String selectedProvince = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    /**
     * Key for the first city list. initViews runs inside the two-argument constructor, before the
     * three-argument one assigns it, so the first fill uses this initializer value.
     */
    private String initialCity = cn.pelderix.meetoftuhao.StringDecoder.decode("");
			
	public View contentView;
	
	public interface CityPickerListener{
		void onCityPicked(String province,String city);
	}

	public CityPickerDialog(Context context, int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class);
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null); 
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				// The listener must be set before confirm is tapped.
				listener.onCityPicked(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}
	/**
	 * Uses the city argument as the province key: it sets selectedProvince and refills the city
	 * wheel after initViews has already run.
	 */
	public CityPickerDialog(Context context, int theme, String city) {
		this(context, theme);
		initialCity = city;
		selectedProvince = city;
		cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getFirstAssetMap().get(initialCity)));
		cityWheel.setCurrentItem(((String[]) MyApplication.getFirstAssetMap().get(initialCity)).length);
	}

	void initViews(){
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.optionLabelsD));
		provinceWheel.setCurrentItem(MyApplication.optionLabelsD.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Fires when the currently shown province item is clicked, not on every scroll, so
		// selectedProvince changes only on a tap.
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			@Override
			public void onNowItemClick(String province) {
				selectedProvince = province;
				cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getFirstAssetMap().get(province)));
				cityWheel.setCurrentItem(((String[]) MyApplication.getFirstAssetMap().get(province)).length);
			}
		});
		
		// A key missing from the map yields null, and reading its length then throws.
		cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getFirstAssetMap().get(initialCity)));
		cityWheel.setCurrentItem(((String[]) MyApplication.getFirstAssetMap().get(initialCity)).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public void setCityPickerListener(CityPickerListener listener) {
		this.listener = listener;
	}

}
