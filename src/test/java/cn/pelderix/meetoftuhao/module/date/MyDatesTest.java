/*
 * Drives the date-management screens under Robolectric. Each test enters as user 7 and queues one
 * server answer. It then builds an activity, waits for its load request and checks views, started
 * intents or dialog state. The created and replied lists are checked for their empty-list text and
 * for tab switching, and the created list's credit dialog for the score it keeps. The
 * published-dates screen is checked with a stored user id that either matches or differs from the
 * entered one, which decides whether managing is offered.
 */
package cn.pelderix.meetoftuhao.module.date;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Managing my dates (created / replied) and a user's published dates. */
public class MyDatesTest extends DateTestBase {

    @Test
    public void myCreatedDatesListAndTheRepliedTab() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        Activity a = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
        awaitRequests(1);
        // With an empty list in the answer, the screen shows its empty-list text instead of rows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.date_lv_nullTx).getVisibility());
        // The replied tab replaces this screen rather than stacking on it: the next started
        // activity is the replied list and this one is already finishing.
        a.findViewById(R.id.date_manage_top_reply_tx).performClick();
        assertEquals(ReplyDateListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void creditKeepsTheSecondBarsScore() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        Activity a = Robolectric.buildActivity(CreateDateListActivity.class).setup().get();
        awaitRequests(1);
        // The handler is read by reflection and sent the message directly, so no list row has to
        // be laid out or clicked; idling the main looper then lets the handler run and show the
        // dialog.
        ReflectionHelpers.<Handler>getField(a, "messageHandler").obtainMessage(51).sendToTarget(); // a row's credit button
        ShadowLooper.idleMainLooper();
        CreditDialog d = (CreditDialog) ShadowDialog.getLatestDialog();
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Both bars get the same DPAD_RIGHT press through their own onKeyDown, so only the order
        // of the presses differs between them.
        d.creditBar1.onKeyDown(right.getKeyCode(), right); // the user marks the first bar, then the second
        d.creditBar2.onKeyDown(right.getKeyCode(), right);
        assertEquals(Integer.valueOf(1), d.score);
    }

    @Test
    public void myRepliedDatesList() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        Activity a = Robolectric.buildActivity(ReplyDateListActivity.class).setup().get();
        awaitRequests(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.date_lv_nullTx).getVisibility());
        // Opened directly, the replied list marks its own tab as selected, with no click on it.
        assertTrue(a.findViewById(R.id.date_manage_top_reply_tx).isSelected());
    }

    @Test
    public void repliedDatesListKeepsOneWorkingListAfterRotation() throws Exception {
        enter(7);
        answer("{\"\":[]}");
        ActivityController<ReplyDateListActivity> c = Robolectric.buildActivity(ReplyDateListActivity.class).setup();
        awaitRequests(1);
        // Recreating the activity makes it load again, which is why the running total of requests
        // moves from 1 to 2.
        c.recreate();
        awaitRequests(2);
        // After the recreation exactly one fragment is attached, so the restored fragment was not
        // joined by a second copy, and that one still shows the empty-list text.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.date_lv_nullTx).getVisibility());
    }

    @Test
    public void usersPublishedDates() throws Exception {
        enter(7);
        // User 9 differs from the entered user 7, so the screen is showing someone else's list.
        Prefs.putLong(StringDecoder.decode(""), 9L); // the user whose page opened the list
        answer("{\"\":[]}");
        Activity a = Robolectric.buildActivity(PublishDateActivity.class).setup().get();
        awaitRequests(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.date_lv_nullTx).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.date_publishdate_gl_ly).getVisibility()); // no managing of another's dates
    }

    @Test
    public void myPublishedDatesLeadToManagingThem() throws Exception {
        enter(7);
        // The stored id equals the entered user 7, so the screen treats the list as the viewer's
        // own and its manage area is clickable.
        Prefs.putLong(StringDecoder.decode(""), 7L);
        answer("{\"\":[]}");
        Activity a = Robolectric.buildActivity(PublishDateActivity.class).setup().get();
        awaitRequests(1);
        a.findViewById(R.id.date_publishdate_gl_ly).performClick();
        assertEquals(CreateDateListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
