/*
 * A serializable pairing of an AppointmentMessage and a User with index, status, amount and
 * ranking values. Its accessors store and return the same references with no copying.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object also serializes the objects it holds, so each of them must be
	 * serializable too.
	 */
	private AppointmentMessage appointment;
	private int index;
	private int status;
	private int amount;
	private User user;
	/**
	 * ranking has a setter but no getter in this class.
	 */
	private int ranking;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
