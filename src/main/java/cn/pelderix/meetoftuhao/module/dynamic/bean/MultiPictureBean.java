/*
 * Holds one picture of a dynamic as a Serializable bean: id, full and thumbnail URLs, size,
 * position, type, upload id, a flag and a selection state. Several setters under different names
 * write the same field. Whichever name a caller or parser uses, getUrl and getImageUrl read the
 * one url, getThumbUrl and getThumbnailUrl read the one thumbUrl, and getIndex returns what
 * setPosition or setOrder stored.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

	/**
	 * A fixed stream id lets Java serialization read back stored instances after compatible
	 * changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String url;
	private String thumbUrl;
	private double width;
	private double height;
	private int index;
	private int type;
	private String uploadId;
	private int picFlag;
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * setPictureUrl, setImageUrl, setPicUrl and setPath all write the same field as setUrl, so the
	 * last call of any of them wins.
	 */
	public void setPictureUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return url;
	}

	public void setPicUrl(String url) {
		this.url = url;
	}

	public void setPath(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * setPosition and setOrder both write index; there is no setIndex.
	 */
	public void setPosition(int index) {
		this.index = index;
	}

	public void setOrder(int index) {
		this.index = index;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public void setPicFlag(int picFlag) {
		this.picFlag = picFlag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
