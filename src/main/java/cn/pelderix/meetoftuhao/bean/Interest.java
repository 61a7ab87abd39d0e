/*
 * Pairs a user with an intimacy value and a score date; only the user has a getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {

	private static final long serialVersionUID = 1L;

	private long intimacyValue;
	private long scoreDate;
	private User user;

	public void setIntimacyValue(long intimacyValue) {
		this.intimacyValue = intimacyValue;
	}

	public void setScoreDate(long scoreDate) {
		this.scoreDate = scoreDate;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
