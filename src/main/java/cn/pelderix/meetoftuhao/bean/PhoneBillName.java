/*
 * Holds an integer id with a name and a content string. The id can be set but has no getter here,
 * so readers get only name and content.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
