/*
 * A dialog that inflates a publish layout at full width and content height and closes on an
 * outside touch. Its only behaviour is exposing publishButton, so the caller attaches the click
 * handling after construction.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 置顶发布弹出窗
 */
public class TopPublishDialog extends Dialog {

	private View contentView;
	private Window window = null;
	
	/**
	 * Public, so the creator can set its listener after the constructor has run findViews.
	 */
	public Button publishButton;

	public TopPublishDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		contentView = ((LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class)).inflate(R.layout.top_publish_dialog, null);
		this.setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		findViews();

	}

	private void findViews() {
		publishButton = (Button) contentView.findViewById(R.id.top_publish_btn);

	}

}
