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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return address;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getLikeCount() {
		return joinCount;
	}

	public void setLikeCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getVisitorCount() {
		return joinCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public boolean isLiked() {
		return joined;
	}

	public void setLiked(boolean joined) {
		this.joined = joined;
	}

	public boolean isWanted() {
		return joined;
	}

	public List<User> getUserList() {
		return userList;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}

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

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagCode() {
		return tagCode;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	public String getTagDesc() {
		return tagDesc;
	}

	public void setTagDesc(String tagDesc) {
		this.tagDesc = tagDesc;
	}
}
