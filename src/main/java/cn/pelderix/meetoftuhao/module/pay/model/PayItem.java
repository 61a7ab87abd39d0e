/*
 * Holds the type code of one pay option, set at construction.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PayItem {

	public int type;

	public PayItem(int type) {
		this.type = type;
	}
}
