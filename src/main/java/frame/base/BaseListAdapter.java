package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a list of items that its subclasses bind. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void update(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
