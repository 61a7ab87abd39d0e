/*
 * An ExpandableListView whose expand and collapse calls go straight to the platform's expandGroup
 * and collapseGroup and pass back their result, which is false when the group was already in that
 * state. Its nested adapter seals the four child methods of BaseExpandableListAdapter and routes
 * each one to an abstract getReal counterpart. A subclass therefore supplies child views, counts
 * and types only through those getReal methods.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The pay methods' expandable list: groups open and close on request; its adapter gives the children as getRealXxx.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		return collapseGroup(groupPos);
	}

	public static abstract class AnimatedExpandableAdapter extends BaseExpandableListAdapter {

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		public abstract int getRealChildType(int groupPosition, int childPosition);

		public abstract int getRealChildTypeCount();

		/**
		 * Every argument passes through unchanged, including the recycled convertView, so the
		 * getReal method may reuse it as usual.
		 */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			return getRealChildType(groupPosition, childPosition);
		}

		@Override
		public final int getChildTypeCount() {
			return getRealChildTypeCount();
		}
	}
}
