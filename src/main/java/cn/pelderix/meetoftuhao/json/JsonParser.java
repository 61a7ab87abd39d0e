package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	private static String stringOrNull(JSONObject jsonObject, String name) {
		try {
			return jsonObject.isNull(name) ? null : jsonObject
					.getString(name);
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * 通过json获取user对象
	 */
	public static User parseUser2(JSONObject jsonObject) {
		User user = null;
		if (jsonObject.isNull(StringDecoder.decode(""))) {
			return user;
		} else {
			JSONObject object = jsonObject.optJSONObject(StringDecoder.decode(""));
			user = new User();
			user.setUserId(object.optLong(StringDecoder.decode("")));
			user.setNickname(stringOrNull(object, StringDecoder.decode("")));
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setGender(object.optInt(StringDecoder.decode("")));
			Logger.log(
							StringDecoder.decode(""),
							StringDecoder.decode("")
									+ stringOrNull(object, StringDecoder.decode("")));
			user.setAvatar(stringOrNull(object, StringDecoder.decode("")));
			user.setSignature(stringOrNull(object, StringDecoder.decode("")));
			if (!object.isNull(StringDecoder.decode("")) && !Double.isNaN(object.optDouble(StringDecoder.decode("")))) {
				user.setLatitude(object.optDouble(StringDecoder.decode("")));
			} else {
				user.setLatitude(Double.parseDouble(StringDecoder.decode("")));
			}
			if (!object.isNull(StringDecoder.decode("")) && !Double.isNaN(object.optDouble(StringDecoder.decode("")))) {
				user.setLongitude(object.optDouble(StringDecoder.decode("")));
			} else {
				user.setLongitude(Double.parseDouble(StringDecoder.decode("")));
			}
			user.setCity(object.optString(StringDecoder.decode("")));
			user.setProvince(object.optString(StringDecoder.decode("")));
			user.setHeight(object.optInt(StringDecoder.decode("")));
			user.setAge(object.optInt(StringDecoder.decode("")));
			if (object.isNull(StringDecoder.decode(""))) {
				user.setVipLevel(0);
			} else {
				user.setVipLevel(object.optInt(StringDecoder.decode("")));
			}
			// a level of 0 is stored as 1
			int f = object.optInt(StringDecoder.decode(""));
			if (f == 0) {
				user.setLevel(1);
			} else {
				user.setLevel(object.optInt(StringDecoder.decode("")));
			}

			user.setFansCount(object.optInt(StringDecoder.decode("")));
			user.setFollowCount(object.optInt(StringDecoder.decode("")));
			user.setVisitorCount(object.optInt(StringDecoder.decode("")));
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setBalance(object.optDouble(StringDecoder.decode("")));
			if (!object.isNull(StringDecoder.decode(""))) 
				user.setIncome(object.optDouble(StringDecoder.decode("")));
			
			user.setJob(object.optString(StringDecoder.decode("")));
			user.setEducation(object.optString(StringDecoder.decode("")));
			user.setHobby(object.optString(StringDecoder.decode("")));
			user.setMaritalStatus(object.optString(StringDecoder.decode("")));
			user.setIntroduction(object.optString(StringDecoder.decode("")));
			user.setAuthStatus(object.optInt(StringDecoder.decode("")));
			
			user.setRegisterTime(object.optLong(StringDecoder.decode("")));
			user.setLastLoginTime(object.optLong(StringDecoder.decode("")));
			user.setVipExpireTime(object.optLong(StringDecoder.decode("")));
			user.setCoins(object.optLong(StringDecoder.decode("")));
			user.setDiamonds(object.optLong(StringDecoder.decode("")));
			user.setVipLevel(object.optInt(StringDecoder.decode("")));
			user.setUserType(object.optInt(StringDecoder.decode("")));
			user.setToken(object.optString(StringDecoder.decode("")));

			JSONArray attrArr = jsonObject.optJSONArray(StringDecoder.decode(""));
			ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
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
					if (classAttr.isNull(StringDecoder.decode(""))) {
						attrDto.setDiscount(Double.parseDouble(StringDecoder.decode("")));
					} else {
						attrDto.setDiscount(classAttr.optDouble(StringDecoder.decode("")));
					}
					
					goods.put(attrDto.getCategory(), attrDto);
				}
			}
			user.setGoodsMap(goods);
		}
		return user;
	}
	
	/**
	 * Json 转 CityDate
	 */
	public static CityDate parseCityDate(JSONObject object) {
		CityDate appointment = new CityDate();
		List<AppointmentMessage> appointmentList = new ArrayList<AppointmentMessage>();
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
				appointmentItem.setPrice(jsonItem.optDouble(StringDecoder.decode("")));
				if (!jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setRemark(jsonItem.optString(StringDecoder.decode("")));
				}
				appointmentItem.setReplyCount(jsonItem.optInt(StringDecoder.decode("")));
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
			appointment.setAppointments(appointmentList);
			boolean has = object.optBoolean(StringDecoder.decode(""), false);
			if (has) {
				appointment.setPage(object.optInt(StringDecoder.decode("")) + 1);
				appointment.setHasMore(true);
			}
		}
		return appointment;
	}
	
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject object) {
		PageList<AppointmentMessage> appointment = new PageList<AppointmentMessage>();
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
				appointmentItem.setStatus(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setCreateTime(jsonItem.optLong(StringDecoder.decode("")));
				appointmentItem.setGenderLimit(jsonItem.optInt(StringDecoder.decode("")));
				appointmentItem.setVerifyStatus(jsonItem.optInt(StringDecoder.decode("")));
				if (!jsonItem.isNull(StringDecoder.decode(""))) {
					appointmentItem.setRemark(jsonItem.optString(StringDecoder.decode("")));
				}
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
			appointment.setList(appointmentList);
			boolean has = object.optBoolean(StringDecoder.decode(""), false);
			if (has) {
				appointment.setPage(object.optInt(StringDecoder.decode("")) + 1);
				appointment.setHasMore(true);
			}
		}
		return appointment;
	}

	
	/**
	 * Json 转 DateThemePush
	 */
	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		List<DateThemePush> dateThemePushes = new ArrayList<DateThemePush>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			DateThemePush dateThemePush = null;
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					dateThemePush = new DateThemePush();
					JSONObject object = jsonArray.optJSONObject(i);
					dateThemePush.setId(object.optLong(StringDecoder.decode("")));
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
							dateTheme.setSelected(obj.optBoolean(StringDecoder.decode("")));
							dateTheme.setDescription(obj.optString(StringDecoder.decode("")));
							dateThemes.add(dateTheme);
						}
					}
					dateThemePush.setThemes(dateThemes);
					dateThemePushes.add(dateThemePush);
				}
			}
		}
		return dateThemePushes;
	}
	
	public static PageList<AppointmentInfo> parseMessageEntryPage(JSONObject json) {
		PageList<AppointmentInfo> messageEntry = new PageList<AppointmentInfo>();
		Vector<AppointmentInfo> items = new Vector<AppointmentInfo>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AppointmentInfo appointmentInfo = new AppointmentInfo();
					AppointmentMessage appointment = new AppointmentMessage();
					JSONObject object = jsonArray.optJSONObject(i);
					appointment.setId(object.optLong(StringDecoder.decode("")));
					appointment.setDateTime(object.optString(StringDecoder.decode("")));
					appointment.setTitle(object.optString(StringDecoder.decode("")));
					appointment.setImageUrl(object.optString(StringDecoder.decode("")));
					appointment.setThemeType(object.optInt(StringDecoder.decode("")));
					appointment.setStatus(object.optInt(StringDecoder.decode("")));
					appointment.setCreateTime(object.optLong(StringDecoder.decode("")));
					appointment.setType(object.optInt(StringDecoder.decode("")));
					appointmentInfo.setAppointment(appointment);
					appointmentInfo.setIndex(object.optInt(StringDecoder.decode("")));
					appointmentInfo.setStatus(object.optInt(StringDecoder.decode("")));
					items.add(appointmentInfo);
				}
			}
			boolean hasMore = json.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				messageEntry.setLastId("" + json.optLong(StringDecoder.decode("")));
				messageEntry.setHasMore(true);
			}
			messageEntry.setList(items);
		}
		return messageEntry;
	}
	
	public static PageList<MessageItem> parseEntryPage(JSONObject json) {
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
					messageItem.setContent(object.optString(StringDecoder.decode("")));
					messageItem.setTime(object.optString(StringDecoder.decode("")));
					messageItem.setType(object.optInt(StringDecoder.decode("")));
					messageItem.setUnreadCount(object.optInt(StringDecoder.decode("")));

					items.add(messageItem);
				}
			}
			messageEntry.setList(items);
			boolean hasMore = json.optBoolean(StringDecoder.decode(""), false);
			if (hasMore) {
				messageEntry.setLastId("" + json.optLong(StringDecoder.decode("")));
				messageEntry.setHasMore(true);
			}
		}
		return messageEntry;
	}
	
	public static PageList<User> parseUserPage(JSONObject jsonObject) {
		PageList<User> users = new PageList<User>();
		Vector<User> items = new Vector<User>();
		users.setList(items);
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					User user = new User();
					user.setUserId(object.optLong(StringDecoder.decode("")));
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
					user.setLastActiveTime(object.optLong(StringDecoder.decode("")));
					user.setLikeCount(object.optInt(StringDecoder.decode("")));
					user.setGiftCount(object.optInt(StringDecoder.decode("")));
					if (object.isNull(StringDecoder.decode(""))) {
						user.setDistance(Double.parseDouble(StringDecoder.decode("")));
					} else {
						user.setDistance(object.optDouble(StringDecoder.decode("")));
					}
					items.add(user);
				}
			}
			users.setLastId("" + jsonObject.optLong(StringDecoder.decode("")));
			users.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
			Logger.log(StringDecoder.decode(""),
					jsonObject.optBoolean(StringDecoder.decode("")) + "");

		}
		return users;
	}
}
