package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.HttpHelper;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/** Uploads the request's extras as a multipart POST, telling the request's upload listener the progress. */
public class ListTask extends RequestTask {
    public ListTask() {
    }

    @Override
    public ApiResponse doRequest(Request request, Boolean stopped) {
        HttpHelper helper = new HttpHelper(stopped);
        if (request.label != null)
            helper.cookie = request.label;
        return helper.uploadWithProgress(request.getIdentifier(), request.getExtras(), StringDecoder.decode(""), request.uploadListener);
    }
}
