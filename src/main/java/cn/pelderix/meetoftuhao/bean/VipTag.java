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

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public int getQuantity() {
		return months;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getOriginalPrice() {
		return originalPrice;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVipTypeDesc() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVipDesc() {
		return description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelText() {
		return label;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPriceText() {
		return priceText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public String getUnivalent() {
		return priceText;
	}

	public String getOriginalPriceText() {
		return originalPriceText;
	}

	public void setOriginalPriceText(String originalPriceText) {
		this.originalPriceText = originalPriceText;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getStatus() {
		return status;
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

	public void setLabelFlag(int labelFlag) {
		this.labelFlag = labelFlag;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}
}
