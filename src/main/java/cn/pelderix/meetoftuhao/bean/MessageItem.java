/*
 * Holds one entry of a message list: an optional appointment, the message text, a time string, an
 * integer type and an unread count. It has setters only, so these values are filled in here and
 * read through other code.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class MessageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppointmentMessage appointment;
	private String content;
	private String time;
	private int type;
	private int unreadCount;

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
