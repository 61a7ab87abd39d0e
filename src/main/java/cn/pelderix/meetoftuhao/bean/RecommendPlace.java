/*
 * Describes a recommended place with id, name, image, address, phone, creation time, coordinates,
 * city and a selection flag. Getters use other names for the same fields: getLocationName returns
 * name, getPicUrl returns imageUrl, and getLat and getLng return the coordinates.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String imageUrl;
	private String address;
	private String phone;
	private long createTime;
	/**
	 * The coordinates are boxed, so a place without a position reads null from getLat and getLng
	 * rather than 0.0; unbox them only after a null check.
	 */
	private Double latitude;
	private Double longitude;
	private String city;
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocationName() {
		return name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPicUrl() {
		return imageUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLat() {
		return latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLng() {
		return longitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
