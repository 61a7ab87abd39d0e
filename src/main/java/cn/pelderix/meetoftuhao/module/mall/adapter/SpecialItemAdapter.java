/*
 * Shows a list of NameValueItem entries as image tiles, each half the screen width less 18dp wide
 * and 4/9 of that width high. Tapping a tile stores a JumpMall with type 3, an empty string and
 * the item's id in MyApplication, then starts MallDetailActivity. The JumpMall is stored before
 * the activity starts.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.NameValueItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SpecialItemAdapter extends BaseAdapter {

	private Context context;
	private List<NameValueItem> items;
	private int itemWidth, itemHeight;

	public SpecialItemAdapter(Context context, List<NameValueItem> items) {
		this.context = context;
		this.items = items;
		// 计算item的宽高
		int othersSize = MyApplication.deviceInfo.dipToPx(18);
		int displayWidth = MyApplication.deviceInfo.screenWidth;
		this.itemWidth = (displayWidth / 2) - othersSize;
		// Integer arithmetic: with a 1080px screen and dipToPx(18) returning 54, the width is 540
		// - 54 = 486 and the height is 486 * 4 / 9 = 216.
		this.itemHeight = itemWidth * 4 / 9;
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

		SpecialViewHolder holder;
		// Inflates and looks up the views only once per row view; reused views get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_mall_special_item, null);
			holder = new SpecialViewHolder();
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.mall_special_item_img);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.mall_special_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (SpecialViewHolder) convertView.getTag();
		}
		// Applied on every bind so recycled views also get the computed tile size.
		holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
		// Final so the click listener captures the item for this position.
		final NameValueItem item = items.get(position);
		holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
		// The listener is replaced on each bind, so a recycled view always opens the item it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(item.id)));

				ActivityJumper.startActivity(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}

	private class SpecialViewHolder {
		SimpleDraweeView image;
		RelativeLayout container;
	}
}
