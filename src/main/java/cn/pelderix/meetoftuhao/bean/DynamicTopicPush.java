/*
 * Read-only topic banner with title, description, image, action type and action name; there are no
 * setters, topicId defaults to 0 and the rest to null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0, not null, so on a default instance getTopicId can be unboxed safely.
	 */
	private Long topicId = 0L;
	private String title;
	private String description;
	private String imageUrl;
	private Integer actionType;
	private String actionName;

	public Long getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Integer getActionType() {
		return actionType;
	}

	public String getActionName() {
		return actionName;
	}
}
