/*
 * Full-screen dialog listing four fixed strings built in initViews, where row 0 acts as a title.
 * Its adapter works like DateDialog's: tapping a row dismisses the dialog and reports the row's
 * text to OnTimeSelectListener. The index it reports is shifted down by one.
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
import java.util.List;

public class TimeDialog extends Dialog{
	private ListView listView;
	private List<String> items;
	public OnTimeSelectListener listener;
	private Window window = null;
	private LayoutInflater inflater;
	private View contentView;
	
	public TimeDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_date_createdate_time, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		initViews();
	}

	void initViews() {
		listView = (ListView) this.findViewById(R.id.date_createdate_time_item_listview);
		// The dialog owns this list and fills it with exactly four entries; row 0 hides topText
		// and is shifted out of the reported index.
		items = new ArrayList<String>();
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		items.add(StringDecoder.decode(""));
		TimeAdapter adapter = new TimeAdapter();
		listView.setAdapter(adapter);
	}
	
	class TimeAdapter extends BaseAdapter{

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
			TimeItemHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
				holder = new TimeItemHolder();
				holder.timeText = (TextView) convertView.findViewById(R.id.createdate_item_time_tx);
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.createdate_item_time_ly);
				holder.topText = (TextView) convertView.findViewById(R.id.createdate_item_top_tx);
				convertView.setTag(holder);
			}else{
				holder = (TimeItemHolder) convertView.getTag();
			}
			holder.timeText.setText(items.get(position));
			if(position == 0){
				holder.topText.setVisibility(View.GONE);
			}else{
				holder.topText.setVisibility(View.VISIBLE);
			}
			// Rebinding replaces the listener so a recycled row reports its current position.
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses before the callback. Reporting position minus 1 makes rows 1 to 3
					// report 0 to 2, and the title row reports -1 if it is tapped.
					dismiss();
					//去除标题
					listener.onSelected(items.get(position), position-1);
				}
			});
			return convertView;
		}
		
		public class TimeItemHolder{
			public TextView timeText;
			public LinearLayout clickLayout;
			public TextView topText;
		}
		
	}
	
	public void setOnSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * post is the shifted index, ranging from -1 to 2 for the four rows here.
	 */
	public interface OnTimeSelectListener {
		public void onSelected(String name,Integer post);
	}
}
