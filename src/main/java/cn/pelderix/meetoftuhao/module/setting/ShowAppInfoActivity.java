/*
 * Settings screen that shows the channel id and lets the user pick one of thirteen location
 * options, stored as an int preference from 0 to 12. It also offers restart and quit actions, each
 * behind a confirmation dialog. onCreate first binds the views and listeners, then checks the
 * radio button that matches the stored value. Because the checked-change listener is already
 * attached at that point, a change of checked id also runs onCheckedChanged, which writes the same
 * value back. Restart relaunches the app's launch intent and closes all tracked activities. Quit
 * logs out, relaunches, clears a boolean preference and finishes only this activity.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

public class ShowAppInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout backLayout;
	private TextView channelText;
	private TextView restartText;
	private TextView quitText;
	private RadioGroup locationGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_show_appinfo_layout);
		// Must run before selectSavedLocation, because that method uses locationGroup, which is
		// assigned here.
		checkDailyReset();
		selectSavedLocation();
	}

	/**
	 * Finds the views, shows AppConstants.channelId and registers this activity as the click
	 * listener and the checked-change listener.
	 */
	private void checkDailyReset() {
		backLayout = (LinearLayout) findViewById(R.id.setting_show_appinfo_back_ly);
		channelText = (TextView) findViewById(R.id.setting_show_appinfo_channel_tv);
		locationGroup = (RadioGroup) findViewById(R.id.setting_show_appinfo_location_rg);
		restartText = (TextView) findViewById(R.id.setting_show_appinfo_restart_tv);
		quitText=(TextView) findViewById(R.id.setting_show_appinfo_quit_tv);
		// Concatenating with a literal always produces a String, so setText shows the value itself
		// and never treats it as a resource id.
		channelText.setText(""+AppConstants.channelId);
		backLayout.setOnClickListener(this);
		restartText.setOnClickListener(this);
		quitText.setOnClickListener(this);
		locationGroup.setOnCheckedChangeListener(this);
	}

	private void selectSavedLocation() {
		// The default is 0. Any value outside 1 to 12, including 0, selects the default button.
		// For example, a stored 5 checks the tianj button.
		int which=Prefs.getInt(StringDecoder.decode(""), 0);
		switch (which) {
		case 1:
			locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
			break;
		case 2:
			locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
			break;
		case 3:
			locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
			break;
		case 4:
			locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
			break;
		case 5:
			locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
			break;
		case 6:
			locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
			break;
		case 7:
			locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
			break;
		case 8:
			locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
			break;
		case 9:
			locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
			break;
		case 10:
			locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
			break;
		case 11:
			locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
			break;
		case 12:
			locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
			break;
		default:
			locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_show_appinfo_back_ly:
			finish();
			break;
		case R.id.setting_show_appinfo_restart_tv:
			// The negative button has a null listener, so it only closes the dialog.
			new AlertDialog.Builder(ShowAppInfoActivity.this)
					.setTitle(StringDecoder.decode(""))
					.setMessage(StringDecoder.decode(""))
					.setNegativeButton(StringDecoder.decode(""), null)
					.setPositiveButton(StringDecoder.decode(""),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = getBaseContext()
											.getPackageManager()
											.getLaunchIntentForPackage(
													getBaseContext()
															.getPackageName());
									// The launch activity starts before finishAllActivities runs,
									// so the app keeps a live screen while the others close.
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									MyApplication.finishAllActivities();
								}
							}).show();
			break;
		case R.id.setting_show_appinfo_quit_tv:
			new AlertDialog.Builder(ShowAppInfoActivity.this)
					.setTitle(StringDecoder.decode(""))
					.setMessage(StringDecoder.decode(""))
					.setNegativeButton(StringDecoder.decode(""), null)
					.setPositiveButton(StringDecoder.decode(""),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Logout runs before the relaunch. The boolean preference is
									// then set to false and only this activity is finished.
									MyApplication.logout2();
									Intent i = getBaseContext()
											.getPackageManager()
											.getLaunchIntentForPackage(
													getBaseContext()
															.getPackageName());
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									Prefs.putBoolean(StringDecoder.decode(""), false);
									finish();
								}
							}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The inverse of selectSavedLocation: each button id writes the index that method reads,
		// for example the shangh button writes 2. Unknown ids write 0. The two switches must be
		// changed together.
		switch (checkedId) {
		case R.id.setting_show_appinfo_location_default_rb:
			Prefs.putInt(StringDecoder.decode(""), 0);
			break;
		case R.id.setting_show_appinfo_location_beij_rb:
			Prefs.putInt(StringDecoder.decode(""), 1);
			break;
		case R.id.setting_show_appinfo_location_shangh_rb:
			Prefs.putInt(StringDecoder.decode(""), 2);
			break;
		case R.id.setting_show_appinfo_location_guangz_rb:
			Prefs.putInt(StringDecoder.decode(""), 3);
			break;
		case R.id.setting_show_appinfo_location_shenz_rb:
			Prefs.putInt(StringDecoder.decode(""), 4);
			break;
		case R.id.setting_show_appinfo_location_tianj_rb:
			Prefs.putInt(StringDecoder.decode(""), 5);
			break;
		case R.id.setting_show_appinfo_location_chengd_rb:
			Prefs.putInt(StringDecoder.decode(""), 6);
			break;
		case R.id.setting_show_appinfo_location_hangz_rb:
			Prefs.putInt(StringDecoder.decode(""), 7);
			break;
		case R.id.setting_show_appinfo_location_qingd_rb:
			Prefs.putInt(StringDecoder.decode(""), 8);
			break;
		case R.id.setting_show_appinfo_location_wuh_rb:
			Prefs.putInt(StringDecoder.decode(""), 9);
			break;
		case R.id.setting_show_appinfo_location_baod_rb:
			Prefs.putInt(StringDecoder.decode(""), 10);
			break;
		case R.id.setting_show_appinfo_location_kaif_rb:
			Prefs.putInt(StringDecoder.decode(""), 11);
			break;
		case R.id.setting_show_appinfo_location_dat_rb:
			Prefs.putInt(StringDecoder.decode(""), 12);
			break;
		default:
			Prefs.putInt(StringDecoder.decode(""), 0);
			break;
		}
		
	}
}
