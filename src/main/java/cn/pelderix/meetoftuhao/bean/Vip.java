/*
 * Serializable holder for package tags, privileges, phone bill names and a UserCashCoupon. Its
 * setters are named differently from its getters: setTagList fills what getPackages returns, and
 * setCashCoupon fills what getDiscount returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vip implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<VipTag> packages;
	private ArrayList<Privileges> privileges;
	private ArrayList<PhoneBillName> phones;
	private UserCashCoupon discount;

	public ArrayList<VipTag> getPackages() {
		return packages;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through
	 * getPackages.
	 */
	public void setTagList(ArrayList<VipTag> packages) {
		this.packages = packages;
	}

	public ArrayList<Privileges> getPrivileges() {
		return privileges;
	}

	public void setPrivilegesList(ArrayList<Privileges> privileges) {
		this.privileges = privileges;
	}

	public ArrayList<PhoneBillName> getPhones() {
		return phones;
	}

	public void setPhoneBillNames(ArrayList<PhoneBillName> phones) {
		this.phones = phones;
	}

	public UserCashCoupon getDiscount() {
		return discount;
	}

	public void setCashCoupon(UserCashCoupon discount) {
		this.discount = discount;
	}
}
