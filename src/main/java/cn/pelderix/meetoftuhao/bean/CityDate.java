/*
 * One page of AppointmentMessage results: the list, its page number and whether more pages follow.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AppointmentMessage> messages;
	private int page;
	private boolean hasMore;

	public List<AppointmentMessage> getMessages() {
		return messages;
	}

	/**
	 * Writes the field that getMessages reads, storing the caller's list without copying it.
	 */
	public void setAppointments(List<AppointmentMessage> messages) {
		this.messages = messages;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
