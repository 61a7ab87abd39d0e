/*
 * Binds one row of the paged nearby-users list from a User and forwards every tap to the Handler
 * given in the constructor. Each message carries the row position as arg1 and the User as obj.
 * Rows are recycled through a ViewHolder stored as the view tag, so each bind resets every field
 * and listener. getItemKey and getCacheKeyPrefix give the PageListAdapter base class its per-item
 * and per-list cache keys. The owning screen tells the taps apart by their what codes (35, 33/34,
 * 41, 32).
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 附近的人列表：头像（35）、打招呼/聊天（34/33）、语音（41）、约会详情（32）都交给 handler
 */
public class NearbyAdapter extends PageListAdapter<User> {

	/**
	 * Receives all row clicks and is never replaced after construction.
	 */
	private Handler handler;

	public NearbyAdapter(Context context, PageList<User> pageList, String cacheKey, Handler handler) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	@Override
	public String getItemKey(User item) {
		// The key is the user id as a decimal string, e.g. 10086 gives "10086", and a user without
		// an id gives null.
		return item.getUserId() == null ? null : "" + item.getUserId().longValue();
	}

	@Override
	public String getCacheKeyPrefix() {
		// The prefix is the page list's own key, so lists with different keys cache apart.
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row, while a recycled row brings its
		// holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_list_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.nearby_item_avatar_sdv);
			holder.onlineIcon = (ImageView) convertView.findViewById(R.id.nearby_item_online_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.nearby_item_name_tx);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.nearby_item_vip_img);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.nearby_item_sex_ll);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.nearby_item_sex_img);
			holder.ageText = (TextView) convertView.findViewById(R.id.nearby_item_age_tx);
			holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_item_distance_tx);
			holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_item_signature_tx);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.nearby_item_date_ll);
			holder.greetButton = (TextView) convertView.findViewById(R.id.nearby_item_greet_btn);
			holder.callButton = (ImageView) convertView.findViewById(R.id.nearby_item_call_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getPageItem(position);
		holder.avatar.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getHeadUrl())));
		// The online icon shows only for state 1, and null or any other value hides it.
		holder.onlineIcon.setVisibility(user.getOnlineState() != null && user.getOnlineState() == 1 ? View.VISIBLE : View.GONE);
		holder.nameText.setText(user.getNickName());
		// The VIP badge shows for any level above 0, and null counts as no VIP.
		holder.vipIcon.setVisibility(user.getVipLevel() != null && user.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
		// Only sex 0 gets the woman style, while 1, any other value and null all fall to the man
		// style.
		if (user.getSex() != null && user.getSex() == 0) {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexIcon.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexIcon.setImageResource(R.drawable.icon_sex_man);
		}
		holder.ageText.setText(user.getAge() == null ? "" : "" + user.getAge());
		// The distance is divided by 100, rounded, then divided by 10, which leaves one decimal:
		// 1234 gives 12.34, then 12, then 1.2, followed by the decoded suffix. A null distance
		// shows an empty text.
		holder.distanceText.setText(user.getDistance() == null ? ""
				: Math.round(user.getDistance().doubleValue() / 100.0) / 10.0 + StringDecoder.decode(""));
		holder.signatureText.setText(user.getSignature());
		holder.dateLayout.setVisibility(user.getDateId() != null ? View.VISIBLE : View.GONE);
		// Worked out once and captured by the listener, so the button label and the message sent
		// on tap come from the same chat state.
		final boolean chatting = user.getChatStatus() == 1;
		// The label reads chat when the chat is already on or the greet status is 2, and greet
		// otherwise.
		holder.greetButton.setText(chatting || (user.getGreetStatus() != null && user.getGreetStatus() == 2)
				? R.string.nearby_word_chat : R.string.nearby_word_greet);

		// Listeners are set on every bind, so a recycled row sends its current position and user,
		// not those of the row it showed before.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, position, 0, user).sendToTarget();
			}
		});
		holder.greetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sends 33 only when chatting is true and 34 otherwise, so a greet status of
				// 2 alone labels the button chat but still sends 34.
				handler.obtainMessage(chatting ? 33 : 34, position, 0, user).sendToTarget();
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(41, position, 0, user).sendToTarget();
			}
		});
		holder.dateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(32, position, 0, user).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views so that getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		SimpleDraweeView avatar;
		ImageView onlineIcon;
		TextView nameText;
		ImageView vipIcon;
		LinearLayout sexLayout;
		ImageView sexIcon;
		TextView ageText;
		TextView distanceText;
		TextView signatureText;
		LinearLayout dateLayout;
		TextView greetButton;
		ImageView callButton;
	}
}
