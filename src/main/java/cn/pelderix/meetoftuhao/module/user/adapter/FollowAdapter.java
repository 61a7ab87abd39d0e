/*
 * Shows paged followed users and sends message 111 with the tapped User. Paging, caching and item
 * lookup belong to the PageListAdapter base, which keys each item by its user id and caches under
 * the page list's own key.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 选择关注的人(赠送/约会对象)的适配器: 点击行选中(111)
 */
public class FollowAdapter extends PageListAdapter<User> {
	private Handler handler;

	public FollowAdapter(Context context, PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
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
		return pojo.getUserId() + "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no view holder: both child views are looked up again on each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_choice_follow_item, null);
		}
		final User user = getPageItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.choice_follow_item_head_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getAvatarUrl())));
		((TextView) convertView.findViewById(R.id.choice_follow_item_name_tx)).setText(user.getNickname() + "");
		// The listener is reset on every bind, so a recycled row reports its current user.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, user).sendToTarget();
			}
		});
		return convertView;
	}
}
