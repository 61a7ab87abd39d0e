/*
 * A mutable, unsynchronized holder of per-user flags and counters that start at the Java zero
 * values. Several setters are aliases and many fields have no getter. Reads cover only the unread,
 * fans, follow and mine counters, points, and the signed, VIP, greet, notice, gift, coin,
 * sign-shown and topic flags.
 */
package cn.pelderix.meetoftuhao.bean;

public class AppSettings {

	/**
	 * chatEnabled, videoEnabled, visitorCount, giftCount, balance, likeCount, greetCount and
	 * selectedIndex are written but never read in this class.
	 */
	private boolean chatEnabled;
	private boolean videoEnabled;
	/**
	 * Stored as given with no clamping, so a negative count is kept.
	 */
	private int unreadCount;
	private int visitorCount;
	/**
	 * Written by both setFollowerCount and setFansNewsCount, and read by getFansNewsCount.
	 */
	private int followerCount;
	private int followNewsCount;
	private int mineNewsCount;
	private int giftCount;
	/**
	 * setSignedIn and setSigned write the same flag that isSigned reads.
	 */
	private boolean signedIn;
	private double balance;
	private double points;
	private boolean vip;
	private int likeCount;
	private int greetCount;
	private boolean greetEnabled;
	private boolean hasNewNotice;
	/**
	 * Written by setValue and read by hasNewGift.
	 */
	private boolean newGift;
	/**
	 * There is no setter in this class, so isFcoinGained reads false unless assigned some other
	 * way.
	 */
	private boolean fcoinGained;
	private boolean signShown;
	private boolean topicRedDotShown;
	private int selectedIndex;

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setVisitorCount(int visitorCount) {
		this.visitorCount = visitorCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFansNewsCount() {
		return followerCount;
	}

	public void setFansNewsCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFollowNewsCount() {
		return followNewsCount;
	}

	public void setFollowNewsCount(int followNewsCount) {
		this.followNewsCount = followNewsCount;
	}

	public int getMineNewsCount() {
		return mineNewsCount;
	}

	public void setMineNewsCount(int mineNewsCount) {
		this.mineNewsCount = mineNewsCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	public boolean isSigned() {
		return signedIn;
	}

	public void setSigned(boolean signedIn) {
		this.signedIn = signedIn;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setGreetCount(int greetCount) {
		this.greetCount = greetCount;
	}

	public boolean isGreetEnabled() {
		return greetEnabled;
	}

	public void setGreetEnabled(boolean greetEnabled) {
		this.greetEnabled = greetEnabled;
	}

	public boolean isHasNewNotice() {
		return hasNewNotice;
	}

	public void setHasNewNotice(boolean hasNewNotice) {
		this.hasNewNotice = hasNewNotice;
	}

	public boolean hasNewGift() {
		return newGift;
	}

	/**
	 * This is the only method that writes newGift; there is no setNewGift in this class.
	 */
	public void setValue(boolean newGift) {
		this.newGift = newGift;
	}

	public boolean isFcoinGained() {
		return fcoinGained;
	}

	public boolean isSignShown() {
		return signShown;
	}

	public void setSignShown(boolean signShown) {
		this.signShown = signShown;
	}

	public boolean isTopicRedDotShown() {
		return topicRedDotShown;
	}

	public void setTopicRedDotShown(boolean topicRedDotShown) {
		this.topicRedDotShown = topicRedDotShown;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
