/*
 * Holds the result of a sign-in: title, message, reward, consecutive days, state and an image URL.
 * Getters expose one field under several names: getReward, getPoints and getAmount return reward,
 * getSignDays and getCount return continuousDays, and getState and getRewardType return state.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String message;
	private double reward;
	private int continuousDays;
	private int state;
	private String imageUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public double getPoints() {
		return reward;
	}

	public double getAmount() {
		return reward;
	}

	public void setContinuousDays(int continuousDays) {
		this.continuousDays = continuousDays;
	}

	public int getSignDays() {
		return continuousDays;
	}

	public int getCount() {
		return continuousDays;
	}

	public int getState() {
		return state;
	}

	public int getRewardType() {
		return state;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
