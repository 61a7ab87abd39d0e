/*
 * Feeds the date hall pager from a fragment list that is kept by reference, so a caller can
 * replace an element of that list and call notifyDataSetChanged to rebuild that one page.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 约会大厅的两页：约会列表（或 VIP 同城页）和约会话题。页可被替换，替换后重建。
 */
public class DateFragmentAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public DateFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A fragment no longer found in the list returns POSITION_NONE, so the pager destroys it
		// and asks getItem for whatever now sits at that position.
		int index = fragments.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}
}
