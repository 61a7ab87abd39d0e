/*
 * Lists the replies to one date. The date id and reply status are read from preferences, a single
 * request fetches page 1, and handleResponse replaces the list, toggles the empty hint and
 * refreshes the adapter. Choosing a row sets a result and may open a chat. Tapping an avatar opens
 * either the current user's own home or the other user's home.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个约会收到的回复列表。点一条回复：与回复者私聊，并把这条回复作为结果（结果码 3）带回。
 */
public class ReplyListActivity extends BaseActivity {
	/**
	 * Result code that callers check to find the chosen reply in the result intent.
	 */
	public static final int RESULT_REPLY = 3;
	/**
	 * Tags the request so that handleResponse recognises its response.
	 */
	private static final int REQUEST_REPLIES = 301;

	private ListView listView;
	private TextView emptyText;
	/**
	 * handleResponse swaps this reference, and the adapter reads the field on every call, so the
	 * rows follow the new list.
	 */
	private List<ReplyMessage> replies = new ArrayList<ReplyMessage>();
	private ReplyAdapter adapter;
	private long dateId;
	private int replyStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_reply_list);
		dateId = Prefs.getLong(StringDecoder.decode(""));
		// The reply status is 0 when nothing is stored.
		replyStatus = Prefs.getInt(StringDecoder.decode(""), 0);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.date_reply_list_back_ll);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyText = (TextView) findViewById(R.id.date_reply_list_empty_tx);
		listView = (ListView) findViewById(R.id.date_reply_list_lv);
		adapter = new ReplyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view has no headers, so the click position indexes replies directly.
				chooseReply(replies.get(position));
			}
		});
		// The dialog is dismissed only when the response for REQUEST_REPLIES arrives.
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildLocationInfoRequest(dateId, replyStatus, 1).execute(getSelf(), REQUEST_REPLIES, StringDecoder.decode(""));
	}

	private void chooseReply(ReplyMessage reply) {
		Intent data = new Intent();
		data.putExtra(StringDecoder.decode(""), reply);
		// The result is set, but the activity is not finished here; the result is delivered when
		// this screen closes.
		setResult(RESULT_REPLY, data);
		User user = reply.getUser();
		// The chat opens only when the reply has a user and the client reports CONNECTED;
		// otherwise only the result is set.
		if (user != null && RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().startPrivateChat(getSelf(), "" + user.getUserId(), user.getNickName());
		}
	}

	private void openUserHome(User user) {
		// The Long ids are compared as primitive values. The current user goes to their own home;
		// anyone else's id is stored in preferences for OthersHomeActivity.
		if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			startActivity2(MeHomeActivity.class);
		} else {
			Prefs.putLong(StringDecoder.decode(""), user.getUserId().longValue());
			startActivity2(OthersHomeActivity.class);
		}
	}

	@Override
	public void handleResponse(JSONObject json, int requestCode) {
		// Other request codes are ignored.
		if (requestCode == REQUEST_REPLIES) {
			dismissLoadingDialog();
			List<ReplyMessage> list = JsonParser.parseReplyMessages(json);
			// A null parse result becomes an empty list, which shows the empty hint.
			replies = list == null ? new ArrayList<ReplyMessage>() : list;
			emptyText.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is given; its child views are looked up
			// again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_date_reply_item, parent, false);
			}
			final ReplyMessage reply = replies.get(position);
			SimpleDraweeView headImage = (SimpleDraweeView) convertView.findViewById(R.id.date_reply_item_head_img);
			TextView nameText = (TextView) convertView.findViewById(R.id.date_reply_item_name_tx);
			TextView contentText = (TextView) convertView.findViewById(R.id.date_reply_item_content_tx);
			TextView giftText = (TextView) convertView.findViewById(R.id.date_reply_item_gift_tx);
			TextView timeText = (TextView) convertView.findViewById(R.id.date_reply_item_time_tx);
			final User user = reply.getUser();
			if (user != null) {
				nameText.setText(user.getNickName());
				if (user.getHeadUrl() != null) {
					headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getHeadUrl())));
				} else {
					// Clears the avatar so a recycled row does not keep the previous image.
					headImage.setImageURI((Uri) null);
				}
				headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openUserHome(user);
					}
				});
			}
			contentText.setText(reply.getContent());
			// The gift line is shown only when the reply has goods.
			if (reply.getGoods() != null) {
				giftText.setVisibility(View.VISIBLE);
				giftText.setText(reply.getGoods().getName());
			} else {
				giftText.setVisibility(View.GONE);
			}
			timeText.setText(reply.getCreateTime());
			return convertView;
		}
	}
}
