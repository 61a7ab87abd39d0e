/*
 * Shows a web page from a URL passed in the intent inside a WebView with JavaScript, zoom and wide
 * viewport on. A loading dialog opens before the load and closes when progress reaches 100. Links
 * open inside the same WebView, and the back key steps through its history before closing the
 * screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.Logger;

public class GiftbenefitsActivity extends BaseActivity{

	
    private WebView webView;
	private LinearLayout backLayout;
    private TextView titleView;

	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URL must be in the intent; it is read before the layout is set and loaded in
		// initViews.
		url=getIntent().getStringExtra(StringDecoder.decode(""));
		setContentView(R.layout.yh_setting_userhelp);
		initViews();
	}
	
	void initViews(){
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleView.setText(StringDecoder.decode(""));
		// Shown before loading; only onProgressChanged at 100 dismisses it.
		showLoadingDialog(null);
		webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);//开启webview 中的viewport 属性
        webView.getSettings().setBuiltInZoomControls(true); //支持放大缩小
        
        WebSettings webSettings =  webView.getSettings();
        webSettings.setUseWideViewPort(true);//此属性让webView铺满整个手机屏幕
        // With wide viewport, pages are zoomed out to fit the screen width at first.
        webSettings.setLoadWithOverviewMode(true);
		
		webView.setWebChromeClient(new WebChromeClient() {  
	          
	          @Override
	          public void onProgressChanged(WebView view, int progress) {  
	        	  Logger.debug(StringDecoder.decode(""), progress+"");//progress是当前的进度值  
	              
	              // Progress runs from 0 to 100; only a full load closes the dialog.
	              if(progress==100){  
	            	  dismissLoadingDialog();
	                   
	              }  
	      }
      });  
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new LinkWebViewClient());
		
		
	    backLayout=(LinearLayout)findViewById(R.id.setting_userhelp_back_ly);
	    backLayout.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		finish();
	    	}


	     });
	    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = true;      
		// Back with WebView history goes back a page and consumes the key; other keys go to the
		// base class; back with no history finishes and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){ //返回键且网页可后退
			webView.goBack(); // goBack()表示返回WebView的上一页面      
			
		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			flag = super.onKeyDown(keyCode, event);
		} else{
				flag = false;      
				finish();    
		}

		return flag;    
	}
	private class LinkWebViewClient extends WebViewClient{  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url){  
	        	view.loadUrl(url);
	            return true;  
	        }  
	    }
	
  
}
