/*
 * Holds the extra payload of a message for several message kinds. It can carry greeting text and
 * content, a question with options and an answer index, and goods with an order number and time.
 * It also carries a time window, a gift, a count and result, and inviter and sender details.
 * Several setter names differ from the field they fill.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String helloText;
	private String content;
	private Integer answerIndex;
	private List<QuestionOption> options;
	private int level;
	private Integer amount;
	private Goods goods;
	private String orderNo;
	private long orderTime;
	private long dateId;
	private long startTime;
	private long expireTime;
	private long giftId;
	private Integer count;
	private Integer result;
	private long inviterId;
	/**
	 * Starts at 0 rather than null, so getQuestionId is non-null on a new object.
	 */
	private Long questionId = 0L;
	private String senderName;
	private Integer serviceType;
	/**
	 * Also starts at 0, so getSource is non-null until setSource is passed null.
	 */
	private Integer source = 0;
	private boolean handled;

	public String getType() {
		return type;
	}

	/**
	 * setMessageType writes type, the value getType returns.
	 */
	public void setMessageType(String type) {
		this.type = type;
	}

	public String getHelloText() {
		return helloText;
	}

	/**
	 * setTitle fills helloText, which getHelloText reads back.
	 */
	public void setTitle(String helloText) {
		this.helloText = helloText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAnswerIndex(Integer answerIndex) {
		this.answerIndex = answerIndex;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<QuestionOption> options) {
		this.options = options;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * setState writes level, which getLevel reads.
	 */
	public void setState(int level) {
		this.level = level;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public long getDateId() {
		return dateId;
	}

	/**
	 * setTargetId writes dateId, which getDateId reads.
	 */
	public void setTargetId(long dateId) {
		this.dateId = dateId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * setEndTime writes expireTime, the value getExpireTime returns.
	 */
	public void setEndTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	/**
	 * count, result, inviterId, senderName and serviceType have no setters here, so on objects
	 * built through setters they stay null or 0.
	 */
	public Integer getCount() {
		return count;
	}

	public Integer getResult() {
		return result;
	}

	public long getInviterId() {
		return inviterId;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public String getSenderName() {
		return senderName;
	}

	public Integer getServiceType() {
		return serviceType;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
