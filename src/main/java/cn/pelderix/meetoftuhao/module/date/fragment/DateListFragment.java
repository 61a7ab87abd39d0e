/*
 * Shows a pull-to-refresh list of date messages paged from the server and mixed with inserted
 * theme entries, and handles apply, delete, theme and ad actions raised from list rows. The view
 * is inflated once, and the adapter is built over the message list of cityData. A cached page is
 * shown first while the first page is requested. Responses come back through onResponse keyed by
 * request code: 21 for the first page, 22 for the next page, 444 for an apply and 4 for a delete.
 * Row actions arrive as Messages on handler. Handler cases store the affected message or position
 * in fields that onResponse and onActivityResult later read.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {
    /**
     * Set in onAttach from the host activity; the handler notifies it with -1 before opening the
     * detail test screen.
     */
    private Callback callback;
    public RefreshListView listView;
    private DateListAdapter adapter;
    private View rootView;
    private CacheStore<CityDate> cache;
    /**
     * Starts as an empty CityDate from the constructor so initViews can build the adapter before
     * any data exists. It is later replaced by cached data and by each first-page response.
     */
    private CityDate cityData;
    private TextView emptyText;
    /**
     * Host activity kept so setupListView can reuse its scrollListener.
     */
    private DateListActivity activity;
    /**
     * If the package is installed it is launched and removed from the whitelist. Otherwise an APK
     * file named from the package is looked for in the public downloads directory. An existing
     * file is checked and installed. A missing file is queued for download when the network is up.
     * With no network, only a toast is shown.
     */
    private void openFile(String pkg, final String url) {
        if (AppUtils.isPackageInstalled(getContext(), pkg)) {
            AppUtils.launchApp(getActivity(), pkg);
            AppUtils.removeFromWhitelist(pkg);
        } else {
            final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final File file = new File(downloadDir, pkg + StringDecoder.decode(""));
            // Stops without any action when the built file does not sit directly in the downloads
            // directory, for example when the package name contains a path separator.
            if (!downloadDir.equals(file.getParentFile())) {
                return;
            }
            if (AppUtils.fileExists(file)) {
                if (AppUtils.isArchiveValid(getContext(), file.getPath())) {
                    AppUtils.installApk(getContext(), Uri.fromFile(file));
                    AppUtils.addToWhitelist(pkg);
                } else {
                    showToast(StringDecoder.decode(""));
                }
            } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                AppUtils.enqueueDownload(getContext(), url, file.getName());
                AppUtils.addToWhitelist(pkg);
                Analytics2.trackAdDownload(pkg);
                showToast(StringDecoder.decode(""));
            } else {
                showToast(StringDecoder.decode(""));
            }
        }
    }

    /**
     * The index is stored in the arguments Bundle before the fragment is handed out.
     */
    public static DateListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), index);
        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException for any host that is not a DateListActivity, before
        // the Callback check below runs.
        this.activity = (DateListActivity) activity;
        try {
            callback = (DateListFragment.Callback) activity;
        } catch (ClassCastException e) {
            // Rethrown with the host's description added to the message.
            throw new ClassCastException(activity.toString()
                    + StringDecoder.decode(""));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree is cached, so when the view is created again the same rows are reused
        // and initViews and initData run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            initData();
        }
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyText.setText(StringDecoder.decode(""));
        // The adapter is created here, and initData must run after this because it calls
        // adapter.setMessages.
        setupListView();
        adapter = new DateListAdapter(getActivity(), cityData.getMessages(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Refresh is enabled, while load-more stays off with no listener until a response reports more
     * pages.
     */
    private void setupListView() {
        listView.init();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    protected void initData() {
        cache = new CacheStore<>();
        // A cached page, if present, is shown at once; loadFirstPage then asks the server for
        // fresh data.
        cityData = cache.load(StringDecoder.decode(""));
        if (cityData != null) {
            adapter.setMessages(cityData.getMessages());
        }
        loadFirstPage();
    }

    @Override
    public void onResponse(ApiResponse resp, int what) {
        super.onResponse(resp, what);
        JSONObject json = resp.getJson();
        switch (what) {
            // First-page response: the parsed page replaces cityData entirely.
            case 21:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    cityData = JsonParser.parseCityDate(resp.getJson());
                    // Visibility is decided before theme entries are inserted, so a page whose
                    // only rows are themes still shows the empty text.
                    emptyText.setVisibility(cityData.getMessages().isEmpty() ? View.VISIBLE : View.GONE);
                    insertThemes(cityData.getMessages(), resp.getJson());
                    onRefreshSuccess();
                    // The fresh page, with its theme entries, is saved so the next initData can
                    // show it before the network answers.
                    CacheStore.save(StringDecoder.decode(""), cityData);
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            // Next-page response: theme entries are inserted into the new page alone, so their
            // anchors only match items on that page, and the result is then appended.
            case 22:
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    CityDate cd = JsonParser.parseCityDate(resp.getJson());
                    insertThemes(cd.getMessages(), resp.getJson());
                    cityData.getMessages().addAll(cd.getMessages());
                    // Page and hasMore are taken from the latest page so loadNextPage asks for the
                    // following one.
                    cityData.setHasMore(cd.hasMore());
                    cityData.setPage(cd.getPage());
                    onLoadMoreSuccess();
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            // Apply response for clickedMessage, which handler case 36 set. dismissDialog closes
            // the dialog that requestJoin opened.
            case 444:
                dismissDialog();
                int result = json.optInt(StringDecoder.decode(""));
                if (result == 0) {

                    if (!MyApplication.isSpecialUser()) {
                        // The apply count only grows for users who are not special.
                        MyApplication.userConfig.setApplyCount(MyApplication.userConfig.getApplyCount() + 1);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userConfig.getApplyCount());
                    }

                    ChatMessageHelper.saveConversationState(clickedMessage.getUser().getUserId() + "", null, true, false, clickedMessage.getId()+"");

                    String copyTx = StringDecoder.decode("");
                    // The date id and a server-returned id go into the JSON payload.
                    // Long.parseLong throws NumberFormatException if that response field is empty
                    // or not numeric.
                    String content = JsonBuilder.buildReplyDateJson(StringDecoder.decode(""),
                            clickedMessage.getId(),
                            Long.parseLong(json.optString(StringDecoder.decode(""))),
                            MyApplication.currentUser.getUserId(),StringDecoder.decode(""));
                    ChatMessageHelper.sendTextMessage(copyTx, clickedMessage.getUser().getUserId() + "", content,
                            null, 0);

                    ChatMessageHelper.initUnreadCount(clickedMessage.getUser().getUserId()+"",1);
                    ChatMessageHelper.notifyByType(clickedMessage.getUser().getUserId()+"");

                    Analytics2.trackDateApply();
                    // Marking the message as applied makes handleClick toast instead of sending a
                    // second request.
                    clickedMessage.setApplyState(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            // Delete response: the row at pendingPosition, which handler case 10 set, is removed
            // only when the code is 0.
            case 4:
                int code = json.optInt(StringDecoder.decode(""));
                if (code == 0) {
                    removeItem(pendingPosition);
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * For each pushed theme, a row message holding its themes is built. A null anchor appends it,
     * and an anchor of -1 puts it first. Any other anchor places it right after the first message
     * with that id. Example: ids [5, 7] with anchor 5 give [5, theme, 7]. If no id matches, that
     * theme is not inserted. Pushes run in order, so a later -1 lands ahead of an earlier one.
     */
    private void insertThemes(List<AppointmentMessage> themes, JSONObject obj) {
        List<DateThemePush> pushs = JsonParser.parseDateThemePushes(obj);
        AppointmentMessage ac;
        for (int i = 0; i < pushs.size(); i++) {
            DateThemePush push = pushs.get(i);
            ac = new AppointmentMessage();
            ac.setDoWhat(StringDecoder.decode(""));
            ac.setThemes(push.getThemes());
            if (push.getAnchorId() == null) {
                themes.add(ac);
            } else {
                if (push.getAnchorId() == -1) {
                    themes.add(0, ac);
                } else {
                    for (int j = 0; j < themes.size(); j++) {
                        if (themes.get(j).getId() != null
                                && themes.get(j).getId().equals(push.getAnchorId())) {
                            themes.add(j + 1, ac);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * pos indexes the same list the adapter shows, theme rows included. An index outside it throws
     * IndexOutOfBoundsException.
     */
    private void removeItem(int pos) {
        cityData.getMessages().remove(pos);
        adapter.refreshAt(pos);
    }

    @Override
    public void onRequestEnd(int code) {
        super.onRequestEnd(code);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * With no further pages, load-more is switched off, while the listener set earlier stays in
     * place.
     */
    private void onLoadMoreSuccess() {
        adapter.setMessages(cityData.getMessages());
        listView.onLoadMoreComplete();
        if (cityData.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Load-more is turned on only when the server reports more pages; refresh is always
     * re-enabled.
     */
    private void onRefreshSuccess() {
        adapter.setMessages(cityData.getMessages());
        listView.onRefreshComplete();
        if (cityData.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * Receives row actions from the adapter, which gets this handler in initViews. The cases are:
     * 34 opens a theme, 35 opens the detail test screen, 36 applies to the row at a position, 10
     * asks to delete a row, and 37 opens an ad.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 34:
                    DateTheme theme = (DateTheme) (msg.obj);
                    // Only a type-3 theme marked single opens the single-theme screen; every other
                    // theme opens the detail screen.
                    if (theme.getType() == 3 && theme.isSingle()) {
                        ActivityJumper.startActivityWithExtra(getActivity(),
                                SingleThemeActivity.class, StringDecoder.decode(""), theme.getId() + "");
                    } else {
                        ActivityJumper.startActivityWithExtra(getActivity(),
                                DateThemeDetailActivity.class, StringDecoder.decode(""), theme.getId() + "");
                    }
                    break;
                case 35:

                    AnalyticsTracker.trackTaskEvents();

                    callback.onPositionRemoved(-1);
                    // Kept so onActivityResult can update this message when the screen started
                    // below returns.
                    pendingMessage = ((AppointmentMessage) msg.obj);

                    Intent intent2 = new Intent();
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.setClass(getActivity(), DetailTestActivitiy.class);
                    Prefs.putLong(StringDecoder.decode(""),
                            pendingMessage.getId());
                    Prefs.putLong(StringDecoder.decode(""),
                            pendingMessage.getUser().getUserId());
                    Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    // The result comes back to onActivityResult under the same requestCode, 150.
                    startActivityForResult(intent2, requestCode);
                    break;
                case 36:
                    // msg.obj is a position into cityData's list. Because theme rows share that
                    // list, the position counts them too.
                    clickedMessage = ((AppointmentMessage) cityData.getMessages().get((Integer) msg.obj));
                    handleClick(clickedMessage);
                    break;
                case 10:
                    AppointmentMessage im = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    // While a dialog is already showing, no second one is created.
                    if (dialog2 != null && dialog2.isShowing()) {
                    } else {
                        dialog2 = new ListDialog(getActivity(), R.style.Dialog);
                        dialog2.setCustomText(StringDecoder.decode(""));
                        dialog2.setOnFirstClickListener(new ListDialog.OnFirstClickListener() {

                            @Override
                            public void onFirstClick() {
                                // Without a logged-in user, the login flow is started. Otherwise a
                                // request with the row id and state 0 is sent under code 4, whose
                                // answer removes the row.
                                if (MyApplication.currentUser == null) {
                                    ActivityJumper
                                            .startActivityIfLoggedInWithFlag(
                                                    getActivity(),
                                                    getActivity().getClass(),
                                                    StringDecoder.decode(""), true);
                                } else {
                                    int state = 0;
                                    RequestBuilder.buildLongIntRequest(
                                            im.getId(), state)
                                            .execute(getSelf2(), 4,
                                                    StringDecoder.decode(""));

                                }
                            }
                        });
                        dialog2.show();
                    }
                    break;
                case 37:
                    Ad ad = (Ad) msg.obj;
                    Analytics2.trackAdClick(ad.getPackageName());
                    // The click is tracked before openFile decides between launching, installing
                    // and downloading.
                    openFile(ad.getPackageName(), ad.getDownloadUrl());
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Matched in onActivityResult to pick out the result of the detail test screen.
     */
    private final int requestCode = 150;
    private AppointmentMessage pendingMessage;
    private ListDialog dialog2;
    private int pendingPosition;
    private AppointmentMessage clickedMessage;

    public DateListFragment() {
        super();
        cityData = new CityDate();
    }

    public interface Callback {
        void onPositionRemoved(int position);
    }

    /**
     * Closes any load-more indicator first. When offline, the refresh indicator is closed after a
     * 200 ms delay and a centred toast is shown instead of a request.
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            showError(StringDecoder.decode(""));
            listView.onLoadMoreComplete();
            if (NetworkUtils
                    .isNetworkAvailable(getActivity())) {
                loadFirstPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        listView.onRefreshComplete();
                    }
                }, 200L);
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };
    /**
     * Mirrors the refresh listener for paging: it records an analytics event, then either loads
     * the next page or, when offline, closes the indicator after 200 ms and shows a toast.
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {
            showError(StringDecoder.decode(""));
            listView.onRefreshComplete();
            MobclickAgent.onEvent(getActivity(),StringDecoder.decode(""));
            if (NetworkUtils
                    .isNetworkAvailable(getActivity())) {
                loadNextPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                    }
                }, 200L);
                showCenterToast(StringDecoder.decode(""));
            }
        }
    };

    @Override
    protected void loadData() {

    }

    /**
     * The gender sent is the opposite of the user's sex. Sex 0 sends 1, and sex 1 sends 0. No user
     * (taken as 2), a null sex or any other value sends 2. Request code 21 routes the answer to
     * the first-page branch of onResponse.
     */
    protected void loadFirstPage() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        Integer gender = (MyApplication.currentUser == null) ? 2
                : MyApplication.currentUser.getSex();
        Integer servicesex = null;
        if (gender != null && gender == 0) {
            servicesex = 1;
        } else if (gender != null && gender == 1) {
            servicesex = 0;
        } else {
            servicesex = 2;
        }
        RequestBuilder.buildFilterRequest(StringDecoder.decode(""), servicesex,
                Prefs.getInt(StringDecoder.decode(""), 0),
                Prefs.getInt(StringDecoder.decode(""), 0),
                Prefs.getInt(StringDecoder.decode(""), -1),
                Prefs.getString(StringDecoder.decode(""),
                        StringDecoder.decode("")),
                Prefs.getString(StringDecoder.decode("")),
                Prefs.getString(StringDecoder.decode("")))
                .execute(getSelf2(), 21,
                        StringDecoder.decode(""));
    }

    /**
     * Identical to loadFirstPage except that the page comes from the last response in cityData and
     * the answer is routed under code 22.
     */
    protected void loadNextPage() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        Integer gender = (MyApplication.currentUser == null) ? 2
                : MyApplication.currentUser.getSex();
        Integer servicesex = null;
        if (gender != null && gender == 0) {
            servicesex = 1;
        } else if (gender != null && gender == 1) {
            servicesex = 0;
        } else {
            servicesex = 2;
        }
        RequestBuilder.buildFilterRequest(
                cityData.getPage() + "", servicesex,
                Prefs.getInt(StringDecoder.decode(""), 0),
                Prefs.getInt(StringDecoder.decode(""), 0),
                Prefs.getInt(StringDecoder.decode(""), -1),
                Prefs.getString(StringDecoder.decode(""),
                        StringDecoder.decode("")),
                Prefs.getString(StringDecoder.decode("")),
                Prefs.getString(StringDecoder.decode("")))
                .execute(getSelf2(), 22,
                        StringDecoder.decode(""));
    }

    /**
     * A message from the current user only shows a toast. Otherwise status 0 applies when
     * applyState is 0 and toasts when it is 1. Statuses 1 to 6 each show a toast, and any other
     * status does nothing.
     */
    private void handleClick(AppointmentMessage model) {
        int status = model.getStatus();
        //自己不能申请自己的约会
        if(model.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
            showToast(StringDecoder.decode(""));
        }else {
            switch (status) {
                case 0:
                    if (model.getApplyState() == 0) {//未申请,发送申请请求
                        requestJoin(model);
                    } else if (model.getApplyState() == 1) {
                        showToast(StringDecoder.decode(""));
                    }
                    break;
                case 1:
                    showToast(StringDecoder.decode(""));
                    break;
                case 2:
                    showToast(StringDecoder.decode(""));
                    break;
                case 3:
                    showToast(StringDecoder.decode(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast(StringDecoder.decode(""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 申请约会
     */
    protected void requestJoin(AppointmentMessage applyMessage) {
        // A user who is not special, on a date with a non-null price whose integer part is not 0,
        // is sent to the VIP screen. Example: a price of 0.5 has intValue 0, so the apply request
        // is still sent. The request goes out under code 444 with a progress dialog shown.
        Double Price=applyMessage.getPrice();
        if (!MyApplication.isSpecialUser()&&Price!=null&&Price.intValue() != 0) {
            startActivityTo(VipActivity.class);
        } else{
            showDialog(StringDecoder.decode(""));
            RequestBuilder.buildPublishRequest(applyMessage.getId(), null, null, null, 0l, 0).execute(getSelf2(), 444,
                    StringDecoder.decode(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The qualified name is needed because the parameter requestCode hides the field.
        if (requestCode == DateListFragment.this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                pendingMessage.setApplyState(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                pendingMessage.setApplyState(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
