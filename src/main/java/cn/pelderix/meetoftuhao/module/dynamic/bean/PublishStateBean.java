/*
 * A serializable description of one post, which PublishQueue passes to PublishTask. The type picks
 * the flow: text only, images, or video. PublishTask writes back the uploaded video url and the
 * location fields. It records the outcome in permission, setting 1 on success and 2 on failure.
 * Latitude and longitude have getters only, so this class never changes them from their default of
 * 0.0.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
	
	private static final long serialVersionUID = 7419228452229210970L;
	/**
	 * 0-文字,1-图片,2-视频
	 */
	private int type;
	private String content;
	/**
	 * Nullable. It is passed unchanged to the publish request.
	 */
	private Integer topicId;
	/**
	 * A non-empty list makes PublishTask write a preference flag when the publish response
	 * arrives, whatever the status.
	 */
	private List<String> atUserIds;
	/**
	 * PublishTask sets 1 after a successful publish and 2 after any failure.
	 */
	private int permission;
	/**
	 * After success, chooses one of three toasts: 2, 1, or anything else.
	 */
	private int category;
	private String videoPath;
	/**
	 * Nullable. It is sent with the video file upload.
	 */
	private Double videoLength;
	private String coverPath;
	/**
	 * A non-empty value makes uploadVideo skip the file upload and publish directly.
	 */
	private String videoUrl;
	/**
	 * These are filled from the video upload response. When city is non-null, the location name is
	 * copied together with it into the resulting Dynamic.
	 */
	private String locationName;
	private String city;
	private String district;
	/**
	 * For image posts (type 1) this must be non-null. Its order becomes each picture's order in
	 * the published Dynamic.
	 */
	private List<PublishImgFileBean> images;
	private double latitude;
	private double longitude;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public List<String> getAtUserIds() {
		return atUserIds;
	}

	public void setAtUserIds(List<String> atUserIds) {
		this.atUserIds = atUserIds;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public Double getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(Double videoLength) {
		this.videoLength = videoLength;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public List<PublishImgFileBean> getImages() {
		return images;
	}

	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	@Override
	public String toString() {
		// Images are appended only when the list is non-empty: first the count, then each index
		// with that image's toString. Mentioned users, permission, location and coordinates are
		// not included.
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode("") + type);
		sb.append(StringDecoder.decode("") + content);
		sb.append(StringDecoder.decode("") + topicId);
		sb.append(StringDecoder.decode("") + category);
		sb.append(StringDecoder.decode("") + videoPath);
		sb.append(StringDecoder.decode("") + videoLength);
		sb.append(StringDecoder.decode("") + coverPath);
		sb.append(StringDecoder.decode("") + videoUrl);
		if (images != null && !images.isEmpty()) {
			sb.append(StringDecoder.decode("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				sb.append(i + StringDecoder.decode("") + images.get(i).toString());
			}
			sb.append(StringDecoder.decode(""));
		}
		return sb.toString();
	}
	
}
