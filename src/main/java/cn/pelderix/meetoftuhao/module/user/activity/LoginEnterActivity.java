/*
 * Entry screen showing a Fresco background image and two buttons that open RegistActivity or
 * LoginActivity. Each button passes on a serializable extra taken from this screen's own intent.
 * Pressing back with a boolean extra set restarts the app to its loading screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.util.Logger;

public class LoginEnterActivity extends BaseActivity
  implements View.OnClickListener
{
  private SimpleDraweeView backgroundView;
  private ImageView registerButton;
  private ImageView loginButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_login_enter);
    initViews();
  }

  private void initViews()
  {
    this.backgroundView = ((SimpleDraweeView)findViewById(R.id.login_enter_background_iv));
    this.registerButton = ((ImageView)findViewById(R.id.login_enter_register_iv));
    this.loginButton = ((ImageView)findViewById(R.id.login_enter_login_iv));
    // background is decoded at half the screen size
    com.facebook.drawee.interfaces.DraweeController controller = FrescoHelper.buildController(this.backgroundView,
        Uri.parse(StringDecoder.decode("")), MyApplication.deviceInfo.screenWidth / 2,
        MyApplication.deviceInfo.screenHeight / 2);
    this.backgroundView.setController(controller);
    this.registerButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    // Both buttons share this listener and are told apart by view id.
    switch (v.getId())
    {
    case R.id.login_enter_register_iv:
      // getSerializableExtra returns null when the extra is missing, so the started screen then
      // gets null.
      startActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
      break;
    case R.id.login_enter_login_iv:
      startActivityWithExtra(LoginActivity.class, StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Logger.log(StringDecoder.decode(""), "" + getIntent().getBooleanExtra(StringDecoder.decode(""), false));
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_BACK:
      // After the restart, super still receives the back key.
      if (getIntent().getBooleanExtra(StringDecoder.decode(""), false))
        MyApplication.restartToLoading(getContext());
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }
}
