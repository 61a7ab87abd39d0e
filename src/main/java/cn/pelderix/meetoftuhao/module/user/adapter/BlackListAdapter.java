/*
 * Binds blocked users to rows and turns taps into Handler messages that carry the row's User: 110
 * for a tap on the row, 1111 for its remove button. The users vector is public and is read
 * directly by getCount, getItem and getView, so the owner can change it in place and then refresh
 * the list.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表的适配器: 点击行打开资料(110), 点击移除按钮(1111)
 */
public class BlackListAdapter extends BaseAdapter {
	public Vector<User> users;
	private Context context;
	private Handler handler;

	public BlackListAdapter(Context context, Vector<User> users, Handler handler) {
		this.context = context;
		// A null list passed to the constructor becomes an empty one; setData stores its argument
		// as it is.
		this.users = users == null ? new Vector<User>() : users;
		this.handler = handler;
	}

	public void setData(Vector<User> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each view is inflated once and its children are cached in a ViewHolder tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
			holder = new ViewHolder();
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.blacklist_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.blacklist_item_name_tx);
			holder.removeButton = (Button) convertView.findViewById(R.id.blacklist_item_remove_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = users.get(position);
		holder.headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getAvatarUrl())));
		// Appending "" makes a null nickname show as the text null instead of failing.
		holder.nameText.setText(user.getNickname() + "");
		// Both listeners are set on every bind, replacing those of the row's previous user, so a
		// tap always reports the user now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView headImage;
		private TextView nameText;
		private Button removeButton;
	}
}
