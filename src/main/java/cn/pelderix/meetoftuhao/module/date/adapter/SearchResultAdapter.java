/*
 * Lists map places, either nearby ones or search results, chosen by the nearbyList flag given at
 * construction. Each row shows the place title, and tapping it posts message 33 for nearby places
 * or 34 for search results, with the place as obj, to the Handler. The check mark appears only in
 * nearby mode, on the row holding the very object in MapActivity.selectedResult.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

/**
 * 地图选点的地点列表：附近地点（点选发 33）或搜索结果（点选发 34），obj 为选中的地点
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private Vector<SearchResultData> results;
	private Handler handler;
	private boolean nearbyList;

	public SearchResultAdapter(Context context, Vector<SearchResultData> results, Handler handler, boolean nearbyList) {
		this.context = context;
		// The Vector is kept by reference with no null guard, so getCount throws if it is null.
		this.results = results;
		this.handler = handler;
		this.nearbyList = nearbyList;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_result_item, parent, false);
			holder = new ResultHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.date_map_result_item_title_tx);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.date_map_result_item_check_img);
			convertView.setTag(holder);
		} else {
			holder = (ResultHolder) convertView.getTag();
		}
		final SearchResultData result = results.get(position);
		holder.titleText.setText(result.title);
		// This is reference equality, so a distinct object with the same data shows no mark. GONE
		// in every other case also clears a mark left on a recycled row.
		holder.checkImage.setVisibility(nearbyList && result == MapActivity.selectedResult ? View.VISIBLE : View.GONE);
		// The whole row is the click target, and it is rebound on each bind because the captured
		// result changes when the row is reused.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(nearbyList ? 33 : 34, result).sendToTarget();
			}
		});
		return convertView;
	}

	static class ResultHolder {
		TextView titleText;
		ImageView checkImage;
	}
}
