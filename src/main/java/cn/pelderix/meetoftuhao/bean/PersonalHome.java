/*
 * Gathers what a personal home page shows about one user: the User, pictures, latest appointment
 * and dynamic, a wished-for theme, gift and audit data, and counters. A parser fills it through
 * setters, and some setters reach into the held User, so the order of calls matters. setUser must
 * come before setFollowCount and setFansCount. The follow and fan counts are stored only on the
 * User object, not here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user;
	private List<Pic> pics;
	private AppointmentMessage latestDate;
	private Dynamic latestDynamic;
	private DateTheme wantGo;
	private String[] hobbies;
	private Integer dateCount;
	/**
	 * Starts at 0 so getGiftCount returns a number even when no gift count was set;
	 * setGiftCount(null) can still clear it.
	 */
	private Integer giftCount = 0;
	private String[] giftImages;
	private Integer followState;
	private Integer blacklisted;
	private int headAuditStatus;
	private int dataAuditStatus;
	private long dateId;
	private long inviteId;
	private double price;
	private int cardAmount;
	private int cardCount;
	private Long balance; // the user's coins; the parser sets them before the user, setUser hands them on
	private long incomeBalance;
	private int wealth;
	private int charm;
	private String remark;
	private double distance;
	private int photoCount;
	private int visitCount;

	public User getUser() {
		return user;
	}

	/**
	 * Moves a balance parked by an earlier setBalance onto the user through User.setFcoin, which
	 * stores it in the User's diamonds field. Clearing balance afterwards stops a second setUser
	 * from applying it again. Example: setBalance(120) then setUser(u) leaves u.getFcoin() at
	 * 120.0 and balance null. When a balance is parked, the user argument must not be null.
	 */
	public void setUser(User user) {
		this.user = user;
		if (balance != null) {
			user.setFcoin(balance);
			balance = null;
		}
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setPhotos(List<Pic> pics) {
		this.pics = pics;
	}

	public AppointmentMessage getLatestDate() {
		return latestDate;
	}

	public void setAppointment(AppointmentMessage latestDate) {
		this.latestDate = latestDate;
	}

	/**
	 * Returns the same appointment as getLatestDate, the one stored by setAppointment.
	 */
	public AppointmentMessage getDate() {
		return latestDate;
	}

	public Dynamic getLatestDynamic() {
		return latestDynamic;
	}

	public void setLastDynamic(Dynamic latestDynamic) {
		this.latestDynamic = latestDynamic;
	}

	public Dynamic getDynamic() {
		return latestDynamic;
	}

	public DateTheme getWantGo() {
		return wantGo;
	}

	public void setLastDateTheme(DateTheme wantGo) {
		this.wantGo = wantGo;
	}

	public void setHobbies(String[] hobbies) {
		this.hobbies = hobbies;
	}

	public Integer getDateCount() {
		return dateCount;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}

	public String[] getGiftImages() {
		return giftImages;
	}

	public void setGiftImages(String[] giftImages) {
		this.giftImages = giftImages;
	}

	public Integer getFollowState() {
		return followState;
	}

	public void setFollowState(Integer followState) {
		this.followState = followState;
	}

	public void setBlacklisted(Integer blacklisted) {
		this.blacklisted = blacklisted;
	}

	public Integer getBlacklistState() {
		return blacklisted;
	}

	public int getHeadAuditStatus() {
		return headAuditStatus;
	}

	public void setHeadAuditStatus(int headAuditStatus) {
		this.headAuditStatus = headAuditStatus;
	}

	public int getHeadAuditState() {
		return headAuditStatus;
	}

	public int getDataAuditStatus() {
		return dataAuditStatus;
	}

	public void setDataAuditStatus(int dataAuditStatus) {
		this.dataAuditStatus = dataAuditStatus;
	}

	public int getDataAuditState() {
		return dataAuditStatus;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	public long getInviteId() {
		return inviteId;
	}

	public void setInviteId(long inviteId) {
		this.inviteId = inviteId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setCardAmount(int cardAmount) {
		this.cardAmount = cardAmount;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	/**
	 * Keeps the value here until setUser runs. A call made after setUser stays on this object,
	 * because no getter or other method here passes it on.
	 */
	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setIncomeBalance(long incomeBalance) {
		this.incomeBalance = incomeBalance;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	/**
	 * Writes straight into the held User and keeps no copy here, so setUser must already have run;
	 * with no user set this throws a NullPointerException.
	 */
	public void setFollowCount(int followCount) {
		user.setFollowCount(followCount);
	}

	/**
	 * Works like setFollowCount: it forwards to the User, which must already be set.
	 */
	public void setFansCount(int fansCount) {
		user.setFansCount(fansCount);
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
}
