/*
 * Sends requests built by RequestBuilder to an Owner that records its callbacks in order, with
 * answers queued by answer() and sent requests gathered in requests. The tests show that an empty
 * body is retried once, that a second empty body or a non-JSON answer becomes a network error, and
 * that an answer reaches onResponse on the main looper. Every path ends with onRequestEnd. The
 * file also checks upload progress, and that a poll answer for a taken-over session sends the user
 * back to the loading screen.
 */
package frame.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.BackgroundTask;
import frame.net.model.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request path: Request -> RequestTask -> its task class -> HttpHelper -> the owner, on the main thread. */
public class RequestPathTest extends AppTestBase {

    /** An owner of requests as the app's screens and services are: its tasks run through FrameUtil; it notes what it is told. */
    static class Owner implements Response {
        /**
         * Synchronized because callbacks may arrive on other threads while waitFor polls the list
         * from the test thread.
         */
        final List<String> told = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onTask(BackgroundTask task, String tag) {
            FrameUtil.execute(this, task, tag);
        }

        @Override
        public void onRequestStart(int code) {
        }

        @Override
        public void onCachedResponse(ApiResponse response, int code) {
        }

        @Override
        public void onResponse(ApiResponse response, int code) {
            // Records code, body and thread, for example "114 {...} main", so tests can check
            // which thread got the answer.
            told.add(code + " " + response.getBody() + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
        }

        @Override
        public void onRequestEnd(int code) {
            // send waits for this entry, so it marks the last callback of a request.
            told.add("end " + code);
        }

        @Override
        public void onNetworkError(int code) {
            told.add("error " + code);
        }
    }

    /**
     * Runs a session info request under the given code and returns every callback recorded up to
     * and including its end.
     */
    private List<String> send(Owner owner, int code) throws Exception {
        RequestBuilder.buildSessionInfoRequest().execute(owner, code);
        waitFor(() -> owner.told.contains("end " + code));
        return owner.told;
    }

    @Test
    public void aFailedTryIsRetriedOnceAndTheAnswerReachesTheOwnerOnTheMainThread() throws Exception {
        // Two answers are queued. The first is empty and fails, so the second is used on the
        // retry.
        answer("", "{\"\":0}");  // an empty body counts as a failed try
        assertEquals(Arrays.asList("114 {\"\":0} main", "end 114"), send(new Owner(), 114));
        assertEquals(2, requests.size());
    }

    @Test
    public void failureRules() throws Exception {
        // two failed tries: a network error, no third try
        answer("", "");
        // Only two requests are sent, so a failed retry is not tried a third time.
        assertEquals(Arrays.asList("error 1", "end 1"), send(new Owner(), 1));
        assertEquals(2, requests.size());
        // an answer that is no JSON object: a network error at once
        answer("<html/>");
        assertEquals(Arrays.asList("error 2", "end 2"), send(new Owner(), 2));
        // The count of 3 includes the two requests above, so the HTML answer was sent once and
        // never retried.
        assertEquals(3, requests.size());
    }

    @Test
    public void anUploadTellsItsProgress() throws Exception {
        logIn(7);
        File photo = new File(MyApplication.getInstance2().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 50000 zero bytes give the upload a body whose progress can be reported.
        out.write(new byte[50000]);
        out.close();
        List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        answer("{\"\":0}");

        Owner owner = new Owner();
        RequestBuilder.buildMediaUploadRequest(photo, 0, null, null, progress::add, 0, 0, 0).execute(owner, 201);
        waitFor(() -> owner.told.contains("end 201"));

        assertEquals("201 {\"\":0} main", owner.told.get(0));
        // The last progress value reported is 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(requests.get(0).contains("multipart") || requests.get(0).contains("Content-Disposition"));
    }

    @Test
    public void aKickedSessionGoesBackToTheLoadingScreen() throws Exception {
        logIn(7);
        // 385: The connection is made first, so the check below shows that the kicked session
        // disconnected it.
        MyApplication.analyticsEnabled = false;
        RongIM.connect("7", null);
        Activity screen = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
        // Counted just before the poll, so the +1 below comes from the logout alone.
        int events = Analytics.getLocalMicrospot().getCount();
        answer("{\"\":-100}");

        // the counter poll, whose answer says that the session was taken over
        Robolectric.buildService(NewsService.class, new Intent(screen, NewsService.class)
                .setAction(NewsService.alarmAction)).create().startCommand(0, 1);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The loading screen is started with CLEAR_TOP, which removes the screens above it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNotEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals(events + 1, Analytics.getLocalMicrospot().getCount()); // the logout is counted
        assertTrue(ShadowToast.shownToastCount() >= 1);
    }
}
