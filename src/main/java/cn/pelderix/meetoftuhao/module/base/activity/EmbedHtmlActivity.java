/*
 * Shows either a web page or an inline HTML string in a WebView under a title bar with a back
 * button, and sends some link types out of the page. onCreate reads the intent extras first, then
 * binds the views (the title comes from an extra), then configures and loads the WebView, so that
 * order matters. HtmlViewClient sorts links: one prefix goes to an external activity, one suffix
 * goes to downloadFile or a browser, and when the page came from inline HTML the Alipay SDK gets
 * the first chance at the link. finishOnResume closes the activity when the user returns from a
 * hand-off, and onDestroy delays destroying the WebView.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.Analytics2;
import frame.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleView;
    private WebView webView;

    private String title = null;
    private String url = null;
    private String referer = null;
    private boolean finishOnResume = false;
    private String htmlData = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_userhelp);
        checkDailyReset();
        initViews();
        setupWebView();
    }

    /**
     * Any of these extras may be null; setupWebView picks its load path from which of referer and
     * htmlData are non-empty.
     */
    private void checkDailyReset() { // get intent extras
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        url = getIntent().getStringExtra(StringDecoder.decode(""));
        referer = getIntent().getStringExtra(StringDecoder.decode(""));
        htmlData = getIntent().getStringExtra(StringDecoder.decode(""));
    }

    private void initViews() { // initialize things
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        webView = (WebView) findViewById(R.id.webview);

        titleView.setText(title);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupWebView() { // setup webview
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // Pages can call showToast and webViewClose on JsBridge under the decoded name, which
        // works only because JavaScript is enabled just above.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(""));

        // Below API 19, image loading starts off and onPageFinished turns it on, so images are
        // fetched only after the page has finished; on 19 and above they load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        }
        else {
            settings.setLoadsImagesAutomatically(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                Logger.log("" + newProgress);
                // Progress runs from 0 to 100, and only 100 dismisses the loading dialog.
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        webView.setWebViewClient(new HtmlViewClient());

        // Referer takes precedence: when it is set, url is loaded with that one extra header even
        // if htmlData is also present. htmlData is used only when there is no referer; otherwise
        // url is loaded plainly.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put(StringDecoder.decode(""), referer);
            webView.loadUrl(url, extraHeaders);
        }
        else if (!TextUtils.isEmpty(htmlData)) {
            webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
            // A null base URL gives the inline HTML no origin for relative links; the two decoded
            // arguments are the MIME type and the encoding.
            webView.loadDataWithBaseURL(null, htmlData,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), null);
        }
        else {
            webView.loadUrl(url);
        }
    }

    /**
     * Back first steps through the WebView history, and the activity handles the key only when
     * there is no page to go back to.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        //WebView goBack logic
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks three cases in order. If the package is installed, it is launched and removed from
     * the whitelist. Otherwise, if a file named after the package already exists in the public
     * Downloads folder, it is installed and whitelisted when valid, or a toast is shown.
     * Otherwise, with a network, a download is queued, whitelisted and tracked. For example,
     * packageName "a.b" maps to a file named "a.b" plus the decoded suffix.
     */
    private void downloadFile(String packageName, String url) {
        if (AppUtils.isPackageInstalled(getSelf(), packageName)) {
            AppUtils.launchApp(getSelf(), packageName);
            AppUtils.removeFromWhitelist(packageName);
            return;
        }

        File dlFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                packageName + StringDecoder.decode(""));

        if (AppUtils.fileExists(dlFile)){
            if(AppUtils.isArchiveValid(getSelf(), dlFile.getPath())){
                AppUtils.installApk(getSelf(), Uri.fromFile(dlFile));
                AppUtils.addToWhitelist(packageName);
            }
            else{
                showToast2(StringDecoder.decode(""));
            }

            return;
        }

        if (NetworkUtils.isNetworkAvailable(getSelf())) {
            AppUtils.enqueueDownload(getSelf(), url, dlFile.getName());
            AppUtils.addToWhitelist(packageName);
            Analytics2.trackDownload(packageName);
            showToast2(StringDecoder.decode(""));
        } else {
            showToast2(StringDecoder.decode(""));
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // The flag is set when a link hands off to another activity, so coming back to this screen
        // closes it, and the flag is cleared.
        if (finishOnResume) {
            finish();
            finishOnResume = false;
        }
    }

    @Override public void onDestroy() {
        // destroy the webView only after the zoom controls timeout has passed
        if (webView != null) {
            // Zoom controls are turned back on and the view is hidden before the delayed destroy.
            // The Timer fires on its own thread, so the destroy is posted back to the UI thread.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Logger.log(StringDecoder.decode("") + timeout);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                            webView = null;
                        }
                    });
                }
            }, timeout);
        }

        super.onDestroy();
    }

    //<javascript interface>
    class JsBridge {

        /**
         * JavaScript interface methods run on a WebView background thread rather than the UI
         * thread; null or empty text is ignored.
         */
        @JavascriptInterface public void showToast(String text) {
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(getSelf(), text, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Lets the page close this screen; the call comes from the JavaScript thread.
         */
        @JavascriptInterface public void webViewClose() {
            finish();
        }
    }
    //</javascript interface>

    private class HtmlViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            // Returning true stops the WebView from loading s itself. Every handled branch keeps
            // true, and only the last branch defers to the default behaviour.
            boolean rv = true;

            // Links with this prefix are handed to another activity through the decoded action,
            // and this screen closes when the user returns.
            if (s.startsWith(StringDecoder.decode(""))) {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.parse(s));
                startActivity(intent);
                finishOnResume = true;
            }
            else if (s.endsWith(StringDecoder.decode(""))) {
                // handle download
                String packageName = getIntent().getStringExtra(StringDecoder.decode(""));

                // The package name comes from the launching intent, not from the link, so whether
                // a link downloads or opens in a browser depends on how this activity was started.
                if (!TextUtils.isEmpty(packageName)) // can download
                    downloadFile(packageName, s);
                else { // open in browser
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                }
            }
            else if (!TextUtils.isEmpty(htmlData)) {
                // let the Alipay SDK intercept the url first
                PayTask task = new PayTask(EmbedHtmlActivity.this);
                // If the SDK claims the link, any non-empty result URL it reports is loaded later
                // on the UI thread. Otherwise the link is loaded here by hand, because returning
                // true stops the WebView from doing it. In either case the screen closes on the
                // next resume.
                boolean intercepted = task.payInterceptorWithUrl(s, true, new H5PayCallback() {
                    @Override public void onPayResult(final com.alipay.sdk.util.a result) {
                        final String url = result.a();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() { @Override
                            public void run() {
                                view.loadUrl(url);
                            } });
                        }
                    }
                });
                if (!intercepted) {
                    view.loadUrl(s);
                }
                finishOnResume = true;
            }
            else {
                rv = super.shouldOverrideUrlLoading(view, s);
            }

            return rv;
        }

        @Override public void onPageFinished(WebView view, String url) {
            // Turns image loading on for the pre-19 case set up in setupWebView; on newer devices
            // it is already on.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }
}
