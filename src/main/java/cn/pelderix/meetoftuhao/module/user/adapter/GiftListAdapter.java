/*
 * Binds paged goods rows and keeps a separate selection list that outlives page changes. The check
 * boxes add goods to that list or remove them. The use and give buttons send Handler messages with
 * the row position as arg1, and give also carries the cached user as obj. The owner reads the
 * selection through getSelectedGoods.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 礼物/背包物品的适配器: 停用(661)、使用(662)、赠送给正在查看的用户(663), 勾选出售
 */
public class GiftListAdapter extends PageListAdapter<Goods> {
	private Handler handler;
	/**
	 * This list is not cleared by setGoodsPage, so goods picked on an earlier page stay selected.
	 */
	private PageList<Goods> selectedGoods = new PageList<Goods>();

	public GiftListAdapter(Context context, PageList<Goods> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	public PageList<Goods> getSelectedGoods() {
		return selectedGoods;
	}

	public void setGoodsPage(PageList<Goods> page) {
		setPageList(page);
		notifyDataSetChanged();
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	/** The first page's number: the goods fragments send it as the page to load. */
	@Override
	public String getListName() {
		return String.valueOf(1);
	}

	@Override
	public String getItemKey(Goods pojo) {
		return pojo.getId() + "";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, null);
		}
		final Goods goods = getPageItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.gift_item_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(goods.getImageUrl())));
		((TextView) convertView.findViewById(R.id.gift_item_name_tx)).setText(goods.getName() + "");

		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.gift_item_select_cb);
		// The check state is restored from the selection because the box may come from a recycled
		// row.
		selectBox.setChecked(selectedGoods.getList().contains(goods));
		// This is a click listener, not a checked-change one, so the setChecked call above neither
		// adds nor removes anything.
		selectBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					selectedGoods.add(goods);
				} else {
					selectedGoods.remove(goods);
				}
			}
		});

		Button useButton = (Button) convertView.findViewById(R.id.gift_item_use_btn);
		useButton.setText(goods.getStatus() == 1 ? R.string.user_gift_unuse : R.string.user_gift_use);
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status is read at tap time: 1 sends 661 and any other value sends 662, matching
				// the label set above.
				handler.obtainMessage(goods.getStatus() == 1 ? 661 : 662, position, 0).sendToTarget();
			}
		});

		Button giveButton = (Button) convertView.findViewById(R.id.gift_item_give_btn);
		// Giving needs a cached user; without one the button is hidden.
		giveButton.setVisibility(MyApplication.cachedUser != null ? View.VISIBLE : View.GONE);
		giveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg2 is 1 here and 0 for use, and the user is read when the button is tapped,
				// not when the row is bound.
				handler.obtainMessage(663, position, 1, MyApplication.cachedUser).sendToTarget();
			}
		});
		return convertView;
	}
}
