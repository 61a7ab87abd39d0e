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

	public Double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Double totalScore) {
		this.totalScore = totalScore;
	}

	public Double getDiscount() {
		return totalScore;
	}

	public Double getAppearanceScore() {
		return appearanceScore;
	}

	public void setAppearanceScore(Double appearanceScore) {
		this.appearanceScore = appearanceScore;
	}

	public Double getFigureScore() {
		return figureScore;
	}

	public void setFigureScore(Double figureScore) {
		this.figureScore = figureScore;
	}

	public Double getTemperamentScore() {
		return temperamentScore;
	}

	public void setTemperamentScore(Double temperamentScore) {
		this.temperamentScore = temperamentScore;
	}

	public Double getVoiceScore() {
		return voiceScore;
	}

	public void setVoiceScore(Double voiceScore) {
		this.voiceScore = voiceScore;
	}

	public Double getChatScore() {
		return chatScore;
	}

	public void setChatScore(Double chatScore) {
		this.chatScore = chatScore;
	}
}
