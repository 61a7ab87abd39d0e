/*
 * Lists the entries of R.array.find_gain_fcion_items and opens the screen that matches the tapped
 * row; the back row finishes the activity. The static helper sizes a ListView to the full height
 * of its rows.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;

/**
 * 赚F币：每日签到、填写邀请码、兑换码
 */
public class GainFcionActivity extends BaseActivity {

	/**
	 * Indexed by the tapped row, so its order must match find_gain_fcion_items; a row past the
	 * third would run beyond the end of this array.
	 */
	private static final Class<?>[] TASKS = {SignActivity.class, BindInvitationCodeActivity.class,
			ExchangeCodeActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_gain_fcion);
		findViewById(R.id.find_gain_fcion_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView taskList = (ListView) findViewById(R.id.find_gain_fcion_listview);
		taskList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.find_gain_fcion_items)));
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity2(TASKS[position]);
			}
		});
	}

	/** 按条目实际高度设置列表高度（列表放在滚动视图里时用） */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 48px rows with a 2px divider give 144 + 2 × 2 =
		// 148px. With no rows, Math.max keeps the divider term at zero.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
