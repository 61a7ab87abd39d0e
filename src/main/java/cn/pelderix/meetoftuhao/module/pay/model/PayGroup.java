/*
 * Groups pay items under one pay method with its type, title, icon, pay code and tips. Children
 * are collected through chained addItem calls, e.g. new PayGroup(...).addItem(a).addItem(b). The
 * constructor does not set tips, which stays null until assigned.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.util.ArrayList;
import java.util.List;

public class PayGroup {

	public int type;
	public String title;
	public int iconRes;
	public String tips;
	public String payCode;
	/**
	 * Starts empty in every group.
	 */
	public List<PayItem> children = new ArrayList<PayItem>();

	public PayGroup(int type, String title, int iconRes, String payCode) {
		this.type = type;
		this.title = title;
		this.iconRes = iconRes;
		this.payCode = payCode;
	}

	public PayGroup addItem(PayItem item) {
		children.add(item);
		return this;
	}
}
