/*
 * Lists the goods of the mall category stored in MyApplication.jumpMall inside a
 * GoodsListFragment, and handles buying and gifting them. The sort tabs and a sex filter popup
 * change sortMode and sexFilter, and each change swaps in a new fragment built from those values
 * and the one shared adapter. The adapter and the buy/give dialog post message codes to the
 * handler made in the constructor: 111 and 112 open the dialog, 235 picks a recipient through
 * ChoiceFollowActivity, and 411 and 412 send the gift request. A successful reply deducts the
 * price from the current user, updates shared goods and level data, may send a rich chat message
 * through RongIM, and refreshes the list.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsGridAdapter;
import cn.pelderix.meetoftuhao.module.mall.list.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.topbar.TopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
    /**
     * 0 is the default tab, 1 the new tab, and 2 and 3 are the two price directions that the price
     * tab alternates between.
     */
    private int         sortMode;
    /**
     * Matches the popup choices: 2 for the all row, 1 for the man row, 0 for the woman row.
     */
    private int         sexFilter       =   2;
    private TopBar          headerView;

    private PageList<Goods>             goodsList;
    private GoodsListFragment           goodsFragment;
    private GoodsGridAdapter            goodsAdapter;
    private Handler                 handler;
    private FragmentTransaction     fragmentTransaction;
    /**
     * Starts as the cached user captured at construction and is replaced by the user returned from
     * ChoiceFollowActivity; sendGoodsMessage sends the chat message to this user.
     */
    private User        targetUser;
    private MallBuyGiveDialog   chooseDialog;
    private Goods       selectedGoods;
    /**
     * Set only when a send message carries a real id rather than -1, so a -1 send keeps the
     * earlier value; a successful reply compares it with the cached user.
     */
    private Long        receiverId;
    private TextView    defaultText;
    private TextView    newText;
    private TextView    priceText;
    private TextView    sexText;
    private LinearLayout    defaultLayout;
    private LinearLayout    newLayout;
    private LinearLayout    priceLayout;
    private LinearLayout    sexLayout;
    private ImageView   priceIcon;
    private ImageView   sexIcon;
    public MallDetailActivity() {
        // Built with no looper argument during construction, so it handles messages on the thread
        // that constructs the activity.
        handler     =   new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    // Codes 111 and 112 differ only in the mode int given to the dialog (1 or 0);
                    // both store selectedGoods, which the later codes and the reply all read.
                    case    111 :
                        if(MyApplication.currentUser == null) {//检测登陆
                            ActivityJumper.startActivityIfLoggedIn(getSelf(), null);
                        } else {
                            selectedGoods   =   (Goods) msg.obj;
                            chooseDialog    =   new MallBuyGiveDialog(
                                    getSelf(), R.style.Dialog, 1
                                    , selectedGoods, handler);
                            chooseDialog.show();
                        }
                        break;
                    case    112:
                        if(MyApplication.currentUser == null) {//检测登陆
                            ActivityJumper.startActivityIfLoggedIn(getSelf(), null);
                        } else {
                            selectedGoods   =   (Goods) msg.obj;
                            chooseDialog    =   new MallBuyGiveDialog(
                                    getSelf(), R.style.Dialog, 0
                                    , selectedGoods, handler);
                            chooseDialog.show();
                        }
                        break;
                    case    234 :
                        showToast2(StringDecoder.decode(""));
                        break;
                    case    235 :
                        // The chooser receives the selected goods, and request code 222 is matched
                        // in onActivityResult to pass the picked user back to the dialog.
                        Intent    intent 	=	new Intent(getSelf(), ChoiceFollowActivity.class);
                        intent.putExtra(StringDecoder.decode(""), selectedGoods);
                        startActivityForResult(intent, 222);
                        break;
                    case    400 :
                        // msg.obj must be an Integer here; both branches open
                        // RechargeVoiceActivity and pass this class as an extra.
                        if((Integer) msg.obj == 1) {
                            startActivityWithClassExtra(RechargeVoiceActivity.class
                                    , (StringDecoder.decode(""))
                                    , MallDetailActivity.class);
                        } else {
                            startActivityWithClassExtra(RechargeVoiceActivity.class
                                    , (StringDecoder.decode(""))
                                    , MallDetailActivity.class);
                        }
                        break;
                    case 411:
                        // msg.obj must be a Long, where -1 means no single receiver; arg1 and arg2
                        // go to the request unchanged.
                        showLoadingDialog(StringDecoder.decode(""));
                        if((Long) msg.obj != -1) {
                            receiverId  =   (Long) msg.obj;
                        }
                        RequestBuilder.buildGiftRequest(
                                selectedGoods.getId()
                                ,msg.arg1
                                ,msg.arg2
                                ,(Long) msg.obj
                                ,1
                                ,0L
                        ).send(getSelf(), 411, StringDecoder.decode(""));
                        break;
                    case 412:
                        showLoadingDialog(StringDecoder.decode(""));
                        if((Long) msg.obj != -1) {
                            receiverId  =   (Long) msg.obj;
                        }
                        // Differs from code 411 only in the fifth argument (2 instead of 1); both
                        // send with response id 411, so one onResponse case handles either.
                        RequestBuilder.buildGiftRequest(
                                selectedGoods.getId()
                                ,msg.arg1
                                ,msg.arg2
                                ,(Long) msg.obj
                                ,2
                                ,0L
                        ).send(getSelf(), 411, StringDecoder.decode(""));
                        break;
                }
            }
        };
        targetUser  =   MyApplication.cachedUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyApplication.currentUser == null) {//检测登陆
            ActivityJumper.startActivityIfLoggedIn(getSelf(), MallDetailActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_mall_detail);
            headerView	=	new TopBar(getSelf(), findViewById(R.id.mall_head));
            defaultText =   (TextView)  findViewById(R.id.mall_detail_default_tx);
            newText =   (TextView)  findViewById(R.id.mall_detail_new_tx);
            priceText   =   (TextView)  findViewById(R.id.mall_detail_price_tx);
            sexText =   (TextView)  findViewById(R.id.mall_detail_sex_tx);
            defaultLayout   =   (LinearLayout)  findViewById(R.id.mall_detail_default_ly);
            newLayout   =   (LinearLayout)  findViewById(R.id.mall_detail_new_ly);
            priceLayout =   (LinearLayout)  findViewById(R.id.mall_detail_price_ly);
            sexLayout   =   (LinearLayout)  findViewById(R.id.mall_detail_sex_ly);
            priceIcon   =   (ImageView) findViewById(R.id.mall_detail_price_img);
            sexIcon =   (ImageView) findViewById(R.id.mall_detail_sex_img);

            // The concatenation turns a null title into the text "null", but jumpMall itself must
            // be non-null.
            headerView.titleView.setText("" + MyApplication.jumpMall.title);

            headerView.searchButton.setVisibility(View.GONE);
            // Every tab first calls resetSortColors, then highlights itself, sets the mode and
            // rebuilds the fragment.
            defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSortColors();
                    defaultText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    sortMode = 0;
                    checkDailyReset();
                }
            });
            newLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSortColors();
                    newText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    sortMode = 1;
                    checkDailyReset();
                }
            });
            priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read before resetSortColors sets it back to 1; the first tap
                    // (null or 1) gives sortMode 2 and icon price2, the next tap (2) gives
                    // sortMode 3 and icon price3, and so on.
                    int clearPriceMode;
                    if (priceText.getTag() == null) {
                        priceText.setTag(1);
                        clearPriceMode = 1;
                    } else {
                        clearPriceMode = (Integer) priceText.getTag();
                    }
                    resetSortColors();
                    priceText.setTextColor(Color.parseColor(StringDecoder.decode("")));

                    if (clearPriceMode == 1) {
                        priceIcon.setBackgroundResource(R.drawable.yh_mall_price2);
                        priceText.setTag(2);
                        sortMode = 2;
                        checkDailyReset();
                    } else if (clearPriceMode == 2) {
                        priceIcon.setBackgroundResource(R.drawable.yh_mall_price3);
                        priceText.setTag(1);
                        sortMode=3;
                        checkDailyReset();
                    }
                }
            });
            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the current filter, defaulting to 2, and the popup hides the
                    // row that matches it.
                    int openMode = 2;
                    if (sexLayout.getTag() == null) {
                        sexLayout.setTag(2);
                    } else {
                        openMode = (Integer) sexLayout.getTag();
                    }
                    PopupWindow popupWindow = createSexPopup(openMode);
                    popupWindow.showAsDropDown(sexLayout);
                }
            });




            // Starts empty and is shared with the adapter; the first fragment uses sortMode 0 and
            // sexFilter 2.
            goodsList   =   new PageList<Goods>();
            goodsAdapter        =   new GoodsGridAdapter(getSelf(), goodsList, handler);
            goodsFragment   =   new GoodsListFragment(goodsAdapter, sortMode, sexFilter);
            fragmentTransaction =   this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Clears a boolean preference that defaults to true; once false it stays unchanged on
        // later destroys.
        if(Prefs.getBoolean(StringDecoder.decode(""), true)) {
            Prefs.putBoolean(StringDecoder.decode(""), false);
        }
        super.onDestroy();
    }

    /**
     * Each call builds a new fragment from the current sortMode and sexFilter while reusing the
     * same adapter, and replaces whatever fragment holds the container.
     */
    private void checkDailyReset() {
        goodsFragment       =   new GoodsListFragment(goodsAdapter, sortMode, sexFilter);
        fragmentTransaction =   this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
        fragmentTransaction.commit();
    }

    /**
     * Besides resetting the text colors, this sets the price tag back to 1 and the price icon to
     * its neutral image, so returning to the price tab starts again at sortMode 2.
     */
    private void resetSortColors() {
        defaultText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        newText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        priceText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        priceText.setTag(1);
        priceIcon.setBackgroundResource(R.drawable.yh_mall_price1);
    }

    @Override
    public void onResponse(ApiResponse response, int id) {
        // The dialog is dismissed and any non-zero status is shown as a toast before the id is
        // checked.
        dismissLoadingDialog();
        JSONObject  jobb    =   response.getJsonObject();
        int         status    =   jobb.optInt(StringDecoder.decode(""));
        if(status != 0) {
            showToast2("" + jobb.optString(StringDecoder.decode("")));
        }
        switch(id) {
            case    411:
                if(status == 0) {
                    // payType 0 deducts the diamond price and 1 the coin price from the local
                    // balances; any other value deducts nothing.
                    if(chooseDialog.payType == 0) {
                        MyApplication.currentUser.setDiamonds(
                                MyApplication.currentUser.getDiamonds() - selectedGoods.getDiamondPrice());
                    } else if(chooseDialog.payType == 1) {
                        MyApplication.currentUser.setCoins(
                                MyApplication.currentUser.getCoin() - selectedGoods.getCoinPrice());
                    }
                    // A targetUserId of -1 is a purchase for the user; it only shows a toast and
                    // refreshes, with no chat message.
                    if(chooseDialog.targetUserId == -1L) {
                        showToast2(StringDecoder.decode(""));
                        goodsAdapter.refresh();
                    } else {
                        // If the receiver is the cached user, the goods are added to the shared
                        // goods list, which is created as a Vector on first use.
                        if(receiverId != null && MyApplication.cachedUser != null
                                && receiverId.longValue() == MyApplication.cachedUser.getUserId().longValue()) {

                            if(MyApplication.goodsList == null) {
                                MyApplication.goodsList	=	new Vector<Goods>();
                            }
                            MyApplication.goodsList.add(selectedGoods);
                        }
                        showToast2(StringDecoder.decode(""));
                        // Two ids from the reply are passed on as recordId and relatedId and end
                        // up in the message's JSON extra.
                        sendGoodsMessage(jobb.optLong(StringDecoder.decode(""))
                                , jobb.optLong(StringDecoder.decode("")));
                        goodsAdapter.refresh();
                    }
                    // Runs for both purchase and gift; the level from the reply is stored and
                    // saveUserData persists it together with the deducted balance.
                    MyApplication.currentUser.setLevel(jobb.optInt(StringDecoder.decode("")));
                    MyApplication.saveUserData();
                }
                break;
        }
    }
    /**
     * Builds the JSON extra and a rich message from selectedGoods, but sends only when RongIM
     * reports CONNECTED and targetUser is non-null; otherwise nothing is sent and no toast
     * appears.
     */
    protected void sendGoodsMessage(long recordId, long relatedId) {
        String          contentStr      =   buildGoodsExtra(selectedGoods, recordId, relatedId);
        String          titleStr        =   StringDecoder.decode("");
        RichContentMessage msgContent      =   RichContentMessage.obtain(
                selectedGoods.getTitle(), titleStr, selectedGoods.getImageUrl());
        msgContent.setExtra(contentStr);
        RongIMClient.ConnectionStatusListener.ConnectionStatus    status      =   RongIM.getInstance().getCurrentConnectionStatus();
        if(status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && targetUser != null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), msgContent, "", "",
                    new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The result is cast to Integer, and each callback only shows a toast.
                            handleSendResult((Integer) o);
                        }
                        public void handleSendResult(Integer number) {
                            showToast2(StringDecoder.decode(""));
                        }
                        @Override
                        public void onError(Integer code, RongIMClient.ErrorCode errorCode) {
                            showToast2(StringDecoder.decode(""));
                        }
                    }, null);

        }

    }

    /**
     * On a JSONException the trace is printed and the JSON holding only the fields put before the
     * failure is returned.
     */
    private String buildGoodsExtra(Goods item, long recordId, long relatedId) {
        JSONObject  jobb    =   new JSONObject();
        try {
            jobb.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jobb.put(StringDecoder.decode(""), MyApplication.currentUser.getAccountFlag());
            jobb.put(StringDecoder.decode(""), recordId);
            jobb.put(StringDecoder.decode(""), relatedId);
            jobb.put(StringDecoder.decode(""), item.getTitle());
            jobb.put(StringDecoder.decode(""), item.getName());
            jobb.put(StringDecoder.decode(""), item.getImageUrl());
            jobb.put(StringDecoder.decode(""), item.getPrice());
            jobb.put(StringDecoder.decode(""), item.getDiamondPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobb.toString();
    }

    /**
     * sexChoice is the current filter, and its row is hidden: 2 hides all, 1 hides man, 0 hides
     * woman and its divider line. The popup is focusable, and the sex icon shows the close image
     * while it is open and goes back to open on dismiss.
     */
    private PopupWindow createSexPopup(int sexChoice) {
        PopupWindow popMan;
        View contentView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_mall_sex_pop,
                null, false);
        popMan = new PopupWindow(contentView, (int) WindowManager.LayoutParams.WRAP_CONTENT,
                (int) WindowManager.LayoutParams.WRAP_CONTENT, true);
        LinearLayout man    =   (LinearLayout) contentView.findViewById(R.id.sex_pop_man_rl);
        LinearLayout all    =   (LinearLayout) contentView.findViewById(R.id.sex_pop_all_rl);
        LinearLayout woman  =   (LinearLayout) contentView.findViewById(R.id.sex_pop_woman_rl);
        View lineMan    =   contentView.findViewById(R.id.sex_pop_man_line);
        if(sexChoice == 2) {
            all.setVisibility(View.GONE);
        } else if(sexChoice == 1) {
            man.setVisibility(View.GONE);
        } else if(sexChoice == 0) {
            woman.setVisibility(View.GONE);
            lineMan.setVisibility(View.GONE);
        }
        sexIcon.setImageResource(R.drawable.yh_img_close);
        popMan.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sexIcon.setImageResource(R.drawable.yh_img_open);
            }
        });
        // Each row stores its filter in the sex tab's tag, which the next tap passes back in here,
        // then dismisses, sets sexFilter and rebuilds the fragment.
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLayout.setTag(1);
                sexText.setText(StringDecoder.decode(""));
                popMan.dismiss();
                sexFilter   =   1;
                checkDailyReset();
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLayout.setTag(0);
                sexText.setText(StringDecoder.decode(""));
                popMan.dismiss();
                sexFilter   =   0;
                checkDailyReset();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLayout.setTag(2);
                sexText.setText(StringDecoder.decode(""));
                popMan.dismiss();
                sexFilter   =   2;
                checkDailyReset();
            }
        });
        // A background drawable is set because older platform versions need one before a touch
        // outside dismisses the popup.
        popMan.setBackgroundDrawable(new BitmapDrawable());
        return popMan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request 222 is handled: the picked user becomes the chat recipient
        // and the dialog's targetUserId, and bindUser shows them in the dialog.
        switch(resultCode) {
            case RESULT_OK:
                switch(requestCode) {
                    case 222:
                        targetUser  =   (User)data.getSerializableExtra(StringDecoder.decode(""));
                        chooseDialog.targetUserId   =   targetUser.getUserId();
                        chooseDialog.bindUser(targetUser);
                        break;
                }
                break;
        }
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
}
