package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Vip详情
	 */
	public static Vip parseVip(JSONObject jobj) {

		Vip vip = new Vip();
		if (jobj.isNull(StringDecoder.decode(""))) {
			vip = null;
		} else {
			//TagList
			ArrayList<VipTag> taglist = new ArrayList<VipTag>();
			JSONArray array = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(object.optLong(StringDecoder.decode("")));
				tag.setMonths(object.optInt(StringDecoder.decode("")));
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
		List<User> list = new ArrayList<User>();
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
				user.setDistance(object.optDouble(StringDecoder.decode("")));
				list.add(user);
			}
		}
		return list;
	}


}
