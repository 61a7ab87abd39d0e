/*
 * Describes one topic entry with a primitive id, a name, a cover URL and a boxed followed flag.
 * getId and getTopicId return the same id, and getName, getTitle, getTopicName and getTopicText
 * all return name. The followed flag has a setter only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String coverUrl;
	private Boolean followed;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTopicId(long id) {
		this.id = id;
	}

	public long getTopicId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getTopicName() {
		return name;
	}

	public String getTopicText() {
		return name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}
}
