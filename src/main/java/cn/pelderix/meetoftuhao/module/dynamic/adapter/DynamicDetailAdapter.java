/*
 * Supplies the detail pager with one DynamicDetailFragment2 per entry of the given list. As a
 * FragmentStatePagerAdapter it may destroy off-screen pages and call getItem again, so each call
 * builds a fresh fragment from the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * The pages of the video/photo detail pager: one DynamicDetailFragment2 per dynamic (its result extra,
 * returned when the dynamic is deleted, is the dynamic's id).
 */
public class DynamicDetailAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Dynamic> dynamics;

	public DynamicDetailAdapter(DynamicVideoPicDetailActivity activity, ArrayList<Dynamic> dynamics) {
		super(activity.getSupportFragmentManager());
		this.dynamics = dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
		// The page gets its index in the list and, as its result extra, the dynamic's id as a
		// string.
		fragment.setListPosition(position);
		fragment.setResultExtra(String.valueOf(dynamics.get(position).getId()));
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}
}
