package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	public static DateThemeDetail parseDateThemeDetail(JSONObject json) {
		DateThemeDetail detail = new DateThemeDetail();
		if(json != null) {
			JSONObject item = json;
			detail.setName(item.optString(StringDecoder.decode("")));
			detail.setDescription(item.optString(StringDecoder.decode("")));
			if(!item.isNull(StringDecoder.decode(""))) {
				detail.setLatitude(Double.valueOf(item.optDouble(StringDecoder.decode(""))));
			} else {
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
			detail.setHot(item.optBoolean(StringDecoder.decode("")));
			detail.setStartTime(item.optLong(StringDecoder.decode("")));
			// zero or non-numeric prices fall back to 0
			if(!item.isNull(StringDecoder.decode(""))) {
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
			
			JSONArray sctionArray = json.optJSONArray(StringDecoder.decode(""));
			if(sctionArray != null) {
				ArrayList<LongContentSection> sections = new ArrayList<>();
				for(int i=0;i<sctionArray.length();i++){
					JSONObject section = sctionArray.optJSONObject(i);
					LongContentSection s = new LongContentSection();
					s.setText(section.optString(StringDecoder.decode("")));
					s.setImageUrl(section.optString(StringDecoder.decode("")));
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
		InterestList list = new InterestList();
		list.setBasicScore(json.optLong(StringDecoder.decode("")));
		list.setIsMyFans(json.optBoolean(StringDecoder.decode("")));
		
		List<Interest> lst = new ArrayList<>();
		if(!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jarray.length();i++) {
				JSONObject jo = jarray.optJSONObject(i);
				Interest in = new Interest();
				User from = new User();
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
		Vector<WantGo> goes = new Vector<WantGo>();
		if (json.optJSONArray(StringDecoder.decode("")) != null) {
			JSONArray wantGoArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < wantGoArray.length(); i++) {
				JSONObject o = wantGoArray.optJSONObject(i);
				WantGo goForm = new WantGo();
				goForm.setAppointId(o.optLong(StringDecoder.decode("")));
				goForm.setTitle(o.optString(StringDecoder.decode("")));
				goForm.setAppointTime(o.optString(StringDecoder.decode("")));
				goForm.setExpiredTime(o.optString(StringDecoder.decode("")));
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
		PageList<AppointmentMessage> page = new PageList<>();
		if(!json.isNull(StringDecoder.decode(""))) {
			Vector<AppointmentMessage> apps = new Vector<AppointmentMessage>();
			JSONArray data = json.optJSONArray(StringDecoder.decode(""));
			for(int j=0;j<data.length();j++) {
				JSONObject jappo = data.optJSONObject(j);
				AppointmentMessage app = new AppointmentMessage();
				User us = new User();
				app.setTitle(jappo.optString(StringDecoder.decode("")));
				app.setType(Integer.valueOf(jappo.optInt(StringDecoder.decode(""))));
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
				app.setStatus(jappo.optInt(StringDecoder.decode("")));
				app.setStartTime(jappo.optLong(StringDecoder.decode("")));
				app.setImageUrl(jappo.optString(StringDecoder.decode("")));
				app.setCommentCount(jappo.optInt(StringDecoder.decode("")));
				if(!jappo.isNull(StringDecoder.decode(""))) {
					app.setRemark(jappo.optString(StringDecoder.decode("")));
				}
				
				JSONObject juser = jappo.optJSONObject(StringDecoder.decode(""));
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
			page.setDatas(apps);
			if(json.optBoolean(StringDecoder.decode(""), false)) {
				page.setCurrentPage(json.optInt(StringDecoder.decode("")) + 1);
				page.setHasNext(true);
			}
		}
		
		return page;
	}
	
	public static List<RecommendPlace> parseRecommendPlaceList(
			JSONObject json) {
		List<RecommendPlace> recommendPlaceList = new ArrayList<>();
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
		Greet greet = new Greet();
		greet.setType(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setStatus(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		
		greet.setContent(json.optString(StringDecoder.decode("")));
		greet.setIcon(json.optString(StringDecoder.decode("")));
		
		return greet;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject json) {
		MessageExtra m = new MessageExtra();
		JSONObject item = json;
		m.setTitle(item.optString(StringDecoder.decode("")));
		m.setContent(item.optString(StringDecoder.decode("")));
		m.setMessageType(item.optString(StringDecoder.decode("")));
		if(!item.isNull(StringDecoder.decode(""))) {
			m.setAnswerIndex(Integer.valueOf(item.optInt(StringDecoder.decode(""))));
		} else {
			m.setAnswerIndex((Integer) null);
		}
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
		
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setState(item.optInt(StringDecoder.decode(""), 2));
			m.setAmount(item.optInt(StringDecoder.decode("")));
		}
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
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
		}
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
			m.setState(item.optInt(StringDecoder.decode(""), 2));
		}
		if(TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
			m.setTargetId(item.optLong(StringDecoder.decode("")));
			m.setStartTime(item.optLong(StringDecoder.decode("")));
			m.setEndTime(item.optLong(StringDecoder.decode("")));
		}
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
		ArrayList<Goods>  goodsList=new ArrayList<>();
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
}
