/*
 * Publishes one post. Text posts send the publish request straight away (code 333). Image posts
 * compress each image that is not yet uploaded on a background thread, upload each through
 * ImageUploadTask, and publish once uploadedCount reaches the image count. Video posts upload the
 * file (code 202) unless a video url is already set, then publish. On success, a Dynamic is built
 * from the state and the response and stored in MyApplication.selectedDynamic, the state is
 * removed from PublishQueue.pendingList, and result 1 is broadcast. Any failure broadcasts 2 and
 * leaves the state queued. The handler keeps the steps in sequence on the thread that built the
 * task.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.listener.ResultListener;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends UploadTask {

	private PublishStateBean state;
	/**
	 * Counts images that already have a url plus each successful upload reported through message
	 * 201.
	 */
	private int uploadedCount = 0;	
	private Context context;

	public PublishTask(PublishStateBean state) {
		this.state = state;
		// The application-wide context, used for toasts and the result broadcast.
		context = MyApplication.getInstance2();
	}
	
	@Override
	public void run() {
		Logger.log(StringDecoder.decode(""), state.toString());
		// 0-文字,1-图片,2-视频
		switch (state.getType()) {
		case 0:
			uploadDynamic();
			break;
		case 1:
			compressAllImages();
			break;
		case 2:
			uploadVideo();
			break;
		default:
			// Any other type fails at once, so only types 0 to 2 ever reach the publish response.
			notifyFailed();
		}
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * The reply comes back in onResponse as code 333. For image posts, the images carry the urls
	 * and upload ids filled in by ImageUploadTask.
	 */
	private void uploadDynamic() {
		RequestBuilder.buildDynamicPublishRequest(
			state.getContent(), state.getType(), state.getVideoUrl(), 
			state.getTopicId(), state.getAtUserIds(), state.getLatitude(), 
			state.getLongitude(), null, state.getImages()
		).send(this, 333, StringDecoder.decode(""));
	}
	
	private void uploadVideo() {
		// A video url already set, for example by an earlier 202 response on this same state,
		// skips uploading the file again.
		if (!TextUtils.isEmpty(state.getVideoUrl())) {
			uploadDynamic();
		} else {
			try {
				// Media type 1 with the video length and cover path. Quality and size are zero
				// because they are used only for images.
				RequestBuilder.buildMediaUploadRequest(
					new File(state.getVideoPath()), 1, state.getVideoLength(), state.getCoverPath(), 
					progressListener, 0, 0.0, 0.0
				).send(this, 202, StringDecoder.decode(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				notifyFailed();
			}
		}
	}

	/**
	 * Runs on the handler thread after message 114. Upload results also arrive as messages on this
	 * thread, so they are handled only after this loop and its check finish. Example: with three
	 * images where one already has a url, the count is 1 after the loop, and two successful
	 * uploads raise it to 3, which triggers publishing. If every image already has a url, or the
	 * list is empty (0 >= 0), publishing starts here.
	 */
	private void uploadImages() {
		for (PublishImgFileBean image : state.getImages()) {
			if (TextUtils.isEmpty(image.getUrl())) {
				ImageUploadTask uploadTask = new ImageUploadTask(handler, image);
				uploadTask.run();
			} else {
				uploadedCount++;
			}
		}
		if (uploadedCount >= state.getImages().size()) {
			uploadDynamic();
		}
	}

	/**
	 * Runs off the main thread because decoding and compressing are slow. An image with a url, or
	 * with an existing compressed file, is skipped. When compressImage returns null,
	 * compressedPath stays unchanged and the original is uploaded. Message 114 hands control back
	 * to the handler.
	 */
	private void compressAllImages() {
		new Thread(new Runnable() {
			public void run() {
				for (PublishImgFileBean image : state.getImages()) {
					if (TextUtils.isEmpty(image.getUrl())) {
						if (!TextUtils.isEmpty(image.getCompressedPath()) && new File(image.getCompressedPath()).exists()) {
							continue;
						}
						String compressedImagePath = compressImage(image);
						if (compressedImagePath != null) {
							image.setCompressedPath(compressedImagePath);
						}
					}
				}
				handler.obtainMessage(114).sendToTarget();
			}
		}).start();
	}

	/**
	 * The size is rounded up to whole KiB: 150000 bytes gives 149999/1024 = 146, plus 1, which is
	 * 147 KiB and selects quality 80. Files under 100 KiB are not compressed. A missing or empty
	 * file gives (0-1)/1024 = 0, plus 1, which is 1, and also returns null.
	 */
	private String compressImage(PublishImgFileBean image) {
		Logger.log(StringDecoder.decode(""), "" + image.getPath());
		int minQuality = 0;
		File originFile = new File(image.getPath());
		
		int originK = (int)((originFile.length() - 1) / 1024 + 1);
		Logger.log(StringDecoder.decode(""), originK + StringDecoder.decode(""));
		if (originK < 100) {
			return null;
		} else if (originK < 200) {
			minQuality = 80;
		} else if (originK < 400) {
			minQuality = 50;
		} else {
			minQuality = 30;
		}
		Bitmap bitmap = null;
		try {
			// Each compressed copy gets its own file in the app's external files directory, named
			// from the current time in milliseconds.
			File destFile = new File(MyApplication.externalFilesDir, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
			if (!destFile.exists()) {
				destFile.getParentFile().mkdirs();
				destFile.createNewFile();
			}
			bitmap = BitmapUtils.decodeFile(originFile, 0);
			int destK = 0;
			if (bitmap != null) {
				Logger.log(StringDecoder.decode(""), "" + minQuality);
				bitmap.compress(Bitmap.CompressFormat.JPEG, minQuality, new FileOutputStream(destFile));
				destK = (int)((destFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecoder.decode(""), destK + StringDecoder.decode(""));
			}
			// Quality-only compression failed or grew the file: fall back to a downscaled decode
			if (destK == 0 || destK > originK) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				// The fallback bounds the decode to 720x1280 and compresses at quality 80. If that
				// file is still empty or larger than the original, null is returned and the
				// original is uploaded.
				bitmap = BitmapUtils.decodeScaledFile(image.getPath(), 720, 1280);
				if (destFile.exists()) {
					destFile.delete();
				}
				destFile.createNewFile();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(destFile));
				int newDestK = (int)((destFile.length() - 1) / 1024 + 1);
				Logger.log(StringDecoder.decode(""), newDestK + StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), image.getWidth() + "");
				Logger.log(StringDecoder.decode(""), image.getHeight() + "");
				Logger.log(StringDecoder.decode(""), bitmap.getWidth() + "");
				Logger.log(StringDecoder.decode(""), bitmap.getHeight() + "");
				if (newDestK == 0 || newDestK > originK) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					return null;
				} else {
					// The stored size is changed to the scaled bitmap's size so that the published
					// pictures match the uploaded file.
					image.setWidth(bitmap.getWidth());
					image.setHeight(bitmap.getHeight());
				}
			} else {
				// Quality is recorded only on the quality-only path, and the fallback leaves it
				// unchanged.
				image.setQuality(minQuality);
			}
			return destFile.getPath();
		} catch (Exception ex) {
			// Any exception makes the method return null, so the original file is uploaded.
			Logger.log("", StringDecoder.decode(""));
		} finally {
			recycleBitmap(bitmap);
		}
		return null;
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject root = response.getJson();
		Logger.log(StringDecoder.decode(""), "" + root);
		if (root == null) {
			notifyFailed();
			return;
		}
		// A missing status reads as 0, which is treated as success.
		int status = root.optInt(StringDecoder.decode(""));
		switch (requestCode) {
		// The returned video url and location are stored on the state before publishing, so they
		// go into the request and into the resulting Dynamic.
		case 202:
			if (status == 0) {
				JSONObject data = root.optJSONObject(StringDecoder.decode(""));
				state.setVideoUrl(data.optString(StringDecoder.decode("")));
				state.setLocationName(data.optString(StringDecoder.decode("")));
				state.setCity(data.optString(StringDecoder.decode("")));
				state.setDistrict(data.optString(StringDecoder.decode("")));
				uploadDynamic();
			} else {
				notifyFailed();
			}
			break;
		case 333:
			// This flag is written before the status is checked, so a failed publish also sets it.
			if (state.getAtUserIds() != null && !state.getAtUserIds().isEmpty()) {
				Prefs.put(StringDecoder.decode(""), true);
			}
			// Status 0 succeeds. Status 3 shows the server's message but continues as a success.
			// Status 1 shows the server's message and fails. Status 2 shows a fixed message and
			// fails. Any other status fails silently.
			switch (status) {
			case 0:
				break;
			case 1:
				Toast.makeText(context, root.optString(StringDecoder.decode("")), Toast.LENGTH_SHORT).show();
				notifyFailed();
				return;
			case 2:
				Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				notifyFailed();
				return;
			case 3:
				Toast.makeText(context, root.optString(StringDecoder.decode("")), Toast.LENGTH_SHORT).show();
				break;
			default:
				notifyFailed();
				return;
			}
			if (MyApplication.userConfig != null && MyApplication.userConfig.isEnabled()) {
				if (state.getCategory() == 2) {
					Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				} else if (state.getCategory() == 1) {
					Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
				}
			}
			Dynamic mDynamic = new Dynamic();
			mDynamic.setContent(state.getContent());
			mDynamic.setId(root.optLong(StringDecoder.decode("")));
			if (state.getCity() != null) {
				mDynamic.setLocationName(state.getLocationName());
				mDynamic.setCity(state.getCity());
			}
			if (state.getDistrict() != null) {
				mDynamic.setDistrict(state.getDistrict());
			}
			// Picture ids are matched by position. Where the response array is missing or too
			// short, that picture's id is left unset, and the order is the list index.
			if (state.getImages() != null && !state.getImages().isEmpty()) {
				JSONArray pictureIds = root.optJSONArray(StringDecoder.decode(""));
				ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
				for (int i = 0; i < state.getImages().size(); i++) {
					MultiPictureBean mpb = new MultiPictureBean();
					PublishImgFileBean item = state.getImages().get(i);
					if (pictureIds != null && pictureIds.length() > i) {
						mpb.setId(pictureIds.optLong(i));
					}
					mpb.setUrl(item.getUrl());
					mpb.setThumbnailUrl(item.getThumbnailUrl());
					mpb.setUploadId(item.getUploadId());
					mpb.setWidth(item.getWidth());
					mpb.setHeight(item.getHeight());
					mpb.setOrder(i);
					pictures.add(mpb);
				}
				mDynamic.setPictures(pictures);
			}
			// Maps state type 0, 1 and 2 to Dynamic type 2, 1 and 0. Any other type would keep -1.
			int dType = -1;
			switch (state.getType()) {
			case 0:
				dType = 2;
				break;
			case 1:
				dType = 1;
				break;
			case 2:
				dType = 0;
				break;
			}
			mDynamic.setType(dType);
			mDynamic.setCreateTime(root.optLong(StringDecoder.decode("")));
			mDynamic.setUser(MyApplication.currentUser);
			// Avatar and nickname are refreshed from MyApplication onto the user returned by
			// getUser.
			mDynamic.getUser().setAvatarUrl(MyApplication.getUserAvatar());
			mDynamic.getUser().setNickname(MyApplication.getUserNickname());
			mDynamic.setTag(StringDecoder.decode(""));
			mDynamic.setStatus(0);
			mDynamic.setComments(new ArrayList<DynamicComment>());
			ArrayList<Topics> topics = new ArrayList<Topics>();
			JSONArray selectedTopicName = root.optJSONArray(StringDecoder.decode(""));
			JSONArray selectedTopicId = root.optJSONArray(StringDecoder.decode(""));
			// Names and ids are paired by index up to the shorter array. For example, 3 names and
			// 2 ids give 2 topics.
			if (selectedTopicName != null && selectedTopicId != null) {
				int size = selectedTopicName.length() <= selectedTopicId.length() ? 
						selectedTopicName.length() : selectedTopicId.length();
				for (int i = 0; i < size; i++) {
					Topics topic = new Topics();
					topic.setName(selectedTopicName.optString(i));
					topic.setId(selectedTopicId.optLong(i));
					topics.add(topic);
				}
			}
			mDynamic.setTopics(topics);
			mDynamic.setLiked(false);
			mDynamic.setLikeCount(0);
			mDynamic.setLikeUsers(new ArrayList<User>());
			// Stored before the success broadcast, so receivers can read it.
			MyApplication.selectedDynamic = mDynamic;
			notifySucceeded();
			break;
		default:
			notifyFailed();
			break;
		}
	}

	@Override
	public void onError(int requestCode) {
		notifyFailed();
	}
	
	private void notifyFailed() {
		// The state stays in pendingList, so it remains pending after a failure.
		state.setPermission(2);
		broadcastResult(2);
	}
	
	private void notifySucceeded() {
		state.setPermission(1);
		// PublishStateBean does not override equals, so this removes this exact instance.
		PublishQueue.pendingList.remove(state);
		broadcastResult(1);
	}
	
	/**
	 * Receivers get the result as an int extra: 1 for success, 2 for failure.
	 */
	private void broadcastResult(int result) {
		Intent intent = new Intent();
		intent.setAction(StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), result);
		context.sendBroadcast(intent);
	}

	ResultListener progressListener = new ResultListener() {
		
		@Override
		public void onProgress(int percent) {
		}
	};

	
	/**
	 * Created in the field initializer while the task is constructed, so it is bound to that
	 * thread's Looper. Message 201 comes from ImageUploadTask and 114 from the compression thread.
	 * The first failed upload broadcasts a failure. With three images and one failure, the count
	 * stops at two, so no publish ever follows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 201: {
				Boolean success = (Boolean)msg.obj;
				// A missing result counts as a failure.
				if (success == null || !success) {
					notifyFailed();
					return;
				}
				uploadedCount++;
				if (uploadedCount >= state.getImages().size()) {
					uploadDynamic();
				}
				break;
			}
			case 114: {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				uploadImages();
				break;
			}
			}
		};
	};
}
