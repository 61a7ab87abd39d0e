/*
 * Carries out a RequestTask's network step by form-posting a Request's identifier, headers and
 * token through HttpPoster and returning the poster's ApiResponse.
 */
package frame.analytics.reporting;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.analytics.http.HttpPoster;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.net.task.RequestTask;
import frame.util.Logger;

public class ReportSender extends RequestTask {

	public ReportSender() {
	}

	@Override
	public ApiResponse doRequest(Request entity, Boolean isDebug) {
		// A new poster is built on every call, so the debug flag applies to this request only.
		HttpPoster poster = new HttpPoster(isDebug);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		
		return poster.postForm(entity.getIdentifier(), entity.getHeaders(), entity.getToken(), StringDecoder.decode(""));
	}
}
