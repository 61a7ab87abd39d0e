/*
 * Drives HomeActivity under Robolectric, where the feed's header is drawn from a Home page kept in
 * CacheStore. The helpers ad, topic and kept build that page, and open logs user 7 in, then saves
 * or removes the cache entry before the screen is built. Most tests work from the kept page. Only
 * the first test queues server answers with answer() and counts what was sent through requests.
 * After setup, open clears the started-activity queue, so each next call sees only screens opened
 * by the test's own clicks.
 */
package cn.pelderix.meetoftuhao.module.base;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import frame.util.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the feed's header (ads, notice, top topic) from the kept home page, the feed's request, search, publish, the version check. */
public class HomeTest extends AppTestBase {

    /**
     * Each ad gets the same loopback image URL, and only its type and link vary; the tests pass
     * types 6 and 8.
     */
    private static Ad ad(int type, String link) {
        Ad ad = new Ad();
        ad.setType(type);
        ad.setLink(link);
        ad.setImageUrl("http://127.0.0.1/a.png");
        return ad;
    }

    /**
     * The name comes from the id, so topic(4, ...) is named "t4"; the type is always 1.
     */
    private static Topic topic(long id, String image) {
        Topic t = new Topic();
        t.setId(id);
        t.setName("t" + id);
        t.setImage(image);
        t.setType(1);
        return t;
    }

    /** The home page kept from the last visit (its cache key is hidden): notice, topics, ads, no dynamics. */
    private static Home kept(int noticeType, Ad... ads) {
        // The caller picks the notice type: with type 1 a click on the notice opens
        // EmbedHtmlActivity, and with type 0 it opens VipActivity.
        Home home = new Home();
        Notice notice = new Notice();
        notice.setContent("news");
        notice.setUrl("http://127.0.0.1/n");
        notice.setType(noticeType);
        home.setNotice(notice);
        // Two topics, ids 4 and 5; the second has an empty image, so a topic without a picture is
        // covered too.
        home.setTopics(new ArrayList<Topic>(Arrays.asList(topic(4, "http://127.0.0.1/t.png"), topic(5, ""))));
        home.setAds(new ArrayList<Ad>(Arrays.asList(ads)));
        // An empty dynamic list fills the header but adds no feed items.
        home.setDynamicList(new HomeDynamicList());
        return home;
    }

    private HomeActivity open(Home keptHome) {
        logIn(7);
        // The cache is written before the activity is built because the screen reads the kept page
        // during setup; null clears it so the screen starts with nothing kept.
        if (keptHome == null)
            CacheStore.remove(StringDecoder.decode(""));
        else
            CacheStore.save(StringDecoder.decode(""), keptHome);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Anything started during setup is dropped here, so next() sees only the starts that
        // follow.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static String next(Activity a) {
        // Takes the oldest started intent; if nothing was started, getNextStartedActivity returns
        // null and the test fails with an exception.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void feedAsksForTheHomePageAndShowsItsAnswer() throws Exception {
        // Answers are handed out in request order, so the version check's answer must come first.
        answer("{\"\":0}", "{\"\":null}"); // version check: no newer version; home page: empty
        HomeActivity home = open(null);
        // Runs the main looper 400 ms ahead so that posted or delayed work from setup can run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        waitFor(() -> home.findViewById(R.id.yh_newhome_null_tx).getVisibility() == View.GONE);
        // Exactly two requests: the version check and the home page, and nothing else.
        assertEquals(2, requests.size());
        assertEquals(View.GONE, home.findViewById(R.id.yh_home_header_notice_ll).getVisibility());
        assertNull(ShadowDialog.getLatestDialog()); // no update offered
    }

    @Test
    public void keptHomeShowsNoticeTopicAndAdCarousel() throws Exception {
        HomeActivity home = open(kept(0, ad(6, "http://127.0.0.1/x"), ad(8, "")));
        assertEquals("news", ((TextView) home.findViewById(R.id.yh_home_header_notice_tx)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.yh_home_header_top_dynamic_rl).getVisibility());
        ViewPager ads = (ViewPager) home.findViewById(R.id.yh_newhome_ad_rl);
        // two ads turn round: one extra page at each end, starting on the first ad
        assertEquals(4, ads.getAdapter().getCount());
        assertEquals(1, ads.getCurrentItem());
        // Five seconds of looper time move the carousel one page on, from 1 to 2, which is the
        // second ad.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, ads.getCurrentItem());
    }

    @Test
    public void adNoticeAndTopTopicOpenTheirScreens() throws Exception {
        HomeActivity home = open(kept(1, ad(6, "http://127.0.0.1/x")));
        ViewPager ads = (ViewPager) home.findViewById(R.id.yh_newhome_ad_rl);
        // Clicks the first laid-out page of the pager, which holds the single type-6 ad with a
        // link.
        ads.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EmbedHtmlActivity.class.getName(), next(home));

        // With notice type 1 the click opens the notice's page; compare the type-0 case below,
        // which opens VipActivity.
        home.findViewById(R.id.yh_home_header_notice_ll).performClick();
        assertEquals(EmbedHtmlActivity.class.getName(), next(home));

        home.findViewById(R.id.yh_home_header_top_dynamic_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DynamicTopicActivity.class.getName(), next(home));
    }

    @Test
    public void keptHomeWithoutNoticeHidesTheNotice() throws Exception {
        Home kept = kept(0);
        // The notice is dropped after building so that only the no-notice branch differs from the
        // other kept pages.
        kept.setNotice(null);
        HomeActivity home = open(kept);
        assertEquals(View.GONE, home.findViewById(R.id.yh_home_header_notice_ll).getVisibility());
    }

    @Test
    public void noticeWithoutPageOffersMembership() throws Exception {
        HomeActivity home = open(kept(0));
        home.findViewById(R.id.yh_home_header_notice_ll).performClick();
        assertEquals(VipActivity.class.getName(), next(home));
    }

    @Test
    public void searchAndPublishOpenTheirScreens() {
        // No answers are queued here; each click is checked against the next started intent in
        // turn.
        HomeActivity home = open(null);
        home.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
        assertEquals(SearchActivity.class.getName(), next(home));
        home.findViewById(R.id.yh_dynamic_main_top_right_public_btn).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), next(home));
    }
}
