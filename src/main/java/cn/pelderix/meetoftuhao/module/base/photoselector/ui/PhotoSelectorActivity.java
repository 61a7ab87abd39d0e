/*
 * Lets the user pick one or several device images, either from all photos or from one album, and
 * returns the choice through setResult. onCreate wires the views and reads a multi-select flag and
 * any preselected paths from the intent. It then asks PhotoLoader for all photos and for the
 * albums, and photoCallback and albumCallback refill PhotoAdapter and AlbumAdapter. The handler
 * given to PhotoAdapter receives select (333) and deselect (444) messages that change
 * selectedPaths, with a cap of four. A title tap slides the album list in or out, and folderOpen
 * makes back and key presses close the list before leaving.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.domain.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择的主页面
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public final static	 String DEFAULT_ALBUM_TITLE = StringDecoder.decode("");		//图片选择的默认标题
	
	
	/**
	 * Grid cell size in pixels, computed in onCreate and shared by the adapter and the image
	 * loader caches.
	 */
	private int								itemSize;
	
	private TextView						emptyView;
	
	private LinearLayout 					backLayout;				//返回层
	private LinearLayout 					titleLayout;			//标题层
	private TextView 						titleView;				//标题
	private ImageView 						arrowView;				//显示文件目录是否打开
	private GridView 						photoGrid;          	//图片的网格图
	
	private RelativeLayout 					bottomBar;				//底条
	private LinearLayout 					finishLayout;			//完成层
	private TextView 						selectedCountView;		//选择的个数
	
	private boolean 						multiSelect;			//是否多选
	
	private TranslateAnimation 				slideIn;		
	private TranslateAnimation 				slideOut;

	private RelativeLayout 					folderFloat;
	private RelativeLayout 					folderBackground;
	private ListView 						folderList;         	//文件目录
	
	/**
	 * Paths chosen so far. In multi-select mode it is seeded from the intent and returned on
	 * finish, and photoCallback uses it to re-mark photos whenever a new list loads.
	 */
	private ArrayList<String> 				selectedPaths = new ArrayList<>();
	
	/**
	 * True from openFolderList until closeFolderList; every back path checks it first.
	 */
	private boolean 						folderOpen = false;
	
	private PhotoLoader						photoLoader;			//图片加载器
	private PhotoAdapter 					photoAdapter;
	private AlbumAdapter					albumAdapter;
	
	
	/**
	 * Created while the activity is built, so it is bound to the main looper and its branches may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 333: // 选中图片
					// The photo arrives in the message Bundle under a key, which works because
					// PhotoModel is Serializable.
					PhotoModel targetPhoto = (PhotoModel) msg.getData().get((StringDecoder.decode("")));
					// In single-select mode the first tap ends the activity with that one path as
					// the result.
					if (!multiSelect) { // 如果是单选则直接返回
						Intent data = new Intent();
						data.putExtra(StringDecoder.decode(""), targetPhoto.getPath());
						setResult(RESULT_OK, data);
						finish();
					} else {
						// Caps the selection at four: with three paths a fourth is accepted, and
						// with four a toast is shown and nothing changes. msg.obj is cast to the
						// cell's shade layout, which is made visible to mark the choice.
						if (selectedPaths.size() < 4) {
							LinearLayout shadebg = (LinearLayout) msg.obj;
							targetPhoto.setSelected(true);
							shadebg.setVisibility(View.VISIBLE);
							selectedPaths.add(targetPhoto.getPath());
							selectedCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
						}else{
							showToastCentered(StringDecoder.decode(""));
						}
					}
					break;
				case 444: // 取消选中图片
					// Removes by path string; ArrayList.remove(Object) drops only the first equal
					// entry and does nothing if none exists, and the count label is refreshed
					// either way.
					String willRemovePhoto = (String) msg.obj;
					selectedPaths.remove(willRemovePhoto);
					selectedCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
					break;
			}
		};
	};

	private AlbumsCallback albumCallback = new AlbumsCallback() {
		@Override
		public void onAlbumsLoaded(List<AlbumModel> albums) {
			albumAdapter.update(albums);
		}
	};

	private PhotosCallback photoCallback = new PhotosCallback() {
		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			// On a null or empty result only the empty view is shown, and the adapter keeps
			// whatever photos it had.
			if (photos == null || photos.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}else{
				// Loaded photos carry no selection of their own, so flags are restored from
				// selectedPaths before the adapter sees them.
				for (PhotoModel photoModel : photos) {
					if(selectedPaths.contains(photoModel.getPath())){
						photoModel.setSelected(true);
					}
				}
				photoAdapter.update(photos);
				// Returns the grid to the top so a newly chosen album starts at its first photo.
				photoGrid.smoothScrollToPosition(0);
			}
		}
	};

	public interface AlbumsCallback {
		void onAlbumsLoaded(List<AlbumModel> albums);
	}

	public interface PhotosCallback {
		void onPhotosLoaded(List<PhotoModel> photos);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		ScreenInfo screenInfo = MyApplication.deviceInfo;
		// Three columns across the screen width minus 20 dp; if dpToPx(20) gives 60 on a 1080 px
		// screen, each cell is (1080 − 60) / 3 = 340 px.
		itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(20)) / 3;
		// initImageLoader sizes its caches from itemSize, so it has to run after the line above.
		initImageLoader();
		photoLoader = new PhotoLoader(getApplicationContext());
		emptyView = (TextView) findViewById(R.id.nullTx);
		backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleView = (TextView) findViewById(R.id.top_default_center_tx);
		arrowView = (ImageView) findViewById(R.id.top_default_center_img);
		photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
		bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		selectedCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		folderFloat = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBackground = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);
		// The album list takes 4/7 of the screen height with integer division; for example, 1920 ×
		// 4 / 7 = 7680 / 7 = 1097 px.
		folderList.getLayoutParams().height = MyApplication.deviceInfo.screenHeight * 4 / 7;
		initAnimations();

		titleView.setMaxWidth(MyApplication.deviceInfo.screenWidth/2);
		titleView.setText(DEFAULT_ALBUM_TITLE);
		// Defaults to single-select when the intent carries no flag.
		multiSelect = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		
		if (multiSelect) {
			bottomBar.setVisibility(View.VISIBLE);
			List<String> selectedPathsTemp = getIntent().getStringArrayListExtra(StringDecoder.decode(""));
			
			if(selectedPathsTemp != null && !selectedPathsTemp.isEmpty()){
				selectedPaths.addAll(selectedPathsTemp);
			}
			// The count label is set even without preselection, so it starts from 0.
			selectedCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
			finishLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishing with nothing selected reports RESULT_CANCELED with no data, rather
					// than an empty list.
					if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
						
					} else {
						Intent data = new Intent();
						data.putStringArrayListExtra(StringDecoder.decode(""), selectedPaths);
						setResult(RESULT_OK, data);
					}
					finish();
				}
			});
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		
		// A tap on the area around the list closes it; when the list is already closed the tap
		// does nothing.
		folderBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(folderOpen){
					closeFolderList(folderList);
				}
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(folderOpen){
					closeFolderList(folderList);
				}else{
					finish();
				}
			}
		});
		
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!folderOpen){
					openFolderList(folderList);
				}else{
					closeFolderList(folderList);
				}
			}
		});
		folderList.setOnItemClickListener(this);

		// Both adapters start empty and are filled only through the callbacks, so they must exist
		// before the loader calls at the end of onCreate.
		photoAdapter = new PhotoAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler,itemSize);
		photoGrid.setAdapter(photoAdapter);

		albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
		folderList.setAdapter(albumAdapter);

		folderList.setOnItemClickListener(this);
		// The grid first shows all photos, matching the default title set earlier.
		photoLoader.loadAllPhotos(photoCallback);
		photoLoader.loadAlbums(albumCallback);
		
	}
	
	// 初始化图片加载器
	private void initImageLoader() {
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		// Memory and disk cache extra sizes use itemSize, so decoded images are kept at about one
		// cell's size; LIFO order serves the most recently requested cells first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(itemSize,itemSize)
				.diskCacheExtraOptions(itemSize,itemSize, null)
				.threadPoolSize(5)
				.threadPriority(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this, true)))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
				.imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.defaultDisplayImageOptions(build)
				.build();

		// Initialises the singleton used by PhotoAdapter's cells and AlbumItem covers.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(folderOpen){
			closeFolderList(folderList);
		}
		// Tapping the album that is already checked only closes the list; nothing reloads.
		AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);
		if (!album.isChecked()) {
			// Leaves exactly one album checked, the tapped one, with every other item cleared,
			// then redraws so the highlight moves.
			for (int i = 0; i < parent.getCount(); i++) {
				AlbumModel item = (AlbumModel) parent.getItemAtPosition(i);
				if (i == position) {
					item.setChecked(true);
				} else {
					item.setChecked(false);
				}
			}
			albumAdapter.notifyDataSetChanged();
			titleView.setText(album.getName());
			// The aggregate entry is recognised by its name equalling DEFAULT_ALBUM_TITLE; any
			// other album is loaded by passing its name to loadAlbumPhotos.
			if (album.getName().equals(DEFAULT_ALBUM_TITLE)) {
				photoLoader.loadAllPhotos(photoCallback);
			} else {
				photoLoader.loadAlbumPhotos(album.getName(), photoCallback);
			}
		}
	}
	
	/**
	 * The float container is made visible before the slide starts so the animation can be seen,
	 * and the arrow icon flips up.
	 */
	private void openFolderList(View view) {
		folderOpen = true;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		folderFloat.setVisibility(View.VISIBLE);
		view.startAnimation(slideIn);
	}
	
	/**
	 * The container is not hidden here; slideOut's end listener hides it after the 200 ms
	 * animation, so the list is seen sliding away.
	 */
	private void closeFolderList(View view) {
		folderOpen = false;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		view.startAnimation(slideOut);
	}
	
	private void initAnimations() {
		// Moves from one parent height above (−1) down to the resting place over 200 ms; slideOut
		// runs the reverse path.
		slideIn = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideIn.setDuration(200);

		slideOut = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,-1f);
		slideOut.setDuration(200);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				folderFloat.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * While the list is open, any key closes it and returns false without reaching BaseActivity's
	 * handling; otherwise the key is passed on.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if(folderOpen){
			closeFolderList(folderList);
			return false;
		}
		return super.handleKeyDown(keyCode, event);
	}
	
}
