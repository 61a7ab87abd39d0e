/*
 * Lets the user pick a video from the device's shared video media and returns a value for it to
 * the caller as an activity result. onCreate shows a progress message and starts a background
 * thread that fills videoList by querying the video table and, for each row, the thumbnail table.
 * The thread then posts message 102 to the main-thread handler, which either shows the empty view
 * or binds the list to a ChoiceVideoAdapter that is given this same handler. A 444 message ends
 * the activity with RESULT_OK, and a 555 message only shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;

import java.util.ArrayList;

/**
 * 选择视频
 */
public class ChoiceVideoActivity extends BaseActivity{

	private GridView videoGrid;
	private TextView emptyView;
	private ChoiceVideoAdapter videoAdapter;
	/**
	 * Created on the worker thread in onCreate and filled there; the 102 case reads it on the main
	 * thread, and it is safe to read only because 102 is sent after the query has finished.
	 */
	private ArrayList<VideoItem> videoList;


	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// msg.obj must be non-null, because its toString value is returned under a decoded
				// extra key before the activity closes.
				case 444:
					Intent intent = new Intent();
					intent.putExtra(StringDecoder
							.decode(""), msg.obj.toString());
					setResult(RESULT_OK, intent);
					finish();
				break;
				case 102:
					dismissLoadingDialog();
					// An empty result, including the case where the query returned a null cursor,
					// leaves the grid with no adapter and shows the empty text instead.
					if(videoList.isEmpty()){
					  	emptyView.setVisibility(View.VISIBLE);
					}else{
						// The adapter gets this handler, which is the route by which selection
						// messages can reach this activity.
						videoAdapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videoList, handler);
						videoGrid.setAdapter(videoAdapter);
					}
					break;
				case 555:
					showToast2(StringDecoder
							.decode(""));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_video);
		videoGrid =(GridView)findViewById(R.id.base_video_girdview);
		emptyView = (TextView)findViewById(R.id.nullTx);
		TitleBarView titleBar = new TitleBarView(getSelf(), findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back,
				StringDecoder.decode(""));
		titleBar.backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProgressMessage(StringDecoder.decode(""));
		new Thread(new Runnable() {
			@Override
			public void run() {
				videoList = new ArrayList<>();
				checkDailyReset();
				Message m = handler.obtainMessage(102);
				m.sendToTarget();
			}
		}).start();
	}

	/**
	 * Reads every row of the external video table into videoList, sorted by the decoded sort
	 * argument. For each row it runs a second query on the thumbnail table filtered by the row's
	 * numeric id and stores the first match's path, so thumbPath stays null when no thumbnail row
	 * exists.
	 */
	private void checkDailyReset() {
		String[] projection = {
				StringDecoder.decode(""),
				StringDecoder.decode("")
		};

		String[] videoProjection = {
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")
		};
		ContentResolver cr = this.getContentResolver();

		Cursor cursor = cr.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				videoProjection, null, null,
				StringDecoder.decode(""));
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					VideoItem video = new VideoItem();
					video.setPath(cursor
							.getString(cursor
									.getColumnIndexOrThrow(StringDecoder.decode(""))));
					video.setDuration(cursor.getInt(cursor
							.getColumnIndexOrThrow(StringDecoder.decode(""))));

					int id = cursor.getInt(cursor
							.getColumnIndexOrThrow(StringDecoder.decode("")));

					// Selection arguments are strings, so an id of 42 is passed as "42".
					Cursor thumbCursor = cr.query(
							MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							projection,
							StringDecoder.decode(""), new String[]
									{"" + id}, null);
					if (null != thumbCursor && thumbCursor.moveToFirst()) {
						video.setThumbPath(thumbCursor
								.getString(thumbCursor
										.getColumnIndexOrThrow(StringDecoder.decode(""))));
					}
					// Runs for every row, whether or not a thumbnail was found, so no per-row
					// cursor is left open; a null cursor is ignored.
					closeCursor(thumbCursor);

					videoList.add(video);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
	}

	/**
	 * Ignores a null cursor or one that is already closed, so callers need not check either case.
	 */
	private void closeCursor(Cursor cursor) {
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
	}


	/**
	 * Holds one video row: the file path, an optional thumbnail path, and the duration read from
	 * the media table as an int.
	 */
	public class VideoItem {
		private String path;
		private String thumbPath;
		private int duration;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumbPath() {
			return thumbPath;
		}

		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}
	}

}
