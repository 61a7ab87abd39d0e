/*
 * Models a purchasable item: id, name, image, type, prices, quantity, status and ownership
 * details. Getters and setters read or write fields directly under many alias names; type alone
 * has four getters and two setters. Setters take primitives, while several getters return boxed
 * types. A Double or Long getter therefore returns null until its setter runs, except for type and
 * diamondPrice, which start at 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String imageUrl;
	private Integer type = 0; // its readers use it as a number and as the key of the goods in use
	private Double price;
	/**
	 * Starts at 0.0, so getDiamondPrice and its aliases are non-null by default, unlike price,
	 * which stays null until setPrice or setSalePrice runs.
	 */
	private Double diamondPrice = 0.0;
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

	/**
	 * Public mutable flag with no accessor, read and written directly; it defaults to false.
	 */
	public boolean selected;

	/**
	 * Returns a boxed Long that is null until setId or setGoodsId stores a primitive, which is
	 * then autoboxed.
	 */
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

	/**
	 * setIcon and setImageUrl write the URL that getIcon, getImage and getImageUrl all return.
	 */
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

	/**
	 * getCategory and getTypeId are further aliases for type.
	 */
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

	/**
	 * getCoinPrice and getGoldPrice return price, while getFcoinPrice, getSilverPrice and
	 * getFlowerPrice return diamondPrice, so only two distinct prices exist.
	 */
	public Double getCoinPrice() {
		return price;
	}

	public Double getGoldPrice() {
		return price;
	}

	public Double getDiamondPrice() {
		return diamondPrice;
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

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Writes price, not a separate sale-price field, so this call and setPrice overwrite each
	 * other.
	 */
	public void setSalePrice(double salePrice) {
		this.price = salePrice;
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

	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * getNum and setCount are aliases for quantity.
	 */
	public int getNum() {
		return quantity;
	}

	public void setCount(int quantity) {
		this.quantity = quantity;
	}

	public void setDays(int days) {
		this.days = days;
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

	/**
	 * getUseState and setUseState are aliases for status.
	 */
	public int getUseState() {
		return status;
	}

	public void setUseState(int status) {
		this.status = status;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setRemaining(Integer remaining) {
		this.remaining = remaining;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setMonthlyPhotoCount(int monthlyPhotoCount) {
		this.monthlyPhotoCount = monthlyPhotoCount;
	}

	public void setSexyPhotoCount(int sexyPhotoCount) {
		this.sexyPhotoCount = sexyPhotoCount;
	}

	public void setAlbumVideoCount(int albumVideoCount) {
		this.albumVideoCount = albumVideoCount;
	}

	public void setAlbumNoVideoCount(int albumNoVideoCount) {
		this.albumNoVideoCount = albumNoVideoCount;
	}

	public void setVerifyInChat(int verifyInChat) {
		this.verifyInChat = verifyInChat;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getForMan() {
		return forMan;
	}

	public int getForWoman() {
		return forWoman;
	}

	/**
	 * No method here writes tagType, so it is null on objects built through the setters.
	 */
	public Integer getTagType() {
		return tagType;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
