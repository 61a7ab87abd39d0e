/*
 * Holds one page of date themes with the next page number and a hasMore flag. setList writes the
 * themes that getThemes returns. hasMore() returns the flag set by setHasMore and is false by
 * default.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DateTheme> themes;
	private int nextPage;
	private boolean hasMore;

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setList(List<DateTheme> themes) {
		this.themes = themes;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
