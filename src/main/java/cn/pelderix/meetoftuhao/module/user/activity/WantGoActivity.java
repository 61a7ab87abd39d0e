/*
 * Shows a user's list of wanted places in a pull-to-refresh list and pages them in from the
 * server. onCreate wires up the list and header, then reads the target user and source type from
 * the intent. When the list is the logged-in user's own, it is first filled from a local cache,
 * and then a first-page request is scheduled. onResponse replaces the list on request code 444 and
 * appends to it on 445, while handlePaging keeps the next page number. A tapped row opens the
 * detail screen through the handler, and onResume drops a row by a position stored in Prefs.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 我想去的地方
 *
 */
public class WantGoActivity extends BaseActivity {

    /**
     * Created only when viewing one's own list, and used to load cached entries keyed by a decoded
     * prefix plus the user id.
     */
    private CacheStore<Vector<WantGo>> cache;

    private LinearLayout backLayout;
    private TextView titleView;            //标题的控件
    private RefreshListView listView;
    private WantGoAdapter adapter;
    private TextView emptyView;
    private Vector<WantGo> wantGoList = new Vector<>();
    /**
     * Next page to ask for on load-more; handlePaging sets it to the server's page index plus one.
     */
    private int page = 1;
    private long userId;                    //用户的 id
    /**
     * Read from the intent with default 1; it only chooses the title when the list belongs to
     * another user.
     */
    private int fromType;
    private int selectedIndex;                //用户点击了那一条


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_user_wantgo_main);

        // Without a logged-in user the screen hands off to ActivityJumper and closes, so none of
        // the views below are set up.
        if (MyApplication.currentUser == null) {
           ActivityJumper.startActivityIfLoggedIn(getSelf(), WantGoActivity.class);
           finish();
        } else {

            // Resets the stored position to -1 so that onResume does not remove a row on the first
            // resume.
            Prefs.putInt(StringDecoder.decode(""), -1);
            // Must run before the cache load because it creates the adapter that setData fills;
            // the handler and listeners it uses are field initializers, so they already exist
            // here.
            checkDailyReset();
            initViews();

            Intent intent = getIntent();
            // Defaults to the logged-in user's id, so with no extra the screen shows their own
            // list.
            userId = intent.getLongExtra(StringDecoder.decode(""), MyApplication.getCurrentUserId());

            fromType = intent.getIntExtra(StringDecoder.decode(""), 1);

            if (userId == MyApplication.getCurrentUserId()) {
                titleView.setText(StringDecoder.decode(""));
                cache = new CacheStore<>();
                // A cache miss yields null, which is replaced by an empty vector so that the later
                // remove and addAll calls have a list to work on.
                wantGoList = cache.load(StringDecoder.decode("") + userId);
                if (wantGoList == null) {
                    wantGoList = new Vector<>();
                }
                if (!wantGoList.isEmpty()) {
                    adapter.setData(wantGoList);
                }
            } else {

                if (fromType == 0) {
                    titleView.setText(StringDecoder.decode(""));
                } else {
                    titleView.setText(StringDecoder.decode(""));
                }

            }

            // The first-page request runs on the main thread 500 ms later with code 444, so its
            // response replaces the list.
            handler.postDelayed(new Runnable() {


                @Override
                public void run() {
                    requestWantGoList(userId, 1, 444);
                }
            }, 500);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //处理用户在详情返回之后的UI更新问题
        if (Prefs.getInt(StringDecoder.decode("")) != -1) {

            if (userId == MyApplication.getCurrentUserId()) {
                wantGoList.remove(Prefs.getInt(StringDecoder.decode("")));
                adapter.setData(wantGoList);
                Prefs.putInt(StringDecoder.decode(""), -1);


            }

        }
    }

    /**
     * 处理列表项点击消息
     */
    Handler handler = new Handler() {
        public void handleMessage(Message m) {
            switch (m.what) {

                //接收消息从"约会"查看"约会详情"
                case 111:
                    // arg2 carries the tapped row's position; the row's id goes as a string extra
                    // and the position as a second extra.
                    selectedIndex = m.arg2;
                    //跳转详情
                    startActivityWithTwoExtras(DateThemeDetailActivity.class, StringDecoder.decode(""), wantGoList.get(selectedIndex).getId() + "", StringDecoder.decode(""), selectedIndex);

                    break;

            }
        }

        ;
    };

    /**
     * 初始化列表控件
     */
    private void checkDailyReset() {

        listView = (RefreshListView) findViewById(R.id.wantgo_listview);
        listView.setup();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        adapter = new WantGoAdapter(getSelf(), wantGoList, handler);
        listView.setAdapter(adapter);

    }

    //请求想去的地方数据
    private void requestWantGoList(long userId, int page, int requestCode) {
        // The tag is a decoded prefix plus the request code, and the code comes back in onResponse
        // to choose between replacing and appending.
        RequestBuilder.buildLongIntUpdateRequest(userId, page).execute(getSelf(), requestCode, StringDecoder.decode("") + requestCode);
    }

    /**
     * 处理分页
     */
    private void handlePaging(JSONObject jobject) {
        // When the flag is set, the next page is the returned index plus one, so page 2 returned
        // makes the next load ask for 3; otherwise load-more is turned off.
        if (jobject.optBoolean(StringDecoder.decode(""), false)) {
            page = jobject.optInt(StringDecoder.decode("")) + 1;
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        dismissLoadingDialog();
        JSONObject jobject = response.getJson();
        int r = jobject.optInt(StringDecoder.decode(""));
        // A non-zero result code shows the server's message as a toast and leaves the list
        // unchanged.
        if (r != 0) {
            showToast2(jobject.optString(StringDecoder.decode("")));
        } else {
            // Code 444 replaces the list, updates the empty view and refreshes the cache for one's
            // own list; code 445 only appends.
            if (requestCode == 444) {
                handlePaging(jobject);
                listView.onRefreshComplete();
                Vector<WantGo> useds = JsonParser.parseWantGoList(jobject);
                wantGoList = useds;
                adapter.setData(wantGoList);
                updateEmptyView(useds);

                if (userId == MyApplication.getCurrentUserId()) {
                    CacheStore.save(StringDecoder.decode("") + userId, wantGoList);
                }
            } else if (requestCode == 445) {
                handlePaging(jobject);
                listView.onLoadComplete();
                Vector<WantGo> useds = JsonParser.parseWantGoList(jobject);
                wantGoList.addAll(useds);
                adapter.setData(wantGoList);
            }
        }

    }

    /**
     * Shows the empty view with a decoded message when the list has no entries, and hides it
     * otherwise.
     */
    private void updateEmptyView(Vector<WantGo> goodsTypeList2) {
        //显示空视图
        if (goodsTypeList2.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText(StringDecoder.decode(""));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
        backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WantGoActivity.this.finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.wantgo_lv_nullTx);

    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        // Both indicators are stopped because the failed request could have been either a refresh
        // or a load-more.
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * 下啦的监听
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            showLoadingDialog(StringDecoder.decode(""));
            // Stops any load-more indicator so only the refresh one shows; a refresh always
            // restarts at page 1.
            listView.onLoadComplete();
            requestWantGoList(userId, 1, 444);
        }
    };

    /**
     * 上拉加载
     */
    RefreshListView.OnLoadListener loadListener = new RefreshListView.OnLoadListener() {

        @Override
        public void onLoad() {
            showLoadingDialog(StringDecoder.decode(""));
            // Clears the refresh indicator and asks for the page that handlePaging stored.
            listView.onRefreshComplete();
            requestWantGoList(userId, page, 445);

        }
    };

}
