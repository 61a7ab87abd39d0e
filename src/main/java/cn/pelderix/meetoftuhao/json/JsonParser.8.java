package cn.pelderix.meetoftuhao.json;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    public static void applyConfig(JSONObject jsonObject, boolean increaseCount) {
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            JSONObject section = jsonObject.optJSONObject(StringDecoder.decode(""));
            if (!Double.isNaN(section.optDouble(StringDecoder.decode(""))))
            {
                MyApplication.currentUser.setPrimaryBalance(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
            }

            if (!Double.isNaN(section.optDouble(StringDecoder.decode(""))))
            {
                MyApplication.currentUser.setSecondaryBalance(Double.valueOf(section.optDouble(StringDecoder.decode(""))));
            }
        }
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelName(jsonObject
                    .optString(StringDecoder.decode("")));
            AnalyticsTracker.channelName = jsonObject
                    .optString(StringDecoder.decode(""));
        }
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject section = jsonObject
                    .optJSONObject(StringDecoder.decode(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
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

            if (!section.isNull(StringDecoder.decode(""))) {
                MyApplication.userConfig.setHasMemberDetail(true);
                JSONObject subSection = section.optJSONObject(StringDecoder.decode(""));
                if (!subSection.isNull(StringDecoder.decode(""))) {
                    MyApplication.userConfig.setDetailDuration(subSection.optInt(StringDecoder.decode("")));
                }
                if (!subSection.isNull(StringDecoder.decode(""))) {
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
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + section.optString(StringDecoder.decode("")));

                MyApplication.currentUser.setAccountCode(section.optString(StringDecoder.decode("")));
            }
            if (!section.isNull(StringDecoder.decode("")))
            {
                MyApplication.currentUser.setAccountTime(Long.valueOf(section.optLong(StringDecoder.decode(""))));
            }
        }
        if (!jsonObject.isNull(StringDecoder.decode("")))
        {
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
            MyApplication.userConfig.setSubscribed(Boolean.valueOf(false));
        }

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
            if (MyApplication.userConfig.getLaunchCount() < 2) {
                MyApplication.userConfig
                        .setLaunchCount(MyApplication.userConfig.getLaunchCount() + 1);
            }
        }

        MyApplication.saveUserData();
    }

    public static LinkedList<String> parseStringList(JSONObject jsonObject) {
        LinkedList<String> list = new LinkedList<String>();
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
    
    public static Agora parseAgoraWithId(JSONObject object){
        Agora agora = new Agora();
        if (!object.isNull(StringDecoder.decode(""))) {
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
        User user = new User();
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setId(userJson.optInt(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setSerialNumber(userJson.optLong(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setDisplayName(userJson.optString(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
            user.setCategory(userJson.optInt(StringDecoder.decode("")));
        }
        if (!userJson.isNull(StringDecoder.decode(""))) {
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
        if (json.isNull(StringDecoder.decode(""))) {
            return null;
        }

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
        String uid = "";
        String name = "";
        String icon = "";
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

        return new UserInfo(uid, name, Uri.parse(icon));
    }
}
