/*
 * Holds one page of interest entries with a paging cursor and a hasMore flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Interest> interests;
	private long basicScore;
	private boolean isMyFans;
	private boolean hasMore;

	public void setInterests(List<Interest> interests) {
		this.interests = interests;
	}

	public List<Interest> getList() {
		return interests;
	}

	public void setBasicScore(long basicScore) {
		this.basicScore = basicScore;
	}

	/**
	 * basicScore also serves as the paging cursor: setBasicScore and setNextCursor write it, and
	 * getNextCursor returns it, 0 until set.
	 */
	public long getNextCursor() {
		return basicScore;
	}

	public void setNextCursor(long basicScore) {
		this.basicScore = basicScore;
	}

	public void setIsMyFans(boolean isMyFans) {
		this.isMyFans = isMyFans;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Returns the flag set by setHasMore; it is false by default.
	 */
	public boolean hasMore() {
		return hasMore;
	}
}
