package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.net.HttpHelper;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/** Sends the request's extras (fields and files) as a multipart POST. */
public class FileTask extends RequestTask {
    public FileTask() {
    }

    @Override
    public ApiResponse doRequest(Request request, Boolean stopped) {
        HttpHelper helper = new HttpHelper(stopped);
        if (request.label != null)
            helper.cookie = request.label;
        return helper.postMultipart(request.getIdentifier(), request.getExtras(), StringDecoder.decode(""));
    }
}
