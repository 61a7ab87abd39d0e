package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String imageUrl;
	private Integer type = 0; // its readers use it as a number and as the key of the goods in use
	private Double price;
	private Double diamondPrice;
	private Double originalPrice;
	private double discount;
	private int priceType;
	private int priceUnit;
	private int quantity;
	private int days;
	private int sort;
	private int status;
	private int stock;
	private Integer remaining;
	private int sellerId;
	private long ownerId;
	private int auditStatus;
	private int monthlyPhotoCount;
	private int sexyPhotoCount;
	private int albumVideoCount;
	private int albumNoVideoCount;
	private int verifyInChat;
	private String description;
	private int forMan;
	private int forWoman;
	private Integer tagType;
	private long recordId;
	private User user;

	public boolean selected;

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setGoodsId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGoodsName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIcon(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIcon() {
		return imageUrl;
	}

	public String getImage() {
		return imageUrl;
	}

	public Integer getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGoodsType(int type) {
		this.type = type;
	}

	public Integer getGoodsType() {
		return type;
	}

	public Integer getCategory() {
		return type;
	}

	public Integer getTypeId() {
		return type;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Double getCoinPrice() {
		return price;
	}

	public Double getGoldPrice() {
		return price;
	}

	public Double getDiamondPrice() {
		return diamondPrice;
	}

	public void setDiamondPrice(double diamondPrice) {
		this.diamondPrice = diamondPrice;
	}

	public Double getFcoinPrice() {
		return diamondPrice;
	}

	public Double getSilverPrice() {
		return diamondPrice;
	}

	public Double getFlowerPrice() {
		return diamondPrice;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	/** The price the goods lists carry (the backpack sums it when selling): the same value as getPrice. */
	public Double getSalePrice() {
		return price;
	}

	public void setSalePrice(double salePrice) {
		this.price = salePrice;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getNum() {
		return quantity;
	}

	public void setCount(int quantity) {
		this.quantity = quantity;
	}

	public int getCount() {
		return quantity;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUseState() {
		return status;
	}

	public void setUseState(int status) {
		this.status = status;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Integer getRemaining() {
		return remaining;
	}

	public void setRemaining(Integer remaining) {
		this.remaining = remaining;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getMonthlyPhotoCount() {
		return monthlyPhotoCount;
	}

	public void setMonthlyPhotoCount(int monthlyPhotoCount) {
		this.monthlyPhotoCount = monthlyPhotoCount;
	}

	public int getSexyPhotoCount() {
		return sexyPhotoCount;
	}

	public void setSexyPhotoCount(int sexyPhotoCount) {
		this.sexyPhotoCount = sexyPhotoCount;
	}

	public int getAlbumVideoCount() {
		return albumVideoCount;
	}

	public void setAlbumVideoCount(int albumVideoCount) {
		this.albumVideoCount = albumVideoCount;
	}

	public int getAlbumNoVideoCount() {
		return albumNoVideoCount;
	}

	public void setAlbumNoVideoCount(int albumNoVideoCount) {
		this.albumNoVideoCount = albumNoVideoCount;
	}

	public int getVerifyInChat() {
		return verifyInChat;
	}

	public void setVerifyInChat(int verifyInChat) {
		this.verifyInChat = verifyInChat;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getForMan() {
		return forMan;
	}

	public void setForMan(int forMan) {
		this.forMan = forMan;
	}

	public int getForWoman() {
		return forWoman;
	}

	public void setForWoman(int forWoman) {
		this.forWoman = forWoman;
	}

	public Integer getTagType() {
		return tagType;
	}

	public void setTagType(Integer tagType) {
		this.tagType = tagType;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
