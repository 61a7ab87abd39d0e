package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.shell.CommandTask;
import cn.pelderix.meetoftuhao.utils.shell.ShellRunner;

import frame.analytics.Analytics2;
import frame.analytics.config.AgentConfig;
import frame.util.Logger;
import frame.util.Prefs;
import frame.util.HashUtils;
import frame.net.HttpHelper;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerBootstrap {

    private static final String TAG = ServerBootstrap.class.getSimpleName();

    public static void start2() {
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance2()))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // try each server source in turn until one succeeds
                if (checkPrimaryServer())
                    return;
                else if (checkBackupServers())
                    return;
                else if (checkSecondaryServer())
                    return;
                else
                    checkPingServer();
            }
        }).start();
    }

    private static boolean checkPrimaryServer() {
        Logger.info(TAG, StringDecoder.decode(""));
        if (isServerHostValid(AppConstants.baseVariant)) {
            Analytics2.onEvent(StringDecoder.decode(""));
            return true;
        } else {
            Analytics2.onEvent(StringDecoder.decode(""));
            saveServerAddress(AppConstants.ConfigHolder.valueB);
            return false;
        }
    }

    private static boolean checkSecondaryServer() {
        Logger.info(TAG, StringDecoder.decode(""));
        if (isServerHostValid(AppConstants.ConfigHolder.valueB)) {
            Analytics2.onEvent(StringDecoder.decode(""));
            return true;
        } else {
            Analytics2.onEvent(StringDecoder.decode(""));
            return false;
        }
    }

    private static boolean checkBackupServers() {
        Logger.info(TAG, StringDecoder.decode(""));
        if (isServerHostValid(AppConstants.ConfigHolder.valueC)) {
            Analytics2.onEvent(StringDecoder.decode(""));
            ApiResponse result = requestWithParams(AppConstants.ConfigHolder.valueC + StringDecoder.decode(""), AppConstants.ConfigHolder.variant, AppConstants.ConfigHolder.valueB, AppConstants.baseVariant);
            if (applyServerResponse(result.getIdentifier())) {
                Analytics2.onEvent(StringDecoder.decode(""));
                return true;
            } else {
                Analytics2.onEvent(StringDecoder.decode(""));
            }
        } else {
            Analytics2.onEvent(StringDecoder.decode(""));
        }
        if (isServerHostValid(AppConstants.ConfigHolder.valueD)) {
            Analytics2.onEvent(StringDecoder.decode(""));
            ApiResponse result = requestWithParams(AppConstants.ConfigHolder.valueD + StringDecoder.decode(""), AppConstants.ConfigHolder.variant, AppConstants.ConfigHolder.valueB, AppConstants.baseVariant);
            if (applyServerResponse(result.getIdentifier())) {
                Analytics2.onEvent(StringDecoder.decode(""));
                return true;
            } else {
                Analytics2.onEvent(StringDecoder.decode(""));
            }
        } else {
            Analytics2.onEvent(StringDecoder.decode(""));
        }
        return false;
    }

    private static ApiResponse requestWithParams(String _url, String... values) {
        JSONObject reqInfo = new JSONObject();
        try {
            reqInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            reqInfo.put(StringDecoder.decode(""), MyApplication.getChannelId());
            reqInfo.put(StringDecoder.decode(""), 1);
            JSONArray valuesArray = new JSONArray();
            for (String value : values) {
                valuesArray.put(value);
            }
            reqInfo.put(StringDecoder.decode(""), valuesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = buildRequest(_url, reqInfo.toString());
        HttpHelper httpHelper = new HttpHelper();
        return httpHelper.postForm(request.getIdentifier(), request.getHeaders());
    }

    private static void checkPingServer() {
        Logger.info(TAG, StringDecoder.decode(""));
        if (isServerHostValid(AppConstants.ConfigHolder.valueE)) {
            Analytics2.onEvent(StringDecoder.decode(""));
            HttpHelper httpHelper = new HttpHelper(Boolean.valueOf(false));
            ApiResponse response = httpHelper.get(AppConstants.ConfigHolder.valueE, (Map) null);
            if (applyServerResponse(response.getIdentifier()))
                Analytics2.onEvent(StringDecoder.decode(""));
            else
                Analytics2.onEvent(StringDecoder.decode(""));
        } else
            Analytics2.onEvent(StringDecoder.decode(""));
    }

    private static boolean applyServerResponse(String response) {
        int versionCode = 0;
        try {
            Logger.info(TAG, StringDecoder.decode("") + response);
            JSONObject jresponse = new JSONObject(response);
            if (!jresponse.isNull(StringDecoder.decode(""))) {
                JSONArray params = jresponse.getJSONArray(StringDecoder.decode(""));
                String versionCodeStr = AppConstants.ConfigHolder.variant;
                String versionNameStr = AppConstants.ConfigHolder.valueB;
                String domainStr = AppConstants.baseVariant;
                for (int i = 0; i < params.length(); i++) {
                    JSONObject jobj = params.getJSONObject(i);
                    if (!jobj.isNull(StringDecoder.decode("")) && !jobj.isNull(StringDecoder.decode(""))) {
                        String key = jobj.getString(StringDecoder.decode(""));
                        if (TextUtils.equals(versionCodeStr, key) || TextUtils.equals(versionNameStr, key) || TextUtils.equals(domainStr, key)) {
                            String val = jobj.getString(StringDecoder.decode(""));
                            Logger.debug(TAG, StringDecoder.decode("") + val);
                            saveServerAddress(val);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            e.printStackTrace();
        }
        return versionCode != 0;
    }

    private static boolean isServerHostValid(String variant) {
        if (TextUtils.isEmpty(variant))
            return false;
        Uri uri = Uri.parse(variant);
        return checkHostReachable(uri.getHost());
    }

    private static boolean checkHostReachable(String host) {
        if (TextUtils.isEmpty(host))
            return false;
        CommandTask commandTask = new CommandTask(host, 1, 5, new StringBuffer());
        ShellRunner.runCommand(commandTask);
        return commandTask.isSuccessful();
    }

    private static void saveServerAddress(String variant) {
        AppConstants.baseVariant = variant;
        AppConstants.instance = new AppConstants();

        Prefs.putString(StringDecoder.decode(""), variant);
        applyAnalyticsConfig(variant);
        MyApplication.getInstance2().sendWelcomeBroadcast();
        MyApplication.getInstance2().sendDailyBroadcast();
    }

    private static void applyAnalyticsConfig(String variant) {
        if (TextUtils.isEmpty(variant))
            return;
        int startIdx = variant.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
        int endIdx = variant.indexOf(StringDecoder.decode(""), startIdx);
        String oldSubstr = variant.substring(startIdx, endIdx);
        String newSubstr = StringDecoder.decode("");
        String modifiedUrl = variant.replace(oldSubstr, newSubstr);
        String[] gropParams = modifiedUrl.split(StringDecoder.decode(""));
        AgentConfig.agentInfo = gropParams[0] + StringDecoder.decode("") + gropParams[1];
        AgentConfig.instance = new AgentConfig();
        Prefs.putString(StringDecoder.decode(""), AgentConfig.agentInfo);
    }

    public static String loadCachedUrl() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String loadCachedKey() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    private static Request buildRequest(String _url, String reqInfo) {
        Request request = new Request(_url);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), reqInfo);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String sig = computeSignature(reqInfo);
        headers.put(StringDecoder.decode(""), sig);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headers.put(StringDecoder.decode(""), AppConstants.requestParam);
        headers.put(StringDecoder.decode(""), AppConstants.extraRequestParam);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
        request.setHeaders(headers);
        return request;
    }

    private static String computeSignature(String param) {
        Logger.debug("", StringDecoder.decode("") + param);
        param += StringDecoder.decode("");
        param = HashUtils.hash(param);
        param = HashUtils.hash(param);
        Logger.debug("", StringDecoder.decode("") + param);
        return param;
    }
}
