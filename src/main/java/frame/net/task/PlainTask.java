/*
 * Performs a plain GET for a Request, using its identifier as the URL and its headers. The
 * response is passed back unchanged to RequestTask.run, which classifies it.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.HttpHelper;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Logger;

import java.util.Map;

public class PlainTask extends RequestTask {
    public PlainTask() {
    }

    @Override
    public ApiResponse doRequest(Request request, Boolean stopped) {
        HttpHelper helper = new HttpHelper(stopped);
        String url = request.getIdentifier();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        Map headers = request.getHeaders();
        return helper.get(url, headers);
    }
}
