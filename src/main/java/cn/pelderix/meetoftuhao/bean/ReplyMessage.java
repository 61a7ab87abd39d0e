/*
 * Describes one reply: the sender, an optional goods item, text, creation time, reply type, image
 * and voice attachments, an amount, a gift count, a status, an appointment and a ranking. It is a
 * plain holder filled by setters. Several fields, such as readState and voiceUrl, have setters
 * only, while appointment and ranking have getters only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private User user;
	private Goods goods;
	private String content;
	private String createTime;
	private int replyType;
	private String imageUrl;
	private int readState;
	private String voiceUrl;
	private int voiceLength;
	private double amount;
	private int giftCount;
	private int status;
	private AppointmentMessage appointment;
	private int ranking;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * An alias of setId that writes the same id field; whichever of the two runs last wins.
	 */
	public void setReplyId(String id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	/**
	 * No setter here writes ranking, so it reads 0 on a new object; appointment likewise stays
	 * null.
	 */
	public int getRanking() {
		return ranking;
	}
}
