/*
 * Lists a user's goods in a swappable fragment and lets the user filter them, change their status
 * or send one to another user. The user is read from Prefs; isSelf records whether it is the
 * logged-in user. A title popup and the list adapter both post to the shared handler, which starts
 * requests; onResponse applies each successful reply to selectedGoods, MyApplication.currentUser
 * and goodsPage, and sets changed. When isSelf is true, leaving by the back row or back key
 * returns changed as the result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity
{
  private LinearLayout returnLayout;
  private GiftListAdapter giftAdapter;
  private Goods selectedGoods;
  private Long userId;
  private PackageGoodsFragment giftFragment;
  private User receiver;
  private LinearLayout titleLayout;
  private TextView titleText;
  private ImageView titleArrow;
  private List<String> filterLabels;
  private PopupWindow filterPopup;
  private ImageView storeEntry;
  /**
   * Maps a popup position to the list type given to the fragment; the values equal their indexes,
   * so position 3 gives type 3, and a position above 12 would throw
   * ArrayIndexOutOfBoundsException.
   */
  private int[] filterTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
  private final int defaultLimit = 70;
  /**
   * This one PageList is handed to every adapter that showGiftList builds, so the removal in the
   * 663 reply acts on the list the current adapter shows.
   */
  private PageList<Goods> goodsPage = new PageList<>();
  private int pageIndex = 0;
  private Boolean isSelf = false;
  private Boolean isLoading = false;
  /**
   * Becomes true after any successful change and is the value setResultData returns.
   */
  private Boolean changed = false;
  /**
   * -1 means no filter has been picked yet; selectedPosition indexes both filterTypes and
   * filterLabels.
   */
  private int selectedType = -1;
  private int selectedPosition = -1;

  /**
   * Receives messages from PopupAdapter and GiftListAdapter, which are both given this handler;
   * arg1 carries a list position.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 443:
        // a filter entry was picked in the popup
        GiftActivity.this.selectedPosition = msg.arg1;
        // selectedPosition must be set before the dismiss below, because the popup's onDismiss
        // listener reads it to choose the title text.
        GiftActivity.this.selectedType = GiftActivity.this.filterTypes[GiftActivity.this.selectedPosition];
        GiftActivity.this.filterPopup.dismiss();
        // Builds a new adapter and fragment for the chosen type instead of filtering the current
        // list.
        GiftActivity.this.showGiftList(GiftActivity.this.selectedType);
        break;
      case 661:
        // The item is kept so that onResponse can update this same object when the reply for
        // request code 661 arrives.
        GiftActivity.this.selectedGoods = GiftActivity.this.giftAdapter.getPageItem(msg.arg1);
        GiftActivity.this.showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildLongIntAltRequest(Long.valueOf(GiftActivity.this.selectedGoods.getId()), 1)
            .send(GiftActivity.this.getContext(), 661, StringDecoder.decode(""));
        break;
      case 662:
        GiftActivity.this.selectedGoods = GiftActivity.this.giftAdapter.getPageItem(msg.arg1);
        GiftActivity.this.showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildLongIntAltRequest(Long.valueOf(GiftActivity.this.selectedGoods.getId()), 0)
            .send(GiftActivity.this.getContext(), 662, StringDecoder.decode(""));
        break;
      case 663:
        GiftActivity.this.selectedGoods = GiftActivity.this.giftAdapter.getPageItem(msg.arg1);
        GiftActivity.this.showLoadingDialog(StringDecoder.decode(""));
        // The receiver is kept for the 663 reply, which compares it with MyApplication.cachedUser;
        // arg2 is passed on as the request's second value.
        GiftActivity.this.receiver = (User)msg.obj;
        RequestBuilder.buildLongLongIntRequest(Long.valueOf(GiftActivity.this.selectedGoods.getId()), msg.arg2,
            GiftActivity.this.receiver.getUserId()).send(GiftActivity.this.getContext(), 663, StringDecoder.decode(""));
        break;
      default:
        break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yh_user_gift);
    // Whose goods are listed; isSelf is true only when this equals the logged-in user's id.
    this.userId = Prefs.getLong(StringDecoder.decode(""));
    if (MyApplication.currentUser.getUserId().longValue() == this.userId.longValue())
    {
      this.isSelf = true;
    }
    else
    {
      this.isSelf = false;
    }
    initViews();
  }

  protected void showGiftList(int type)
  {
    // Each call replaces giftAdapter and giftFragment, so later replies and onResume act on the
    // newest list.
    this.giftAdapter = new GiftListAdapter(getContext(), this.goodsPage, this.handler);
    this.giftFragment = new PackageGoodsFragment(this.giftAdapter, this.userId, type);

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.gift_listview_rl, this.giftFragment);
    transaction.commit();
  }

  void initViews()
  {
    this.titleLayout = ((LinearLayout)findViewById(R.id.personal_gift_main_title_ll));
    this.titleText = ((TextView)findViewById(R.id.personal_gift_main_title_tx));
    this.titleText.setText(StringDecoder.decode(""));
    this.titleArrow = ((ImageView)findViewById(R.id.personal_gift_main_title_img));
    this.returnLayout = ((LinearLayout)findViewById(R.id.personal_gift_main_return_ll));
    this.titleText.setVisibility(View.VISIBLE);
    this.titleArrow.setVisibility(View.VISIBLE);
    this.returnLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // A result is set only on the user's own list and must be set before finish for the caller
        // to receive it.
        if (GiftActivity.this.isSelf)
          GiftActivity.this.setResultData();
        GiftActivity.this.finish();
      }
    });
    this.titleLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // A fresh popup is built on each tap; the arrow points up while it is open and onDismiss
        // turns it back down.
        GiftActivity.this.createFilterPopup().showAsDropDown(GiftActivity.this.titleLayout);
        GiftActivity.this.titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
      }
    });
    this.storeEntry = ((ImageView)findViewById(R.id.personal_gift_ent_store_iv));
    // The store entry shows only when viewing another user's goods.
    this.storeEntry.setVisibility(this.isSelf.booleanValue() ? View.GONE : View.VISIBLE);
    this.storeEntry.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        GiftActivity.this.openActivity(MallActivity.class);
      }
    });
    showGiftList(0);
  }

  private PopupWindow createFilterPopup()
  {
    View popupView = LayoutInflater.from(getContext()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
    this.filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // A non-null background lets the focusable popup close on outside touches and the back key.
    this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
    List<String> localList = new ArrayList<>();
    // localList is created empty, so the labels always come from getFilterLabels, which also
    // refreshes filterLabels for onDismiss.
    List<String> labels = localList.size() == 0 ? getFilterLabels() : localList;
    ((ListView)popupView.findViewById(R.id.yh_market_main_pop_lv))
        .setAdapter(new PopupAdapter(getContext(), this.handler, labels));
    this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        // selectedPosition outlives each popup, so closing without a pick keeps showing the last
        // chosen label.
        if (GiftActivity.this.selectedPosition > -1)
          GiftActivity.this.titleText.setText(GiftActivity.this.filterLabels.get(GiftActivity.this.selectedPosition));
        else if (GiftActivity.this.selectedPosition == -1)
          GiftActivity.this.titleText.setText(StringDecoder.decode(""));
        GiftActivity.this.titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
      }
    });
    return this.filterPopup;
  }

  private List<String> getFilterLabels()
  {
    // A fresh copy of MyApplication.optionLabelsA; label i pairs with filterTypes[i].
    this.filterLabels = new ArrayList<>(Arrays.asList(MyApplication.optionLabelsA));
    return this.filterLabels;
  }

  @Override
  public void onResponse(ApiResponse response, int requestCode)
  {
    // Every reply closes the dialog first; a nonzero result code shows the server's text and
    // returns, leaving selectedGoods and coins untouched.
    dismissLoadingDialog();
    JSONObject json = response.getJson();
    if (json.optInt(StringDecoder.decode("")) != 0)
    {
      showToast2("" + json.optString(StringDecoder.decode("")));
      return;
    }
    if (requestCode == 661)
    {
      this.selectedGoods.setStatus(0);
      // usingGoods is keyed by category, the same key that the 662 branch puts.
      MyApplication.currentUser.usingGoods.remove(Integer.valueOf(this.selectedGoods.getCategory()));
      this.giftAdapter.notifyDataSetChanged();
      this.changed = true;
      showToast2(StringDecoder.decode(""));
    }
    else if (requestCode == 662)
    {
      this.selectedGoods.setStatus(1);
      MyApplication.currentUser.usingGoods.put(this.selectedGoods.getCategory(), this.selectedGoods);
      this.giftAdapter.notifyDataSetChanged();
      this.changed = true;
      showToast2(StringDecoder.decode(""));
    }
    else if (requestCode == 663)
    {
      // Sent goods are added to MyApplication.goodsList, which is created as a Vector when null,
      // only when the receiver is the cached user.
      if ((this.receiver != null) && (MyApplication.cachedUser != null) && (this.receiver.getUserId().longValue() == MyApplication.cachedUser.getUserId().longValue()))
      {
        if (MyApplication.goodsList == null)
          MyApplication.goodsList = new Vector<>();
        MyApplication.goodsList.add(this.selectedGoods);
      }
      showToast2(StringDecoder.decode(""));
      this.goodsPage.remove(this.selectedGoods);
      this.giftAdapter.notifyDataSetChanged();
      this.giftFragment.listView.refresh();
      this.changed = true;
    }
    // org.json's optInt gives 0 for a missing value, so coins are stored and saved only when the
    // reply carries a positive amount.
    int coins = json.optInt(StringDecoder.decode(""));
    if (coins > 0)
    {
      MyApplication.currentUser.setCoins(Integer.valueOf(coins));
      MyApplication.saveUserData();
    }
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // onResume runs after onNewIntent, so storing the new intent here lets it read the latest
    // extra.
    setIntent(intent);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The extra holds a goods id as text; null or empty skips the search, and non-numeric text
    // makes Long.parseLong throw NumberFormatException.
    String str = getIntent().getStringExtra(StringDecoder.decode(""));
    Logger.log(StringDecoder.decode(""), "" + str);
    if (!TextUtils.isEmpty(str))
    {
      long goodsId = Long.parseLong(str);
      // Linear search: with item ids [5, 9, 12] and id 9 the loop stops at index 1; with no match
      // the index becomes -1.
      int index = 0;
      // look up the position of the goods named in the intent
      while (true)
      {
        if (index >= this.giftAdapter.getPageList().getItems().size())
        {
          index = -1;
          break;
        }
        if (goodsId == ((Goods)this.giftAdapter.getPageList().getItems().get(index)).getId())
          break;
        index++;
      }
      // The extra stays on the intent, so later resumes search again but find nothing once the
      // item is gone.
      if (-1 != index)
      {
        this.giftAdapter.getPageList().removeAt(index);
        this.giftAdapter.notifyDataSetChanged();
        this.giftFragment.listView.refresh();
        this.changed = true;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_BACK:
      // The result is set before super handles the key, because super may finish the activity.
      if (this.isSelf)
        setResultData();
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Returns changed with RESULT_OK so the caller can tell whether anything was altered.
   */
  void setResultData()
  {
    Intent intent = new Intent();
    intent.putExtra(StringDecoder.decode(""), this.changed);
    setResult(RESULT_OK, intent);
  }
}
