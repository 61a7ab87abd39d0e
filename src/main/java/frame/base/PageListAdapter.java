/*
 * Shows a PageList in a list view and keeps it current as pages arrive. Replace, append and
 * prepend merge the new pages, drop items with repeated keys and refresh the view. When a cache
 * key was given, they also save the list to CacheStore. Subclasses supply the item key used for
 * deduplication.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.util.CacheStore;

import java.util.HashSet;
import java.util.Vector;

/**
 * Adapter backed by a PageList, optionally cached under a key.
 */
public abstract class PageListAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Null when the two-argument constructor is used, which turns off saving to CacheStore.
	 */
	private String cacheKey;
	public PageList<T> pageList;

	public PageListAdapter(Context context, PageList<T> pageList) {
		this.pageList = pageList;
		this.context = context;
	}

	public PageListAdapter(Context context, PageList<T> pageList,
	        String cacheKey) {
		this.pageList = pageList;
		this.context = context;
		this.cacheKey = cacheKey;
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	public abstract String getItemKey(T item);

	public T getPageItem(int position) {
		return pageList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	public void replacePages(PageList<T> pages) {
		// A null pageList makes replace, append and prepend do nothing.
		if (pageList != null) {
			pageList.replace(pages);

			removeDuplicates(pages);

			notifyDataSetChanged();

			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
				CacheStore.save(cacheKey, pageList);
			}
		}
	}

	public void appendPages(PageList<T> pages) {
		if (pageList != null) {
			pageList.append(pages);

			removeDuplicates(pages);

			notifyDataSetChanged();
			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
				CacheStore.save(cacheKey, pageList);
			}
		}
	}

	public void prependPages(PageList<T> pages) {
		if (pageList != null) {
			pageList.prepend(pages);

			removeDuplicates(pages);

			// Here the list is saved before the view is notified; replacePages and appendPages
			// notify first.
			if (cacheKey != null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
				CacheStore.save(cacheKey, pageList);
			}
			notifyDataSetChanged();
		}
	}

	// Walks the list from the end and drops items whose key was already seen
	public void removeDuplicates(PageList<T> pages) {
		// The whole list is deduplicated, not just pages, and only if the first item has a
		// non-null key; items with null keys are always kept. Walking backward keeps the last
		// copy, and each removal leaves the indexes still to visit unchanged. For keys [a, b, a],
		// index 2 keeps a, index 1 keeps b and index 0 drops a, which gives [b, a].
		if (pageList != null && pageList.size() > 0) {
			String id = getItemKey(pageList.get(0));
			if (id != null) {
				HashSet<String> existingIds = new HashSet<String>();
				Vector<T> vector = pageList.getItems();
				for (int i = vector.size() - 1; i >= 0; i--) {
					id = getItemKey(vector.get(i));
					if (id != null) {
						if (existingIds.contains(id)) {
							vector.remove(i);
						} else {
							existingIds.add(id);
						}
					}
				}
			}
		}
	}

	public PageList<T> getPageList() {
		return pageList;
	}

	public abstract String getCacheKeyPrefix();

	public abstract String getListName();

	public void setPageList(PageList<T> pageList) {
		this.pageList = pageList;
	}

}
