package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * 解析商品分页列表
     *
     * @param jObject
     * @return
     */
    public static PageList<Goods> parseGoodsPage(JSONObject jObject) {
        PageList<Goods> pageList = new PageList<Goods>();
        Vector<Goods> userV = new Vector<Goods>();
        pageList.setList(userV);
        JSONArray jArray;
        int length;
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    Goods goods = new Goods();
                    goods.setId(jObject2.optLong(StringDecoder.decode("")));
                    goods.setMonthlyPhotoCount(jObject2.optInt(StringDecoder.decode("")));
                    goods.setName(jObject2.optString(StringDecoder.decode("")));
                    goods.setDescription(jObject2.optString(StringDecoder.decode("")));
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
                    if (!jObject2.isNull(StringDecoder.decode(""))) {
                        goods.setRemaining(Integer.valueOf(jObject2.optInt(StringDecoder.decode(""))));
                    }
                    userV.add(goods);
                }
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
        PersonalHome personalHome = new PersonalHome();
        JSONObject object = jObject.optJSONObject(StringDecoder.decode(""));
        User user = new User();
        user.setId(object.optLong(StringDecoder.decode("")));
        user.setAccountId(stringOrNull(object, StringDecoder.decode("")));
        if (!object.isNull(StringDecoder.decode(""))) {
            user.setSex(object.optInt(StringDecoder.decode("")));
        }
        user.setPhone(stringOrNull(object, StringDecoder.decode("")));
        user.setSignature(stringOrNull(object, StringDecoder.decode("")));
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
        user.setZodiac(object.optInt(StringDecoder.decode("")));
        user.setBirthplace(object.optString(StringDecoder.decode("")));
        if (object.isNull(StringDecoder.decode(""))) {
            user.setDistance(Double.valueOf(StringDecoder.decode("")));
        } else {
            user.setDistance(Double.valueOf(object.optDouble(StringDecoder.decode(""))));
        }
        if (object.isNull(StringDecoder.decode(""))) {
            user.setState(1);
        } else {
            user.setState(object.optInt(StringDecoder.decode("")));
        }
        personalHome.setBalance(object.optLong(StringDecoder.decode("")));
        personalHome.setIncomeBalance(object.optLong(StringDecoder.decode("")));
        personalHome.setWealth(object.optInt(StringDecoder.decode("")));
        personalHome.setRemark(object.optString(StringDecoder.decode("")));
        if (!object.isNull(StringDecoder.decode(""))) {
            personalHome.setDistance(object.optDouble(StringDecoder.decode("")));
        } else {
            personalHome.setDistance(0.0);
        }
        user.setChatLimit(object.optLong(StringDecoder.decode("")));
        user.setContactLimit(object.optLong(StringDecoder.decode("")));
        user.setMeetLimit(object.optLong(StringDecoder.decode("")));
        user.setCoverLimit(object.optLong(StringDecoder.decode("")));
        user.setVideoLimit(object.optLong(StringDecoder.decode("")));
        user.setPrepaid(object.optInt(StringDecoder.decode("")));
        user.setIntroducer(object.optInt(StringDecoder.decode("")));
        user.setMatchmakerVip(object.optInt(StringDecoder.decode("")));

        JSONArray goodsArray = jObject.optJSONArray(StringDecoder.decode(""));
        ConcurrentHashMap<Integer, Goods> concurrentHashMap = new ConcurrentHashMap<Integer, Goods>();
        if (goodsArray != null && goodsArray.length() > 0) {
            for (int i = 0; i < goodsArray.length(); i++) {
                object = goodsArray.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(object.optLong(StringDecoder.decode("")));
                goods.setOwnerId(object.optLong(StringDecoder.decode("")));
                goods.setName(object.optString(StringDecoder.decode("")));
                goods.setDescription(object.optString(StringDecoder.decode("")));
                goods.setPriceType(object.optInt(StringDecoder.decode("")));
                goods.setSellerId(object.optInt(StringDecoder.decode("")));
                goods.setAuditStatus(object.optInt(StringDecoder.decode("")));
                goods.setStatus(object.optInt(StringDecoder.decode("")));
                goods.setAlbumNoVideoCount(object.optInt(StringDecoder.decode("")));
                goods.setVerifyInChat(object.optInt(StringDecoder.decode("")));
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setSalePrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setSalePrice(object.optDouble(StringDecoder.decode("")));
                }
                concurrentHashMap.put(goods.getGoodsType(), goods);
            }
        }
        user.setGoodsMap(concurrentHashMap);

        JSONObject messageObject = jObject.optJSONObject(StringDecoder.decode(""));
        AppointmentMessage message = new AppointmentMessage();
        message.setAddress(messageObject.optString(StringDecoder.decode("")));
        message.setTitle(messageObject.optString(StringDecoder.decode("")));
        message.setType(messageObject.optInt(StringDecoder.decode("")));
        message.setDescription(messageObject.optString(StringDecoder.decode("")));
        message.setTimeNote(messageObject.optString(StringDecoder.decode("")));

        message.setState(messageObject.optInt(StringDecoder.decode("")));
        if (!jObject.isNull(StringDecoder.decode(""))) {
            object = jObject.optJSONObject(StringDecoder.decode(""));
            Dynamic dynamic = new Dynamic();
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
        if (!jObject.isNull(StringDecoder.decode(""))) {
            object = jObject.optJSONObject(StringDecoder.decode(""));
            DateTheme dateTheme = new DateTheme();
            dateTheme.setId(object.optLong(StringDecoder.decode("")));
            dateTheme.setTitle(object.optString(StringDecoder.decode("")));
            dateTheme.setPublisher(object.optString(StringDecoder.decode("")));
            dateTheme.setPictures(object.optString(StringDecoder.decode("")));
            personalHome.setLastDateTheme(dateTheme);
        }
        object = jObject.optJSONObject(StringDecoder.decode(""));
        JSONArray hobbyArray = object.optJSONArray(StringDecoder.decode(""));
        if (hobbyArray != null && hobbyArray.length() > 0) {
            String[] hobbys = new String[hobbyArray.length()];
            for (int i = 0; i < hobbyArray.length(); i++) {
                hobbys[i] = hobbyArray.optString(i);
            }
            personalHome.setHobbies(hobbys);
        }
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
        personalHome.setPhotos(psList);
        personalHome.setUser(user);
        personalHome.setPhotoCount(object.optInt(StringDecoder.decode("")));
        personalHome.setAppointment(message);
        // 负值按 0 处理
        if (messageObject.optInt(StringDecoder.decode("")) < 0) {
            personalHome.setCharm(0);
        } else {
            personalHome.setCharm(messageObject.optInt(StringDecoder.decode("")));
        }
        if (messageObject.optInt(StringDecoder.decode("")) < 0) {
            personalHome.setWealth(0);
        } else {
            personalHome.setWealth(messageObject.optInt(StringDecoder.decode("")));
        }
        personalHome.setFollowCount(jObject.optInt(StringDecoder.decode("")));
        personalHome.setFansCount(jObject.optInt(StringDecoder.decode("")));
        personalHome.setVisitCount(jObject.optInt(StringDecoder.decode("")));
        return personalHome;
    }

    /**
     * 解析图片列表
     *
     * @param jObject
     * @return
     */
    public static List<Pic> parsePicList(JSONObject jObject) {
        List<Pic> list = new ArrayList<Pic>();
        JSONArray jArray;
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
            if (jArray != null && jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.optJSONObject(i);
                    Pic pic = new Pic();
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
        PageList<User> pageList = new PageList<User>();
        Vector<User> userV = new Vector<User>();
        pageList.setList(userV);
        JSONArray jArray;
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
        Vector<User> userV = new Vector<User>();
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
        Vector<PayTag> payTagV = new Vector<PayTag>();
        JSONArray jArray = jObject.optJSONArray(StringDecoder.decode(""));
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.optJSONObject(i);
                PayTag payTag = new PayTag();
                payTag.setId(jsonObject.optLong(StringDecoder.decode("")));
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
        PageList<Goods> pageList = new PageList<Goods>();
        Vector<Goods> userV = new Vector<Goods>();
        pageList.setList(userV);
        JSONObject jsonObject;
        JSONArray jArray;
        if (!jObject.isNull(StringDecoder.decode(""))) {
            jArray = jObject.optJSONArray(StringDecoder.decode(""));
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
                if (jsonObject.isNull(StringDecoder.decode(""))) {
                    goods.setSalePrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setSalePrice(jsonObject.optDouble(StringDecoder.decode("")));
                }
                //判断是否有用户信息
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    jsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                    User user = new User();
                    user.setId(jsonObject.optLong(StringDecoder.decode("")));
                    user.setAccountId(jsonObject.optString(StringDecoder.decode("")));
                    goods.setUser(user);
                }
                userV.add(goods);
            }
        }
        pageList.setNextPage(jObject.optInt(StringDecoder.decode("")) + 1);
        pageList.setHasMore(jObject.optBoolean(StringDecoder.decode("")));
        return pageList;
    }

}
