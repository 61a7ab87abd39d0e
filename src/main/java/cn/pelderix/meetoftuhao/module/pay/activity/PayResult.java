/*
 * Parses the raw string returned by the Alipay SDK into status, result and memo. The constructor
 * splits the text into pieces. For each piece starting with a field's key, extractValue cuts out
 * the text after the key prefix, up to the last closing marker.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 支付结果
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {

		// Null or empty input leaves all three fields null, so the getters return null.
		if (!TextUtils.isEmpty(rawResult)) {
			String[] resultParams = rawResult.split(StringDecoder.decode(""));
			for (String resultParam : resultParams) {
				if (resultParam.startsWith(StringDecoder.decode(""))) {
					resultStatus = extractValue(resultParam,
							StringDecoder.decode(""));
				}
				if (resultParam.startsWith(StringDecoder.decode(""))) {
					memo = extractValue(resultParam,
							StringDecoder.decode(""));
				}
				if (resultParam.startsWith(StringDecoder.decode(""))) {
					result = extractValue(resultParam,
							StringDecoder.decode(""));
				}
			}
		}

	}

	@Override
	public String toString() {

		return StringDecoder.decode("") + resultStatus + StringDecoder.decode("") + result
				+ StringDecoder.decode("") + memo + StringDecoder.decode("");
	}

	private String extractValue(String content, String key) {
		String prefix = key + StringDecoder.decode("");
		int start = content.indexOf(prefix);
		// If the closing marker is absent, lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException, which escapes the constructor.
		return content.substring(start + prefix.length(), content.lastIndexOf(StringDecoder.decode("")));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
