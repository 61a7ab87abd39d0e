/*
 * Backs the horizontal strip of recommended places. Each row shows a name, a picture and a select
 * icon taken from the place's own selected flag. The adapter never changes that flag; it only
 * posts message 111, so the icon changes once the flag is updated and the list is refreshed, for
 * example through setData. Only the last row shows the hide text, which posts 112. Both tappable
 * parts first warn the hosting context about the item click the same touch would cause.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起约会时的推荐地点横向列表。
 * 勾选/取消勾选一个地点发 111（obj 地点，arg1 位置）；末项发 112 收起列表。
 * 点击勾选区时通知宿主跳过这一次的条目点击（条目点击打开地点详情）。
 */
public class PlaceListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;

	public PlaceListAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		// A null list becomes an empty one, so getCount never sees null.
		this.places = places == null ? new ArrayList<RecommendPlace>() : places;
	}

	/**
	 * A null argument keeps the current list but still refreshes.
	 */
	public void setData(List<RecommendPlace> places) {
		if (places != null) {
			this.places = places;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaceHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_place_item, parent, false);
			holder = new PlaceHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.date_place_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.date_place_item_name_tx);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.date_place_item_select_img);
			holder.hideText = (TextView) convertView.findViewById(R.id.date_place_item_hide_tx);
			convertView.setTag(holder);
		} else {
			holder = (PlaceHolder) convertView.getTag();
		}
		final RecommendPlace place = places.get(position);
		holder.nameText.setText(place.getLocationName());
		if (place.getPicUrl() != null) {
			holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(place.getPicUrl())));
		}
		// The icon state comes only from the place object, so a recycled row is always redrawn to
		// match its new place.
		holder.selectImage.setImageResource(place.isSelected() ? R.drawable.date_place_selected : R.drawable.date_place_unselected);
		// On ACTION_DOWN, a context implementing OnTouchStateListener is told (true, false): skip
		// this touch's item click but not the next one. Returning false leaves the event to the
		// view, so the click listener still fires.
		View.OnTouchListener skipItemClick = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && context instanceof OnTouchStateListener) {
					((OnTouchStateListener) context).onTouchStateChanged(true, false);
				}
				return false;
			}
		};
		holder.selectImage.setOnTouchListener(skipItemClick);
		holder.selectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row position and obj the place, so the host can locate and update
				// that entry.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		// Only the final position shows the hide text; with 5 places, only position 4.
		holder.hideText.setVisibility(position == places.size() - 1 ? View.VISIBLE : View.GONE);
		holder.hideText.setOnTouchListener(skipItemClick);
		holder.hideText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(112, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	static class PlaceHolder {
		SimpleDraweeView image;
		TextView nameText;
		ImageView selectImage;
		TextView hideText;
	}

	/**
	 * Implemented by the hosting context to learn when an upcoming item click should be ignored.
	 * The first flag covers the current touch and the second covers the following one.
	 */
	public interface OnTouchStateListener {
		void onTouchStateChanged(boolean skipItemClick, boolean skipNextItemClick);
	}
}
