/*
 * Serializable value holder for one cash coupon. Only id and amount can be read back through
 * getters; expiry time, name, status, type, description and minimum amount are written through
 * setters here and have no getter in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * Stored exactly as given. Nothing here compares it with the current time or checks its unit
	 * or sign.
	 */
	private long expireTime;
	private int amount;
	private String name;
	private int status;
	private int type;
	private String description;
	private int minAmount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}
}
