// Stand-in for the Alipay SDK: its web payment screen (a plain Activity here).
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
