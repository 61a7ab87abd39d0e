/*
 * Holds a greeting entry: its type, status, content, icon, extra text, unread count, amount and
 * key.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private Integer status;
	private String content;
	private String icon;
	private String extra;
	private Integer unreadCount;
	private Integer amount;
	private String key;

	/**
	 * Sets the boxed count to 0, so getUnreadCount, getCount and getReplyCount all return 0
	 * afterwards; until then they return null.
	 */
	public void clearUnread() {
		unreadCount = 0;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Returns the same type field as getType.
	 */
	public Integer getGreetType() {
		return type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getExtra() {
		return extra;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public Integer getCount() {
		return unreadCount;
	}

	public Integer getReplyCount() {
		return unreadCount;
	}

	public Integer getAmount() {
		return amount;
	}

	public String getKey() {
		return key;
	}
}
