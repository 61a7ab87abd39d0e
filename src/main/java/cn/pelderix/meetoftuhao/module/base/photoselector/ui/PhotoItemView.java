/*
 * Shows one photo in a grid cell and reports taps to a Handler. Images that pass isSmallImage load
 * through a drawee controller built for the given size, and all others load through Universal
 * Image Loader into the plain ImageView, with exactly one of the two visible. setPhoto must run
 * before setOnClick, because setOnClick returns early while no model is set. A tap on the shadow
 * overlay deselects and sends what 444 with the path. A tap on either image sends what 333 with
 * the model in a Bundle and the overlay view as obj.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.BitmapUtils;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoItemView extends LinearLayout {
	/**
	 * This is the model from the last setPhoto call, and the click listener reads and changes it.
	 */
	private PhotoModel photoModel;
	private SimpleDraweeView sdView;
	private ImageView imgView;
	private LinearLayout shadowLayout;
	private Handler handler;

	public PhotoItemView(Context context) {
		super(context);
		// Inflating with attachToRoot true makes the layout's views children of this cell, so the
		// lookups below use this view's findViewById.
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
		sdView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		imgView = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
	}

	/**
	 * 设置照片
	 * 
	 * @param photo
	 */
	public void setPhoto(PhotoModel photo, int size) {
		// A null photo leaves the previous model and image in place.
		if (photo == null) {
			return;
		}
		this.photoModel = photo;
		// Appending an empty string turns a null path into the text "null", so toLowerCase in
		// isSmallImage cannot throw.
		if (isSmallImage(photo.getPath() + "")) {
			imgView.setVisibility(View.GONE);
			sdView.setVisibility(View.VISIBLE);
			DraweeController controller = frame.image.ImageLoader.buildController(
					sdView,
					Uri.parse(StringDecoder.decode("") + photo.getPath()), size, size);
			sdView.setController(controller);
		} else {
			sdView.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					StringDecoder.decode("") + photo.getPath(), imgView);
		}
	}

	// True when the path has one of the two matching extensions and the image
	// fits the size limit, or its bounds cannot be read.
	private boolean isSmallImage(String path) {
		boolean result = false;
		String lowerPath = path.toLowerCase();
		if (lowerPath.endsWith(StringDecoder.decode("")) || lowerPath.endsWith(StringDecoder.decode(""))) {
			BitmapFactory.Options options = BitmapUtils.decodeOptions(path);
			if (null == options) {
				result = true;
			} else if (options.outWidth <= MyApplication.deviceInfo.maxBitmapSize && options.outHeight <= MyApplication.deviceInfo.maxBitmapSize) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * This only toggles the overlay's visibility; super is never called, so the View's own
	 * selected state is not changed.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			shadowLayout.setVisibility(View.VISIBLE);
		} else {
			shadowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param handler
	 */
	public void setOnClick(Handler handler) {
		// Returning early keeps any earlier handler and listeners.
		if (photoModel == null || handler == null) {
			return;
		}

		this.handler = handler;
		sdView.setOnClickListener(clickListener);
		imgView.setOnClickListener(clickListener);
		shadowLayout.setOnClickListener(clickListener);
	}

	/**
	 * A single listener is shared by all three child views, and the branch is picked by the tapped
	 * view's id.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_photo_shadow_ly:
				// An overlay tap clears the selection in the model and on screen at once, then
				// posts the path.
				photoModel.setSelected(false);
				shadowLayout.setVisibility(View.GONE);
				handler.obtainMessage(444, photoModel.getPath()).sendToTarget();
				break;
			case R.id.item_photo_sdview:
			case R.id.item_photo_img:
				// An image tap does not change selection here. The receiver gets the model in the
				// Bundle and the overlay view in obj.
				Bundle data = new Bundle();
				data.putSerializable(StringDecoder.decode(""), photoModel);
				Message message = handler.obtainMessage();
				message.what = 333;
				message.obj = shadowLayout;
				message.setData(data);
				message.sendToTarget();
				break;
			}
		}
	};
}
