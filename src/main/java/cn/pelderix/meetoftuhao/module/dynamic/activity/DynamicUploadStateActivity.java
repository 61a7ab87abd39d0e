/*
 * Lists dynamics waiting in PublishQueue's shared pendingList and shows each one's content and
 * state. The activity and its adapter both hold that same list object, so after the list changes
 * refreshList only needs notifyDataSetChanged. The list can change through a removal here, and a
 * broadcast with the registered action also triggers a refresh. The receiver is registered in
 * onResume and unregistered in onPause, and onResume also builds or refreshes the list. Tapping an
 * item whose permission is 2 opens a dialog that either reopens it in PublishDynamicActivity by
 * position or drops it from the queue.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import frame.image.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;
	/**
	 * Same object as PublishQueue.pendingList; removals here change the shared queue.
	 */
	private List<PublishStateBean> states;
	/**
	 * Created by the first refreshList call, which happens in onResume.
	 */
	private PublishStateAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);

		TitleBarView barView = new TitleBarView(getSelf(), findViewById(R.id.yh_top));
		barView.setBackAndTitle(R.drawable.x_yh_top_back,StringDecoder.decode(""));
		barView.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initViews();
	}

	private void initViews() {
		// Only the reference is taken; no adapter is made here, so rows appear once onResume runs.
		states = PublishQueue.pendingList;
		emptyView = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// Permission 0, and any value other than 2, is ignored; only 2 opens the dialog.
		if (states.get(position).getPermission() != 0) {
			if (states.get(position).getPermission() == 2) {
				ListDialog dialog = new ListDialog(this, R.style.Dialog);
				dialog.setCustomText(StringDecoder.decode(""));
				dialog.setCustomTextColor(StringDecoder.decode(""));
				dialog.showCustom2(StringDecoder.decode(""));
				dialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {

					@Override
					public void onFirstClick() {
						Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
						intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
						// Passes the tapped index, which is a position in the shared pendingList.
						intent.putExtra(StringDecoder.decode(""), position);
						startActivity(intent);
					}
				});
				dialog.setOnSecondClickListener(new ListDialog.OnSecondClickListener() {

					@Override
					public void onSecondClick() {
						// Removes the item from the shared queue itself; refreshList then updates
						// the empty label and the rows.
						states.remove(position);
						refreshList();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Refreshes only for the action that is also added to the filter in onResume.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals(StringDecoder.decode(""))) {
				refreshList();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder.decode(""));
		// Registered on each resume and unregistered in onPause, so broadcasts are handled only
		// while the screen is in front and each register has a matching unregister.
		registerReceiver(refreshReceiver, filter);
		// This first call is where the adapter is created.
		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	}

	private void refreshList() {
		// The empty label is shown exactly when the shared list has no items.
		if (states.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The adapter is built once; later calls only notify it, which works because it holds the
		// same list reference.
		if (adapter == null) {
			adapter = new PublishStateAdapter(this, states);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class PublishStateAdapter extends BaseAdapter {

		private Context context;
		private List<PublishStateBean> items;

		public PublishStateAdapter(Context context, List<PublishStateBean> items) {
			this.context = context;
			// A null list becomes a new empty list, which is then not shared with the activity.
			this.items = items == null ? new ArrayList<PublishStateBean>() : items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the id, so ids shift when an earlier item is removed.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Inflated rows keep their looked-up views in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.yh_dynamic_upload_state_item, null);
				holder = new ViewHolder();
				holder.pvLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
				holder.pvImage = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
				holder.pvPlayIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
				holder.pvNumText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
				holder.pvStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
				holder.pvStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);

				holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
				holder.textView = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
				holder.textStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PublishStateBean bean = items.get(position);

			// Type 0 uses the text layout; any other type uses the picture/video layout, and only
			// types 1 and 2 fill it.
			if (bean.getType() == 0) {
				// 0-文字 1-图片 2-视频
				holder.pvLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
				holder.textView.setText(StringDecoder.decode("") + bean.getContent());
				// Permission 2 shows the state icon; other values hide it, and the same rule is
				// applied to the picture/video layout below.
				if (bean.getPermission() == 2) {
					holder.textStateIcon.setVisibility(View.VISIBLE);
					holder.textStateText.setText(StringDecoder.decode(""));
				} else {
					holder.textStateIcon.setVisibility(View.GONE);
					holder.textStateText.setText(StringDecoder.decode(""));
				}
			} else {
				holder.textLayout.setVisibility(View.GONE);
				holder.pvLayout.setVisibility(View.VISIBLE);
				if (bean.getType() == 1) {
					// 图片
					holder.pvPlayIcon.setVisibility(View.GONE);
					holder.pvNumText.setVisibility(View.VISIBLE);
					// The first image's path, after a decoded prefix, becomes the thumbnail URI,
					// and the count shows how many images there are; with no images, neither is
					// set.
					if (bean.getImages() != null && !bean.getImages().isEmpty()) {
						holder.pvImage.setImageURI(Uri.parse(StringDecoder.decode("") + ((PublishImgFileBean) bean.getImages().get(0)).getPath()));
						holder.pvNumText.setText(bean.getImages().size() + "");
					}
				} else if (bean.getType() == 2) {
					// 视频
					holder.pvPlayIcon.setVisibility(View.VISIBLE);
					holder.pvNumText.setVisibility(View.GONE);
					// The video path is passed as both constructor arguments, and the thumbnail
					// goes into the same SimpleDraweeView used for pictures.
					ImageLoader loader = new ImageLoader((bean.getVideoPath()), (bean.getVideoPath()));
					loader.loadThumbnail(holder.pvImage, -1);
				}
				if (bean.getPermission() == 2) {
					holder.pvStateIcon.setVisibility(View.VISIBLE);
					holder.pvStateText.setText(StringDecoder.decode(""));
				} else {
					holder.pvStateIcon.setVisibility(View.GONE);
					holder.pvStateText.setText(StringDecoder.decode(""));
				}
			}
			return convertView;
		}

		/**
		 * Holds one row's views for both layouts; only those for the row's type are made visible.
		 */
		class ViewHolder {
			private LinearLayout pvLayout;
			private SimpleDraweeView pvImage;
			private ImageView pvPlayIcon;
			private TextView pvNumText;
			private ImageView pvStateIcon;
			private TextView pvStateText;

			private RelativeLayout textLayout;
			private TextView textView;
			private ImageView textStateIcon;
			private TextView textStateText;
		}
	}

}
