/*
 * Builds Request objects for three report calls. buildRequest adds shared headers plus the app id
 * and channel, stores the JSON body via setToken and routes the request to ReportSender.
 * buildEventRequest instead signs its call in headers and routes it to ParamTask. Target URLs come
 * from AgentConfig.instance or from a decoded template.
 */
package frame.analytics.http;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AgentConfig;
import frame.analytics.config.AppInfo;
import frame.analytics.reporting.ReportSender;
import frame.net.model.Request;
import frame.net.task.ParamTask;
import frame.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequests {

    private static final Class handlerClass = ReportSender.class;
    private static final Class callbackClass = ParamTask.class;

    private static Request buildRequest(String url, String data) {
        Request request = new Request(url);
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), AppInfo.appId);
        headers.put(StringDecoder.decode(""), AppInfo.channel);
        request.setHeaders(headers);
        request.setToken(data);
        request.setTaskClass(handlerClass);
        return request;
    }

    /**
     * Sends a one-field JSON object holding version to prefixedAgent; if put fails, the body is
     * {}.
     */
    @Deprecated
    public static Request buildJsonRequest(String version) {
        JSONObject agentVersion = new JSONObject();
        try {
            agentVersion.put(StringDecoder.decode(""), version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(AgentConfig.instance.prefixedAgent, agentVersion.toString());
    }

    /**
     * @param user 用户对象（可空；）
     * @param newUser 是否新用户
     * @param userInfo 用户其它参数
     */
    public static Request buildUserRequest(User user, boolean newUser, JSONObject userInfo) {
        JSONObject itemObject = new JSONObject();
        try {
            // With a null user, only userInfo is sent; newUser is encoded as 1 or 0 and is dropped
            // along with the other user fields.
            if (user != null) {
                itemObject.put(StringDecoder.decode(""), user.getUserId());
                itemObject.put(StringDecoder.decode(""), user.getUserName());
                itemObject.put(StringDecoder.decode(""), user.getUserType());
                itemObject.put(StringDecoder.decode(""), newUser ? 1 : 0);
            }
            // org.json removes the key when the value is null, so a null userInfo leaves this
            // field out.
            itemObject.put(StringDecoder.decode(""), userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(AgentConfig.instance.agent, itemObject.toString());
    }

    /**
     * [用户行为数据上报 - 接口]
     */
    public static Request buildEventRequest(String eid, String uid, String version, String buildAgent,
                                            String token, String deviceToken, Double amount) {
        //请求时间戳
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        //客户端密钥
        String clientSecret = HashUtils.hash(token.toLowerCase());
        //校验签名
        String smsCode = StringDecoder.decode("") + deviceToken
                + StringDecoder.decode("") + time
                + StringDecoder.decode("") + clientSecret
                + StringDecoder.decode("") + version;
        // The signature hashes deviceToken, time, clientSecret and version in that order, with
        // decoded separators, so changing any piece or the order changes the hash. time is in
        // whole seconds, so 12345 ms gives 12. A null token throws NullPointerException at
        // toLowerCase.
        smsCode = HashUtils.hash(smsCode);
        //设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), "");
        headers.put(StringDecoder.decode(""), eid);
        headers.put(StringDecoder.decode(""), clientSecret);
        headers.put(StringDecoder.decode(""), time);
        headers.put(StringDecoder.decode(""), deviceToken);
        headers.put(StringDecoder.decode(""), smsCode);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), uid);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), buildAgent);
        // This header is added only for a positive amount; the int cast truncates, so 1.23456
        // gives 12345, and results beyond Integer.MAX_VALUE clamp to it.
        if (amount != null && amount > 0) {
            double coin = 10000 * amount;
            headers.put(StringDecoder.decode(""), String.valueOf((int) coin));
        }
        //请求接口
        String url = StringDecoder.decode("")
                .replace(StringDecoder.decode(""), eid);
        //设置处理类
        Request request = new Request(url);
        // Every occurrence of the placeholder in the URL template is replaced by eid; unlike
        // buildRequest, no setToken body is set here.
        request.setHeaders(headers);
        request.setTaskClass(callbackClass);
        return request;
    }

}
