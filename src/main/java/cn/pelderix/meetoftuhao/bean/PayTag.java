/*
 * Describes one purchasable item for a payment screen. Several alias setters write the same field,
 * so whichever alias runs last wins: setPrice and setAmount both write price, setName and setLabel
 * both write name, and setDescription, setDesc and setRemark all write description. Getters
 * likewise expose one field under several names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String price;
	private String payType;
	private String payNum;
	private String description;
	private String payCode;
	private Boolean vip;
	private Integer kind;
	private String source;

	/**
	 * Stores the count as its decimal string, so 3 becomes "3" and -1 becomes "-1"; getPayNum
	 * returns that string.
	 */
	public void setQuantity(int quantity) {
		this.payNum = String.valueOf(quantity);
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getProductId() {
		return id;
	}

	public long getTargetId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setAmount(String price) {
		this.price = price;
	}

	public String getAmount() {
		return price;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDesc(String description) {
		this.description = description;
	}

	public void setRemark(String description) {
		this.description = description;
	}

	public String getActivityDesc() {
		return description;
	}

	public String getDiscount() {
		return description;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setCode(String payCode) {
		this.payCode = payCode;
	}

	public void setVip(Boolean vip) {
		this.vip = vip;
	}

	/**
	 * Returns whatever was given to setVip, which may be null; unboxing a null result to boolean
	 * throws a NullPointerException.
	 */
	public Boolean getShowPrepaid() {
		return vip;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
