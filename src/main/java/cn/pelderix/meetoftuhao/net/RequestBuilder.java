/*
 * Builds the Request objects the app sends to its server. Each public factory puts its arguments,
 * and values read from MyApplication, into a JSONObject, serializes it, and passes the text with
 * an endpoint from AppConstants.instance to buildRequest. buildRequest stores that text in a
 * header map next to a signature from computeSignature and fixed client values, and tags the
 * request with ParamTask. Most factories first add the current user id and name, but only while
 * MyApplication.getCurrentUserId() is non-null. The upload factories skip this path and fill an
 * extras map around an UploadQueue, which FileTask or ListTask then handles.
 */
package cn.pelderix.meetoftuhao.net;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.UploadListener;
import frame.net.model.Request;
import frame.net.model.UploadQueue;
import frame.net.task.FileTask;
import frame.net.task.ListTask;
import frame.net.task.ParamTask;
import frame.net.task.PlainTask;
import frame.util.Logger;
import frame.util.HashUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

	/**
	 * Task class that buildRequest sets on every JSON request, so each signed header request is
	 * handled by ParamTask.
	 */
	private static final Class jsonParserClass = ParamTask.class;
	/**
	 * Task class for the uploads built by buildUploadRequest, buildUploadWithIdRequest and
	 * buildFileUploadRequest; each sets it only after its extras map is filled.
	 */
	private static final Class fileParserClass = FileTask.class;
	/**
	 * Used only by buildMediaUploadRequest, the one upload that also carries an UploadListener on
	 * the Request.
	 */
	private static final Class listParserClass = ListTask.class;
	private static final Class dataParserClass = PlainTask.class;

    /**
     * Login payload: a leading integer 0, then name, code and pwd in that order, a decoded
     * constant, then the cached token, channel id, phone, nickname and avatar, and the build time
     * in milliseconds. It posts to loginUrl, the same endpoint as buildPostRequest, which sends 2
     * in the leading slot.
     */
    public static Request buildLoginRequest(String name, String pwd, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), 0);
            object.put(StringDecoder.decode(""), name);
            object.put(StringDecoder.decode(""), code);
            object.put(StringDecoder.decode(""), pwd);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getChannelId());
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            // The timestamp is part of the signed text, so two logins built from the same
            // credentials still differ in payload and, in general, in signature.
            object.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSONException is only printed here. Fields put before the failure stay in object
            // and are still serialized and sent below; the same holds in every builder of this
            // shape.
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.loginUrl, object.toString());
        return r;
    }

    /**
     * Second payload for loginUrl, led by the integer 2 instead of the 0 in buildLoginRequest. It
     * adds the device id, sex and the phone, type and userid arguments to the cached profile
     * fields.
     */
    public static Request buildPostRequest(String phone,int type, String userid,String logincode) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), 2);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // MyApplication.deviceInfo has to be set before this call. Reading deviceId from a
            // null deviceInfo throws a NullPointerException, which the JSONException handler does
            // not catch.
            object.put(StringDecoder.decode(""), MyApplication.deviceInfo.deviceId);
            // This timestamp and the one added later are separate clock reads, so the two values
            // can differ by a few milliseconds.
            object.put(StringDecoder.decode(""), System.currentTimeMillis());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getChannelId());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), System.currentTimeMillis());
            object.put(StringDecoder.decode(""), phone);
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), userid);
            // logincode is optional. When it is null the key is left out entirely, so the server
            // sees no field rather than a JSON null.
            if(logincode!=null) {
                object.put(StringDecoder.decode(""), logincode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.loginUrl, object.toString());
        return r;
    }


    /**
     * Profile update that does not add the session identity. It sends id and icon, then thirteen
     * getters of user, from nickname to interest. user must be non-null, or a NullPointerException
     * leaves the method uncaught. Any getter returning a null object is dropped, because
     * JSONObject.put with a null value removes the mapping.
     */
    public static Request buildUserInfoRequest(long id,String icon,User user){
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), icon);
            object.put(StringDecoder.decode(""), user.getNickname());
            object.put(StringDecoder.decode(""), user.getSex());
            object.put(StringDecoder.decode(""), user.getBirthday());
            object.put(StringDecoder.decode(""), user.getHeight());
            object.put(StringDecoder.decode(""), user.getWeight());
            object.put(StringDecoder.decode(""), user.getIncome());
            object.put(StringDecoder.decode(""), user.getJob());
            object.put(StringDecoder.decode(""), user.getEducation());
            object.put(StringDecoder.decode(""), user.getMarriage());
            object.put(StringDecoder.decode(""), user.getCity());
            object.put(StringDecoder.decode(""), user.getHometown());
            object.put(StringDecoder.decode(""), user.getSignature());
            object.put(StringDecoder.decode(""), user.getInterest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.userInfoUrl, object.toString());
        return r;
    }

    /**
     * Heartbeat for heartbeatUrl: the session identity when logged in, then phone, token,
     * nickname, avatar and sex.
     */
    public static Request buildHeartbeatRequest() {
        JSONObject object = new JSONObject();
        try {
            // The id and name go in as a pair, and only when an id exists. A logged-out heartbeat
            // still carries the cached profile fields but no user identity. Most builders below
            // start with this same guard.
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.heartbeatUrl, object.toString());
        return r;
    }

    /**
     * Device registration for deviceInfoUrl. It sends the caller's deviceType and version string,
     * a decoded constant, the device id, Build.MODEL from the Android platform, the cached profile
     * fields and the build time.
     */
    public static Request buildDeviceInfoRequest(String deviceType,String IOSVersion) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), deviceType);
            object.put(StringDecoder.decode(""), IOSVersion);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // As in buildPostRequest, MyApplication.deviceInfo must already be initialised here.
            object.put(StringDecoder.decode(""), MyApplication.deviceInfo.deviceId);
            object.put(StringDecoder.decode(""), Build.MODEL);
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.deviceInfoUrl, object.toString());
        return r;
    }

    /**
     * Copies the fields of createDate into the payload after the session identity and the cached
     * profile fields. createDate must be non-null. Null object fields on it are dropped by
     * JSONObject.put.
     */
    public static Request buildCreateDateRequest(CreateDate createDate){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), createDate.type);
            object.put(StringDecoder.decode(""), createDate.title);
            object.put(StringDecoder.decode(""), createDate.content);
            object.put(StringDecoder.decode(""), createDate.startTime);
            object.put(StringDecoder.decode(""), createDate.place);
            object.put(StringDecoder.decode(""), createDate.address);
            object.put(StringDecoder.decode(""), createDate.cityId);
            object.put(StringDecoder.decode(""), createDate.payType);
            object.put(StringDecoder.decode(""), createDate.targetSex);
            object.put(StringDecoder.decode(""), createDate.minAge);
            object.put(StringDecoder.decode(""), createDate.maxAge);
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), createDate.image);
            object.put(StringDecoder.decode(""), createDate.duration);
            object.put(StringDecoder.decode(""), createDate.remark);
            object.put(StringDecoder.decode(""), createDate.contact);
            // latitude and longitude treat -1 as unset, and each is tested on its own, so an exact
            // -1 cannot be sent. For example, latitude 31.2 with longitude -1 adds only the
            // latitude key.
            if(createDate.latitude!=-1)
            object.put(StringDecoder.decode(""), createDate.latitude);
            if(createDate.longitude!=-1)
            object.put(StringDecoder.decode(""), createDate.longitude);
            // A giftId of 0 means no gift, and the key is then omitted.
            if(createDate.giftId!=0)
            object.put(StringDecoder.decode(""), createDate.giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.createDateUrl, object.toString());
        return r;
    }


    /**
     * Posts count and then id to idCountUrl. Both are primitives, so both keys are present
     * whenever no exception occurs.
     */
    public static Request buildIdCountRequest( long id,int count){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), count);
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.idCountUrl,object.toString());
        return r;
    }

    /**
     * Sends id and then name to nameIdUrl. A null name leaves only the id after the identity.
     */
    public static Request buildNameIdRequest(String name,long id){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.nameIdUrl,object.toString());
        return r;
    }

    /**
     * Same layout as buildNameIdRequest, but posted to stringIdUrl; the two differ only by
     * endpoint.
     */
    public static Request buildStringIdRequest(String name,long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIdUrl, object.toString());
        return r;
    }

    /**
     * The boxed Double coordinates let callers pass null for an unknown position. Each is tested
     * separately, so one coordinate can be sent without the other.
     */
    public static Request buildLocationRequest(String name,long id,Double lat,Double lng) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), name);
            // For example, lat 30.5 and lng null give a payload with id, name and only the
            // latitude key. A NaN or infinite value makes put throw JSONException, which also
            // skips any coordinate not yet added.
            if(lat!=null) {
                object.put(StringDecoder.decode(""), lat);
            }
            if(lng!=null) {
                object.put(StringDecoder.decode(""), lng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.locationUrl, object.toString());
        return r;
    }

    /**
     * Sends page before name to stringIntUrl.
     */
    public static Request buildStringIntRequest(String name,int page){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIntUrl,object.toString());
        return r;
    }

    /**
     * Same payload as buildStringIntRequest; only the endpoint, stringIntAltUrl, differs.
     */
    public static Request buildStringIntAltRequest(String name,int page){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIntAltUrl,object.toString());
        return r;
    }

    /**
     * Puts the arguments in the reverse of the parameter order, source, then pwd, then name, after
     * the session identity.
     */
    public static Request buildStringStringIntRequest(String name, String pwd,int source){
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), pwd);
            object.put(StringDecoder.decode(""), name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringStringIntUrl,object.toString());
        return r;
    }


    // Wraps the JSON payload together with its signature and the client headers
    private static Request buildRequest(String path, String data) {
		// The path becomes the Request target; every other value goes into the header map built
		// below.
		Request r = new Request(path);

		// Each call gets its own map, so headers from one request are not shared with another.
		HashMap<String, String> headers = new HashMap<String, String>();
		// The serialized JSON is carried as a single header value. This exact string is what
		// computeSignature hashes next.
		headers.put(StringDecoder.decode(""), data);
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		// The signature has to be taken from the same text stored above. Re-serializing or editing
		// the payload after this point would make the sent data and the signature disagree.
		String sign = computeSignature(data);
		headers.put(StringDecoder.decode(""), sign);
		headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		// Channel and version come from static AppConstants fields, while the endpoint is read
		// from AppConstants.instance.
		headers.put(StringDecoder.decode(""), AppConstants.channelId);
        headers.put(StringDecoder.decode(""), AppConstants.appVersion);
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
		// The map is complete at this point; nothing in this class adds headers after setHeaders.
		r.setHeaders(headers);
		// Every request built through this helper is tagged with ParamTask through
		// jsonParserClass.
		r.setTaskClass(jsonParserClass);
		return r;
	}

	// Signature is the double hash of the payload with an appended salt
	private static String computeSignature(String data) {
        // Both the input text and the final digest go through Logger, so the log shows what was
        // signed and the result.
        Logger.log(StringDecoder.decode(""), "" + data);
        // Order matters. The salt follows the data, and the second round hashes the string
        // returned by the first, not the original text. Changing either step changes every
        // signature.
        String result = HashUtils.hash(HashUtils.hash(data + StringDecoder.decode("")));
        Logger.log(StringDecoder.decode(""), "" + result);
        return result;
    }

    /**
     * Sends name, phone, token, id and the boolean flag to flagUrl. A null id drops only its own
     * key.
     */
    public static Request buildFlagRequest(String name,Long id,boolean flag) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), name);
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.flagUrl, object.toString());
        return r;
    }

    /**
     * Sends id and then page to longIntUrl.
     */
    public static Request buildLongIntRequest(long id,int page) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntUrl, object.toString());
        return r;
    }

    /**
     * id, flag, sort and page are primitives and always go in. source is boxed, so passing null
     * leaves it out of the payload.
     */
    public static Request buildTripleRequest(long id,int flag,int sort,int page,Integer source) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), flag);
            object.put(StringDecoder.decode(""), sort);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.tripleUrl, object.toString());
        return r;
    }

    /**
     * Same fields as buildTripleRequest, posted to tripleAltUrl.
     */
    public static Request buildTripleAltRequest(long id,int flag,int sort,int page,Integer source) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), flag);
            object.put(StringDecoder.decode(""), sort);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.tripleAltUrl, object.toString());
        return r;
    }


    /**
     * A third copy of the buildTripleRequest layout; it differs only by tripleOtherUrl.
     */
    public static Request buildTripleOtherRequest(long id,int flag,int sort,int page,Integer source) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), flag);
            object.put(StringDecoder.decode(""), sort);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.tripleOtherUrl, object.toString());
        return r;
    }

    /**
     * Skips the session identity. It sends only the userid argument and
     * MyApplication.getChannelId() to stringUrl.
     */
    public static Request buildStringRequest(String userid) {
        JSONObject object = new JSONObject();
        try {

            object.put(StringDecoder.decode(""), userid);
            object.put(StringDecoder.decode(""), MyApplication.getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringUrl, object.toString());
        return r;
    }

    /**
     * Sends name, userid, page, id and recommend to detailUrl. buildLongFlagRequest posts a
     * different field set to the same endpoint.
     */
    public static Request buildDetailRequest(long id,String name,String userid,int page,boolean recommend) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), name);
            object.put(StringDecoder.decode(""), userid);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), recommend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.detailUrl, object.toString());
        return r;
    }


    /**
     * Sends id, name and page to stringIntRecordUrl.
     */
    public static Request buildStringIntRecordRequest(long id,String name,int page) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), name);
            object.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIntRecordUrl,object.toString());
        return r;
    }


    /**
     * Shares detailUrl with buildDetailRequest. source and page are boxed and drop out when null,
     * while id and recommed are always sent.
     */
    public static Request buildLongFlagRequest(long id,Long source,Integer page,boolean recommed ) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), recommed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.detailUrl, object.toString());
        return r;
    }

    /**
     * Sends id, source and pwd, in that order, to longStringUrl.
     */
    public static Request buildLongStringRequest(long id,long source,String pwd) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longStringUrl, object.toString());
        return r;
    }


    /**
     * des is always put, and is dropped only when null. Content, image and vice are each added
     * only when TextUtils.isEmpty reports them non-empty, which treats null and zero-length
     * strings alike.
     */
    public static Request buildPublishRequest(Long des,String Content,String image,String vice,long id,int fepe) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), des);
            if(!TextUtils.isEmpty(Content)){
                object.put(StringDecoder.decode(""), Content);
            }
            if(!TextUtils.isEmpty(image)){
                object.put(StringDecoder.decode(""), image);
            }
            if(!TextUtils.isEmpty(vice)){
                object.put(StringDecoder.decode(""), vice);
            }
            // id is turned into decimal text and compared with a decoded constant. Only when they
            // differ are id and fepe added, together, so fepe never appears without id.
            if(!TextUtils.equals(id+"",StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), id);
                object.put(StringDecoder.decode(""), fepe);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.publishUrl, object.toString());
        return r;
    }


    /**
     * Upload that uses an extras map instead of signed headers. The file goes into an UploadQueue,
     * which is stored in extras next to fixed client values, and FileTask becomes the task class.
     * computeSignature is not called on this path.
     */
    public static Request buildUploadRequest(File file){
        Request r = new Request(AppConstants.instance.uploadUrl);
        UploadQueue imageList = new UploadQueue();
        HashMap<String, Object> extras = new HashMap<String, Object>();
        try {
            // Here the identity pair goes into extras, under the same null guard as the JSON
            // builders.
            if (MyApplication.getCurrentUserId() != null) {
                extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            // addFile is the call that can throw FileNotFoundException, so the queue and the
            // client values below are added only for a file it accepts.
            imageList.addFile(StringDecoder.decode(""),file);
            extras.put(StringDecoder.decode(""),imageList);
            extras.put(StringDecoder.decode(""),StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""),StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""),StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""),AppConstants.channelId);
            extras.put(StringDecoder.decode(""), AppConstants.appVersion);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));

        } catch (FileNotFoundException e) {
            // After a FileNotFoundException the rest of the extras are skipped. The request is
            // still returned, with the partial map and FileTask set, since both setters run after
            // the catch.
            e.printStackTrace();
        }


        r.setExtras(extras);
        r.setTaskClass(fileParserClass);
        return r;
    }

    /**
     * Takes the id and token from the caller rather than from MyApplication, and adds a fixed
     * integer 1. setExtras and setTaskClass sit inside the try, so after a FileNotFoundException
     * the returned Request has neither extras nor a task class.
     */
    public static Request buildUploadWithIdRequest(File file,long id,String token){
        Request r = new Request(AppConstants.instance.uploadWithIdUrl);
        UploadQueue imageList = new UploadQueue();
        try {
            imageList.addFile(StringDecoder.decode(""),file);
            HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put(StringDecoder.decode(""), id);
            extras.put(StringDecoder.decode(""), token);
            extras.put(StringDecoder.decode(""),imageList);
            extras.put(StringDecoder.decode(""),1);
            extras.put(StringDecoder.decode(""),StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""),StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), AppConstants.channelId);
            extras.put(StringDecoder.decode(""), AppConstants.appVersion);
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            r.setExtras(extras);
            r.setTaskClass(fileParserClass);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Sends a boxed id to longIdUrl. A null id leaves only the session identity.
     */
    public static Request buildLongIdRequest(Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIdUrl, object.toString());
        return r;
    }

    /**
     * Sends a single string to stringOnlyUrl.
     */
    public static Request buildStringOnlyRequest(String id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringOnlyUrl, object.toString());
        return r;
    }

    /**
     * Sends id and then goods to stringPairUrl.
     */
    public static Request buildStringPairRequest(String id,String goods) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringPairUrl, object.toString());
        return r;
    }

    /**
     * Sends id and row to longIntPairUrl.
     */
    public static Request buildLongIntPairRequest(Long id,int row) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), row);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntPairUrl, object.toString());
        return r;
    }


    /**
     * Same single boxed id layout as buildLongIdRequest, posted to longOnlyUrl.
     */
    public static Request buildLongOnlyRequest(Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longOnlyUrl, object.toString());
        return r;
    }

    /**
     * Adds phone and token, then skillid, sex and page, then the avatar. It also carries
     * MyApplication.getRongToken() in addition to the app token.
     */
    public static Request buildLocationInfoRequest(long skillid,int sex,int page) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), skillid);
            object.put(StringDecoder.decode(""), sex);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getRongToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.locationInfoUrl, object.toString());
        return r;
    }

    /**
     * Sends skillid as text and row as a long to stringLongRecordUrl.
     */
    public static Request buildStringLongRecordRequest(String skillid,long row) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), skillid);
            object.put(StringDecoder.decode(""), row);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringLongRecordUrl, object.toString());
        return r;
    }

    /**
     * Sends phone and token, then id, sex, page and skill. A null id or skill drops that key
     * alone.
     */
    public static Request buildSkillRequest(Long id,int sex,int page,String skill) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), sex);
            object.put(StringDecoder.decode(""), page);
            object.put(StringDecoder.decode(""), skill);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.skillUrl, object.toString());
        return r;
    }


    /**
     * Carries only the session identity. With no current user the payload is an empty JSON object,
     * which is still signed and sent.
     */
    public static Request buildEmptyActionRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.emptyActionUrl, object.toString());
        return r;
    }


    /**
     * Both lists must be non-null. Each is copied element by element into its own JSONArray, so an
     * empty list gives an empty array rather than a missing key. For example, listAdd [a, b] with
     * an empty listDelete gives arrays of two and zero strings.
     */
    public static Request buildListPairRequest(List<String> listAdd,List<String> listDelete) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            JSONArray a = new JSONArray();
            for(int i=0;i<listAdd.size();i++){
                a.put(listAdd.get(i));
            }

            JSONArray b = new JSONArray();
            for(int i=0;i<listDelete.size();i++){
                b.put(listDelete.get(i));
            }

            object.put(StringDecoder.decode(""), a);
            object.put(StringDecoder.decode(""), b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.listPairUrl, object.toString());
        return r;
    }

    /**
     * Sends a single boolean to booleanUrl.
     */
    public static Request buildBooleanRequest(boolean flag) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.booleanUrl,object.toString());
        return r;
    }
    


    // For source 4 the card type selects the payload: 3 bank card, 4 recharge card
    public static Request buildBankCardRequest(long id, int source, Object obj, int cardtype) {
        // Payload for bankCardUrl. A fixed 1, id, source and a decoded constant are always present
        // after the identity.
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), 1);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // For any source other than 4, no card data is sent. With source 4 the cardtype is
            // always added, and a cardtype other than 3 or 4 sends the type with no card fields.
            // For example, source 4 with cardtype 3 adds id number, card number, account name and
            // mobile.
            if(source==4){
                object.put(StringDecoder.decode(""), cardtype);
                if(cardtype==3){
                    // The cast must match cardtype. A RechangeCard passed with cardtype 3 throws
                    // ClassCastException, which the JSONException handler does not catch.
                    BankCard card= (BankCard) obj;
                    object.put(StringDecoder.decode(""), card.getIdNumber());
                    object.put(StringDecoder.decode(""), card.getCardNumber());
                    object.put(StringDecoder.decode(""), card.getAccountName());
                    object.put(StringDecoder.decode(""), card.getMobile());
                }else if(cardtype==4){
                    // cardtype 4 sends only the recharge card number and its password.
                    RechangeCard card= (RechangeCard) obj;
                    object.put(StringDecoder.decode(""), card.getCardNumber());
                    object.put(StringDecoder.decode(""), card.getCardPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.bankCardUrl,object.toString());
        return r;
    }


    /**
     * Same card handling as buildBankCardRequest, plus the phone argument and the boxed paymentID,
     * posted to bankCardNoteUrl. A null paymentID drops its key.
     */
    public static Request buildBankCardNoteRequest(long id, Long paymentID, int source, Object obj, int cardtype,String phone) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), 1);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), phone);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), paymentID);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // These branches repeat those in buildBankCardRequest, so a change to the card fields
            // has to be made in both methods.
            if(source==4){
                object.put(StringDecoder.decode(""), cardtype);
                if(cardtype==3){
                    BankCard card= (BankCard) obj;
                    object.put(StringDecoder.decode(""), card.getIdNumber());
                    object.put(StringDecoder.decode(""), card.getCardNumber());
                    object.put(StringDecoder.decode(""), card.getAccountName());
                    object.put(StringDecoder.decode(""), card.getMobile());
                }else if(cardtype==4){
                    RechangeCard card= (RechangeCard) obj;
                    object.put(StringDecoder.decode(""), card.getCardNumber());
                    object.put(StringDecoder.decode(""), card.getCardPassword());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.bankCardNoteUrl,object.toString());
        return r;
    }

    /**
     * fepe, id, sort, source and row always go in. ss is optional and uses 0 as absent: ss 0 sends
     * five fields after the identity, while ss 12 sends six.
     */
    public static Request buildGiftRequest(long id, int sort, int row,long source,int fepe,long  ss ) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), fepe);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), sort);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), row);
            if(ss!=0)
            object.put(StringDecoder.decode(""), ss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.giftUrl,object.toString());
        return r;
    }

    /**
     * Sends a boxed id to longTypeUrl.
     */
    public static Request buildLongTypeRequest(Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longTypeUrl,object.toString());
        return r;
    }

    /**
     * Sends a primitive id to longUrl, so the key is always present.
     */
    public static Request buildLongRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longUrl,object.toString());
        return r;
    }


    /**
     * Posts only the session identity, to menuUrl.
     */
    public static Request buildMenuRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.menuUrl,object.toString());
        return r;
    }

    /**
     * Shares longStateUrl with buildLongOneRequest. The two payloads differ only in the fixed
     * integer after the id, 0 here.
     */
    public static Request buildLongZeroRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longStateUrl,object.toString());
        return r;
    }

    /**
     * Counterpart of buildLongZeroRequest, sending 1 instead of 0 to the same longStateUrl.
     */
    public static Request buildLongOneRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longStateUrl,object.toString());
        return r;
    }

    /**
     * Sends a primitive id to longDetailUrl.
     */
    public static Request buildLongDetailRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longDetailUrl,object.toString());
        return r;
    }

    /**
     * Sends a primitive id to longInfoUrl.
     */
    public static Request buildLongInfoRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longInfoUrl,object.toString());
        return r;
    }

    /**
     * Puts id, a fixed 0 and type. Price and quantity are added only for a non-null goods. Shares
     * goodsUrl with buildGoodsNoteRequest, which puts a fixed 1 instead.
     */
    public static Request buildGoodsRequest(Long id,String type,Goods goods) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), 0);
            object.put(StringDecoder.decode(""), type);
            if(goods!=null){
                object.put(StringDecoder.decode(""), goods.getPrice());
                object.put(StringDecoder.decode(""), goods.getQuantity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.goodsUrl,object.toString());
        return r;
    }

    /**
     * Sends source, a fixed 1 and goodsID to goodsUrl, the endpoint also used by
     * buildGoodsRequest.
     */
    public static Request buildGoodsNoteRequest(Long source,String goodsID) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), 1);
            object.put(StringDecoder.decode(""), goodsID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.goodsUrl,object.toString());
        return r;
    }

    /**
     * The parameter order is page, id, row, but the payload order is id, row, page.
     */
    public static Request buildIntLongIntRequest(int page,Long id,int row) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), row);
            object.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intLongIntUrl,object.toString());
        return r;
    }

    /**
     * Same fields and ordering as buildIntLongIntRequest, posted to intLongIntAltUrl.
     */
    public static Request buildIntLongIntAltRequest(int page,Long id,int row) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), row);
            object.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intLongIntAltUrl,object.toString());
        return r;
    }

    /**
     * Sends id and then page to longIntAltUrl. A null id leaves the page alone.
     */
    public static Request buildLongIntAltRequest(Long id,int  page) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntAltUrl,object.toString());
        return r;
    }

    /**
     * Sends start, isEnd and id. The two boxed Long values drop out individually when null.
     */
    public static Request buildIntLongLongRequest(int start,Long isEnd,Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), start);
            object.put(StringDecoder.decode(""), isEnd);
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intLongLongUrl,object.toString());
        return r;
    }

    /**
     * status is the second parameter but is put last, after source.
     */
    public static Request buildLongLongIntRequest(Long id,int status,Long source ) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), source);
            object.put(StringDecoder.decode(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longLongIntUrl,object.toString());
        return r;
    }


    /**
     * A missing file is not caught here: FileNotFoundException from addFile leaves the method and
     * no Request is returned. The identity is put with no null guard, so extras hold whatever the
     * two getters return, null included, since HashMap accepts null values.
     */
    public static Request buildFileUploadRequest(File file) throws FileNotFoundException {
        Request r = new Request(AppConstants.instance.fileUploadUrl);
        UploadQueue imageList = new UploadQueue();
        imageList.addFile(StringDecoder.decode(""), file);
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
        extras.put(StringDecoder.decode(""), imageList);
        extras.put(StringDecoder.decode(""), 1);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), AppConstants.channelId);
        extras.put(StringDecoder.decode(""), AppConstants.appVersion);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        r.setExtras(extras);
        r.setTaskClass(fileParserClass);
        return r;
    }

    /**
     * Skips the session identity and sends a single value to plainStringUrl.
     */
    public static Request buildPlainStringRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.plainStringUrl, object.toString());
        return r;
    }

    /**
     * Sends two strings and no identity to plainStringPairUrl.
     */
    public static Request buildPlainStringPairRequest(String first, String second) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.plainStringPairUrl, object.toString());
        return r;
    }

    /**
     * Sends three strings with no identity. buildSessionStringTripleRequest posts to the same
     * stringTripleUrl with extra leading fields.
     */
    public static Request buildStringTripleRequest(String first, String second, String third) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringTripleUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionUrl.
     */
    public static Request buildSessionRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionUrl, object.toString());
        return r;
    }

    /**
     * When value equals a decoded constant, a second decoded constant is sent in its place, under
     * a key that may differ. Otherwise value itself is sent. TextUtils.equals treats two nulls as
     * equal and null against non-null as different.
     */
    public static Request buildStringOrDefaultRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            if (TextUtils.equals(value, StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                object.put(StringDecoder.decode(""), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringOrDefaultUrl, object.toString());
        return r;
    }

    /**
     * Sends the identity and the cached avatar to avatarUrl.
     */
    public static Request buildAvatarRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.avatarUrl, object.toString());
        return r;
    }

    /**
     * Media upload through extras, tagged with ListTask, with the caller's UploadListener attached
     * to the Request. type, duration and text are stored as given, a null duration or text
     * included. FileNotFoundException from addFile propagates to the caller.
     */
    public static Request buildMediaUploadRequest(File file, int type, Double duration, String text, UploadListener listener,
            int flag, double lat, double lng) throws FileNotFoundException {
        Request r = new Request(AppConstants.instance.mediaUploadUrl);
        UploadQueue imageList = new UploadQueue();
        imageList.addFile(StringDecoder.decode(""), file);
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
        extras.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
        extras.put(StringDecoder.decode(""), imageList);
        extras.put(StringDecoder.decode(""), type);
        extras.put(StringDecoder.decode(""), duration);
        extras.put(StringDecoder.decode(""), text);
        // Only a positive flag adds the marker 1; zero or negative leaves the key out.
        if (flag > 0) {
            extras.put(StringDecoder.decode(""), 1);
        }
        // Coordinates are only sent when both are known
        if (0.0 != lat && 0.0 != lng) {
            // Zero is the unknown marker for each coordinate. For example, lat 0.0 with lng 121.4
            // sends neither coordinate.
            extras.put(StringDecoder.decode(""), lat);
            extras.put(StringDecoder.decode(""), lng);
        }
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extras.put(StringDecoder.decode(""), AppConstants.channelId);
        extras.put(StringDecoder.decode(""), AppConstants.appVersion);
        extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
        r.uploadListener = listener;
        r.setExtras(extras);
        r.setTaskClass(listParserClass);
        return r;
    }

    /**
     * images must be non-null and is always sent as an array, possibly empty. imgFiles is
     * optional. lat and lng are primitives sent unconditionally, so a NaN makes put throw, and
     * every field after it, the file array included, is missing.
     */
    public static Request buildDynamicPublishRequest(String text, Integer type, String location, Integer scope,
            List<String> images, double lat, double lng, List<String> tags, List<PublishImgFileBean> imgFiles) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), text);
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), location);
            object.put(StringDecoder.decode(""), scope);
            JSONArray imageArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                imageArray.put(images.get(i));
            }
            object.put(StringDecoder.decode(""), imageArray);
            object.put(StringDecoder.decode(""), lat);
            object.put(StringDecoder.decode(""), lng);
            // The file array is added only for a non-null, non-empty imgFiles. Otherwise its key
            // is absent.
            if (imgFiles != null && !imgFiles.isEmpty()) {
                JSONArray fileArray = new JSONArray();
                for (int i = 0; i < imgFiles.size(); i++) {
                    // Each PublishImgFileBean becomes one object holding its url, width and
                    // height, in list order.
                    JSONObject fileObject = new JSONObject();
                    fileObject.put(StringDecoder.decode(""), imgFiles.get(i).getUrl());
                    fileObject.put(StringDecoder.decode(""), imgFiles.get(i).getWidth());
                    fileObject.put(StringDecoder.decode(""), imgFiles.get(i).getHeight());
                    fileArray.put(fileObject);
                }
                object.put(StringDecoder.decode(""), fileArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.dynamicPublishUrl, object.toString());
        return r;
    }

    /**
     * Sends id and two strings to longStringPairUrl. Each null value drops its own key.
     */
    public static Request buildLongStringPairRequest(Long id, String first, String second) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longStringPairUrl, object.toString());
        return r;
    }

    /**
     * value is put before id, the reverse of the parameter order.
     */
    public static Request buildIntLongRequest(Long id, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intLongUrl, object.toString());
        return r;
    }

    /**
     * Sends a boxed id to longQueryUrl.
     */
    public static Request buildLongQueryRequest(Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longQueryUrl, object.toString());
        return r;
    }

    /**
     * Sends id and then value to longIntQueryUrl.
     */
    public static Request buildLongIntQueryRequest(Long id, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntQueryUrl, object.toString());
        return r;
    }

    /**
     * flag, id, lastId and count are boxed and drop out when null.
     */
    public static Request buildListFilterRequest(Long targetId, Long id, Boolean flag, Long lastId, Integer count) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), flag);
            // targetId is sent only when non-null and positive; 0 or -5 counts as absent. The null
            // test comes first so that the unboxing comparison cannot throw.
            if (targetId != null && targetId > 0L) {
                object.put(StringDecoder.decode(""), targetId);
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), lastId);
            object.put(StringDecoder.decode(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.listFilterUrl, object.toString());
        return r;
    }

    /**
     * Sends value and id, then phone, token, nickname and avatar, to stringLongUrl.
     */
    public static Request buildStringLongRequest(String value, Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringLongUrl, object.toString());
        return r;
    }

    /**
     * Sends a boxed id to longCheckUrl.
     */
    public static Request buildLongCheckRequest(Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longCheckUrl, object.toString());
        return r;
    }

    /**
     * Takes the same inputs as buildStringLongRequest but puts phone and token first, carries no
     * nickname, and posts to stringLongAltUrl.
     */
    public static Request buildStringLongAltRequest(String value, Long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringLongAltUrl, object.toString());
        return r;
    }

    /**
     * The four Integer and three String filters each drop out when null. The cached nickname,
     * phone and token are interleaved among them.
     */
    public static Request buildFilterRequest(String value, Integer first, Integer second, Integer third, Integer fourth,
            String text1, String text2, String text3) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), text1);
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), text2);
            object.put(StringDecoder.decode(""), text3);
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), third);
            object.put(StringDecoder.decode(""), fourth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.filterUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionStatusUrl.
     */
    public static Request buildSessionStatusRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionStatusUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionConfigUrl.
     */
    public static Request buildSessionConfigRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionConfigUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionListUrl.
     */
    public static Request buildSessionListRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionListUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionInfoUrl.
     */
    public static Request buildSessionInfoRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionInfoUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionDetailUrl.
     */
    public static Request buildSessionDetailRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionDetailUrl, object.toString());
        return r;
    }

    /**
     * Sends one int to intUrl.
     */
    public static Request buildIntRequest(int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intUrl, object.toString());
        return r;
    }

    /**
     * Sends the cached phone, token, nickname, avatar and sex, then value, to intPageUrl.
     */
    public static Request buildIntPageRequest(int value, int extra) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intPageUrl, object.toString());
        return r;
    }

    /**
     * Puts MyApplication.getRongToken() before value. A null token leaves only value after the
     * identity.
     */
    public static Request buildIntWithTokenRequest(int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getRongToken());
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intWithTokenUrl, object.toString());
        return r;
    }

    /**
     * Sends the cached avatar, then value, then id.
     */
    public static Request buildAvatarLongIntRequest(long id, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.avatarLongIntUrl, object.toString());
        return r;
    }

    /**
     * Sends a primitive id to longFetchUrl.
     */
    public static Request buildLongFetchRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longFetchUrl, object.toString());
        return r;
    }

    /**
     * No identity and no fields, so the payload text is the same on every call. Nothing here can
     * throw JSONException, so no try is needed.
     */
    public static Request buildEmptyRequest() {
        JSONObject object = new JSONObject();
        Request r = buildRequest(AppConstants.instance.emptyUrl, object.toString());
        return r;
    }

    /**
     * Same empty payload as buildEmptyRequest, posted to emptyAltUrl.
     */
    public static Request buildEmptyAltRequest() {
        JSONObject object = new JSONObject();
        Request r = buildRequest(AppConstants.instance.emptyAltUrl, object.toString());
        return r;
    }

    /**
     * Sends id and value to longIntStateUrl.
     */
    public static Request buildLongIntStateRequest(long id, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntStateUrl, object.toString());
        return r;
    }

    /**
     * Sends id, otherId and value, all primitives, to twoLongIntUrl.
     */
    public static Request buildTwoLongIntRequest(long id, long otherId, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), otherId);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.twoLongIntUrl, object.toString());
        return r;
    }

    /**
     * Sends id and value to longIntUpdateUrl.
     */
    public static Request buildLongIntUpdateRequest(long id, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntUpdateUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionRefreshUrl.
     */
    public static Request buildSessionRefreshRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionRefreshUrl, object.toString());
        return r;
    }

    /**
     * Sends the cached nickname, avatar, sex, phone and token, then first, second and the parsed
     * id.
     */
    public static Request buildParsedIdRequest(String id, long first, long second) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserNickname());
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), MyApplication.getUserSex());
            object.put(StringDecoder.decode(""), MyApplication.getUserPhone());
            object.put(StringDecoder.decode(""), MyApplication.getToken());
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            // Integer.parseInt throws NumberFormatException for non-numeric text or text outside
            // int range; that exception is not caught here and leaves the method. For example,
            // "42" sends 42, while "4294967296" throws.
            object.put(StringDecoder.decode(""), Integer.parseInt(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.parsedIdUrl, object.toString());
        return r;
    }

    /**
     * Sends value, type and id to stringIntLongUrl.
     */
    public static Request buildStringIntLongRequest(String value, int type, long id) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIntLongUrl, object.toString());
        return r;
    }

    /**
     * No identity; sends value and type to plainStringIntUrl.
     */
    public static Request buildPlainStringIntRequest(String value, int type) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.plainStringIntUrl, object.toString());
        return r;
    }

    /**
     * Reads MyApplication.currentUser.getSex().intValue() directly, so currentUser and its sex
     * must be non-null, or a NullPointerException leaves the method. A fixed 1 ends the payload.
     * Shares typedUrl with buildStringLongTypedRequest, which sends a fixed 2.
     */
    public static Request buildStringPairTypedRequest(String first, String second, int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.currentUser.getSex().intValue());
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.typedUrl, object.toString());
        return r;
    }

    /**
     * Counterpart on typedUrl, with the fixed 2 placed between id and extra.
     */
    public static Request buildStringLongTypedRequest(String value, Long id, int extra) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), 2);
            object.put(StringDecoder.decode(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.typedUrl, object.toString());
        return r;
    }

    /**
     * value is swapped for a decoded constant when it equals another decoded constant, as in
     * buildStringOrDefaultRequest. type uses -1 as absent, and text is added only when non-empty.
     * For example, type -1 with empty text sends only the identity and the value field.
     */
    public static Request buildOptionalFieldsRequest(String value, int type, String text) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            if (TextUtils.equals(value, StringDecoder.decode(""))) {
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                object.put(StringDecoder.decode(""), value);
            }
            if (type != -1) {
                object.put(StringDecoder.decode(""), type);
            }
            if (!TextUtils.isEmpty(text)) {
                object.put(StringDecoder.decode(""), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.optionalFieldsUrl, object.toString());
        return r;
    }

    /**
     * No identity. The second field is 1 when MyApplication.isPushEnabled() is true and 0
     * otherwise, read at build time.
     */
    public static Request buildLongSwitchRequest(long id) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), MyApplication.isPushEnabled() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longSwitchUrl, object.toString());
        return r;
    }

    /**
     * enabled maps to 1 and disabled to 2, not to the 0 that buildLongSwitchRequest uses for off.
     */
    public static Request buildLongToggleRequest(long id, boolean enabled) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            if (enabled) {
                object.put(StringDecoder.decode(""), 1);
            } else {
                object.put(StringDecoder.decode(""), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longToggleUrl, object.toString());
        return r;
    }

    /**
     * Sends one int to intOptionUrl.
     */
    public static Request buildIntOptionRequest(int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intOptionUrl, object.toString());
        return r;
    }

    /**
     * Three independent optional parts. The invite code and inviteType go in together only when
     * MyApplication.inviteCode is non-empty and inviteType is non-null. A 1 is added when
     * MyApplication.userConfig exists with status 1, and another 1 when flag is 1. For example, no
     * invite code, status 1 and flag 0 send the identity plus one marker.
     */
    public static Request buildInviteRequest(Integer inviteType, int flag) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            if (!TextUtils.isEmpty(MyApplication.inviteCode) && inviteType != null) {
                object.put(StringDecoder.decode(""), MyApplication.inviteCode);
                object.put(StringDecoder.decode(""), inviteType);
            }
            if (MyApplication.userConfig != null && MyApplication.userConfig.getStatus() == 1) {
                object.put(StringDecoder.decode(""), 1);
            }
            if (flag == 1) {
                object.put(StringDecoder.decode(""), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.inviteUrl, object.toString());
        return r;
    }

    /**
     * lat and lng are sent without checks, so 0.0 goes out as a real coordinate here, unlike in
     * buildMediaUploadRequest.
     */
    public static Request buildIntLongLocationRequest(int type, long id, double lat, double lng) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), lat);
            object.put(StringDecoder.decode(""), lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intLongLocationUrl, object.toString());
        return r;
    }

    /**
     * Sends value and type to stringIntStateUrl.
     */
    public static Request buildStringIntStateRequest(String value, int type) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringIntStateUrl, object.toString());
        return r;
    }

    /**
     * Puts a fixed 2 before value.
     */
    public static Request buildStringTypeRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), 2);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringTypeUrl, object.toString());
        return r;
    }

    /**
     * Reuses stringTripleUrl from buildStringTripleRequest, but adds the identity, a fixed 2 and a
     * decoded constant before the three strings.
     */
    public static Request buildSessionStringTripleRequest(String first, String second, String third) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), 2);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringTripleUrl, object.toString());
        return r;
    }

    /**
     * Posts only the session identity, to sessionSummaryUrl.
     */
    public static Request buildSessionSummaryRequest() {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.sessionSummaryUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringFetchUrl.
     */
    public static Request buildStringFetchRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringFetchUrl, object.toString());
        return r;
    }

    /**
     * No identity; sends one string to plainStringQueryUrl.
     */
    public static Request buildPlainStringQueryRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.plainStringQueryUrl, object.toString());
        return r;
    }

    /**
     * Sends two strings to stringPairUpdateUrl.
     */
    public static Request buildStringPairUpdateRequest(String first, String second) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringPairUpdateUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringQueryUrl.
     */
    public static Request buildStringQueryRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringQueryUrl, object.toString());
        return r;
    }

    /**
     * Sends type, three strings and flag. Only the strings can drop out, when null.
     */
    public static Request buildIntStringTripleFlagRequest(int type, String first, String second, String third, boolean flag) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), type);
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), third);
            object.put(StringDecoder.decode(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intStringTripleFlagUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringCheckUrl.
     */
    public static Request buildStringCheckRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringCheckUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringSubmitUrl.
     */
    public static Request buildStringSubmitRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringSubmitUrl, object.toString());
        return r;
    }

    /**
     * goodsList must be non-null. An empty Vector sends an empty array, and otherwise the array
     * holds one object per Goods in iteration order.
     */
    public static Request buildGoodsListRequest(Vector<Goods> goodsList) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            JSONArray array = new JSONArray();
            for (Goods goods : goodsList) {
                // JSONObject.put returns the same object, which lets the one-field object be built
                // and appended in one expression. Only the id of each Goods is sent.
                array.put(new JSONObject().put(StringDecoder.decode(""), goods.getId()));
            }
            object.put(StringDecoder.decode(""), array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.goodsListUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringSaveUrl.
     */
    public static Request buildStringSaveRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringSaveUrl, object.toString());
        return r;
    }

    /**
     * Sends id and two ints to longIntIntUrl.
     */
    public static Request buildLongIntIntRequest(long id, int first, int second) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longIntIntUrl, object.toString());
        return r;
    }

    /**
     * type and id are always sent. subType is added only for type 2, amount only for type 2 with
     * subType 4, and count for type 2 with subType 1 or 4. For example, type 2 with subType 1
     * sends type, subType, id and count, while type 1 sends just type and id whatever subType is.
     */
    public static Request buildConditionalRequest(int type, int subType, long id, int amount, int count) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), type);
            if (type == 2) {
                object.put(StringDecoder.decode(""), subType);
            }
            object.put(StringDecoder.decode(""), id);
            if (type == 2 && subType == 4) {
                object.put(StringDecoder.decode(""), amount);
            }
            if (type == 2 && (subType == 1 || subType == 4)) {
                object.put(StringDecoder.decode(""), count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.conditionalUrl, object.toString());
        return r;
    }

    /**
     * Sends the cached avatar and then value.
     */
    public static Request buildAvatarIntRequest(int value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), MyApplication.getUserAvatar());
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.avatarIntUrl, object.toString());
        return r;
    }

    /**
     * Sends id, value and type to longStringIntUrl.
     */
    public static Request buildLongStringIntRequest(long id, String value, int type) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), id);
            object.put(StringDecoder.decode(""), value);
            object.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.longStringIntUrl, object.toString());
        return r;
    }

    /**
     * Sends one string to stringDeleteUrl.
     */
    public static Request buildStringDeleteRequest(String value) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.stringDeleteUrl, object.toString());
        return r;
    }

    /**
     * Sends two ints to intPairUrl.
     */
    public static Request buildIntPairRequest(int first, int second) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intPairUrl, object.toString());
        return r;
    }

    /**
     * Sends three ints to intTripleUrl.
     */
    public static Request buildIntTripleRequest(int first, int second, int third) {
        JSONObject object = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
                object.put(StringDecoder.decode(""), MyApplication.getCurrentUserName());
            }
            object.put(StringDecoder.decode(""), first);
            object.put(StringDecoder.decode(""), second);
            object.put(StringDecoder.decode(""), third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request r = buildRequest(AppConstants.instance.intTripleUrl, object.toString());
        return r;
    }

}
