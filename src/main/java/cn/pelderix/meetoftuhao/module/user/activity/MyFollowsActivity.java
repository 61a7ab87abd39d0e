/*
 * Shows two pages of users for the current user, follows first and fans second, in a ViewPager
 * with two radio tabs. onCreate redirects to login when there is no user ID. Otherwise initViews,
 * initData and initPager run in that order, since the pager needs both the views and the fragment
 * list. Both list adapters post follow actions to the shared handler, which remembers the tapped
 * user, shows a loading dialog and sends a request. onResponse dismisses the dialog and, on
 * success, updates that user and refreshes the lists.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserFollowAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.NearbyUserListFragment;
import cn.pelderix.meetoftuhao.module.user.listing.UserGoodsListFragment;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 关注和粉丝列表界面
 */
public class MyFollowsActivity extends BaseActivity {
    private LinearLayout backLayout;
    private RadioButton followsTab, fansTab;
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private UserGoodsListFragment followsFragment;
    private NearbyUserListFragment fansFragment;
    private UserFollowAdapter followsAdapter, fansAdapter;
    private PageList<User> followsList, fansList;
    private User selectedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null user ID means nobody is logged in. The jump helper takes over, and this instance
        // finishes before any layout is set.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), MyFollowsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_follows);
            initViews();
            initData();
            initPager();
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
        pager = (ViewPager) findViewById(R.id.follows_viewpager);

        followsTab.setText(StringDecoder.decode(""));
        fansTab.setText(StringDecoder.decode(""));

        backLayout.setOnClickListener(tabClickListener);
        followsTab.setOnClickListener(tabClickListener);
        fansTab.setOnClickListener(tabClickListener);
    }

    private void initData() {
        // The ID is unboxed to long here, which works because onCreate already returned on null.
        // Each cache key is a decoded prefix followed by the ID, so for ID 42 both keys end in 42
        // and lists cached for one account stay apart from another's. Each list's adapter and
        // fragment get the same key.
        long currentUserId = MyApplication.getCurrentUserId();

        String followsCacheKeyPrefix = StringDecoder.decode("") + currentUserId;
        String fansCacheKeyPrefix = StringDecoder.decode("") + currentUserId;

        fragments = new ArrayList<Fragment>();

        followsList = new PageList<>();
        fansList = new PageList<>();

        followsAdapter = new UserFollowAdapter(getSelf(), followsList, handler, followsCacheKeyPrefix);
        fansAdapter = new UserFollowAdapter(getSelf(), fansList, handler, fansCacheKeyPrefix);

        followsFragment = new UserGoodsListFragment(followsAdapter, currentUserId, followsCacheKeyPrefix);
        fansFragment = new NearbyUserListFragment(fansAdapter, currentUserId, fansCacheKeyPrefix);

        // The order of adding sets the page indexes: follows is 0 and fans is 1, matching
        // onPageSelected and tabClickListener.
        fragments.add(followsFragment);
        fragments.add(fansFragment);
    }

    private void initPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        pager.setAdapter(pagerAdapter);

        // The boolean extra picks the first page and defaults to follows when absent. The tab is
        // checked by hand because the page listener is attached only afterwards, so it does not
        // fire for this setCurrentItem.
        Boolean toFans = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        if (toFans) {
            fansTab.setChecked(true);
            pager.setCurrentItem(1);
        } else {
            followsTab.setChecked(true);
            pager.setCurrentItem(0);
        }

        pager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio tabs in step with swipes. Tab clicks move the pager, which also ends
            // here, so both paths leave the matching tab checked.
            switch (position) {
            case 0:
                followsTab.setChecked(true);
                break;
            case 1:
                fansTab.setChecked(true);
                break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Messages come from the adapters built in initData. 226 and 228 both send the long
            // detail request, but under codes 122 and 124, and 227 sends the long request under
            // 123, so onResponse can tell the actions apart. selectedUser must stay set until the
            // reply arrives, since onResponse changes that object.
            case 226:
                selectedUser = (User) msg.obj;
                showLoadingDialog(StringDecoder.decode(""));
                RequestBuilder.buildLongDetailRequest(selectedUser.getUserId())
                    .send(getSelf(), 122, StringDecoder.decode(""));

                break;
            case 227:
                selectedUser = (User) msg.obj;
                showLoadingDialog(StringDecoder.decode(""));
                RequestBuilder.buildLongRequest(selectedUser.getUserId())
                    .send(getSelf(), 123, StringDecoder.decode(""));
                break;
            case 228:
                selectedUser = (User) msg.obj;
                showLoadingDialog(StringDecoder.decode(""));

                RequestBuilder.buildLongDetailRequest(selectedUser.getUserId())
                    .send(getSelf(), 124, StringDecoder.decode(""));
                break;
            }
        }
    };

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        switch (requestCode) {
            // Codes 124 and 123 handle the reply the same way, and the dialog is dismissed either
            // way. On result 0, the relation from the response is written into selectedUser and
            // both adapters refresh, since the same user may appear in both lists. Otherwise the
            // response message is shown as a toast.
            case 124:
                dismissLoadingDialog();
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    int currentRelation = response.getJson().optInt(StringDecoder.decode(""));
                    selectedUser.setRelation(currentRelation);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    String message = response.getString(StringDecoder.decode(""));
                    showToast2(message);
                }
                break;
            case 123:
                dismissLoadingDialog();
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    int currentRelation = response.getJson().optInt(StringDecoder.decode(""));

                    selectedUser.setRelation(currentRelation);
                    followsAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    String message = response.getString(StringDecoder.decode(""));
                    showToast2(message);
                }
                break;
            case 122:
                dismissLoadingDialog();
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    // On success for 122 the selected user is appended to the follows page list,
                    // and the follows fragment rebinds its views so the new row shows.
                    followsAdapter.pageList.addItem(selectedUser);
                    followsAdapter.notifyDataSetChanged();

                    followsFragment.bindViews();
                } else {
                    String message = response.getString(StringDecoder.decode(""));
                    showToast2(message);
                }
                break;
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.follows_back_ly:
                finish();
                break;
            case R.id.follows_myfollows_btn:
                pager.setCurrentItem(0);
                break;
            case R.id.follows_myfans_btn:
                pager.setCurrentItem(1);
                break;
            }
        }
    };

    /**
     * Writes nothing into outState and does not call the superclass method.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

}
