/*
 * Bundles a reply message with the list of users who replied. setRepliers and setUsers both write
 * the same list, so the later call replaces the earlier one.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<User> repliers;
	private ReplyMessage reply;

	public List<User> getRepliers() {
		return repliers;
	}

	public void setRepliers(List<User> repliers) {
		this.repliers = repliers;
	}

	public void setUsers(List<User> repliers) {
		this.repliers = repliers;
	}

	public ReplyMessage getReply() {
		return reply;
	}

	public void setMessage(ReplyMessage reply) {
		this.reply = reply;
	}
}
