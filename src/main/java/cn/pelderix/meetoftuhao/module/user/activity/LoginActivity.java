/*
 * Signs a user in with an account and password and sets up the app's logged-in state. onResume
 * fills in the last saved account and avatar, and a TextWatcher swaps the avatar while the account
 * text changes. onCreate sends request 122, whose reply only stores a flag; a click on the login
 * button checks the input and the network and sends request 22. onResponse sends every other
 * successful reply to onLoginSuccess, which stores the user, saves preferences, sends broadcasts
 * and opens NearbyActivity. A boolean extra on the intent makes both back routes restart to the
 * loading screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
  /**
   * Read from the intent and forwarded only when opening RegistActivity.
   */
  protected Class nextActivityClass;
  private TextView registText;
  private TextView forgetText;
  private EditText accountEdit;
  private EditText passwordEdit;
  private Button loginButton;
  private ImageView headImage;
  private String savedAccount;
  private String savedAvatarUrl;
  private LinearLayout backLayout;

  View.OnClickListener loginClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view) {
      if (view.getId() == LoginActivity.this.loginButton.getId())
      {
        String account = LoginActivity.this.accountEdit.getText().toString().trim();
        String password = LoginActivity.this.passwordEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (account.equals(""))
        {
          LoginActivity.this.showToast2(StringDecoder.decode(""));
        }
        else if (password.equals(""))
        {
          LoginActivity.this.showToast2(StringDecoder.decode(""));
        }
        else if (NetworkUtils.isNetworkAvailable(LoginActivity.this.getContext()))
        {
          LoginActivity.this.showProgressMessage(StringDecoder.decode(""));
          // Request code 22 is not 122, so a successful reply reaches onLoginSuccess.
          RequestBuilder.buildLoginRequest(account, password, null).send(LoginActivity.this.getContext(), 22, StringDecoder.decode(""));
        }
        else
        {
          // With no network, any open dialog is closed before the toast.
          LoginActivity.this.dismissLoadingDialog();
          LoginActivity.this.showToast2(StringDecoder.decode(""));
        }
      }
    }
  };

  TextWatcher accountWatcher = new TextWatcher()
  {
    // Set by onTextChanged, which runs before afterTextChanged on each edit, so it is never null
    // when compared below.
    private CharSequence currentText;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      this.currentText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      // The saved avatar loads only when the typed account equals a non-empty saved account; if
      // that account has no saved avatar, the image stays as it was, and any other text shows the
      // default image.
      if ((this.currentText.toString().equals(LoginActivity.this.savedAccount)) && (!"".equals(LoginActivity.this.savedAccount)))
      {
        if (!"".equals(LoginActivity.this.savedAvatarUrl))
          new ImageLoader(LoginActivity.this.savedAvatarUrl, StringDecoder.decode(""), 0)
              .loadInto(LoginActivity.this.headImage, R.drawable.login_avatar_default, 100);
      }
      else
        LoginActivity.this.headImage.setImageResource(R.drawable.login_avatar_default);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yh_user_login);
    // Null when the intent has no such extra.
    this.nextActivityClass = ((Class)getIntent().getSerializableExtra(StringDecoder.decode("")));
    initViews();
    // Request 122 is sent on every create; onResponse only stores the boolean it returns.
    RequestBuilder.buildEmptyAltRequest().send(getContext(), 122, StringDecoder.decode(""));
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Both values default to ""; setText below also fires accountWatcher, so the avatar may be
    // requested twice.
    this.savedAccount = Prefs.getString(StringDecoder.decode(""), "");
    this.savedAvatarUrl = Prefs.getString(StringDecoder.decode(""), "");
    if (!"".equals(this.savedAccount))
    {
      this.accountEdit.setText(this.savedAccount);
      if (!"".equals(this.savedAvatarUrl))
        new ImageLoader(this.savedAvatarUrl, StringDecoder.decode(""), 0).loadInto(this.headImage, R.drawable.login_avatar_default, 200);
      else
        this.headImage.setImageResource(R.drawable.login_avatar_default);
    }
  }

  void initViews()
  {
    this.registText = ((TextView)findViewById(R.id.login_regist_tx));
    this.forgetText = ((TextView)findViewById(R.id.login_forget_tx));
    this.accountEdit = ((EditText)findViewById(R.id.login_loginName_et));
    this.passwordEdit = ((EditText)findViewById(R.id.login_password_et));
    this.headImage = ((ImageView)findViewById(R.id.login_head_img));
    this.loginButton = ((Button)findViewById(R.id.login_login_btn));
    this.accountEdit.addTextChangedListener(this.accountWatcher);
    this.loginButton.setOnClickListener(this.loginClickListener);
    this.registText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        LoginActivity.this.startActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), LoginActivity.this.nextActivityClass);
      }
    });
    this.forgetText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        LoginActivity.this.startActivityClearTop(FindPassActivity.class);
      }
    });
    this.backLayout = ((LinearLayout)findViewById(R.id.user_login_back_ly));
    this.backLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // With the flag set, the app restarts to loading and this screen is not finished here.
        if (LoginActivity.this.getIntent().getBooleanExtra(StringDecoder.decode(""), false))
        {
          MyApplication.restartToLoading(LoginActivity.this.getContext());
          return;
        }
        LoginActivity.this.finish();
      }
    });
  }

  @Override
  public void onResponse(ApiResponse response, int requestCode)
  {
    // For request 122, a failure is ignored without a toast; for any other request, a nonzero code
    // shows the server's message.
    JSONObject json = response.getJson();
    dismissLoadingDialog();
    int code = json.optInt(StringDecoder.decode(""));
    if (requestCode == 122)
    {
      if (code == 0)
        Prefs.put(StringDecoder.decode(""), json.optBoolean(StringDecoder.decode("")));
    }
    else if (code != 0)
    {
      showToast2("" + json.optString(StringDecoder.decode("")));
    }
    else
    {
      onLoginSuccess(requestCode, json);
    }
  }

  void onLoginSuccess(int requestCode, JSONObject json)
  {
    // The user is built and set as currentUser before saveUserData, initRongListeners and onLogin
    // run, so they act on the new user.
    String token = json.optString(StringDecoder.decode(""));
    String sessionKey = json.optString(StringDecoder.decode(""));
    User user = JsonParser.parseUser2(json);
    user.setToken(token);
    user.setSessionKey(sessionKey);
    MyApplication.currentUser = user;
    MyApplication.saveUserData();
    MyApplication.initRongListeners();
    AppLifecycleHelper.onLogin();
    saveLoginTime(json.optString(StringDecoder.decode("")));
    // Stores the trimmed account text and the avatar URL of the user just logged in.
    Prefs.put(StringDecoder.decode(""), getTrimmedText(this.accountEdit));
    Prefs.put(StringDecoder.decode(""), user.getAvatarUrl());
    // Sends two explicit broadcasts to Receiver, each with its own action set from a decoded
    // string.
    Intent localIntent1 = new Intent(this, Receiver.class);
    localIntent1.setAction(StringDecoder.decode(""));
    sendBroadcast(localIntent1);
    Intent localIntent2 = new Intent(this, Receiver.class);
    localIntent2.setAction(StringDecoder.decode(""));
    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    sendBroadcast(localIntent2);
    if (MyApplication.hasPaidMembership())
      Prefs.put(StringDecoder.decode(""), 2);
    // The first time, the user id and token are saved and the flag is set to true; both branches
    // clear the top, open NearbyActivity and finish.
    if (!Prefs.getBoolean(StringDecoder.decode("")))
    {
      MyApplication.saveUserId(user.getUserId());
      MyApplication.saveToken(token);
      startActivityClearTop(NearbyActivity.class);
      Prefs.put(StringDecoder.decode(""), true);
      finish();
    }
    else
    {
      startActivityClearTop(NearbyActivity.class);
      finish();
    }
  }

  private void saveLoginTime(String loginTime)
  {
    // analyticsEnabled is true only when the reformatted server time and today's formatted date
    // are equal strings.
    String loginDate = DateUtils.reformatDate(loginTime, StringDecoder.decode(""));
    String today = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date());
    Prefs.put(StringDecoder.decode(""), loginDate);
    Prefs.put(StringDecoder.decode(""), today);
    MyApplication.analyticsEnabled = today.equals(loginDate);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Logger.log(StringDecoder.decode(""), "" + getIntent().getBooleanExtra(StringDecoder.decode(""), false));
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_BACK:
      // Unlike the back row, this restart does not return early, so super still handles the back
      // key afterwards.
      if (getIntent().getBooleanExtra(StringDecoder.decode(""), false))
        MyApplication.restartToLoading(getContext());
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }
}
