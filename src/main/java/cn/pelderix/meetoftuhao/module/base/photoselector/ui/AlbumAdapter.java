/*
 * List adapter that shows each AlbumModel in an AlbumItem row.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * 相册列表的adapter
 */
public class AlbumAdapter extends BaseListAdapter<AlbumModel> {

	public AlbumAdapter(Context context, ArrayList<AlbumModel> albums) {
		super(context, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem albumItem;
		// Reuses the recycled view only when it is an AlbumItem; anything else gets a new row.
		if (convertView instanceof AlbumItem) {
			albumItem = (AlbumItem) convertView;
		} else {
			albumItem = new AlbumItem(context);
		}
		// Every bind receives 60dp converted to pixels for this device.
		albumItem.bind(items.get(position), MyApplication.deviceInfo.dpToPx(60));
		return albumItem;
	}
}
