/*
 * Wires the shared header of the two date-management screens. The back area finishes the hosting
 * activity. A tap on the tab that is not current starts the other list screen without animation
 * and finishes this one. The host calls setTab() to mark which tab it is. Until then currentTab is
 * -1, which matches neither tab, so a tap on either tab switches screens.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理的顶部栏：返回键，我发起的 / 我回复的两个标签，未读数角标
 */
public class TopBar implements View.OnClickListener {
	public static final int TAB_CREATE = 0;
	public static final int TAB_REPLY = 1;

	public Context context;
	public LinearLayout backLayout;
	public TextView createTab;
	public TextView replyTab;
	public TextView badgeText;
	private int currentTab = -1;

	public TopBar(Context context, View view) {
		this.context = context;
		backLayout = (LinearLayout) view.findViewById(R.id.date_manage_top_back_ll);
		createTab = (TextView) view.findViewById(R.id.date_manage_top_create_tx);
		replyTab = (TextView) view.findViewById(R.id.date_manage_top_reply_tx);
		badgeText = (TextView) view.findViewById(R.id.date_manage_top_badge_tx);
		backLayout.setOnClickListener(this);
		createTab.setOnClickListener(this);
		replyTab.setOnClickListener(this);
	}

	public void setTab(int tab) {
		currentTab = tab;
		createTab.setSelected(tab == TAB_CREATE);
		replyTab.setSelected(tab == TAB_REPLY);
	}

	/** 返回：关闭当前的管理界面 */
	public void handleBack() {
		// Finishes only when the context is an Activity; with any other context, back does
		// nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.date_manage_top_back_ll) {
			handleBack();
		} else if (id == R.id.date_manage_top_create_tx && currentTab != TAB_CREATE) {
			switchTo(CreateDateListActivity.class);
		} else if (id == R.id.date_manage_top_reply_tx && currentTab != TAB_REPLY) {
			switchTo(ReplyDateListActivity.class);
		}
	}

	private void switchTo(Class<?> target) {
		Intent intent = new Intent(context, target);
		// setFlags replaces any other flags, and the new screen opens without a transition. The
		// current screen is finished right after, so the two lists replace each other instead of
		// stacking.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
		handleBack();
	}
}
