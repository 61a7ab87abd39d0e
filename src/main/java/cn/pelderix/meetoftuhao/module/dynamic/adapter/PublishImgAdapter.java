/*
 * Shows the local image files picked for a new post as square cells, decoding each file scaled to
 * the cell size. Preview and removal are left to the handler's owner. Messages carry only an index
 * into paths, the same list the adapter reads, so the owner resolves them against that list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;

import java.util.LinkedList;

/**
 * The pictures picked for a new dynamic: a tap on a picture posts 114 (arg1 = index, to preview it),
 * a tap on its delete mark posts 115 (arg1 = index, to remove it).
 */
public class PublishImgAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private LinkedList<String> paths;
	private int imageSize;

	public PublishImgAdapter(Context context, Handler handler, LinkedList<String> paths) {
		this.context = context;
		this.handler = handler;
		this.paths = paths;
		// The cell side is a quarter of the screen width minus 78dp. At 1080px wide and 3px per dp
		// that is (1080 - 234) / 4 = 211 with integer division.
		this.imageSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_img_item, null);
			// AbsListView.LayoutParams fixes each cell at the square size.
			convertView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.publish_img_item_img);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.publish_img_item_del_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bitmap is decoded again on every bind, on the calling thread.
		holder.image.setImageBitmap(BitmapUtils.decodeScaledFile(paths.get(position), imageSize, imageSize));
		// Listeners are bound again on each bind, so a recycled cell posts its current position;
		// arg2 is always 0.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(114, position, 0).sendToTarget();
			}
		});
		holder.deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(115, position, 0).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Caches the two image views in the row's tag so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		ImageView deleteImage;
	}
}
