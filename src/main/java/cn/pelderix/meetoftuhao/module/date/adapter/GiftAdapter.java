/*
 * Backs a horizontal gift strip in which each row shows a gift's name, price and image and is a
 * third of the screen wide. One selection index lives in the adapter. Tapping a row toggles that
 * index, redraws all rows so only the selected one carries the highlight box, and posts message 12
 * to the Handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 约会回复/送礼时的礼物横向列表；点选一件礼物发 12（arg1 为位置），再点一次取消（arg1 为 -1）
 */
public class GiftAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<Goods> goods;
	/**
	 * Index of the highlighted gift, or -1 when none is chosen.
	 */
	private int selectedPosition = -1;
	private int itemWidth;

	public GiftAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
		this.context = context;
		this.handler = handler;
		this.goods = goods == null ? new ArrayList<Goods>() : goods;
		// Three items fill the screen width; for example, 1080 / 3 gives 360 pixels each, and
		// integer division drops any remainder.
		itemWidth = MyApplication.deviceInfo.screenWidth / 3;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_gift_item, parent, false);
			holder = new GiftHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.date_gift_item_ll);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.date_gift_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.date_gift_item_name_tx);
			holder.priceText = (TextView) convertView.findViewById(R.id.date_gift_item_price_tx);
			// The fixed width is set only when a row is inflated; recycled rows keep these params.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		final Goods item = goods.get(position);
		holder.nameText.setText(item.getName());
		// A non-zero coin price takes precedence; the plain price is shown only when the coin
		// price is 0.
		if (item.getCoinPrice() != 0) {
			holder.priceText.setText(CommonUtils.formatNumber(item.getCoinPrice()) + StringDecoder.decode(""));
		} else {
			holder.priceText.setText(CommonUtils.formatNumber(item.getPrice()) + StringDecoder.decode(""));
		}
		if (item.getImageUrl() != null) {
			holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
		}
		// Resource 0 clears the background, so a recycled row loses a stale highlight.
		holder.container.setBackgroundResource(position == selectedPosition ? R.drawable.date_gift_select_box : 0);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected row again clears the choice. With 2 selected, tapping row 2
				// gives -1 and tapping row 4 gives 4.
				selectedPosition = (selectedPosition == position) ? -1 : position;
				// The rows are redrawn before the message is posted, so the highlight already
				// matches the new index.
				notifyDataSetChanged();
				// arg1 carries the new index and obj the tapped gift, even when the tap deselects
				// it.
				handler.obtainMessage(12, selectedPosition, 0, item).sendToTarget();
			}
		});
		return convertView;
	}

	static class GiftHolder {
		LinearLayout container;
		SimpleDraweeView image;
		TextView nameText;
		TextView priceText;
	}
}
