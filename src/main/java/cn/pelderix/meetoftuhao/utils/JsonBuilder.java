/*
 * Builds small JSON strings for message, order, time, record and date payloads, each a flat object
 * whose keys come from StringDecoder. Every builder fills a fresh JSONObject and prints any
 * JSONException instead of throwing. It then returns toString() of whatever was put before a
 * failure. With org.json, putting a null value removes the key, so null String arguments are left
 * out of the output instead of being written as null.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	public static String buildMessageJson(String title, long targetUserId,
			int fromType, String iconUrl ,String UserName,int gid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), title);
			obj.put( StringDecoder.decode(""), targetUserId);
			obj.put( StringDecoder.decode(""), fromType);
			obj.put( StringDecoder.decode(""), iconUrl);
			obj.put( StringDecoder.decode(""), UserName);
			obj.put( StringDecoder.decode(""), gid);
			// A fixed 0 is always written alongside the caller's fields.
			obj.put( StringDecoder.decode(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildOrderJson(String payNr, long userId,long anchorId, long orderPrice, String  gift) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), payNr);
			obj.put( StringDecoder.decode(""), userId);
			// An anchorId of 0 counts as absent and its key is left out, so order objects come in
			// two shapes.
			if(anchorId!=0){
				obj.put( StringDecoder.decode(""), anchorId);
			}
			obj.put( StringDecoder.decode(""), orderPrice);
			// These two fields hold decoded constants and not any of the arguments.
			obj.put( StringDecoder.decode(""), StringDecoder.decode(""));
			obj.put( StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildTimeJson(String title, long th, long lch) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), title);
			obj.put( StringDecoder.decode(""), th);
			obj.put( StringDecoder.decode(""), lch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildStringJson(String str) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	public static String buildSingleStringJson(String str) {
		JSONObject obj = new JSONObject();
		try {
			
			obj.put( StringDecoder.decode(""), str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Copies all fourteen arguments into one flat object in parameter order. The int and long ones
	 * stay JSON numbers, and userId and the other String arguments stay strings.
	 */
	public static String buildRecordJson(int type, long start,
			String provinceCityJowId, int recordState, int count,
			String target, String browseList, long time, String userId,
			int powerUrl, int Id, String rechargeNumber, String bzRecord,int price) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), type);
			obj.put( StringDecoder.decode(""), start);
			obj.put( StringDecoder.decode(""), provinceCityJowId);
			obj.put( StringDecoder.decode(""), recordState);
			obj.put( StringDecoder.decode(""), count);
			obj.put( StringDecoder.decode(""), target);
			obj.put( StringDecoder.decode(""), browseList);
			obj.put( StringDecoder.decode(""), time);
			obj.put( StringDecoder.decode(""), userId);
			obj.put( StringDecoder.decode(""), powerUrl);
			obj.put( StringDecoder.decode(""), Id);
			obj.put( StringDecoder.decode(""), rechargeNumber);
			obj.put( StringDecoder.decode(""), bzRecord);
			obj.put( StringDecoder.decode(""), price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** The extra of a date application or reply message. */
	public static String buildReplyDateJson(String type, long dateId, long replyId, long userId, String text) {
		JSONObject obj = new JSONObject();
		try {
			// Every argument is copied as given; type and text may be null, and then their keys
			// are missing.
			obj.put( StringDecoder.decode(""), type);
			obj.put( StringDecoder.decode(""), dateId);
			obj.put( StringDecoder.decode(""), replyId);
			obj.put( StringDecoder.decode(""), userId);
			obj.put( StringDecoder.decode(""), text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** The extra of a date agreement message. */
	public static String buildAgreeDateJson(String type, long dateId, long replyId) {
		JSONObject obj = new JSONObject();
		try {
			// Carries only the identifiers of the date and reply, with no user or text fields.
			obj.put( StringDecoder.decode(""), type);
			obj.put( StringDecoder.decode(""), dateId);
			obj.put( StringDecoder.decode(""), replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildTypeJson(String type) {
		JSONObject obj = new JSONObject();
		try {
			obj.put( StringDecoder.decode(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
