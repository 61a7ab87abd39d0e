/*
 * One album row view inflated from its own layout; bind copies an AlbumModel's cover, name, count
 * and checked state into the child views. The cover goes to one of two views. A Fresco
 * SimpleDraweeView is used when the path has one of two suffixes and its bounds are within the
 * device's maximum bitmap size or cannot be read; otherwise a Universal Image Loader ImageView is
 * used. The unused view is hidden. highlight switches the inner layout's background between a
 * resource color and white.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.FrescoHelper;
import frame.image.BitmapUtils;

/**
 * 相册Item
 */
public class AlbumItem extends LinearLayout {

	private LinearLayout 	itemLayout;		//条目布局
	
	private SimpleDraweeView 	coverView;	//封面图
	
	private ImageView		imageView;
	
	private TextView		nameView;		//相册名
	
	private TextView		countView;		//图片数量

	public AlbumItem(Context context) {
		this(context, null);
	}

	/**
	 * The other two constructors delegate here, so inflation and view lookup happen once per
	 * instance whichever constructor is called. The attach flag makes this LinearLayout the parent
	 * of the inflated layout.
	 */
	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 这里使用yh_base_choice_photo_album布局文件
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
		coverView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
		imageView = (ImageView) findViewById(R.id.photo_album_item_img);
		nameView = (TextView) findViewById(R.id.photo_album_item_name);
		countView = (TextView) findViewById(R.id.photo_album_item_num);
		// Caps the album name at 0.618 of the screen width; on a 1080 px screen that is (int)
		// 667.44 = 667 px.
		nameView.setMaxWidth((int)(MyApplication.deviceInfo.screenWidth*0.618));
	}
	
	/**
	 * defStyleAttr is dropped, so the view is built exactly as with two arguments.
	 */
	public AlbumItem(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

	// 加载封面图片
	public void loadCover (String coverPath, int size) {
		// Concatenation turns a null path into the text "null", so shouldUseDrawee never receives
		// a null reference.
		if (shouldUseDrawee("" + coverPath)) {
			imageView.setVisibility(View.GONE);
			coverView.setVisibility(View.VISIBLE);
			// The same size is passed for width and height, so the cover is requested as a square.
			com.facebook.drawee.interfaces.DraweeController builder = FrescoHelper.buildController(coverView, Uri.parse(StringDecoder.decode("") + coverPath), size, size);
			coverView.setController(builder);
		} else {
			coverView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// ImageLoader.getInstance() must be initialised before displayImage; in
			// PhotoSelectorActivity that is done by initImageLoader in onCreate.
			ImageLoader.getInstance().displayImage(StringDecoder.decode("") + coverPath, imageView);
		}
	}

	// 后缀匹配且尺寸不超过上限时使用SimpleDraweeView显示
    private boolean shouldUseDrawee (String url) {
	    // The suffix test runs on a lowercased copy, so it ignores case, while the original string
	    // is still used to read the bitmap bounds.
	    String lowerUrl = url.toLowerCase();
	    if (lowerUrl.endsWith(StringDecoder.decode("")) || lowerUrl.endsWith(StringDecoder.decode(""))) {
	        BitmapFactory.Options options = BitmapUtils.readBitmapOptions(url);
	        // A null options result counts as fitting, so a file with a matching suffix whose
	        // bounds cannot be read still goes to the drawee. The limit is inclusive: a width
	        // equal to maxBitmapSize passes.
	        if (options == null || (options.outWidth <= MyApplication.deviceInfo.maxBitmapSize
	                && options.outHeight <= MyApplication.deviceInfo.maxBitmapSize)) {
	            return true;
            }
        }
	    return false;
    }

	// 绑定数据
	public void bind(AlbumModel album, int size) {
		this.loadCover(album.getCoverPath(), size);
		this.setName(album.getName());
		this.setCount(album.getCount());
		this.highlight(album.isChecked());
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setCount(int photoCount) {
		countView.setText(StringDecoder.decode("")+photoCount+StringDecoder.decode(""));
	}
	
	// 高亮显示
	public void highlight(boolean highlight) {
		if (highlight) {
			itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
		} else {
			itemLayout.setBackgroundColor(Color.WHITE);
		}
	}

}
