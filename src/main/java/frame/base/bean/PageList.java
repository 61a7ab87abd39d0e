package frame.base.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/** One or more pages of a list from the server, with where the next page starts. */
public class PageList<T> implements Serializable {
	/** Where the next page starts: the next page number or the last item's id. */
	public String key;
	private Vector<T> items = new Vector<T>();
	private boolean hasMore;

	public Vector<T> getItems() {
		return items;
	}

	public Vector<T> getList() {
		return items;
	}

	@SuppressWarnings("unchecked")
	public void setList(Collection<? extends T> list) {
		// a Vector is kept as it is: parsers set it first and fill it after
		items = list == null ? new Vector<T>() : list instanceof Vector ? (Vector<T>) list : new Vector<T>(list);
	}

	public void add(T item) {
		items.add(item);
	}

	public void addItem(T item) {
		add(item);
	}

	public T remove(int position) {
		return items.remove(position);
	}

	public T removeAt(int position) {
		return remove(position);
	}

	public boolean remove(T item) {
		return items.remove(item);
	}

	public int size() {
		return items.size();
	}

	public int getCount() {
		return size();
	}

	public T get(int position) {
		return items.get(position);
	}

	public T getItem(int position) {
		return get(position);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setNextPage(int nextPage) {
		key = String.valueOf(nextPage);
	}

	public void setLastId(String lastId) {
		key = lastId;
	}

	/** Takes the pages' items and paging in place of this one's. */
	public void replace(PageList<T> pages) {
		items = new Vector<T>(pages.items);
		takePaging(pages);
	}

	/** Adds the pages' items at the end and takes their paging. */
	public void append(PageList<T> pages) {
		items.addAll(pages.items);
		takePaging(pages);
	}

	/** Adds the pages' items at the start. */
	public void prepend(PageList<T> pages) {
		items.addAll(0, pages.items);
	}

	/** Takes the cached pages' items and paging (the list restored from the cache). */
	public void merge(PageList<T> pages) {
		replace(pages);
	}

	private void takePaging(PageList<T> pages) {
		hasMore = pages.hasMore;
		key = pages.key;
	}
}
