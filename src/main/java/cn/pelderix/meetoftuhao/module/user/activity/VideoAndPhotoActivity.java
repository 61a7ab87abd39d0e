/*
 * Shows one user's videos in a grid inside the list header and that user's photos as the list's
 * rows, filled from a network request and, for the signed-in user, first from a local cache.
 * Server replies come back through onResponse, keyed by request id, and results from child screens
 * come back through onActivityResult, keyed by request code. Both paths update the shared videos
 * and pics lists and then redraw them through refreshViews or one of the per-list refresh methods.
 * When the signed-in user views their own media, an edit mode lets them select items and delete
 * them in one request, and add new media through the publish screen. On leaving, the current video
 * and photo URLs are returned to the caller as string arrays.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoPhotoHeaderView;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Network replies arrive through onResponse and onNetworkError, and refreshFromPublish is
 * overridden to take in newly published media.
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {
	
	/**
	 * Holds the delete confirmation dialog, which is created fresh on each delete click that has
	 * at least one item selected.
	 */
	private ChoiceDialog loadingDialog;
	
	private Long userId;
	
	/**
	 * True while the select-to-delete mode is on; it is passed to both adapters on every setData
	 * call so their rows can show selection.
	 */
	private Boolean editMode = false;
	private Boolean isSelf = false;
	
	private RelativeLayout topLayout;
	private LinearLayout backLayout;
	private LinearLayout editLayout;
	private TextView editText;
	private LinearLayout bottomLayout;
	private LinearLayout deleteLayout;
	/**
	 * Only created when isSelf is true, so for other users these stay null and nothing is cached.
	 */
	private CacheStore<List<Video>> videoCache;
	private CacheStore<List<Pic>> picCache;
	
	private RefreshListView listView;
	
	private VideoPhotoHeaderView headerView;	
	
	private VideoGridAdapter videoAdapter;
	private PhotoGridAdapter picAdapter;
	
	/**
	 * Shared by the adapters, the handler and the result callbacks; may be replaced by a cache
	 * load or a parse, so readers null-check it.
	 */
	private List<Video> videos = new ArrayList<Video>();
	private List<Pic> pics = new ArrayList<Pic>();
	
	/**
	 * The page number sent by the next load-more request; it is set to the number in the last
	 * reply plus one, so a reply carrying 0 makes the next request ask for 1.
	 */
	private int page = 0;
	
	/**
	 * Pixel heights for the video grid: singleHeight holds one row, multiHeight holds more, chosen
	 * in refreshVideoList by video count.
	 */
	private int singleHeight;
	private int multiHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		// The viewed user's id comes from preferences; it is compared with the signed-in user to
		// decide whether editing and caching are enabled.
		userId = Prefs.getLong(StringDecoder.decode(""));
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// Cleared so that refreshFromPublish does not pick up a dynamic left over from another
		// screen.
		MyApplication.selectedDynamic = null;
		// Views must be bound before the adapters attach to them, and the adapters must exist
		// before setupViewState and initData touch the header and refresh the lists.
		bindViews();
		setupAdapters();
		setupViewState();
		initData();
		initShowState();
	}
	// 初始化数据
	private void initData() {
		// Cached lists are shown at once for the user's own page while the network request below
		// is still in flight.
		if (isSelf) {
			videoCache = new CacheStore<List<Video>>();
			picCache = new CacheStore<List<Pic>>();
			videos = videoCache.load(StringDecoder.decode("") + userId);
			pics = picCache.load(StringDecoder.decode("") + userId);
			refreshViews();
		}
		// Always requested, even after a cache hit, so the cached lists are replaced when the
		// reply arrives.
		requestVideosAndPics();
	}
	
	private void bindViews() {
		topLayout = (RelativeLayout)findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		backLayout = (LinearLayout)findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout)findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout)findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout)findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView)findViewById(R.id.user_videoandphoto_edit_tx);
		listView = (RefreshListView)findViewById(R.id.user_videoandphoto_photo_gw);
	}
	
	
	private void setupAdapters() {
		
		// The video grid lives inside the list header, so it scrolls together with the photo rows
		// below it.
		headerView = new VideoPhotoHeaderView(this);
		listView.addHeaderView(headerView.rootView);
		
		List<Video> vs = new ArrayList<Video>();
		// Both adapters start on empty lists and receive real data only through setData in the
		// refresh methods.
		videoAdapter = new VideoGridAdapter(handler, getSelf(), vs, editMode, isSelf);
		headerView.videoGrid.setAdapter(videoAdapter);
		
		List<Pic> ps = new ArrayList<Pic>();
		picAdapter = new PhotoGridAdapter(handler, getSelf(), ps, editMode, isSelf);
		listView.setAdapter(picAdapter);
		
		// Load-more stays off until a reply says there is a next page; pull-to-refresh is always
		// allowed.
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener); 
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null); 
		
	}
	
	private void setupViewState() {
		singleHeight = MyApplication.deviceInfo.dpToPx(169);
		// With a 1080 px screen at 3 px per dp: (1080 - 60) / 3 + 522 = 862 px, versus a
		// singleHeight of 507 px.
		multiHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(174);
		if (isSelf) {
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);
			headerView.addVideoButton.setOnClickListener(clickListener);
			headerView.addPhotoButton.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);
		} else {
			// Other users' pages get no click listeners on the add buttons, only a different
			// label.
			headerView.addVideoButton.setText(StringDecoder.decode(""));
			headerView.addPhotoButton.setText(StringDecoder.decode(""));
		}
	}
	
	private void requestVideosAndPics() {
		showLoadingDialog(StringDecoder.decode(""));
		// Request id 111 asks for page 0; its reply is routed to handleListResponse.
		RequestBuilder.buildLongIntPairRequest(userId, 0).send(getSelf(), 111, StringDecoder.decode(""));
	}
	
	@Override
	public void onResponse(ApiResponse result, int id) {
		dismissLoadingDialog();
		JSONObject json = result.getJson();
		Logger.log(StringDecoder.decode(""), json.toString());
		// Ids 111 and 112 both replace the whole list; 113 appends a page of photos; 223 is the
		// delete reply.
		if (id == 111) {
			handleListResponse(json);
		} else if (id == 112) {
			handleListResponse(json);
		} else if (id == 113) {
			handleMoreResponse(json);
		} else if (id == 223) {
			// On success, items still marked selected are removed locally rather than reloaded,
			// then edit mode is turned off.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				List<Video> rv = new ArrayList<Video>();
				for (Video v : videos) {
					if (v.isSelected()) {
						rv.add(v);
					}
				}
				videos.removeAll(rv);
				List<Pic> rp = new ArrayList<Pic>();
				for (Pic p : pics) {
					if (p.isSelected()) {
						rp.add(p);
					}
				}
				pics.removeAll(rp);
				editText.setText(StringDecoder.decode(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				refreshViews();
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
		}
	}
	
	/**
	 * Replaces both lists with the parsed reply, caches them for the user's own page, then sets up
	 * paging from the reply.
	 */
	private void handleListResponse(JSONObject json) {
		listView.onRefreshComplete();
		if (json.optInt(StringDecoder.decode("")) == 0) {
			videos = JsonParser.parseVideoList(json);
			pics = JsonParser.parsePicList(json);
			if (isSelf) {
				CacheStore.save(StringDecoder.decode("") + userId, videos);
				CacheStore.save(StringDecoder.decode("") + userId, pics);
			}
			// When more pages exist, the load listener is attached; otherwise load-more is
			// switched off.
			Boolean hasNext = json.optBoolean(StringDecoder.decode(""), false);
			if (hasNext) {
				page = json.optInt(StringDecoder.decode("")) + 1;
				listView.setOnLoadListener(loadMoreListener); 
			} else {
				listView.setCanLoadMore(false);
			}
			refreshViews();
		} else {
			showToast2(json.optString(StringDecoder.decode("")));
		}
		listView.setCanRefresh(true);
	}
	
	/**
	 * Only photos are paged; videos come whole from the first reply and are left untouched here.
	 */
	private void handleMoreResponse(JSONObject json) {
		listView.onLoadMoreComplete();
		if (json.optInt(StringDecoder.decode("")) == 0) {
			List<Pic> nextPics = JsonParser.parsePicList(json);
			// Appends to the existing list, and the adapter is notified directly without redrawing
			// the empty views.
			pics.addAll(nextPics);
			Boolean hasNext = json.optBoolean(StringDecoder.decode(""), false);
			if (hasNext) {
				page = json.optInt(StringDecoder.decode("")) + 1;
				listView.setOnLoadListener(loadMoreListener); 
			} else {
				listView.setCanLoadMore(false);
			}
			picAdapter.notifyDataSetChanged();
		} else {
			showToast2(json.optString(StringDecoder.decode("")));
		}
	}
	
	@Override
	public void onNetworkError(int id) {
		super.onNetworkError(id);
		// Both spinners are stopped because the failed id could be either a refresh or a
		// load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Logger.log(StringDecoder.decode(""), "" + requestCode);
			switch (requestCode) {
				case 331:
					// Code 331 is the publish screen; its type 1 becomes a photo and type 2 a
					// video, inserted at the head of the list.
					Dynamic dp = (Dynamic) data.getSerializableExtra(StringDecoder.decode(""));
					if (dp != null) {
						switch (dp.getType()) {
							case 1:
								Pic pic = new Pic();
								pic.setId(dp.getId());
								pic.setTime(dp.getTime());
								pic.setUrl(dp.getPicUrl());
								pics.add(0, pic);
								refreshPicList();
								break;
							case 2:
								Video video = new Video();
								video.setId(dp.getId());
								video.setTime(dp.getTime());
								video.setUrl(dp.getVideoUrl());
								videos.add(0, video);
								refreshVideoList();
								break;
							default:
								break;
						}
					}
					break;
				case 552:
					// Code 552 is the video detail screen; it returns the id of a video to drop
					// from the list.
					String did = data.getStringExtra(StringDecoder.decode(""));
					if (did != null) {
						if (videos != null) {
							Long dynamicId = Long.valueOf(did);
							// The list is indexed and shrinks during this loop, and the grid is
							// redrawn after each match.
							for (int i = 0; i < videos.size(); i++) {
								if (videos.get(i).getId().longValue() == dynamicId.longValue()) {
									videos.remove(i);
									refreshVideoList();
								}
							}
						}
					}
					break;
				case 551:
					// Code 551 is the photo detail screen; it returns the full photo list, which
					// replaces the current contents in place.
					List<Pic> returnedPics = (List<Pic>)data.getSerializableExtra(StringDecoder.decode(""));
					if (returnedPics != null) {
						pics.clear();
						pics.addAll(returnedPics);
						refreshPicList();
					}
					break;
				default:
					break;
			}
		}
	}
	
	
	/**
	 * Package-visible; redraws the photo list first and then the video list.
	 */
	void refreshViews() {
		refreshPicList();
		refreshVideoList();
	}
	
	private void refreshPicList() {
		if (pics == null || pics.size() == 0) {
			headerView.picEmptyView.setVisibility(View.VISIBLE);
		} else {
			headerView.picEmptyView.setVisibility(View.GONE);
		}
		picAdapter.setData(pics, editMode);
	}
	
	private void refreshVideoList() {
		if (videos == null || videos.size() == 0) {
			headerView.videoEmptyView.setVisibility(View.VISIBLE);
			// An empty video list still reserves one row of height so the empty view has room.
			headerView.videoLayout.getLayoutParams().height = singleHeight;
		} else {
			headerView.videoEmptyView.setVisibility(View.GONE);
			// Three or more videos take the taller layout; for example, two videos use 507 px and
			// three use 862 px in the sample numbers above.
			headerView.videoLayout.getLayoutParams().height = videos.size() > 2 ? multiHeight : singleHeight;
		}
		videoAdapter.setData(videos, editMode);
	}
	
	/**
	 * Clears the selected flags only; the adapters are not updated here, so callers call setData
	 * afterwards.
	 */
	private void clearSelection() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}
		if (pics != null && pics.size() > 0) {
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).setSelected(false);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The first back press in edit mode only leaves edit mode and returns false;
				// outside edit mode the case falls through to default.
				if (editMode) {
					clearSelection();
					editText.setText(StringDecoder.decode(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
					break;
				}
			default:
				// Result data is set before the superclass handles the key, so the caller receives
				// the current URLs.
				if (isSelf && videoAdapter != null && picAdapter != null) {
					setResultData();
				}
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Sends the video and photo URL arrays back, each in list order; an empty list adds no extra
	 * for that type.
	 */
	void setResultData() {
		Intent data = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] vids = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				vids[i] = videos.get(i).getUrl();
			}
			data.putExtra(StringDecoder.decode(""), vids);
		}
		if (pics != null && pics.size() > 0) {
			String[] pids = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++) {
				pids[i] = pics.get(i).getUrl();
			}
			data.putExtra(StringDecoder.decode(""), pids);
		}
		setResult(RESULT_OK, data);
	}
	
	/**
	 * Receives messages from both adapters and from the add buttons: 33 adds a photo, 35 adds a
	 * video, 34 opens photo detail, 36 opens video detail.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The whole photo list is passed along with msg.arg1, and the detail screen's
				// result comes back as request code 551.
				case 34:
					Intent intent = new Intent(getSelf(), PhotoDetailActivity.class);
					intent.putExtra(StringDecoder.decode(""), (Serializable)pics);
					intent.putExtra(StringDecoder.decode(""), msg.arg1);
					intent.putExtra(StringDecoder.decode(""), isSelf);
					startActivityForResult(intent, 551);
					break;
				case 35:
					if (!editMode) {
						// Adding a video requires API level 14 or higher; older devices get the
						// version dialog instead.
						if (Build.VERSION.SDK_INT >= 14) {
							intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
							intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
							intent.putExtra(StringDecoder.decode(""), 2);
							startActivityForResult(intent, 331);
						} else {
							showVersionDialog();
						}
					}
					break;
				case 36:
					// Each video is wrapped as a Dynamic with zero counts, so the detail screen
					// gets the shape it expects; the result comes back as code 552.
					List<Dynamic> ds = new ArrayList<Dynamic>();
					for (int i = 0; i < videos.size(); i++) {
						Dynamic dd = new Dynamic();
						dd.setContent(videos.get(i).getContent());
						dd.setId(videos.get(i).getId());
						dd.setPraiseCount(0);
						dd.setCommentCount(0);
						dd.setCoverUrl(videos.get(i).getCoverUrl());
						dd.setVideoUrl(videos.get(i).getUrl());
						ds.add(dd);
					}
					intent = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
					intent.putExtra(StringDecoder.decode(""), (Serializable)ds);
					intent.putExtra(StringDecoder.decode(""), msg.arg1);
					startActivityForResult(intent, 552);
					break;
				case 33:
					if (!editMode) {
						intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
						intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
						intent.putExtra(StringDecoder.decode(""), 1);
						startActivityForResult(intent, 331);
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Handles the top bar, back, edit, delete and the two add buttons.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_videoandphoto_top_rl:
					listView.smoothScrollToPosition(0);
					break;
				case R.id.user_videoandphoto_back_ly:
					if (isSelf) {
						if (videoAdapter != null && picAdapter != null) {
							setResultData();
						}
					}
					finish();
					break;
				case R.id.user_videoandphoto_edit_ly:
					if (editMode) {
						clearSelection();
						editText.setText(StringDecoder.decode(""));
						bottomLayout.setVisibility(View.GONE);
						editMode = false;
					} else {
						// Edit mode can only be entered when at least one list has items;
						// otherwise the click does nothing.
						if ((pics != null && pics.size() != 0) || (videos != null && videos.size() != 0)) {
							editText.setText(StringDecoder.decode(""));
							bottomLayout.setVisibility(View.VISIBLE);
							editMode = true;
						} else {
							break;
						}
					}
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
					break;
				case R.id.user_videoandphoto_delete_ly:
					// Collects the selected ids as strings, one list for videos and one for
					// photos.
					List<String> pauseDelPics = new ArrayList<String>();
					List<String> pauseDelVideos = new ArrayList<String>();
					
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).isSelected()) {
							pauseDelVideos.add(videos.get(i).getId() + "");
						}
					}
					for (int i = 0; i < pics.size(); i++) {
						if (pics.get(i).isSelected()) {
							pauseDelPics.add(pics.get(i).getId() + "");
						}
					}
					// With nothing selected, the user gets a toast and no request is sent.
					if (pauseDelPics.size() == 0 && pauseDelVideos.size() == 0) {
						showToast2(StringDecoder.decode(""));
					} else {
						loadingDialog = new ChoiceDialog(getSelf(), R.style.Dialog); 
						loadingDialog.setMessage(StringDecoder.decode(""));
						loadingDialog.setOnConfirmListener(new ChoiceDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								showLoadingDialog(StringDecoder.decode(""));	
								// Sent only after the user confirms; the reply arrives as id 223
								// and removes the selected items locally.
								RequestBuilder.buildListPairRequest(pauseDelVideos, pauseDelPics).send(getSelf(), 223, StringDecoder.decode(""));
							
							}
						});
						loadingDialog.show();
					}
					break;
				case R.id.user_videoandphoto_addvideo_btn:
					handler.sendEmptyMessage(35);
					
					break;
				case R.id.user_videoandphoto_addphoto_btn:
					handler.sendEmptyMessage(33);
					
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Pull-to-refresh reloads page 0 as id 112, and any load-more spinner is stopped first.
	 */
	private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(StringDecoder.decode(""));
			listView.onLoadMoreComplete(); 
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestBuilder.buildLongIntPairRequest(userId, 0).send(getSelf(), 112, StringDecoder.decode(""));
			} else {
				// Without a network, the refresh spinner is stopped after 200 ms rather than at
				// once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showToast2(StringDecoder.decode(""));
			}
		}
	};
	
	/**
	 * Requests the stored page as id 113; only attached after a reply reports a next page.
	 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showMessage(StringDecoder.decode(""));
			listView.onRefreshComplete(); 
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestBuilder.buildLongIntPairRequest(userId, page).send(getSelf(), 113, StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showToast2(StringDecoder.decode(""));
			}
		}
	};

	
	/**
	 * Takes in a dynamic published elsewhere: type 0 adds one video and type 1 adds each of its
	 * pictures, all at the head of the lists.
	 */
	@Override
	protected void refreshFromPublish() {
		super.refreshFromPublish();
		if (MyApplication.selectedDynamic != null) {
			if (MyApplication.selectedDynamic.getType() == 0) {
				Video video = new Video();
				video.setId(MyApplication.selectedDynamic.getId());
				video.setTime(MyApplication.selectedDynamic.getTime());
				video.setUrl(MyApplication.selectedDynamic.getVideoUrl());
				video.setStatus(MyApplication.selectedDynamic.getStatus());
				// New media is marked with audit state 1 when the user config says auditing is on.
				if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditing()) {
					video.setAuditState(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				
				refreshVideoList();
			} else if (MyApplication.selectedDynamic.getType() == 1) {
				if (MyApplication.selectedDynamic.getPictures() != null) {
					for (MultiPictureBean pb : MyApplication.selectedDynamic.getPictures()) {
						Pic pic = new Pic();
						pic.setId(pb.getId());
						pic.setUrl(pb.getUrl());
						pic.setWidth(pb.getWidth());
						pic.setHeight(pb.getHeight());
						pic.setStatus(MyApplication.selectedDynamic.getStatus());
						if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditing()) {
							pic.setAuditState(1);
						}
						if (pics == null) {
							pics = new ArrayList<Pic>();
						}
						// Each picture is inserted at index 0, so a multi-picture dynamic ends up
						// in reverse order at the top.
						pics.add(0, pic);
						
					}
					refreshPicList();
				}
			}
			// Cleared after use so the same dynamic is not added twice.
			MyApplication.selectedDynamic = null;
		}
	}
	
}
