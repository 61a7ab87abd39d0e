/*
 * Holds the home-screen payload: a title and subtitle, a type, topics, a notice, ads and a paged
 * post list in HomeDynamicList.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String subTitle;
	private int type;
	private List<Topic> topics;
	private Notice notice;
	private List<Ad> ads;
	private HomeDynamicList dynamicList;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the int stored by setType; there is no getType, so this is the only read of that
	 * value.
	 */
	public int getAdAudience() {
		return type;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	/**
	 * Returns the nested list, which is null until setDynamicList is called.
	 */
	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}
}
