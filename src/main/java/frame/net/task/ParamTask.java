/*
 * Performs a form-encoded POST for a Request. The request's identifier serves as the URL, and its
 * headers and optional label go through HttpHelper.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.HttpHelper;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Logger;

import java.util.Map;

public class ParamTask extends RequestTask {
    public ParamTask() {
    }

    @Override
    public ApiResponse doRequest(Request request, Boolean stopped) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        HttpHelper helper = new HttpHelper(stopped);
        // The label becomes the helper's cookie only when it is set. Otherwise the helper keeps
        // its own cookie value.
        if(request.label != null) {
            helper.cookie = request.label;
        }

        String url = request.getIdentifier();
        Map headers = request.getHeaders();
        // The charset comes from a decoded literal, not from request.getCharset().
        String charset = StringDecoder.decode("");
        return helper.postFormEncoded(url, headers, charset);
    }
}
