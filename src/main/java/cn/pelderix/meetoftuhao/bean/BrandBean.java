/*
 * A serializable name and logo pair with plain accessors; both read null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String logo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
