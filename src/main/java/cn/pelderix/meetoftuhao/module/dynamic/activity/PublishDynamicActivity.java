/*
 * Lets the user compose a post of text, images or one recorded video and hands it to PublishQueue.
 * onCreate sends users with invitation state 0 and no invitation code to
 * BindInvitationCodeActivity. Otherwise it builds the views, and initData sets up the screen from
 * the intent's publish type: a source-restricted post, draft text, or an edit of a pending queue
 * entry. Camera, gallery and recorder results come back through onActivityResult into
 * selectedPaths or the video fields; the grid adapter reports taps and deletions through handler.
 * The publish button fills the shared publishState bean, swaps out any edited entry, enqueues it
 * and finishes.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishImgAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPhotoDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageLoader;

import frame.image.BitmapUtils;
import frame.listener.DebouncedClickListener;
import frame.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishDynamicActivity extends DynamicShowStateActivity {
	/**
	 * 选择上传方式的对话框
	 */
	private HeadPhotoDialog selectDialog;
	/**
	 * 点击图片放大显示的对话框
	 */
	private PhotoDetailDialog picDialog;
	private LinearLayout backLayout;
	private TextView topPromptText;
	private RelativeLayout addLayout;
	private ImageView addImage;
	private ImageView videoImage;
	/**
	 * 视频播放按钮
	 */
	private ImageView playImage;
	private EditText contentEdit;
	/**
	 * 发布图片区域
	 */
	private RelativeLayout picLayout;
	private GridView picGrid;
	private RelativeLayout syncLayout;
	private TextView syncText;
	private ToggleButton syncToggle;
	private Button publishButton;
	/**
	 * 选择图片文件集合
	 */
	private LinkedList<String> selectedPaths = new LinkedList<String>();
	private PublishImgAdapter picAdapter;
	/**
	 * 选择的图片大小
	 */
	private int imageSize;
	/**
	 * 从内容中提取的话题标签
	 */
	private List<String> imagePaths = new ArrayList<String>();
	/**
	 * Rebuilt on each publish press; when editing, beans from the edited entry are reused for
	 * paths that are still selected.
	 */
	private List<PublishImgFileBean> imageBeans = new ArrayList<PublishImgFileBean>();
	/**
	 * 相机拍照文件
	 */
	private File cameraFile;
	/**
	 * 最多可选的图片数
	 */
	private int maxImageCount = 4;
	/**
	 * 标识发同步te圈
	 */
	private Integer syncFlag = 0;
	/**
	 * 动态内容的类型 0文字 1图片 2视频
	 */
	private Integer contentType = -1;
	/**
	 * 发表类型
	 */
	private String publishType;
	/**
	 * 发布动态草稿
	 */
	private String draftContent;

	/**
	 * 标识是否是编辑待发布队列中的动态
	 */
	private boolean isEditing = false;

	/**
	 * 编辑的元素 */
	private PublishStateBean editingState;

	/**
	 * 标识编辑的动态是否带有来源类型
	 */
	private boolean isFromDraft = false;

	/* 视频相关 */
	private String videoPath;
	/**
	 * Null when the recorder returned no duration, because the -1000 default is mapped to null in
	 * onActivityResult.
	 */
	private Double videoDuration;
	private String videoCover;

	/**
	 * 动态来源类型
	 */
	private int publishSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// In this branch no content view or fields are set up, so the activity only redirects and
		// finishes.
		if(MyApplication.currentUser.getInvitationState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())){
			openActivity(BindInvitationCodeActivity.class);
			finish();
		}else{
			MyApplication.selectedDynamic = null;
			setContentView(R.layout.yh_dynamic_publish);
			// 使用某种类型发表
			publishType = getIntent().getStringExtra(StringDecoder.decode(""));
			publishSource = getIntent().getIntExtra(StringDecoder.decode(""), -1);
			// Computed before initViews and initData because refreshPicGrid, which initData can
			// call while editing, sizes the grid from it.
			imageSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
			initViews();
			// initViews must run first, since initData reads and reconfigures the view fields it
			// assigns.
			initData();
			initPublishState();
		}

	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		topPromptText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
		publishButton = (Button) findViewById(R.id.dynamic_publish_publish_btn);

		backLayout.setOnClickListener(clickListener);
		addLayout.setOnClickListener(new DebouncedClickListener(clickListener,
				300));
		publishButton.setOnClickListener(new DebouncedClickListener(
				clickListener, 500));

		syncToggle
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The flag set here reaches publishState through setTopicId; text-only
						// posts overwrite it with null at publish time.
						if (isChecked) {
							// 0：允许同步 1：禁止同步
							syncFlag = 0;
							syncText.setText(StringDecoder.decode(""));
						} else {
							syncFlag = 1;
							syncText.setText(StringDecoder.decode(""));
						}
					}
				});
	}

	private void initData() {
		playImage.setVisibility(View.GONE);
		// 初始化点击放大图片的对话框
		picDialog = new PhotoDetailDialog(this, handler, true);
		selectDialog = new HeadPhotoDialog(this, R.style.Dialog);
		selectDialog.setListener(new HeadPhotoDialog.PublishSelectListener() {

			// 选择上传方式的回调
			@Override
			public void onSelect(String action) {
				// The third action records video with RecordVideoActivity on API 14 and above,
				// using request code 111, which onActivityResult handles; older devices use
				// openVideoFallback.
				if (TextUtils.equals(action, StringDecoder.decode(""))) {
					// 选择相机拍照
					openCamera();
				} else if (TextUtils.equals(action, StringDecoder.decode(""))){
					openGallery();
				} else if (TextUtils.equals(action, StringDecoder.decode(""))){
					if (Build.VERSION.SDK_INT >= 14) {
						Intent intent = new Intent(
								PublishDynamicActivity.this,
								RecordVideoActivity.class);
						// 录制视频
						startActivityForResult(intent, 111);
					} else{
						openVideoFallback();
					}
				}
			}
		});

		// 发表动态
		if (publishType != null) {
			// This branch hides the sync row and forces syncFlag to 1; for publishSource 2 the add
			// button is rebound straight to video recording, replacing the dialog listener set in
			// initViews.
			if(publishType.equals(StringDecoder.decode(""))){
				// true允许同步te圈，false不允许同步te圈，
				syncLayout.setVisibility(View.GONE);
				topPromptText.setText(StringDecoder.decode(""));
				publishButton.setText(StringDecoder.decode(""));
				syncText.setText(StringDecoder.decode(""));
				syncFlag = 1;
				syncToggle.setChecked(false);
				if (publishSource == 2) {
					addLayout.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (Build.VERSION.SDK_INT >= 14) {
								Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
								// 录制视频
								startActivityForResult(intent, 111);
							} else {
								openVideoFallback();
							}
						}
					}, 300));
				}
			} else if (publishType.equals(StringDecoder.decode(""))) {
				// 发表草稿
				draftContent = getIntent().getStringExtra(StringDecoder.decode(""));
				contentEdit.setText(draftContent);
				contentEdit.setSelection(draftContent.length());
			} else if (publishType.equals(StringDecoder.decode(""))) {
				// 编辑队列中的动态
				int index = getIntent().getIntExtra(StringDecoder.decode(""), 0); // 要编辑的动态位置
				if (PublishQueue.pendingList == null
						|| PublishQueue.pendingList.size() <= index) {
					return;
				}

				isEditing = true;
				editingState = PublishQueue.pendingList.get(index);
				if (!TextUtils.isEmpty(editingState.getContent())) {
					contentEdit.setText(editingState.getContent());
					contentEdit.setSelection(editingState.getContent().length());
				}

				// The toggle is on unless topicId is exactly 1, so a null topicId, as stored for
				// text-only posts, also shows as on.
				syncToggle.setChecked(editingState.getTopicId() == null
						|| editingState.getTopicId() != 1);
				// If a type 1 entry has no images, contentType stays -1, which the publish handler
				// treats as text only.
				if (editingState.getType() == 1) {
					if (editingState.getImages() != null
							&& !editingState.getImages().isEmpty()) {
						contentType = 1;
						for (int i = 0; i < editingState.getImages().size(); i++) {
							selectedPaths.add(editingState.getImages().get(i).getPath());
						}
						refreshPicGrid();
					}
				} else if (editingState.getType() == 2){
					contentType = 2;
					addImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					videoPath = editingState.getVideoPath();
					videoDuration = editingState.getVideoLength();
					videoCover = editingState.getCoverPath();
					// The video path serves as both source and key for the thumbnail shown in
					// videoImage.
					new ImageLoader(videoPath, videoPath).load(videoImage, -1);
				}

				// A category above 0 repeats the source-restricted setup of the first publish
				// type, and isFromDraft makes publishing require images or video.
				if (editingState.getCategory() > 0) {
					// 如果之前的动态带有来源类型
					isFromDraft = true;
					publishSource = editingState.getCategory();
					syncLayout.setVisibility(View.GONE);
					topPromptText.setText(StringDecoder.decode(""));
					publishButton.setText(StringDecoder.decode(""));
					syncText.setText(StringDecoder.decode(""));
					syncFlag = 1;
					syncToggle.setChecked(false);
					if (publishSource == 2) {
						addLayout.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (Build.VERSION.SDK_INT >= 14) {
									Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
									// 录制视频
									startActivityForResult(intent, 111);
								} else {
									openVideoFallback();
								}
							}
						}, 300));
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only an edited queue entry needs its state refreshed when the screen returns to the
		// foreground.
		if (isEditing) {
			refreshPublishState();
		}
	}

	private void openCamera() {
		Intent camera = new Intent(StringDecoder.decode(""));
		// The file name includes the current time in milliseconds, so each capture gets a new file
		// under externalFilesDir.
		cameraFile = new File(MyApplication.externalFilesDir,
				StringDecoder.decode("")
						+ String.valueOf(System.currentTimeMillis())
						+ StringDecoder.decode(""));
		// mkdirs makes sure the folder exists; a leftover file with the same name is replaced by
		// an empty one.
		cameraFile.getParentFile().mkdirs();
		if (cameraFile.exists()) {
			cameraFile.delete();
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Uri uri = Uri.fromFile(cameraFile);
		camera.putExtra(StringDecoder.decode(""), uri);
		try {
			camera.putExtra(StringDecoder.decode(""), true);
			// If no camera app handles the intent, the exception is only logged and cameraFile
			// stays set without any result arriving.
			startActivityForResult(camera, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void openGallery(){
		Intent intent = new Intent(PublishDynamicActivity.this,
				PhotoSelectorActivity.class);
		intent.putExtra(StringDecoder.decode(""), true);
		// The current selection is passed so the selector can start from it; the result under
		// request code 3 replaces the whole list.
		intent.putStringArrayListExtra(StringDecoder.decode(""),
				new ArrayList<String>(selectedPaths));

		// 此处必须用startActivityForResult才能返回requestcode值
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a cancelled capture leaves selectedPaths
		// unchanged even though cameraFile was created.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 照相返回的数据
			case 1:
				if (cameraFile != null) {
					contentType = 1;
					selectedPaths.add(cameraFile.getPath());
					refreshPicGrid();
				}
				break;
			// 相册浏览返回
			case 3:
				ArrayList<String> paths = data.getStringArrayListExtra(StringDecoder.decode(""));
				// A null or empty list from the selector keeps the previous selection instead of
				// clearing it.
				if (paths != null && !paths.isEmpty()) {
					contentType = 1;
					selectedPaths.clear();
					selectedPaths.addAll(paths);
					refreshPicGrid();
				}
				break;
			case 111: // 录制的视频
				contentType = 2;
				addImage.setVisibility(View.GONE);
				playImage.setVisibility(View.VISIBLE);
				videoPath = data.getExtras().getString(StringDecoder.decode(""));
				// -1000 is the default returned when no duration extra is present; it is turned
				// into null just below.
				videoDuration = data.getExtras().getDouble(StringDecoder.decode(""), -1000);
				videoCover = data.getExtras().getString(StringDecoder.decode(""));

				if (videoDuration == -1000) {
					videoDuration = null;
				}
				new ImageLoader(videoPath, videoPath).load(videoImage, -1);
				break;
			}
		}
	}

	private void trimExtraPaths(){
		// Removes one path per call and recurses while more than 9 remain, e.g. 11 paths go to 10
		// and then 9; it is only called when the size exceeds 9.
		selectedPaths.removeLast();
		if(selectedPaths.size()>9){
			// 检验是否是9张图片
			trimExtraPaths();
		}
	}

	/**
	 * 加载选择添加的图片到界面
	 */
	private void refreshPicGrid() {
		// The grid has four columns: 1 to 4 paths take one row of imageSize, 5 to 8 take two rows
		// plus 12dp, and 9 or more take three rows plus 24dp; e.g. 6 paths with a 211px cell at 3x
		// density give 36 + 422 = 458px.
		if (selectedPaths.size() > 0) {
			// Switching from a video to images brings back the add icon, hides the play icon and
			// clears the video thumbnail.
			if (!addImage.isShown() || playImage.isShown()) {
				addImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
				videoImage.setImageBitmap(null);
			}

			picLayout.setVisibility(View.VISIBLE);
			if (selectedPaths.size() <= 4) {
				picGrid.getLayoutParams().height = imageSize;
			} else if (selectedPaths.size() > 4 && selectedPaths.size() <= 8) {
				picGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(12)
						+ imageSize * 2;
			} else if (selectedPaths.size() > 8) {
				picGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(24)
						+ imageSize * 3;
				if(selectedPaths.size()>9){
					// 检验是否是9张图片
					trimExtraPaths();
				}
			}
			// The adapter is created once with selectedPaths and handler; later changes to the
			// list only need a notify.
			if (picAdapter == null) {
				picAdapter = new PublishImgAdapter(PublishDynamicActivity.this,
						handler, selectedPaths);
				picGrid.setAdapter(picAdapter);
			} else {
				picAdapter.notifyDataSetChanged();
			}
		} else {
			// Deleting the last image through message 115 also lands here, setting the content
			// type back to text only.
			contentType = 0;
			picLayout.setVisibility(View.GONE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 114:
					// 点击显示放大图片对话框
					int currentIconIndex = msg.arg1;
					List<MultiPictureBean> bitmaps = new ArrayList<MultiPictureBean>();
					for (int i = 0; i < selectedPaths.size(); i++) {
						MultiPictureBean bean = new MultiPictureBean();
						bean.setPath(selectedPaths.get(i));
						bitmaps.add(bean);
					}
					picDialog.showPhotos(currentIconIndex, bitmaps);
					picDialog.show();
					break;
				case 115:
					// 点击删除照片
					int removeIndex = msg.arg1;
					// removeIndex is an int, so List.remove(int) removes by position rather than
					// by value.
					selectedPaths.remove(removeIndex);
					refreshPicGrid();
					break;
				default:
					break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String contentText;
			// 1、点击返回图标
			// 2、点击加号
			// 3、完成
			switch (v.getId()) {
				case R.id.dynamic_publish_back_ly:
					((InputMethodManager) ContextCompat.getSystemService(PublishDynamicActivity.this, InputMethodManager.class)).hideSoftInputFromWindow(
							contentEdit.getWindowToken(), 0);
					PublishDynamicActivity.this.finish();
					break;
				case R.id.dynamic_publish_add_rl:
					// The limit is maxImageCount, so the dialog is not shown once 4 paths are
					// selected.
					if (selectedPaths.size() >= maxImageCount) {
						showToast(StringDecoder.decode("") + maxImageCount + StringDecoder.decode(""));
					} else {
						// Returning while the dialog is showing stops a second tap from showing it
						// again.
						if (selectDialog == null || selectDialog.isShowing()) {
							return;
						}

						// The video option is hidden once images are chosen or when publishSource
						// is 1.
						if (contentType == 1 || publishSource == 1) {
							selectDialog.hideVideo();
						} else {
							selectDialog.showVideo();
						}
						selectDialog.show();
					}
					break;
				case R.id.dynamic_publish_publish_btn:
					contentText = contentEdit.getText().toString();
					// The trimmed text is what the emptiness check and publishState both use.
					contentText = trimContent(contentText);
					if (contentType == 2) {
						publishState.setVideoPath(videoPath);
						publishState.setVideoLength(videoDuration);
						publishState.setCoverPath(videoCover);
						// videoPath is non-null here because contentType 2 is only set together
						// with a video; an unchanged video keeps the old entry's video URL and
						// location fields.
						if (isEditing && videoPath.equals(editingState.getVideoPath())) { // 如果是视频，且未重新选择视频，则直接赋值
							publishState.setVideoUrl(editingState.getVideoUrl());
							publishState.setLocationName(editingState.getLocationName());
							publishState.setCity(editingState.getCity());
							publishState.setDistrict(editingState.getDistrict());
						}
					} else if (contentType == 1) {
						imageBeans.clear();
						PublishImgFileBean bean;
						// Each path reuses a matching bean from the edited entry; a new path gets
						// a new bean whose width and height are set only when BitmapUtils returns
						// options.
						for (int i = 0; i < selectedPaths.size(); i++) {
							if (isEditing) {
								boolean hasFound = false;
								for (PublishImgFileBean bean1 : editingState.getImages()) {
									if (selectedPaths.get(i).equals(bean1.getPath())) { // 如果找到原来的记录，则直接赋值
										bean = bean1;
										hasFound = true;
										imageBeans.add(bean);
										break;
									}
								}

								if (hasFound) {
									continue;
								}
							}

							bean = new PublishImgFileBean();
							bean.setPath(selectedPaths.get(i));
							BitmapFactory.Options options = BitmapUtils.getImageOptions(selectedPaths
									.get(i));
							if (options != null) {
								bean.setWidth(options.outWidth);
								bean.setHeight(options.outHeight);
							}
							imageBeans.add(bean);
						}
						publishState.setImages(imageBeans);
					} else {
						// Source-restricted posts with publishSource 1 or 2 cannot be text only;
						// other posts are rejected only when the trimmed text is empty.
						if ((publishType != null && publishType.equals(StringDecoder.decode("")))
								|| isFromDraft) {
							if (publishSource == 1) {
								// 未添加图片或视频，提醒用户
								showToast(StringDecoder.decode(""));
								return;
							} else if (publishSource == 2) {
								showToast(StringDecoder.decode(""));
								return;
							}
						} else if (contentText.equals("") ) {
							// 如果内容为空，提醒用户
							showToast(StringDecoder.decode(""));
							return;
						}
						// This also turns the -1 default into 0, and text-only posts carry a null
						// topic id.
						contentType = 0;
						syncFlag = null;
					}

					// Fills imagePaths with the tag-wrapped topics found in the text; the content
					// stored below still contains those topics.
					extractTopics(contentText, StringDecoder.decode(""));

					publishState.setAtUserIds(imagePaths);
					publishState.setType(contentType);
					publishState.setContent(contentText);
					publishState.setTopicId(syncFlag);

					publishState.setCategory(publishSource);

					if(isEditing){
						// The edited entry is removed from pendingList by reference before the new
						// bean is enqueued.
						PublishQueue.pendingList.remove(editingState);
					}

					PublishQueue.enqueue(publishState); // 加入发布队列

					((InputMethodManager) ContextCompat.getSystemService(PublishDynamicActivity.this, InputMethodManager.class)).hideSoftInputFromWindow(
							contentEdit.getWindowToken(), 0);
					PublishDynamicActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 去除首尾空白并整理换行
	 */
	protected String trimContent(String str) {
		// replaceAll treats its first argument as a regular expression, so every match is replaced
		// with two newlines.
		return str.trim().replaceAll(StringDecoder.decode(""), "\n\n");
	}

	/**
	 * One bean per activity instance, filled in by the publish handler just before it is enqueued.
	 */
	private PublishStateBean publishState = new PublishStateBean();

	/**
	 * 提取话题标签
	 */
	private String extractTopics(String text, String tag) {
		// Recursive: for text "aTxTbTyT" and tag T it adds "TxT", removes every copy of it giving
		// "abTyT", then adds "TyT"; it stops when the first pair of tags encloses nothing or has
		// no closing tag.
		String topic = substringBetween(text, tag, tag);
		if (topic != null && !topic.equals("")) {
			imagePaths.add(tag + topic + tag);
			text = text.replace(tag + topic + tag, "");
			if (text.contains(tag)) {
				text = extractTopics(text, tag);
			}
		}
		return text;
	}

	private String substringBetween(String str, String open, String close) {
		int openLength = open.length();
		int start = str.indexOf(open);
		String result;
		// Returns the text between the first open and the next close after it, or "" when either
		// is not found or open is empty; with a non-empty open, end is always past start, so the
		// substring branch applies.
		if (openLength >= 0 && start >= 0) {
			int end;
			if (close != null && close.length() != 0) {
				end = str.indexOf(close, start + openLength);
			} else {
				end = 0;
			}
			if (end < 0) {
				result = "";
			} else {
				result = "";
				if (openLength > 0) {
					result = end > 0 ? str.substring(start + openLength, end) : str.substring(start + openLength);
				}
			}
		} else {
			result = "";
		}
		return result;
	}
}
