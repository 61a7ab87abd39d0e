/*
 * Shows a swipeable full-screen gallery of Pic items passed in through the launching Intent, with
 * a page counter and the praise and comment counts of the current picture. onCreate reads the
 * list, start index and delete flag, then builds views, listeners, one prebuilt page per picture
 * and the counts, in that order because each step uses fields set by the one before. Each page
 * shows the thumbnail in a Drawee view while the full image loads; a postprocessor scales the full
 * bitmap and posts it through a Handler, which moves it into the PhotoView and hides the Drawee
 * and loading animation. Praise or comment taps open a detail screen for a one-picture Dynamic
 * whose result updates matching counts, and delete sends a request that drops the picture on
 * success.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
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
import frame.util.Logger;
import frame.net.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Shared by all handlers: the Intent's list, updated in place by count results and deletion,
	 * and handed back whole as the activity result.
	 */
	private List<Pic> pics;
	
	private LinearLayout backLayout, praiseLayout, commentLayout;
	private ImageView delView;
	private TextView topText, praiseNum, commentNum;
	private HackyViewPager viewPager;
	/**
	 * One inflated page per picture, built once in setupViewPager; the adapter reuses these and
	 * never inflates on demand.
	 */
	private List<View> pageViews;
	private PhotoPagerAdapter adapter;
	/**
	 * Index of the current page, kept in step by onPageSelected and read by refreshCounts, onClick
	 * and onResponse.
	 */
	private int position;
	//展示删除按钮
	private boolean showDelete = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		
		// The list must be present, since setupViewPager calls pics.size() without a null check.
		pics = (ArrayList<Pic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		position = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		showDelete = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		
		// initViews must run first because it reads showDelete and fills the fields the later
		// steps use.
		initViews();
		bindListeners();
		setupViewPager();
		refreshCounts();
	}
	
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNum = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNum = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		
		delView = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		// The listener is still bound in bindListeners, but a GONE view receives no taps.
		if(!showDelete) delView.setVisibility(View.GONE);
	}
	
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		
		delView.setOnClickListener(this);
	}
	
	private void setupViewPager() {
		pageViews = new ArrayList< View>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated with no parent so the adapter can attach them to the pager container
		// later.
		for(int i = 0; i < pics.size() ; i++) {
			View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
		
		// A limit of 1 keeps the current page and one on each side attached; pages further away go
		// through destroyItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// Set before the page listener is registered, so no onPageSelected fires here;
		// refreshCounts in onCreate covers the first page.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
	}
	
	private void refreshCounts() {
		// The counter is 1-based: position 0 of five pictures shows 1, the separator text, then 5.
		// position must be a valid index, because pics.get follows.
		topText.setText(position + 1 + StringDecoder.decode("") + pics.size());
		
		praiseNum.setText(String.valueOf(pics.get(position).getPraiseNum()));
		commentNum.setText(String.valueOf(pics.get(position).getCommentNum()));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// The result is set before finish so the caller receives the current list.
			case R.id.yh_user_photo_detail_back_ly : checkDailyReset(); finish(); break;
			case R.id.yh_user_photo_detail_praise_ly : case R.id.yh_user_photo_detail_comment_ly :
				// Wraps the current picture as a Dynamic of type 1 holding exactly one
				// MultiPictureBean, with its current counts, so the detail screen opens on index
				// 0.
				Pic pic = pics.get(position);
				List<Dynamic> dys = new ArrayList<Dynamic>();
				Dynamic dy = new Dynamic();
				dy.setDynamicId(pic.getDynamicId());
				dy.setPicId(pic.getId());
				dy.setType(Integer.valueOf(1));
				dy.setPicCount(1);
				dy.setPraiseNum(pic.getPraiseNum());
				dy.setCommentNum(pic.getCommentNum());
				ArrayList<MultiPictureBean> pbs = new ArrayList<MultiPictureBean>();
				MultiPictureBean pb = new MultiPictureBean();
				pb.setPicUrl(pic.getPicUrl());
				pb.setThumbUrl(pic.getThumbUrl());
				pb.setPicFlag(pic.getPicFlag());
				pbs.add(pb);
				dy.setPictures(pbs);
				dys.add(dy);
				Intent intent = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""), (Serializable) dys);
				intent.putExtra(StringDecoder.decode(""), 0);
				// Request code 551 is matched in onActivityResult to read back the updated counts.
				startActivityForResult(intent, 551);
				break;
				
			case R.id.yh_user_photo_detail_del : 
				// dates stays empty and ids holds only the current picture's id as text; both
				// lists go to buildListPairRequest.
				final List<String> dates = new ArrayList<String>();
				final List<String> ids = new ArrayList<String>();
				ids.add(pics.get(position).getId() + "");
				final ChoiceDialog dialog = new ChoiceDialog(getSelf(), R.style.Dialog);
				dialog.setMessage(StringDecoder.decode(""));
				dialog.setConfirmListener(new ChoiceDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						showLoadingDialog(StringDecoder.decode(""));
						// Sent only after the dialog is confirmed; api id 223 routes the reply in
						// onResponse, which also dismisses this loading dialog.
						RequestBuilder.buildListPairRequest(dates, ids).execute(getSelf(), 223, StringDecoder.decode(""));
					}
				});
				dialog.show();
				break;
		}
		
	}

	@Override
	public void onResponse(ApiResponse response, int api) {
		// The loading dialog is dismissed for every api id, before the reply is checked.
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		Logger.log(StringDecoder.decode(""), json.toString());
		if(api == 223) {
			// A code field of 0 means success; any other value shows the server's message text
			// instead.
			if(json.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// Only the list is changed; pageViews and the adapter stay as they are because the
				// activity finishes right after.
				pics.remove(position);
				checkDailyReset();
				finish();
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case 551 : // 动态详情点赞评论
					// The result list is expected to hold at least one Dynamic, since the first
					// one is read without a size check.
					List<Dynamic> dys = (List<Dynamic>) data.getSerializableExtra(StringDecoder.decode(""));
					Dynamic tem = dys.get(0);
					for(Pic pic : pics) {
						// A picture matches when it has a positive dynamic id equal to the
						// returned one, or when the picture ids are equal as text. Two pictures
						// from the same dynamic both get the new counts.
						if((toLongOrZero(pic.getDynamicId()) > 0 && pic.getDynamicId().equals(tem.getDynamicId())) 
								|| (pic.getId() + "").equals(tem.getPicId() + "")) {
							pic.setPraiseNum(tem.getPraiseNum());
							pic.setCommentNum(tem.getCommentNum());
						}
					}
					// Runs once after the whole list is updated, so the current page shows the new
					// numbers.
					refreshCounts();
					break;
			}
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Every key press stores the list as the result before the base class handles the key.
		checkDailyReset();
		return super.handleKeyDown(keyCode, event);
	}
	
	/**
	 * Puts the whole picture list into the result with RESULT_OK; callers run it before each
	 * finish so the caller sees changes.
	 */
	public void checkDailyReset() {
		Intent data = new Intent();
		data.putExtra(StringDecoder.decode(""), (Serializable) pics);
		setResult(RESULT_OK, data);
	}
	
	/**
	 * Maps null to 0 so the positive check fails before equals is called on a null dynamic id.
	 */
	private long toLongOrZero(Long l) {
		return l == null ? 0 : Long.valueOf(l).longValue();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Redraws the pager on every scroll step.
		if(viewPager != null) viewPager.invalidate();
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the newly selected page index.
		this.position = arg0;
		refreshCounts();
	}
	
	/**
	 * Serves the prebuilt pageViews, using each view as its own page key.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at the picture count from setup.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Also drops the full-size bitmap from the detached page's PhotoView.
			container.removeView((View)object);
			((PhotoView) ((View)object).findViewById(R.id.yh_user_photo_detail_item_img)).setImageBitmap(null);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Debug print of the page being attached.
			System.out.println(StringDecoder.decode("") + position);
			View view = pageViews.get(position);
			ImageView loading = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
			PhotoView img = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView sdvImg = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible again because an earlier full-image load may have hidden it.
			sdvImg.setVisibility(View.VISIBLE);
			
			// The thumbnail URI is both the low-res request and the fallback source kept by
			// DraweeLoadListener. The full request is decoded at half the screen size, for example
			// 540 by 960 on a 1080 by 1920 screen.
			Uri uri = Uri.parse(CommonUtils.normalizeProtocol(pics.get(position).getThumbUrl()));
			// 后处理器把缩放后的大图交给PhotoView显示,缩略图先在Drawee中显示
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.normalizeProtocol(pics.get(position).getPicUrl())))
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new BitmapRequestListener(img, sdvImg, loading)).build();
			
			// The controller shows the thumbnail first and then the full image, reusing the view's
			// old controller.
			AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setControllerListener(new DraweeLoadListener(loading, sdvImg, uri, img))
					.setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(request).setOldController(sdvImg.getController()).build();
			sdvImg.setController(ctrl);
			
			container.addView(view);
			return view;
		}
		
		/**
		 * Postprocessor used as a callback: it takes the decoded bitmap, makes a scaled copy and
		 * posts it with its target views to the adapter's handler.
		 */
		class BitmapRequestListener extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView loadingView;
			
			public BitmapRequestListener(PhotoView photoView, SimpleDraweeView draweeView, ImageView loadingView) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// Targets two thirds of the screen, divided before multiplying: 1080 gives 1080 /
				// 3 * 2 = 720, and 1920 gives 1280.
				int targetWidth = MyApplication.deviceInfo.screenWidth / 3 * 2,
						targetHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// If either side exceeds maxBitmapSize, the target of the longer side becomes that
				// limit. For a 5000 by 3000 bitmap with a limit of 4096, targetWidth becomes 4096
				// and targetHeight stays 1280.
				if(bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize 
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
					if(bitmap.getWidth() > bitmap.getHeight()) {
						targetWidth = MyApplication.deviceInfo.maxBitmapSize;
					} else {
						targetHeight = MyApplication.deviceInfo.maxBitmapSize;
					}
				}
				Bitmap scaled = BitmapUtils.scale(bitmap, targetWidth, targetHeight);
				// The handler reads these entries back with the same four keys.
				ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>();
				data.put(StringDecoder.decode(""), photoView);
				data.put(StringDecoder.decode(""), scaled);
				data.put(StringDecoder.decode(""), draweeView);
				data.put(StringDecoder.decode(""), loadingView);
				// The handler belongs to the thread that created the adapter, the main thread in
				// onCreate, so the views are changed there.
				handler.obtainMessage(100, data).sendToTarget();
			}
		}
		
		/**
		 * Stops the loading animation when an image is set or fails; on failure it retries with
		 * the thumbnail alone through the same postprocessor.
		 */
		class DraweeLoadListener extends BaseControllerListener<ImageInfo> {
			private Uri uri;// 缓存uri
			private PhotoView photoView;
			private ImageView loadingView; // 加载view
			private AnimationDrawable animation;
			private SimpleDraweeView draweeView;
			
			public DraweeLoadListener(ImageView loadingView, SimpleDraweeView draweeView, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.draweeView = draweeView;
				this.uri = uri;
				this.photoView = photoView;
				// The loading view's drawable must be an AnimationDrawable; it is started only
				// while the view is visible.
				this.animation = (AnimationDrawable) loadingView.getDrawable();
				if(loadingView.getVisibility() == ImageView.VISIBLE) animation.start();
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				animation.stop();
				loadingView.setVisibility(ImageView.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				animation.stop();
				loadingView.setVisibility(ImageView.GONE);
				// The retry scales the thumbnail into the PhotoView at half screen size; its
				// controller has no listener, so a second failure triggers no further retry.
				ImageRequest ir = ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new BitmapRequestListener(photoView, draweeView, loadingView)).build();
				AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
						.setImageRequest(ir).setOldController(draweeView.getController()).build();
				draweeView.setController(ctrl);
			}
		}
		
		/**
		 * Carries scaled bitmaps from the postprocessor to the views; message 100 is the only case
		 * handled.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 100 : 
						@SuppressWarnings("unchecked")
						ConcurrentHashMap<String, Object> data = (ConcurrentHashMap<String, Object>)msg.obj;
						// A null payload does nothing.
						if(data != null) {
							PhotoView photoView = (PhotoView) data.get(StringDecoder.decode(""));
							Bitmap bitmap = (Bitmap) data.get(StringDecoder.decode(""));
							// The Drawee is hidden and cleared only when a PhotoView and a bitmap
							// were both delivered.
							if(photoView != null && bitmap != null) {
								photoView.setImageBitmap(bitmap);
								SimpleDraweeView draweeView = (SimpleDraweeView) data.get(StringDecoder.decode(""));
								if(draweeView != null) {
									draweeView.setImageBitmap(null);
									draweeView.setVisibility(ImageView.GONE);
								}
							}
							
							// The loading animation is stopped and hidden even when no bitmap
							// arrived.
							ImageView loadingView = (ImageView) data.get(StringDecoder.decode(""));;
							if(loadingView != null) {
								((AnimationDrawable)loadingView.getDrawable()).stop();
								loadingView.setVisibility(View.GONE);
							}
						}
						
						break;
						
					default : break;
				}
			}
		};
	}
}
