/*
 * Holds a total and five part scores as boxed Doubles, so any score may be null until set. Only
 * the total can be read back, through getDiscount, which returns totalScore unchanged; the part
 * scores have setters only. Unboxing a null result throws a NullPointerException.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ScoreSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double totalScore;
	private Double appearanceScore;
	private Double figureScore;
	private Double temperamentScore;
	private Double voiceScore;
	private Double chatScore;

	public void setTotalScore(Double totalScore) {
		this.totalScore = totalScore;
	}

	public Double getDiscount() {
		return totalScore;
	}

	public void setAppearanceScore(Double appearanceScore) {
		this.appearanceScore = appearanceScore;
	}

	public void setFigureScore(Double figureScore) {
		this.figureScore = figureScore;
	}

	public void setTemperamentScore(Double temperamentScore) {
		this.temperamentScore = temperamentScore;
	}

	public void setVoiceScore(Double voiceScore) {
		this.voiceScore = voiceScore;
	}

	public void setChatScore(Double chatScore) {
		this.chatScore = chatScore;
	}
}
