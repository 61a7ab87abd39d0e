/*
 * Holds one answer option: a boxed id, a label read by getTitle, and content read by getReply.
 * getId returns null until setId is called.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String label;
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return label;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return content;
	}
}
