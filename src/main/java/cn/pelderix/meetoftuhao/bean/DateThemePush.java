/*
 * Pairs an anchor id with a list of themes for serialization; setId writes anchorId, the value
 * that getAnchorId returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long anchorId;
	private List<DateTheme> themes;

	public Long getAnchorId() {
		return anchorId;
	}

	public void setId(Long anchorId) {
		this.anchorId = anchorId;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}
}
