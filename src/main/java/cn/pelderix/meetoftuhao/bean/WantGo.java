/*
 * Serializable value object for one appointment entry: its id, title, times, member count,
 * category, icon and flags. It is filled through setters and read back through getters that name
 * the fields differently.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appointId;
	private String title;
	private String appointTime;
	private String expiredTime;
	private String membersCount;
	private long appointLon;
	private String category;
	private String icon;
	private int expired;
	private int phoneStatus;

	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}

	/**
	 * Returns appointId; it is the only id this object carries.
	 */
	public long getId() {
		return appointId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setMembersCount(String membersCount) {
		this.membersCount = membersCount;
	}

	/**
	 * Returns membersCount, which is kept as text, so callers show it as is.
	 */
	public String getSubtitle() {
		return membersCount;
	}

	public void setAppointLon(long appointLon) {
		this.appointLon = appointLon;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the icon field as the image address.
	 */
	public String getImageUrl() {
		return icon;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public void setPhoneStatus(int phoneStatus) {
		this.phoneStatus = phoneStatus;
	}
}
