package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String imageUrl;
	private String description;
	private int sort;
	private boolean selected;
	private boolean hot;
	private boolean newTheme;
	private boolean valid;
	private boolean joined;
	private int joinCount;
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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean getIsHot() {
		return hot;
	}

	public boolean isNewTheme() {
		return newTheme;
	}

	public void setNewTheme(boolean newTheme) {
		this.newTheme = newTheme;
	}

	public boolean getIsNew() {
		return newTheme;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public int getJoinCount() {
		return joinCount;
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

	public void setType(int type) {
		this.type = type;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public boolean isSingleTheme() {
		return singleTheme;
	}

	public void setSingleTheme(boolean singleTheme) {
		this.singleTheme = singleTheme;
	}

	public boolean isSingle() {
		return singleTheme;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
