/*
 * A serializable record of one appointment, its author, its replies and its comments. Most fields
 * are reached through two to four differently named getters or setters that all touch the same
 * field, and many fields are write-only or read-only within this class. Boxed fields start null,
 * except applyState, giftTime, hasVideo, replyStatus and withFriend, which start at 0. Unboxing
 * any of the others on a fresh object throws NullPointerException.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

	/**
	 * The UID is fixed, so serialized copies stay readable after fields are added or removed,
	 * instead of failing on a computed UID mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Written by setId, setDateId and setAppointmentId, and read by getId and getAppointmentId.
	 */
	private Long id;
	/**
	 * type has a setter only; nothing in this class reads it.
	 */
	private int type;
	private String doWhat;
	/**
	 * Written by setTitle and read by getTheme; there is no getTitle.
	 */
	private String title;
	/**
	 * getThemes and setThemes share the list reference with no copy, so a change made through
	 * either side is seen by the other; the comment lists behave the same way.
	 */
	private List<DateTheme> themes;
	/**
	 * Four setters write category: setCategory, setServiceCategory, setThemeType and
	 * setDateType(Integer). getCategory and getCategoryId read it.
	 */
	private Integer category;
	private Double cost;
	private String address;
	private String city;
	private String createTime;
	private Long publishTime;
	private long startTime;
	/**
	 * Written by setDescription and setServiceName, and read by getDescription, getTypeName and
	 * getDateType.
	 */
	private String description;
	/**
	 * Read by getImageUrl and getDateImage.
	 */
	private String imageUrl;
	/**
	 * Written by setStatus, setState and setDateState, and read by getStatus and getState.
	 */
	private Integer status;
	private Integer payType;
	private int joinCount;
	/**
	 * Read through getBrowseCount and getBrowseNum, while joinCount above has a setter only.
	 */
	private int viewCount;
	/**
	 * Read by getCommentCount and getCommentsNum.
	 */
	private Integer commentCount;
	/**
	 * Read by getDateTime, getAppointDate and getTime.
	 */
	private String dateTime;
	private int genderLimit;
	/**
	 * Written only by setVerifyStatus, and read by getAuditStatus and getAuditState.
	 */
	private int auditStatus;
	/**
	 * Read by getPrice and getGoldNum.
	 */
	private Double price;
	private String remark;
	/**
	 * Read by getReplyCount and getReplyNum.
	 */
	private Integer replyCount;
	/**
	 * Read by getUser, getSender and getSponsor.
	 */
	private User user;
	/**
	 * Written by setReplyData and read by getReplyInfo.
	 */
	private ReplyData replyData;
	private List<Comments> comments;
	/**
	 * Written by setQuestions and read by getHotComments; there is no setHotComments.
	 */
	private List<Comments> hotComments;
	/**
	 * canReply is write-only, and moreComments has only hasMoreComments, which reads false unless
	 * assigned some other way.
	 */
	private boolean canReply;
	private boolean moreComments;
	/**
	 * Starts at 0, so getApplyState, getApplyStatus and getHasApplied return 0 rather than null;
	 * setApplyState(null) makes them return null.
	 */
	private Integer applyState = 0;
	/**
	 * There is no setter, so getAd returns null unless assigned some other way.
	 */
	private Ad ad;
	/**
	 * One value lies behind getThemeId, getAddressId and getPlaceId, and there is no setter here.
	 */
	private long themeId;
	/**
	 * Read by getThemeDescription and getThemeTips.
	 */
	private String themeDescription;
	private String themeOne;
	/**
	 * Starts non-null, unlike themeOne, which has no initializer; neither field has a setter.
	 */
	private String themeTwo = "";
	/**
	 * Read by getTimeType, getTimePeriod and getTimeSlot.
	 */
	private int timeType;
	/**
	 * blacklisted, closedFlag, flag, giftTime, hasVideo, imageWidth, imageHeight, replyStatus,
	 * videoUrl, videoCover and withFriend have getters only.
	 */
	private int blacklisted;
	private int closedFlag;
	private Integer flag;
	private long giftId;
	private Long giftTime = 0L;
	private Integer hasVideo = 0;
	private double imageWidth;
	private double imageHeight;
	/**
	 * setLocationLat and setLocationLng write these two fields, which getLatitude and getLongitude
	 * read.
	 */
	private Double latitude;
	private Double longitude;
	private String locationName;
	private Integer myReplyState;
	private Long replyId;
	/**
	 * lastReplyId, locationName, city, startTime and genderLimit are write-only here, while
	 * replyId and myReplyState have both accessors.
	 */
	private long lastReplyId;
	private Integer replyStatus = 0;
	private String videoUrl;
	private String videoCover;
	private Integer withFriend = 0;
	private Double deposit;
	/**
	 * From confirmedFee down to timeNote, every field has a setter only; deposit above is the last
	 * field with a getter.
	 */
	private Double confirmedFee;
	private int payState;
	private String distanceText;
	private Double distance;
	private int unreadCount;
	private String content;
	private String feeDesc;
	private int smsState;
	private double serviceFee;
	private int passwordState;
	private long publisherId;
	private long targetDateId;
	private int freeTimes;
	private double amount;
	private int sortId;
	private int payCount;
	private String serviceShortName;
	private String auditReason;
	private String orderNo;
	private String placeName;
	private Integer maleCount;
	private Integer femaleCount;
	private Integer wantGoCount;
	private String timeNote;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDateId(Long id) {
		this.id = id;
	}

	public void setAppointmentId(Long id) {
		this.id = id;
	}

	public Long getAppointmentId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDoWhat() {
		return doWhat;
	}

	public void setDoWhat(String doWhat) {
		this.doWhat = doWhat;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTheme() {
		return title;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public void setServiceCategory(Integer category) {
		this.category = category;
	}

	public void setThemeType(Integer category) {
		this.category = category;
	}

	public Integer getCategoryId() {
		return category;
	}

	public void setDateType(Integer category) {
		this.category = category;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	/**
	 * This overload writes publishTime, which getPublishTime reads, while the String overload
	 * writes createTime. A bare null argument matches both overloads and does not compile. An int
	 * argument matches neither, since Java will not widen and then box in one step; pass a long or
	 * a Long.
	 */
	public void setCreateTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setServiceName(String description) {
		this.description = description;
	}

	public String getTypeName() {
		return description;
	}

	/**
	 * Returns description, while setDateType writes category, so a value set through setDateType
	 * is not what this method returns.
	 */
	public String getDateType() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDateImage() {
		return imageUrl;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setState(Integer status) {
		this.status = status;
	}

	public Integer getState() {
		return status;
	}

	public void setDateState(Integer status) {
		this.status = status;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getBrowseCount() {
		return viewCount;
	}

	public int getBrowseNum() {
		return viewCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getCommentsNum() {
		return commentCount;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAppointDate() {
		return dateTime;
	}

	public String getTime() {
		return dateTime;
	}

	public void setGenderLimit(int genderLimit) {
		this.genderLimit = genderLimit;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setVerifyStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getAuditState() {
		return auditStatus;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getGoldNum() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Integer getReplyNum() {
		return replyCount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getSender() {
		return user;
	}

	public User getSponsor() {
		return user;
	}

	public void setReplyData(ReplyData replyData) {
		this.replyData = replyData;
	}

	public ReplyData getReplyInfo() {
		return replyData;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<Comments> getHotComments() {
		return hotComments;
	}

	public void setQuestions(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public void setCanReply(boolean canReply) {
		this.canReply = canReply;
	}

	public boolean hasMoreComments() {
		return moreComments;
	}

	public Integer getApplyState() {
		return applyState;
	}

	public void setApplyState(Integer applyState) {
		this.applyState = applyState;
	}

	public Integer getApplyStatus() {
		return applyState;
	}

	public Integer getHasApplied() {
		return applyState;
	}

	public Ad getAd() {
		return ad;
	}

	public long getThemeId() {
		return themeId;
	}

	public long getAddressId() {
		return themeId;
	}

	public long getPlaceId() {
		return themeId;
	}

	public String getThemeDescription() {
		return themeDescription;
	}

	public String getThemeTips() {
		return themeDescription;
	}

	public String getThemeOne() {
		return themeOne;
	}

	public String getThemeTwo() {
		return themeTwo;
	}

	public int getTimeType() {
		return timeType;
	}

	public int getTimePeriod() {
		return timeType;
	}

	public int getTimeSlot() {
		return timeType;
	}

	public int getBlacklisted() {
		return blacklisted;
	}

	public int getClosedFlag() {
		return closedFlag;
	}

	public Integer getFlag() {
		return flag;
	}

	public long getGiftId() {
		return giftId;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public Long getGiftTime() {
		return giftTime;
	}

	public Integer getHasVideo() {
		return hasVideo;
	}

	public double getImageWidth() {
		return imageWidth;
	}

	public double getImageHeight() {
		return imageHeight;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLocationLat(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLocationLng(Double longitude) {
		this.longitude = longitude;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Integer getMyReplyState() {
		return myReplyState;
	}

	public void setMyReplyState(Integer myReplyState) {
		this.myReplyState = myReplyState;
	}

	public Long getReplyId() {
		return replyId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}

	public void setLastReplyId(long lastReplyId) {
		this.lastReplyId = lastReplyId;
	}

	public Integer getReplyStatus() {
		return replyStatus;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public Integer getWithFriend() {
		return withFriend;
	}

	public Double getDeposit() {
		return deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public void setConfirmedFee(Double confirmedFee) {
		this.confirmedFee = confirmedFee;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFeeDesc(String feeDesc) {
		this.feeDesc = feeDesc;
	}

	public void setSmsState(int smsState) {
		this.smsState = smsState;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public void setPasswordState(int passwordState) {
		this.passwordState = passwordState;
	}

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setTargetDateId(long targetDateId) {
		this.targetDateId = targetDateId;
	}

	public void setFreeTimes(int freeTimes) {
		this.freeTimes = freeTimes;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setPayCount(int payCount) {
		this.payCount = payCount;
	}

	public void setServiceShortName(String serviceShortName) {
		this.serviceShortName = serviceShortName;
	}

	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public void setMaleCount(Integer maleCount) {
		this.maleCount = maleCount;
	}

	public void setFemaleCount(Integer femaleCount) {
		this.femaleCount = femaleCount;
	}

	public void setWantGoCount(Integer wantGoCount) {
		this.wantGoCount = wantGoCount;
	}

	public void setTimeNote(String timeNote) {
		this.timeNote = timeNote;
	}
}
