/*
 * Holds what the app keeps about one user: identity and login tokens, profile details, location,
 * levels, balances, counters, limits and the goods in use. Data arrives through many alias setters
 * that write the same field, so when two aliases for one field are called, the last call decides
 * the value; for example setAvatar, setHeadUrl, setIcon and setHeadImage all overwrite avatar.
 * Boxed fields read null until set, and primitive ones read 0. PersonalHome.setUser moves a parked
 * balance in through setFcoin, and getProfileDigest turns the editable fields into a string for
 * comparing edits.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so getUserId and getId return null for a user that was never given an id;
	 * setUserId(long) and setId(long) both box into it.
	 */
	private Long userId;
	private String nickname;
	private String account;
	/**
	 * setPassword and setLoginPassword both write this field, and getPassword returns it as
	 * stored.
	 */
	private String password;
	private String token;
	/**
	 * Written by both setRongToken and setSessionKey; the two aliases target this one field.
	 */
	private String rongToken;
	private String phone;
	/**
	 * One field behind the many avatar names. Six setters and six getters all use it, so setting
	 * any alias changes what every avatar getter returns.
	 */
	private String avatar;
	/**
	 * Read by getAvatarOriginalUrl, getAvatarLarge and getAvatarLargeUrl. No method in this class
	 * writes it, and it is kept apart from avatar.
	 */
	private String avatarOriginalUrl;
	/**
	 * Shared by setSex and setGender and by getSex and getGender; it is null until set.
	 */
	private Integer sex;
	private Integer age;
	/**
	 * Boxed so that height and weight can stay empty; the Double overloads below accept null.
	 */
	private Double height;
	private Double weight;
	private String birthday;
	private int birthYear;
	private String birthplace;
	private String constellation;
	/**
	 * constellationIndex and sexOrientation have getters only, so on a new object they read null.
	 */
	private Integer constellationIndex;
	private Integer sexOrientation;
	private int zodiac;
	private String bloodType;
	private String signature;
	private String introduction;
	private String description;
	private String personality;
	private String city;
	private String province;
	private String region;
	private String homeProvince;
	private String homeCity;
	private Double latitude;
	private Double longitude;
	private Double distance;
	private String job;
	private String department;
	private String education;
	/**
	 * getMarriage returns the same value as getMaritalStatus.
	 */
	private Integer maritalStatus;
	private String interest;
	private String oftenPlace;
	/**
	 * point is returned by both getPoint and getTemperament.
	 */
	private Integer point;
	private Double score;
	private Integer rank;
	private Integer level;
	/**
	 * setVipLevel, setVip, setVipStatus and setVipType all write this field, and getVipLevel,
	 * getVip and getVipFlag all return it. Whichever setter runs last decides the value every
	 * getter sees.
	 */
	private Integer vipLevel;
	/**
	 * vipEndDate is a string written by setVipEndTime, while vipExpireTime is a separate long;
	 * neither one updates the other.
	 */
	private String vipEndDate;
	private long vipExpireTime;
	private Integer charm;
	private Integer wealth;
	/**
	 * Kept as an Integer even though setCredit takes a double; getCredit and getGrade both return
	 * it.
	 */
	private Integer credit;
	private Integer authStatus;
	private Integer onlineState;
	private Integer matchType;
	private Integer followState = 0; // its readers (list rows, profile pages) compare it as a number
	private Integer greetState;
	private Integer friendType;
	private Integer userType;
	/**
	 * Starts at 0 and has no setter here, so getMemberType does not return null on a new object.
	 */
	private Integer memberType = 0;
	private Integer hidden;
	private Integer hasIcon;
	/**
	 * Three separate balances, each with aliases: balance (setBalance, setWallet,
	 * setPrimaryBalance), coins (setCoins, setPayCoin) and diamonds (setDiamonds, setFcoin,
	 * setSecondaryBalance). These Double fields read null until a setter runs, even though every
	 * one of these setters takes a primitive double.
	 */
	private Double balance;
	private Double coins;
	private Double diamonds;
	private Double income;
	/**
	 * fansCount and followCount are boxed, and PersonalHome.setFansCount and setFollowCount also
	 * write them.
	 */
	private Integer fansCount;
	private Integer followCount;
	private int visitorCount;
	private int likeCount;
	private int giftCount;
	private int photoCount;
	private long registerTime;
	private long lastLoginTime;
	private long lastActiveTime;
	private String activeTime;
	/**
	 * Written by setInvitationCode and also by setIntroducerId, so a value passed to
	 * setIntroducerId replaces any stored code; getInviteCode returns the same string.
	 */
	private String invitationCode;
	/**
	 * Written by setInvitationState and setIntroducer, and read by getInvitationState and
	 * getBindState.
	 */
	private int invitationState;
	private int phoneBindType;
	private int loginState;
	private int loginType;
	private Long dateId;
	/**
	 * Starts at 0, so getChatLimitFlag returns a number until setChatLimitFlag(null) is called.
	 */
	private Integer chatLimitFlag = 0;
	private Integer regionFlag;
	private int accountFlag;
	private String accountCode;
	private Integer accountLevel;
	private Long accountTime;
	private Integer accountType;
	private Integer goodsCapacity;
	private Long remainMinutes;
	private int chatStatus;
	private Integer payState;
	/**
	 * Written by setCallState, setCallType and setType, so the last of these to run decides what
	 * getCallType returns.
	 */
	private int callType;
	private int state;
	private String stateText;
	private String photoId;
	private int category;
	private String remark;
	private long chatLimit;
	private long contactLimit;
	private long coverLimit;
	private long meetLimit;
	private long videoLimit;
	private int freeMessages;
	private int prepaid;
	private int matchmakerVip;

	/**
	 * Public and keyed by Integer. Both setters store the given map reference without copying it,
	 * so the map is shared with the caller that passed it in. As a ConcurrentHashMap it rejects
	 * null keys and null values.
	 */
	public ConcurrentHashMap<Integer, Goods> usingGoods;

	public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
		this.usingGoods = goodsMap;
	}

	public void setUsingGoods(ConcurrentHashMap<Integer, Goods> usingGoods) {
		this.usingGoods = usingGoods;
	}

	/**
	 * Narrows with a Java cast, which drops the fraction toward zero: 4.9 becomes 4 and -1.5
	 * becomes -1. Values beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and
	 * NaN becomes 0.
	 */
	public void setCredit(double credit) {
		this.credit = (int) credit;
	}

	public Long getUserId() {
		return userId;
	}

	/**
	 * Takes a primitive, so this setter cannot clear the id back to null.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Long getId() {
		return userId;
	}

	public void setId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * nickname is written by setNickname, setNickName, setName and setDisplayName, and read by
	 * getNickname, getNickName, getName and getDisplayName.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public String getNickName() {
		return nickname;
	}

	public String getName() {
		return nickname;
	}

	public void setName(String nickname) {
		this.nickname = nickname;
	}

	public String getDisplayName() {
		return nickname;
	}

	public void setDisplayName(String nickname) {
		this.nickname = nickname;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * account is written by setAccount, setAccountId, setAccountName and setLoginName, and read by
	 * getAccount, getUserName and getLoginName.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountId(String account) {
		this.account = account;
	}

	public void setAccountName(String account) {
		this.account = account;
	}

	public String getUserName() {
		return account;
	}

	public String getLoginName() {
		return account;
	}

	public void setLoginName(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRongToken() {
		return rongToken;
	}

	public void setRongToken(String rongToken) {
		this.rongToken = rongToken;
	}

	public void setSessionKey(String rongToken) {
		this.rongToken = rongToken;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIcon() {
		return avatar;
	}

	public void setHeadUrl(String avatar) {
		this.avatar = avatar;
	}

	public String getHeadUrl() {
		return avatar;
	}

	public void setAvatarUrl(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getPortraitUrl() {
		return avatar;
	}

	public void setHeadImage(String avatar) {
		this.avatar = avatar;
	}

	public String getHeadImage() {
		return avatar;
	}

	public void setHeadImageUrl(String avatar) {
		this.avatar = avatar;
	}

	public void setIcon(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarOriginalUrl() {
		return avatarOriginalUrl;
	}

	public String getAvatarLarge() {
		return avatarOriginalUrl;
	}

	public String getAvatarLargeUrl() {
		return avatarOriginalUrl;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setGender(Integer sex) {
		this.sex = sex;
	}

	public Integer getGender() {
		return sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Double getHeight() {
		return height;
	}

	/**
	 * A primitive argument resolves here and is boxed; a null argument can only resolve to the
	 * Double overload below.
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/** The editor copies an unset value too. */
	public void setHeight(Double height) {
		this.height = height;
	}

	public Double getWeight() {
		return weight;
	}

	/** The editor copies an unset value too. */
	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public Integer getConstellationIndex() {
		return constellationIndex;
	}

	public Integer getSexOrientation() {
		return sexOrientation;
	}

	public void setZodiac(int zodiac) {
		this.zodiac = zodiac;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * setSign writes signature, the same field setSignature writes.
	 */
	public void setSign(String signature) {
		this.signature = signature;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPersonality(String personality) {
		this.personality = personality;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public String getHometownProvince() {
		return homeProvince;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	/**
	 * getHometownProvince returns homeProvince. getHometownCity and getHometown both return
	 * homeCity, which setHometown also writes.
	 */
	public String getHometownCity() {
		return homeCity;
	}

	public String getHometown() {
		return homeCity;
	}

	public void setHometown(String homeCity) {
		this.homeCity = homeCity;
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * The latitude and longitude setters take primitives, so once set, the coordinates cannot be
	 * cleared back to null through them.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	/**
	 * Unlike the coordinates, distance takes a Double and can be set to null.
	 */
	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * getOccupation and setOccupation share job with getJob and setJob.
	 */
	public String getOccupation() {
		return job;
	}

	public void setOccupation(String job) {
		this.job = job;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public Integer getMarriage() {
		return maritalStatus;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	/**
	 * setHobby is an alias that also writes interest.
	 */
	public void setHobby(String interest) {
		this.interest = interest;
	}

	public String getOftenPlace() {
		return oftenPlace;
	}

	public void setOftenPlace(String oftenPlace) {
		this.oftenPlace = oftenPlace;
	}

	public String getFrequentPlaces() {
		return oftenPlace;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	/**
	 * Returns point, the same value getPoint returns.
	 */
	public Integer getTemperament() {
		return point;
	}

	public Double getScore() {
		return score;
	}

	/**
	 * Takes a primitive, so score reads null only before the first call.
	 */
	public void setScore(double score) {
		this.score = score;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getVip() {
		return vipLevel;
	}

	public void setVip(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getVipFlag() {
		return vipLevel;
	}

	public void setVipStatus(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setVipType(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndTime(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}

	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	/**
	 * setCharm and setCharmLevel share charm, just as setWealth and setWealthLevel share wealth;
	 * neither field has a getter here.
	 */
	public void setCharm(Integer charm) {
		this.charm = charm;
	}

	public void setCharmLevel(Integer charm) {
		this.charm = charm;
	}

	public void setWealth(Integer wealth) {
		this.wealth = wealth;
	}

	public void setWealthLevel(Integer wealth) {
		this.wealth = wealth;
	}

	public Integer getCredit() {
		return credit;
	}

	public Integer getGrade() {
		return credit;
	}

	/**
	 * setAuthStatus and setAuthState both write authStatus.
	 */
	public void setAuthStatus(Integer authStatus) {
		this.authStatus = authStatus;
	}

	public void setAuthState(Integer authStatus) {
		this.authStatus = authStatus;
	}

	public Integer getOnlineState() {
		return onlineState;
	}

	/**
	 * onlineState is written by setOnlineState, setOnline and setOnlineStatus.
	 */
	public void setOnlineState(Integer onlineState) {
		this.onlineState = onlineState;
	}

	public void setOnline(Integer onlineState) {
		this.onlineState = onlineState;
	}

	public void setOnlineStatus(Integer onlineState) {
		this.onlineState = onlineState;
	}

	public Integer getMatchType() {
		return matchType;
	}

	public void setMatchType(Integer matchType) {
		this.matchType = matchType;
	}

	/**
	 * setMatchState writes matchType, the value getMatchType returns.
	 */
	public void setMatchState(Integer matchType) {
		this.matchType = matchType;
	}

	public Integer getFollowState() {
		return followState;
	}

	public void setFollowState(Integer followState) {
		this.followState = followState;
	}

	/**
	 * setRelation and getRelationState use followState, the same field as setFollowState and
	 * getFollowState.
	 */
	public void setRelation(Integer followState) {
		this.followState = followState;
	}

	public Integer getRelationState() {
		return followState;
	}

	/**
	 * greetState is returned by getGreetState, getGreetStatus, getCanSayHello and getGreetType
	 * alike, and written by setGreetState and setGreetStatus.
	 */
	public Integer getGreetState() {
		return greetState;
	}

	public void setGreetState(Integer greetState) {
		this.greetState = greetState;
	}

	public void setGreetStatus(Integer greetState) {
		this.greetState = greetState;
	}

	public Integer getGreetStatus() {
		return greetState;
	}

	public Integer getCanSayHello() {
		return greetState;
	}

	public Integer getGreetType() {
		return greetState;
	}

	public Integer getFriendType() {
		return friendType;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getMemberType() {
		return memberType;
	}

	public void setHidden(Integer hidden) {
		this.hidden = hidden;
	}

	public void setHasIcon(Integer hasIcon) {
		this.hasIcon = hasIcon;
	}

	/**
	 * getIconType returns the value given to setHasIcon.
	 */
	public Integer getIconType() {
		return hasIcon;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	/**
	 * getVoiceBalance returns balance, the same value getBalance returns.
	 */
	public Double getVoiceBalance() {
		return balance;
	}

	public void setWallet(double balance) {
		this.balance = balance;
	}

	public void setPrimaryBalance(double balance) {
		this.balance = balance;
	}

	public Double getCoins() {
		return coins;
	}

	public void setCoins(double coins) {
		this.coins = coins;
	}

	public Double getCoin() {
		return coins;
	}

	public Double getCoinBalance() {
		return coins;
	}

	public Double getGoldBalance() {
		return coins;
	}

	public void setPayCoin(double coins) {
		this.coins = coins;
	}

	public Double getDiamonds() {
		return diamonds;
	}

	public void setDiamonds(double diamonds) {
		this.diamonds = diamonds;
	}

	public Double getFcoin() {
		return diamonds;
	}

	/**
	 * PersonalHome.setUser calls this with a parked balance. The value lands in diamonds, so
	 * getDiamonds, getFcoin, getSilverBalance and getFlowerBalance all see it.
	 */
	public void setFcoin(double diamonds) {
		this.diamonds = diamonds;
	}

	public Double getSilverBalance() {
		return diamonds;
	}

	public Double getFlowerBalance() {
		return diamonds;
	}

	public void setSecondaryBalance(double diamonds) {
		this.diamonds = diamonds;
	}

	public Double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public void setFollowCount(Integer followCount) {
		this.followCount = followCount;
	}

	public Integer getFollowsCount() {
		return followCount;
	}

	public void setVisitorCount(int visitorCount) {
		this.visitorCount = visitorCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getInviteCode() {
		return invitationCode;
	}

	public void setIntroducerId(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public int getInvitationState() {
		return invitationState;
	}

	public void setInvitationState(int invitationState) {
		this.invitationState = invitationState;
	}

	public int getBindState() {
		return invitationState;
	}

	public void setIntroducer(int invitationState) {
		this.invitationState = invitationState;
	}

	public int getPhoneBindType() {
		return phoneBindType;
	}

	public void setPhoneBindType(int phoneBindType) {
		this.phoneBindType = phoneBindType;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public Long getDateId() {
		return dateId;
	}

	public void setDateId(Long dateId) {
		this.dateId = dateId;
	}

	public Integer getChatLimitFlag() {
		return chatLimitFlag;
	}

	public void setChatLimitFlag(Integer chatLimitFlag) {
		this.chatLimitFlag = chatLimitFlag;
	}

	public Integer getRegionFlag() {
		return regionFlag;
	}

	public int getAccountFlag() {
		return accountFlag;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public void setAccountLevel(Integer accountLevel) {
		this.accountLevel = accountLevel;
	}

	public void setAccountTime(Long accountTime) {
		this.accountTime = accountTime;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public void setGoodsCapacity(Integer goodsCapacity) {
		this.goodsCapacity = goodsCapacity;
	}

	public Long getRemainMinutes() {
		return remainMinutes;
	}

	/**
	 * remainMinutes is boxed, so getRemainMinutes returns null until it is set; check for null
	 * before unboxing.
	 */
	public void setRemainMinutes(Long remainMinutes) {
		this.remainMinutes = remainMinutes;
	}

	public int getChatStatus() {
		return chatStatus;
	}

	public void setChatStatus(int chatStatus) {
		this.chatStatus = chatStatus;
	}

	public Integer getPayState() {
		return payState;
	}

	public void setPayState(Integer payState) {
		this.payState = payState;
	}

	public void setCallState(int callState) {
		this.callType = callState;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setType(int type) {
		this.callType = type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	/** The fields the profile editor edits, to tell an edited profile from the saved one. */
	public String getProfileDigest() {
		// Arrays.asList(...).toString() joins the values as "[a, b, ...]", printing null as "null"
		// and numbers through their toString. For example, nickname "Ann", sex 2 and height 170.0
		// with the rest unset give "[Ann, 2, null, null, null, null, 170.0, null, null, null,
		// null, null, null]". Fields not in the list, such as avatar or city, never change the
		// digest.
		return java.util.Arrays.asList(nickname, sex, birthday, signature, point, maritalStatus, height, weight, job,
				homeProvince, homeCity, interest, oftenPlace).toString();
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * chatLimit through videoLimit are primitives, each written by its own setter, and they read 0
	 * until set.
	 */
	public void setChatLimit(long chatLimit) {
		this.chatLimit = chatLimit;
	}

	public void setContactLimit(long contactLimit) {
		this.contactLimit = contactLimit;
	}

	public void setCoverLimit(long coverLimit) {
		this.coverLimit = coverLimit;
	}

	public void setMeetLimit(long meetLimit) {
		this.meetLimit = meetLimit;
	}

	public void setVideoLimit(long videoLimit) {
		this.videoLimit = videoLimit;
	}

	public void setFreeMessages(int freeMessages) {
		this.freeMessages = freeMessages;
	}

	public void setPrepaid(int prepaid) {
		this.prepaid = prepaid;
	}

	public void setMatchmakerVip(int matchmakerVip) {
		this.matchmakerVip = matchmakerVip;
	}
}
