/*
 * Serializable video record whose name field also serves as its URL: setName and setUrl both write
 * it, and getUrl reads it back. getContent returns the description set by setDescription.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private String coverUrl;
	/**
	 * status is a boxed Integer and id a boxed Long, so both are null until set, unlike uploadTime
	 * and auditState, which start at 0.
	 */
	private Integer status;
	private long uploadTime;
	private String time;
	private int auditState;
	private boolean selected;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return name;
	}

	public void setUrl(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	/**
	 * selected starts false, and setSelected overwrites it with no other side effect.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
