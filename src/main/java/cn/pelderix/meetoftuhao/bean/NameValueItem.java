/*
 * Pairs a name with a value. setName stores into the public id field and setValue stores into
 * imageUrl, which getImageUrl returns unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class NameValueItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	private String imageUrl;

	public void setName(String name) {
		this.id = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setValue(String value) {
		this.imageUrl = value;
	}
}
