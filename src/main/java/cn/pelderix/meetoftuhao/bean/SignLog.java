/*
 * Records one calendar day's sign-in entry: year, month and day as ints, plus a signed flag and a
 * status code. Nothing here checks the date parts, so a value such as month 13 or day 0 is stored
 * as given.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private int year;
	private int month;
	private int day;
	private boolean signed;
	private int status;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
