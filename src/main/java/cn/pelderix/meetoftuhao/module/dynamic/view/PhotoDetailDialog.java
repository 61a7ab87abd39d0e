/*
 * Shows a list of pictures as swipeable pages in a full-width dialog, with an optional delete
 * button that reports the current page to a caller's Handler. showPhotos inflates one page view
 * per picture and hands them to the inner PagerAdapter, which starts loading a page's image each
 * time the pager instantiates it. In local mode the image goes through BitmapLoader at a size
 * computed from its bounds. Otherwise a Fresco controller shows the thumbnail and then the full
 * image, whose postprocessor posts a scaled copy to the adapter's Handler; the Handler puts that
 * copy in the PhotoView and hides the drawee and the loading animation. The position field tracks
 * the selected page, and dismiss also clears BitmapLoader's cache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片查看对话框
 * 
 */
public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private HackyViewPager viewPager;
	private LinearLayout cancelView;
	private Button deleteView;
	/**
	 * One inflated page view per entry of photos, in the same order; populatePages clears and
	 * rebuilds it.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private List<MultiPictureBean> photos;
	private Handler deleteHandler;
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Index of the page on screen, set by showPhotos and then by onPageSelected; a delete reports
	 * this value.
	 */
	private int position;
	/**
	 * When true, pages load through BitmapLoader sized from the image bounds; when false, they
	 * load URLs through Fresco.
	 */
	private boolean localMode = true;

	public PhotoDetailDialog(Context context, Handler deleteHandler, boolean localMode) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.photo_detail_dialog_style);
		this.deleteHandler = deleteHandler;
		this.localMode = localMode;

		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelView = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		deleteView = (Button) findViewById(R.id.photo_detail_del);

		viewPager.setOnPageChangeListener(this);

		cancelView.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		// With no handler there is nobody to report a delete to, so the button is removed from the
		// layout.
		if (deleteHandler == null)
			deleteView.setVisibility(View.GONE);
	}

	public void showPhotos(int position, List<MultiPictureBean> photos) {
		// A null list becomes empty, so populatePages creates no pages and the pager's count is
		// zero.
		this.photos = photos == null ? new ArrayList<MultiPictureBean>() : photos;
		this.position = position;

		populatePages();
	}

	public void setPhotos(int position, List<MultiPictureBean> photos) {
		showPhotos(position, photos);
	}

	private void populatePages() {
		pageViews.clear();

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < photos.size(); i++) {
			View v = inflater.inflate(R.layout.yh_user_photo_detail_page_item,
					null);
			pageViews.add(v);
		}

		// With a limit of 1, only the current page and its neighbours stay instantiated; farther
		// pages go through destroyItem, and instantiateItem loads them again on return.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// The index is applied after setAdapter so the pager already knows the page count.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_detail_del:
			if (deleteHandler != null) {
				// Message 115 carries the selected index in both arg1 and arg2; the dialog closes
				// whether or not a handler exists.
				deleteHandler
						.obtainMessage(115,
								position, position).sendToTarget();
			}
			dismiss();
			break;
		case R.id.photo_detail_cancel:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Cancel, delete and a tap on the photo all close the dialog through this method, so each
		// of them also clears the BitmapLoader cache.
		BitmapLoader.clearCache();
	}

	@Override
	public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {

		if (viewPager != null)
			viewPager.invalidate();
	}

	@Override
	public void onPageSelected(int index) {
		// Keeps position in step with swipes, so a later delete reports the page actually shown.
		position = index;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 图片浏览 ViewPager适配器
	 * 
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private List<View> views;
		/**
		 * Built with the adapter, so it runs on the Looper of the thread that created it; it
		 * receives message 100 from ScaledBitmapSubscriber with the PhotoView, scaled bitmap,
		 * drawee and loading view in a map.
		 */
		private Handler pageHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					@SuppressWarnings("unchecked")
					ConcurrentHashMap<String, Object> results = (ConcurrentHashMap<String, Object>) msg.obj;
					if (results != null) {
						PhotoView iv = (PhotoView) results.get(StringDecoder
								.decode(
								""));
						Bitmap bp = (Bitmap) results.get(StringDecoder
								.decode(""));
						// The bitmap goes to the PhotoView only when both arrived; the drawee is
						// then cleared and hidden, leaving the PhotoView to show the image.
						if (iv != null && bp != null) {
							iv.setImageBitmap(bp);							
							SimpleDraweeView sdvimg = (SimpleDraweeView) results.get(StringDecoder
									.decode(""));
							if(sdvimg != null){
								sdvimg.setImageBitmap(null);
								sdvimg.setVisibility(View.GONE);
							}
						}

						ImageView loadIv = (ImageView) results.get(StringDecoder
								.decode(
								""));
						// The loading view is stopped and hidden even if no bitmap arrived; its
						// drawable must be an AnimationDrawable or the cast fails.
						if (loadIv != null) {
							((AnimationDrawable) loadIv.getDrawable()).stop();
							loadIv.setVisibility(View.GONE);
						}
					}
					break;
				}
			};
		};

		public PhotoPagerAdapter(List<View> views) {
			this.views = views == null ? new ArrayList<View>() : views;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Each page is keyed by its own view, because instantiateItem returns the view it
			// adds.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only detaches the view; it stays in views and is reattached by the next
			// instantiateItem for that index.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringDecoder.decode("")
					+ position);
			// Relies on views and photos having the same size and order, as populatePages builds
			// them.
			View child = views.get(position);
			final ImageView imgLoad = (ImageView) child
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView imgItem = (PhotoView) child
					.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView sdvItem = (SimpleDraweeView) child
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

			imgItem.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// A tap on the photo closes the dialog.
					dismiss();
				}
			});
			if (localMode) {
				// The target is two thirds of the screen per side, e.g. 720x1280 on a 1080x1920
				// screen. If either image side exceeds maxBitmapSize, the target for the longer
				// side becomes maxBitmapSize: with a 5000x3000 image and a limit of 4096, cw
				// becomes 4096 while ch stays 1280. If the bounds cannot be read (o null), the
				// two-thirds size is kept.
				int cw = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int ch = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// 获取图片宽高信息
				BitmapFactory.Options o = BitmapUtils.getBitmapOptions(photos.get(position).getImageUrl());
				if (o != null
						&& (o.outWidth > MyApplication.deviceInfo.maxBitmapSize || o.outHeight > MyApplication.deviceInfo.maxBitmapSize)) {
					if (o.outWidth > o.outHeight)
						cw = MyApplication.deviceInfo.maxBitmapSize;
					else
						ch = MyApplication.deviceInfo.maxBitmapSize;
				}
				BitmapLoader loader = new BitmapLoader(photos.get(position).getImageUrl(),
						StringDecoder.decode(""),
						imgLoad);
				loader.load(imgItem, cw, ch);
			} else {
				// The drawee shows the thumbnail and then the full image until the postprocessor's
				// copy reaches the PhotoView and hides it.
				sdvItem.setVisibility(View.VISIBLE);
				// 小图片
				Uri thumbnailUri = Uri.parse(CommonUtils
						.normalizeProtocol(photos.get(position).getThumbnailUrl()));

				Uri originalUri = Uri.parse(CommonUtils.normalizeProtocol(photos
						.get(position).getImageUrl()));

				// 根据位图大小，进行缩放
				final int width = MyApplication.deviceInfo.screenWidth / 2;
				final int height = MyApplication.deviceInfo.screenHeight / 2;
				
				ImageRequest requestOriginal = ImageRequestBuilder
						.newBuilderWithSource(originalUri)
						.setResizeOptions(new ResizeOptions(width, height))
						.setPostprocessor(new ScaledBitmapSubscriber(imgItem, sdvItem, imgLoad))  
						.build();
				AbstractDraweeController controller = Fresco
						.newDraweeControllerBuilder()
						.setControllerListener(new PhotoLoadListener(imgLoad,sdvItem,thumbnailUri, imgItem))
						.setLowResImageRequest(ImageRequest.fromUri(thumbnailUri))
						.setImageRequest(requestOriginal)
						.setOldController(sdvItem.getController())
						.build();

				sdvItem.setController(controller);
			}

			container.addView(child);
			return child;
		}

		/**
		 * Postprocessor for the full image; it leaves the bitmap it is given unchanged and posts a
		 * scaled copy to pageHandler.
		 */
		class ScaledBitmapSubscriber extends BasePostprocessor {
			private PhotoView iv;
			private SimpleDraweeView sdv;
			private ImageView loadIv;

			public ScaledBitmapSubscriber(PhotoView iv, SimpleDraweeView sdv , ImageView loadIv){
				this.iv = iv;
				this.sdv = sdv;
				this.loadIv = loadIv;
			}
			
			@Override
			public String getName() {

				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bp) {
				// 根据位图大小，进行缩放
				int cw = MyApplication.deviceInfo.screenWidth / 3 * 2;
				// Same sizing rule as local mode, applied to the decoded bitmap's own dimensions,
				// which the half-screen ResizeOptions may already have reduced.
				int ch = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// 获取图片宽高信息
				if (bp.getWidth() > MyApplication.deviceInfo.maxBitmapSize
						|| bp.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
					if (bp.getWidth() > bp.getHeight())
						cw = MyApplication.deviceInfo.maxBitmapSize;
					else
						ch = MyApplication.deviceInfo.maxBitmapSize;
				}
				Bitmap b = BitmapUtils.scaleBitmap(bp, cw, ch);

				// Keys must match the ones pageHandler reads, since it looks up each view and the
				// bitmap by key.
				ConcurrentHashMap<String, Object> returnObject = new ConcurrentHashMap<String, Object>();
				returnObject.put(
						StringDecoder.decode(""), iv);
				returnObject.put(StringDecoder.decode(""), b);
				returnObject.put(
						StringDecoder.decode(""), sdv);
				returnObject.put(
						StringDecoder.decode(""), loadIv);
				// Views are changed from the handler's thread, not from inside the postprocessor.
				pageHandler
						.obtainMessage(100, returnObject)
						.sendToTarget();
			}
		}

		/**
		 * Runs the loading animation for one page: it starts when the listener is built, stops
		 * when the final image is set, and stops on failure before a new load.
		 */
		class PhotoLoadListener extends BaseControllerListener<ImageInfo> {
			private ImageView loadIv;
			private SimpleDraweeView cacheIv;
			private AnimationDrawable anim;
			private Uri uri;
			private PhotoView iv;

			public PhotoLoadListener(ImageView loadIv, SimpleDraweeView cacheIv, Uri uri,PhotoView iv) {
				this.loadIv = loadIv;
				this.cacheIv = cacheIv;
				this.uri = uri;
				this.iv = iv;
				// The loading view's drawable must be an AnimationDrawable; it animates only if
				// the view is visible at this point.
				this.anim = (AnimationDrawable) loadIv.getDrawable();
				if (loadIv.getVisibility() == View.VISIBLE)
					this.anim.start();
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo result, Animatable animatable) {
				this.anim.stop();
				this.loadIv.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				this.anim.stop();
				this.loadIv.setVisibility(View.GONE);
				
				// 根据位图大小，进行缩放
				final int width = MyApplication.deviceInfo.screenWidth / 2;
				final int height = MyApplication.deviceInfo.screenHeight / 2;
				
				// 再创建一个
				ImageRequest requestOriginal = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(width, height))
						.setPostprocessor(new ScaledBitmapSubscriber(iv, cacheIv, loadIv))
						.build();
				AbstractDraweeController controller = Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(requestOriginal).setOldController(cacheIv.getController())
						.build();

				cacheIv.setController(controller);
			}
		}

	}
}
