package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScoreSet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * 分页解析动态
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
        PageList<Dynamic> obj = new PageList<Dynamic>();
        Vector<Dynamic> data = new Vector<Dynamic>();
        obj.setData(data);
        if (json.isNull(StringDecoder.decode(""))) {
            return obj;
        }
        JSONArray jsonArray = json
                .optJSONArray(StringDecoder.decode(""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Dynamic dynamic = new Dynamic();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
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

                dynamic.setLongDynamicId(jsonObject.optString(StringDecoder
                        .decode("")));
                dynamic.setLiked(Boolean.valueOf(jsonObject.optBoolean(StringDecoder
                        .decode(""))));
                // ================ 动态用户 =====================
                User user = new User();
                JSONObject userJsonObject = jsonObject
                        .optJSONObject(StringDecoder
                                .decode(""));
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
                JSONArray friArray = jsonObject
                        .optJSONArray(StringDecoder.decode(
                                ""));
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
                JSONArray jsonArray2 = jsonObject.optJSONArray(StringDecoder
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
                data.add(dynamic);
            }
        }
        // 还有更多时，以最后一条动态作为下一页的标记
        if (json.optBoolean(StringDecoder.decode(""),
                false)) {
            obj.setNextMark((data.get(data.size() - 1)
                    .getDynamicId()) + "");
            obj.setHasMore(true);
        }
        return obj;
    }

    /**
     * 解析单条动态
     */
    public static Dynamic parseDynamic(JSONObject jsonObject) {
        Dynamic dynamic = new Dynamic();
        dynamic.setRecordId(Long.valueOf(jsonObject
                .optLong(StringDecoder.decode(""))));
        dynamic.setPraised(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
        JSONObject dynamicJSON = jsonObject.optJSONObject(StringDecoder
                .decode(""));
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
                comment.setCommenterId(cJSON.optString(StringDecoder
                        .decode("")));
                comment.setCommenterAvatar(cJSON.optString(StringDecoder
                        .decode("")));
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
        if (longJSONArray != null) {
            List<LongContentSection> longContentSections = new ArrayList<LongContentSection>();
            for (int j = 0; j < longJSONArray.length(); j++) {
                JSONObject longJSON = longJSONArray.optJSONObject(j);
                LongContentSection longContentSection = new LongContentSection();
                longContentSection.setImageUrl(longJSON.optString(StringDecoder.decode("")));
                longContentSection.setText(longJSON.optString(StringDecoder.decode("")));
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
        ScoreSet scoreSet = new ScoreSet();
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
        Vector<SignLog> vector = new Vector<SignLog>();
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
            log.setSigned(json.optBoolean(StringDecoder.decode("")));
            vector.add(log);
        }
        return vector;
    }

    public static Sign parseSign(JSONObject jsonObject) {
        Sign obj = new Sign();
        if (jsonObject == null)
            return obj;
        if(jsonObject.isNull(StringDecoder.decode("")))
            return obj;
        JSONObject object = jsonObject.optJSONObject(StringDecoder.decode(""));
        obj.setTitle(object.optString(StringDecoder.decode("")));
        obj.setMessage(object.optString(StringDecoder.decode("")));
        obj.setReward(object.optDouble(StringDecoder.decode("")));
        obj.setContinuousDays(object.optInt(StringDecoder.decode("")));
        return obj;
    }

    public static PageList<Topics> parseTopicPage(JSONObject jsonObject) {
        PageList<Topics> pageList = new PageList<Topics>();
        Vector<Topics> topicses = new Vector<Topics>();
        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                Topics topics = new Topics();
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                topics.setTopicId(jsonObject1.optLong(StringDecoder.decode("")));
                topics.setCoverUrl(jsonObject1.optString(StringDecoder.decode("")));
                topics.setName(jsonObject1.optString(StringDecoder.decode("")));
                topics.setFollowed(Boolean.valueOf(jsonObject1.optBoolean(StringDecoder.decode(""))));
                topicses.add(topics);
            }
        }
        pageList.setData(topicses);
        pageList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
        pageList.setNextPage(jsonObject.optInt(StringDecoder.decode(""))+1);
        return pageList;
    }

    public static TopicList parseTopicList(JSONObject jsonObject) {
        TopicList topicList = new TopicList();
        List<Topic> topics = new ArrayList<Topic>();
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

}
