package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Prefs;

/**
 * 搜索用户：按关键字分页查找，点用户进他的主页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, NearbyUserList.SearchListener {

	private EditText keywordEdit;
	private TextView emptyText;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof User) {
				openUser((User) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_search);
		keywordEdit = (EditText) findViewById(R.id.find_search_et);
		emptyText = (TextView) findViewById(R.id.find_search_empty_tx);
		findViewById(R.id.find_search_back_ll).setOnClickListener(this);
		findViewById(R.id.find_search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_search_back_ll:
				finish();
				break;
			case R.id.find_search_btn:
				search(keywordEdit.getText().toString().trim());
				break;
		}
	}

	private void search(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			showToast2(StringDecoder.decode(""));
			return;
		}
		NearbyAdapter adapter = new NearbyAdapter(this, new PageList<User>(), null, handler);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.find_search_content_fl, new NearbyUserList(adapter, 0, 0, keyword, this)).commit();
	}

	private void openUser(User user) {
		if (MyApplication.currentUser != null
				&& user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
			startActivity2(MeHomeActivity.class);
		} else {
			Prefs.put(StringDecoder.decode(""), user.getUserId().longValue());
			startActivity(new Intent(this, OthersHomeActivity.class));
		}
	}

	@Override
	public void onEmpty() {
		emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNotEmpty() {
		emptyText.setVisibility(View.GONE);
	}
}
