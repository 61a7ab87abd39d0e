/*
 * Describes a topic with a boxed id, name, image URL, count and type. setId and setTopicId both
 * write id, and setImage and setCoverUrl both write image, so the later call wins. getId returns
 * null until an id is set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String image;
	private int count;
	private int type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTopicId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCoverUrl(String image) {
		this.image = image;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
