/*
 * Styles a run of text as a topic link and, on tap, opens a screen after storing identifiers in
 * Prefs. When a topic is set, it opens DynamicTopicActivity and saves the topic's id and name.
 * Otherwise it switches on the dynamic's type. The intent carries no extras, and each Prefs write
 * happens before startActivity.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.util.Prefs;

public class TopicClickSpan extends ClickableSpan {
	private Dynamic dynamic;
	private int textColor;
	private boolean blocked;
	private Context context;
	private Topics topic;

	public TopicClickSpan(Context context, Dynamic dynamic, int textColor,
			Topics topic) {
		this.dynamic = dynamic;
		this.context = context;
		this.textColor = textColor;
		this.topic = topic;
		blocked = false;
	}

	/**
	 * Static, so every TopicClickSpan shares it: the wall-clock time in milliseconds of the latest
	 * click on any of them.
	 */
	public static long lastClickTime = 0;

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(this.textColor);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		if (!blocked) {
			lastClickTime = System.currentTimeMillis();

			Intent intent = new Intent();
			if (topic != null) {
				intent.setClass(context, DynamicTopicActivity.class);
				Prefs.put(StringDecoder.decode(""), topic.getTopicId());
				Prefs.put(StringDecoder.decode(""), topic.getTopicName());
				context.startActivity(intent);
			} else {
				// Only type 5 opens a screen, saving the dynamic's date id as a long; any other
				// type falls to default and the click does nothing.
				switch (dynamic.getType()) {
				case 5:
					Prefs.put(StringDecoder.decode(""),
							Long.valueOf(dynamic.getDateId()).longValue());
					Prefs.put(StringDecoder.decode(""), StringDecoder.decode(""));
					intent.setClass(context, DetailTestActivitiy.class);
					context.startActivity(intent);
					break;

				default:
					break;
				}
			}
		}

	}
}
