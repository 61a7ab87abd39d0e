/*
 * Offers head photo sources as tappable rows: photograph, album and an optional video row. Each
 * row passes a decoded type key to the listener and then dismisses. Cancel only dismisses. A
 * warning row is shown when a stored preference flag is true or the user config asks for it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.Prefs;

public class HeadPhotoDialog extends Dialog {

	private RelativeLayout photographLayout;
	private RelativeLayout albumLayout;
	private LinearLayout cancelLayout;
	private RelativeLayout videoLayout;
	/**
	 * Shown together with videoLayout by showVideo.
	 */
	private View videoView;
	private Window window = null;
	private PublishSelectListener listener;
	private View contentView;
	private LinearLayout warningLayout;
	
	public interface PublishSelectListener{
		void onSelect(String type);
	}

	public HeadPhotoDialog(Context context, int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class);
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_headdialog, null); 
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		photographLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before any row is tapped, since it is called without a
				// null check.
				listener.onSelect(cn.pelderix.meetoftuhao.StringDecoder.decode(""));
				dismiss();
			}
		});
		albumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelect(cn.pelderix.meetoftuhao.StringDecoder.decode(""));
				dismiss();
			}
		});
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void initViews(){
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = (View) findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout =  (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		// The null check on userConfig lets the preference flag alone decide when no config is
		// loaded.
		if(Prefs.getBoolean(cn.pelderix.meetoftuhao.StringDecoder.decode("")) || (MyApplication.userConfig != null && MyApplication.userConfig.shouldShowHeadWarning())){
			warningLayout.setVisibility(View.VISIBLE);
		}else{				
			warningLayout.setVisibility(View.GONE);
		}
	}

	public void setListener(PublishSelectListener listener){
		this.listener = listener;
	}

	/**
	 * Alias that forwards to setListener.
	 */
	public void setOnSelectListener(PublishSelectListener listener){
		setListener(listener);
	}
	
	/**
	 * The video row gets its click handler only here, so it does nothing until showVideo has been
	 * called.
	 */
	public void showVideo(){
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelect(cn.pelderix.meetoftuhao.StringDecoder.decode(""));
				dismiss();
			}
		});
	}
	
	/**
	 * Hides only videoLayout and leaves videoView as it is.
	 */
	public void hideVideo(){
		videoLayout.setVisibility(View.GONE);
	}
}
