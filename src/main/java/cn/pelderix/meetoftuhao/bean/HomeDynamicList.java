/*
 * Holds one page of posts plus its paging state: an int nextPage and a hasMore flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Dynamic> dynamics;
	private int nextPage;
	private boolean hasMore;

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	/**
	 * setList stores the list that getDynamics returns.
	 */
	public void setList(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * getPage and setPage are aliases for nextPage, which starts at 0.
	 */
	public int getPage() {
		return nextPage;
	}

	public void setPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
