package cn.pelderix.meetoftuhao.module.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带展开/收起动画的ExpandableListView：展开时子项淡入，收起时子项淡出后再收起
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableAdapter animatedAdapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableAdapter) {
			animatedAdapter = (AnimatedExpandableAdapter) adapter;
		}
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		if (animatedAdapter != null) {
			animatedAdapter.animatingGroup = groupPos;
		}
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(final int groupPos) {
		if (animatedAdapter != null) {
			animatedAdapter.animatingGroup = -1;
		}
		List<View> rows = visibleChildRows(groupPos);
		if (rows.isEmpty()) {
			return collapseGroup(groupPos);
		}
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(ANIMATION_DURATION);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				post(new Runnable() {
					@Override
					public void run() {
						collapseGroup(groupPos);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		for (View row : rows) {
			row.startAnimation(fadeOut);
		}
		return true;
	}

	private List<View> visibleChildRows(int groupPos) {
		List<View> rows = new ArrayList<View>();
		if (animatedAdapter == null || !isGroupExpanded(groupPos)) {
			return rows;
		}
		int count = animatedAdapter.getChildrenCount(groupPos);
		for (int i = 0; i < count; i++) {
			int flatPos = getFlatListPosition(getPackedPositionForChild(groupPos, i));
			View row = getChildAt(flatPos - getFirstVisiblePosition());
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * 子类实现getRealXxx系列方法，子项视图经由这里加上展开动画
	 */
	public static abstract class AnimatedExpandableAdapter extends BaseExpandableListAdapter {

		private int animatingGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		public abstract int getRealChildType(int groupPosition, int childPosition);

		public abstract int getRealChildTypeCount();

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (groupPosition == animatingGroup) {
				Animation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(ANIMATION_DURATION);
				view.startAnimation(fadeIn);
				if (isLastChild) {
					animatingGroup = -1;
				}
			}
			return view;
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
