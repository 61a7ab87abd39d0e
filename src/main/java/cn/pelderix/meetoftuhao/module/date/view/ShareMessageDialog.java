/*
 * Builds a full-width dialog that shows an item's image and text above a message input. The
 * buttons, the extra section and the input are public so the caller can wire them up and read
 * them. The image and text are set once, in the constructor, from its arguments.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分享主题给用户的对话框：主题图片、主题内容、附言输入框
 */
public class ShareMessageDialog extends Dialog {
	public Button cancelButton;
	public Button confirmButton;
	/**
	 * A container the caller can show or hide; this class never changes its visibility.
	 */
	public View extraView;
	public EditText messageEdit;
	private SimpleDraweeView image;
	private TextView contentText;

	public ShareMessageDialog(Context context, int theme, String imageUrl, String content) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_share_message_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
		extraView = contentView.findViewById(R.id.yh_invite_share_msg_extra_ll);
		messageEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_et);
		image = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
		contentText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_content_tx);
		// A null URL skips loading and leaves the image view as inflated. A non-null URL goes
		// through CommonUtils.normalizeProtocol before it is parsed.
		if (imageUrl != null) {
			image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(imageUrl)));
		}
		// Content is set as given; a null content shows empty text.
		contentText.setText(content);
	}
}
