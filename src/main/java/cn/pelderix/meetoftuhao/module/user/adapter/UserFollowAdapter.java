/*
 * Paged list adapter that draws one row per user in a follow list. getView reuses rows through a
 * ViewHolder and fills in the avatar, name, age, signature, sex badge, VIP badge and temperament
 * label. It then shows exactly one of three buttons, chosen by followState. Each button posts a
 * Message to the supplied Handler, with its own what code and the User as obj, so the follow
 * actions are handled by the Handler's owner. A row click opens MeHomeActivity for the signed-in
 * user, or stores the user id in Prefs and opens OthersHomeActivity for anyone else.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Prefs;

/**
 * 关注页面ListView的适配器
 */
public class UserFollowAdapter extends PageListAdapter<User> {
	/**
	 * Target of every button message. obtainMessage is called on it for each button click, so it
	 * cannot be null.
	 */
	private Handler handler;
	private Context context;

	public UserFollowAdapter(Context context, PageList<User> pageList,
			Handler handler, String listName) {
		super(context, pageList, listName);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}

	@Override
	public String getItemKey(User pojo) {
		// String concatenation turns the id into text. A null id becomes the string "null" instead
		// of throwing.
		return pojo.getUserId() + "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_user_follows_item, null);
			viewHolder.ageText = (TextView) convertView
					.findViewById(R.id.accept_item_age_tx);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.accept_item_name_tx);
			viewHolder.signText = (TextView) convertView
					.findViewById(R.id.accept_item_sign_tx);
			viewHolder.cancelButton = (Button) convertView
					.findViewById(R.id.follow_item_cancle_btn);
			viewHolder.followButton = (Button) convertView
					.findViewById(R.id.follow_item_follow_btn);
			viewHolder.friendButton = (Button) convertView
					.findViewById(R.id.follow_item_friend_btn);
			viewHolder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.accept_item_head_img);
			viewHolder.vipImage = (ImageView) convertView
					.findViewById(R.id.accept_item_vip_img);
			viewHolder.temperamentText = (TextView) convertView
					.findViewById(R.id.blacklist_item_temperament_tx);
			viewHolder.sexSketchLayout = (LinearLayout) convertView
					.findViewById(R.id.accept_item_sex_sketch_bg_fbg);
			viewHolder.sexImage = (ImageView) convertView
					.findViewById(R.id.accept_item_sex_img);
			// The holder is kept as the tag, so recycled rows skip the findViewById lookups below.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners created below capture this position's user.
		final User user = getPageItem(position);

		viewHolder.headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getAvatarUrl())));

		// Concatenation passes a String to setText. A null value is shown as the text "null".
		viewHolder.nameText.setText(user.getNickname() + "");
		viewHolder.ageText.setText(user.getAge() + "");
		viewHolder.signText.setText(user.getSignature() + "");
		// A sex of 0 selects the woman drawables and 1 the man drawables.
		if (user.getSex().intValue() == 0) {
			viewHolder.sexSketchLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			viewHolder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else if (user.getSex().intValue() == 1) {
			viewHolder.sexSketchLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			viewHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}

		// Checked for null before unboxing. The badge is hidden in the else branch, so a recycled
		// row does not keep the previous user's badge.
		if (user.getVipLevel() != null && user.getVipLevel().intValue() > 0) {
			viewHolder.vipImage.setVisibility(View.VISIBLE);
			viewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			viewHolder.vipImage.setVisibility(View.GONE);
		}
		if (user.getTemperament() != null) {
			viewHolder.temperamentText.setVisibility(View.VISIBLE);
			// Temperament is used directly as an index into optionLabelsB, so it must fall within
			// that array's bounds.
			viewHolder.temperamentText
					.setText(MyApplication.optionLabelsB[user.getTemperament().intValue()]);
		} else {
			viewHolder.temperamentText.setVisibility(View.GONE);
		}

		// A new listener is set on each bind. Nothing happens when currentUser is null.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (MyApplication.currentUser != null) {
					if (user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					} else {
						// The id is written before the activity starts.
						Prefs.putLong(StringDecoder.decode(""), user.getUserId().longValue());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});

		// All three buttons are hidden first, so a reused row shows only the one chosen below. For
		// example, followState 2 shows the friend button, 0 shows cancel, and 1 or any other value
		// shows follow.
		viewHolder.followButton.setVisibility(View.GONE);
		viewHolder.cancelButton.setVisibility(View.GONE);
		viewHolder.friendButton.setVisibility(View.GONE);

		if (user.getFollowState() == 2) {
			viewHolder.friendButton.setVisibility(View.VISIBLE);
		} else if (user.getFollowState() == 0) {
			viewHolder.cancelButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.followButton.setVisibility(View.VISIBLE);
		}

		// Each button sends its own what code with the user attached: friend sends 228, cancel
		// sends 226 and follow sends 227. The Handler must use the same numbers.
		viewHolder.friendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(228);
				message.obj = user;
				handler.sendMessage(message);
			}
		});

		viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(226);
				message.obj = user;
				handler.sendMessage(message);
			}
		});
		viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage(227);
				message.obj = user;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Caches the views of one inflated row. It is stored as the row's tag.
	 */
	class ViewHolder {
		private TextView nameText;
		private TextView ageText;
		private TextView signText;
		private Button followButton;
		private Button cancelButton;
		private Button friendButton;
		private SimpleDraweeView headImage;
		private ImageView vipImage;
		private TextView temperamentText;
		private LinearLayout sexSketchLayout;
		private ImageView sexImage;
	}
}
