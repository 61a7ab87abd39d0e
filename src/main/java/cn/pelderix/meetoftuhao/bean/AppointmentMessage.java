package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private int type;
	private String doWhat;
	private String title;
	private List<DateTheme> themes;
	private Integer category;
	private Double cost;
	private String address;
	private String city;
	private String createTime;
	private Long publishTime;
	private long startTime;
	private String description;
	private String imageUrl;
	private Integer status;
	private Integer payType;
	private int joinCount;
	private int viewCount;
	private Integer commentCount;
	private String dateTime;
	private int genderLimit;
	private int auditStatus;
	private Double price;
	private String remark;
	private Integer replyCount;
	private User user;
	private ReplyData replyData;
	private List<Comments> comments;
	private List<Comments> hotComments;
	private boolean canReply;
	private boolean moreComments;
	private Integer applyState;
	private Ad ad;
	private long themeId;
	private String themeDescription;
	private String themeOne;
	private String themeTwo;
	private int timeType;
	private int blacklisted;
	private int closedFlag;
	private Integer flag;
	private long giftId;
	private Long giftTime;
	private Integer hasVideo;
	private double imageWidth;
	private double imageHeight;
	private Double latitude;
	private Double longitude;
	private String locationName;
	private Integer myReplyState;
	private Long replyId;
	private long lastReplyId;
	private Integer replyStatus;
	private String videoUrl;
	private String videoCover;
	private Integer withFriend;
	private Double deposit;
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

	public int getType() {
		return type;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTheme() {
		return title;
	}

	public void setTheme(String title) {
		this.title = title;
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

	public String getCity() {
		return city;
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

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public void setCreateTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public long getStartTime() {
		return startTime;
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

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getViewCount() {
		return viewCount;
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

	public int getGenderLimit() {
		return genderLimit;
	}

	public void setGenderLimit(int genderLimit) {
		this.genderLimit = genderLimit;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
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

	public ReplyData getReplyData() {
		return replyData;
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

	public void setHotComments(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public void setQuestions(List<Comments> hotComments) {
		this.hotComments = hotComments;
	}

	public boolean isCanReply() {
		return canReply;
	}

	public void setCanReply(boolean canReply) {
		this.canReply = canReply;
	}

	public boolean isMoreComments() {
		return moreComments;
	}

	public void setMoreComments(boolean moreComments) {
		this.moreComments = moreComments;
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

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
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

	public void setThemeDescription(String themeDescription) {
		this.themeDescription = themeDescription;
	}

	public String getThemeTips() {
		return themeDescription;
	}

	public String getThemeOne() {
		return themeOne;
	}

	public void setThemeOne(String themeOne) {
		this.themeOne = themeOne;
	}

	public String getThemeTwo() {
		return themeTwo;
	}

	public void setThemeTwo(String themeTwo) {
		this.themeTwo = themeTwo;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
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

	public void setBlacklisted(int blacklisted) {
		this.blacklisted = blacklisted;
	}

	public int getClosedFlag() {
		return closedFlag;
	}

	public void setClosedFlag(int closedFlag) {
		this.closedFlag = closedFlag;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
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

	public void setGiftTime(Long giftTime) {
		this.giftTime = giftTime;
	}

	public Integer getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(Integer hasVideo) {
		this.hasVideo = hasVideo;
	}

	public double getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public double getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLocationLat(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setLocationLng(Double longitude) {
		this.longitude = longitude;
	}

	public String getLocationName() {
		return locationName;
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

	public long getLastReplyId() {
		return lastReplyId;
	}

	public void setLastReplyId(long lastReplyId) {
		this.lastReplyId = lastReplyId;
	}

	public Integer getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(Integer replyStatus) {
		this.replyStatus = replyStatus;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public Integer getWithFriend() {
		return withFriend;
	}

	public void setWithFriend(Integer withFriend) {
		this.withFriend = withFriend;
	}

	public Double getDeposit() {
		return deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public Double getConfirmedFee() {
		return confirmedFee;
	}

	public void setConfirmedFee(Double confirmedFee) {
		this.confirmedFee = confirmedFee;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFeeDesc() {
		return feeDesc;
	}

	public void setFeeDesc(String feeDesc) {
		this.feeDesc = feeDesc;
	}

	public int getSmsState() {
		return smsState;
	}

	public void setSmsState(int smsState) {
		this.smsState = smsState;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public int getPasswordState() {
		return passwordState;
	}

	public void setPasswordState(int passwordState) {
		this.passwordState = passwordState;
	}

	public long getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public long getTargetDateId() {
		return targetDateId;
	}

	public void setTargetDateId(long targetDateId) {
		this.targetDateId = targetDateId;
	}

	public int getFreeTimes() {
		return freeTimes;
	}

	public void setFreeTimes(int freeTimes) {
		this.freeTimes = freeTimes;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getPayCount() {
		return payCount;
	}

	public void setPayCount(int payCount) {
		this.payCount = payCount;
	}

	public String getServiceShortName() {
		return serviceShortName;
	}

	public void setServiceShortName(String serviceShortName) {
		this.serviceShortName = serviceShortName;
	}

	public String getAuditReason() {
		return auditReason;
	}

	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public Integer getMaleCount() {
		return maleCount;
	}

	public void setMaleCount(Integer maleCount) {
		this.maleCount = maleCount;
	}

	public Integer getFemaleCount() {
		return femaleCount;
	}

	public void setFemaleCount(Integer femaleCount) {
		this.femaleCount = femaleCount;
	}

	public Integer getWantGoCount() {
		return wantGoCount;
	}

	public void setWantGoCount(Integer wantGoCount) {
		this.wantGoCount = wantGoCount;
	}

	public String getTimeNote() {
		return timeNote;
	}

	public void setTimeNote(String timeNote) {
		this.timeNote = timeNote;
	}
}
