/*
 * Uploads one image as a media upload request and reports the outcome to the given Handler as
 * message 201, whose obj is a Boolean. The compressed copy is preferred and the original path is
 * the fallback. On success, the server's url, thumbnail url and upload id are written into the
 * shared bean and the compressed copy is deleted. PublishTask's handler counts these messages to
 * decide when to publish.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.listener.ResultListener;
import frame.net.model.ApiResponse;
import frame.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends UploadTask {

	private Handler handler;
	private PublishImgFileBean image;

	public ImageUploadTask(Handler handler, PublishImgFileBean image) {
		this.handler = handler;
		this.image = image;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			// Falls back to the original path when there is no compressed path or the compressed
			// file has gone.
			if (!TextUtils.isEmpty(image.getCompressedPath())) {
				file = new File(image.getCompressedPath());
			}
			if (file == null || !file.exists()) {
				file = new File(image.getPath());
			}
			// Media type 0 with no length and no cover. The reply arrives in onResponse with
			// request code 201, and transport errors arrive in onError.
			RequestBuilder.buildMediaUploadRequest(
				file, 0, null, null, progressListener, image.getQuality(), image.getWidth(), image.getHeight()
			).send(this, 201, StringDecoder.decode(""));
		} catch (FileNotFoundException e) {
			// A file that cannot be opened is reported as a failed upload.
			e.printStackTrace();
			sendResult(false);
		}
	}

	ResultListener progressListener = new ResultListener() {
		
		@Override
		public void onProgress(int percent) {
		}
	};
	
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject root = response.getJson();
		Logger.log(StringDecoder.decode(""), "" + root);
		if (root == null) {
			sendResult(false);
			return;
		}
		// optInt returns 0 when the key is missing, so a reply without a status counts as success.
		int status = root.optInt(StringDecoder.decode(""));
		switch (requestCode) {
		case 201:
			if (status == 0) {
				JSONObject data = root.optJSONObject(StringDecoder.decode(""));
				image.setUrl(data.optString(StringDecoder.decode("")));
				image.setThumbnailUrl(data.optString(StringDecoder.decode("")));
				image.setUploadId(data.optString(StringDecoder.decode("")));
				// The compressed copy is deleted only on success. After a failure it stays, and a
				// later compression pass reuses it instead of compressing again.
				if (!TextUtils.isEmpty(image.getCompressedPath())) {
					File file = new File(image.getCompressedPath());
					if (file.exists()) {
						file.delete();
					}
				}
				sendResult(true);
			} else {
				sendResult(false);
			}
			break;
		default:
			sendResult(false);
			break;
		}
	}
	
	/**
	 * The boolean is autoboxed into msg.obj, and PublishTask's handler switches on what 201.
	 */
	private void sendResult(boolean succeed) {
		handler.obtainMessage(201, succeed).sendToTarget();
	}

	@Override
	public void onError(int requestCode) {
		sendResult(false);
	}
}
