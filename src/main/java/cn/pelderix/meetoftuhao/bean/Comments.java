/*
 * A serializable comment on an appointment, with its author, reply target, like state and floor.
 * Several accessors alias one field, and commentType, dateId and replyCount are write-only within
 * this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private int commentType;
	private String content;
	private String time;
	private long dateId;
	private String replyName;
	/**
	 * With the no-argument constructor this starts at -1 and floor starts at 0. The six-argument
	 * constructor overwrites both, and since they are boxed they may then be null.
	 */
	private Long replyToUserId = -1L;
	private int likeCount;
	private int likeState;
	private int replyCount;
	private Integer floor = 0;
	private User user;

	public Comments() {
	}

	/**
	 * id and replyToUserId are both Long and sit side by side in the argument list, so swapping
	 * them compiles without complaint.
	 */
	public Comments(User user, String content, String replyName, Long replyToUserId, Long id, Integer floor) {
		this.user = user;
		this.content = content;
		this.replyName = replyName;
		this.replyToUserId = replyToUserId;
		this.id = id;
		this.floor = floor;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Same field as setId; getId and getSourceId both read it.
	 */
	public void setCommentId(Long id) {
		this.id = id;
	}

	public Long getSourceId() {
		return id;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	/**
	 * setCreateTime and setTimeText both write time.
	 */
	public void setCreateTime(String time) {
		this.time = time;
	}

	public void setTimeText(String time) {
		this.time = time;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public String getReplyName() {
		return replyName;
	}

	/**
	 * Same field as setReplyToName, read by getReplyName.
	 */
	public void setReplyNickName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyToName(String replyName) {
		this.replyName = replyName;
	}

	public Long getReplyToUserId() {
		return replyToUserId;
	}

	public void setReplyToUserId(Long replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	/**
	 * Returns replyToUserId, the same value as getReplyToUserId, not the comment's own id.
	 */
	public Long getReplyId() {
		return replyToUserId;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	/**
	 * Same field as setLikeState.
	 */
	public void setLiked(int likeState) {
		this.likeState = likeState;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
