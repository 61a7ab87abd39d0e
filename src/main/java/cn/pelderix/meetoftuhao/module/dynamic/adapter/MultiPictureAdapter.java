/*
 * Drives a strip of picture thumbnails and a separate large cover view. The cover shows the entry
 * whose selected flag is set, and a frame marks that thumbnail in the strip. The selected flags
 * live in the MultiPictureBean objects of the caller's list, so anyone holding the list shares the
 * selection. A tap clears every flag, sets the tapped one, reloads the cover and redraws the
 * strip.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The thumbnails of a dynamic's pictures; the selected one is shown large in the cover, a tap on a
 * thumbnail selects it.
 */
public class MultiPictureAdapter extends BaseAdapter {

	private Context context;
	private SimpleDraweeView cover;
	private List<MultiPictureBean> pictures;
	private int itemSize;

	public MultiPictureAdapter(Context context, SimpleDraweeView cover, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.cover = cover;
		this.pictures = pictures;
		this.itemSize = itemSize;
		// Shows the first picture marked selected; if none is marked, the cover stays unchanged
		// until a tap.
		for (MultiPictureBean picture : pictures) {
			if (picture.isSelected()) {
				showCover(picture);
				break;
			}
		}
	}

	private void showCover(MultiPictureBean picture) {
		// The cover loads the full URL, while the thumbnails load the thumb URL.
		cover.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(picture.getUrl())));
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_multi_picture_item, null);
			// Cells are itemSize by itemSize squares with 4dp side margins. These are set only
			// when a view is first inflated, and recycled views keep them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			int margin = MyApplication.deviceInfo.dpToPx(4);
			params.setMargins(margin, 0, margin, 0);
			convertView.setLayoutParams(params);
		}
		final MultiPictureBean picture = pictures.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.multi_picture_item_img);
		View frame = convertView.findViewById(R.id.multi_picture_item_frame);
		image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(picture.getThumbUrl())));
		// The frame shows only on the selected picture, so the redraw after a tap moves it to the
		// new selection.
		frame.setVisibility(picture.isSelected() ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag first keeps at most one picture selected.
				for (MultiPictureBean other : pictures) {
					other.setSelected(false);
				}
				picture.setSelected(true);
				showCover(picture);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
