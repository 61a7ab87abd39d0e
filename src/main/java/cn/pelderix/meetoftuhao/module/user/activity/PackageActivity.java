/*
 * Shows the logged-in user's package of goods as a type-filtered list and handles selling,
 * toggling the in-use state of goods and giving goods to another user. The package fragment fills
 * a list adapter that is bound to messageHandler. User taps come back through that handler as
 * message codes, which start server requests with the same codes. onResponse then branches on
 * those codes to update the shared goodsPage, the current user in MyApplication and the adapter's
 * selection. Selling takes two requests in order: 601 fetches a discount, and 602 sells only after
 * the user confirms the price dialog.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScoreSet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.view.PriceDialog;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.PackageGoodsTypeFragment;
import cn.pelderix.meetoftuhao.module.market.adapter.PopupAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 背包Activity */
public class PackageActivity extends BaseActivity
{
	private PackageGoodsTypeFragment packageFragment;
	private LinearLayout returnLayout;//返回
	private Button sellButton;//出售
	private ListView packageGridView;
	private GiftListAdapter goodsAdapter;
	/**
	 * Full page from the last 444 response; refreshGoods builds the adapter's view from it, and
	 * the 662 branch edits its items in place.
	 */
	private PageList<Goods> goodsPage = new PageList<Goods>();
	private ScreenInfo userSession;
	
	/**
	 * Goods that the last 661, 662 or 663 message acted on; the matching response branch reads it,
	 * so it must be set before the request goes out.
	 */
	private Goods selectedGoods;//选中的物品
	/**
	 * Receiver of the last gift; it comes from the 663 message object and is used both to update
	 * the cached user's goods and to address the chat notice.
	 */
	private User targetUser;//赠送目标
	private LinearLayout titleLayout;//标题
	private TextView titleText;//标题
	private ImageView arrowImage;//下拉图标
	private PopupWindow dropDownWindow;
	private View popupView;
	/**
	 * Maps a drop-down row position to a goods type, so position p selects type p; there are 13
	 * entries, so only positions 0 to 12 are valid.
	 */
	private int[] filterValues = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};//物品 过滤 类型
	private List<String> typeNames;
	
	/**
	 * Type that refreshGoods filters on; 0 passes the whole page through.
	 */
	private int filterId = 0;
	private int selectedFilter = 0;
	/**
	 * Row last picked in the drop-down; -1 means nothing has been picked, and the dismiss listener
	 * uses that to choose the title text.
	 */
	private int selectedPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user id the layout is never set, so the activity asks for a login and
		// closes itself at once.
		if (MyApplication.getCurrentUserId() == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), getClass());
			finish();
		} else {
			setContentView(R.layout.yh_user_package);
			
			userSession = MyApplication.deviceInfo;
			checkDailyReset();
			
			packageGridView = (ListView) findViewById(R.id.package_gridview);
			
			// The adapter gets messageHandler so that row actions in the list reach this activity
			// as messages.
			goodsAdapter = new GiftListAdapter(getSelf(), goodsPage, messageHandler);//注册handler回调
			packageGridView.setAdapter(goodsAdapter);

			selectedFilter = 0;
			// Starts with filter 0; showFragment replaces goodsAdapter with a new instance and
			// hands that one to the fragment.
			showFragment(selectedFilter);
			
			
		}
	}
	
	/**
	 * 初始化标题栏、返回和出售按钮
	 */
	private void checkDailyReset() {
		returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		// Sets the title text, wires the drop-down, back and sell buttons, and makes the arrow and
		// title visible.
		titleText.setText(StringDecoder.decode(""));
		arrowImage = (ImageView) findViewById(R.id.package_black_main_title_img);
		arrowImage.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		//下拉标题
		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindow window = getDropDownWindow();
				// The arrow flips to the up icon here; the popup's dismiss listener flips it back
				// down.
				window.showAsDropDown(titleLayout);
				arrowImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		//返回
		returnLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否有选择出售物品
				if(goodsAdapter.getSelectedGoods().size() > 0){
					PackageActivity.this.showLoadingDialog(null);
					// Asks for the data that holds the discount; the 601 branch of onResponse
					// builds the price dialog from the reply.
					RequestBuilder.buildSessionSummaryRequest().execute(getSelf(), 601, StringDecoder.decode(""));
				}else{
					PackageActivity.this.showToast2(StringDecoder.decode(""));
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the extras of the newest intent
		// instead of the one that first started the activity.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.settingsHolder.setValue(false);
		// A goods id passed in the intent is removed from the adapter's selection; Long.parseLong
		// throws NumberFormatException if the extra is not numeric. Only the first match is
		// removed, then the list and the fragment are refreshed.
		String goodsId = getIntent().getStringExtra(StringDecoder.decode(""));
		if (!TextUtils.isEmpty(goodsId)) {
			long id = Long.parseLong(goodsId);
			for (int i = 0; i < goodsAdapter.getSelectedGoods().getList().size(); i++) {
				Goods goodsId2 = goodsAdapter.getSelectedGoods().getList().get(i);
				if (id == goodsId2.getId()) {
					goodsAdapter.getSelectedGoods().remove(i);
					break;
				}
			}
			goodsAdapter.notifyDataSetChanged();
			packageFragment.listView.refresh();
		}
	}
	/**
	 * 加载Fragment
	 * @param filterId 
	 */
	protected void showFragment(int filterId) {
		//重新添加handler回调
		goodsAdapter = new GiftListAdapter(getSelf(), goodsPage, messageHandler);
		// The fragment gets the new adapter, the user id and the type, and it fills the list
		// itself; the transaction replaces any fragment already in the container.
		packageFragment = new PackageGoodsTypeFragment(goodsAdapter, MyApplication.getCurrentUserId(),filterId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.package_listview_rl, packageFragment);
		transaction.commit();
	}
	/* (non-Javadoc)
	 * @see cn.pelderix.meetoftuhao.activity.BaseActivity#onResult(frame.net.model.ApiResponse, int)
	 */
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every reply first clears the loading dialog; a nonzero status field shows the server
		// message and skips all branches.
		dismissLoadingDialog();
		JSONObject json = response.getJson();

		if (json.optInt(StringDecoder.decode("")) != 0) {
			showToast2(json.optString(StringDecoder.decode("")) + "");
		} else {
			if (requestCode == 444) {
				
				// Code 444 holds the full goods page. Goods with use state 1 are keyed by type id,
				// so if two in-use goods share a type, the later one in the list wins.
				PageList<Goods> pageList = JsonParser.parseGoodsPageWithUser(json);

				ConcurrentHashMap<Integer, Goods> concurrentHashMap = new ConcurrentHashMap<Integer, Goods>();

				for (Goods goods : pageList.getList()) {
					if (goods.getUseState() == 1) {
						concurrentHashMap.put(goods.getTypeId(), goods);
					}
				}

				MyApplication.currentUser.setUsingGoods(concurrentHashMap);
				MyApplication.saveUserData();
				
				goodsPage = pageList;
				
				refreshGoods();
			}
			else if(requestCode == 601){
				ScoreSet scoreSet = JsonParser.parseScoreSet(response.getJson());
				// The sale price is the sum of the selected prices minus the floored discount
				// share. With prices 30 and 20 and a discount of 0.15, 50 - floor(7.5) = 43.
				double price = 0;
				for (Goods g : goodsAdapter.getSelectedGoods().getList()) {
					price += g.getPrice();
				}
				//折后价
				price =  price-Math.floor(scoreSet.getDiscount()*price);
				final PriceDialog buizDialog = new PriceDialog(PackageActivity.this,
						R.style.Dialog);
				buizDialog.contentText.setText(StringDecoder.decode("") + new DecimalFormat(StringDecoder.decode("")).format(price) + StringDecoder.decode(""));
				buizDialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						buizDialog.dismiss();
						PackageActivity.this.showLoadingDialog(null);
						// Only a confirm in the dialog sends the sale as request 602, using the
						// current selection; cancel just closes the dialog.
						RequestBuilder.buildGoodsListRequest(goodsAdapter.getSelectedGoods().getList()).execute(getSelf(), 602, StringDecoder.decode(""));
					}
				});
				buizDialog.cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						buizDialog.dismiss();
					}
				});
				
				buizDialog.show();
								
			}
			else if(requestCode == 602)
			{
				showToast2(StringDecoder.decode("") + CommonUtils.formatNumber(json
						.optDouble(StringDecoder.decode(""))) + StringDecoder.decode(""));
				// After a sale the new balance from the reply is stored, and the fragment is
				// rebuilt so sold goods drop out of the list.
				MyApplication.saveLocation(null, json.optDouble(StringDecoder.decode("")));
				MyApplication.saveUserData();
				
				showFragment(selectedFilter);
			}
			else {
				// Codes 661, 662 and 663 all fall through to the capacity update below; it runs
				// only when the reply holds a capacity above 0.
				if (requestCode == 661) {
					this.selectedGoods.setUseState(0);//物品使用状态关闭
					// The in-use map is keyed by type id, so switching off one item clears the
					// entry for its whole type.
					MyApplication.currentUser.usingGoods.remove(Integer.valueOf(this.selectedGoods.getTypeId()));
					refreshGoods();
					
					showToast2(StringDecoder.decode(""));
				}
				else if (requestCode == 662) {
					this.selectedGoods.setUseState(1);//物品使用状态开启
					// Switching an item on replaces the map entry for its type, and the loop below
					// sets every other item of the same type in goodsPage to off, so each type
					// keeps one in-use item.
					MyApplication.currentUser.usingGoods.put(this.selectedGoods.getTypeId(), this.selectedGoods);
					//同类物品中只保留当前物品为开启状态
					for (int i = 0; i < goodsPage.size(); i++) {
						if (this.selectedGoods.getTypeId() == goodsPage.get(i).getTypeId() && this.selectedGoods.getId() != goodsPage.get(i).getId()) {
							goodsPage.get(i).setUseState(0);//物品使用状态关闭
						}
					}
					
					
					refreshGoods();

					showToast2(StringDecoder.decode(""));
				}
				else if (requestCode == 663) {//赠送
					// If the receiver is the cached user, the given goods are also added to the
					// shared goods list, which is created on first use.
					if (targetUser != null
							&& MyApplication.cachedUser != null
							&& targetUser.getId()
									.longValue() == MyApplication.cachedUser
									.getId().longValue()) {
						if (MyApplication.goodsList==null) {//物品列表
							MyApplication.goodsList = new Vector<Goods>();
						}
						MyApplication.goodsList.add(this.selectedGoods);
					}
					
					showToast2(StringDecoder.decode(""));
					//赠送通知
					sendPackageMessage(json.optLong(StringDecoder.decode("")), json.optLong(StringDecoder.decode("")));
					//移除物品Adapter
					int index = -1;
					for (int i = 0; i < goodsAdapter.getSelectedGoods().getList().size(); i++) {
						if (goodsAdapter.getSelectedGoods().get(i).getId() == this.selectedGoods
								.getId()) {
							index = i;
							break;
						}
					}
					
					// The given item is removed from the selection only if it was in it; index
					// stays -1 when no id matches.
					if (index != -1) {
						goodsAdapter.getSelectedGoods().remove(index);
					}
					
					refreshGoods();
					packageFragment.listView.refresh();
					
					
				}
				int goodsCapacity = json.optInt(StringDecoder.decode(""));
				if (goodsCapacity > 0) {
					MyApplication.currentUser
							.setGoodsCapacity(Integer.valueOf(goodsCapacity));
					MyApplication.saveUserData();
				}
			}
			

		}
	}
	/**
	 * 赠送物品通知
	 */
	protected void sendPackageMessage(long targetUserId, long goodsId) {

		// The extra carries the gift details as JSON, so the receiver can show the item and its
		// price next to the chat message.
		String messageExtra = buildMessageExtra(
				this.selectedGoods, targetUserId, goodsId);//赠送消息扩展字段
		
		// The goods title is passed as the first argument of the rich message, and the image URL
		// as its picture.
		String senderUserId = this.selectedGoods.getTitle();
		String conetxt = StringDecoder.decode("");
		String imageUri = this.selectedGoods.getImageUrl();
		RichContentMessage rcMessage = RichContentMessage.obtain(senderUserId,
				conetxt, imageUri);
		rcMessage.setExtra(messageExtra);
		// The notice goes out only when the chat client is connected and a receiver is known;
		// otherwise nothing is sent and no toast appears.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)&&targetUser!=null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
					targetUser.getId()+ "", rcMessage, "",
					"", new RongIMClient.SendMessageCallback() {

						@Override
						public void onSuccess(Integer integer) {
							showToast2(StringDecoder.decode(""));
						}



						@Override
						public void onError(Integer integer,
								ErrorCode errorCode) {
							showToast2(StringDecoder.decode(""));

						}
					}, null);
		}
		
	}
	private String buildMessageExtra(Goods goods, long targetUserId, long goodsId) {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObj.put(StringDecoder.decode(""), MyApplication.currentUser.getDisplayName());
			jsonObj.put(StringDecoder.decode(""), targetUserId);
			jsonObj.put(StringDecoder.decode(""), goodsId);
			jsonObj.put(StringDecoder.decode(""), goods.getTitle());
			jsonObj.put(StringDecoder.decode(""), goods.getName());
			jsonObj.put(StringDecoder.decode(""), goods.getImageUrl());//物品图标url
			// Price type 1 puts the price under the first price key and 0 under the second; any
			// other type swaps them, so exactly one of the two carries the price.
			if (goods.getPriceType() == 1) {
				jsonObj.put(StringDecoder.decode(""), goods.getPrice());
				jsonObj.put(StringDecoder.decode(""), 0);
			} else {
				jsonObj.put(StringDecoder.decode(""), 0);
				jsonObj.put(StringDecoder.decode(""), goods.getPrice());
			}

		} catch (JSONException e) {
			// On a JSONException the trace is printed and the fields written so far are still
			// returned.
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	private void refreshGoods() {
		// With type 0 the adapter gets goodsPage itself; with a nonzero type it gets a new page
		// holding only goods of that type, e.g. type 3 keeps only the type-3 items.
		if (filterId == 0) {
			goodsAdapter.setGoodsPage(goodsPage);
		} else {
			PageList<Goods> fillterPageList = new PageList<Goods>();
			for (Goods g : goodsPage.getList()) {
				if (g.getTypeId() == filterId) {
					fillterPageList.getList().add(g);
				}
			}
			goodsAdapter.setGoodsPage(fillterPageList);
		}
	}
	
	
	
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 443 comes from the popup adapter; arg1 is the row position, which indexes
			// filterValues and also picks the title when the popup closes.
			case 443: {//选择了过滤器条件
				PackageActivity.this.selectedPosition = msg.arg1;
				PackageActivity.this.selectedFilter = filterValues[selectedPosition];
				PackageActivity.this.dropDownWindow.dismiss();
				PackageActivity.this.showFragment(selectedFilter);
		
			}
				break;
			case 661:
				// For codes 661 to 663, arg1 is the item's position in the adapter page, and the
				// response branch with the same code finishes the action.
				selectedGoods = goodsAdapter.getPageItem(msg.arg1);
				PackageActivity.this.showLoadingDialog(StringDecoder.decode(""));
				// Code 661 sends the request with flag 1 and code 662 with flag 0; their replies
				// set the item's use state to 0 and 1.
				RequestBuilder.buildLongIntAltRequest(Long.valueOf(selectedGoods.getId()),1).execute(
						getSelf(), 661, StringDecoder.decode(""));
				break;
			case 662:
				selectedGoods = goodsAdapter.getPageItem(msg.arg1);
				PackageActivity.this.showLoadingDialog(StringDecoder.decode(""));
				RequestBuilder.buildLongIntAltRequest(Long.valueOf(selectedGoods.getId()),0).execute(
						getSelf(), 662, StringDecoder.decode(""));
				break;
			case 663: {
				selectedGoods = goodsAdapter.getPageItem(msg.arg1);
				PackageActivity.this.showLoadingDialog(StringDecoder.decode(""));
				// For a gift, msg.obj must be the receiving User and arg2 is passed into the
				// request next to the goods id and the receiver's id.
				targetUser = (User) msg.obj;
				RequestBuilder.buildLongLongIntRequest(Long.valueOf(selectedGoods.getId()),
						msg.arg2, targetUser.getId()).execute(
						getSelf(), 663, StringDecoder.decode(""));
			}
				break;
			
			default:
				break;
			}
		};
	};

	private PopupWindow getDropDownWindow() {
		// The popup and its view are built once and reused, but the list adapter and dismiss
		// listener are set again on every opening.
		if (dropDownWindow == null) {
			popupView = LayoutInflater.from(getSelf()).inflate(
					R.layout.yh_tradingmarket_blackmarket_pop, null,false);
			dropDownWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			dropDownWindow.setBackgroundDrawable(new BitmapDrawable());			
		}
		List<String> values = new ArrayList<String>();
		if(values.size() == 0){
			// The labels are reloaded on each opening, which also refills typeNames for the
			// dismiss listener to read.
			values = this.loadTypeNames();
		}
		ListView lv = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
		lv.setAdapter(new PopupAdapter(getSelf(),messageHandler,values));
		dropDownWindow.setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				if (PackageActivity.this.selectedPosition > -1) {
					// selectedPosition indexes typeNames here and filterValues in the handler, so
					// the label list needs at least as many entries as any position the popup can
					// send.
					titleText.setText(typeNames.get(PackageActivity.this.selectedPosition));
				} else if (PackageActivity.this.selectedPosition == -1) {
					titleText.setText(StringDecoder.decode(""));
				}
				arrowImage.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}});
		
		return dropDownWindow;
	}
	
	/**
	 * 初始化分类条件的文字描述
	 * @return
	 */
	private List<String> loadTypeNames() {
		List<String> m = Arrays.asList(MyApplication.optionLabelsA);
		// The labels are copied into a new ArrayList, because Arrays.asList returns a fixed-size
		// view of the array.
		typeNames = new ArrayList<String>(m);
		return typeNames;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			// On code 333, a true flag in the result reloads the fragment with the current filter;
			// any other code, or a result that is not OK, does nothing.
			case 333: {
				Boolean siren = data.getBooleanExtra(StringDecoder.decode(""),
						false);
				if (siren) {
					showFragment(selectedFilter);
				}
			}
			default:
				break;
			}
		}
	}
	
	
}
