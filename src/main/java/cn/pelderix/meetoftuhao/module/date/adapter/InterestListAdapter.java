/*
 * Lists the users interested in a theme, one row per Interest showing that user's name and avatar.
 * Rows are recycled through an InterestHolder tag. Every bind rewires the avatar and the share
 * button so their clicks post message 11 or 12 with the row's user to the Handler. setList
 * replaces the list and refreshes.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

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
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对主题感兴趣的用户列表：点头像发 11（看主页），点分享键发 12（分享给他），obj 为用户
 */
public class InterestListAdapter extends BaseAdapter {
	private Context context;
	private List<Interest> interests;
	private Handler handler;

	public InterestListAdapter(Context context, List<Interest> interests, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount never sees null.
		this.interests = interests == null ? new ArrayList<Interest>() : interests;
		this.handler = handler;
	}

	/**
	 * A null argument keeps the current list but still refreshes.
	 */
	public void setList(List<Interest> interests) {
		if (interests != null) {
			this.interests = interests;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_interest_item, parent, false);
			holder = new InterestHolder();
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.date_interest_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.date_interest_item_name_tx);
			holder.shareButton = (Button) convertView.findViewById(R.id.date_interest_item_share_btn);
			convertView.setTag(holder);
		} else {
			holder = (InterestHolder) convertView.getTag();
		}
		// Each Interest must carry a user, because its name and icon are read without a null
		// check.
		final User user = interests.get(position).getUser();
		holder.nameText.setText(user.getName());
		if (user.getIcon() != null) {
			holder.headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getIcon())));
		} else {
			// The cast selects the Uri overload; null clears an avatar a recycled row showed for
			// its previous user.
			holder.headImage.setImageURI((Uri) null);
		}
		// The listeners are replaced on every bind because the captured user changes when the row
		// is reused.
		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}

	static class InterestHolder {
		SimpleDraweeView headImage;
		TextView nameText;
		Button shareButton;
	}
}
