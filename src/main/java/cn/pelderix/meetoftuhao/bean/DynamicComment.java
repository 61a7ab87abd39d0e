/*
 * Models one comment on a post: its id, text, time, author id, name and avatar, the reply target's
 * name, id and text, kind and type strings, voice URL and length, and an optional long-content
 * section. Methods only read or write fields. Many setters are aliases for one field, so whichever
 * alias ran last wins.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String content;
	private String time;
	private String userId;
	private String nickname;
	private String avatar;
	private String replyName;
	private String replyUserId;
	private String replyContent;
	private String commentKind;
	private String voiceUrl;
	private String voiceLength;
	private String type;
	private LongContentSection section;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * setId and setCommentId both write id.
	 */
	public void setCommentId(Long id) {
		this.id = id;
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

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * setCommenterId is an alias of setUserId; the user id is kept as a String, unlike the Long
	 * comment id.
	 */
	public void setCommenterId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * setNickname, setCommenterName and setUserName share nickname, which getNickname and
	 * getUserName both return.
	 */
	public void setCommenterName(String nickname) {
		this.nickname = nickname;
	}

	public String getUserName() {
		return nickname;
	}

	public void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * setAvatar, setCommenterAvatar and setHeadImage all store one avatar URL.
	 */
	public void setCommenterAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHeadImage(String avatar) {
		this.avatar = avatar;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	/**
	 * setReplyName, setTargetName, setReplyNickname, setReplyToNickname and setReplyUserName all
	 * write replyName; it stays null unless one of them is called.
	 */
	public void setTargetName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyNickname(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyToNickname(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyUserName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	/**
	 * setReplyToUserId is an alias of setReplyUserId.
	 */
	public void setReplyToUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setCommentKind(String commentKind) {
		this.commentKind = commentKind;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	/**
	 * The voice length is taken as a String, so no numeric check is made here.
	 */
	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public void setType(String type) {
		this.type = type;
	}

	public LongContentSection getSection() {
		return section;
	}

	public void setSection(LongContentSection section) {
		this.section = section;
	}
}
