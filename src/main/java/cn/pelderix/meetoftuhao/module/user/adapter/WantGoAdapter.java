/*
 * Backs a list of WantGo cards. Each row shows a background image from the item's URL, a title and
 * a subtitle, at a fixed height computed once from the screen width. Rows reuse their views
 * through a ViewHolder kept in the view tag. Taps are not handled here: each one is forwarded to
 * the owner's Handler as message 111 with the row position in arg2. setData swaps the whole vector
 * and refreshes the list.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {

	private Vector<WantGo> wantGos;
	private Context context;
	private Handler handler;
	private int itemHeight;
	private int topMargin;
	private ScreenInfo screenInfo;

	public WantGoAdapter(Context c, Vector<WantGo> wants, Handler h) {
		
		// A null list becomes an empty vector, so getCount returns 0 and the list starts empty.
		if (wants == null)
			wants = new Vector<WantGo>();
		
		context = c;
		wantGos = wants;
		handler = h;
		screenInfo = MyApplication.deviceInfo;
		// item height keeps a 710:300 aspect ratio of the usable width
		itemHeight = (screenInfo.screenWidth - screenInfo.dip2px(20)) * 300 / 710;
		topMargin = screenInfo.dip2px(10);
	}
	
	@Override
	public int getCount() {
		return wantGos.size();
	}

	@Override
	public Object getItem(int pos) {
		return wantGos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.want_go_item, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.wantgo_item_rl);
			holder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.wantgo_bg_img);
			holder.maxText = (TextView) convertView.findViewById(R.id.wantgo_max_tx);
			holder.minText = (TextView) convertView.findViewById(R.id.wantgo_min_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WantGo wantGo = new WantGo();
		wantGo = wantGos.get(position);
		// New LayoutParams on every bind, so the top margin given to row 0 does not stay on a
		// recycled view shown at another position, which gets margin 0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if(position == 0){
			lp.topMargin = topMargin;
		}
		holder.itemLayout.setLayoutParams(lp);	
		// The image URL is normalised before parsing.
		holder.bgImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(wantGo.getImageUrl())));
		holder.maxText.setText(wantGo.getTitle());
		String content = wantGo.getSubtitle();
		
		// A subtitle equal to either of two fixed values is replaced by a third fixed text; any
		// other subtitle is shown as is.
		if(TextUtils.equals(wantGo.getSubtitle(), StringDecoder.decode("")) || TextUtils.equals(wantGo.getSubtitle(), StringDecoder.decode(""))){
			content = StringDecoder.decode("");
		}
		holder.minText.setText(content);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled view reports its current
				// position; arg1 is always 0.
				handler.obtainMessage(111,0,position).sendToTarget();
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		public RelativeLayout itemLayout;
		public SimpleDraweeView bgImage;
		public TextView maxText;
		public TextView minText;
	}
	public void setData(Vector<WantGo> users){
  		// The caller's vector is stored as is, not copied, so later changes to it show after the
  		// next refresh.
  		wantGos = users;
  		this.notifyDataSetChanged();
  	}
}
