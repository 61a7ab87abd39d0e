/*
 * Shows one user's posts as a paged list, with an inline comment box that opens above the soft
 * keyboard. The adapter reports row actions by sending messages to handler2: open details,
 * comment, reply, delete a comment, like, shield. handler2 changes the in-memory page list at
 * once, then sends a request whose reply comes back to onResponse by request id. Fields such as
 * replyPosition, replyOffset, currentDynamic, replyComment and pendingComment are filled by
 * handler2 before the send button or the delete dialog reads them. onResume merges post changes
 * that other screens left in MyApplication, and the host activity must be a DynamicMyselfActivity
 * because onAttach casts to it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint check is suppressed because a constructor takes an argument; that argument is also
 * copied into the fragment arguments so an instance rebuilt through the no-arg constructor can
 * restore it in onCreate.
 */
@SuppressLint("ValidFragment")
public class DynamicFragment extends PageListFragment<Dynamic> {
	private LinearLayout commentLayout;
	private EditText commentEdit;
	/**
	 * Set to true only inside the delayed runnable in showKeyboard; it gates both hideCommentBox
	 * and the layout listener, so neither reacts before the keyboard has been requested.
	 */
	private boolean keyboardShown;
	private int replyPosition;// listview的id和position差个headview的1
	/**
	 * Pixel distance up from the list's bottom edge; scrollToReply puts the replied row's top at
	 * list height minus this value, e.g. 1000 - 300 = 700.
	 */
	private int replyOffset;
	private Button sendButton;
	private Dynamic currentDynamic;
	private RelativeLayout coverLayout;
	private DynamicListAdapter adapter2;
	private DynamicMyselfActivity dynamicActivity;

	public Long userId;// 根据这个判断是谁的动态

	public DynamicFragment() {
	}

	/**
	 * Stores userId on the instance and under a decoded key in the arguments bundle, which
	 * onCreate reads back with the same key.
	 */
	public DynamicFragment(Long userId) {
		this.userId = userId;
		Bundle args = new Bundle();
		args.putSerializable(StringDecoder.decode(""), userId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads userId back from the arguments, so an instance made with the no-arg constructor
		// must have arguments set before this runs.
		userId = (Long) getArguments().getSerializable(StringDecoder.decode(""));
		// handler2 is passed to the adapter so row taps arrive as messages; the same object is
		// also assigned to the base class's adapter field.
		adapter2 = new DynamicListAdapter(getActivity(), handler2,
				new PageList<Dynamic>(), null);
		adapter = adapter2;
		autoLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity; the reference is later used
		// to hide and show tabs and to get the scroll listener.
		dynamicActivity = (DynamicMyselfActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only the signed-in user's own list feeds its scrolling to the activity's listener; both
		// ids are unboxed, so neither may be null.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			listView.setOnMyScrollListener(dynamicActivity.scrollListener);
		}
		adapter2.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_frament_cover_rl);
		// While visible, the cover takes every touch and closes the comment box, so taps cannot
		// reach the list behind it.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentBox();
				return true;
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 输入的内容判断
				String content = commentEdit.getText().toString().trim();
				// Trimming happens first, then line breaks become spaces, so input made only of
				// spaces or line breaks reaches the empty check as "".
				content = cleanContent(content);
				// 禁止内容为空的评论
				if (content.equals("")) {
					showDialog(StringDecoder.decode(""));
				} else {// 评论内容合法
					// The tag is set by handler2 when the box opens: message 510 stores a decoded
					// marker for a plain comment, and 511 ends up storing the replied user's id,
					// so any other tag takes the reply branch.
					if (commentEdit.getTag()
							.equals(StringDecoder.decode("")))
					{
						// replyPosition counts the list header, so subtracting 1 gives the page
						// list index of the post being commented on; request 111 carries no reply
						// target.
						Request request = RequestBuilder
								.buildLongStringPairRequest(
										adapter.pageList.getList()
												.get(replyPosition - 1).getId(),
										content, null);
						request.execute(getSelf(), 111);
						// 加入临时评论
						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setUserName(MyApplication.currentUser.getNickname());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						// The temporary comment goes in at the front with no id; the 111 reply
						// later gives an id to element 0 only if that id is still null.
						currentDynamic.getComments().add(0, comment);
						// 更新评论数
						currentDynamic.setCommentCount(currentDynamic
								.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						// 再关闭评论框
						hideCommentBox();
						// 清空输入框
						commentEdit.setText("");
					} else {// 回复别人的评论
						// Same as a plain comment, but the replied comment's user id is sent, and
						// the reply is handled as 112.
						Request request = RequestBuilder
								.buildLongStringPairRequest(
										adapter.pageList.getList()
												.get(replyPosition - 1).getId(),
										content, replyComment.getUserId());
						request.execute(getSelf(), 112);
						// 再加入临时评论
						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setUserName(MyApplication.currentUser.getNickname());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setReplyUserId(replyComment.getUserId());
						comment.setReplyUserName(replyComment.getUserName());
						currentDynamic.getComments().add(0, comment);
						// 更新评论数
						currentDynamic.setCommentCount(currentDynamic
								.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						// 再关闭评论框
						hideCommentBox();
						// 清空输入框
						commentEdit.setText("");
					}
				}
			}
		});
		final View rootLayout = rootView.findViewById(R.id.rl);
		// Detects the keyboard closing, for example by back press, by comparing the visible window
		// frame with the root view height.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (keyboardShown) {
							Rect r = new Rect();

							rootLayout.getWindowVisibleDisplayFrame(r);

							int screenHeight = rootLayout.getRootView()
									.getHeight();
							// Example: root height 1920 with a visible frame from 0 to 1900 gives
							// 20, under the 100 threshold, so the keyboard counts as closed; with
							// the frame from 0 to 1100 it gives 820, so it counts as open.
							int keypadHeight = screenHeight - r.bottom + r.top;

							Logger.log("",
									StringDecoder.decode("")
											+ keypadHeight + StringDecoder.decode("") +
											(r.bottom - r.top));

							if (keypadHeight < 100) {
								// keyboard is closed
								commentLayout.setVisibility(View.GONE);
								coverLayout.setVisibility(View.GONE);

								keyboardShown = false;
								// 恢复主界面的tab
								InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(),
										InputMethodManager.class);
								// The tabs are restored only when the input method reports active.
								if (imm.isActive()) {
									// 隐藏软键盘
									imm.hideSoftInputFromWindow(commentEdit
											.getApplicationWindowToken(), 0);
									dynamicActivity.showTabs();
								}
							}
						}
					}
				});
		return rootView;
	}

	/**
	 * Puts a newly posted item, left in MyApplication.selectedDynamic, at the top of the list,
	 * then clears that field so the item is added only once.
	 */
	public void bindViews() {
		// 如果MyApplication.selectedDynamic存储了当前选中发送的动态
		if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
			// When the user config is flagged, the new item gets flag 1 before it is shown.
			if(MyApplication.userConfig!=null&&MyApplication.userConfig.isFlagged()){
				MyApplication.selectedDynamic.setFlag(1);
			}
			adapter.pageList.getList().add(0, MyApplication.selectedDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.selectedDynamic = null;
			// Hides the empty-list header once the list has an item.
			if (headerView.isShown()) {
				headerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The new post is added first, so the merge and removal below also see it.
		bindViews();
		// 如果有用户在发送评论或者关注动态 更新一下
		if (MyApplication.dynamicCache != null) {
			// For each cached post, copies likes, like users and comments into the list row with
			// the same id; the cache is not cleared here, so it is applied again on every resume.
			for (Long idKey : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache.get(idKey);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == dynamic
							.getId().longValue()) {
						adapter.pageList.get(i).setLikeCount(
								dynamic.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(
								dynamic.getLikeUsers());
						adapter.pageList.get(i).setLiked(
								dynamic.isLiked());
						adapter.pageList.get(i).setCommentCount(
								dynamic.getCommentCount());
						adapter.pageList.get(i).setComments(
								dynamic.getComments());
						break;
					}
				}
			}
		}
		// Removes the first row whose id equals MyApplication.currentDynamic; that field is not
		// cleared here either.
		if(MyApplication.currentDynamic!=null){
			if(adapter.pageList!=null){
				for(int i=0;i<adapter.pageList.size();i++){
					if(adapter.pageList.get(i).getId().longValue()==MyApplication.currentDynamic.getId().longValue()){
						adapter.pageList.removeAt(i);
						break;
					}
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int onVisible() {
		// Gives the base class the list view's id.
		return R.id.dynamic_lv;
	}

	@Override
	public int onInvisible() {
		// Gives the base class the id of the empty-list text view.
		return R.id.dynamic_lv_nullTx;
	}

	/**
	 * Holds the last parsed page; it is written only in parsePage.
	 */
	private PageList<Dynamic> pageList;

	@Override
	public int loadData() {
		// Gives the base class this fragment's layout resource.
		return R.layout.yh_dynamic_fragment;
	}

	@Override
	public void onInvisibleExtra() {
		dismissLoadingDialog();
		// With no rows, the header shows a decoded message in place of the list content; otherwise
		// it stays hidden.
		if (getAdapter().getPageList().size() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringDecoder.decode(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public Request showError(String fetchType) {
		// Builds the page request for this user; when fetchType equals the decoded constant, null
		// is sent in its place.
		if (fetchType.equals(StringDecoder.decode("")))
		{
			return RequestBuilder.buildStringLongAltRequest(null,
					userId);
		} else {
			return RequestBuilder.buildStringLongAltRequest(fetchType,
					userId);
		}
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse result) {
		pageList = JsonParser.parseDynamicPageList(result.getJson());
		return pageList;
	}

	@Override
	public void onResponse(ApiResponse result, int requestId) {
		// The base class handles the response first; here only ids 111, 112, 114 and 115 get extra
		// handling, so like (113) and delete (333) replies go only to the base class.
		super.onResponse(result, requestId);
		JSONObject json = result.getJson();
		switch (requestId) {
		case 111:
			if (json.optInt(StringDecoder.decode("")) == 0)
			{
				// 将评论id适当重置
				if (currentDynamic.getComments().size() > 0) {
					// Only a front comment that still has a null id gets the server id, which
					// leaves real comments alone if the list changed in the meantime.
					if (currentDynamic.getComments().get(0).getId() == null) {
						currentDynamic.getComments().get(0).setId(
								json.optLong(StringDecoder.decode("")));
					}
				}
				showDialog(StringDecoder.decode(""));
			} else {
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		case 112:
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showDialog(StringDecoder.decode(""));
				if (currentDynamic.getComments().size() > 0) {
					if (currentDynamic.getComments().get(0).getId() == null) {
						currentDynamic.getComments().get(0).setId(
								json.optLong(StringDecoder.decode("")));
					}
				}
			}
			else
			{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		// 屏蔽用户的动态
		case 114:
			// Closes the loading dialog opened when message 601 sent this request.
			dismissLoadingDialog();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showDialog(StringDecoder.decode(""));
			} else {
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		case 115:
			dismissLoadingDialog();
			// 直接将它从list中删去
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showDialog(StringDecoder.decode(""));
				// Drops currentDynamic from the list on success, matched by the list's remove
				// method.
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			}
			else
			{
				showDialog(json.optString(StringDecoder.decode("")));
			}
			break;
		default:
			break;
		}
	}

	private void scrollToReply() {
		// The 400 ms delay lets the keyboard and comment box resize the list before its height is
		// read.
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				int myListViewHeight = listView.getHeight();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + myListViewHeight + 
						StringDecoder.decode("") + replyOffset);
				listView.setSelectionFromTop(replyPosition, myListViewHeight
						- replyOffset);
			}
		}, 400);

	}

	// 返回了就相当于没有点击了，恢复原来的tab
	public void hideCommentBox() {
		// Does nothing unless keyboardShown is true, so repeated calls from the cover and the back
		// path close the box once.
		if (keyboardShown) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(),
					InputMethodManager.class);
			imm.toggleSoftInput(2, 0);
			keyboardShown = false;
			// 恢复主界面的tab
			handler2.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dynamicActivity.showTabs();
				}
			}, 100);
		}
	}

	private void showKeyboard() {
		// Tabs are hidden at once, but the keyboard is requested 100 ms later, and keyboardShown
		// becomes true only then.
		dynamicActivity.hideTabs();
		handler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(),
						InputMethodManager.class);
				imm.showSoftInput(commentEdit, 2);
				imm.toggleSoftInput(2, 1);
				keyboardShown = true;
			}
		}, 100);
	}

	/**
	 * replyComment is set by message 511 and read by the send button; pendingComment is set by 512
	 * and read by the delete listener.
	 */
	DynamicComment replyComment;
	DynamicComment pendingComment;
	private ListDialog deleteDialog;
	private int deletePosition;// 删除列表item的position

	/**
	 * Gets the adapter's row-action messages and also runs this fragment's delayed tasks.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 411: {
				Intent i = new Intent(getActivity(), DynamicDetailActivity.class);
				// Here msg.obj is already a page list index, with no header to subtract, unlike
				// arg1 in 510 and 511.
				int position = (Integer) msg.obj;
				Dynamic dynamic = adapter.pageList.getList().get(position);
				List<Dynamic> dynamics = new ArrayList<Dynamic>();
				dynamics.add(dynamic);
				i.putExtra(StringDecoder.decode(""), (Serializable) dynamics);
				i.putExtra(StringDecoder.decode(""), position);
				startActivity(i);
				break;
			}
			case 412:
				showDialog(StringDecoder.decode(""));
				break;
			case 510:
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringDecoder.decode(""));
				commentEdit.setTag("" + StringDecoder.decode(""));

				showKeyboard();
				// arg1 is the list view position, which counts the header, and arg2 is the offset
				// that scrollToReply uses.
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				// 得到当前操作的列表
				currentDynamic = adapter.pageList.getList()
						.get(replyPosition - 1);

				scrollToReply();
				break;
			// 回复指定的人
			case 511:
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringDecoder.decode(""));
				commentEdit
						.setHint(StringDecoder.decode("")
								+ replyComment.getUserName() + StringDecoder.decode(""));
				// This second setTag replaces the one just above, so the final tag is the replied
				// user's id, which sends the tap into the reply branch.
				commentEdit.setTag(replyComment.getUserId());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				// 得到当前操作的列表
				currentDynamic = adapter.pageList.getList()
						.get(replyPosition - 1);

				// 因为显示回复框比点击位置高了回复框的高度，补救
				replyOffset = (int) (replyOffset
						+ getResources().getDimension(
								R.dimen.commentLy_height));
				// The offset now includes the comment box height, e.g. 300 plus 48 gives 348, so
				// the row sits above the box.
				scrollToReply();
				break;
			case 512:
				pendingComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				// The dialog is built once and then reused; if it is already showing, no second
				// show happens, though the comment and position above were already replaced.
				if (deleteDialog == null) {
					deleteDialog = new ListDialog(getActivity(),
							R.style.Dialog);
					deleteDialog.setCustomText(StringDecoder.decode(""));
					
					deleteDialog
							.setOnFirstClickListener(firstListListener);
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setCustomText(StringDecoder.decode(""));
						deleteDialog
								.setOnFirstClickListener(firstListListener);
						deleteDialog.show();
					}
				}
				break;
			case 513:
				showDialog(StringDecoder.decode(""));
				break;
			case 600:
				final int position = (Integer) msg.obj;
				// Flips the like state locally. Unliking lowers the count by 1 and removes the
				// current user from the like users; liking raises it by 1 and adds that user at
				// the front.
				if (adapter.pageList.get(position)
						.isLiked()) {
					adapter.pageList.get(position).setLiked(false);
					adapter.pageList.getList()
							.get(position)
							.setLikeCount(adapter.pageList.getList().get(position).getLikeCount() - 1);
					for (int z = 0; z < adapter.pageList.get(position).getLikeUsers()
							.size(); z++) {
						if (adapter.pageList.get(position).getLikeUsers()
								.get(z).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getLikeUsers().remove(z);
						}
					}
				} else {
					adapter.pageList.get(position).setLiked(true);
					adapter.pageList.getList()
							.get(position)
							.setLikeCount(adapter.pageList.getList().get(position).getLikeCount() + 1);
					User likeUser = new User();
					likeUser.setUserId(MyApplication.getCurrentUserId());
					likeUser.setNickname(MyApplication.currentUser.getNickname());
					adapter.pageList.get(position).getLikeUsers()
							.add(0, likeUser);
				}
				adapter.notifyDataSetChanged();
				// The request reads the state after the flip: it sends 0 when the row is now liked
				// and 1 otherwise, both under request id 113.
				handler2.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 请求服务器加入喜欢的人
						if (adapter.pageList.get(position)
								.isLiked()) {
							Request likeRequest = RequestBuilder
									.buildIntLongRequest(
											adapter.pageList
													.get(position).getId(), 0);
							likeRequest.execute(getSelf(), 113);
						} else {
							Request likeRequest = RequestBuilder
									.buildIntLongRequest(
											adapter.pageList
													.get(position).getId(), 1);
							likeRequest.execute(getSelf(), 113);
						}
					}
				}, 100);

				break;
			case 601:
				// Remembers the post and shows a loading dialog; the 114 response closes it.
				currentDynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				Request shieldDynamicRequest = RequestBuilder
						.buildLongCheckRequest(currentDynamic
								.getId());
				shieldDynamicRequest.execute(getSelf(), 114);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * On confirm, sends request 333 with the comment id, lowers the comment count of row
	 * deletePosition by 1, and removes the comment from that row without waiting for the reply.
	 */
	ListDialog.OnFirstClickListener firstListListener = new ListDialog.OnFirstClickListener() {

		@Override
		public void onFirstClick() {
			Request deleteRequest = RequestBuilder.buildLongQueryRequest(pendingComment.getId());
			deleteRequest.execute(getSelf(), 333);
			adapter.pageList.get(deletePosition).setCommentCount(
					adapter.pageList.get(deletePosition)
							.getCommentCount() - 1);
			adapter.pageList.get(deletePosition)
					.getComments().remove(pendingComment);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Replaces line breaks with spaces, then replaces each match of a decoded pattern with a
	 * space.
	 */
	protected String cleanContent(String str) {
		String result = str.replace('\n', ' ');
		result = result.replaceAll(StringDecoder.decode(""), " ");
		return result;
	}

	public void scrollToTop() {
		if (adapter == null || listView == null) {
			return;
		}
		// If the list already starts at row 0, a tap starts a refresh; otherwise any fling is
		// stopped first so that setSelection(0) stays in place.
		if (listView.getFirstVisiblePosition() == 0) {
			listView.startRefresh();
		} else {
			CommonUtils.stopListScroll(listView);
			listView.setSelection(0);
		}
	}

}
