/*
 * Lays the photo list out three to a row: each list item is one row whose three cells show
 * consecutive pics. In edit mode on one's own wall, tapping a cell toggles its pic's selected flag
 * and redraws the list. Otherwise the tap sends message 34 with the pic's index, not the row's.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙的适配器, 每行三张: 点击查看大图(34), 编辑模式下点击勾选
 */
public class PhotoGridAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;
	private static final int[] ITEM_IDS = {R.id.photo_row_item1, R.id.photo_row_item2, R.id.photo_row_item3};
	private static final int[] IMAGE_IDS = {R.id.photo_row_img1, R.id.photo_row_img2, R.id.photo_row_img3};
	private static final int[] CHECK_IDS = {R.id.photo_row_check1, R.id.photo_row_check2, R.id.photo_row_check3};

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private Boolean editMode;
	private Boolean isSelf;

	public PhotoGridAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up: 7 pics give (7+2)/3 = 3 rows, 6 pics give 2, and no pics give 0.
		return (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// The row's first pic stands for the whole row.
		return pics.get(position * COLUMNS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_photo_row, null);
		}
		for (int i = 0; i < COLUMNS; i++) {
			// For example, row 2 of 7 pics covers indexes 6, 7 and 8, and only index 6 exists.
			final int index = position * COLUMNS + i;
			View item = convertView.findViewById(ITEM_IDS[i]);
			if (index >= pics.size()) {
				// INVISIBLE rather than GONE keeps the space of the empty cells, so a short last
				// row stays aligned. The listener is cleared so that a recycled cell cannot open
				// an old pic.
				item.setVisibility(View.INVISIBLE);
				item.setOnClickListener(null);
				continue;
			}
			final Pic pic = pics.get(index);
			item.setVisibility(View.VISIBLE);
			((SimpleDraweeView) convertView.findViewById(IMAGE_IDS[i]))
					.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(pic.getUrl())));
			ImageView check = (ImageView) convertView.findViewById(CHECK_IDS[i]);
			check.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
			check.setSelected(pic.isSelected());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is read at tap time, so a later setData takes effect on rows
					// already on screen.
					if (editMode && isSelf) {
						pic.setSelected(!pic.isSelected());
						notifyDataSetChanged();
					} else {
						handler.obtainMessage(34, index, 0).sendToTarget();
					}
				}
			});
		}
		return convertView;
	}
}
