/*
 * A call record whose getters alias fields. getCallerId and getFromId return callerId, and
 * getCalleeId and getToId return calleeId. getCallId, getChannelId, getCount, getMode and
 * getStatus all return the same callId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelName;
	/**
	 * There is no setter here, so callerId stays null unless assigned some other way.
	 */
	private String callerId;
	private String calleeId;
	private String key;
	/**
	 * Boxed, so it may be null, and unboxing a null result throws NullPointerException.
	 */
	private Integer callId;

	public String getChannelName() {
		return channelName;
	}

	public void setRoom(String channelName) {
		this.channelName = channelName;
	}

	public String getCallerId() {
		return callerId;
	}

	public String getFromId() {
		return callerId;
	}

	public String getCalleeId() {
		return calleeId;
	}

	public void setMemberId(String calleeId) {
		this.calleeId = calleeId;
	}

	public String getToId() {
		return calleeId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getCallId() {
		return callId;
	}

	public void setCallId(Integer callId) {
		this.callId = callId;
	}

	public Integer getChannelId() {
		return callId;
	}

	public Integer getCount() {
		return callId;
	}

	public Integer getMode() {
		return callId;
	}

	public Integer getStatus() {
		return callId;
	}
}
