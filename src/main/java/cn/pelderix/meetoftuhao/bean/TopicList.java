/*
 * Holds a page of topics with a next page number and a hasMore flag. setNextPage and setPage both
 * write nextPage, which getPage returns. hasMore() stays false until setHasMore is called.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Topic> topics;
	private int nextPage;
	private boolean hasMore;

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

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
