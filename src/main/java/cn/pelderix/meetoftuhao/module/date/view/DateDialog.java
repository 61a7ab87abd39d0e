/*
 * Full-screen dialog that lists strings supplied by the caller. Tapping a row closes the dialog
 * and reports the row's text and index to OnDateSelectListener. The constructor stores the list,
 * inflates the layout and calls initViews, which attaches DateAdapter. The adapter reads the items
 * field directly on each call and keeps no copy.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.util.ArrayList;

public class DateDialog extends Dialog {
	private ListView listView;
	public OnDateSelectListener listener;
	private Window window = null;
	private LayoutInflater inflater;
	private View contentView;
	private ArrayList<String> items;
	
	public DateDialog(Context context, int theme,ArrayList<String> items) {
		super(context, theme);
		// Kept by reference and must not be null, since getCount calls size on it.
		this.items = items;
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_date_createdate_date, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		initViews();
	}

	void initViews() {
		// Looks the view up through the dialog, which works because setContentView has already
		// run.
		listView = (ListView) this.findViewById(R.id.date_createdate_date_listview);
		DateAdapter adapter = new DateAdapter();
		listView.setAdapter(adapter);
	}
	
	class DateAdapter extends BaseAdapter{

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DateItemHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
				holder = new DateItemHolder();
				holder.timeText = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
				holder.topText = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
				convertView.setTag(holder);
			}else{
				holder = (DateItemHolder) convertView.getTag();
			}
			holder.timeText.setText(items.get(position));
			// The first row hides topText and every later row shows it; this is set on each bind
			// because recycled rows keep their previous visibility.
			if(position == 0){
				holder.topText.setVisibility(View.GONE);
			}else{
				holder.topText.setVisibility(View.VISIBLE);
			}
			// Rebinding replaces the listener so a recycled row reports its current position.
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs; the index reported is the
					// raw position, counting from 0.
					dismiss();
					listener.onSelected(items.get(position), position);
				}
			});
			return convertView;
		}
		
		public class DateItemHolder{
			public TextView timeText;
			public LinearLayout clickLayout;
			public TextView topText;
		}
		
	}
	
	public void setOnSelectListener(OnDateSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * name is the tapped string and post its index in items.
	 */
	public interface OnDateSelectListener {
		public void onSelected(String name,Integer post);
	}
	
}
