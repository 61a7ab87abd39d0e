// Stand-in for the Tencent map SDK: the base of a screen holding a MapView (a plain Activity here).
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
