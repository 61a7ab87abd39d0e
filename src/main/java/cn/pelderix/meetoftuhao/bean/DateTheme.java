/*
 * A serializable theme entry whose accessors often alias one field. name is written by setName and
 * setTitle and read by getName, getTitle and getTheme. imageUrl is written by setImage, setIcon
 * and setPictures and read by getImageUrl.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String imageUrl;
	/**
	 * description, sort, selected, valid, joined and publisher are write-only in this class.
	 */
	private String description;
	private int sort;
	private boolean selected;
	/**
	 * Written by setHot and read by getIsHot.
	 */
	private boolean hot;
	/**
	 * newTheme has getIsNew but no setter, so it reads false unless assigned some other way.
	 */
	private boolean newTheme;
	private boolean valid;
	private boolean joined;
	/**
	 * Written by setJoinCount and read by getNum.
	 */
	private int joinCount;
	/**
	 * type, jumpType, singleTheme and address have getters only, and isSingleTheme and isSingle
	 * return the same flag.
	 */
	private int type;
	private int jumpType;
	private boolean singleTheme;
	private String publisher;
	private String address;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public void setTitle(String name) {
		this.name = name;
	}

	public String getTheme() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIcon(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPictures(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean getIsHot() {
		return hot;
	}

	public boolean getIsNew() {
		return newTheme;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getNum() {
		return joinCount;
	}

	public int getType() {
		return type;
	}

	public int getJumpType() {
		return jumpType;
	}

	public boolean isSingleTheme() {
		return singleTheme;
	}

	public boolean isSingle() {
		return singleTheme;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getAddress() {
		return address;
	}
}
