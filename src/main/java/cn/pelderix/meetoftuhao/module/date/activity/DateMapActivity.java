/*
 * Shows one location on a Tencent map with a marker, prompt text and an address line, all taken
 * from the launching intent. onCreate reads the extras, and bindViews looks up the views and wires
 * the back button. showMap then centres the map. When no address was passed, reverseGeocode asks
 * the Tencent search service for one and fills the address line when the reply arrives.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity extends MapActivity {
    // 组件
    private LinearLayout backLayout;
    private TextView promptView;
    private MapView mapView;
    private TextView addressView;
    // title
    private String title;// 标题
    /**
     * Boxed, but onCreate fills them from getDoubleExtra with a default of 0, so they are never
     * null afterwards and a missing extra puts the point at 0,0.
     */
    private Double longitude;
    private Double latitude;
    private String promptText;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_datemap);
        longitude = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        latitude = getIntent().getDoubleExtra(StringDecoder.decode(""), 0);
        promptText = getIntent().getStringExtra(StringDecoder.decode(""));
        address = getIntent().getStringExtra(StringDecoder.decode(""));
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        // Views must be bound before showMap, which writes to them.
        bindViews();
        showMap();
    }

    private void bindViews() {
        backLayout = (LinearLayout) this.findViewById(R.id.date_datemap_back_ly);
        promptView = (TextView) this.findViewById(R.id.yh_map_prompt_top_tx);
        mapView = (MapView) this.findViewById(R.id.mapviewOverlay);
        addressView = (TextView) this.findViewById(R.id.yh_date_datemap_addr_tx);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showMap() {
    	promptView.setText(promptText);

        // A passed address is shown as is; an empty or missing one starts a reverse geocode
        // instead.
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            reverseGeocode();
        }

        LatLng gl = new LatLng(latitude, longitude);
        mapView.getUiSettings().setZoomGesturesEnabled(true);
        TencentMap map = mapView.getMap();
        map.setCenter(gl);
        map.setZoom(15);
        // 添加一个大头针图标
        map.addMarker(new MarkerOptions().position(gl).title(title).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
    }
    
    private void reverseGeocode() {
        // Returns early if either coordinate is null.
        if (null == latitude || null == longitude) return;
        // The search Location takes floats, so coordinates keep only about seven significant
        // digits; for example, 116.397128 becomes roughly 116.3971.
        float lat = latitude.floatValue();
        float lng = longitude.floatValue();
        TencentSearch tencentSearch = new TencentSearch(this);
        Geo2AddressParam param = new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
        tencentSearch.geo2address(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                // Runs when the reply arrives. Only a present result replaces the address text,
                // and failures are ignored, which leaves the address line blank.
                if (arg2 == null) return;
                Geo2AddressResultObject obj = (Geo2AddressResultObject) arg2;
                if (obj.result != null) {
                    addressView.setText(obj.result.address);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }
        });
    }
}
