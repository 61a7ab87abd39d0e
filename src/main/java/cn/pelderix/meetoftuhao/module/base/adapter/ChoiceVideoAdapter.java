/*
 * Shows local videos as a grid of square cells, each with a thumbnail and a formatted duration.
 * The constructor works out the cell size once from the screen width. getView reuses recycled rows
 * through a holder kept in the view's tag. It loads the thumbnail through Fresco when the item has
 * a thumbnail path, and otherwise through ImageLoader from the video path. Each cell's click posts
 * one of two message codes to the caller's Handler, chosen by the video's duration.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.VideoItem;
import frame.image.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<VideoItem> videos;
	private int itemSize;
	/**
	 * Receives the click messages built in getView; the adapter never handles them itself.
	 */
	private Handler handler;

	public ChoiceVideoAdapter(Context context, ArrayList<VideoItem> videos,
			Handler handler) {
		this.context = context;
		this.videos = videos;
		this.handler = handler;
		// three items per row
		int totalPadding = MyApplication.deviceInfo.dip2px(20);
		// Three cells share the width left after 20dp of total padding. For example, a 1080px
		// screen where dip2px(20) returns 60 gives (1080 - 60) / 3 = 340px per cell.
		itemSize = (MyApplication.deviceInfo.screenWidth - totalPadding) / 3;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		VideoItemHolder videoItemHolder;
		
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
			videoItemHolder = new VideoItemHolder();
			
			videoItemHolder.container = (RelativeLayout) convertView.findViewById(R.id.video_rl);
			videoItemHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.video_img);
			videoItemHolder.duration = (TextView) convertView.findViewById(R.id.video_duration);
			
			// The square size is set only when the row is first inflated, because recycled rows
			// keep their layout params.
			videoItemHolder.container.getLayoutParams().width = itemSize;
			videoItemHolder.container.getLayoutParams().height = itemSize;
			
			convertView.setTag(videoItemHolder);
		}else videoItemHolder = (VideoItemHolder) convertView.getTag();
		
		
		final VideoItem videoItem = videos.get(position);
		
		// A non-empty thumbnail path is loaded through Fresco at cell size; otherwise ImageLoader
		// works from the video file itself.
		if(!TextUtils.isEmpty(videoItem.getThumbPath())){
			DraweeController controller = FrescoHelper.buildController(videoItemHolder.image, 
					Uri.parse(StringDecoder.decode("") + videoItem.getThumbPath()), itemSize , itemSize);
			videoItemHolder.image.setController(controller);
		}else{
			// The second argument appends the position to the path, so the same path at two
			// positions gets two different values.
			ImageLoader loader = new ImageLoader(videoItem.getPath(), videoItem.getPath() + position);
			loader.displayImage(videoItemHolder.image, 
					-1, itemSize, itemSize);
		}
		
		videoItemHolder.duration.setText(formatDuration(videoItem.getDuration()));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Durations of 21000 ms or more post message 555 with no payload; shorter ones
				// post 444 with the video path as obj.
				if(videoItem.getDuration() >= 21000){
					handler.obtainMessage(555).sendToTarget();
				}else handler.obtainMessage(444, videoItem.getPath()).sendToTarget();
			}
		});
		
		return convertView;
	}
	
	class VideoItemHolder{
		RelativeLayout container;
		SimpleDraweeView image;
		TextView duration;
	}


	/**
	 * Formats the millisecond count as a Date in a fixed time zone. The pattern depends on whether
	 * the value reaches one hour. Any exception while building or applying the format falls back
	 * to a fixed string.
	 */
	private String formatDuration(long timeMs) {
	    String durationformat =
	            timeMs >= 1 * DateUtils.HOUR_IN_MILLIS ? StringDecoder.decode("") : StringDecoder.decode("");
	    String duration ;
	    try {
	        SimpleDateFormat sdf = new SimpleDateFormat(durationformat);
	        sdf.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
	        duration = sdf.format(new Date(timeMs));
	    } catch (Exception e) {
	        duration = StringDecoder.decode("");
	    }
	    return duration;
	}

}
