/*
 * Holds one date theme's page: a name read by getTitle, an image URL written by setImage, a
 * description, and a PageList of HotPlace entries. The PageList reference is stored as given, so
 * changes made through it show through getHotPlaces.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;
	private String description;
	private PageList<HotPlace> hotPlaces;

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public PageList<HotPlace> getHotPlaces() {
		return hotPlaces;
	}

	public void setHotPlaces(PageList<HotPlace> hotPlaces) {
		this.hotPlaces = hotPlaces;
	}
}
