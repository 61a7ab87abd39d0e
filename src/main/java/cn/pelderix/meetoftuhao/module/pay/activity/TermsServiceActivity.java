/*
 * Shows a title and body text passed in the launching intent, with a back area that closes the
 * screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements
	      View.OnClickListener {
	  private LinearLayout backLayout;
	  private TextView titleText,contentText;
	  
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.terms_service_main);
		    
		    // checkDailyReset only binds the views. It must run before initData, which writes to
		    // them.
		    checkDailyReset();
		    initData();
	  }
	  
	  private void checkDailyReset() {
		  backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
		  titleText = (TextView) findViewById(R.id.terms_service_title_tv);
		  contentText = (TextView) findViewById(R.id.terms_service_content_tv);
	  }
	  
	  private void initData(){
		  backLayout.setOnClickListener(this);
		  String title = getIntent().getStringExtra(
					StringDecoder.decode(""));
		  String content = getIntent().getStringExtra(
					StringDecoder.decode(""));
			// A missing or empty extra leaves the layout's own text in place.
			if (!TextUtils.isEmpty(title)) {
				titleText.setText(title);
			}
			if (!TextUtils.isEmpty(content)) {
				contentText.setText(content);
			}
	  }

	  @Override
	  public void onClick(View v) {
		  // Only the back area is registered with this listener, so every click ends the screen.
		  switch (v.getId()) {
		  case R.id.terms_service_back_ly:
			  finish();
			  break;
		  }
	  }
}
