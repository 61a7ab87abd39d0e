/*
 * Holds the data for one date theme: its place and coordinates, price, time range, want-to-go
 * state, related users and long-content sections. Every method reads or writes one field directly,
 * with no checks or copies, so any list passed in is stored by reference and the caller shares it.
 * Several accessors use a name other than the field they touch, and two setters write the same
 * field. To trace a value, follow the field rather than the method name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Long themeId;
	private String name;
	private String description;
	private Double latitude;
	private Double longitude;
	private String address;
	private String imageUrl;
	private String city;
	private String phone;
	private int wantGoCount;
	private int appointmentCount;
	private boolean hot;
	private long startTime;
	private double price;
	private boolean wantGo;
	private boolean collected;
	private boolean expired;
	private long endTime;
	private List<User> wantGoUsers;
	private ArrayList<LongContentSection> sections;
	private String category;
	private String hostIcon;

	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads the name field; there is no separate title value.
	 */
	public String getTitle() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the value stored by setCity.
	 */
	public String getCityName() {
		return city;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWantGoCount(int wantGoCount) {
		this.wantGoCount = wantGoCount;
	}

	public void setAppointmentCount(int appointmentCount) {
		this.appointmentCount = appointmentCount;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns startTime, the value given to setStartTime, not a separate creation time.
	 */
	public long getCreateTime() {
		return startTime;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setWantGo(boolean wantGo) {
		this.wantGo = wantGo;
	}

	/**
	 * setWantGo and setWanted both write wantGo, so this returns whichever of them ran last.
	 */
	public boolean isWanted() {
		return wantGo;
	}

	public void setWanted(boolean wantGo) {
		this.wantGo = wantGo;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setWantGoUsers(List<User> wantGoUsers) {
		this.wantGoUsers = wantGoUsers;
	}

	/**
	 * Returns the same list reference passed to setWantGoUsers, or null if it was never called.
	 */
	public List<User> getUsers() {
		return wantGoUsers;
	}

	public ArrayList<LongContentSection> getSections() {
		return sections;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public String getCategory() {
		return category;
	}

	public String getHostIcon() {
		return hostIcon;
	}
}
