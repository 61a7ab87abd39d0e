/*
 * Holds a name, a description string and a list of image strings, read back under other names.
 * getTitle returns name, getIconUrl returns description, and getContents returns the images list
 * as stored.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Privileges implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private List<String> images;

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return description;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getContents() {
		return images;
	}
}
