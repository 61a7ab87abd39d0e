/*
 * Supplies string rows to a popup list and reports taps through a Handler instead of an item-click
 * listener. getView reuses rows through a ViewHolder kept in the view's tag. It also attaches a
 * fresh listener that captures the row's position. A tap sends a message with what 443 and the
 * position as arg1 to the handler given to the constructor.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;
	private Handler handler;

	public PopupAdapter() {

	}

	public PopupAdapter(Context context, Handler handler, List<String> list) {
		this.context = context;
		this.handler = handler;
		// The cast needs an ArrayList, since any other List type throws ClassCastException. The
		// list is kept by reference, so the caller's changes appear after notifyDataSetChanged.
		this.items = (ArrayList<String>) list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled row is offered; otherwise it takes the holder back from
		// the tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_tradingmarket_blackmarket_pop_item, null);
			holder.text = ((TextView) (convertView
					.findViewById(R.id.yh_market_main_pop_item_tx)));
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.text.setText(items.get(position));
		// A new listener is set on every bind because a recycled row may have shown another
		// position; keeping the old one would report the wrong index.
		convertView.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	class ViewHolder {
		public TextView text;
	}

	class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 443: message telling the handler which popup item was picked
			handler.obtainMessage(443, position, 0).sendToTarget();
			Logger.log(StringDecoder.decode(""), position + "");
		}
	}
}
