/*
 * Draws a user name as a link in a decoded color and, on tap, opens either the current user's own
 * home page or another user's page. With no logged-in user, it hands off to ActivityJumper with
 * HomeActivity and returns. For another user, the id is parsed to a long and stored in Prefs
 * before OthersHomeActivity starts.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

public class UserLinkSpan extends ClickableSpan {
	private String userId, userName;
	private String colorValue = StringDecoder.decode("");
	private Context context;

	public UserLinkSpan(Context context, String user_id, String user_name) {
		this.userId = user_id;
		this.userName = user_name;
		this.context = context;
	}

	/**
	 * Static and shared by all instances: the time in milliseconds of the latest click on any
	 * UserLinkSpan.
	 */
	public static long lastClickTime = 0;

	@Override
	public void updateDrawState(TextPaint ds) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot read as a color,
		// so colorValue must decode to a valid color form.
		ds.setColor(Color.parseColor(colorValue));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();

		Intent intent = new Intent();
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(context, HomeActivity.class);
			return;
		}
		
		// Compares as text: the current user's numeric id becomes decimal text, e.g. 1024 becomes
		// "1024". A userId with leading zeros or spaces therefore takes the other-user branch.
		if (userId.equals(MyApplication.currentUser.getUserId().longValue() + ""))
			intent.setClass(context, MeHomeActivity.class);
		else {
			// Long.valueOf throws NumberFormatException when userId is not a decimal number.
			Prefs.put(StringDecoder.decode(""), Long.valueOf(userId).longValue());
			intent.setClass(context, OthersHomeActivity.class);
		}

		context.startActivity(intent);
	}
}
