/*
 * Serializable per-user settings record holding counters, limits, prices, prompt texts and boolean
 * flags, read through getters and partly updated through setters. Many methods are aliases, with
 * several names reading or writing the same field, so an update made through one name shows
 * through every other name for that field. A fresh instance has status 0, which isConfigDefault
 * reports as the default state. It also has 0 or false in every primitive field and null in every
 * boxed or object field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {

	/**
	 * Kept at 1L. Changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String channelName;
	private int status;
	private int userId;
	/**
	 * These counters and limits are plain ints with no bounds checks, so the setters accept
	 * negative or oversized values as given.
	 */
	private int launchCount;
	private int rewardCount;
	private int rewardType;
	/**
	 * rewardAmount, bonusAmount and extraAmount are boxed Double, so they start as null rather
	 * than 0.0, and unboxing one before its setter runs throws NullPointerException.
	 */
	private Double rewardAmount;
	private int bonusCount;
	private int bonusType;
	private Double bonusAmount;
	private Double extraAmount;
	private int dailyLimit;
	private int weeklyLimit;
	private int monthlyLimit;
	private int totalLimit;
	private int memberLevel;
	private int memberState;
	private boolean memberEnabled;
	private boolean memberVisible;
	private boolean memberLocked;
	private boolean memberVerified;
	private boolean memberMuted;
	private int memberMinutes;
	private int memberDays;
	private int memberQuantity;
	private int memberCost;
	private boolean memberCallEnabled;
	private int memberTrialCount;
	private boolean hasMemberDetail;
	private int detailDuration;
	/**
	 * Serialization of this object succeeds only if the List implementation passed to setDetailIds
	 * is itself Serializable; otherwise writing it throws NotSerializableException.
	 */
	private List<Integer> detailIds;
	private int detailLimit;
	private int contactId;
	private String contactCode;
	private String contactNumber;
	private String primaryMediaUrl;
	private String secondaryMediaUrl;
	private String tertiaryMediaUrl;
	private String noticeTitle;
	private String noticeTime;
	private String noticeText;
	/**
	 * subscribed, subscriptionPrice and subscriptionLevel are boxed, so null marks a value never
	 * set, distinct from false, 0.0 or 0.
	 */
	private Boolean subscribed;
	private String subscriptionExpiry;
	private Double subscriptionPrice;
	private Integer subscriptionLevel;
	private int durationLimit;
	private int agreeCount;
	private int agreeLimit;
	private int applyCount;
	/**
	 * applyLimit and miniProgramSwitch have getters but no setter in this class, so on a fresh
	 * instance both read 0.
	 */
	private int applyLimit;
	private int miniProgramSwitch;
	private int createCount;
	private int freeCount;
	private double price;
	private int replyCount;
	private int replyLimit;
	private int replyLevel;
	private double replyPrice;
	private double callMinBalance;
	private int freeChatLimit;
	private int freeChatUsed;
	private int freeMessageLimit;
	private int giftLimit;
	private int giftPromptMode;
	/**
	 * The prompt text fields have getters only, so on a fresh instance each returns null; callers
	 * that show them must handle null.
	 */
	private String giftPromptText;
	private String chatVipPromptText;
	private String dateVipPromptText;
	private String agreeDatePromptText;
	private String replyDatePromptText;
	private String tempPromptText;
	private String tempVipPromptText;
	private int exchangeCodeFlag;
	private int limitState;
	private int voicePayMode;
	private int voiceVipMode;
	/**
	 * Of these flags only freeChatAfterAnswer and specialUser have setters; the rest read false on
	 * a fresh instance.
	 */
	private boolean auditing;
	private boolean customNotificationEnabled;
	private boolean deleteCommandEnabled;
	private boolean enabled;
	private boolean flagged;
	private boolean freeChatAfterAnswer;
	private boolean payHidden;
	private boolean reviewRequired;
	private boolean specialUser;
	private boolean showHeadWarning;

	/**
	 * True only when status is 0, which includes a new instance before setStatus runs. Any other
	 * value, negative ones included, gives false.
	 */
	public boolean isConfigDefault() {
		return status == 0;
	}

	/**
	 * Concatenates channelName and status with no separator, e.g. "vip" and 3 give "vip3". A null
	 * channelName gives "null3" by Java string concatenation rather than an exception.
	 */
	public String describe() {
		return channelName + status;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * getUid and getMiniProgramParam are aliases of getUserId and all return userId. userId has no
	 * setter in this class, so a fresh instance returns 0 from all three.
	 */
	public int getUid() {
		return userId;
	}

	public int getMiniProgramParam() {
		return userId;
	}

	public int getLaunchCount() {
		return launchCount;
	}

	public void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public void setRewardType(int rewardType) {
		this.rewardType = rewardType;
	}

	public void setRewardAmount(Double rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public void setBonusCount(int bonusCount) {
		this.bonusCount = bonusCount;
	}

	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

	public void setBonusAmount(Double bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public void setExtraAmount(Double extraAmount) {
		this.extraAmount = extraAmount;
	}

	public void setDailyLimit(int dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public void setWeeklyLimit(int weeklyLimit) {
		this.weeklyLimit = weeklyLimit;
	}

	public void setMonthlyLimit(int monthlyLimit) {
		this.monthlyLimit = monthlyLimit;
	}

	public void setTotalLimit(int totalLimit) {
		this.totalLimit = totalLimit;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public void setMemberState(int memberState) {
		this.memberState = memberState;
	}

	public void setMemberEnabled(boolean memberEnabled) {
		this.memberEnabled = memberEnabled;
	}

	public void setMemberVisible(boolean memberVisible) {
		this.memberVisible = memberVisible;
	}

	public void setMemberLocked(boolean memberLocked) {
		this.memberLocked = memberLocked;
	}

	/**
	 * Reads memberLocked, the same value written by setMemberLocked.
	 */
	public boolean isLocked() {
		return memberLocked;
	}

	public void setMemberVerified(boolean memberVerified) {
		this.memberVerified = memberVerified;
	}

	public void setMemberMuted(boolean memberMuted) {
		this.memberMuted = memberMuted;
	}

	public void setMemberMinutes(int memberMinutes) {
		this.memberMinutes = memberMinutes;
	}

	public void setMemberDays(int memberDays) {
		this.memberDays = memberDays;
	}

	public void setMemberQuantity(int memberQuantity) {
		this.memberQuantity = memberQuantity;
	}

	public void setMemberCost(int memberCost) {
		this.memberCost = memberCost;
	}

	public boolean isMemberCallEnabled() {
		return memberCallEnabled;
	}

	public void setMemberCallEnabled(boolean memberCallEnabled) {
		this.memberCallEnabled = memberCallEnabled;
	}

	public void setMemberTrialCount(int memberTrialCount) {
		this.memberTrialCount = memberTrialCount;
	}

	public void setHasMemberDetail(boolean hasMemberDetail) {
		this.hasMemberDetail = hasMemberDetail;
	}

	public void setDetailDuration(int detailDuration) {
		this.detailDuration = detailDuration;
	}

	public void setDetailIds(List<Integer> detailIds) {
		this.detailIds = detailIds;
	}

	/**
	 * Returns the very list object passed to setDetailIds, not a copy, so edits through either
	 * reference are visible to both. It is null before any set.
	 */
	public List<Integer> getMiniProgramList() {
		return detailIds;
	}

	public void setDetailLimit(int detailLimit) {
		this.detailLimit = detailLimit;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setContactCode(String contactCode) {
		this.contactCode = contactCode;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setPrimaryMediaUrl(String primaryMediaUrl) {
		this.primaryMediaUrl = primaryMediaUrl;
	}

	public void setSecondaryMediaUrl(String secondaryMediaUrl) {
		this.secondaryMediaUrl = secondaryMediaUrl;
	}

	public void setTertiaryMediaUrl(String tertiaryMediaUrl) {
		this.tertiaryMediaUrl = tertiaryMediaUrl;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}

	public void setSubscriptionExpiry(String subscriptionExpiry) {
		this.subscriptionExpiry = subscriptionExpiry;
	}

	public void setSubscriptionPrice(Double subscriptionPrice) {
		this.subscriptionPrice = subscriptionPrice;
	}

	public void setSubscriptionLevel(Integer subscriptionLevel) {
		this.subscriptionLevel = subscriptionLevel;
	}

	public void setDurationLimit(int durationLimit) {
		this.durationLimit = durationLimit;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	/**
	 * getAgreeDateCount and setAgreeDateCount share agreeCount with getAgreeCount and
	 * setAgreeCount, so setAgreeDateCount(5) makes getAgreeCount return 5.
	 */
	public int getAgreeDateCount() {
		return agreeCount;
	}

	public void setAgreeDateCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getAgreeLimit() {
		return agreeLimit;
	}

	public void setAgreeLimit(int agreeLimit) {
		this.agreeLimit = agreeLimit;
	}

	/**
	 * Alias of getAgreeLimit, reading the same agreeLimit.
	 */
	public int getAgreeDateLimit() {
		return agreeLimit;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getApplyLimit() {
		return applyLimit;
	}

	public int getMiniProgramSwitch() {
		return miniProgramSwitch;
	}

	public int getCreateCount() {
		return createCount;
	}

	public void setCreateCount(int createCount) {
		this.createCount = createCount;
	}

	/**
	 * Both created-date methods share createCount with getCreateCount and setCreateCount.
	 */
	public int getCreatedDateCount() {
		return createCount;
	}

	public void setCreatedDateCount(int createCount) {
		this.createCount = createCount;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	/**
	 * Returns freeCount, so it always matches getFreeCount; setFreeCount(2) makes both return 2.
	 */
	public int getFreeDateLimit() {
		return freeCount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * The reply-date methods share replyCount with getReplyCount and setReplyCount.
	 */
	public int getReplyDateCount() {
		return replyCount;
	}

	public void setReplyDateCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getReplyLimit() {
		return replyLimit;
	}

	/**
	 * Alias of getReplyLimit. replyLimit has no setter in this class, so both return 0 on a fresh
	 * instance.
	 */
	public int getReplyDateLimit() {
		return replyLimit;
	}

	public int getReplyLevel() {
		return replyLevel;
	}

	public void setReplyLevel(int replyLevel) {
		this.replyLevel = replyLevel;
	}

	public double getReplyPrice() {
		return replyPrice;
	}

	public void setReplyPrice(double replyPrice) {
		this.replyPrice = replyPrice;
	}

	/**
	 * getCallPrice, getVoiceCallPrice and getUnitPrice all widen the int memberCost to double, so
	 * setMemberCost(30) makes each return 30.0; no fractional price can come out of them.
	 */
	public double getCallPrice() {
		return memberCost;
	}

	public double getVoiceCallPrice() {
		return memberCost;
	}

	public double getUnitPrice() {
		return memberCost;
	}

	/**
	 * getBillingSeconds and getCallSeconds return memberMinutes unchanged, with no unit
	 * conversion, so setMemberMinutes(60) makes both return 60.
	 */
	public int getBillingSeconds() {
		return memberMinutes;
	}

	/**
	 * Alias of getVoicePayMode; both read voicePayMode, which has no setter in this class.
	 */
	public int getQuickPayType() {
		return voicePayMode;
	}

	/**
	 * Alias of getVoiceVipMode, reading voiceVipMode.
	 */
	public int getVipPromptType() {
		return voiceVipMode;
	}

	public double getCallMinBalance() {
		return callMinBalance;
	}

	public void setCallMinBalance(double callMinBalance) {
		this.callMinBalance = callMinBalance;
	}

	public int getCallSeconds() {
		return memberMinutes;
	}

	public int getFreeChatLimit() {
		return freeChatLimit;
	}

	public void setFreeChatLimit(int freeChatLimit) {
		this.freeChatLimit = freeChatLimit;
	}

	/**
	 * Alias of getFreeChatLimit, reading the freeChatLimit written by setFreeChatLimit.
	 */
	public int getFreeChatUserLimit() {
		return freeChatLimit;
	}

	public int getFreeChatUsed() {
		return freeChatUsed;
	}

	/**
	 * freeChatUsed and freeChatLimit are stored independently. Nothing here compares them or stops
	 * freeChatUsed from passing the limit.
	 */
	public void setFreeChatUsed(int freeChatUsed) {
		this.freeChatUsed = freeChatUsed;
	}

	public int getFreeMessageLimit() {
		return freeMessageLimit;
	}

	public void setFreeMessageLimit(int freeMessageLimit) {
		this.freeMessageLimit = freeMessageLimit;
	}

	public int getGiftLimit() {
		return giftLimit;
	}

	public void setGiftLimit(int giftLimit) {
		this.giftLimit = giftLimit;
	}

	public int getGiftPromptMode() {
		return giftPromptMode;
	}

	public String getGiftPromptText() {
		return giftPromptText;
	}

	public String getChatVipPromptText() {
		return chatVipPromptText;
	}

	public String getDateVipPromptText() {
		return dateVipPromptText;
	}

	public String getAgreeDatePromptText() {
		return agreeDatePromptText;
	}

	public String getReplyDatePromptText() {
		return replyDatePromptText;
	}

	public String getTempPromptText() {
		return tempPromptText;
	}

	public String getTempVipPromptText() {
		return tempVipPromptText;
	}

	public int getExchangeCodeFlag() {
		return exchangeCodeFlag;
	}

	public int getLimitState() {
		return limitState;
	}

	public void setLimitState(int limitState) {
		this.limitState = limitState;
	}

	public int getVoicePayMode() {
		return voicePayMode;
	}

	public int getVoiceVipMode() {
		return voiceVipMode;
	}

	public boolean isAuditing() {
		return auditing;
	}

	public boolean isCustomNotificationEnabled() {
		return customNotificationEnabled;
	}

	public boolean isDeleteCommandEnabled() {
		return deleteCommandEnabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isFreeChatAfterAnswer() {
		return freeChatAfterAnswer;
	}

	public void setFreeChatAfterAnswer(boolean freeChatAfterAnswer) {
		this.freeChatAfterAnswer = freeChatAfterAnswer;
	}

	public boolean isPayHidden() {
		return payHidden;
	}

	public boolean isReviewRequired() {
		return reviewRequired;
	}

	public boolean isSpecialUser() {
		return specialUser;
	}

	public void setSpecialUser(boolean specialUser) {
		this.specialUser = specialUser;
	}

	/**
	 * Reads showHeadWarning, which no setter in this class writes, so a fresh instance returns
	 * false.
	 */
	public boolean shouldShowHeadWarning() {
		return showHeadWarning;
	}
}
