/*
 * Shows one image full screen after reading two URIs and a URL string from the intent. loadImage
 * starts a loading animation and picks a path. With both URIs, Fresco shows the fallback as a
 * low-res preview under the source image. With one URI it loads only that one, and with none it
 * shows a toast and closes. Each decoded bitmap goes through BitmapScalePostprocessor, which
 * scales it and posts it to the handler, and the handler moves it into the zoomable PhotoView.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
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

/**
 * 默认显示全屏图片的页面
 */
public class ImageDetailActivity extends BaseActivity {

    private PhotoView photoView;
    private SimpleDraweeView imageView;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;

    private Uri sourceUri;
    private Uri fallbackUri;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);
        // Stretches the window to fill the screen, then applies the style's window animations.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
        sourceUri = getIntent().getParcelableExtra(StringDecoder.decode(""));
        fallbackUri = getIntent().getParcelableExtra(StringDecoder.decode(""));
        imageUrl = getIntent().getStringExtra(StringDecoder.decode(""));
        
        // initViews must run first because loadImage reads loadingView's drawable and imageView's
        // controller.
        initViews();
        loadImage();
    }

    private void initViews() {
        loadingView = (ImageView) findViewById(R.id.image_detail_loading);
        photoView = (PhotoView) findViewById(R.id.image_detail_img);
        imageView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
        // The drawee view receives the Fresco controller and stays visible until the handler hides
        // it once photoView has a bitmap.
        imageView.setVisibility(View.VISIBLE);

        // A tap on the zoomable image closes the screen.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void loadImage() {
        // The cast requires the layout's loading drawable to be an AnimationDrawable, or this
        // throws ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        
        // Checks run in order, so a lone fallbackUri is loaded as the main image with no preview.
        if(sourceUri!=null && fallbackUri!=null){
        	loadWithFallback();
        }else if (sourceUri!=null){
        	loadUri(sourceUri);
        }else if(fallbackUri!=null){
        	loadUri(fallbackUri);
        }else{
	        showToast2(StringDecoder.decode(""));
	        finish();
        }
    }
    
    private void loadWithFallback(){
    	// On a 1080x1920 screen this asks for a decode of about 540x960, and the postprocessor
    	// then scales the bitmap to 720x1280.
    	ImageRequest request = ImageRequestBuilder.newBuilderWithSource(sourceUri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
                .setPostprocessor(new BitmapScalePostprocessor())
                .build();
    	
    	 // Only this path attaches ImageLoadListener, so only here does a failure hide the loader
    	 // and retry with the fallback.
    	 AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
    			 .setControllerListener(new ImageLoadListener())
                 .setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
    	 		 .setImageRequest(request)
                 .setOldController(imageView.getController())
                 .build();
         imageView.setController(controller);
  
    }
    
    private void loadUri(Uri uri){
    	ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
                .setPostprocessor(new BitmapScalePostprocessor())
                .build();
    	
    	 AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                 .setImageRequest(request)
                 .setOldController(imageView.getController())
                 .build();
         imageView.setController(controller);
    	
    }
    
    /**
     * Hides the loader when the final image is set, and on failure loads fallbackUri alone through
     * loadUri, which has no listener, so a second failure starts no further retry.
     */
    class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    	  @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
    		  loadingAnimation.stop();
              loadingView.setVisibility(View.GONE);
    	  }
    	  
          @Override
          public void onFailure(String id, Throwable throwable) {
        	  loadingAnimation.stop();
              loadingView.setVisibility(View.GONE);
              loadUri(fallbackUri);
          }
      }
    /**
     * The handler is built with the activity on the main thread, so the bitmap the postprocessor
     * posts from Fresco's worker is applied to views on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null bitmap leaves the drawee view showing but still stops the loader.
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                        imageView.setImageBitmap(null);
                        imageView.setVisibility(View.GONE);
                    }
                    loadingAnimation.stop();
                    loadingView.setVisibility(View.GONE);
                    break;
                }
                
            }
        }
    };
    
    class BitmapScalePostprocessor extends BasePostprocessor {
    	@Override
        public String getName() {
            return StringDecoder.decode("");
        }	
    	@Override
	    public void process(Bitmap src){
	        // Screen sizes are divided before multiplying, so a 1080 width gives 360*2 = 720.
	        Bitmap b = BitmapUtils.scaleBitmap(src, MyApplication.deviceInfo.screenWidth/3 * 2, MyApplication.deviceInfo.screenHeight/3 * 2);
	        // Message code 100 is the only case the handler acts on.
	        handler.obtainMessage(100, b).sendToTarget();
	    }
    }
}
