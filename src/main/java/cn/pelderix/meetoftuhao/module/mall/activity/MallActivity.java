/*
 * Shows the mall home screen for a logged-in user. Without a current user it starts the
 * login-gated jump back to this screen and finishes at once. Otherwise it fills a commodity grid
 * with twelve fixed garment categories built locally and sends one request for the brand and
 * special lists. The reply, routed by request id 111, fills the brand and special grids, or shows
 * the server's message when the status is not 0. Enter and D-pad center key events are consumed so
 * they never reach the grids.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BrandBean;
import cn.pelderix.meetoftuhao.bean.NameValueItem;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallBrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallGarmentAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialItemAdapter;
import cn.pelderix.meetoftuhao.module.mall.topbar.TopBar;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.net.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity
{
    private MyGridView  brandGrid;
    private MyGridView  specialGrid;
    private GridView    commodityGrid;
    /**
     * Pixel spacing, converted from dp by dpToPx, that is subtracted from the commodity grid
     * height.
     */
    private int     itemSpacing;
    private int     gridHeight;
    private List<NameValueItem> specials;
    private SpecialItemAdapter  specialAdapter;
    private MallGarmentAdapter  garmentAdapter;
    private MallBrandAdapter    brandAdapter;
    private List<GarmentItem>   garmentItems;
    private List<BrandBean>     brands;
    View.OnClickListener    clickListener   =   new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()) {
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // With no logged-in user, the jump helper is asked to open this screen once login
        // succeeds, and this instance finishes without building any views.
        if(MyApplication.currentUser == null) {//检测登陆
            ActivityJumper.startActivityIfLoggedIn(getSelf(), MallActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_mall_main);
            commodityGrid   =   (GridView) findViewById(R.id.mall_commodity_gridview);
            brandGrid   =   (MyGridView) findViewById(R.id.mall_brand_gridview);
            specialGrid =   (MyGridView) findViewById(R.id.mall_special_gridview);
            TopBar  logoHeader  =   new TopBar(getSelf(), findViewById(R.id.mall_head));
            logoHeader.titleView.setText(StringDecoder.decode(""));
            logoHeader.searchButton.setVisibility(View.GONE);


            itemSpacing	= dpToPx(this, 28.0F);

            itemSpacing = dpToPx(this, 20.0F);
            // Integer division runs first: on a 1080 px wide display at density 3, itemSpacing is
            // 20*3+0.5 → 60 and the height is 360*4 - 60 = 1380 px.
            gridHeight	= (getWindowManager().getDefaultDisplay().getWidth() / 3) * 4 - itemSpacing;//设置grid的高度
            // The cast requires the grid's parent to be a LinearLayout; the params object is
            // edited in place before the first layout pass, so the new height takes effect without
            // setLayoutParams.
            LinearLayout.LayoutParams   params  =   (LinearLayout.LayoutParams) commodityGrid.getLayoutParams();
            params.height   =   gridHeight;
            //加载一个物品的类别
            garmentItems    =   new ArrayList<GarmentItem>();

            // Each entry holds a type id, an icon and a title, with a count of 0; list order sets
            // the grid order, which differs from the type id order (1, 6, 3, ...).
            garmentItems.add(new GarmentItem(1, R.drawable.profile_garment_icon_head, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(6, R.drawable.profile_garment_icon_shoulder, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(3, R.drawable.profile_garment_icon_coat, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(7, R.drawable.profile_garment_icon_hand, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(5, R.drawable.profile_garment_icon_foot, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(4, R.drawable.profile_garment_icon_leg, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(2, R.drawable.profile_garment_icon_neck, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(8, R.drawable.profile_garment_icon_trinket, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(9, R.drawable.profile_garment_icon_pet, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(10, R.drawable.profile_garment_icon_house, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(11, R.drawable.profile_garment_icon_car, StringDecoder.decode(""), 0));
            garmentItems.add(new GarmentItem(12, R.drawable.profile_garment_icon_more, StringDecoder.decode(""), 0));

            garmentAdapter  =   new MallGarmentAdapter(this, garmentItems);
            // A transparent selector removes the press highlight from grid cells.
            commodityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            commodityGrid.setAdapter(garmentAdapter);

            brandGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // The dialog opened here is closed in onResponse, which runs for any request id.
            showLoadingDialog(null);//加载品牌
            // Id 111 is the key that onResponse switches on to treat this reply as the brand and
            // special data.
            RequestBuilder.buildEmptyActionRequest().send(getSelf(), 111, StringDecoder.decode(""));
        }
    }


    @Override
    public void onResponse(ApiResponse response, int id) {
        JSONObject  jobb	=   response.getJsonObject();
        // The dialog is dismissed before the id is checked, so an unexpected id still clears it.
        dismissLoadingDialog();
        switch(id) {
            case	111:
                int		status	=	jobb.optInt((StringDecoder.decode("")));
                if(status	==	0) {
                    //加载品牌选项
                    brands          =   JsonParser.parseNameValueList(jobb);
                    brandAdapter    =   new MallBrandAdapter(this, brands);
                    brandGrid.setAdapter(brandAdapter);
                    //加载特色选项
                    specials        =   JsonParser.parseNameValueItemList(jobb);
                    specialAdapter  =   new SpecialItemAdapter(this, specials);
                    specialGrid.setAdapter(specialAdapter);
                } else {
                    showToast2(jobb.optString(StringDecoder.decode("")));
                }
                break;
        }
    }
    /**
     * Adds 0.5 before the int cast so the result rounds to nearest: 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23 px.
     */
    public int dpToPx(Context context, float dip) {
        float density	= context.getResources().getDisplayMetrics().density;
        return (int) ((float)dip * density + 0.5f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                ret	=	true;
                break;
            default:
                ret	=	super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    /**
     * A non-static inner holder, so each instance keeps a reference to this activity; the
     * commodity grid adapter reads its fields.
     */
    public class GarmentItem {
        public int  typeId;
        public int      iconRes;
        public String   title;
        public int      count;
        public GarmentItem(int typeId, int icon, String title, int count) {
            this.typeId =   typeId;
            this.iconRes    =   icon;
            this.title  =   title;
            this.count  =   count;
        }
    }
}
