/*
 * Converts the server's JSON responses into the app's bean objects. These cover users,
 * appointments with their applicants, comments and questions, feed posts (dynamics) with topics,
 * pictures and comments, goods, date themes and places, VIP offers, gifts, call-room data, and the
 * messaging library's UserInfo. Every key name is produced at run time by StringDecoder.decode,
 * and fields are read mostly with the opt* accessors, so a missing key gives 0, false, NaN, an
 * empty string or null rather than an exception. Paged parsers fill a PageList whose hasMore flag
 * and next page or last id set up the caller's next request. applyConfig is the one method that
 * changes shared state: it writes into MyApplication.currentUser and MyApplication.userConfig and
 * then saves them, while parseUpdateInfo stores a single value through Prefs.
 */
package cn.pelderix.meetoftuhao.json;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.BrandBean;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.bean.NameValueItem;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.ScoreSet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each static method takes the JSONObject of one response and returns
 * freshly built beans, so calls do not depend on one another or on call order, except for
 * applyConfig's writes to the shared MyApplication fields.
 */
public class JsonParser {
	
	/**
	 * Reads a string field but turns an absent key or a JSON null into Java null. Plain optString
	 * would give an empty string for a missing key and, on Android's org.json, the text "null" for
	 * a JSON null value. getString still converts numbers and booleans to their text, so a numeric
	 * field comes back as its string form.
	 */
	private static String stringOrNull(JSONObject jsonObject, String name) {
		try {
			return jsonObject.isNull(name) ? null : jsonObject
					.getString(name);
		} catch (JSONException e) {
			// Any lookup failure that survives the isNull test is swallowed and reported as null,
			// so callers of this helper never have to handle JSONException.
			return null;
		}
	}
	
	/**
	 * 通过json获取user对象
	 */
	public static User parseUser2(JSONObject jsonObject) {
		// Starts as null and is only replaced when the wrapper key holds a value, so an absent or
		// JSON-null wrapper makes the method return null, not an empty User.
		User user = null;
		// isNull is true both when the key is missing and when its value is JSON null; either case
		// ends the method here.
		if (jsonObject.isNull(StringDecoder.decode(""))) {
			return user;
		} else {
			// Every user field below comes from this nested record; only the goods array further
			// down is read from the outer response.
			JSONObject object = jsonObject.optJSONObject(StringDecoder.decode(""));
			user = new User();
			user.setUserId(object.optLong(StringDecoder.decode("")));
			// Nickname goes through stringOrNull, so an absent nickname stays null instead of
			// becoming an empty string as with the optString fields later in this method.
			user.setNickname(stringOrNull(object, StringDecoder.decode("")));
			// Gender is only written when present; without the guard optInt would store 0 for a
			// missing value and overwrite the User's own default.
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setGender(object.optInt(StringDecoder.decode("")));
			// Debug log of one raw field read through stringOrNull; it has no effect on the User
			// being built.
			Logger.log(
							StringDecoder.decode(""),
							StringDecoder.decode("")
									+ stringOrNull(object, StringDecoder.decode("")));
			user.setAvatar(stringOrNull(object, StringDecoder.decode("")));
			user.setSignature(stringOrNull(object, StringDecoder.decode("")));
			// Latitude is taken only when the value is present and reads as a number: optDouble
			// gives NaN for text that is not numeric, and the NaN test keeps that out of the bean.
			// Every other case stores a decoded constant parsed with Double.parseDouble.
			if (!object.isNull(StringDecoder.decode("")) && !Double.isNaN(object.optDouble(StringDecoder.decode("")))) {
				user.setLatitude(object.optDouble(StringDecoder.decode("")));
			} else {
				user.setLatitude(Double.parseDouble(StringDecoder.decode("")));
			}
			// Same present-and-numeric rule as latitude, with its own decoded fallback constant.
			if (!object.isNull(StringDecoder.decode("")) && !Double.isNaN(object.optDouble(StringDecoder.decode("")))) {
				user.setLongitude(object.optDouble(StringDecoder.decode("")));
			} else {
				user.setLongitude(Double.parseDouble(StringDecoder.decode("")));
			}
			// optString gives an empty string, not null, for a missing city or province, unlike
			// the stringOrNull fields above.
			user.setCity(object.optString(StringDecoder.decode("")));
			user.setProvince(object.optString(StringDecoder.decode("")));
			// optInt gives 0 for a missing height or age, so 0 in these fields means the server
			// sent nothing usable.
			user.setHeight(object.optInt(StringDecoder.decode("")));
			user.setAge(object.optInt(StringDecoder.decode("")));
			// An absent VIP level is written as 0 here; the unguarded setVipLevel call further
			// down runs later, so its value is the one the User ends up with.
			if (object.isNull(StringDecoder.decode(""))) {
				user.setVipLevel(0);
			} else {
				user.setVipLevel(object.optInt(StringDecoder.decode("")));
			}
			// a level of 0 is stored as 1
			int f = object.optInt(StringDecoder.decode(""));
			// f is read once only to test for zero, so a missing level, which optInt also reports
			// as 0, lands in the level-1 branch too; any non-zero value is read again and stored
			// as is, e.g. 5 stays 5.
			if (f == 0) {
				user.setLevel(1);
			} else {
				user.setLevel(object.optInt(StringDecoder.decode("")));
			}

			// Fan, follow and visitor counts fall back to 0 when absent.
			user.setFansCount(object.optInt(StringDecoder.decode("")));
			user.setFollowCount(object.optInt(StringDecoder.decode("")));
			user.setVisitorCount(object.optInt(StringDecoder.decode("")));
			// Balance and income are guarded by isNull so an absent value keeps the bean's default
			// rather than the NaN that optDouble would return.
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setBalance(object.optDouble(StringDecoder.decode("")));
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setIncome(object.optDouble(StringDecoder.decode("")));
			
			// Profile text fields use optString, so each is empty rather than null when the server
			// leaves it out.
			user.setJob(object.optString(StringDecoder.decode("")));
			user.setEducation(object.optString(StringDecoder.decode("")));
			user.setHobby(object.optString(StringDecoder.decode("")));
			user.setMaritalStatus(object.optInt(StringDecoder.decode("")));
			user.setIntroduction(object.optString(StringDecoder.decode("")));
			user.setAuthStatus(object.optInt(StringDecoder.decode("")));
			
			// Timestamps and currency amounts are read as longs; a missing one becomes 0.
			user.setRegisterTime(object.optLong(StringDecoder.decode("")));
			user.setLastLoginTime(object.optLong(StringDecoder.decode("")));
			user.setVipExpireTime(object.optLong(StringDecoder.decode("")));
			user.setCoins(object.optLong(StringDecoder.decode("")));
			user.setDiamonds(object.optLong(StringDecoder.decode("")));
			// This second VIP-level write replaces the null-guarded value set above; when its key
			// is missing it stores optInt's 0.
			user.setVipLevel(object.optInt(StringDecoder.decode("")));
			user.setUserType(object.optInt(StringDecoder.decode("")));
			user.setToken(object.optString(StringDecoder.decode("")));

			// The goods array is read from the outer response, beside the user wrapper, not from
			// inside the nested user record.
			JSONArray attrArr = jsonObject.optJSONArray(StringDecoder.decode(""));
			// A ConcurrentHashMap is used for the goods map; it is created even when the array is
			// missing, so the user always receives a map, possibly empty.
			ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
			// Both a missing array and an empty one skip the loop.
			if (attrArr != null && attrArr.length() > 0) {
				for (int i = 0; i < attrArr.length(); i++) {
					JSONObject classAttr = attrArr.optJSONObject(i);
					Goods attrDto = new Goods();
					attrDto.setId(classAttr.optLong(StringDecoder.decode("")));
					attrDto.setName(classAttr.optString(StringDecoder.decode("")));
					attrDto.setIcon(classAttr.optString(StringDecoder.decode("")));
					attrDto.setPrice(classAttr.optInt(StringDecoder.decode("")));
					attrDto.setCount(classAttr.optInt(StringDecoder.decode("")));
					attrDto.setType(classAttr.optInt(StringDecoder.decode("")));
					attrDto.setDays(classAttr.optInt(StringDecoder.decode("")));
					attrDto.setSort(classAttr.optInt(StringDecoder.decode("")));
					attrDto.setStatus(classAttr.optInt(StringDecoder.decode("")));
					// An absent discount becomes a decoded constant; a present one goes through
					// optDouble, which can still give NaN for a value that is not numeric.
					if (classAttr.isNull(StringDecoder.decode(""))) {
						attrDto.setDiscount(Double.parseDouble(StringDecoder.decode("")));
					} else {
						attrDto.setDiscount(classAttr.optDouble(StringDecoder.decode("")));
					}
					
					// Goods are keyed by their category, so two entries with the same category
					// leave only the last one parsed in the map.
					goods.put(attrDto.getCategory(), attrDto);
				}
			}
			// Set after the loop, whether or not any goods were parsed.
			user.setGoodsMap(goods);
		}
		// Either the null from the early branch or the fully built User.
		return user;
	}
	
	/**
	 * Json 转 CityDate
	 */
	public static CityDate parseCityDate(JSONObject object) {
		// Fills a CityDate with a list of appointment offers and its paging state. When the list
		// key is absent, the CityDate comes back with no appointment list set and no paging fields
		// touched.
		CityDate appointment = new CityDate();
		List<AppointmentMessage> appointmentList = new ArrayList<AppointmentMessage>();
		// The list and the paging fields below are all inside this guard, so paging is only
		// evaluated when a list was sent.
		if (!object.isNull(StringDecoder.decode(""))) {
			JSONArray array = object.optJSONArray(StringDecoder.decode(""));
			// Each element produces one AppointmentMessage and a fresh User for its publisher; no
			// objects are shared between iterations.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonItem = array.optJSONObject(i);
				AppointmentMessage appointmentItem = new AppointmentMessage();
				User user = new User();
				appointmentItem.setType(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setTitle(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setCategory(jsonItem.optInt(StringDecoder.decode("")));
				// An absent cost is replaced by a decoded constant instead of optDouble's NaN.
				if (jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setCost(Double.parseDouble(StringDecoder.decode("")));
				} else {
					appointmentItem.setCost(jsonItem.optDouble(StringDecoder.decode("")));
				}
				appointmentItem.setAddress(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setCity(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setCreateTime(jsonItem.optLong(StringDecoder.decode("")));
				appointmentItem.setId(jsonItem.optLong(StringDecoder.decode("")));
				appointmentItem.setDescription(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setImageUrl(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setStatus(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setPayType(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setJoinCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setViewCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setCommentCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setDateTime(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setGenderLimit(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setVerifyStatus(jsonItem.optInt(StringDecoder.decode("")));
				// Price is read without a guard, so a missing price is stored as NaN.
				appointmentItem.setPrice(jsonItem.optDouble(StringDecoder.decode("")));
				// Remark is only written when present, so it keeps the bean default instead of an
				// empty string.
				if (!jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setRemark(jsonItem.optString(StringDecoder.decode("")));
				}
				appointmentItem.setReplyCount(jsonItem.optInt(StringDecoder.decode("")));
				// userObj is the nested publisher record used for the fields that follow the
				// distance.
				JSONObject userObj = jsonItem.optJSONObject(StringDecoder.decode(""));
				// Distance is read from the appointment element itself, not from userObj, and
				// falls back to a decoded constant when absent.
				if (jsonItem.isNull(StringDecoder.decode("")))
					user.setDistance(Double.parseDouble(StringDecoder.decode("")));
				else
					user.setDistance(jsonItem.optDouble(StringDecoder.decode("")));

				// Only a summary of the publisher is copied: avatar, signature, nickname, id, auth
				// status, gender, visitor count, VIP level, level and age.
				user.setAvatar(userObj.optString(StringDecoder.decode("")));
				user.setSignature(userObj.optString(StringDecoder.decode("")));
				user.setNickname(userObj.optString(StringDecoder.decode("")));
				user.setUserId(userObj.optLong(StringDecoder.decode("")));
				user.setAuthStatus(userObj.optInt(StringDecoder.decode("")));
				user.setGender(userObj.optInt(StringDecoder.decode("")));
				user.setVisitorCount(userObj.optInt(StringDecoder.decode("")));
				user.setVipLevel(userObj.optInt(StringDecoder.decode("")));
				user.setLevel(userObj.optInt(StringDecoder.decode("")));
				user.setAge(userObj.optInt(StringDecoder.decode("")));
				appointmentItem.setUser(user);
				appointmentList.add(appointmentItem);
			}
			// The list is set as soon as the array has been walked, before paging is looked at.
			appointment.setAppointments(appointmentList);
			// The more-flag defaults to false; only when it is true is the next page computed as
			// the reported page plus one, e.g. a response for page 2 leads to page 3.
			boolean has = object.optBoolean(StringDecoder.decode(""), false);
			if (has) {
				appointment.setPage(object.optInt(StringDecoder.decode("")) + 1);
				appointment.setHasMore(true);
			}
		}
		// Never null; in the worst case an empty CityDate.
		return appointment;
	}
	
	/**
	 * Same item mapping as parseCityDate, but returns a PageList backed by a Vector and records
	 * the next page through setNextPage. Price is not read here, while reply count, status and
	 * create time are.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject object) {
		PageList<AppointmentMessage> appointment = new PageList<AppointmentMessage>();
		// A Vector is the list type PageList.setList takes in every paged parser of this class.
		Vector<AppointmentMessage> appointmentList = new Vector<AppointmentMessage>();
		if (!object.isNull(StringDecoder.decode(""))) {
			JSONArray array = object.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonItem = array.optJSONObject(i);
				AppointmentMessage appointmentItem = new AppointmentMessage();
				User user = new User();
				appointmentItem.setType(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setTitle(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setCategory(jsonItem.optInt(StringDecoder.decode("")));
				if (jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setCost(Double.parseDouble(StringDecoder.decode("")));
				} else {
					appointmentItem.setCost(jsonItem.optDouble(StringDecoder.decode("")));
				}
				appointmentItem.setAddress(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setCity(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setId(jsonItem.optLong(StringDecoder.decode("")));
				appointmentItem.setDescription(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setImageUrl(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setStatus(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setPayType(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setJoinCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setViewCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setCommentCount(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setDateTime(jsonItem.optString(StringDecoder.decode("")));
				appointmentItem.setReplyCount(jsonItem.optInt(StringDecoder.decode("")));
				// Status is written a second time here from a separate read; this later value is
				// the one the item keeps.
				appointmentItem.setStatus(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setCreateTime(jsonItem.optLong(StringDecoder.decode("")));
				appointmentItem.setGenderLimit(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setVerifyStatus(jsonItem.optInt(StringDecoder.decode("")));
				// Remark stays at the bean default when absent, exactly as in parseCityDate.
				if (!jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setRemark(jsonItem.optString(StringDecoder.decode("")));
				}
				// Publisher summary fields come from this nested object, while distance is taken
				// from the appointment element.
				JSONObject userObj = jsonItem.optJSONObject(StringDecoder.decode(""));
				if (jsonItem.isNull(StringDecoder.decode("")))
					user.setDistance(Double.parseDouble(StringDecoder.decode("")));
				else
					user.setDistance(jsonItem.optDouble(StringDecoder.decode("")));

				user.setAvatar(userObj.optString(StringDecoder.decode("")));
				user.setSignature(userObj.optString(StringDecoder.decode("")));
				user.setNickname(userObj.optString(StringDecoder.decode("")));
				user.setUserId(userObj.optLong(StringDecoder.decode("")));
				user.setAuthStatus(userObj.optInt(StringDecoder.decode("")));
				user.setGender(userObj.optInt(StringDecoder.decode("")));
				user.setVisitorCount(userObj.optInt(StringDecoder.decode("")));
				user.setVipLevel(userObj.optInt(StringDecoder.decode("")));
				user.setLevel(userObj.optInt(StringDecoder.decode("")));
				user.setAge(userObj.optInt(StringDecoder.decode("")));
				appointmentItem.setUser(user);
				appointmentList.add(appointmentItem);
			}
			// When the list key is absent the PageList is returned with no list set at all.
			appointment.setList(appointmentList);
			// With the flag true the next page is the reported page plus one (page 0 gives 1);
			// otherwise neither hasMore nor the next page is touched.
			boolean has = object.optBoolean(StringDecoder.decode(""), false);
			if (has) {
				appointment.setNextPage(object.optInt(StringDecoder.decode("")) + 1);
				appointment.setHasMore(true);
			}
		}
		return appointment;
	}

	
	/**
	 * Json 转 DateThemePush
	 */
	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		// Builds one DateThemePush per element, each with its own themes list. A missing list key
		// or a value that is not an array gives an empty list, never null.
		List<DateThemePush> dateThemePushes = new ArrayList<DateThemePush>();
		// isNull rules out a missing or JSON-null value; the null check on the array below covers
		// a value that is not an array.
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			// Declared outside the loop but given a new instance on every pass, so list entries
			// never share a push object.
			DateThemePush dateThemePush = null;
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					dateThemePush = new DateThemePush();
					JSONObject object = jsonArray.optJSONObject(i);
					dateThemePush.setId(object.optLong(StringDecoder.decode("")));
					// A push with no themes array still gets an empty list set, not a missing one.
					JSONArray themesArray = object.optJSONArray(StringDecoder.decode(""));
					List<DateTheme> dateThemes = new ArrayList<DateTheme>();
					if (themesArray != null) {
						for (int j = 0; j < themesArray.length(); j++) {
							DateTheme dateTheme = new DateTheme();
							JSONObject obj = themesArray.optJSONObject(j);
							dateTheme.setId(obj.optLong(StringDecoder.decode("")));
							dateTheme.setName(obj.optString(StringDecoder.decode("")));
							dateTheme.setIcon(obj.optString(StringDecoder.decode("")));
							dateTheme.setSort(obj.optInt(StringDecoder.decode("")));
							// optBoolean reports false when the selected flag is absent.
							dateTheme.setSelected(obj.optBoolean(StringDecoder.decode("")));
							dateTheme.setDescription(obj.optString(StringDecoder.decode("")));
							dateThemes.add(dateTheme);
						}
					}
					// The themes list is attached before the push is added, so each list entry is
					// complete when added.
					dateThemePush.setThemes(dateThemes);
					dateThemePushes.add(dateThemePush);
				}
			}
		}
		return dateThemePushes;
	}
	
	public static PageList<AppointmentInfo> parseMessageEntryPage(JSONObject json) {
		// Pages appointment entries for a message screen: each entry wraps an AppointmentMessage
		// plus an index and its own status. The next request is keyed by a last id, not a page
		// number.
		PageList<AppointmentInfo> messageEntry = new PageList<AppointmentInfo>();
		Vector<AppointmentInfo> items = new Vector<AppointmentInfo>();
		// Everything, including the list and paging, is skipped when the list key is absent,
		// leaving an empty PageList with no list set.
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AppointmentInfo appointmentInfo = new AppointmentInfo();
					AppointmentMessage appointment = new AppointmentMessage();
					JSONObject object = jsonArray.optJSONObject(i);
					// The appointment fields and the entry fields are all flat keys on the same
					// element.
					appointment.setId(object.optLong(StringDecoder.decode("")));
					appointment.setDateTime(object.optString(StringDecoder.decode("")));
					appointment.setTitle(object.optString(StringDecoder.decode("")));
					appointment.setImageUrl(object.optString(StringDecoder.decode("")));
					appointment.setThemeType(object.optInt(StringDecoder.decode("")));
					appointment.setStatus(object.optInt(StringDecoder.decode("")));
					appointment.setCreateTime(object.optLong(StringDecoder.decode("")));
					appointment.setType(object.optInt(StringDecoder.decode("")));
					appointmentInfo.setAppointment(appointment);
					// The entry status is stored on AppointmentInfo separately from the
					// appointment's own status read above.
					appointmentInfo.setIndex(object.optInt(StringDecoder.decode("")));
					appointmentInfo.setStatus(object.optInt(StringDecoder.decode("")));
					items.add(appointmentInfo);
				}
			}
			// Paging is only filled when the flag is true; otherwise hasMore and lastId stay
			// untouched.
			boolean hasMore = json.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				// The id is turned into text by string concatenation, e.g. 1024 becomes "1024"; a
				// missing id would give "0".
				messageEntry.setLastId("" + json.optLong(StringDecoder.decode("")));
				messageEntry.setHasMore(true);
			}
			// Set even when the array was not an array, so the page then carries an empty Vector.
			messageEntry.setList(items);
		}
		return messageEntry;
	}
	
	public static PageList<MessageItem> parseEntryPage(JSONObject json) {
		// Same layout as parseMessageEntryPage but each entry is a MessageItem carrying content,
		// time, type and an unread count next to its appointment.
		PageList<MessageItem> messageEntry = new PageList<MessageItem>();
		Vector<MessageItem> items = new Vector<MessageItem>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageItem messageItem = new MessageItem();
					AppointmentMessage appointment = new AppointmentMessage();
					JSONObject object = jsonArray.optJSONObject(i);
					appointment.setId(object.optLong(StringDecoder.decode("")));
					appointment.setDateTime(object.optString(StringDecoder.decode("")));
					appointment.setThemeType(object.optInt(StringDecoder.decode("")));

					appointment.setTitle(object.optString(StringDecoder.decode("")));
					appointment.setImageUrl(object.optString(StringDecoder.decode("")));
					appointment.setStatus(object.optInt(StringDecoder.decode("")));
					appointment.setCreateTime(object.optLong(StringDecoder.decode("")));
					messageItem.setAppointment(appointment);
					// Content and time are both kept as strings, so no date parsing happens here.
					messageItem.setContent(object.optString(StringDecoder.decode("")));
					messageItem.setTime(object.optString(StringDecoder.decode("")));
					messageItem.setType(object.optInt(StringDecoder.decode("")));
					// An absent unread count becomes 0.
					messageItem.setUnreadCount(object.optInt(StringDecoder.decode("")));

					items.add(messageItem);
				}
			}
			messageEntry.setList(items);
			// Last id is stored as text built from optLong, so a missing id gives "0".
			boolean hasMore = json.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				messageEntry.setLastId("" + json.optLong(StringDecoder.decode("")));
				messageEntry.setHasMore(true);
			}
		}
		return messageEntry;
	}
	
	public static PageList<User> parseUserPage(JSONObject jsonObject) {
		// Pages user summaries for a list screen and records both the last id and the more-flag.
		PageList<User> users = new PageList<User>();
		Vector<User> items = new Vector<User>();
		// The empty Vector is attached up front, so the PageList holds a list even when the
		// response carries no list key.
		users.setList(items);
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					User user = new User();
					user.setUserId(object.optLong(StringDecoder.decode("")));
					// Nickname here uses optString, so it is empty rather than null when absent,
					// unlike parseUser2.
					user.setNickname(object.optString(StringDecoder.decode("")));
					user.setAuthStatus(object.optInt(StringDecoder.decode("")));
					user.setGender(object.optInt(StringDecoder.decode("")));
					user.setAvatar(object.optString(StringDecoder.decode("")));
					user.setSignature(object.optString(StringDecoder.decode("")));
					user.setVipLevel(object.optInt(StringDecoder.decode("")));
					user.setAge(object.optInt(StringDecoder.decode("")));
					user.setLevel(object.optInt(StringDecoder.decode("")));
					user.setPhotoCount(object.optInt(StringDecoder.decode("")));
					user.setProvince(object.optString(StringDecoder.decode("")));
					// Last active time is a long; 0 when missing.
					user.setLastActiveTime(object.optLong(StringDecoder.decode("")));
					user.setLikeCount(object.optInt(StringDecoder.decode("")));
					user.setGiftCount(object.optInt(StringDecoder.decode("")));
					// An absent distance is replaced by a decoded constant.
					if (object.isNull(StringDecoder.decode(""))) {
						user.setDistance(Double.parseDouble(StringDecoder.decode("")));
					} else {
						user.setDistance(object.optDouble(StringDecoder.decode("")));
					}
					items.add(user);
				}
			}
			// Unlike most pagers here, lastId and hasMore are set whenever the list key exists,
			// regardless of the flag; a missing id produces "0".
			users.setLastId("" + jsonObject.optLong(StringDecoder.decode("")));
			// hasMore comes straight from the flag, false when absent.
			users.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
			// Logs the raw more-flag for debugging; the output does not feed back into the page.
			Logger.log(StringDecoder.decode(""),
					jsonObject.optBoolean(StringDecoder.decode("")) + "");

		}
		return users;
	}

    /*
     * Turns JSON objects into user lists, brand and name-value lists, reply and
     * update records, and appointment messages with their comments.
     */

    /**
     * 解析用户列表
     *
     * @param response JSONObject
     * @return PageList<User>
     */
    public static PageList<User> parseUserPage2(JSONObject response) {
        // The PageList already holds an empty Vector before any check, so both return paths hand
        // back a list.
        PageList<User> pageList = new PageList<>();
        Vector<User> vector = new Vector<>();
        pageList.setList(vector);
        // An absent list key returns at once, so paging is never evaluated without a list.
        if (response.isNull(StringDecoder.decode(""))) {
            return pageList;
        } else {
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonUser = jsonArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(jsonUser.optLong(StringDecoder.decode("")));
                    // These users use the nickName/sex/headUrl setters rather than the
                    // nickname/gender/avatar ones used in other parsers.
                    user.setNickName(jsonUser.optString(StringDecoder.decode("")));
                    user.setAge(jsonUser.optInt(StringDecoder.decode("")));
                    user.setSex(jsonUser.optInt(StringDecoder.decode("")));
                    user.setHeadUrl(jsonUser.optString(StringDecoder.decode("")));
                    user.setVipLevel(jsonUser.optInt(StringDecoder.decode("")));
                    user.setAuthState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setOnlineState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setMatchState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setSignature(jsonUser.optString(StringDecoder.decode("")));

                    // An absent distance becomes Double.valueOf of a decoded constant.
                    if (jsonUser.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        user.setDistance(jsonUser.optDouble(StringDecoder.decode("")));
                    }
                    vector.add(user);
                }
            }

            // Paging is only set when the flag is true.
            boolean flag = response.optBoolean(StringDecoder.decode(""), false);
            if (flag) {
                // The last id is read with optString, so it keeps the server's own text and is
                // empty rather than "0" when missing.
                pageList.setLastId(response.optString(StringDecoder.decode("")));
                pageList.setHasMore(true);
            }
            return pageList;
        }
    }

    /**
     * 解析用户列表
     *
     * @param response JSONObject
     * @return PageList<User>
     */
    public static PageList<User> parseSimpleUserPage(JSONObject response) {
        // Minimal user page: only id, nickname, head URL and VIP level are kept for each user.
        PageList<User> pageList = new PageList<>();
        Vector<User> vector = new Vector<>();
        pageList.setList(vector);
        // Without the list key the page keeps its empty Vector and no paging.
        if (!response.isNull(StringDecoder.decode(""))) {
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonUser = jsonArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(jsonUser.optLong(StringDecoder.decode("")));
                    user.setNickName(jsonUser.optString(StringDecoder.decode("")));
                    user.setHeadUrl(jsonUser.optString(StringDecoder.decode("")));
                    user.setVipLevel(jsonUser.optInt(StringDecoder.decode("")));
                    vector.add(user);
                }
            }

            boolean flag = response.optBoolean(StringDecoder.decode(""), false);
            if (flag) {
                // The last id is built from optLong, so a missing id becomes "0", unlike
                // parseUserPage2's optString read.
                pageList.setLastId(response.optLong(StringDecoder.decode("")) + "");
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    /**
     * @param response JSONObject
     * @return Vector<BrandBean>
     */
    public static Vector<BrandBean> parseNameValueList(JSONObject response) {
        // Maps each element to a BrandBean with a name and a logo; an absent list gives an empty
        // Vector.
        Vector<BrandBean> vector = new Vector<>();
        // Returning the empty Vector rather than null lets callers iterate without a null check.
        if (response.isNull(StringDecoder.decode(""))) {
            return vector;
        }
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonBrand = jsonArray.optJSONObject(i);
            BrandBean brand = new BrandBean();
            // Both fields use optString and are empty when absent.
            brand.setName(jsonBrand.optString(StringDecoder.decode("")));
            brand.setLogo(jsonBrand.optString(StringDecoder.decode("")));
            vector.add(brand);
        }
        return vector;
    }

    public static Vector<NameValueItem> parseNameValueItemList(JSONObject response) {
        // Maps each element to a NameValueItem; an absent list gives an empty Vector.
        Vector<NameValueItem> vector = new Vector<>();

        if (response.isNull(StringDecoder.decode(""))) {
            return vector;
        }

        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonBrand = jsonArray.optJSONObject(i);
            NameValueItem item = new NameValueItem();
            item.setName(jsonBrand.optString(StringDecoder.decode("")));
            // The value is read as a string, so a numeric value arrives in its text form, e.g. 12
            // becomes "12".
            item.setValue(jsonBrand.optString(StringDecoder.decode("")));
            vector.add(item);
        }

        return vector;
    }

    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject response) {
        // Parses a list of replies, each with an optional sender, an optional goods item and the
        // reply's own fields.
        ArrayList<ReplyMessage> messages = new ArrayList<>();
        // Returns null, not the empty list, when the list key is absent, so callers must handle
        // both null and an empty result.
        if (response.isNull(StringDecoder.decode(""))) {
            return null;
        }

        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            ReplyMessage replyMessage = new ReplyMessage();
            JSONObject jsonReply = jsonArray.optJSONObject(i);
            // The sender sub-object is optional: without it no User is attached to the reply.
            if (!jsonReply.isNull(StringDecoder.decode(""))) {
                JSONObject jsonUser = jsonReply.optJSONObject(StringDecoder.decode(""));
                User user = new User();
                user.setUserId(jsonUser.optLong(StringDecoder.decode("")));
                user.setNickName(jsonUser.optString(StringDecoder.decode("")));
                // Sex and age are plain optInt reads, so missing values become 0.
                user.setSex(jsonUser.optInt(StringDecoder.decode("")));
                user.setAge(jsonUser.optInt(StringDecoder.decode("")));
                user.setHeadUrl(jsonUser.optString(StringDecoder.decode("")));
                user.setVipLevel(jsonUser.optInt(StringDecoder.decode("")));
                user.setOnlineState(jsonUser.optInt(StringDecoder.decode("")));
                user.setAuthState(jsonUser.optInt(StringDecoder.decode("")));
                // Level is only written when present, keeping the User's default otherwise.
                if (!jsonUser.isNull(StringDecoder.decode(""))) {
                    user.setLevel(jsonUser.optInt(StringDecoder.decode("")));
                }

                user.setMatchState(jsonUser.optInt(StringDecoder.decode("")));
                replyMessage.setUser(user);
            }

            // The goods sub-object is optional in the same way; a reply may carry neither, either,
            // or both.
            if (!jsonReply.isNull(StringDecoder.decode(""))) {
                JSONObject jsonGoods = jsonReply.optJSONObject(StringDecoder.decode(""));
                Goods goods = new Goods();
                goods.setGoodsId(jsonGoods.optLong(StringDecoder.decode("")));
                goods.setGoodsName(jsonGoods.optString(StringDecoder.decode("")));
                goods.setGoodsType(jsonGoods.optInt(StringDecoder.decode("")));
                goods.setImageUrl(jsonGoods.optString(StringDecoder.decode("")));
                goods.setQuantity(jsonGoods.optInt(StringDecoder.decode("")));
                // The price unit is chosen by comparing a text field with two decoded codes: the
                // first match sets unit 1, the second unit 2, and any other text leaves the unit
                // unset. TextUtils.equals is null-safe.
                if (TextUtils.equals(jsonGoods.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    goods.setPriceUnit(1);
                } else if (TextUtils.equals(jsonGoods.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    goods.setPriceUnit(2);
                }

                // Price has no fallback, so a missing price is stored as NaN.
                goods.setPrice(jsonGoods.optDouble(StringDecoder.decode("")));
                replyMessage.setGoods(goods);
            }

            // Reply
            replyMessage.setContent(jsonReply.optString(StringDecoder.decode("")));
            // The reply's own fields are flat keys on the element; create time is kept as text.
            replyMessage.setCreateTime(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setReplyType(jsonReply.optInt(StringDecoder.decode("")));
            replyMessage.setImageUrl(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setReadState(jsonReply.optInt(StringDecoder.decode("")));
            replyMessage.setVoiceUrl(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setVoiceLength(jsonReply.optInt(StringDecoder.decode("")));
            // Amount has no guard, so NaN when absent.
            replyMessage.setAmount(jsonReply.optDouble(StringDecoder.decode("")));
            replyMessage.setGiftCount(jsonReply.optInt(StringDecoder.decode("")));
            // Reply id is read as a string, not a number.
            replyMessage.setReplyId(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setStatus(jsonReply.optInt(StringDecoder.decode("")));

            messages.add(replyMessage);
        }
        return messages;
    }

    /**
     * 解析更新信息
     *
     * @param response JSONObject
     * @return UpdateInfo
     */
    public static UpdateInfo parseUpdateInfo(JSONObject response) {
        // Copies version name, download URL, description and force-update flag, and also stores
        // one field in Prefs as a side effect.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersionName(response.optString(StringDecoder.decode("")));
        updateInfo.setDownloadUrl(response.optString(StringDecoder.decode("")));
        updateInfo.setDescription(response.optString(StringDecoder.decode("")));
        // optBoolean treats an absent force flag as false.
        updateInfo.setForceUpdate(response.optBoolean(StringDecoder.decode("")));

        // Only a present value is written to Prefs; when the key is absent the previously stored
        // preference is left as it was.
        if (!response.isNull(StringDecoder.decode(""))) {
            Prefs.putString(StringDecoder.decode(""), response.optString(StringDecoder.decode("")));
        }
        return updateInfo;
    }

    /**
     * @param response the JSONObject to parse
     *                 解析约会信息
     */
    public static AppointmentMessage parseAppointmentMessage(JSONObject response) {
        // Builds a full appointment detail. The appointment fields and its publisher come from a
        // nested object, while canReply, the applicant users, the comments and the questions come
        // from the top-level response.
        AppointmentMessage appointmentMessage = new AppointmentMessage();
        User user = new User();

        // When the nested appointment key is absent the bare message is returned before anything
        // else is read, so even canReply stays at its default.
        if (response.isNull(StringDecoder.decode(""))) {
            return appointmentMessage;
        }

        // canReply is a top-level field, not part of the nested appointment.
        appointmentMessage.setCanReply(response.optBoolean(StringDecoder.decode("")));

        // All appointment fields up to the publisher are read from this nested object.
        JSONObject RegDatejsonappointment = response.optJSONObject(StringDecoder.decode(""));
        appointmentMessage.setDateState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setAddress(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setPayState(RegDatejsonappointment.optInt(StringDecoder.decode("")));

        // An absent confirmed fee becomes a decoded constant rather than NaN.
        if (RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setConfirmedFee(Double.valueOf(StringDecoder.decode("")));
        } else {
            appointmentMessage.setConfirmedFee(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }
        appointmentMessage.setDateTime(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setDistanceText(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setDateId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        appointmentMessage.setLastReplyId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        appointmentMessage.setUnreadCount(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setContent(RegDatejsonappointment.optString(StringDecoder.decode("")));

        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setViewCount(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }
        // A missing apply state is written as 0 explicitly instead of being left at the bean
        // default.
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setApplyState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        } else {
            appointmentMessage.setApplyState(0);
        }
        // Date type, fee text and SMS state are plain reads: 0 or an empty string when absent.
        appointmentMessage.setDateType(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setFeeDesc(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setSmsState(RegDatejsonappointment.optInt(StringDecoder.decode("")));

        // Deposit and service fee are only written when present, so an absent value does not
        // become NaN.
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setDeposit(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setServiceFee(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }
        appointmentMessage.setServiceName(RegDatejsonappointment.optString(StringDecoder.decode("")));

        // Publisher id and target date id are longs; 0 when missing.
        appointmentMessage.setPasswordState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setPublisherId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        appointmentMessage.setTargetDateId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setFreeTimes(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }
        appointmentMessage.setAmount(RegDatejsonappointment.optDouble(StringDecoder.decode("")));

        // Location name, latitude and longitude are all gated on a single key: when it is absent
        // none of the three is set, and when present each coordinate can still be NaN if its own
        // value is missing.
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setLocationName(RegDatejsonappointment.optString(StringDecoder.decode("")));
            appointmentMessage.setLocationLat(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
            appointmentMessage.setLocationLng(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }

        // Service category has no guard and becomes 0 when absent.
        appointmentMessage.setServiceCategory(RegDatejsonappointment.optInt(StringDecoder.decode("")));


        // Sort id and pay count are each written only when present.
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setSortId(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }

        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setPayCount(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }

        // Short name, audit reason and order number are plain optString reads, empty when absent.
        appointmentMessage.setServiceShortName(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setAuditReason(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setOrderNo(RegDatejsonappointment.optString(StringDecoder.decode("")));


        //约会用户
        JSONObject RegDatejsonuser = RegDatejsonappointment.optJSONObject(StringDecoder.decode(""));
        // The publisher record is nested inside the appointment object, one level below the
        // response.
        user.setUserId(RegDatejsonuser.optLong(StringDecoder.decode("")));
        user.setNickName(RegDatejsonuser.optString(StringDecoder.decode("")));
        user.setAge(RegDatejsonuser.optInt(StringDecoder.decode("")));
        // An absent sex is written as 1 here, whereas most other parsers in this class fall back
        // to optInt's 0.
        if (!RegDatejsonuser.isNull(StringDecoder.decode(""))) {
            user.setSex(RegDatejsonuser.optInt(StringDecoder.decode("")));
        } else {
            user.setSex(1);
        }
        user.setOnlineState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        // Head URL uses optString, so it is empty rather than null when absent.
        user.setHeadUrl(RegDatejsonuser.optString(StringDecoder.decode("")));
        // read from the appointment object, not the user object
        user.setDistance(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        user.setLevel(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setVipLevel(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setAuthState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setDepartment(RegDatejsonuser.optString(StringDecoder.decode("")));
        user.setJob(RegDatejsonuser.optString(StringDecoder.decode("")));


        // Online state was already read above; this guarded read replaces it only when its key is
        // present, otherwise the earlier value stays.
        if (!RegDatejsonuser.isNull(StringDecoder.decode(""))) {
            user.setOnlineState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        }


        user.setMatchState(RegDatejsonuser.optInt(StringDecoder.decode("")));

        // The publisher is attached only after all its fields are filled.
        appointmentMessage.setUser(user);
        // Reply and person
        ReplyData replyData = new ReplyData();
        // Applicant users collected here go into the ReplyData; the list is attached even when
        // empty.
        List<User> replyUsers = new ArrayList<>();
        // The applicant array is only walked when its key is present on the top-level response.
        if (!response.isNull(StringDecoder.decode(""))) {
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                User userTemp = new User();

                userTemp.setUserId(jsonObject.optLong(StringDecoder.decode("")));
                userTemp.setNickName(jsonObject.optString(StringDecoder.decode("")));
                userTemp.setAge(jsonObject.optInt(StringDecoder.decode("")));
                userTemp.setSex(jsonObject.optInt(StringDecoder.decode("")));
                userTemp.setHeadUrl(jsonObject.optString(StringDecoder.decode("")));

                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    userTemp.setRemark(jsonObject.optString(StringDecoder.decode("")));
                }

                // An absent credit becomes a decoded constant; a present one goes through
                // optDouble.
                if (jsonObject.isNull(StringDecoder.decode(""))) {
                    userTemp.setCredit(Double.valueOf(StringDecoder.decode("")));
                } else {
                    userTemp.setCredit(jsonObject.optDouble(StringDecoder.decode("")));
                }

                userTemp.setVipLevel(jsonObject.optInt(StringDecoder.decode("")));
                userTemp.setAuthState(jsonObject.optInt(StringDecoder.decode("")));

                // Online state for applicants is only written when present.
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    userTemp.setOnlineState(jsonObject.optInt(StringDecoder.decode("")));
                }
                userTemp.setMatchState(jsonObject.optInt(StringDecoder.decode("")));

                replyUsers.add(userTemp);
            }
        }
        // ReplyData and its user list are always set, so the message carries reply data even with
        // no applicants.
        replyData.setUsers(replyUsers);
        appointmentMessage.setReplyData(replyData);

        // Comments
        List<Comments> comments = new ArrayList<>();
        // Comments come from an array on the top-level response; a missing or non-array value
        // leaves the list empty.
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonComments = jsonArray.optJSONObject(i);
                Comments comment = new Comments();
                User user1 = new User();
                // Each comment's id, type, content, time, appointment id, reply target name and
                // counters are flat fields on the element.
                comment.setCommentId(jsonComments.optLong(StringDecoder.decode("")));
                comment.setCommentType(jsonComments.optInt(StringDecoder.decode("")));

                comment.setContent(jsonComments.optString(StringDecoder.decode("")));
                comment.setCreateTime(jsonComments.optString(StringDecoder.decode("")));
                comment.setDateId(jsonComments.optLong(StringDecoder.decode("")));
                comment.setReplyNickName(jsonComments.optString(StringDecoder.decode("")));
                comment.setLikeCount(jsonComments.optInt(StringDecoder.decode("")));
                comment.setReplyCount(jsonComments.optInt(StringDecoder.decode("")));

                // The author id, head URL and nickname are flat fields on the comment itself,
                // wrapped into a small User.
                user1.setUserId(jsonComments.optLong(StringDecoder.decode("")));
                user1.setHeadUrl(jsonComments.optString(StringDecoder.decode("")));
                user1.setNickName(jsonComments.optString(StringDecoder.decode("")));

                comment.setUser(user1);
                comments.add(comment);
            }
        }

        appointmentMessage.setComments(comments);

        // Questions
        List<Comments> questions = new ArrayList<>();
        // Questions use the same Comments type and mapping as comments, except that their reply
        // count is only written when present.
        JSONArray jsonQuestion = response.optJSONArray(StringDecoder.decode(""));

        if (jsonQuestion != null) {
            for (int i = 0; i < jsonQuestion.length(); i++) {
                JSONObject jsonQuestions = jsonQuestion.optJSONObject(i);
                Comments question = new Comments();
                User user1 = new User();
                question.setCommentId(jsonQuestions.optLong(StringDecoder.decode("")));
                question.setCommentType(jsonQuestions.optInt(StringDecoder.decode("")));

                question.setContent(jsonQuestions.optString(StringDecoder.decode("")));
                question.setCreateTime(jsonQuestions.optString(StringDecoder.decode("")));
                question.setDateId(jsonQuestions.optLong(StringDecoder.decode("")));
                question.setReplyNickName(jsonQuestions.optString(StringDecoder.decode("")));
                question.setLikeCount(jsonQuestions.optInt(StringDecoder.decode("")));
                // Without this guard a missing reply count would be stored as 0; here it keeps the
                // bean default.
                if (!jsonQuestions.isNull(StringDecoder.decode(""))) {
                    question.setReplyCount(jsonQuestions.optInt(StringDecoder.decode("")));
                }

                user1.setUserId(jsonQuestions.optLong(StringDecoder.decode("")));
                user1.setHeadUrl(jsonQuestions.optString(StringDecoder.decode("")));
                user1.setNickName(jsonQuestions.optString(StringDecoder.decode("")));

                question.setUser(user1);
                questions.add(question);
            }
        }
        appointmentMessage.setQuestions(questions);

        return appointmentMessage;
    }

    public static AppointmentMessage parseAppointmentWithComments(JSONObject response) {
        // Fills only canReply and the comment list; all other appointment fields stay at the bean
        // defaults.
        AppointmentMessage appointmentMessage = new AppointmentMessage();

        // Comments
        List<Comments> comments = new ArrayList<>();
        // canReply is read before the comments and does not depend on the array.
        appointmentMessage.setCanReply(response.optBoolean(StringDecoder.decode("")));
        // A missing or non-array value skips the loop and leaves the comment list empty.
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Comments comment = new Comments();
                User user = new User();

                comment.setCommentId(jsonObject.optLong(StringDecoder.decode("")));
                comment.setContent(jsonObject.optString(StringDecoder.decode("")));
                comment.setCreateTime(jsonObject.optString(StringDecoder.decode("")));
                comment.setCommentType(jsonObject.optInt(StringDecoder.decode("")));
                comment.setLikeCount(jsonObject.optInt(StringDecoder.decode("")));
                comment.setReplyCount(jsonObject.optInt(StringDecoder.decode("")));
                comment.setDateId(jsonObject.optLong(StringDecoder.decode("")));
                comment.setReplyNickName(jsonObject.optString(StringDecoder.decode("")));

                // Author fields are flat on each comment and become a small User with id, head URL
                // and nickname.
                user.setUserId(jsonObject.optLong(StringDecoder.decode("")));
                user.setHeadUrl(jsonObject.optString(StringDecoder.decode("")));
                user.setNickName(jsonObject.optString(StringDecoder.decode("")));
                comment.setUser(user);

                comments.add(comment);
            }
        }
        appointmentMessage.setComments(comments);

        return appointmentMessage;
    }


    /**
     * 解析商品分页列表
     *
     * @param jObject
     * @return
     */
    public static PageList<Goods> parseGoodsPage(JSONObject jObject) {
        // Pages goods items. The list is attached up front, so the page always holds a Vector even
        // when nothing is parsed.
        PageList<Goods> pageList = new PageList<Goods>();
        Vector<Goods> userV = new Vector<Goods>();
        pageList.setList(userV);
        JSONArray jArray;
        int length;
        // When the list key is absent, neither items nor paging are touched.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            // Paging is evaluated inside this branch, so an empty or non-array list leaves hasMore
            // and the next page untouched.
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    Goods goods = new Goods();
                    goods.setId(jObject2.optLong(StringDecoder.decode("")));
                    goods.setMonthlyPhotoCount(jObject2.optInt(StringDecoder.decode("")));
                    goods.setName(jObject2.optString(StringDecoder.decode("")));
                    goods.setDescription(jObject2.optString(StringDecoder.decode("")));
                    // Price and original price each fall back to a decoded constant when absent.
                    if (jObject2.isNull(StringDecoder.decode(""))) {
                        goods.setPrice(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        goods.setPrice(jObject2.optDouble(StringDecoder.decode("")));
                    }
                    if (jObject2.isNull(StringDecoder.decode(""))) {
                        goods.setOriginalPrice(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        goods.setOriginalPrice(jObject2.optDouble(StringDecoder.decode("")));
                    }
                    goods.setPriceType(jObject2.optInt(StringDecoder.decode("")));
                    goods.setSellerId(jObject2.optInt(StringDecoder.decode("")));
                    goods.setAuditStatus(jObject2.optInt(StringDecoder.decode("")));
                    goods.setStatus(jObject2.optInt(StringDecoder.decode("")));
                    goods.setSexyPhotoCount(jObject2.optInt(StringDecoder.decode("")));
                    // Remaining stock is boxed and written only when present.
                    if (!jObject2.isNull(StringDecoder.decode(""))) {
                        goods.setRemaining(Integer.valueOf(jObject2.optInt(StringDecoder.decode(""))));
                    }
                    userV.add(goods);
                }
                // hasMore is set from the flag (false when absent); only if it is true is the next
                // page computed as the reported page plus one, e.g. 4 gives 5.
                pageList.setHasMore(jObject.optBoolean(StringDecoder.decode(""), false));
                if (pageList.hasMore()) {
                    length = jObject.optInt(StringDecoder.decode(""));
                    pageList.setNextPage(length + 1);
                }
            }
        }
        return pageList;
    }

    /**
     * 解析个人主页
     */
    public static PersonalHome parsePersonalHome(JSONObject jObject) {
        // Builds a profile page from several top-level pieces: the user record, a goods array, an
        // appointment object, an optional last post, an optional last date theme, an object with
        // hobbies and photo count, and a photo array. The local variable object is repointed
        // several times, so each block reads whichever piece it last pointed at.
        PersonalHome personalHome = new PersonalHome();
        // All User fields below, through the limit and flag fields, come from this nested record.
        JSONObject object = jObject.optJSONObject(StringDecoder.decode(""));
        User user = new User();
        user.setId(object.optLong(StringDecoder.decode("")));
        // Account id, nickname, avatar, phone and signature go through stringOrNull and stay null
        // when absent.
        user.setAccountId(stringOrNull(object, StringDecoder.decode("")));
        user.setNickname(stringOrNull(object, StringDecoder.decode("")));
        user.setAvatar(stringOrNull(object, StringDecoder.decode("")));
        // Sex is only written when present.
        if (!object.isNull(StringDecoder.decode(""))) {
            user.setSex(object.optInt(StringDecoder.decode("")));
        }
        user.setPhone(stringOrNull(object, StringDecoder.decode("")));
        user.setSignature(stringOrNull(object, StringDecoder.decode("")));
        // Score and wallet fall back to decoded constants when absent; otherwise the double is
        // boxed.
        if (object.isNull(StringDecoder.decode(""))) {
            user.setScore(Double.valueOf(StringDecoder.decode("")));
        } else {
            user.setScore(Double.valueOf(object.optDouble(StringDecoder.decode(""))));
        }
        if (object.isNull(StringDecoder.decode(""))) {
            user.setWallet(Double.valueOf(StringDecoder.decode("")));
        } else {
            user.setWallet(Double.valueOf(object.optDouble(StringDecoder.decode(""))));
        }
        user.setHometown(object.optString(StringDecoder.decode("")));
        user.setCity(object.optString(StringDecoder.decode("")));
        user.setHeight(object.optInt(StringDecoder.decode("")));
        user.setIncome(object.optInt(StringDecoder.decode("")));

        // Zodiac is written here and again further down; the later write is the value kept.
        user.setZodiac(object.optInt(StringDecoder.decode("")));
        user.setCharm(object.optInt(StringDecoder.decode("")));
        user.setWealth(object.optInt(StringDecoder.decode("")));
        user.setLevel(object.optInt(StringDecoder.decode("")));
        if (!object.isNull(StringDecoder.decode(""))) {
            user.setLatitude(object.optDouble(StringDecoder.decode("")));
        }
        if (!object.isNull(StringDecoder.decode(""))) {
            user.setLongitude(object.optDouble(StringDecoder.decode("")));
        }
        user.setJob(object.optString(StringDecoder.decode("")));
        user.setDescription(object.optString(StringDecoder.decode("")));
        user.setEducation(object.optString(StringDecoder.decode("")));
        user.setConstellation(object.optString(StringDecoder.decode("")));
        user.setBloodType(object.optString(StringDecoder.decode("")));
        user.setHobby(object.optString(StringDecoder.decode("")));
        user.setPersonality(object.optString(StringDecoder.decode("")));
        user.setBirthYear(object.optInt(StringDecoder.decode("")));
        // Second zodiac write; it replaces the one above.
        user.setZodiac(object.optInt(StringDecoder.decode("")));
        user.setBirthplace(object.optString(StringDecoder.decode("")));
        if (object.isNull(StringDecoder.decode(""))) {
            user.setDistance(Double.valueOf(StringDecoder.decode("")));
        } else {
            user.setDistance(Double.valueOf(object.optDouble(StringDecoder.decode(""))));
        }
        // A missing state is written as 1.
        if (object.isNull(StringDecoder.decode(""))) {
            user.setState(1);
        } else {
            user.setState(object.optInt(StringDecoder.decode("")));
        }
        // Balance and income balance are stored on PersonalHome, not on the User.
        personalHome.setBalance(object.optLong(StringDecoder.decode("")));
        personalHome.setIncomeBalance(object.optLong(StringDecoder.decode("")));
        // This wealth value is replaced further down by the one taken from the appointment object.
        personalHome.setWealth(object.optInt(StringDecoder.decode("")));
        personalHome.setRemark(object.optString(StringDecoder.decode("")));
        // The profile-level distance defaults to 0.0 when absent, separately from the user's own
        // distance read above.
        if (!object.isNull(StringDecoder.decode(""))) {
            personalHome.setDistance(object.optDouble(StringDecoder.decode("")));
        } else {
            personalHome.setDistance(0.0);
        }
        // Per-feature limits are longs and become 0 when missing.
        user.setChatLimit(object.optLong(StringDecoder.decode("")));
        user.setContactLimit(object.optLong(StringDecoder.decode("")));
        user.setMeetLimit(object.optLong(StringDecoder.decode("")));
        user.setCoverLimit(object.optLong(StringDecoder.decode("")));
        user.setVideoLimit(object.optLong(StringDecoder.decode("")));
        user.setPrepaid(object.optInt(StringDecoder.decode("")));
        user.setIntroducer(object.optInt(StringDecoder.decode("")));
        user.setMatchmakerVip(object.optInt(StringDecoder.decode("")));

        // Goods come from the top-level response into a map keyed by goods type; a second item of
        // the same type replaces the first.
        JSONArray goodsArray = jObject.optJSONArray(StringDecoder.decode(""));
        ConcurrentHashMap<Integer, Goods> concurrentHashMap = new ConcurrentHashMap<Integer, Goods>();
        if (goodsArray != null && goodsArray.length() > 0) {
            for (int i = 0; i < goodsArray.length(); i++) {
                // object now points at the current goods element; the user record is not read
                // again after this loop.
                object = goodsArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(object.optLong(StringDecoder.decode("")));
                goods.setOwnerId(object.optLong(StringDecoder.decode("")));
                goods.setName(object.optString(StringDecoder.decode("")));
                goods.setDescription(object.optString(StringDecoder.decode("")));
                goods.setGoodsType(object.optInt(StringDecoder.decode("")));
                goods.setPriceType(object.optInt(StringDecoder.decode("")));
                goods.setSellerId(object.optInt(StringDecoder.decode("")));
                goods.setAuditStatus(object.optInt(StringDecoder.decode("")));
                goods.setStatus(object.optInt(StringDecoder.decode("")));
                goods.setAlbumNoVideoCount(object.optInt(StringDecoder.decode("")));
                goods.setVerifyInChat(object.optInt(StringDecoder.decode("")));
                // An absent sale price becomes a decoded constant.
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setSalePrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setSalePrice(object.optDouble(StringDecoder.decode("")));
                }
                // The key is the goods type, so the map holds at most one item per type.
                concurrentHashMap.put(goods.getGoodsType(), goods);
            }
        }
        user.setGoodsMap(concurrentHashMap);

        // The appointment summary and, further down, the charm and wealth values all come from
        // this object.
        JSONObject messageObject = jObject.optJSONObject(StringDecoder.decode(""));
        AppointmentMessage message = new AppointmentMessage();
        message.setAddress(messageObject.optString(StringDecoder.decode("")));
        message.setTitle(messageObject.optString(StringDecoder.decode("")));
        message.setType(messageObject.optInt(StringDecoder.decode("")));
        message.setDescription(messageObject.optString(StringDecoder.decode("")));
        message.setTimeNote(messageObject.optString(StringDecoder.decode("")));

        message.setState(messageObject.optInt(StringDecoder.decode("")));
        // The last post is optional; without its key no Dynamic is set on the page.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            object = jObject.optJSONObject(StringDecoder.decode(""));
            Dynamic dynamic = new Dynamic();
            // A JSON-null content is stored as an empty string instead of the text optString would
            // produce for it.
            if (!object.isNull(StringDecoder.decode(""))) {
                dynamic.setContent(object.optString(StringDecoder.decode("")));
            } else {
                dynamic.setContent("");
            }
            dynamic.setSendTime(object.optString(StringDecoder.decode("")));
            dynamic.setThumbnails(object.optString(StringDecoder.decode("")));
            dynamic.setPictures(object.optString(StringDecoder.decode("")));
            personalHome.setLastDynamic(dynamic);
        }
        // The last date theme is optional in the same way.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            object = jObject.optJSONObject(StringDecoder.decode(""));
            DateTheme dateTheme = new DateTheme();
            dateTheme.setId(object.optLong(StringDecoder.decode("")));
            dateTheme.setTitle(object.optString(StringDecoder.decode("")));
            dateTheme.setPublisher(object.optString(StringDecoder.decode("")));
            dateTheme.setPictures(object.optString(StringDecoder.decode("")));
            personalHome.setLastDateTheme(dateTheme);
        }
        // object is repointed at the piece that carries hobbies and the photo count.
        object = jObject.optJSONObject(StringDecoder.decode(""));
        JSONArray hobbyArray = object.optJSONArray(StringDecoder.decode(""));
        // Hobbies are copied into a String array only when the array is non-empty; otherwise
        // setHobbies is never called.
        if (hobbyArray != null && hobbyArray.length() > 0) {
            String[] hobbys = new String[hobbyArray.length()];
            for (int i = 0; i < hobbyArray.length(); i++) {
                hobbys[i] = hobbyArray.optString(i);
            }
            personalHome.setHobbies(hobbys);
        }
        // Photos come from another top-level array; the list is set even when empty.
        List<Pic> psList = new ArrayList<Pic>();
        JSONArray ppArray = jObject.optJSONArray(StringDecoder.decode(""));
        if (ppArray != null && ppArray.length() > 0) {
            for (int i = 0; i < ppArray.length(); i++) {
                JSONObject jsonObject = ppArray.optJSONObject(i);
                Pic pic = new Pic();
                pic.setFileName(jsonObject.optString(StringDecoder.decode("")));
                pic.setType(jsonObject.optInt(StringDecoder.decode("")));
                psList.add(pic);
            }
        }
        // The photo list, user and appointment are attached only after all of them are filled.
        personalHome.setPhotos(psList);
        personalHome.setUser(user);
        // Photo count is read from the same object that held the hobbies.
        personalHome.setPhotoCount(object.optInt(StringDecoder.decode("")));
        personalHome.setAppointment(message);
        // 负值按 0 处理
        if (messageObject.optInt(StringDecoder.decode("")) < 0) {
            personalHome.setCharm(0);
        } else {
            personalHome.setCharm(messageObject.optInt(StringDecoder.decode("")));
        }
        // Same clamp for wealth; this replaces the wealth set earlier from the user record.
        if (messageObject.optInt(StringDecoder.decode("")) < 0) {
            personalHome.setWealth(0);
        } else {
            personalHome.setWealth(messageObject.optInt(StringDecoder.decode("")));
        }
        // Follow, fan and visit counts are top-level fields, 0 when absent.
        personalHome.setFollowCount(jObject.optInt(StringDecoder.decode("")));
        personalHome.setFansCount(jObject.optInt(StringDecoder.decode("")));
        personalHome.setVisitCount(jObject.optInt(StringDecoder.decode("")));
        // the answer carries no follow or block state: a loaded profile is neither followed nor blocked
        personalHome.setFollowState(0);
        personalHome.setBlacklisted(0);
        return personalHome;
    }

    /**
     * 解析图片列表
     *
     * @param jObject
     * @return
     */
    public static List<Pic> parsePicList(JSONObject jObject) {
        // Returns an empty list when the key is absent, the value is not an array or the array is
        // empty.
        List<Pic> list = new ArrayList<Pic>();
        JSONArray jArray;
        // Each picture keeps audit, owner number, viewable, downloaded and locked values as ints,
        // 0 when missing.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    Pic pic = new Pic();
                    // Publish time is a long; 0 when missing.
                    pic.setId(jObject2.optLong(StringDecoder.decode("")));
                    pic.setTitle(jObject2.optString(StringDecoder.decode("")));
                    pic.setUrl(jObject2.optString(StringDecoder.decode("")));
                    pic.setPublishTime(jObject2.optLong(StringDecoder.decode("")));
                    pic.setAuditStatus(jObject2.optInt(StringDecoder.decode("")));
                    pic.setUserNo(jObject2.optInt(StringDecoder.decode("")));
                    pic.setViewable(jObject2.optInt(StringDecoder.decode("")));
                    pic.setDownloaded(jObject2.optInt(StringDecoder.decode("")));
                    pic.setLocked(jObject2.optInt(StringDecoder.decode("")));
                    list.add(pic);
                }
            }
        }
        return list;
    }

    /**
     * 解析视频列表
     */
    public static List<Video> parseVideoList(JSONObject jObject) {
        // Each video keeps id, name, description, upload time and status; an absent or empty array
        // gives an empty list.
        List<Video> list = new ArrayList<Video>();
        JSONArray jArray;
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    Video video = new Video();
                    video.setId(jObject2.optLong(StringDecoder.decode("")));
                    video.setName(jObject2.optString(StringDecoder.decode("")));
                    video.setDescription(jObject2.optString(StringDecoder.decode("")));
                    // Upload time is a long; 0 when absent.
                    video.setUploadTime(jObject2.optLong(StringDecoder.decode("")));
                    video.setStatus(jObject2.optInt(StringDecoder.decode("")));
                    list.add(video);
                }
            }
        }
        return list;
    }

    /**
     * 解析用户分页列表
     */
    public static PageList<User> parseUserPage3(JSONObject jObject) {
        // Pages full user records; the Vector is attached up front so the page always holds a
        // list.
        PageList<User> pageList = new PageList<User>();
        Vector<User> userV = new Vector<User>();
        pageList.setList(userV);
        JSONArray jArray;
        // Both the items and the paging are skipped when the list key is absent.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    User user = new User();
                    user.setId(jObject2.optLong(StringDecoder.decode("")));
                    user.setAccountId(jObject2.optString(StringDecoder.decode("")));
                    user.setBirthYear(jObject2.optInt(StringDecoder.decode("")));
                    user.setSex(jObject2.optInt(StringDecoder.decode("")));
                    user.setPhone(jObject2.optString(StringDecoder.decode("")));
                    user.setCharm(jObject2.optInt(StringDecoder.decode("")));
                    user.setIncome(jObject2.optInt(StringDecoder.decode("")));
                    user.setWealth(jObject2.optInt(StringDecoder.decode("")));
                    user.setCity(jObject2.optString(StringDecoder.decode("")));
                    user.setVipLevel(jObject2.optInt(StringDecoder.decode("")));
                    user.setZodiac(jObject2.optInt(StringDecoder.decode("")));
                    // An absent distance becomes a decoded constant, otherwise the double is
                    // boxed.
                    if (jObject2.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        user.setDistance(Double.valueOf(jObject2.optDouble(StringDecoder.decode(""))));
                    }
                    user.setIntroducerId(jObject2.optString(StringDecoder.decode("")));
                    user.setFreeMessages(jObject2.optInt(StringDecoder.decode("")));
                    userV.add(user);
                }
            }
            // Only a true flag sets paging: next page = reported page + 1, e.g. 0 gives 1.
            if (jObject.optBoolean(StringDecoder.decode(""), false)) {
                pageList.setNextPage(jObject.optInt(StringDecoder.decode("")) + 1);
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    /**
     * 解析用户列表
     */
    public static Vector<User> parseUserVector(JSONObject jObject) {
        // Returns a plain Vector with no paging.
        Vector<User> userV = new Vector<User>();
        // No isNull check is needed here: optJSONArray returns null for a missing or non-array
        // value, and the loop is then skipped.
        JSONArray jArray = jObject.optJSONArray(StringDecoder.decode(""));
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject2 = jArray.optJSONObject(i);
                User user = new User();
                user.setId(jObject2.optLong(StringDecoder.decode("")));
                user.setAccountId(jObject2.optString(StringDecoder.decode("")));
                user.setBirthYear(jObject2.optInt(StringDecoder.decode("")));
                user.setSex(jObject2.optInt(StringDecoder.decode("")));
                user.setPhone(jObject2.optString(StringDecoder.decode("")));
                user.setCharm(jObject2.optInt(StringDecoder.decode("")));
                user.setIncome(jObject2.optInt(StringDecoder.decode("")));
                user.setWealth(jObject2.optInt(StringDecoder.decode("")));
                user.setCity(jObject2.optString(StringDecoder.decode("")));
                user.setVipLevel(jObject2.optInt(StringDecoder.decode("")));
                user.setIntroducerId(jObject2.optString(StringDecoder.decode("")));
                userV.add(user);
            }
        }
        return userV;
    }

    /**
     * 返回支付方式
     */
    public static Vector<PayTag> parsePayTagVector(JSONObject jObject) {
        // One PayTag per element; an absent or non-array list gives an empty Vector.
        Vector<PayTag> payTagV = new Vector<PayTag>();
        JSONArray jArray = jObject.optJSONArray(StringDecoder.decode(""));
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.optJSONObject(i);
                PayTag payTag = new PayTag();
                payTag.setId(jsonObject.optLong(StringDecoder.decode("")));
                // Name, code and description go through stringOrNull, so absent ones stay null.
                payTag.setName(stringOrNull(jsonObject, StringDecoder.decode("")));
                payTag.setCode(stringOrNull(jsonObject, StringDecoder.decode("")));
                payTag.setDescription(stringOrNull(jsonObject, StringDecoder.decode("")));
                payTagV.add(payTag);
            }
        }
        return payTagV;
    }

    /**
     * 解析商品分页列表，含有用户信息
     */
    public static PageList<Goods> parseGoodsPageWithUser(JSONObject jObject) {
        // Pages goods that may each embed a seller. Unlike parseGoodsPage, the paging fields are
        // set on every call.
        PageList<Goods> pageList = new PageList<Goods>();
        Vector<Goods> userV = new Vector<Goods>();
        pageList.setList(userV);
        JSONObject jsonObject;
        JSONArray jArray;
        // The list key guards only the items, not the paging further down.
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            // Each element is one goods item with an optional nested user.
            for (int i = 0; i < jArray.length(); i++) {
                jsonObject = jArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(jsonObject.optLong(StringDecoder.decode("")));
                goods.setName(jsonObject.optString(StringDecoder.decode("")));
                goods.setDescription(jsonObject.optString(StringDecoder.decode("")));
                goods.setPriceType(jsonObject.optInt(StringDecoder.decode("")));
                goods.setSellerId(jsonObject.optInt(StringDecoder.decode("")));
                goods.setAuditStatus(jsonObject.optInt(StringDecoder.decode("")));
                goods.setStatus(jsonObject.optInt(StringDecoder.decode("")));
                goods.setSexyPhotoCount(jsonObject.optInt(StringDecoder.decode("")));
                goods.setMonthlyPhotoCount(jsonObject.optInt(StringDecoder.decode("")));
                goods.setAlbumVideoCount(jsonObject.optInt(StringDecoder.decode("")));
                goods.setAlbumNoVideoCount(jsonObject.optInt(StringDecoder.decode("")));
                goods.setVerifyInChat(jsonObject.optInt(StringDecoder.decode("")));
                // An absent sale price becomes a decoded constant.
                if (jsonObject.isNull(StringDecoder.decode(""))) {
                    goods.setSalePrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setSalePrice(jsonObject.optDouble(StringDecoder.decode("")));
                }
                //判断是否有用户信息
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    // jsonObject is reassigned to the nested user; from here on in this pass only
                    // user id and account id are read, from that nested object.
                    jsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                    User user = new User();
                    user.setId(jsonObject.optLong(StringDecoder.decode("")));
                    user.setAccountId(jsonObject.optString(StringDecoder.decode("")));
                    goods.setUser(user);
                }
                userV.add(goods);
            }
        }
        // Next page = reported page + 1 and hasMore comes straight from the flag, even when the
        // list key was absent.
        pageList.setNextPage(jObject.optInt(StringDecoder.decode("")) + 1);
        pageList.setHasMore(jObject.optBoolean(StringDecoder.decode("")));
        return pageList;
    }


    /**
     * 分页解析动态
     */
    public static PageList<Dynamic> parseDynamicPageList(JSONObject json) {
        // Pages feed posts. Each element becomes a Dynamic with its author, tagged users, topics,
        // comments and a picture array. When the list key is absent the empty page is returned at
        // once.
        PageList<Dynamic> obj = new PageList<Dynamic>();
        Vector<Dynamic> data = new Vector<Dynamic>();
        obj.setList(data);
        // The empty Vector is already attached, so this early return still hands back a list.
        if (json.isNull(StringDecoder.decode(""))) {
            return obj;
        }
        JSONArray jsonArray = json
                .optJSONArray(StringDecoder.decode(""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Dynamic dynamic = new Dynamic();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Display type, id, content, time and status are flat fields on the element.
                dynamic.setDisplayType(jsonObject
                        .optInt(StringDecoder.decode("")));
                dynamic.setDynamicId(Long.valueOf((jsonObject
                        .optLong(StringDecoder.decode("")))));
                dynamic.setContent(jsonObject
                        .optString(StringDecoder.decode("")));
                dynamic.setPublishTime(jsonObject
                        .optString(StringDecoder.decode("")));
                dynamic.setStatus(Integer.valueOf(jsonObject
                        .optInt(StringDecoder.decode(""))));
                dynamic.setPictureUrl(jsonObject
                        .optString(StringDecoder.decode("")));
                dynamic.setThumbnailUrl(jsonObject
                        .optString(StringDecoder.decode("")));
                // Picture width and height are only written when present, so they never become NaN
                // here.
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    dynamic.setPictureWidth(jsonObject.optDouble(StringDecoder
                            .decode("")));
                }
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    dynamic.setPictureHeight(jsonObject.optDouble(StringDecoder
                            .decode("")));
                }
                dynamic.setSource(jsonObject.optString(StringDecoder
                        .decode("")));

                dynamic.setCommentCount(jsonObject.optInt(StringDecoder
                        .decode("")));

                dynamic.setLikeCount(jsonObject.optInt(StringDecoder
                        .decode("")));
                dynamic.setViewCount(jsonObject.optInt(StringDecoder
                        .decode("")));

                // The long-post id is read as a string.
                dynamic.setLongDynamicId(jsonObject.optString(StringDecoder
                        .decode("")));
                // optBoolean treats an absent liked flag as false.
                dynamic.setLiked(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                // ================ 动态用户 =====================
                User user = new User();
                // A post without an author object still gets an empty User, so setUser always
                // receives an instance.
                JSONObject userJsonObject = jsonObject
                        .optJSONObject(StringDecoder
                                .decode(""));
                // The author is optional; only an actual nested object fills the fields.
                if(userJsonObject!=null) {
                    user.setUserId(Long.valueOf(userJsonObject
                            .optLong(StringDecoder.decode(""))));
                    user.setNickname(userJsonObject
                            .optString(StringDecoder.decode("")));
                    user.setGender(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                    user.setAvatar(userJsonObject
                            .optString(StringDecoder.decode("")));
                    user.setAge(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                    user.setHeight(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                    // An absent distance becomes a decoded constant.
                    if (userJsonObject.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else
                        user.setDistance(Double.valueOf(userJsonObject
                                .optDouble(StringDecoder.decode(""))));
                    user.setVipLevel(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                    user.setIntroduction(userJsonObject
                            .optString(StringDecoder.decode("")));
                    user.setSignature(userJsonObject
                            .optString(StringDecoder.decode("")));
                    user.setCharmLevel(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                    user.setAuthStatus(Integer.valueOf(userJsonObject
                            .optInt(StringDecoder.decode(""))));
                }
                dynamic.setUser(user);

                // =============== 关联用户 ==============
                List<User> friends = new ArrayList<User>();
                // Tagged users carry only id and nickname.
                JSONArray friArray = jsonObject
                        .optJSONArray(StringDecoder.decode(
                                ""));
                // A missing array leaves an empty list on the post.
                if (friArray != null) {
                    for (int j = 0; j < friArray.length(); j++) {

                        JSONObject fJSON = friArray.optJSONObject(j);
                        User friUser = new User();
                        friUser.setUserId(Long.valueOf(fJSON
                                .optLong(StringDecoder.decode(""))));
                        friUser.setNickname(fJSON
                                .optString(StringDecoder.decode("")));

                        friends.add(friUser);
                    }
                }

                dynamic.setRelatedUsers(friends);

                // ================ 动态话题 =====================
                List<Topics> topicses = new ArrayList<Topics>();
                // Topics carry a name and a topic id.
                JSONArray topicJSONArray = jsonObject
                        .optJSONArray(StringDecoder.decode(
                                ""));
                if (topicJSONArray != null) {
                    for (int j = 0; j < topicJSONArray.length(); j++) {
                        JSONObject tJSON = topicJSONArray.optJSONObject(j);
                        Topics topics = new Topics();
                        topics.setName(tJSON.optString(StringDecoder.decode("")));
                        topics.setTopicId(tJSON.optLong(StringDecoder.decode("")));

                        topicses.add(topics);
                    }
                }
                dynamic.setTopics(topicses);
                // ================ 动态被评论列表 =====================
                List<DynamicComment> dynamicComments = new ArrayList<DynamicComment>();
                // Comments come from their own array on the element.
                JSONArray cJSONArray = jsonObject
                        .optJSONArray(StringDecoder.decode(
                                ""));
                if (cJSONArray != null) {
                    for (int k = 0; k < cJSONArray.length(); k++) {
                        JSONObject cJSON = cJSONArray.optJSONObject(k);
                        DynamicComment comment = new DynamicComment();
                        comment.setCommentId(Long.valueOf(cJSON
                                .optLong(StringDecoder.decode(""))));
                        comment.setContent(cJSON.optString(StringDecoder
                                .decode("")));
                        comment.setTargetName(cJSON.optString(StringDecoder
                                .decode("")));
                        comment.setCommenterName(cJSON.optString(StringDecoder
                                .decode("")));
                        comment.setCommenterAvatar(cJSON.optString(StringDecoder
                                .decode("")));
                        // Voice URL and length are written together, gated on one key; the length
                        // is kept as a string.
                        if (!cJSON.isNull(StringDecoder
                                .decode(""))) {
                            comment.setVoiceUrl(cJSON.optString(StringDecoder
                                    .decode("")));
                            comment.setVoiceLength(cJSON
                                    .optString(StringDecoder.decode("")));
                        }
                        dynamicComments.add(comment);
                    }
                }
                dynamic.setComments(dynamicComments);

                // ========= 动态图片数组 ===============
                List<MultiPictureBean> mpictures = new ArrayList<MultiPictureBean>();
                // Picture entries carry URLs, a width and height as doubles (NaN when absent) and
                // a position int.
                JSONArray jsonArray2 = jsonObject.optJSONArray(StringDecoder
                        .decode(""));
                if (jsonArray2 != null) {
                    for(int k=0; k<jsonArray2.length(); k++) {
                        JSONObject pbj = jsonArray2.optJSONObject(k);
                        MultiPictureBean picbean = new MultiPictureBean();
                        picbean.setPictureUrl(pbj.optString(StringDecoder.decode("")));
                        picbean.setThumbnailUrl(pbj.optString(StringDecoder.decode("")));
                        // Width and height are not guarded here, unlike the single-picture fields
                        // above.
                        picbean.setWidth(pbj.optDouble(StringDecoder.decode("")));
                        picbean.setHeight(pbj.optDouble(StringDecoder.decode("")));
                        picbean.setPosition(pbj.optInt(StringDecoder.decode("")));
                        mpictures.add(picbean);
                    }
                }
                dynamic.setPictures(mpictures);
                data.add(dynamic);
            }
        }
        // 还有更多时，以最后一条动态作为下一页的标记
        if (json.optBoolean(StringDecoder.decode(""),
                false)) {
            // The last id is the dynamic id of the final parsed element, e.g. posts 31, 30, 29
            // give "29", and hasMore is then set to true; with the flag false neither field is
            // touched.
            obj.setLastId((data.get(data.size() - 1)
                    .getDynamicId()) + "");
            obj.setHasMore(true);
        }
        return obj;
    }

    /**
     * 解析单条动态
     */
    public static Dynamic parseDynamic(JSONObject jsonObject) {
        // Parses one feed item. A wrapper holds a record id and praised flag, and the post itself
        // is nested under another key. The mapping follows parseDynamicPageList, with additions:
        // wealth level, tagged users' avatars, commenter ids, a fixed comment kind and optional
        // long-content sections.
        Dynamic dynamic = new Dynamic();
        // Record id and praised flag are the only fields read from the wrapper.
        dynamic.setRecordId(Long.valueOf(jsonObject
                .optLong(StringDecoder.decode(""))));
        dynamic.setPraised(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
        // Every post field below is read from this nested object.
        JSONObject dynamicJSON = jsonObject.optJSONObject(StringDecoder
                .decode(""));
        // Display type is unboxed here but boxed in other setters; the setter decides.
        dynamic.setDisplayType(dynamicJSON.optInt(StringDecoder.decode("")));

        dynamic.setDynamicId(Long.valueOf((dynamicJSON.optLong(StringDecoder
                .decode("")))));
        dynamic.setContent(dynamicJSON.optString(StringDecoder.decode("")));
        dynamic.setPublishTime(dynamicJSON.optString(StringDecoder.decode("")));
        dynamic.setStatus(Integer.valueOf(dynamicJSON.optInt(StringDecoder
                .decode(""))));
        dynamic.setPictureUrl(dynamicJSON.optString(StringDecoder.decode("")));
        dynamic.setThumbnailUrl(dynamicJSON.optString(StringDecoder.decode("")));
        if (!dynamicJSON.isNull(StringDecoder.decode(""))) {
            dynamic.setPictureWidth(dynamicJSON.optDouble(StringDecoder
                    .decode("")));
        }
        if (!dynamicJSON.isNull(StringDecoder.decode(""))) {
            dynamic.setPictureHeight(dynamicJSON.optDouble(StringDecoder
                    .decode("")));
        }
        dynamic.setSource(dynamicJSON.optString(StringDecoder
                .decode("")));

        dynamic.setCommentCount(dynamicJSON.optInt(StringDecoder
                .decode("")));

        dynamic.setLikeCount(dynamicJSON.optInt(StringDecoder
                .decode("")));
        dynamic.setViewCount(dynamicJSON.optInt(StringDecoder
                .decode("")));

        dynamic.setLongDynamicId(dynamicJSON.optString(StringDecoder
                .decode("")));


        dynamic.setLiked(Boolean.valueOf(dynamicJSON.optBoolean(StringDecoder
                .decode(""))));

        // ================ 动态用户 =====================
        User user = new User();
        // A missing author object leaves an empty User attached.
        JSONObject userJSON = dynamicJSON.optJSONObject(StringDecoder
                .decode(""));
        if(userJSON!=null) {
            user.setUserId(Long.valueOf(userJSON
                    .optLong(StringDecoder.decode(""))));
            user.setNickname(userJSON
                    .optString(StringDecoder.decode("")));
            user.setGender(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            user.setAvatar(userJSON
                    .optString(StringDecoder.decode("")));
            user.setAge(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            user.setHeight(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            if (userJSON.isNull(StringDecoder.decode(""))) {
                user.setDistance(Double.valueOf(StringDecoder.decode("")));
            } else
                user.setDistance(Double.valueOf(userJSON
                        .optDouble(StringDecoder.decode(""))));
            user.setVipLevel(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            // Wealth level is read here but not in the paged variant.
            user.setWealthLevel(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            user.setIntroduction(userJSON
                    .optString(StringDecoder.decode("")));
            user.setSignature(userJSON
                    .optString(StringDecoder.decode("")));
            user.setCharmLevel(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
            user.setAuthStatus(Integer.valueOf(userJSON
                    .optInt(StringDecoder.decode(""))));
        }
        dynamic.setUser(user);
        // =============== 关联用户 ==============
        List<User> friends = new ArrayList<User>();
        // Tagged users here also carry an avatar.
        JSONArray friArray = dynamicJSON.optJSONArray(StringDecoder
                .decode(""));
        if (friArray != null) {
            for (int j = 0; j < friArray.length(); j++) {
                JSONObject fJSON = friArray.optJSONObject(j);
                User friUser = new User();
                friUser.setUserId(Long.valueOf(fJSON.optLong(StringDecoder
                        .decode(""))));
                friUser.setNickname(fJSON.optString(StringDecoder
                        .decode("")));
                // Avatar is empty when absent.
                friUser.setAvatar(fJSON.optString(StringDecoder.decode("")));
                friends.add(friUser);
            }
        }
        dynamic.setRelatedUsers(friends);

        // ================ 动态话题 =====================
        List<Topics> topicses = new ArrayList<Topics>();
        JSONArray topicJSONArray = dynamicJSON.optJSONArray(StringDecoder
                .decode(""));
        if (topicJSONArray != null) {
            for (int j = 0; j < topicJSONArray.length(); j++) {
                JSONObject tJSON = topicJSONArray.optJSONObject(j);
                Topics topics = new Topics();
                topics.setName(tJSON.optString(StringDecoder.decode("")));
                topics.setTopicId(tJSON
                        .optLong(StringDecoder.decode("")));
                topicses.add(topics);
            }
        }
        dynamic.setTopics(topicses);

        // ================ 动态被评论列表 =====================
        List<DynamicComment> dynamicComments = new ArrayList<DynamicComment>();
        // Comments from the nested post's array; a missing array gives an empty list.
        JSONArray cJSONArray = dynamicJSON.optJSONArray(StringDecoder
                .decode(""));
        if (cJSONArray != null) {
            for (int k = 0; k < cJSONArray.length(); k++) {
                JSONObject cJSON = cJSONArray.optJSONObject(k);
                DynamicComment comment = new DynamicComment();
                comment.setCommentId(Long.valueOf(cJSON.optLong(StringDecoder
                        .decode(""))));
                comment.setContent(cJSON.optString(StringDecoder
                        .decode("")));
                comment.setTargetName(cJSON.optString(StringDecoder
                        .decode("")));
                comment.setCommenterName(cJSON.optString(StringDecoder
                        .decode("")));
                // Commenter id is read as a string.
                comment.setCommenterId(cJSON.optString(StringDecoder
                        .decode("")));
                comment.setCommenterAvatar(cJSON.optString(StringDecoder
                        .decode("")));
                // Every comment in a single post gets the same decoded kind string.
                comment.setCommentKind(StringDecoder.decode(""));
                if (!cJSON.isNull(StringDecoder.decode(""))) {
                    comment.setVoiceUrl(cJSON.optString(StringDecoder
                            .decode("")));
                    comment.setVoiceLength(cJSON.optString(StringDecoder
                            .decode("")));
                }
                dynamicComments.add(comment);
            }
        }
        dynamic.setComments(dynamicComments);

        // ========= 动态图片数组 ===============
        List<MultiPictureBean> mpictures = new ArrayList<MultiPictureBean>();
        // Pictures use the same mapping as in parseDynamicPageList.
        JSONArray jsonArray2 = dynamicJSON.optJSONArray(StringDecoder
                .decode(""));
        if (jsonArray2 != null) {
            for(int k=0; k<jsonArray2.length(); k++) {
                JSONObject pbj = jsonArray2.optJSONObject(k);
                MultiPictureBean picbean = new MultiPictureBean();
                picbean.setPictureUrl(pbj.optString(StringDecoder.decode("")));
                picbean.setThumbnailUrl(pbj.optString(StringDecoder.decode("")));
                picbean.setWidth(pbj.optDouble(StringDecoder.decode("")));
                picbean.setHeight(pbj.optDouble(StringDecoder.decode("")));
                picbean.setPosition(pbj.optInt(StringDecoder.decode("")));
                mpictures.add(picbean);
            }
        }
        dynamic.setPictures(mpictures);

        // ================ 长动态 =====================
        JSONArray longJSONArray = dynamicJSON.optJSONArray(StringDecoder
                .decode(""));
        // Long-content sections are only set when the array exists, so a plain post leaves that
        // list at the bean default.
        if (longJSONArray != null) {
            List<LongContentSection> longContentSections = new ArrayList<LongContentSection>();
            for (int j = 0; j < longJSONArray.length(); j++) {
                JSONObject longJSON = longJSONArray.optJSONObject(j);
                LongContentSection longContentSection = new LongContentSection();
                longContentSection.setImageUrl(longJSON.optString(StringDecoder.decode("")));
                longContentSection.setText(longJSON.optString(StringDecoder.decode("")));
                // Missing image width or height become 0.0, so section images always have a
                // numeric size.
                if (!longJSON.isNull(StringDecoder.decode("")))
                    longContentSection.setImageWidth(Double.valueOf(longJSON.optDouble(StringDecoder.decode(""))));
                else longContentSection.setImageWidth(Double.valueOf(0.0));
                if (!longJSON.isNull(StringDecoder.decode("")))
                    longContentSection.setImageHeight(Double.valueOf(longJSON.optDouble(StringDecoder.decode(""))));
                else longContentSection.setImageHeight(Double.valueOf(0.0));
                longContentSections.add(longContentSection);
            }
            dynamic.setLongContentSections(longContentSections);
        }

        return dynamic;
    }

    public static ScoreSet parseScoreSet(JSONObject jsonObject) {
        // Each of the six scores is null when absent and a boxed double otherwise, so callers can
        // tell an absent score from 0.
        ScoreSet scoreSet = new ScoreSet();
        // isNull covers both a missing key and a JSON null.
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setTotalScore(null);
        } else
            scoreSet.setTotalScore(Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setAppearanceScore(null);
        } else
            scoreSet.setAppearanceScore(jsonObject.optDouble(StringDecoder.decode("")));
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setFigureScore(null);
        }else
            scoreSet.setFigureScore(jsonObject.optDouble(StringDecoder.decode("")));
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setTemperamentScore(null);
        }else
            scoreSet.setTemperamentScore(jsonObject.optDouble(StringDecoder.decode("")));

        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setVoiceScore(null);
        }else
            scoreSet.setVoiceScore(jsonObject.optDouble(StringDecoder.decode("")));
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            scoreSet.setChatScore(null);
        }else
            scoreSet.setChatScore(jsonObject.optDouble(StringDecoder.decode("")));
        return scoreSet;
    }

    public static Vector<SignLog> parseSignLogs(JSONObject jsonObject) {
        // One SignLog per day with year, month, day and signed flag.
        Vector<SignLog> vector = new Vector<SignLog>();
        // An absent list returns the empty Vector rather than null.
        if (jsonObject.isNull(StringDecoder.decode(""))) {
            return vector;
        }
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            SignLog log = new SignLog();
            log.setYear(json.optInt(StringDecoder.decode("")));
            log.setMonth(json.optInt(StringDecoder.decode("")));
            log.setDay(json.optInt(StringDecoder.decode("")));
            // The signed flag is false when absent.
            log.setSigned(json.optBoolean(StringDecoder.decode("")));
            vector.add(log);
        }
        return vector;
    }

    public static Sign parseSign(JSONObject jsonObject) {
        // Returns an empty Sign for a null argument or an absent section; otherwise copies title,
        // message, reward and continuous days from the nested object.
        Sign obj = new Sign();
        // Guards against a null argument, which the other parsers in this class do not do.
        if (jsonObject == null)
            return obj;
        // A missing or JSON-null section also returns the empty Sign.
        if(jsonObject.isNull(StringDecoder.decode("")))
            return obj;
        JSONObject object = jsonObject.optJSONObject(StringDecoder.decode(""));
        obj.setTitle(object.optString(StringDecoder.decode("")));
        obj.setMessage(object.optString(StringDecoder.decode("")));
        // Reward has no fallback and is NaN when absent.
        obj.setReward(object.optDouble(StringDecoder.decode("")));
        obj.setContinuousDays(object.optInt(StringDecoder.decode("")));
        return obj;
    }

    public static PageList<Topics> parseTopicPage(JSONObject jsonObject) {
        // Pages topics. The list is attached and the paging is set whether or not the list key was
        // present.
        PageList<Topics> pageList = new PageList<Topics>();
        Vector<Topics> topicses = new Vector<Topics>();
        // Without the list key the Vector stays empty.
        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                Topics topics = new Topics();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                topics.setTopicId(jsonObject1.optLong(StringDecoder.decode("")));
                topics.setCoverUrl(jsonObject1.optString(StringDecoder.decode("")));
                topics.setName(jsonObject1.optString(StringDecoder.decode("")));
                // The followed flag is boxed and false when absent.
                topics.setFollowed(Boolean.valueOf(jsonObject1.optBoolean(StringDecoder.decode(""))));
                topicses.add(topics);
            }
        }
        pageList.setList(topicses);
        // hasMore comes from the flag and the next page is the reported page plus one, e.g. 0
        // gives 1.
        pageList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
        pageList.setNextPage(jsonObject.optInt(StringDecoder.decode(""))+1);
        return pageList;
    }

    public static TopicList parseTopicList(JSONObject jsonObject) {
        // Same as parseTopicPage but returns a TopicList holding a plain List, with no followed
        // flag.
        TopicList topicList = new TopicList();
        List<Topic> topics = new ArrayList<Topic>();
        // Without the list key the topics list stays empty.
        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                Topic topic = new Topic();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                topic.setTopicId(Long.valueOf(jsonObject1.optLong(StringDecoder.decode(""))));
                topic.setCoverUrl(jsonObject1.optString(StringDecoder.decode("")));
                topic.setName(jsonObject1.optString(StringDecoder.decode("")));
                topics.add(topic);
            }
        }
        topicList.setTopics(topics);
        topicList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
        topicList.setNextPage(jsonObject.optInt(StringDecoder.decode(""))+1);
        return topicList;
    }


	/**
	 * A second feed format: posts with id, time, location, counters, an author, topics, related
	 * users, comments that may quote a reply, and pictures. Paging uses page numbers and is only
	 * set when the more-flag is true.
	 */
	public static PageList<Dynamic> parseDynamics(JSONObject jsonObject) {
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> data = new Vector<Dynamic>();
		pageList.setList(data);
		// Without the list key, the empty page with its Vector is returned and no paging is set.
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dynamicJsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			if (dynamicJsonArray != null) {
				for (int i = 0; i < dynamicJsonArray.length(); i++) {
					Dynamic dynamic = new Dynamic();
					JSONObject dynamicJson = dynamicJsonArray.optJSONObject(i);
					// This format uses setId and setTime rather than the dynamic-id and
					// publish-time setters of the other feed parsers.
					dynamic.setId(Long.valueOf(dynamicJson.optLong(StringDecoder.decode(""))));
					dynamic.setTime(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setContent(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setType(Integer.valueOf(dynamicJson.optInt(StringDecoder.decode(""))));
					dynamic.setCity(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setCover(dynamicJson.optString(StringDecoder.decode("")));
					// Latitude and longitude are only written when present.
					if (!dynamicJson.isNull(StringDecoder.decode(""))) {
						dynamic.setLatitude(dynamicJson.optDouble(StringDecoder.decode("")));
					}
					if (!dynamicJson.isNull(StringDecoder.decode(""))) {
						dynamic.setLongitude(dynamicJson.optDouble(StringDecoder.decode("")));
					}
					dynamic.setAddress(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setCommentCount(dynamicJson.optInt(StringDecoder.decode("")));
					dynamic.setLikeCount(dynamicJson.optInt(StringDecoder.decode("")));
					dynamic.setGiftCount(dynamicJson.optInt(StringDecoder.decode("")));
					dynamic.setUrl(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setLiked(Boolean.valueOf(dynamicJson.optBoolean(StringDecoder.decode(""))));
					//用户信息
					User user = new User();
					// The author is optional; a missing one leaves an empty User attached.
					JSONObject userJson = dynamicJson.optJSONObject(StringDecoder.decode(""));
					if (userJson != null) {
						user.setId(Long.valueOf(userJson.optLong(StringDecoder.decode(""))));
						user.setName(userJson.optString(StringDecoder.decode("")));
						user.setVip(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						user.setHidden(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						user.setOnline(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						user.setAvatar(userJson.optString(StringDecoder.decode("")));
						user.setAge(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						user.setSex(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						// An absent author distance becomes a decoded constant.
						if (userJson.isNull(StringDecoder.decode(""))) {
							user.setDistance(Double.valueOf(StringDecoder.decode("")));
						} else {
							user.setDistance(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
						}
						user.setHeight(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
						user.setCity(userJson.optString(StringDecoder.decode("")));
						user.setSign(userJson.optString(StringDecoder.decode("")));
					}
					dynamic.setUser(user);
					//话题列表
		            List<Topics> topicListList = new ArrayList<Topics>();
		            // Topics keep a name and an id; a missing array gives an empty list.
		            JSONArray topicListJson = dynamicJson.optJSONArray(StringDecoder.decode(""));
		            if (topicListJson != null) {
		            	for (int j = 0; j < topicListJson.length(); j++) {
			            	JSONObject topicListInfoJSON = topicListJson.optJSONObject(j);
			            	Topics topicsList = new Topics();
			            	topicsList.setName(topicListInfoJSON.optString(StringDecoder.decode("")));
			            	topicsList.setId(topicListInfoJSON.optLong(StringDecoder.decode("")));
			                topicListList.add(topicsList);
						}
		            }
	                dynamic.setTopicsList(topicListList);
	                List<User> userList = new ArrayList<User>();
		            // Related users keep only id and name.
		            JSONArray userJsonList = dynamicJson.optJSONArray(StringDecoder.decode(""));
		            if (userJsonList != null) {
		            	for (int k = 0; k < userJsonList.length(); k++) {
		            		JSONObject userJson2 = userJsonList.optJSONObject(k);
		            		User user2 = new User();
		            		user2.setId(Long.valueOf(userJson2.optLong(StringDecoder.decode(""))));
		            		user2.setName(userJson2.optString(StringDecoder.decode("")));
		            		userList.add(user2);
						}
		            }
		            dynamic.setRelatedList(userList);
		            //评论
		            ArrayList<DynamicComment> commentlist = new ArrayList<DynamicComment>();
		            // Comments keep id, content, time and nickname.
		            JSONArray commentJsonArray = dynamicJson.optJSONArray(StringDecoder.decode(""));
				    if (commentJsonArray != null) {
				    	for (int q = 0; q < commentJsonArray.length(); q++) {
				    		JSONObject commentJson = commentJsonArray.optJSONObject(q);
				    		DynamicComment dynamicComment = new DynamicComment();
				    		dynamicComment.setId(Long.valueOf(commentJson.optLong(StringDecoder.decode(""))));
				    		dynamicComment.setContent(commentJson.optString(StringDecoder.decode("")));
				    		dynamicComment.setTime(commentJson.optString(StringDecoder.decode("")));
				    		dynamicComment.setNickname(commentJson.optString(StringDecoder.decode("")));
				    		// Reply name and reply content are written together, gated on one key;
				    		// without it the comment has no quoted reply.
				    		if (!commentJson.isNull(StringDecoder.decode(""))) {
				    			dynamicComment.setReplyName(commentJson.optString(StringDecoder.decode("")));
				    			dynamicComment.setReplyContent(commentJson.optString(StringDecoder.decode("")));
							}
					    	commentlist.add(dynamicComment);	
						}
				    }
		            dynamic.setCommentList(commentlist);
		            //遍历图片
		            ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
		            // Pictures keep URL, thumbnail URL, width, height and a type.
		            JSONArray pictureJSONArray = dynamicJson.optJSONArray(StringDecoder.decode(""));
		            if (pictureJSONArray != null) {
		            	for (int p = 0; p < pictureJSONArray.length(); p++) {
			            	JSONObject urlInfoJson = pictureJSONArray.optJSONObject(p);
			            	MultiPictureBean pictureBean = new MultiPictureBean();
			            	pictureBean.setUrl(urlInfoJson.optString(StringDecoder.decode("")));
			            	pictureBean.setThumbUrl(urlInfoJson.optString(StringDecoder.decode("")));
			            	pictureBean.setWidth(urlInfoJson.optDouble(StringDecoder.decode("")));
			            	pictureBean.setHeight(urlInfoJson.optDouble(StringDecoder.decode("")));
			            	pictureBean.setType(urlInfoJson.optInt(StringDecoder.decode("")));
			            	pictureList.add(pictureBean);					
						}
		            }
		            dynamic.setPictureList(pictureList);	
		            
					data.add(dynamic);
				}
			}
			// Only a true flag sets the next page to the reported page plus one and hasMore to
			// true.
			if (jsonObject.optBoolean(StringDecoder.decode(""), false)) {
				pageList.setNextPage(1 + jsonObject.optInt(StringDecoder.decode("")));
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	/**
	 * Assembles the home screen: title, subtitle and type, topic tiles, one notice, ads and the
	 * first page of latest posts. Each section is guarded by isNull on its key and otherwise falls
	 * back to an empty list or an empty Notice.
	 */
	public static Home parseHome(JSONObject jsonObject) {
		Home home = new Home();
		// Header fields are plain optString/optInt reads.
		home.setTitle(jsonObject.optString(StringDecoder.decode("")));
		home.setSubTitle(jsonObject.optString(StringDecoder.decode("")));
		home.setType(jsonObject.optInt(StringDecoder.decode("")));
		
		// Topic tiles keep id, name, image and count.
		List<Topic> topicsList = new ArrayList<Topic>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray topicsjsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));//home中topics列表
			for (int i = 0; i < topicsjsonArray.length(); i++) {
				JSONObject ttopicsObj = topicsjsonArray.optJSONObject(i);
				Topic topicObj = new Topic();
				topicObj.setId(Long.valueOf(ttopicsObj.optLong(StringDecoder.decode(""))));
				topicObj.setName(ttopicsObj.optString(StringDecoder.decode("")));
				topicObj.setImage(ttopicsObj.optString(StringDecoder.decode("")));
				topicObj.setCount(ttopicsObj.optInt(StringDecoder.decode("")));
				
				topicsList.add(topicObj);
			}
		}
		home.setTopics(topicsList);
		
		//公告
		Notice notice = new Notice();
		// The Notice is always set; without its key its fields stay at their defaults.
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONObject noticeJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));//home中的notice
			notice.setContent(noticeJsonObject.optString(StringDecoder.decode("")));
			notice.setUrl(noticeJsonObject.optString(StringDecoder.decode("")));
			notice.setType(noticeJsonObject.optInt(StringDecoder.decode("")));
		}
		home.setNotice(notice);
		
		//首页广告
		List<Ad> adList = new ArrayList<Ad>();
		// Ads keep id, title, image, type, link and sort order.
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray adJsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));//首页广告
			for (int i = 0; i < adJsonArray.length(); i++) {
				Ad ad = new Ad();
				JSONObject adJsonObject = adJsonArray.optJSONObject(i);
				ad.setId(adJsonObject.optInt(StringDecoder.decode("")));
				ad.setTitle(adJsonObject.optString(StringDecoder.decode("")));
				ad.setImage(adJsonObject.optString(StringDecoder.decode("")));
				ad.setType(adJsonObject.optInt(StringDecoder.decode("")));
				ad.setUrl(adJsonObject.optString(StringDecoder.decode("")));
				ad.setSort(adJsonObject.optInt(StringDecoder.decode("")));
				adList.add(ad);
			}
		}
		home.setAds(adList);
		// The latest posts go into a HomeDynamicList, which carries its own paging.
		HomeDynamicList theLatestList = new HomeDynamicList();
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		// Without this key the latest list is empty but paging is still set below.
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dynamicsjsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < dynamicsjsonArray.length(); i++) {
				JSONObject dynamicsObj = dynamicsjsonArray.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setId(Long.valueOf(dynamicsObj.optLong(StringDecoder.decode(""))));
				dynamic.setTime(dynamicsObj.optString(StringDecoder.decode("")));
				dynamic.setContent(dynamicsObj.optString(StringDecoder.decode("")));
				// Type is only written when present.
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setType(Integer.valueOf(dynamicsObj.optInt(StringDecoder.decode(""))));
				}
				//话题列表
				List<Topic> topicList = new ArrayList<Topic>();
				// Each post's topics are only read when their key is present; the list is set
				// either way.
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					JSONArray topicJsonArray = dynamicsObj.optJSONArray(StringDecoder.decode(""));
					for (int k = 0; k < topicJsonArray.length(); k++) {
						JSONObject topicsObj = topicJsonArray.optJSONObject(k);
						Topic topicObj = new Topic();
						
						topicObj.setId(Long.valueOf(topicsObj.optLong(StringDecoder.decode(""))));
						topicObj.setName(topicsObj.optString(StringDecoder.decode("")));
						
						topicList.add(topicObj);
					}
				}
				dynamic.setTopicList(topicList);
				dynamic.setCity(dynamicsObj.optString(StringDecoder.decode("")));
				dynamic.setViewCount(dynamicsObj.optInt(StringDecoder.decode("")));
				dynamic.setCover(dynamicsObj.optString(StringDecoder.decode("")));
				
				dynamic.setLabel(dynamicsObj.optString(StringDecoder.decode("")));
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setLatitude(dynamicsObj.optDouble(StringDecoder.decode("")));
				}
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setLongitude(dynamicsObj.optDouble(StringDecoder.decode("")));
				}
				// Missing image width or height become 0.0.
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setImageWidth(Double.valueOf(dynamicsObj.optDouble(StringDecoder.decode(""))));
				} else {
					dynamic.setImageWidth(Double.valueOf(0.0));
				}
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setImageHeight(Double.valueOf(dynamicsObj.optDouble(StringDecoder.decode(""))));
				} else {
					dynamic.setImageHeight(Double.valueOf(0.0));
				}
				
				dynamic.setAddress(dynamicsObj.optString(StringDecoder.decode("")));
				dynamic.setLikeCount(dynamicsObj.optInt(StringDecoder.decode("")));
				dynamic.setCommentCount(dynamicsObj.optInt(StringDecoder.decode("")));
				dynamic.setGiftCount(dynamicsObj.optInt(StringDecoder.decode("")));
				
				dynamic.setLiked(Boolean.valueOf(dynamicsObj.optBoolean(StringDecoder.decode(""))));
				dynamic.setUrl(dynamicsObj.optString(StringDecoder.decode("")));
				//用户信息
				User user = new User();
				// The author fields are only read when the nested user key is present.
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					JSONObject userObj = dynamicsObj.optJSONObject(StringDecoder.decode(""));
					user.setId(Long.valueOf(userObj.optLong(StringDecoder.decode(""))));
					user.setName(userObj.optString(StringDecoder.decode("")));
					user.setVip(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
					user.setHidden(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
					user.setOnline(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
					user.setAvatar(userObj.optString(StringDecoder.decode("")));
					user.setAge(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
					user.setSex(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
					// Author distance has no fallback here, so a missing value is stored as NaN.
					user.setDistance(Double.valueOf(userObj.optDouble(StringDecoder.decode(""))));
					user.setJob(userObj.optString(StringDecoder.decode("")));
					user.setHobby(userObj.optString(StringDecoder.decode("")));
					user.setLevel(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
				}
				dynamic.setUser(user);
				
				dynamics.add(dynamic);
			}
		}
		// The list is set even when no posts were parsed.
		theLatestList.setList(dynamics);
		// Paging is set unconditionally: next page = reported page + 1, hasMore from the flag.
		theLatestList.setNextPage(1 + jsonObject.optInt(StringDecoder.decode("")));
		theLatestList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		// Debug log of the more-flag; it does not change the result.
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject.optBoolean(StringDecoder.decode("")));
		home.setDynamicList(theLatestList);
		
		return home;
	}
	
	//约会主题
	public static PageList<DateTheme> parseDateThemes(JSONObject jsonObject) {
		// Pages date themes; each keeps id, name, image, valid, hot and joined flags and a join
		// count.
		PageList<DateTheme> dateThemes = new PageList<DateTheme>();
		Vector<DateTheme> dates = new Vector<DateTheme>();
		
		// Without the list key, the Vector stays empty.
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArDateTheme = jsonObject.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArDateTheme.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObDateTheme = jsonArDateTheme.optJSONObject(i);
				
				dateTheme.setId(jsonObDateTheme.optLong(StringDecoder.decode("")));
				dateTheme.setName(jsonObDateTheme.optString(StringDecoder.decode("")));
				dateTheme.setImage(jsonObDateTheme.optString(StringDecoder.decode("")));
				// The three flags are boxed and false when absent.
				dateTheme.setValid(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setHot(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoined(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoinCount(jsonObDateTheme.optInt(StringDecoder.decode("")));
				
				dates.add(dateTheme);
			}
		}
		
		dateThemes.setList(dates);
		// Paging is set on every call: hasMore from the flag, next page = reported page + 1.
		dateThemes.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		dateThemes.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		return dateThemes;
	}
	
	//主题列表
	public static ThemeList parseThemeList(JSONObject jsonObject) {
		// Same theme mapping as parseDateThemes but returns a ThemeList holding a plain List.
		ThemeList themeList = new ThemeList();
		List<DateTheme> themeLists = new ArrayList<DateTheme>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArTheme = jsonObject.optJSONArray(StringDecoder.decode(""));
			
			for (int i = 0; i < jsonArTheme.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObDateTheme = jsonArTheme.optJSONObject(i);
				dateTheme.setId(jsonObDateTheme.optLong(StringDecoder.decode("")));
				dateTheme.setName(jsonObDateTheme.optString(StringDecoder.decode("")));
				dateTheme.setImage(jsonObDateTheme.optString(StringDecoder.decode("")));
				dateTheme.setValid(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setHot(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoined(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoinCount(jsonObDateTheme.optInt(StringDecoder.decode("")));
				
				themeLists.add(dateTheme);
			}
		}
		// List and paging are set even when the list key was absent.
		themeList.setList(themeLists);
		themeList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		themeList.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		return themeList;
	}
	
	public static SingleTheme parseSingleTheme(JSONObject jsonObject) {
		// Builds one theme together with its hot places as a page. Each place has a creator
		// summary read from flat fields, an optional list of joined users and an optional
		// distance.
		SingleTheme singleTheme = new SingleTheme();
		// The places go into their own PageList, which the SingleTheme holds.
		PageList<HotPlace> hotPlaceList = new PageList<HotPlace>();
		Vector<HotPlace> hotplaces = new Vector<HotPlace>();
		//获取地点信息
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			// Without the places key, the page holds an empty Vector.
			JSONArray hotplaceJsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < hotplaceJsonArray.length(); i++) {
				JSONObject hotplaceJsonObject = hotplaceJsonArray.optJSONObject(i);
				HotPlace hotPlace = new HotPlace();
				User user = new User();
				
				hotPlace.setId(hotplaceJsonObject.optLong(StringDecoder.decode("")));
				hotPlace.setName(hotplaceJsonObject.optString(StringDecoder.decode("")));
				hotPlace.setAddress(hotplaceJsonObject.optString(StringDecoder.decode("")));
				hotPlace.setImage(hotplaceJsonObject.optString(StringDecoder.decode("")));
				hotPlace.setDescription(hotplaceJsonObject.optString(StringDecoder.decode("")));
				
				// The creator summary is read from flat fields on the place element, not from a
				// nested object.
				user.setId(Long.valueOf(hotplaceJsonObject.optLong(StringDecoder.decode(""))));
				user.setName(hotplaceJsonObject.optString(StringDecoder.decode("")));
				user.setAvatar(hotplaceJsonObject.optString(StringDecoder.decode("")));
				user.setVip(Integer.valueOf(hotplaceJsonObject.optInt(StringDecoder.decode(""))));
				user.setHidden(Integer.valueOf(hotplaceJsonObject.optInt(StringDecoder.decode(""))));
				
				hotPlace.setJoinCount(hotplaceJsonObject.optInt(StringDecoder.decode("")));
				hotPlace.setCommentCount(hotplaceJsonObject.optInt(StringDecoder.decode("")));
				//获取hotPlace下的user列表
				
				if (!hotplaceJsonObject.isNull(StringDecoder.decode(""))) {
					// The joined-user list is only set when its key is present; otherwise
					// setUserList is never called for that place.
					List<User> userList = new ArrayList<User>();
					JSONArray userJsonArray = hotplaceJsonObject.optJSONArray(StringDecoder.decode(""));//获取到user列表
					for (int j = 0; j < userJsonArray.length(); j++) {
						JSONObject userJsonObject = userJsonArray.optJSONObject(j);
						User user2 = new User();
						user2.setId(Long.valueOf(userJsonObject.optLong(StringDecoder.decode(""))));
						user2.setName(userJsonObject.optString(StringDecoder.decode("")));
						user2.setAvatar(userJsonObject.optString(StringDecoder.decode("")));
						userList.add(user2);
					}
					hotPlace.setUserList(userList);
				}
				// Distance is only written when present.
				if (!hotplaceJsonObject.isNull(StringDecoder.decode(""))) {
					hotPlace.setDistance(hotplaceJsonObject.optDouble(StringDecoder.decode("")));
				}
				// The joined flag is false when absent.
				hotPlace.setJoined(hotplaceJsonObject.optBoolean(StringDecoder.decode("")));
				hotPlace.setUser(user);
				
				hotplaces.add(hotPlace);
			}
		}
		hotPlaceList.setList(hotplaces);
		// Paging is set unconditionally: next page = reported page + 1.
		hotPlaceList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		hotPlaceList.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		// Theme name, image and description come from the top-level response.
		singleTheme.setName(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setImage(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setDescription(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setHotPlaces(hotPlaceList);
		return singleTheme;
	}


	/**
	 * Builds a theme-place detail. A null argument gives an empty detail, coordinates become null
	 * rather than NaN when absent, and the sections list is only set when its array exists.
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject json) {
		DateThemeDetail detail = new DateThemeDetail();
		// Only a null argument skips parsing; an empty object still yields defaults.
		if(json != null) {
			JSONObject item = json;
			detail.setName(item.optString(StringDecoder.decode("")));
			detail.setDescription(item.optString(StringDecoder.decode("")));
			// A present latitude is boxed; an absent one is stored as null.
			if(!item.isNull(StringDecoder.decode(""))) {
				detail.setLatitude(Double.valueOf(item.optDouble(StringDecoder.decode(""))));
			} else {
				// The cast passes an explicit Double null, so an absent coordinate is stored as
				// null rather than a number.
				detail.setLatitude((Double) null);
			}
			if(!item.isNull(StringDecoder.decode(""))) {
				detail.setLongitude(Double.valueOf(item.optDouble(StringDecoder.decode(""))));
			} else {
				detail.setLongitude((Double) null);
			}
			detail.setAddress(item.optString(StringDecoder.decode("")));
			detail.setImageUrl(item.optString(StringDecoder.decode("")));
			detail.setThemeId(Long.valueOf(item.optLong(StringDecoder.decode(""))));
			detail.setCity(item.optString(StringDecoder.decode("")));
			detail.setPhone(item.optString(StringDecoder.decode("")));
			detail.setWantGoCount(item.optInt(StringDecoder.decode("")));
			detail.setAppointmentCount(item.optInt(StringDecoder.decode("")));
			// Hot, want-go, collected and expired flags default to false.
			detail.setHot(item.optBoolean(StringDecoder.decode("")));
			detail.setStartTime(item.optLong(StringDecoder.decode("")));
			// zero or non-numeric prices fall back to 0
			if(!item.isNull(StringDecoder.decode(""))) {
				// Both a zero price and a non-numeric one are written as 0, e.g. 0 and NaN both
				// give 0 while 58.5 stays 58.5.
				if(0 == item.optDouble(StringDecoder.decode(""))
						|| Double.isNaN(item.optDouble(StringDecoder.decode("")))) {
					detail.setPrice(0d);
				} else {
					detail.setPrice(item.optDouble(StringDecoder.decode("")));
				}
			} else {
				detail.setPrice(0d);
			}
			detail.setWantGo(item.optBoolean(StringDecoder.decode("")));
			detail.setCollected(item.optBoolean(StringDecoder.decode("")));
			detail.setExpired(item.optBoolean(StringDecoder.decode("")));
			detail.setEndTime(item.optLong(StringDecoder.decode("")));
			
			// The want-go users list is always set, empty when the key is absent.
			List<User> user = new ArrayList<>();
			if(!item.isNull(StringDecoder.decode("")) ) {
				JSONArray juser = item.optJSONArray(StringDecoder.decode(""));
				for(int j=0;j<juser.length();j++) {
					JSONObject ju = juser.optJSONObject(j);
					User u = new User();
					u.setUserId(Long.valueOf(ju.optLong(StringDecoder.decode(""))));
					u.setName(ju.optString(StringDecoder.decode("")));
					u.setIcon(ju.optString(StringDecoder.decode("")));
					user.add(u);
				}
			}
			detail.setWantGoUsers(user);
			
			// Sections are read from the same object as item.
			JSONArray sctionArray = json.optJSONArray(StringDecoder.decode(""));
			if(sctionArray != null) {
				ArrayList<LongContentSection> sections = new ArrayList<>();
				for(int i=0;i<sctionArray.length();i++){
					JSONObject section = sctionArray.optJSONObject(i);
					LongContentSection s = new LongContentSection();
					s.setText(section.optString(StringDecoder.decode("")));
					s.setImageUrl(section.optString(StringDecoder.decode("")));
					// Missing section image sizes become 0.
					if(!section.isNull(StringDecoder.decode(""))) {
						s.setImageWidth(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
					} else {
						s.setImageWidth(Double.valueOf(0d));
					}
					if(!section.isNull(StringDecoder.decode(""))) {
						s.setImageHeight(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
					} else {
						s.setImageHeight(Double.valueOf(0d));
					}
					sections.add(s);
				}

				detail.setSections(sections);
			}
		}
		
		return detail;
	} 
	
	public static InterestList parseInterestList(JSONObject json) {
		// Copies basic score and is-my-fans flag, then builds one Interest per element with an
		// intimacy value, score date and a small User.
		InterestList list = new InterestList();
		list.setBasicScore(json.optLong(StringDecoder.decode("")));
		list.setIsMyFans(json.optBoolean(StringDecoder.decode("")));
		
		List<Interest> lst = new ArrayList<>();
		// Without the list key the interests list stays empty but is still set.
		if(!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jarray.length();i++) {
				JSONObject jo = jarray.optJSONObject(i);
				Interest in = new Interest();
				User from = new User();
				// Intimacy value and score date are longs, 0 when absent.
				in.setIntimacyValue(jo.optLong(StringDecoder.decode("")));
				from.setUserId(Long.valueOf(jo.optLong(StringDecoder.decode(""))));
				from.setName(jo.optString(StringDecoder.decode("")));
				from.setIcon(jo.optString(StringDecoder.decode("")));
				from.setHasIcon(Integer.valueOf(jo.optInt(StringDecoder.decode(""))));
				in.setUser(from);
				in.setScoreDate(jo.optLong(StringDecoder.decode("")));
				lst.add(in);
			}
		}
		list.setInterests(lst);
		return list;
	}

	// 我想去的 - 列表解析
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		// One WantGo per element; the list is empty when the key is missing or not an array.
		Vector<WantGo> goes = new Vector<WantGo>();
		// optJSONArray is used as the test, so a value that is not an array is treated like a
		// missing one.
		if (json.optJSONArray(StringDecoder.decode("")) != null) {
			JSONArray wantGoArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < wantGoArray.length(); i++) {
				JSONObject o = wantGoArray.optJSONObject(i);
				WantGo goForm = new WantGo();
				goForm.setAppointId(o.optLong(StringDecoder.decode("")));
				goForm.setTitle(o.optString(StringDecoder.decode("")));
				goForm.setAppointTime(o.optString(StringDecoder.decode("")));
				goForm.setExpiredTime(o.optString(StringDecoder.decode("")));
				// Members count and category are kept as strings.
				goForm.setMembersCount(o.optString(StringDecoder.decode("")));
				goForm.setAppointLon(o.optLong(StringDecoder.decode("")));
				goForm.setCategory(o.optString(StringDecoder.decode("")));
				goForm.setIcon(o.optString(StringDecoder.decode("")));
				goForm.setExpired(o.optInt(StringDecoder.decode("")));
				goForm.setPhoneStatus(o.optInt(StringDecoder.decode("")));
				goes.add(goForm);
			}
		}
		return goes;
	}
	
	public static PageList<AppointmentMessage> parseAppointmentMessagePage(JSONObject json) {
		// Pages appointments. When the list key is absent the PageList is returned with no list
		// and no paging set.
		PageList<AppointmentMessage> page = new PageList<>();
		// The list, items and paging are all inside this guard.
		if(!json.isNull(StringDecoder.decode(""))) {
			Vector<AppointmentMessage> apps = new Vector<AppointmentMessage>();
			JSONArray data = json.optJSONArray(StringDecoder.decode(""));
			for(int j=0;j<data.length();j++) {
				JSONObject jappo = data.optJSONObject(j);
				AppointmentMessage app = new AppointmentMessage();
				User us = new User();
				app.setTitle(jappo.optString(StringDecoder.decode("")));
				app.setType(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				// An absent distance becomes a decoded constant.
				if(jappo.isNull(StringDecoder.decode(""))) {
					app.setDistance(Double.valueOf(StringDecoder.decode("")));
				} else {
					app.setDistance(Double.valueOf(jappo.optDouble(StringDecoder.decode(""))));
				}
				app.setAddress(jappo.optString(StringDecoder.decode("")));
				app.setPlaceName(jappo.optString(StringDecoder.decode("")));
				app.setAppointmentId(Long.valueOf(jappo.optLong(StringDecoder.decode(""))));
				app.setCreateTime(jappo.optString(StringDecoder.decode("")));
				app.setDescription(jappo.optString(StringDecoder.decode("")));
				app.setStatus(jappo.optInt(StringDecoder.decode("")));
				app.setPayType(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				app.setMaleCount(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				app.setFemaleCount(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				app.setWantGoCount(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				app.setImageUrl(jappo.optString(StringDecoder.decode("")));
				app.setCategory(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
				// Status is written a second time here; this later read is the value kept.
				app.setStatus(jappo.optInt(StringDecoder.decode("")));
				app.setStartTime(jappo.optLong(StringDecoder.decode("")));
				// Image URL is also written twice; this later read wins.
				app.setImageUrl(jappo.optString(StringDecoder.decode("")));
				app.setCommentCount(jappo.optInt(StringDecoder.decode("")));
				if(!jappo.isNull(StringDecoder.decode(""))) {
					app.setRemark(jappo.optString(StringDecoder.decode("")));
				}
				
				// juser is the nested publisher; its distance, however, comes from the appointment
				// element.
				JSONObject juser = jappo.optJSONObject(StringDecoder.decode(""));
				// An absent distance becomes a decoded constant.
				if(jappo.isNull(StringDecoder.decode(""))) {
					us.setDistance(Double.valueOf(StringDecoder.decode("")));
				} else {
					us.setDistance(Double.valueOf(jappo.optDouble(StringDecoder.decode(""))));
				}
				us.setIcon(juser.optString(StringDecoder.decode("")));
				us.setName(juser.optString(StringDecoder.decode("")));
				us.setUserId(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
				us.setAge(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				us.setHeight(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				us.setSex(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				us.setHasIcon(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				us.setVipStatus(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				us.setCharmLevel(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));

				app.setUser(us);
				apps.add(app);
			}
			page.setList(apps);
			// Only a true flag sets next page = reported page + 1 and hasMore.
			if(json.optBoolean(StringDecoder.decode(""), false)) {
				page.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				page.setHasMore(true);
			}
		}
		
		return page;
	}
	
	public static List<RecommendPlace> parseRecommendPlaceList(
			JSONObject json) {
		// Maps recommended places; absent coordinates are stored as null and present ones boxed.
		List<RecommendPlace> recommendPlaceList = new ArrayList<>();
		// Without the list key, an empty list is returned.
		if(!json.isNull(StringDecoder.decode(""))) {
			JSONArray placeList = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<placeList.length();i++) {
				JSONObject place = placeList.optJSONObject(i);
				RecommendPlace r = new RecommendPlace();
				r.setId(place.optLong(StringDecoder.decode("")));
				r.setName(place.optString(StringDecoder.decode("")));
				r.setImageUrl(place.optString(StringDecoder.decode("")));
				r.setAddress(place.optString(StringDecoder.decode("")));
				r.setPhone(place.optString(StringDecoder.decode("")));
				r.setCreateTime(place.optLong(StringDecoder.decode("")));
				// Null rather than NaN marks a missing latitude.
				if(place.isNull(StringDecoder.decode(""))) {
					r.setLatitude((Double)null);
				} else {
					r.setLatitude(Double.valueOf(place.optDouble(StringDecoder.decode(""))));
				}
				if(place.isNull(StringDecoder.decode(""))) {
					r.setLongitude((Double)null);
				} else {
					r.setLongitude(Double.valueOf(place.optDouble(StringDecoder.decode(""))));
				}
				r.setCity(place.optString(StringDecoder.decode("")));
				recommendPlaceList.add(r);
			}
		}
		return recommendPlaceList;
	}
	
	public static Greet parseGreet(JSONObject json) {
		// Copies type, status, content and icon; missing ints become 0 and missing strings empty.
		Greet greet = new Greet();
		greet.setType(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setStatus(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		
		greet.setContent(json.optString(StringDecoder.decode("")));
		greet.setIcon(json.optString(StringDecoder.decode("")));
		
		return greet;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject json) {
		// Reads common title, content and message type, an optional answer index and options, then
		// fills extra fields by comparing a text field against six decoded codes. Each of the six
		// blocks is checked independently, so a text that matches none adds nothing.
		MessageExtra m = new MessageExtra();
		JSONObject item = json;
		m.setTitle(item.optString(StringDecoder.decode("")));
		m.setContent(item.optString(StringDecoder.decode("")));
		m.setMessageType(item.optString(StringDecoder.decode("")));
		// A present answer index is boxed; an absent one is stored as null.
		if(!item.isNull(StringDecoder.decode(""))) {
			m.setAnswerIndex(Integer.valueOf(item.optInt(StringDecoder.decode(""))));
		} else {
			m.setAnswerIndex((Integer) null);
		}
		// Options are only set when their key is present.
		if(!item.isNull(StringDecoder.decode(""))) {
			List<QuestionOption> list = new ArrayList<>();
			JSONArray opts = item.optJSONArray(StringDecoder.decode(""));
			for(int t=0;t<opts.length();t++) {
				JSONObject opt = opts.optJSONObject(t);
				QuestionOption op = new QuestionOption();
				op.setId(Long.valueOf(opt.optLong(StringDecoder.decode(""))));
				op.setLabel(opt.optString(StringDecoder.decode("")));
				op.setContent(opt.optString(StringDecoder.decode("")));
				list.add(op);
			}
			m.setOptions(list);
		}
		
		// Each comparison uses TextUtils.equals, which is null-safe.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			// The fallback of 2 is used when the state key is missing or not numeric.
			m.setState(item.optInt(StringDecoder.decode(""), 2));
			m.setAmount(item.optInt(StringDecoder.decode("")));
		}
		// For this code a Goods and order details are built from flat fields on the same object.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			Goods g = new Goods();
			g.setId(item.optLong(StringDecoder.decode("")));
			g.setName(item.optString(StringDecoder.decode("")));
			g.setStock(item.optInt(StringDecoder.decode("")));
			g.setImageUrl(item.optString(StringDecoder.decode("")));
			g.setPrice(item.optDouble(StringDecoder.decode("")));
			g.setOriginalPrice(item.optDouble(StringDecoder.decode("")));
			m.setGoods(g);
			m.setOrderNo(item.optString(StringDecoder.decode("")));
			m.setOrderTime(item.optLong(StringDecoder.decode("")));
		}
		// For this code only the target id is set.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
		}
		// For this code target id and a state with fallback 2 are set.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
			m.setState(item.optInt(StringDecoder.decode(""), 2));
		}
		// For this code target id and start and end times are set.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
			m.setStartTime(item.optLong(StringDecoder.decode("")));
			m.setEndTime(item.optLong(StringDecoder.decode("")));
		}
		// For this code only the gift id is set.
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setGiftId(item.optLong(StringDecoder.decode("")));
		}
		
		return m;
	} 
	
	/**
	 * 获取商品列表
	 * Returns null when the list is absent.
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject json) {
		// Otherwise each goods item has price and original price set only when present.
		ArrayList<Goods>  goodsList=new ArrayList<>();
		// goodsList is replaced with null in this branch and returned as such.
		if (json.isNull(StringDecoder.decode(""))) {
			goodsList = null;
		} else {
			JSONArray sctionArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<sctionArray.length();i++){
				JSONObject section = sctionArray.optJSONObject(i);
				Goods goods=new Goods();
				goods.setId(section.optLong(StringDecoder.decode("")));
				goods.setName(section.optString(StringDecoder.decode("")));
				goods.setStock(section.optInt(StringDecoder.decode("")));
				goods.setImageUrl(section.optString(StringDecoder.decode("")));
				goods.setType(section.optInt(StringDecoder.decode("")));
				// Without the guard a missing price would become NaN.
				if (!section.isNull(StringDecoder.decode(""))){
					goods.setPrice(section.optDouble(StringDecoder.decode("")));
				}
				if (!section.isNull(StringDecoder.decode(""))) {
					goods.setOriginalPrice(section.optDouble(StringDecoder.decode("")));
				}
			   goodsList.add(goods);
			}
		}
		return goodsList;
	}


	/**
	 * Vip详情
	 */
	public static Vip parseVip(JSONObject jobj) {

		// Returns null when the tag list key is absent. Otherwise tags are always set, while
		// privileges, phone bill names and the cash coupon are each optional.
		Vip vip = new Vip();
		// vip is replaced with null and returned as such.
		if (jobj.isNull(StringDecoder.decode(""))) {
			vip = null;
		} else {
			//TagList
			ArrayList<VipTag> taglist = new ArrayList<VipTag>();
			// Each tag keeps prices as doubles and display text such as price text as strings.
			JSONArray array = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(object.optLong(StringDecoder.decode("")));
				tag.setMonths(object.optInt(StringDecoder.decode("")));
				// Prices have no guard, so NaN when absent.
				tag.setPrice(object.optDouble(StringDecoder.decode("")));
				tag.setOriginalPrice(object.optDouble(StringDecoder.decode("")));
				tag.setName(object.optString(StringDecoder.decode("")));
				tag.setType(object.optInt(StringDecoder.decode("")));
				tag.setTitle(object.optString(StringDecoder.decode("")));
				tag.setDescription(object.optString(StringDecoder.decode("")));
				tag.setLabel(object.optString(StringDecoder.decode("")));
				tag.setIconUrl(object.optString(StringDecoder.decode("")));
				tag.setPriceText(object.optString(StringDecoder.decode("")));
				tag.setOriginalPriceText(object.optString(StringDecoder.decode("")));
				tag.setSortOrder(object.optInt(StringDecoder.decode("")));
				tag.setDays(object.optInt(StringDecoder.decode("")));
				tag.setStatus(object.optInt(StringDecoder.decode("")));
				tag.setRemark(object.optString(StringDecoder.decode("")));
				taglist.add(tag);
			}
			vip.setTagList(taglist);

			//PrivilegesList
			if (!jobj.isNull(StringDecoder.decode(""))) {
				ArrayList<Privileges> privilegeslist = new ArrayList<Privileges>();
				JSONArray array2 = jobj.optJSONArray(StringDecoder.decode(""));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject privile = array2.optJSONObject(i);
					Privileges privileges = new Privileges();

					ArrayList<String> imgs = new ArrayList<String>();
					// Each privilege's images are copied as strings into a list.
					JSONArray jim = privile.optJSONArray(StringDecoder.decode(""));
					for (int j = 0; j < jim.length(); j++) {
						imgs.add(jim.optString(j));
					}
					privileges.setImages(imgs);
					privileges.setName(privile.optString(StringDecoder.decode("")));
					privileges.setDescription(privile.optString(StringDecoder.decode("")));
					privilegeslist.add(privileges);
				}
				vip.setPrivilegesList(privilegeslist);
			}
			//PhoneBillNameList
			if (!jobj.isNull(StringDecoder.decode(""))) {
				ArrayList<PhoneBillName> accountProviderlist = new ArrayList<PhoneBillName>();
				JSONArray accountProviderArray = jobj.optJSONArray(StringDecoder.decode(""));
				for (int i = 0; i < accountProviderArray.length(); i++) {
					JSONObject object = accountProviderArray.optJSONObject(i);
					PhoneBillName billName = new PhoneBillName();
					billName.setId(object.optInt(StringDecoder.decode("")));
					billName.setName(object.optString(StringDecoder.decode("")));
					billName.setContent(object.optString(StringDecoder.decode("")));
					accountProviderlist.add(billName);
				}
				vip.setPhoneBillNames(accountProviderlist);
			}
			// 红包/抵用券
			if (!jobj.isNull(StringDecoder.decode(""))) {
				JSONObject redObj = jobj.optJSONObject(StringDecoder.decode(""));
				UserCashCoupon vo = new UserCashCoupon();
				vo.setId(redObj.optLong(StringDecoder.decode("")));
				vo.setExpireTime(redObj.optLong(StringDecoder.decode("")));
				vo.setAmount(redObj.optInt(StringDecoder.decode("")));
				vo.setName(redObj.optString(StringDecoder.decode("")));
				vo.setStatus(redObj.optInt(StringDecoder.decode("")));
				vo.setType(redObj.optInt(StringDecoder.decode("")));
				vo.setDescription(redObj.optString(StringDecoder.decode("")));
				vo.setMinAmount(redObj.optInt(StringDecoder.decode("")));
				vip.setCashCoupon(vo);
			}
		}
		return vip;
	}



	public static List<User> parseUserList(JSONObject jobj) {
		// Returns null when the list key is absent; otherwise each user summary gets a distance
		// with no fallback.
		List<User> list = new ArrayList<User>();
		// list is set to null and returned as such.
		if (jobj.isNull(StringDecoder.decode(""))) {
			list = null;
		} else {
			JSONArray array = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				User user = new User();
				user.setNickname(object.optString(StringDecoder.decode("")));
				user.setHeadImageUrl(object.optString(StringDecoder.decode("")));
				user.setAge(object.optInt(StringDecoder.decode("")));
				user.setSignature(object.optString(StringDecoder.decode("")));
				user.setSex(object.optInt(StringDecoder.decode("")));
				user.setVipLevel(object.optInt(StringDecoder.decode("")));
				user.setOnlineStatus(object.optInt(StringDecoder.decode("")));
				user.setUserId(object.optLong(StringDecoder.decode("")));
				user.setHeight(object.optInt(StringDecoder.decode("")));
				user.setWealthLevel(object.optInt(StringDecoder.decode("")));
				// A missing distance is stored as NaN.
				user.setDistance(object.optDouble(StringDecoder.decode("")));
				list.add(user);
			}
		}
		return list;
	}


    /**
     * Applies a config response to the shared MyApplication.currentUser and
     * MyApplication.userConfig in place, section by section. Each section is touched only when its
     * key is present, and most fields inside keep their old values when absent. The method ends by
     * optionally raising a launch counter and always calling saveUserData, so one call both
     * changes and saves the config.
     */
    public static void applyConfig(JSONObject jsonObject, boolean increaseCount) {
        // The balance section writes to currentUser, so it expects currentUser to exist already.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject.optJSONObject(StringDecoder.decode(""));
            // A balance is only updated when it reads as a number; NaN leaves the current value as
            // is.
            if (!Double.isNaN(section.optDouble(StringDecoder.decode(""))))
            {
                MyApplication.currentUser.setPrimaryBalance(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
            }

            if (!Double.isNaN(section.optDouble(StringDecoder.decode(""))))
            {
                MyApplication.currentUser.setSecondaryBalance(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
            }
        }
        // The channel section creates userConfig lazily if needed.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            // userConfig is created lazily in this and most later sections, so the first section
            // that needs it allocates it.
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelName(jsonObject
                    .optString(StringDecoder.decode("")));
            // The same channel name is also copied into AnalyticsTracker's static field.
            AnalyticsTracker.channelName = jsonObject
                    .optString(StringDecoder.decode(""));
        }
        // Reward and bonus settings; each field is only written when present.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Debug logs in this section do not affect the stored values.
            if (!section.isNull(StringDecoder.decode("")))
            {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                MyApplication.userConfig.setRewardCount(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setRewardType(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setRewardAmount(Double.valueOf(section
                        .optDouble(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                MyApplication.userConfig.setBonusCount(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setBonusType(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setBonusAmount(Double.valueOf(section
                        .optDouble(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setExtraAmount(Double.valueOf(section
                        .optDouble(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setDailyLimit(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setWeeklyLimit(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setMonthlyLimit(section
                        .optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setTotalLimit(section
                        .optInt(StringDecoder.decode("")));
            }
        }
        // Member settings: unlike the sections around it, absent fields here are reset to fixed
        // defaults rather than kept.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // missing values fall back to defaults
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberLevel(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberLevel(0);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberState(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberState(0);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberEnabled(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberEnabled(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberVisible(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberVisible(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberLocked(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberLocked(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberVerified(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberVerified(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberMuted(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberMuted(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberMinutes(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberMinutes(0);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberDays(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberDays(0);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                // Quantity defaults to 1, not 0, when absent.
                MyApplication.userConfig.setMemberQuantity(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberQuantity(1);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberCost(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberCost(0);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberCallEnabled(section.optBoolean(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberCallEnabled(false);
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setMemberTrialCount(section.optInt(StringDecoder.decode("")));
            } else {
                MyApplication.userConfig.setMemberTrialCount(0);
            }

            // The presence of the detail sub-object is recorded as a flag; its duration, ids and
            // limit are each written only when present.
            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setHasMemberDetail(true);
                // The sub-object is read from the member section.
                JSONObject subSection = section.optJSONObject(StringDecoder.decode(""));
                if (!subSection.isNull(StringDecoder.decode(""))) {
                    MyApplication.userConfig.setDetailDuration(subSection.optInt(StringDecoder.decode("")));
                }
                if (!subSection.isNull(StringDecoder.decode(""))) {
                    // Ids become an Integer list, empty when the value is not an array.
                    List<Integer> ids = new ArrayList<Integer>();
                    JSONArray idArray = subSection.optJSONArray(StringDecoder.decode(""));
                    if (idArray != null) {
                        for (int i = 0; i < idArray.length(); i++) {
                            ids.add(Integer.valueOf(idArray.optInt(i)));
                        }
                    }
                    MyApplication.userConfig.setDetailIds(ids);
                }
                if (!subSection.isNull(StringDecoder.decode(""))) {
                    MyApplication.userConfig.setDetailLimit(subSection.optInt(StringDecoder.decode("")));
                }
            } else {
                MyApplication.userConfig.setHasMemberDetail(false);
            }
        }
        // Contact section: id, code and number, each only when present.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setContactId(section.optInt(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setContactCode(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setContactNumber(section.optString(StringDecoder.decode("")));
            }
        }
        // Media section: three URLs, each only when present.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setPrimaryMediaUrl(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setSecondaryMediaUrl(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setTertiaryMediaUrl(section.optString(StringDecoder.decode("")));
            }

        }
        // Notice section: title, time and text, each only when present.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setNoticeTitle(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setNoticeTime(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setNoticeText(section.optString(StringDecoder.decode("")));
            }
        }
        // Account fields go onto currentUser, not userConfig.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.currentUser.setAccountLevel(Integer.valueOf(section.optInt(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.currentUser.setAccountType(Integer.valueOf(section.optInt(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                // Logs the account code before storing it.
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + section.optString(StringDecoder.decode("")));

                MyApplication.currentUser.setAccountCode(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.currentUser.setAccountTime(Long.valueOf(section.optLong(StringDecoder.decode(""))));
            }
        }
        // The subscription flag is true whenever this section exists and false otherwise.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            // This block does not create userConfig; it expects an earlier section or a previous
            // run to have created it.
            MyApplication.userConfig.setSubscribed(Boolean.valueOf(true));
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setSubscriptionExpiry(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setSubscriptionPrice(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setSubscriptionLevel(Integer.valueOf(section.optInt(StringDecoder.decode(""))));
            }
        } else {
            // The false branch also expects userConfig to exist already.
            MyApplication.userConfig.setSubscribed(Boolean.valueOf(false));
        }

        // Duration-limit section, written only when present.
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.userConfig.setDurationLimit(section.optInt(StringDecoder.decode("")));
            }
        }

        // raise the counter by one, up to 2
        if (increaseCount && MyApplication.userConfig != null) {
            // e.g. 0 becomes 1 and 1 becomes 2, while 2 stays 2; nothing changes when
            // increaseCount is false or userConfig is null.
            if (MyApplication.userConfig.getLaunchCount() < 2) {
                MyApplication.userConfig
                        .setLaunchCount(MyApplication.userConfig.getLaunchCount() + 1);
            }
        }

        // Saves on every call, even when no section was present.
        MyApplication.saveUserData();
    }

    public static LinkedList<String> parseStringList(JSONObject jsonObject) {
        // Copies each array element as a string; an absent list gives an empty LinkedList.
        LinkedList<String> list = new LinkedList<String>();
        // Without the key, the empty list is returned.
        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray array = jsonObject
                    .optJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
    
    public static Agora parseAgora(JSONObject object){
        // Room, member id and key are each copied only when present, so absent ones keep the bean
        // defaults.
        Agora agora = new Agora();
        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setRoom(object.optString(StringDecoder.decode("")));
        }

        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setMemberId(object.optString(StringDecoder.decode("")));
        }

        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setKey(object.optString(StringDecoder.decode("")));
        }
        return agora;
    }
    
    /**
     * Delegates unchanged to parseAgora.
     */
    public static Agora parseCallAgora(JSONObject object) {
        return parseAgora(object);
    }

    /**
     * Delegates to parseAgoraWithId, which also reads a call id.
     */
    public static Agora parseEvaluationAgora(JSONObject object) {
        return parseAgoraWithId(object);
    }

    /**
     * Same delegation as parseEvaluationAgora.
     */
    public static Agora parseCallResult(JSONObject object) {
        return parseAgoraWithId(object);
    }

    /**
     * Same as parseAgora plus a boxed call id, each field set only when present.
     */
    public static Agora parseAgoraWithId(JSONObject object){
        Agora agora = new Agora();
        if (!object.isNull(StringDecoder.decode(""))) {
            // Call id is boxed before storing.
            agora.setCallId(Integer.valueOf(object.optInt(StringDecoder.decode(""))));
        }
        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setRoom(object.optString(StringDecoder.decode("")));
        }

        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setMemberId(object.optString(StringDecoder.decode("")));
        }

        if (!object.isNull(StringDecoder.decode(""))) {
            agora.setKey(object.optString(StringDecoder.decode("")));
        }
        return agora;
    }
    
    public static User parseUser(JSONObject userJson) {
        // Every field is guarded, so only present keys overwrite the new User's defaults.
        User user = new User();
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setCallType(userJson.optInt(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setUserId(userJson.optLong(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setDisplayName(userJson.optString(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setCategory(userJson.optInt(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            // Score is read as an int here.
            user.setScore(userJson.optInt(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setAvatarUrl(userJson.optString(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setRegion(userJson.optString(StringDecoder.decode("")));
        }
        return user;
    }
    
    public static List<Present> parsePresents(JSONObject json) {
        // Returns null when the list key is absent, not an empty list.
        if (json.isNull(StringDecoder.decode(""))) {
            return null;
        }

        // Each present item keeps id, name, price, image URL and sort order.
        List<Present> presents = new ArrayList<Present>();
        JSONArray piecesJson = json.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < piecesJson.length(); i++) {
            JSONObject piece = piecesJson.optJSONObject(i);
            Present p = new Present();
            p.setId(piece.optInt(StringDecoder.decode("")));
            p.setName(piece.optString(StringDecoder.decode("")));
            p.setPrice(piece.optInt(StringDecoder.decode("")));
            p.setImageUrl(piece.optString(StringDecoder.decode("")));
            p.setSortOrder(piece.optInt(StringDecoder.decode("")));
            presents.add(p);
        }
        return presents;
    }
    
    public static UserInfo parseUserInfo(JSONObject json) {
        // Builds the messaging library's UserInfo from an optional section. Any absent id, name or
        // icon keeps its initial value.
        String uid = "";
        String name = "";
        String icon = "";
        // Without the section, all three keep their initial values.
        if (!json.isNull(StringDecoder.decode(""))) {
            JSONObject section = json.optJSONObject(StringDecoder.decode(""));
            if (!section.isNull(StringDecoder.decode(""))) {
                uid = section.optString(StringDecoder.decode(""));
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                name = section.optString(StringDecoder.decode(""));
            }
            if (!section.isNull(StringDecoder.decode(""))) {
                icon = section.optString(StringDecoder.decode(""));
            }
        }

        // The icon text is parsed as a Uri for the library's constructor.
        return new UserInfo(uid, name, Uri.parse(icon));
    }
}
