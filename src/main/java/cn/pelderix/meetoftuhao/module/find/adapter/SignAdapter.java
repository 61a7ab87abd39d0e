/*
 * Backs the sign-in calendar grid with a Vector of SignLog entries, one cell per entry, and reuses
 * cells through a ViewHolder kept in the view's tag. A cell shows its day number, plus a check
 * when signed. Its click listener is rebound on every getView so it holds the current entry and
 * position, and it posts only for today's unsigned cell. setSignLogs swaps the whole list and
 * refreshes the grid.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Calendar;
import java.util.Vector;

/**
 * 签到日历：已签的打勾；点今天未签的一格发消息 442（obj 签到记录，arg2 位置）
 */
public class SignAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private Vector<SignLog> signLogs;

	public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs) {
		this.context = context;
		this.handler = handler;
		this.signLogs = signLogs;
	}

	public void setSignLogs(Vector<SignLog> signLogs) {
		this.signLogs = signLogs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return signLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return signLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across setSignLogs.
		return position;
	}

	private boolean isToday(SignLog log) {
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0 while SignLog months are compared from 1. On 5 March MONTH
		// is 2, so a log with month 3 and day 5 of that year matches.
		return log.getYear() == today.get(Calendar.YEAR) && log.getMonth() == today.get(Calendar.MONTH) + 1
				&& log.getDay() == today.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, parent, false);
			holder = new ViewHolder();
			holder.dayText = (TextView) convertView.findViewById(R.id.find_sign_item_day_tx);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.find_sign_item_state_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SignLog log = signLogs.get(position);
		// Either the isSigned flag or a status of 1 counts as signed.
		final boolean signed = log.isSigned() || log.getStatus() == 1;
		// Concatenating with an empty string turns the int day into text; setText given a bare int
		// would take it as a resource id.
		holder.dayText.setText("" + log.getDay());
		// INVISIBLE rather than GONE keeps the cell's layout the same whether or not it is
		// checked.
		holder.stateImage.setVisibility(signed ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!signed && isToday(log)) {
					handler.obtainMessage(442, 0, position, log).sendToTarget();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView dayText;
		ImageView stateImage;
	}
}
