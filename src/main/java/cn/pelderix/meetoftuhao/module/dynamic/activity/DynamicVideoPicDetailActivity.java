/*
 * Pages through a serialized list of Dynamic items passed in the Intent, starting at the index
 * given there. It pauses the shared VideoCacheLoader.currentVideoView when the page changes or the
 * screen pauses. On every key press, before the default key handling, the list is set as the
 * RESULT_OK data, so a back press returns it to the caller, including any changes made through
 * replaceDynamic.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity  extends BaseActivity{
	ViewPager pager;
	
	DynamicDetailAdapter adapter;
	
	ArrayList<Dynamic> dynamics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		
		dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		int currentPisition = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		
		adapter = new DynamicDetailAdapter(this, dynamics);
		
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPisition);
		
		
		// Only page selection is handled: a video still playing from the previous page is paused.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				if(VideoCacheLoader.currentVideoView!=null&&VideoCacheLoader.currentVideoView.isPlaying()){
					VideoCacheLoader.currentVideoView.pause();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Same check as on page change, so a video does not keep playing after the screen leaves
		// the foreground.
		if(VideoCacheLoader.currentVideoView!=null&&VideoCacheLoader.currentVideoView.isPlaying()){
			VideoCacheLoader.currentVideoView.pause();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key, not only back, so the result is set before the default handling may
		// finish the activity.
		setResultData();
		return super.onKeyDown(keyCode, event);
	}
	
	public void replaceDynamic(int index,Dynamic dynamic){
		// Replaces the item in place; the index must be within the list, or set throws
		// IndexOutOfBoundsException.
		dynamics.set(index, dynamic);
	}
	
	public void setResultData(){
		Intent dataIntent = new Intent();
		// Puts the whole list back, including any items swapped in by replaceDynamic.
		dataIntent.putExtra(StringDecoder.decode(""), dynamics);
		setResult(RESULT_OK, dataIntent);
	}
	
}
