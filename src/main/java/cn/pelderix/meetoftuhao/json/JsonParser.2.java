package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.BrandBean;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.NameValueItem;

import frame.base.bean.PageList;
import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Turns JSON objects into user lists, brand and name-value lists, reply and
 * update records, and appointment messages with their comments.
 */
public class JsonParser {

    /**
     * 解析用户列表
     *
     * @param response JSONObject
     * @return PageList<User>
     */
    public static PageList<User> parseUserPage(JSONObject response) {
        PageList<User> pageList = new PageList<>();
        Vector<User> vector = new Vector<>();
        pageList.setList(vector);
        if (response.isNull(StringDecoder.decode(""))) {
            return pageList;
        } else {
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonUser = jsonArray.optJSONObject(i);
                    User user = new User();
                    user.setUserId(jsonUser.optLong(StringDecoder.decode("")));
                    user.setNickName(jsonUser.optString(StringDecoder.decode("")));
                    user.setAge(jsonUser.optInt(StringDecoder.decode("")));
                    user.setSex(jsonUser.optInt(StringDecoder.decode("")));
                    user.setHeadUrl(jsonUser.optString(StringDecoder.decode("")));
                    user.setVipLevel(jsonUser.optInt(StringDecoder.decode("")));
                    user.setAuthState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setOnlineState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setMatchState(jsonUser.optInt(StringDecoder.decode("")));
                    user.setSignature(jsonUser.optString(StringDecoder.decode("")));

                    if (jsonUser.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        user.setDistance(jsonUser.optDouble(StringDecoder.decode("")));
                    }
                    vector.add(user);
                }
            }

            boolean flag = response.optBoolean(StringDecoder.decode(""), false);
            if (flag) {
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
        PageList<User> pageList = new PageList<>();
        Vector<User> vector = new Vector<>();
        pageList.setList(vector);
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
        Vector<BrandBean> vector = new Vector<>();
        if (response.isNull(StringDecoder.decode(""))) {
            return vector;
        }
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonBrand = jsonArray.optJSONObject(i);
            BrandBean brand = new BrandBean();
            brand.setName(jsonBrand.optString(StringDecoder.decode("")));
            brand.setLogo(jsonBrand.optString(StringDecoder.decode("")));
            vector.add(brand);
        }
        return vector;
    }

    public static Vector<NameValueItem> parseNameValueItemList(JSONObject response) {
        Vector<NameValueItem> vector = new Vector<>();

        if (response.isNull(StringDecoder.decode(""))) {
            return vector;
        }

        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonBrand = jsonArray.optJSONObject(i);
            NameValueItem item = new NameValueItem();
            item.setName(jsonBrand.optString(StringDecoder.decode("")));
            item.setValue(jsonBrand.optString(StringDecoder.decode("")));
            vector.add(item);
        }

        return vector;
    }

    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject response) {
        ArrayList<ReplyMessage> messages = new ArrayList<>();
        if (response.isNull(StringDecoder.decode(""))) {
            return null;
        }

        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            ReplyMessage replyMessage = new ReplyMessage();
            JSONObject jsonReply = jsonArray.optJSONObject(i);
            if (!jsonReply.isNull(StringDecoder.decode(""))) {
                JSONObject jsonUser = jsonReply.optJSONObject(StringDecoder.decode(""));
                User user = new User();
                user.setUserId(jsonUser.optLong(StringDecoder.decode("")));
                user.setNickName(jsonUser.optString(StringDecoder.decode("")));
                user.setSex(jsonUser.optInt(StringDecoder.decode("")));
                user.setAge(jsonUser.optInt(StringDecoder.decode("")));
                user.setHeadUrl(jsonUser.optString(StringDecoder.decode("")));
                user.setVipLevel(jsonUser.optInt(StringDecoder.decode("")));
                user.setOnlineState(jsonUser.optInt(StringDecoder.decode("")));
                user.setAuthState(jsonUser.optInt(StringDecoder.decode("")));
                if (!jsonUser.isNull(StringDecoder.decode(""))) {
                    user.setLevel(jsonUser.optInt(StringDecoder.decode("")));
                }

                user.setMatchState(jsonUser.optInt(StringDecoder.decode("")));
                replyMessage.setUser(user);
            }

            if (!jsonReply.isNull(StringDecoder.decode(""))) {
                JSONObject jsonGoods = jsonReply.optJSONObject(StringDecoder.decode(""));
                Goods goods = new Goods();
                goods.setGoodsId(jsonGoods.optLong(StringDecoder.decode("")));
                goods.setGoodsName(jsonGoods.optString(StringDecoder.decode("")));
                goods.setGoodsType(jsonGoods.optInt(StringDecoder.decode("")));
                goods.setImageUrl(jsonGoods.optString(StringDecoder.decode("")));
                goods.setQuantity(jsonGoods.optInt(StringDecoder.decode("")));
                if (TextUtils.equals(jsonGoods.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    goods.setPriceUnit(1);
                } else if (TextUtils.equals(jsonGoods.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    goods.setPriceUnit(2);
                }

                goods.setPrice(jsonGoods.optDouble(StringDecoder.decode("")));
                replyMessage.setGoods(goods);
            }

            // Reply
            replyMessage.setContent(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setCreateTime(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setReplyType(jsonReply.optInt(StringDecoder.decode("")));
            replyMessage.setImageUrl(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setReadState(jsonReply.optInt(StringDecoder.decode("")));
            replyMessage.setVoiceUrl(jsonReply.optString(StringDecoder.decode("")));
            replyMessage.setVoiceLength(jsonReply.optInt(StringDecoder.decode("")));
            replyMessage.setAmount(jsonReply.optDouble(StringDecoder.decode("")));
            replyMessage.setGiftCount(jsonReply.optInt(StringDecoder.decode("")));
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
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersionName(response.optString(StringDecoder.decode("")));
        updateInfo.setDownloadUrl(response.optString(StringDecoder.decode("")));
        updateInfo.setDescription(response.optString(StringDecoder.decode("")));
        updateInfo.setForceUpdate(response.optBoolean(StringDecoder.decode("")));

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
        AppointmentMessage appointmentMessage = new AppointmentMessage();
        User user = new User();

        if (response.isNull(StringDecoder.decode(""))) {
            return appointmentMessage;
        }

        appointmentMessage.setCanReply(response.optBoolean(StringDecoder.decode("")));

        JSONObject RegDatejsonappointment = response.optJSONObject(StringDecoder.decode(""));
        appointmentMessage.setDateState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setAddress(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setPayState(RegDatejsonappointment.optInt(StringDecoder.decode("")));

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
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setApplyState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        } else {
            appointmentMessage.setApplyState(0);
        }
        appointmentMessage.setDateType(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setFeeDesc(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setSmsState(RegDatejsonappointment.optInt(StringDecoder.decode("")));

        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setDeposit(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setServiceFee(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        }
        appointmentMessage.setServiceName(RegDatejsonappointment.optString(StringDecoder.decode("")));

        appointmentMessage.setPasswordState(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        appointmentMessage.setPublisherId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        appointmentMessage.setTargetDateId(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setFreeTimes(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }
        appointmentMessage.setAmount(RegDatejsonappointment.optDouble(StringDecoder.decode("")));

        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setLocationName(RegDatejsonappointment.optString(StringDecoder.decode("")));
            appointmentMessage.setLocationLat((double) RegDatejsonappointment.optLong(StringDecoder.decode("")));
            appointmentMessage.setLocationLng(RegDatejsonappointment.optLong(StringDecoder.decode("")));
        }

        appointmentMessage.setServiceCategory(RegDatejsonappointment.optInt(StringDecoder.decode("")));


        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setSortId(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }

        if (!RegDatejsonappointment.isNull(StringDecoder.decode(""))) {
            appointmentMessage.setPayCount(RegDatejsonappointment.optInt(StringDecoder.decode("")));
        }

        appointmentMessage.setServiceShortName(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setAuditReason(RegDatejsonappointment.optString(StringDecoder.decode("")));
        appointmentMessage.setOrderNo(RegDatejsonappointment.optString(StringDecoder.decode("")));


        //约会用户
        JSONObject RegDatejsonuser = RegDatejsonappointment.optJSONObject(StringDecoder.decode(""));
        user.setUserId(RegDatejsonuser.optLong(StringDecoder.decode("")));
        user.setNickName(RegDatejsonuser.optString(StringDecoder.decode("")));
        user.setAge(RegDatejsonuser.optInt(StringDecoder.decode("")));
        if (!RegDatejsonuser.isNull(StringDecoder.decode(""))) {
            user.setSex(RegDatejsonuser.optInt(StringDecoder.decode("")));
        } else {
            user.setSex(1);
        }
        user.setOnlineState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setHeadUrl(RegDatejsonuser.optString(StringDecoder.decode("")));
        // read from the appointment object, not the user object
        user.setDistance(RegDatejsonappointment.optDouble(StringDecoder.decode("")));
        user.setLevel(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setVipLevel(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setAuthState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        user.setDepartment(RegDatejsonuser.optString(StringDecoder.decode("")));
        user.setJob(RegDatejsonuser.optString(StringDecoder.decode("")));


        if (!RegDatejsonuser.isNull(StringDecoder.decode(""))) {
            user.setOnlineState(RegDatejsonuser.optInt(StringDecoder.decode("")));
        }


        user.setMatchState(RegDatejsonuser.optInt(StringDecoder.decode("")));

        appointmentMessage.setUser(user);
        // Reply and person
        ReplyData replyData = new ReplyData();
        List<User> replyUsers = new ArrayList<>();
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

                if (jsonObject.isNull(StringDecoder.decode(""))) {
                    userTemp.setCredit(Double.valueOf(StringDecoder.decode("")));
                } else {
                    userTemp.setCredit(jsonObject.optDouble(StringDecoder.decode("")));
                }

                userTemp.setVipLevel(jsonObject.optInt(StringDecoder.decode("")));
                userTemp.setAuthState(jsonObject.optInt(StringDecoder.decode("")));

                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    userTemp.setOnlineState(jsonObject.optInt(StringDecoder.decode("")));
                }
                userTemp.setMatchState(jsonObject.optInt(StringDecoder.decode("")));

                replyUsers.add(userTemp);
            }
        }
        replyData.setUsers(replyUsers);
        appointmentMessage.setReplyData(replyData);

        // Comments
        List<Comments> comments = new ArrayList<>();
        JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonComments = jsonArray.optJSONObject(i);
                Comments comment = new Comments();
                User user1 = new User();
                comment.setCommentId(jsonComments.optLong(StringDecoder.decode("")));
                comment.setCommentType(jsonComments.optInt(StringDecoder.decode("")));

                comment.setContent(jsonComments.optString(StringDecoder.decode("")));
                comment.setCreateTime(jsonComments.optString(StringDecoder.decode("")));
                comment.setDateId(jsonComments.optLong(StringDecoder.decode("")));
                comment.setReplyNickName(jsonComments.optString(StringDecoder.decode("")));
                comment.setLikeCount(jsonComments.optInt(StringDecoder.decode("")));
                comment.setReplyCount(jsonComments.optInt(StringDecoder.decode("")));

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
        AppointmentMessage appointmentMessage = new AppointmentMessage();

        // Comments
        List<Comments> comments = new ArrayList<>();
        appointmentMessage.setCanReply(response.optBoolean(StringDecoder.decode("")));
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
}
