/*
 * Models one feed post: its text, media URLs and sizes, counters, like state, author, topics,
 * comments, pictures, long-content sections, location and comment paging cursor. Nearly every
 * field can be reached through several getter and setter names that read or write it directly, so
 * a value set under one name shows under all of them. No method validates or copies its argument,
 * and lists and the User are kept by reference. Only topic and topicPush start non-null; every
 * other object field stays null until it is set.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long recordId;
	private Integer type;
	private int mediaType;
	private String content;
	private String time;
	private Integer status;
	private String imageUrl;
	private String thumbnailUrl;
	private String coverUrl;
	private String videoUrl;
	private String source;
	private int commentCount;
	private int likeCount;
	private boolean liked;
	private int viewCount;
	private int giftCount;
	private String longDynamicId;
	private List<User> likeUsers;
	private List<Topics> topics;
	private List<Topic> topicList;
	/**
	 * Initialised to an empty string, so the five getters that read it return a non-null value by
	 * default.
	 */
	private String topic = "";
	private List<DynamicComment> comments;
	private List<MultiPictureBean> pictures;
	private List<LongContentSection> sections;
	private User user;
	private String city;
	private String address;
	private String label;
	private String district;
	private String locationName;
	private double latitude;
	private double longitude;
	private long createTime;
	private String tag;
	private int badgeFlag;
	private int picCount;
	private int picPosition;
	private Long picId;
	private long dateId;
	private String displayInfo;
	/**
	 * Created eagerly so getTopicPush returns an object even when no push data was set; that
	 * object's topicId then starts at 0.
	 */
	private DynamicTopicPush topicPush = new DynamicTopicPush();
	private Long extraId;
	private Integer orderType;
	private Long lastCommentId;
	private boolean hasMore;

	/**
	 * Public mutable flag with no accessor; callers read and write it directly, and it defaults to
	 * false.
	 */
	public boolean autoPlay;
	/**
	 * Kept as a double and exposed two ways: getImageWidth and getImageHeight truncate it to int,
	 * while getCoverWidth and getCoverHeight return the raw value.
	 */
	private double imageWidth;
	private double imageHeight;

	/**
	 * The cast drops the fraction rather than rounding, so a stored width of 720.9 yields 720,
	 * while getCoverWidth returns 720.9.
	 */
	public int getImageWidth() {
		return (int) imageWidth;
	}

	public void setImageWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	/**
	 * Writes the same field as setImageWidth under a second name; setPictureHeight pairs in the
	 * same way with setImageHeight.
	 */
	public void setPictureWidth(double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return (int) imageHeight;
	}

	public void setImageHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setPictureHeight(double imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * setId and setDynamicId both write id, and getId and getDynamicId both read it.
	 */
	public void setDynamicId(Long id) {
		this.id = id;
	}

	public Long getDynamicId() {
		return id;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Writes the same type field as setType; getPicType also reads it, so display type and picture
	 * type are one value.
	 */
	public void setDisplayType(Integer type) {
		this.type = type;
	}

	/**
	 * No method here writes mediaType, so it is 0 on objects built through the setters.
	 */
	public int getMediaType() {
		return mediaType;
	}

	public Integer getPicType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	/**
	 * setTime, setPublishTime and setSendTime all overwrite this one String, which getTime,
	 * getDisplayTime and getTimeText return unchanged, with no parsing or formatting.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public void setPublishTime(String time) {
		this.time = time;
	}

	public void setSendTime(String time) {
		this.time = time;
	}

	public String getDisplayTime() {
		return time;
	}

	public String getTimeText() {
		return time;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * setPictureUrl and setPictures(String) write imageUrl, which getImageUrl, getImage and
	 * getPicUrl all return.
	 */
	public void setPictureUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImage() {
		return imageUrl;
	}

	public String getPicUrl() {
		return imageUrl;
	}

	/**
	 * Overloads setPictures(List): the String version writes imageUrl and the List version writes
	 * pictures, picked by the argument's static type, so a bare null argument does not compile
	 * without a cast.
	 */
	public void setPictures(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * setThumbnails, setThumbnail and setThumbnailUrl all overwrite one URL; the plural name does
	 * not hold a list.
	 */
	public void setThumbnails(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnail() {
		return thumbnailUrl;
	}

	public void setThumbnail(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbUrl() {
		return thumbnailUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCover(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * Returns the same imageWidth as getImageWidth, but as a double with no truncation.
	 */
	public double getCoverWidth() {
		return imageWidth;
	}

	public double getCoverHeight() {
		return imageHeight;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * setUrl writes videoUrl, which getMediaUrl also returns.
	 */
	public void setUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getMediaUrl() {
		return videoUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * getCommentNum and setCommentNum share commentCount with the plain comment-count accessors.
	 */
	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * Every Praise, Laud and Zan count accessor uses likeCount, so there is only one like counter.
	 * Nothing here changes it when liked changes, so code that toggles the like state must update
	 * the count itself.
	 */
	public void setPraiseCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getPraiseCount() {
		return likeCount;
	}

	public int getLaudCount() {
		return likeCount;
	}

	public void setLaudCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getZanCount() {
		return likeCount;
	}

	public void setZanCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getPraiseNum() {
		return likeCount;
	}

	public void setPraiseNum(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/**
	 * setPraised, setLauded and setZan all write liked; isLauded, isZan and getPraiseState read
	 * it.
	 */
	public void setPraised(boolean liked) {
		this.liked = liked;
	}

	public boolean isLauded() {
		return liked;
	}

	public void setLauded(boolean liked) {
		this.liked = liked;
	}

	public boolean isZan() {
		return liked;
	}

	public void setZan(boolean liked) {
		this.liked = liked;
	}

	public boolean getPraiseState() {
		return liked;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setLongDynamicId(String longDynamicId) {
		this.longDynamicId = longDynamicId;
	}

	/**
	 * Returns the string stored by setLongDynamicId.
	 */
	public String getRelatedId() {
		return longDynamicId;
	}

	public List<User> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	/**
	 * setRelatedUsers, setRelatedList and setLaudUsers all replace the likeUsers reference, which
	 * getLaudUsers and getZanUsers return.
	 */
	public void setRelatedUsers(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public void setRelatedList(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public List<User> getLaudUsers() {
		return likeUsers;
	}

	public void setLaudUsers(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public List<User> getZanUsers() {
		return likeUsers;
	}

	public List<Topics> getTopics() {
		return topics;
	}

	public void setTopics(List<Topics> topics) {
		this.topics = topics;
	}

	/**
	 * topics holds List<Topics> and topicList holds List<Topic>; setTopicsList writes the first,
	 * setTopicList the second, and only topics has a getter.
	 */
	public void setTopicsList(List<Topics> topics) {
		this.topics = topics;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	public String getTopic() {
		return topic;
	}

	public String getTopicName() {
		return topic;
	}

	/**
	 * getTopic, getTopicName, getHighlightText, getMentionName and getMention all return the same
	 * topic string.
	 */
	public String getHighlightText() {
		return topic;
	}

	public String getMentionName() {
		return topic;
	}

	public String getMention() {
		return topic;
	}

	public List<DynamicComment> getComments() {
		return comments;
	}

	public void setComments(List<DynamicComment> comments) {
		this.comments = comments;
	}

	public void setCommentList(List<DynamicComment> comments) {
		this.comments = comments;
	}

	public List<MultiPictureBean> getPictures() {
		return pictures;
	}

	public void setPictures(List<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public void setPictureList(List<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public List<LongContentSection> getSections() {
		return sections;
	}

	/**
	 * Stores the sections list, which getSections returns as the same reference.
	 */
	public void setLongContentSections(List<LongContentSection> sections) {
		this.sections = sections;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * setFlag writes badgeFlag, which both getBadgeFlag and getBadgeType read.
	 */
	public void setFlag(int badgeFlag) {
		this.badgeFlag = badgeFlag;
	}

	public int getBadgeFlag() {
		return badgeFlag;
	}

	public int getBadgeType() {
		return badgeFlag;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	/**
	 * Returns the count stored by setPicCount.
	 */
	public int getImageCount() {
		return picCount;
	}

	public int getPicPosition() {
		return picPosition;
	}

	public Long getPicId() {
		return picId;
	}

	public void setPicId(Long picId) {
		this.picId = picId;
	}

	public long getDateId() {
		return dateId;
	}

	public String getDisplayInfo() {
		return displayInfo;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public Long getExtraId() {
		return extraId;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public Long getLastCommentId() {
		return lastCommentId;
	}

	public void setLastCommentId(Long lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

	/**
	 * The comment paging state is lastCommentId: a Long that is null until set, not an int page
	 * index, and getNextPage and setNextPage read and write it.
	 */
	public Long getNextPage() {
		return lastCommentId;
	}

	public void setNextPage(Long lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Returns the flag set by setHasMore; it is false by default.
	 */
	public boolean hasMore() {
		return hasMore;
	}
}
