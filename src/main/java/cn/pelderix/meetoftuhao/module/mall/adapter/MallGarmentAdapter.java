/*
 * Lists garment categories from MallActivity as cells of icon and title. A tap on a cell stores a
 * JumpMall in MyApplication and then starts MallDetailActivity. Because the JumpMall is stored
 * before the start, it is already in place when the detail screen opens. The list is used as given
 * and must not be null.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * The garment categories of the mall home: a tap opens the goods list of the category.
 */
public class MallGarmentAdapter extends BaseAdapter {

	private Context context;
	private List<MallActivity.GarmentItem> items;

	public MallGarmentAdapter(Context context, List<MallActivity.GarmentItem> items) {
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, and cells are reused without a holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_garment_item, null);
		}
		// Declared final so the click listener captures the item of this bind.
		final MallActivity.GarmentItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.mall_garment_item_img)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.mall_garment_item_tx)).setText(item.title);
		// Set anew on every bind so a recycled cell opens its current category.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jump type 1 goes with the item's title and its typeId as a Long, e.g. typeId 3
				// gives JumpMall(1, title, 3L).
				MyApplication.setJumpMall(new JumpMall(1, item.title, Long.valueOf(item.typeId)));
				ActivityJumper.startActivity(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
}
