/*
 * Describes one picture: ids, full-size and thumbnail URLs, publish time, audit and access flags,
 * size, praise and comment counts, and a selection flag for list screens. Many names lead to the
 * same field. setUrl, setFileName and setOriginalUrl all overwrite url, and getUrl, getPicUrl and
 * getOriginalUrl all read it. setAuditStatus and setAuditState share auditStatus.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so getId returns null for a picture that has no id yet.
	 */
	private Long id;
	private String title;
	private String url;
	private String thumbUrl;
	private long publishTime;
	private String time;
	private int auditStatus;
	private int userNo;
	private int viewable;
	private int downloaded;
	private int locked;
	/**
	 * type and status are boxed and may be null, so callers that unbox them must check first.
	 */
	private Integer type;
	private Integer status;
	private double width;
	private double height;
	private int picFlag;
	private int praiseNum;
	private int commentNum;
	private Long dynamicId;
	private boolean selected;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileName(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return url;
	}

	public String getOriginalUrl() {
		return url;
	}

	public void setOriginalUrl(String url) {
		this.url = url;
	}

	/**
	 * The thumbnail has its own field, so setting the full-size URL never changes what getThumbUrl
	 * or getThumbnailUrl return.
	 */
	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setAuditState(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public void setViewable(int viewable) {
		this.viewable = viewable;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getPicFlag() {
		return picFlag;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Plain UI selection state kept on the bean; because the field is not transient, default Java
	 * serialization writes it along with the rest.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
