package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.List;

/**
 * A dynamic's detail (comments, likes, greet, delete): hosts a DynamicDetailFragment for the dynamic
 * of the given list at the given position.
 */
public class DynamicDetailActivity extends BaseActivity {

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // the author was greeted: the starting screen updates its greet state
				setResult(RESULT_OK);
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail_activity);
		if (savedInstanceState == null) {
			List<Dynamic> dynamics = (List<Dynamic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
			int position = getIntent().getIntExtra(StringDecoder.decode(""), 0);
			DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
			fragment.setPosition(position);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.dynamic_detail_activity_fl, fragment).commit();
		}
	}
}
