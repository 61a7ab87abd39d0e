/*
 * Serializable value object for one VIP purchase option: its id, length, prices, display texts,
 * ordering, status and label settings. Values go in through setters and are read back through
 * getters, several of which expose a field under a different name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int months;
	private double price;
	private double originalPrice;
	private String name;
	private int type;
	private String title;
	private String description;
	private String label;
	private String iconUrl;
	private String priceText;
	private String originalPriceText;
	private int sortOrder;
	private int days;
	private int status;
	private String remark;
	private int labelFlag;
	private int labelType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	/**
	 * Returns the months field; there is no getMonths.
	 */
	public int getQuantity() {
		return months;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the title field set by setTitle.
	 */
	public String getVipTypeDesc() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the description field set by setDescription.
	 */
	public String getVipDesc() {
		return description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the label field set by setLabel.
	 */
	public String getLabelText() {
		return label;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	/**
	 * Returns the priceText field, the preformatted price string, not the numeric price.
	 */
	public String getUnivalent() {
		return priceText;
	}

	public void setOriginalPriceText(String originalPriceText) {
		this.originalPriceText = originalPriceText;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLabelFlag() {
		return labelFlag;
	}

	public int getLabelType() {
		return labelType;
	}
}
