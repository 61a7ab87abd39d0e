package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class MessageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppointmentMessage appointment;
	private String content;
	private String time;
	private int type;
	private int unreadCount;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public void setAppointment(AppointmentMessage appointment) {
		this.appointment = appointment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
