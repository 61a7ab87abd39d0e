/*
 * Covers the web screen that ad and notice links open, and the mini-program prompt. page builds
 * the web activity with one URL. The tests then check the URL loaded in the shadow WebView, the
 * handling of a link tap, and the methods of the script bridge registered on the WebView, which
 * are called by reflection. The prompt tests check the server request made on confirm, and the
 * second layout shown when a user is passed in.
 */
package cn.pelderix.meetoftuhao.module.base;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen (page, links, the page's script bridge) and the mini-program prompt. */
public class WebAndMiniProgramTest extends AppTestBase {

    /**
     * A local address, so loading it in the shadow WebView reaches no outside host.
     */
    private static final String PAGE = "http://127.0.0.1/notice";

    /** As the home feed opens an ad's or a notice's page (its extras' keys are hidden: one value). */
    private ActivityController<EmbedHtmlActivity> page() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EmbedHtmlActivity.class).putExtra(StringDecoder.decode(""), PAGE);
        return Robolectric.buildActivity(EmbedHtmlActivity.class, i).setup();
    }

    @Test
    public void webScreenLoadsThePageItIsGiven() {
        EmbedHtmlActivity a = page().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The title bar shows the page's URL as its text.
        assertEquals(PAGE, ((TextView) a.findViewById(R.id.yh_prompt_top_tx)).getText().toString());
        a.findViewById(R.id.setting_userhelp_back_ly).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkOpensOutsideAndTheScreenClosesOnReturn() {
        ActivityController<EmbedHtmlActivity> c = page();
        WebView view = (WebView) c.get().findViewById(R.id.webview);
        // A true return means the WebView does not load the link itself; the link goes instead to
        // an activity started with the link as its data.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/next"));
        Intent out = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/next", out.getDataString());
        assertFalse(c.get().isFinishing());
        // Pausing and resuming acts out a return from the outside app, and the screen finishes on
        // that resume.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void pageScriptShowsMessagesAndClosesTheScreen() throws Exception {
        EmbedHtmlActivity a = page().get();
        // The bridge is looked up by the name it was registered under. Its class is not visible to
        // the test, so its methods are found by reflection.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface(StringDecoder.decode(""));
        Method toast = bridge.getClass().getMethod("showToast", String.class);
        // setAccessible lets invoke run even when the bridge's class itself is not public.
        toast.setAccessible(true);
        toast.invoke(bridge, "");
        assertEquals(0, ShadowToast.shownToastCount()); // nothing to say: no message
        toast.invoke(bridge, "paid");
        assertEquals("paid", ShadowToast.getTextOfLatestToast());
        Method close = bridge.getClass().getMethod("webViewClose");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(a.isFinishing());
    }

    @Test
    public void miniProgramPromptAsksTheServerAndCloses() throws Exception {
        logIn(7);
        // With the member lock on, the prompt shows its plain layout.
        MyApplication.userConfig.setMemberLocked(true);
        LaunchMiniProActivity a = Robolectric.buildActivity(LaunchMiniProActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.yh_launch_mini_pro_rl).getVisibility());
        // The answer is queued before the tap, so the one request the confirm button sends gets a
        // reply and the prompt can finish.
        answer("{\"\":0}");
        a.findViewById(R.id.yh_launch_mini_pro_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, requests.size());
    }

    @Test
    public void miniProgramPromptShowsTheUserFromTheSecondTimeAndCanBeRefused() {
        logIn(7);
        // This first launch is made only to mark the prompt as seen; its activity is never used.
        Robolectric.buildActivity(LaunchMiniProActivity.class).setup(); // first time: the plain prompt
        User u = new User();
        u.setUserId(9L);
        u.setNickName("nine");
        Intent withUser = new Intent(RuntimeEnvironment.getApplication(), LaunchMiniProActivity.class).putExtra(StringDecoder.decode(""), u);
        LaunchMiniProActivity a = Robolectric.buildActivity(LaunchMiniProActivity.class, withUser).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.yh_launch_mini_pro_pro_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.yh_launch_mini_pro_rl).getVisibility());
        assertEquals("nine", ((TextView) a.findViewById(R.id.yh_launch_mini_pro_nick_tv)).getText().toString());
        // Refusing finishes the prompt without contacting the server.
        a.findViewById(R.id.yh_launch_mini_pro_refuse_btn).performClick();
        assertTrue(a.isFinishing());
        assertTrue(requests.isEmpty());
    }
}
