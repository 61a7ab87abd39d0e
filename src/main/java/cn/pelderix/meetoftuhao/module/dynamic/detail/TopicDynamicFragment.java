/*
 * Shows a paged list of dynamics for one topic, with the page request built in showError from
 * topicId and each response parsed by parsePage for the PageListFragment base. Row actions from
 * DynamicListAdapter arrive as messages on uiHandler, keyed by what-code: open the detail screen,
 * toggle a laud, start a comment or reply, delete a comment, or check a dynamic. The comment bar
 * is an overlay opened by showCommentInput and closed by hideCommentInput, a cover touch or a
 * layout listener that notices the keyboard closing, and the host DynamicTopicActivity is told
 * each time. Sending updates the local dynamic at once and fires a request, and onResponse later
 * fills in the server id. onResume merges changes cached in MyApplication by other screens.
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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TopicDynamicFragment extends PageListFragment<Dynamic> {
    /**
     * Built on the first delete message and reused afterwards.
     */
    private ListDialog deleteDialog;
    /**
     * Host activity, set in onAttach; the cast there fails if the fragment is attached to any
     * other activity type.
     */
    private DynamicTopicActivity topicActivity;
    /**
     * Last page returned by parsePage; it is written only there.
     */
    private PageList<Dynamic> dynamics;
    private Button sendButton;
    private RelativeLayout coverLayout;
    private EditText commentEdit;
    private LinearLayout commentLayout;
    /**
     * Becomes true only 100 ms after showCommentInput runs; hideCommentInput and the layout
     * listener do nothing while it is false.
     */
    private boolean keyboardShown;
    /**
     * Pixel distance from the list bottom at which the target row should end; scrollToReply uses
     * listHeight - replyOffset as the row's top.
     */
    private int replyOffset;
    /**
     * List view position of the row being commented; the code subtracts one to index pageList but
     * passes it unchanged to setSelectionFromTop.
     */
    private int replyPosition;
    /**
     * Dynamic targeted by the open comment bar or the check request; local comments are inserted
     * here, and onResponse reads it for codes 111, 112 and 115.
     */
    private Dynamic currentDynamic;
    public Long topicId;
    private DynamicListAdapter dynamicAdapter;
    /**
     * Created with the default constructor, so it is bound to the looper of the thread building
     * the fragment; it takes adapter events and runs the delayed runnables below.
     */
    private Handler uiHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is an Integer index into pageList; the detail screen gets a one-element
                // list holding that dynamic, plus the index.
                case 411:
                    Intent i = new Intent(getActivity(), DynamicDetailActivity.class);
                    int p = (Integer) msg.obj;
                    Dynamic dynamic2 = adapter.pageList.getList().get(p);
                    List<Dynamic> tempDetailDynamis = new ArrayList<Dynamic>();
                    tempDetailDynamis.add(dynamic2);
                    // ArrayList implements Serializable, so this cast always succeeds.
                    i.putExtra(StringDecoder.decode(""), (Serializable) tempDetailDynamis);
                    i
                            .putExtra(StringDecoder.decode(""), p);
                    startActivity(i);
                    break;
                case 412:
                    showDialog(StringDecoder.decode(""));
                    break;
                // New top-level comment: arg1 is the row position and arg2 the offset used for
                // scrolling.
                case 510:
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringDecoder.decode(""));
                    // This tag marks a top-level comment; the send button compares the tag with
                    // the same constant to choose the request.
                    commentEdit.setTag(StringDecoder.decode(""));

                    showCommentInput();

                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;

                    // Read after the bar is opened; the index is replyPosition - 1 because arg1 is
                    // a list view position.
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    scrollToReply();
                    break;
                case 511:
                    // Reply to the comment in msg.obj, kept in replyComment for the send button.
                    replyComment = (DynamicComment) msg.obj;

                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringDecoder.decode(""));
                    commentEdit.setHint(StringDecoder.decode("") + replyComment.getUserName() + StringDecoder.decode(""));
                    // Replaces the marker set two lines above with the replied user's id, so the
                    // send button takes its reply branch.
                    commentEdit.setTag(replyComment.getUserId());

                    showCommentInput();

                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    // Adds the comment bar height so the replied row ends above the bar. For
                    // example, arg2 300 plus a 48 px dimension gives 348, and with a list 1000 px
                    // high the row top lands at 652.
                    replyOffset = (int) (replyOffset + getResources().getDimension(R.dimen.commentLy_height));

                    scrollToReply();
                    break;
                case 512:
                    // Stored in fields so the dialog listener, which may outlive this message,
                    // reads the latest comment and row.
                    pendingComment = (DynamicComment) msg.obj;
                    pendingPosition = msg.arg1;

                    // The first delete builds the dialog; later ones rebind the listener only
                    // while it is not showing.
                    if (deleteDialog == null) {
                        deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
                        deleteDialog.setMessage(StringDecoder.decode(""));
                        deleteDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
                            @Override
                            public void onFirstClick() {
                                // The local list is changed right away, without waiting for the
                                // result; request code 333 has no case in onResponse.
                                RequestBuilder.buildLongQueryRequest(pendingComment.getId())
                                        .execute(getSelf(), 333);
                                // Unlike replyPosition, pendingPosition is used directly as the
                                // pageList index.
                                adapter.pageList.get(pendingPosition)
                                        .setCommentCount(adapter.pageList.get(pendingPosition).getCommentCount() - 1);

                                adapter.pageList.get(pendingPosition).getComments().remove(pendingComment);

                                adapter.notifyDataSetChanged();
                            }
                        });
                        deleteDialog.show();
                    } else if (!deleteDialog.isShowing()) {
                        deleteDialog.setMessage(StringDecoder.decode(""));
                        deleteDialog.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {
                            @Override
                            public void onFirstClick() {
                                RequestBuilder.buildLongQueryRequest(
                                        pendingComment.getId())
                                        .execute(getSelf(), 333);
                                adapter.pageList.get(pendingPosition)
                                        .setCommentCount(adapter.pageList.get(pendingPosition).getCommentCount() - 1);
                                adapter.pageList.get(pendingPosition).getComments().remove(pendingComment);
                                adapter.notifyDataSetChanged();

                            }
                        });
                        deleteDialog.show();
                    }
                    break;
                case 513:
                    showDialog(StringDecoder.decode(""));
                    break;
                // Toggles the laud locally first. For example, an unlauded dynamic with 5 lauds
                // becomes lauded with 6, and the current user is inserted at the front of
                // laudUsers.
                case 600://点赞
                    final int position = ((Integer) msg.obj);
                    if (adapter.pageList.get(position).isLauded()) {
                        adapter.pageList.get(position).setLauded(false);
                        adapter.pageList.getList().get(position).setLaudCount(adapter.pageList.getList().get(position).getLaudCount() - 1);
                        // Removes the laud user whose id matches the current user's id.
                        for (int i2 = 0; i2 < adapter.pageList.get(position).getLaudUsers().size(); i2++)
                            if (adapter.pageList.get(position).getLaudUsers().get(i2).getId()
                                    .longValue() == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pageList.get(position).getLaudUsers().remove(i2);
                            }
                    } else {
                        adapter.pageList.get(position).setLauded(true);
                        adapter.pageList.getList().get(position).setLaudCount(adapter.pageList.getList().get(position).getLaudCount() + 1);
                        User tempUser = new User();
                        tempUser.setId(MyApplication.getCurrentUserId());
                        tempUser.setNickname(MyApplication.currentUser.getNickname());
                        adapter.pageList.get(position).getLaudUsers().add(0, tempUser);
                    }
                    adapter.notifyDataSetChanged();
                    // After 100 ms it sends flag 0 if the dynamic is now lauded and 1 if not,
                    // reading the state at send time; code 113 has no case in onResponse.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.pageList.get(position).isLauded()) {
                                RequestBuilder.buildIntLongRequest(
                                        adapter.pageList.get(position).getId(), 0)
                                        .execute(getSelf(), 113);
                            } else {
                                RequestBuilder.buildIntLongRequest(
                                        adapter.pageList.get(position).getId(), 1)
                                        .execute(getSelf(), 113);
                            }
                        }
                    }, 100);
                    break;
                // Shows a loading dialog that the 114 response dismisses.
                case 601:
                    currentDynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestBuilder.buildLongCheckRequest(currentDynamic.getId())
                            .execute(getSelf(), 114);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by message 511 and read by the send button's reply branch.
     */
    DynamicComment replyComment;
    /**
     * Set with pendingPosition by message 512 and read by the delete dialog's listener.
     */
    DynamicComment pendingComment;
    private int pendingPosition;

    /**
     * No-argument constructor so the framework can recreate the fragment; topicId is then null.
     */
    public TopicDynamicFragment() {
        super();
    }

    /**
     * Used by the host to pass the topic; the ValidFragment suppression above covers this
     * non-default constructor.
     */
    public TopicDynamicFragment(Long topicId) {
        super();
        this.topicId = topicId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter gets uiHandler so its row events post here; it starts with an empty PageList
        // and becomes the base class adapter.
        dynamicAdapter = new DynamicListAdapter(getActivity(), uiHandler,
                new PageList<Dynamic>(), null);
        this.adapter = dynamicAdapter;
        // Sets the base class flag autoLoad.
        this.autoLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        topicActivity = (DynamicTopicActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base creates rootView and listView, so every lookup below must come after this call.
        super.onCreateView(inflater, container, savedInstanceState);
        bindViews();
        // List scrolling is forwarded to the host activity's listener.
        listView.setOnMyScrollListener(topicActivity.scrollListener);
        dynamicAdapter.bindListView(listView);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentEdit = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
        // Touching the dim cover closes the comment bar; returning true consumes the touch so the
        // list below never gets it.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed and normalized first; an empty result only shows a dialog and
                // sends nothing.
                String comment = normalizeComment(commentEdit.getText().toString().trim());
                if (comment.equals("")) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    // The tag set by message 510 or 511 picks a top-level comment (code 111) or a
                    // reply (code 112).
                    if (commentEdit.getTag().equals(StringDecoder.decode(""))) {
                        // replyPosition - 1 gives the same dynamic as currentDynamic, which both
                        // messages set.
                        RequestBuilder.buildLongStringPairRequest(
                                adapter.pageList.getList().get(replyPosition - 1).getId(),
                                comment, null).execute(getSelf(),
                                111);
                        // The local comment has no id yet; onResponse gives it the server id if it
                        // is still first in the list.
                        DynamicComment comment2=new DynamicComment();
                        comment2.setContent(comment);
                        comment2.setUserName(MyApplication.currentUser.getNickname());
                        comment2.setUserId(""+MyApplication.currentUser.getId());
                        currentDynamic.getComments().add(0, comment2);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEdit.setText("");
                    } else {
                        // The reply request also carries the replied user's id, taken from
                        // replyComment.
                        RequestBuilder.buildLongStringPairRequest(
                                adapter.pageList.getList().get(replyPosition - 1).getId(),
                                comment, replyComment.getUserId()).execute(
                                getSelf(), 112);
                        // Like the top-level branch, but it also records the replied user's id and
                        // name.
                        DynamicComment comment2=new DynamicComment();
                        comment2.setContent(comment);
                        comment2.setUserName(MyApplication.currentUser.getNickname());
                        comment2.setUserId(""+MyApplication.currentUser.getId());
                        comment2.setReplyUserId(replyComment.getUserId());
                        comment2.setReplyUserName(replyComment.getUserName());
                        currentDynamic.getComments().add(0, comment2);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEdit.setText("");
                    }
                }
            }
        });
        // Runs while keyboardShown and compares the root view height with the visible frame. For
        // example, 1920 against 1180 gives 740, so the keyboard is open; 1920 against 1880 gives
        // 40, below 100, so it has closed. This catches the keyboard closing without
        // hideCommentInput, for example by the back key.
        final View rootLayout = rootView.findViewById(R.id.rl);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardShown) {
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootLayout.getRootView().getHeight();
                    int heightDiffrence = screenHeight - (r.bottom - r.top);
                    Logger.log("",
                            StringDecoder.decode("") + heightDiffrence
                                    + StringDecoder.decode("") + (r.bottom - r.top));
                    // the soft keyboard has been closed
                    if (heightDiffrence < 100) {
                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        keyboardShown = false;
                        InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
                        // The host is told the bar closed only when the input method reports it is
                        // active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
                            topicActivity.onCommentInputClosed();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Clears MyApplication.selectedDynamic and resets the preference flag only when all three
     * conditions hold; otherwise it does nothing.
     */
    public void bindViews() {
        if (MyApplication.selectedDynamic != null && adapter.pageList != null &&
                Prefs.getBoolean(StringDecoder.decode(""))) {
            MyApplication.selectedDynamic = null;
            Prefs.putBoolean(StringDecoder.decode(""), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies lauds and comments cached by other screens onto the row with the same id; only
        // the first matching row is updated per cache entry.
        if (MyApplication.dynamicCache != null) {
            for (Long id : MyApplication.dynamicCache.keySet()) {
                Dynamic tempDynamic = MyApplication.dynamicCache.get(id);
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getId().longValue() == tempDynamic.getId().longValue()) {
                        adapter.pageList.get(i).setLaudCount(tempDynamic.getLaudCount());
                        adapter.pageList.get(i).setLaudUsers(tempDynamic.getLaudUsers());
                        adapter.pageList.get(i).setLauded(tempDynamic.isLauded());
                        adapter.pageList.get(i).setCommentCount(tempDynamic.getCommentCount());
                        adapter.pageList.get(i).setComments(tempDynamic.getComments());
                        break;
                    }
                }
            }
        }

        // Drops the row matching MyApplication.currentDynamic; these globals are read but not
        // cleared here.
        if (MyApplication.currentDynamic != null && adapter.pageList != null) {
            for (int i = 0; i < adapter.pageList.size(); i++) {
                if (adapter.pageList.get(i).getId()
                        .longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    adapter.pageList.removeAt(i);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only while keyboardShown; it toggles the keyboard, which relies on it being open, and
     * tells the host 100 ms later.
     */
    public void hideCommentInput() {
        if (keyboardShown) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
            imm.toggleSoftInput(2, 0);
            keyboardShown = false;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topicActivity.onCommentInputClosed();
                }
            }, 100);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int reqCode) {
        // The base class handles the response first; then the request code picks the follow-up.
        super.onResponse(response, reqCode);
        JSONObject result = response.getJson();
        switch (reqCode) {
            // For codes 111 and 112, a zero status gives the server id to the local first comment
            // if it has none yet.
            case 111:
                if (result.optInt(StringDecoder.decode("")) == 0) {
                    if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getId() == null) {
                        currentDynamic.getComments().get(0).setId(result.optLong(StringDecoder.decode("")));
                    }
                    showDialog(StringDecoder.decode(""));
                } else {
                    showDialog(result.optString(StringDecoder.decode("")));
                }
                break;
            case 112:
                if (result.optInt(StringDecoder.decode("")) == 0) {
                    showDialog(StringDecoder.decode(""));
                    if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getId() == null) {
                        currentDynamic.getComments().get(0).setId(result.optLong(StringDecoder.decode("")));
                    }
                } else {
                    showDialog(result.optString(StringDecoder.decode("")));
                }
                break;
            // A zero status removes currentDynamic from the list and refreshes it.
            case 115:
                dismissLoadingDialog();
                if (result.optInt(StringDecoder.decode("")) == 0) {
                    showDialog(StringDecoder.decode(""));
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showDialog(result.optString(StringDecoder.decode("")));
                }
                break;
            // Answer to the check sent by message 601; it only closes the loading dialog and shows
            // a message.
            case 114:
                dismissLoadingDialog();
                if (result.optInt(StringDecoder.decode("")) == 0) {
                    showDialog(StringDecoder.decode(""));
                } else {
                    showDialog(result.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The 400 ms delay is longer than the 100 ms keyboard post in showCommentInput, so the list
     * height is read after the keyboard is requested.
     */
    private void scrollToReply() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listviewHeight = listView.getHeight();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + listviewHeight
                        + StringDecoder.decode("") + replyOffset);
                // Puts row replyPosition at listHeight - replyOffset from the top. For example,
                // with 1000 and 348 the row top is at 652.
                listView.setSelectionFromTop(replyPosition, listviewHeight - replyOffset);
            }
        }, 400);
    }

    /**
     * The host is notified at once, but keyboardShown becomes true only after the delayed show, so
     * layout changes before then are ignored.
     */
    private void showCommentInput() {
        topicActivity.onCommentInputOpened();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
                imm.showSoftInput(commentEdit, 2);
                imm.toggleSoftInput(2, 1);
                keyboardShown = true;
            }
        }, 100);
    }

    /**
     * Returns the list view id.
     */
    @Override
    public int onVisible() {
        return R.id.dynamic_lv;
    }

    /**
     * Returns the id of the view used when the list is empty.
     */
    @Override
    public int onInvisible() {
        return R.id.dynamic_lv_nullTx;
    }

    /**
     * Returns the fragment's layout resource.
     */
    @Override
    public int loadData() {
        return R.layout.yh_dynamic_fragment;
    }

    /**
     * With no rows, headerView shows a message; otherwise it is hidden.
     */
    @Override
    public void onInvisibleExtra() {
        dismissLoadingDialog();
        if (getAdapter().getPageList().size() == 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(StringDecoder.decode(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public Request showError(String where) {
        // When where equals one constant, a fixed path string is used instead; otherwise where
        // itself is used, in both cases with topicId.
        return where.equals(StringDecoder.decode("")) ? RequestBuilder.buildStringLongRequest(
                StringDecoder.decode(""), topicId) : RequestBuilder.buildStringLongRequest(where,
                topicId);
    }

    @Override
    public PageList<Dynamic> parsePage(ApiResponse response) {
        // Stored in dynamics and returned to the base class.
        dynamics = JsonParser.parseDynamics(response.getJson());
        return dynamics;
    }

    protected String normalizeComment(String text) {
        // Newlines become spaces before the regex replacement, so a comment stays on one line.
        text = text.replace('\n', ' ');
        return text.replaceAll(StringDecoder.decode(""), " ");
    }

    public void scrollToTop() {
        if (adapter != null && listView != null) {
            // At the top already, it refreshes; otherwise it stops any fling before jumping, so
            // the jump is not overridden by leftover scrolling.
            if (listView.getFirstVisiblePosition() == 0) {
                listView.refresh();
            } else {
                CommonUtils.stopListScroll(listView);
                listView.setSelection(0);
            }
        }
    }
}
