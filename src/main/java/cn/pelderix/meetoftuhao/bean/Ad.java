/*
 * A serializable ad record with setter aliases: setName and setTitle both write name, and
 * setImageUrl and setImage both write imageUrl. setLink and setUrl both write link, which getLink
 * and getDownloadUrl both return.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and sort have setters but no getters in this class.
	 */
	private int id;
	private int type;
	private String name;
	private String imageUrl;
	private String link;
	private int sort;
	private int audience;
	private int openMode;
	/**
	 * description and packageName have getters only, so they read null unless assigned some other
	 * way.
	 */
	private String description;
	private String packageName;

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String name) {
		this.name = name;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUrl(String link) {
		this.link = link;
	}

	public String getDownloadUrl() {
		return link;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getAudience() {
		return audience;
	}

	public void setAudience(int audience) {
		this.audience = audience;
	}

	public int getOpenMode() {
		return openMode;
	}

	public void setOpenMode(int openMode) {
		this.openMode = openMode;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}
}
