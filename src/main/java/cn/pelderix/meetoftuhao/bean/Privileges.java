package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Privileges implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private List<String> images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return description;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getContents() {
		return images;
	}
}
