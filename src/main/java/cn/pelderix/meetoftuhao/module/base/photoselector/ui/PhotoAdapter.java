/*
 * Backs the photo-picker grid: for each PhotoModel it reuses or builds a PhotoItemView sized as an
 * itemSize square, loads the image at half that size, shows the selection overlay from the model's
 * flag and hands the shared Handler to the cell for click reports.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.base.BaseListAdapter;
import frame.util.Logger;

import java.util.ArrayList;

/**
 * 照片选择界面GridView的adapter
 */
public class PhotoAdapter extends BaseListAdapter<PhotoModel> {

	private AbsListView.LayoutParams itemLayoutParams;
	private Handler handler;
	private int itemSize;

	public PhotoAdapter(Context context, ArrayList<PhotoModel> data, Handler handler, int itemSize) {
		super(context, data);
		this.handler = handler;
		this.itemSize = itemSize;
		Logger.log(StringDecoder.decode(""), itemSize + "");
		updateLayoutParams();
	}

	/**
	 * Builds the one layout-params object that all new cells share; cells created earlier keep the
	 * params they were given.
	 */
	public void updateLayoutParams() {
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		PhotoItemView photoItemView = null;
		// Only a recycled PhotoItemView is reused; any other view, or none, gets a fresh cell with
		// the current square params.
		if (view == null || !(view instanceof PhotoItemView)) {
			photoItemView = new PhotoItemView(context);
			photoItemView.setLayoutParams(itemLayoutParams);
			view = photoItemView;
		} else {
			photoItemView = (PhotoItemView) view;
		}
		// The load size is half the cell edge, so an itemSize of 240 passes 120 to setPhoto.
		photoItemView.setPhoto(items.get(position), itemSize / 2);
		photoItemView.setSelected(items.get(position).isSelected());
		// Rebinding on every call matters because a recycled cell may now show a different model.
		photoItemView.setOnClick(handler);

		return view;
	}
}
