/*
 * Tests the dynamics feeds under Robolectric: a topic's feed, the user's own feed and the list
 * adapter's card on its own. feed forces a measure and layout of the list so its rows exist as
 * child views, and card maps an adapter position to a child index past headers and scrolling. Feed
 * tests log in as user 7, store the id the screen reads, queue answers and wait on a running count
 * of requests. They then click card parts and check visibility, counts or the next started
 * activity. The last test builds a card straight from DynamicListAdapter to check likes, comment
 * rows and the picture strip's selection.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The feeds of dynamics: a topic's, a user's own, and how their cards show and act. */
public class FeedTest extends AppTestBase {

    static ListView feed(Activity a) {
        ListView list = a.findViewById(R.id.dynamic_lv);
        // A ListView only creates row views during layout, so without this measure and layout
        // getChildAt would return null; the 4000-pixel height lets several rows fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static View card(ListView list, int position) {
        // Child index equals position plus headers minus the first visible position; with one
        // header and no scrolling, position 0 is child 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void ownFeedPutsTheJustPublishedDynamicFirst() throws Exception {
        logIn(7);
        // The stored id equals the logged-in user 7, so the screen opens as the user's own feed,
        // with its publish button.
        Prefs.putLong(StringDecoder.decode(""), 7); // as the own home screen opens it
        answer("{\"\":[{}]}");
        ActivityController<DynamicMyselfActivity> own = Robolectric.buildActivity(DynamicMyselfActivity.class).setup();
        awaitRequests(1);
        own.get().findViewById(R.id.dynamic_myself_publish_btn).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), shadowOf(own.get()).getNextStartedActivity().getComponent().getClassName());
        // The dynamic is built by hand and put in MyApplication.selectedDynamic, where the own
        // feed picks it up on resume.
        Dynamic published = new Dynamic();   // as the publish task leaves it
        published.setId(99L);
        published.setType(1);
        published.setUser(MyApplication.currentUser);
        published.setPictures(new ArrayList<MultiPictureBean>(Arrays.asList(new MultiPictureBean())));
        MyApplication.selectedDynamic = published;
        // Pausing and resuming runs the resume path that inserts the published dynamic.
        own.pause().resume();
        ListView list = feed(own.get());
        // Counting adapter items minus headers and footers gives the data rows: the one loaded
        // plus the published one, so 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The published dynamic has type 1 and one picture, and the first card shows the picture
        // list, so it sits at position 0 ahead of the loaded one.
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.dynamic_item_picture_lv).getVisibility());
        // The screen clears selectedDynamic after using it, so a later resume does not insert it
        // again.
        assertNull(MyApplication.selectedDynamic);
    }

    @Test
    public void ownFeedLoadsAgainWhenRecreated() throws Exception {
        logIn(7);
        Prefs.putLong(StringDecoder.decode(""), 7);
        answer("{\"\":[{}]}");
        ActivityController<DynamicMyselfActivity> own = Robolectric.buildActivity(DynamicMyselfActivity.class).setup();
        awaitRequests(1);
        // The recreated screen must request its list again, so the running total moves from 1 to 2
        // and the list holds the one reloaded row.
        own.recreate();   // as after a rotation: the list comes back through its no-argument constructor
        awaitRequests(2);
        ListView list = feed(own.get());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A topic's feed with one dynamic of another user, loaded. */
    private Activity topicFeed() throws Exception {
        Prefs.putString(StringDecoder.decode(""), "5"); // the topic, as the directory leaves it
        // Two answers are given; the second serves the tests that make a later request, such as
        // the comment send or the like.
        answer("{\"\":[{}]}", "{\"\":0}");
        Activity topic = Robolectric.buildActivity(DynamicTopicActivity.class).setup().get();
        awaitRequests(1);
        return topic;
    }

    @Test
    public void memberCommentsOnAFeedCard() throws Exception {
        // Only this comment test sets a VIP level; commentingOnOthersNeedsMembership leaves it
        // unset and sees the comment panel stay hidden.
        logIn(7).setVipLevel(1);
        Activity topic = topicFeed();
        card(feed(topic), 0).findViewById(R.id.dynamic_item_comment_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, topic.findViewById(R.id.comment_ly).getVisibility());
        ((EditText) topic.findViewById(R.id.editText)).setText("nice");
        topic.findViewById(R.id.dynamic_frament_send_btn).performClick();
        // The send makes the second request, after which the card is fetched again because the
        // list rebinds its rows.
        awaitRequests(2);
        View card = card(feed(topic), 0);
        assertEquals("1", ((TextView) card.findViewById(R.id.dynamic_item_comment_count_tx)).getText().toString());
        // The count reads 1 and the card's comment area holds one row, the comment just sent.
        assertEquals(1, ((ViewGroup) card.findViewById(R.id.dynamic_item_comments_ll)).getChildCount());
    }

    @Test
    public void cardOpensItsDetail() throws Exception {
        logIn(7);
        Activity topic = topicFeed();
        card(feed(topic), 0).findViewById(R.id.dynamic_item_detail_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DynamicDetailActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentingOnOthersNeedsMembership() throws Exception {
        logIn(7);
        Activity topic = topicFeed();
        card(feed(topic), 0).findViewById(R.id.dynamic_item_comment_ll).performClick();
        // The looper is advanced 500 ms so delayed work from the click runs before the checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotEquals(View.VISIBLE, topic.findViewById(R.id.comment_ly).getVisibility());
        // Only the feed's load request was made, so the click sent nothing to the server.
        assertEquals(1, requests.size());
    }

    @Test
    public void topicFeedLikesThenUnlikes() throws Exception {
        logIn(7);
        Activity topic = topicFeed();
        for (int i = 0; i < 2; i++) {
            card(feed(topic), 0).findViewById(R.id.dynamic_item_praise_ll).performClick();
            // Advancing the looper 200 ms lets the click's delayed handling run before the request
            // count is awaited.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            awaitRequests(2 + i);
            // Pass 0 waits for the second request and shows 1; pass 1 waits for the third and
            // shows 0.
            assertEquals(String.valueOf(1 - i), ((TextView) card(feed(topic), 0).findViewById(R.id.dynamic_item_praise_count_tx)).getText().toString());
        }
        // requests index 0 is the load, 1 the like and 2 the unlike, and the two toggles must
        // differ.
        assertNotEquals(requests.get(1), requests.get(2)); // like, then unlike
    }

    /** A row of the topic-push kind (400), whose push nothing in the answer fills: a push card that opens a topic. */
    @Test
    public void topicPushRowShowsAPushCardThatOpensATopic() throws Exception {
        logIn(7);
        Prefs.putString(StringDecoder.decode(""), "5");
        answer("{\"\":[{\"\":400}]}");
        Activity topic = Robolectric.buildActivity(DynamicTopicActivity.class).setup().get();
        awaitRequests(1);
        View card = card(feed(topic), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.dynamic_item_topic_push_ll).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.dynamic_item_normal_ll).getVisibility());
        card.findViewById(R.id.dynamic_item_topic_push_ll).performClick();
        assertEquals(DynamicTopicActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void othersDynamicCanBeShielded() throws Exception {
        logIn(7);
        Activity topic = topicFeed();
        card(feed(topic), 0).findViewById(R.id.dynamic_item_more_img).performClick();
        // There is no assertion: the test holds as long as the more button leads to a second
        // request and nothing throws.
        awaitRequests(2);
    }

    @Test
    public void cardShowsLikesCommentsAndPictureStrip() {
        logIn(7);
        Dynamic d = new Dynamic();
        d.setId(1L);
        d.setType(1);
        d.setLiked(true);
        d.setLikeCount(3);
        d.setCommentCount(2);
        User author = new User();
        author.setUserId(8L);
        d.setUser(author);
        DynamicComment comment = new DynamicComment();
        comment.setUserName("ann");
        comment.setContent("hi");
        DynamicComment reply = new DynamicComment();
        reply.setUserName("bob");
        reply.setReplyName("ann");
        reply.setContent("yo");
        d.setComments(new ArrayList<DynamicComment>(Arrays.asList(comment, reply)));
        ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
        for (int i = 0; i < 5; i++) {
            MultiPictureBean p = new MultiPictureBean();
            p.setUrl("http://x/" + i + ".jpg");
            pictures.add(p);
        }
        d.setPictures(pictures);
        PageList<Dynamic> page = new PageList<Dynamic>();
        page.add(d);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built directly over a one-item page with a plain Handler and null as its
        // last argument, so no feed screen or request is involved.
        DynamicListAdapter adapter = new DynamicListAdapter(host, new Handler(), page, null);
        // A FrameLayout parent is passed so the row is inflated with layout parameters from a
        // parent.
        View card = adapter.getView(0, null, new FrameLayout(host));

        assertEquals("3", ((TextView) card.findViewById(R.id.dynamic_item_praise_count_tx)).getText().toString());
        // The count shows 3 from setLikeCount, and the like summary area is visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.dynamic_item_praise_summary_ll).getVisibility());
        ViewGroup rows = card.findViewById(R.id.dynamic_item_comments_ll);
        assertEquals(2, rows.getChildCount());
        // Two comment rows are shown, and the second, a reply, carries the replier's name.
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().contains("bob"));
        // The picture strip is the first child of the picture view, with one child per picture.
        ViewGroup strip = (ViewGroup) ((ViewGroup) card.findViewById(R.id.dynamic_item_picture_lv)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        // With no picture marked before binding, the first picture is selected when the card is
        // built.
        assertTrue(pictures.get(0).isSelected());
        strip.getChildAt(3).performClick();   // a thumbnail becomes the cover
        assertTrue(pictures.get(3).isSelected());
        // Clicking a thumbnail moves the selection, so only one picture is selected at a time.
        assertFalse(pictures.get(0).isSelected());
    }
}
