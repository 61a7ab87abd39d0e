/*
 * Lets the user preview an image whose path arrives in the launching intent, and hands back that
 * path or a smaller copy of the file. On creation a background thread measures the file. If it is
 * over 200 KB, the thread writes a re-encoded JPEG into the app's external files directory. The
 * thread then signals the handler, which hides the progress bar and shows whichever file imageFile
 * now names. The confirm button returns that same path as the activity result, while back and
 * cancel just close.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {

	private LinearLayout backLayout;
	private ProgressBar progressBar;

	private PhotoView photoView;
	String imagePath ;

	private Button confirmButton;
	private Button cancelButton;

	private Bitmap bitmap;
	/**
	 * Set by the worker thread, first to the original path and then to the compressed copy if one
	 * is written; read by the handler and the confirm button.
	 */
	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		setContentView(R.layout.yh_user_selectimg);
		initViews();
	}

	void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);

		imagePath = getIntent().getStringExtra(
				StringDecoder.decode(""));
		Logger.log(StringDecoder.decode(""), ""
				+ imagePath);

		// Compression runs off the UI thread, and the handler message is sent after it returns
		// whether or not a copy was written.
		new Thread() {
			@Override
			public void run() {
				compressImageFile();
				handler.sendEmptyMessage(11);
			}
		}.start();

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// imageFile stays null until the worker assigns it; without this check no result
				// is set, so the caller gets the default canceled result.
				if (imageFile != null) {
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(""),
							imageFile.getAbsolutePath());
					setResult(RESULT_OK, intent);
				}
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode(""));
				finish();
			}
		});
	}
	
	/**
	 * Frees the bitmap that was only needed for writing the copy, and clears the field so it is
	 * never recycled twice.
	 */
	private void recycleBitmap(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

	// Images larger than 200 KB are re-encoded as a downscaled JPEG copy.
	private void compressImageFile() {

		int kbSize = 0;
		
		 imageFile = new File(imagePath); 

		long length = imageFile.length();
		// Rounds the byte count up to whole kilobytes: 204800 bytes gives 200 and keeps the
		// original, 204801 gives 201 and triggers compression, and an empty file gives 1.
		kbSize = (int) ((length - 1) / 1024 + 1);
		Logger.log(StringDecoder.decode(""), ""
				+ imageFile.length());
		if (kbSize > 200) {
			Logger.log(StringDecoder.decode(""),
					imageFile.getAbsolutePath());
			try {
				bitmap = BitmapUtils.decodeScaled(imageFile, 720);
				File targetFile = new File(MyApplication.externalFilesDir,
						StringDecoder.decode("")
								+ String.valueOf(System.currentTimeMillis())
								+ StringDecoder.decode(""));
				if (!targetFile.exists()) {
					targetFile.getParentFile().mkdirs();
					targetFile.createNewFile();
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(
						targetFile));
				imageFile = targetFile;
				recycleBitmap();
			} catch (Exception e) {
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode(""));
				// On failure imageFile still names the original file, so that file is the one
				// shown and returned.
				recycleBitmap();
			}
		}
		Logger.log(StringDecoder.decode(""),
				imageFile.getAbsolutePath());
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			// Decodes the final file again rather than reusing the worker's bitmap, which has
			// already been recycled by this point.
			Bitmap b = BitmapUtils.decodeScaled(imageFile, 720);
			if (b != null)
				photoView.setImageBitmap(b);
		}
	};
}
