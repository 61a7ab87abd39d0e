/*
 * Describes a gift: id, name, image URL, price, points, sort order, size and a selection flag.
 * getPrice and getCoinPrice return the same int price. points, width and height have getters only,
 * so nothing here sets them and they read 0 on a new object.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String imageUrl;
	private int price;
	private int points;
	private int sortOrder;
	private int width;
	private int height;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCoinPrice() {
		return price;
	}

	public int getPoints() {
		return points;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * A plain per-object flag; setting it on one Present does not clear the selection on any
	 * other.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
