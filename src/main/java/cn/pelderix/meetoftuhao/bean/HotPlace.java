/*
 * Models a place: id, name, address, image, description, join and comment counts, distance, a
 * joined flag, a user list, an owning user and tag fields. Accessors share fields under different
 * names, so a value written through one name is read back through the others.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String address;
	private String imageUrl;
	private String description;
	private int joinCount;
	private int commentCount;
	private double distance;
	private boolean joined;
	private List<User> userList;
	private User user;
	private String tagName;
	private String tagCode;
	private String tagDesc;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns address, not a separate city value, so whatever setAddress stored comes back here.
	 */
	public String getCity() {
		return address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * setImage is the only writer of imageUrl.
	 */
	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	/**
	 * joinCount is read by getLikeCount and getVisitorCount and written by setJoinCount or
	 * setLikeCount.
	 */
	public int getLikeCount() {
		return joinCount;
	}

	public void setLikeCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getVisitorCount() {
		return joinCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	/**
	 * isLiked and isWanted both return joined, which setJoined or setLiked sets.
	 */
	public boolean isLiked() {
		return joined;
	}

	public void setLiked(boolean joined) {
		this.joined = joined;
	}

	public boolean isWanted() {
		return joined;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}

	/**
	 * getLikeUsers and getVisitors return the same list reference given to setUserList or
	 * setLikeUsers.
	 */
	public List<User> getLikeUsers() {
		return userList;
	}

	public void setLikeUsers(List<User> userList) {
		this.userList = userList;
	}

	public List<User> getVisitors() {
		return userList;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTagCode() {
		return tagCode;
	}

	public String getTagDesc() {
		return tagDesc;
	}
}
