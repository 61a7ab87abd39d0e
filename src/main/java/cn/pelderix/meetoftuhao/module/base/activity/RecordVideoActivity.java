/*
 * Lets the user record a video of at most 20 seconds with the system camera, or pick one through
 * ChoiceVideoActivity. Both paths end in onActivityResult, which turns the result into a file
 * path. returnVideo then reads the duration in seconds and saves the first frame as a JPEG cover.
 * It returns path, duration and cover path to the caller and finishes.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制视频：用相机录一段（最长20秒），或从本地挑一段；
 * 返回视频路径、时长（秒）和封面图路径
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for onActivityResult, used to tell the camera result from the picker result.
	 */
	private static final int REQUEST_RECORD = 1;
	private static final int REQUEST_CHOOSE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_record_video);
		findViewById(R.id.base_record_video_back_ll).setOnClickListener(this);
		findViewById(R.id.base_record_video_record_btn).setOnClickListener(this);
		findViewById(R.id.base_record_video_local_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_record_video_back_ll:
				finish();
				break;
			case R.id.base_record_video_record_btn:
				Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// The limit is in seconds, which gives the 20-second maximum.
				record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
				// With no app able to record video, startActivityForResult throws; a toast is
				// shown instead of crashing.
				try {
					startActivityForResult(record, REQUEST_RECORD);
				} catch (Exception e) {
					showToast2(StringDecoder.decode(""));
				}
				break;
			case R.id.base_record_video_local_btn:
				startActivityForResult(new Intent(this, ChoiceVideoActivity.class), REQUEST_CHOOSE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or an empty result leaves the screen open and does nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		String path = null;
		if (requestCode == REQUEST_RECORD) {
			// The camera returns a Uri, which must be turned into a file path.
			path = pathOf(data.getData());
		} else if (requestCode == REQUEST_CHOOSE) {
			// The picker returns the path directly as a string extra.
			path = data.getStringExtra(StringDecoder.decode(""));
		}
		if (path == null) {
			showToast2(StringDecoder.decode(""));
			return;
		}
		returnVideo(path);
	}

	/**
	 * A Uri with no scheme or with the file scheme already holds the path. A content Uri is looked
	 * up in the media store's DATA column. A missing row or cursor gives null, which the caller
	 * shows as an error toast.
	 */
	private String pathOf(Uri uri) {
		if (uri == null)
			return null;
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}

	/** 取时长和第一帧做封面，交回调用的页面 */
	private void returnVideo(String path) {
		// -1000 marks an unknown duration. A known one is converted from milliseconds, e.g. "4500"
		// becomes 4.5.
		double duration = -1000;
		String coverPath = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (ms != null)
				duration = Long.parseLong(ms) / 1000.0;
			// With no time given, the retriever picks a frame near the start.
			Bitmap frame = retriever.getFrameAtTime();
			if (frame != null) {
				// The cover is written to the cache directory, named after the video file, so
				// picking the same video again overwrites the earlier cover.
				File cover = new File(getCacheDir(), new File(path).getName() + StringDecoder.decode(""));
				FileOutputStream out = new FileOutputStream(cover);
				frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				coverPath = cover.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// release runs in finally so the retriever is freed even when setDataSource fails.
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent result = new Intent();
		result.putExtra(StringDecoder.decode(""), path);
		result.putExtra(StringDecoder.decode(""), duration);
		result.putExtra(StringDecoder.decode(""), coverPath);
		setResult(RESULT_OK, result);
		finish();
	}
}
