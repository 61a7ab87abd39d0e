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

	public long getAppointId() {
		return appointId;
	}

	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}

	public long getId() {
		return appointId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getMembersCount() {
		return membersCount;
	}

	public void setMembersCount(String membersCount) {
		this.membersCount = membersCount;
	}

	public String getSubtitle() {
		return membersCount;
	}

	public long getAppointLon() {
		return appointLon;
	}

	public void setAppointLon(long appointLon) {
		this.appointLon = appointLon;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImageUrl() {
		return icon;
	}

	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public int getPhoneStatus() {
		return phoneStatus;
	}

	public void setPhoneStatus(int phoneStatus) {
		this.phoneStatus = phoneStatus;
	}
}
