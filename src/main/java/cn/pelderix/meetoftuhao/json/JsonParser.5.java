package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser
{

	public static PageList<Dynamic> parseDynamics(JSONObject jsonObject) {
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> data = new Vector<Dynamic>();
		pageList.setList(data);
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dynamicJsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			if (dynamicJsonArray != null) {
				for (int i = 0; i < dynamicJsonArray.length(); i++) {
					Dynamic dynamic = new Dynamic();
					JSONObject dynamicJson = dynamicJsonArray.optJSONObject(i);
					dynamic.setId(Long.valueOf(dynamicJson.optLong(StringDecoder.decode(""))));
					dynamic.setTime(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setContent(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setType(Integer.valueOf(dynamicJson.optInt(StringDecoder.decode(""))));
					dynamic.setCity(dynamicJson.optString(StringDecoder.decode("")));
					dynamic.setCover(dynamicJson.optString(StringDecoder.decode("")));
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
		            JSONArray commentJsonArray = dynamicJson.optJSONArray(StringDecoder.decode(""));
				    if (commentJsonArray != null) {
				    	for (int q = 0; q < commentJsonArray.length(); q++) {
				    		JSONObject commentJson = commentJsonArray.optJSONObject(q);
				    		DynamicComment dynamicComment = new DynamicComment();
				    		dynamicComment.setId(Long.valueOf(commentJson.optLong(StringDecoder.decode(""))));
				    		dynamicComment.setContent(commentJson.optString(StringDecoder.decode("")));
				    		dynamicComment.setTime(commentJson.optString(StringDecoder.decode("")));
				    		dynamicComment.setNickname(commentJson.optString(StringDecoder.decode("")));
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
			if (jsonObject.optBoolean(StringDecoder.decode(""), false)) {
				pageList.setNextPage(1 + jsonObject.optInt(StringDecoder.decode("")));
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	public static Home parseHome(JSONObject jsonObject) {
		Home home = new Home();
		home.setTitle(jsonObject.optString(StringDecoder.decode("")));
		home.setSubTitle(jsonObject.optString(StringDecoder.decode("")));
		home.setType(jsonObject.optInt(StringDecoder.decode("")));
		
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
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONObject noticeJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));//home中的notice
			notice.setContent(noticeJsonObject.optString(StringDecoder.decode("")));
			notice.setUrl(noticeJsonObject.optString(StringDecoder.decode("")));
			notice.setType(noticeJsonObject.optInt(StringDecoder.decode("")));
		}
		home.setNotice(notice);
		
		//首页广告
		List<Ad> adList = new ArrayList<Ad>();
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
		HomeDynamicList theLatestList = new HomeDynamicList();
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dynamicsjsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < dynamicsjsonArray.length(); i++) {
				JSONObject dynamicsObj = dynamicsjsonArray.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setId(Long.valueOf(dynamicsObj.optLong(StringDecoder.decode(""))));
				dynamic.setTime(dynamicsObj.optString(StringDecoder.decode("")));
				dynamic.setContent(dynamicsObj.optString(StringDecoder.decode("")));
				if (!dynamicsObj.isNull(StringDecoder.decode(""))) {
					dynamic.setType(Integer.valueOf(dynamicsObj.optInt(StringDecoder.decode(""))));
				}
				//话题列表
				List<Topic> topicList = new ArrayList<Topic>();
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
				dynamic.setRelatedList(topicList);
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
					user.setDistance(Double.valueOf(userObj.optDouble(StringDecoder.decode(""))));
					user.setJob(userObj.optString(StringDecoder.decode("")));
					user.setHobby(userObj.optString(StringDecoder.decode("")));
					user.setLevel(Integer.valueOf(userObj.optInt(StringDecoder.decode(""))));
				}
				dynamic.setUser(user);
				
				dynamics.add(dynamic);
			}
		}
		theLatestList.setList(dynamics);
		theLatestList.setNextPage(1 + jsonObject.optInt(StringDecoder.decode("")));
		theLatestList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject.optBoolean(StringDecoder.decode("")));
		home.setDynamicList(theLatestList);
		
		return home;
	}
	
	//约会主题
	public static PageList<DateTheme> parseDateThemes(JSONObject jsonObject) {
		PageList<DateTheme> dateThemes = new PageList<DateTheme>();
		Vector<DateTheme> dates = new Vector<DateTheme>();
		
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray jsonArDateTheme = jsonObject.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArDateTheme.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObDateTheme = jsonArDateTheme.optJSONObject(i);
				
				dateTheme.setId(jsonObDateTheme.optLong(StringDecoder.decode("")));
				dateTheme.setName(jsonObDateTheme.optString(StringDecoder.decode("")));
				dateTheme.setImage(jsonObDateTheme.optString(StringDecoder.decode("")));
				dateTheme.setValid(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setHot(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoined(Boolean.valueOf(jsonObDateTheme.optBoolean(StringDecoder.decode(""))));
				dateTheme.setJoinCount(jsonObDateTheme.optInt(StringDecoder.decode("")));
				
				dates.add(dateTheme);
			}
		}
		
		dateThemes.setList(dates);
		dateThemes.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		dateThemes.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		return dateThemes;
	}
	
	//主题列表
	public static ThemeList parseThemeList(JSONObject jsonObject) {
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
		themeList.setList(themeLists);
		themeList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		themeList.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		return themeList;
	}
	
	public static SingleTheme parseSingleTheme(JSONObject jsonObject) {
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> hotPlaceList = new PageList<HotPlace>();
		Vector<HotPlace> hotplaces = new Vector<HotPlace>();
		//获取地点信息
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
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
				
				user.setId(Long.valueOf(hotplaceJsonObject.optLong(StringDecoder.decode(""))));
				user.setName(hotplaceJsonObject.optString(StringDecoder.decode("")));
				user.setAvatar(hotplaceJsonObject.optString(StringDecoder.decode("")));
				user.setVip(Integer.valueOf(hotplaceJsonObject.optInt(StringDecoder.decode(""))));
				user.setHidden(Integer.valueOf(hotplaceJsonObject.optInt(StringDecoder.decode(""))));
				
				hotPlace.setJoinCount(hotplaceJsonObject.optInt(StringDecoder.decode("")));
				hotPlace.setCommentCount(hotplaceJsonObject.optInt(StringDecoder.decode("")));
				//获取hotPlace下的user列表
				
				if (!hotplaceJsonObject.isNull(StringDecoder.decode(""))) {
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
				if (!hotplaceJsonObject.isNull(StringDecoder.decode(""))) {
					hotPlace.setDistance(hotplaceJsonObject.optDouble(StringDecoder.decode("")));
				}
				hotPlace.setJoined(hotplaceJsonObject.optBoolean(StringDecoder.decode("")));
				hotPlace.setUser(user);
				
				hotplaces.add(hotPlace);
			}
		}
		hotPlaceList.setList(hotplaces);
		hotPlaceList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		hotPlaceList.setNextPage(1+jsonObject.optInt(StringDecoder.decode("")));
		singleTheme.setName(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setImage(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setDescription(jsonObject.optString(StringDecoder.decode("")));
		singleTheme.setHotPlaces(hotPlaceList);
		return singleTheme;
	}
	
}
