/*
 * Lets a signed-in user build and submit a date listing from a type, a day and time slot, an
 * address or recommended place, a theme, a pay option, a car flag and an optional picture. Picking
 * a type asks the server for recommended places; taps on that horizontal list arrive through
 * placeHandler and fill the shared place fields. Submitting runs validateInput and then either
 * uploads the picture first, whose reply supplies picUrl and chains into the create request, or
 * sends the create request at once. fillDateBean copies form state into dateBean just before each
 * send. When userConfig's limit is reached, the bean goes to CacheStore and a paid screen opens
 * instead. Every server reply comes back through onResponse, keyed by the SEND_ codes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPhotoDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics2;
import frame.image.BitmapUtils;
import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.FileMover;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's touch-state callback so a drag on the place list can cancel the item
 * click that would otherwise follow.
 */
public class CreateDateActivity extends BaseActivity implements PlaceListAdapter.OnTouchStateListener {
    private String dateShareUrl;
    private String dateCity;
    private String picUrl;
    private ImageView backImg;
    private SimpleDraweeView picImg;
    private SolveHLvScrollView contentScroll;
    private LinearLayout topLayout;
    /**
     * Index reported by the type dialog, or parsed from dateTypeIndexText when a place was preset.
     * It drives the place request and becomes dateBean.type.
     */
    private int dateTypeId;
    private TimeDialog timePicker;
    private DateDialog dateDialog;
    private String todayDate;
    private PlaceListAdapter placeAdapter;
    /**
     * Set by onTouchStateChanged together with skipItemClick. If either is true, the next list
     * item click is swallowed and both are reset.
     */
    private boolean skipNextItemClick;
    private LinearLayout placeLayout;
    private RelativeLayout picDisplayLayout;
    /**
     * With placeLng and placeLat, describes the chosen recommended or preset place as strings.
     * Coordinates stay null when unknown, and all three are cleared on deselect and after a
     * successful create.
     */
    private String placeName;
    private String placeLng;
    private String placeLat;
    /**
     * File path returned by the confirm screen (request 4), decoded into the preview bitmap.
     */
    private String uploadedPicPath;
    /**
     * Camera output target. It is written to the saved instance state so request 1 can still find
     * the photo if the activity is recreated while the camera is in front.
     */
    private Uri photoUri;
    /**
     * Picture picked by camera or gallery. Submission uploads it only when this is non-null and
     * the preview tag matches the marker checked in the issue branch.
     */
    private File imageFile;
    /**
     * Decimal string of the selected place id, or null when no place is chosen or its id is 0.
     * fillDateBean parses it back to a long and uses 0 when it is empty.
     */
    private String placeId;
    private String initialPicPath;
    private RelativeLayout uploadPicLayout;
    private HorizontalListView placeListView;
    /**
     * Preset type index kept as text; Integer.parseInt reads it only when hasInitialPlace is true.
     */
    private String dateTypeIndexText;
    private LinearLayout descLayout;
    WindowManager windowManager;
    boolean skipItemClick;
    private RelativeLayout dateTypeLayout;
    private CreateDateTypeDialog dateTypeDialog;
    private EditText dateTypeEdit;
    private EditText themeEdit;
    private EditText addressEdit;
    private Button dateBtn;
    private Button timeBtn;
    private Button issueBtn;
    private Button addressBtn;
    private TextView payAText;
    private TextView payMeText;
    private TextView payYouText;
    private TextView byCarText;
    /**
     * dateCode, dateExtra, dateShareUrl and dateCity are set only from a successful
     * SEND_TXT_CREATE_DATE reply. fillDateBean copies dateCode and dateCity into the bean.
     */
    private String dateCode;
    private String dateExtra;
    /**
     * dateLat and dateLng come from the map pick (request 3333). fillDateBean uses them only when
     * the place coordinates are missing.
     */
    private String dateLat;
    private String dateLng;
    private HashMap<String, String> tagMap = new HashMap();
    private String defaultText = "";
    /**
     * 2, 0 and 1 match the A, Me and You pay options. The default 2 fits the A option being the
     * first one highlighted.
     */
    private int payType = 2;
    /**
     * 1 when the car option is highlighted, 0 otherwise; flipped on each tap.
     */
    private int byCarFlag = 0;
    /**
     * sdf formats the day choices and the start-time day. hourMinFormat parses the combined day
     * and time button text in minutesUntilDate.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
    private SimpleDateFormat hourFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private SimpleDateFormat hourMinFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private CreateDate dateBean = new CreateDate();
    /**
     * -1 means no time slot was picked. fillDateBean maps 0, 1 and 2 to distinct timeType values.
     */
    private int timeChoiceIndex = -1;
    /**
     * Index into dateOptions. It starts at 0, the leading label, which makes fillDateBean schedule
     * seven days ahead.
     */
    private int dateChoiceIndex = -1;
    /**
     * Built in checkDailyReset with 15 entries: a leading label, today's date with a suffix, and
     * the 13 days that follow.
     */
    private ArrayList<String> dateOptions = null;
    /**
     * This reference is replaced by the parsed server list in onResponse. The adapter and the
     * handler both index into whichever list is current.
     */
    private List<RecommendPlace> placeList = new ArrayList();
    /**
     * Receives messages from PlaceListAdapter. Message 111 toggles selection of the place in obj
     * at position arg1; message 112 hides the recommended-place row.
     */
    private Handler placeHandler = new Handler() {
        public void handleMessage(Message msg) {
            RecommendPlace place;
            switch (msg.what) {
                case 111:
                    place = (RecommendPlace) msg.obj;
                    int pos = msg.arg1;
                    // Tapping the selected place deselects it. This clears all place fields,
                    // unlocks the address for typing and swaps the preview back to the upload
                    // area.
                    if (place.isSelected()) {
                        place.setSelected(false);
                        // Puts the same object back at the same index, so the list order and size
                        // do not change.
                        CreateDateActivity.this.placeList.remove(pos);
                        CreateDateActivity.this.placeList.add(pos, place);
                        CreateDateActivity.this.placeId = null;
                        CreateDateActivity.this.addressEdit.setText("");
                        CreateDateActivity.this.addressEdit.setHint(StringDecoder.decode(""));
                        CreateDateActivity.this.placeLat = null;
                        CreateDateActivity.this.placeLng = null;
                        CreateDateActivity.this.placeName = null;
                        CreateDateActivity.this.addressBtn.setEnabled(true);
                        CreateDateActivity.this.addressEdit.setText("");
                        // 1 is the text input class, so the user can type an address again.
                        CreateDateActivity.this.addressEdit.setInputType(1);
                        CreateDateActivity.this.picImg.setTag(StringDecoder.decode(""));
                        CreateDateActivity.this.setPicVisible(false);
                    } else {
                        // Clears any earlier selection and then marks pos, so afterwards the item
                        // at pos is the only selected one.
                        for (int i = 0; i < CreateDateActivity.this.placeList.size(); i++) {
                            if (((RecommendPlace) CreateDateActivity.this.placeList.get(i)).isSelected()) {
                                ((RecommendPlace) CreateDateActivity.this.placeList.get(i)).setSelected(false);
                            }
                            if (i == pos) {
                                ((RecommendPlace) CreateDateActivity.this.placeList.get(i)).setSelected(true);
                            }
                        }
                        long placeId = place.getId();
                        // An id of 0 counts as no place. For example, id 0 becomes null and id 42
                        // becomes "42".
                        CreateDateActivity.this.placeId = placeId == 0L ? null : "" + placeId;
                        CreateDateActivity.this.addressEdit.setText(place.getAddress());
                        // A missing coordinate stays null instead of becoming the string "null",
                        // so the TextUtils.isEmpty checks later treat it as absent.
                        CreateDateActivity.this.placeLat = place.getLat() == null ? null : "" + place.getLat();
                        CreateDateActivity.this.placeLng = place.getLng() == null ? null : "" + place.getLng();
                        CreateDateActivity.this.placeName = place.getLocationName();
                        // Input type 0 blocks the keyboard, so the address stays the place's own
                        // address.
                        CreateDateActivity.this.addressEdit.setInputType(0);
                        // The map button is enabled only when both coordinates are known, so the
                        // address click can show the place on DateMapActivity.
                        CreateDateActivity.this.addressBtn.setEnabled(CreateDateActivity.this.bothNotEmpty(CreateDateActivity.this.placeLat, CreateDateActivity.this.placeLng));
                        CreateDateActivity.this.setPicVisible(true);
                        CreateDateActivity.this.picImg.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(place.getPicUrl())));
                        CreateDateActivity.this.picImg.setTag(StringDecoder.decode(""));
                    }
                    CreateDateActivity.this.placeAdapter.notifyDataSetChanged();
                    CreateDateActivity.this.picImg.requestLayout();
                    // Posted so the scroll runs after the layout pass. The target is descLayout's
                    // screen y minus the scroll view's height, clamped at 0. For example, 1500 −
                    // 1200 scrolls to 300, while 900 − 1200 is clamped to 0.
                    CreateDateActivity.this.contentScroll.post(new Runnable() {
                        public void run() {
                            int[] arrayOfInt = new int[2];
                            CreateDateActivity.this.descLayout.getLocationOnScreen(arrayOfInt);
                            int i = 0;
                            arrayOfInt[1] -= CreateDateActivity.this.contentScroll.getMeasuredHeight();
                            if (arrayOfInt[1] >= 0) {
                                i = arrayOfInt[1];
                            }
                            CreateDateActivity.this.contentScroll.smoothScrollTo(0, i);
                        }
                    });
                    return;
                case 112:
                    place = (RecommendPlace) msg.obj;
                    CreateDateActivity.this.placeLayout.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * One listener serves every clickable view wired in checkDailyReset and dispatches on the view
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint({"ResourceAsColor"})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.createdate_back_img:
                    CreateDateActivity.this.finish();
                    return;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // Both the empty upload area and the preview open the same dialog. The
                    // returned choice string picks camera or gallery, and either result flows into
                    // onActivityResult.
                    HeadPhotoDialog dialog = new HeadPhotoDialog(CreateDateActivity.this, R.style.Dialog);
                    dialog.show();
                    dialog.setOnSelectListener(new HeadPhotoDialog.PublishSelectListener() {
                        public void onSelect(String s) {
                            if (TextUtils.equals(s, StringDecoder.decode(""))) {
                                CreateDateActivity.this.openCamera();
                            } else if (TextUtils.equals(s, StringDecoder.decode(""))) {
                                CreateDateActivity.this.openGallery();
                            }
                        }
                    });
                    return;
                case R.id.createdate_dateType_rl:
                    // Reuses an existing dialog; otherwise it builds one with the same listener as
                    // in checkDailyReset.
                    if (CreateDateActivity.this.dateTypeDialog == null) {
                        CreateDateActivity.this.dateTypeDialog = new CreateDateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        CreateDateActivity.this.dateTypeDialog.setOnSelectListener(new CreateDateTypeDialog.OnTypeSelectListener() {
                            public void onSelected(String value, Integer index) {
                                // The index is stored even when value is empty, but the text and
                                // the place request are updated only for a non-empty value.
                                CreateDateActivity.this.dateTypeId = index;
                                if (!"".equals(value)) {
                                    CreateDateActivity.this.dateTypeEdit.setText(value);
                                    CreateDateActivity.this.dateTypeEdit.setEnabled(true);
                                    CreateDateActivity.this.requestRecommendPlaces(CreateDateActivity.this.dateTypeId);
                                }
                            }
                        });
                    }
                    CreateDateActivity.this.dateTypeDialog.show();
                    return;
                // The three pay texts act as a radio group. The chosen one gets the checkbox2
                // background and default_text colour, the others checkbox1 and default_checkbox2.
                case R.id.createdate_paytypeA_tx:
                    CreateDateActivity.this.payAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    CreateDateActivity.this.payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payAText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_text));
                    CreateDateActivity.this.payMeText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payYouText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payType = 2;
                    return;
                case R.id.createdate_paytypeMe_tx:
                    CreateDateActivity.this.payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    CreateDateActivity.this.payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payAText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payMeText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_text));
                    CreateDateActivity.this.payYouText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payType = 0;
                    return;
                case R.id.createdate_paytypeYou_tx:
                    CreateDateActivity.this.payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    CreateDateActivity.this.payYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    CreateDateActivity.this.payAText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payMeText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                    CreateDateActivity.this.payYouText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_text));
                    CreateDateActivity.this.payType = 1;
                    return;
                case R.id.createdate_date_btn:
                    // dateDialog and timePicker are built in checkDailyReset, which onCreate runs
                    // before any click can arrive.
                    CreateDateActivity.this.dateDialog.show();
                    return;
                case R.id.createdate_time_btn:
                    CreateDateActivity.this.timePicker.show();
                    return;
                case R.id.createdate_address_btn:
                    Intent intent;
                    // A named place with both coordinates is shown read-only on DateMapActivity.
                    // Otherwise MapActivity is opened for a pick, and its result returns as
                    // request 3333.
                    if (!TextUtils.isEmpty(CreateDateActivity.this.placeName) && !TextUtils.isEmpty(CreateDateActivity.this.placeLat) && !TextUtils.isEmpty(CreateDateActivity.this.placeLng)) {
                        intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
                        intent.putExtra(StringDecoder.decode(""), Double.parseDouble(CreateDateActivity.this.placeLat));
                        intent.putExtra(StringDecoder.decode(""), Double.parseDouble(CreateDateActivity.this.placeLng));
                        intent.putExtra(StringDecoder.decode(""), CreateDateActivity.this.placeName);
                        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        CreateDateActivity.this.startActivity(intent);
                        return;
                    }
                    intent = new Intent(CreateDateActivity.this, MapActivity.class);
                    CreateDateActivity.this.startActivityForResult(intent, 3333);
                    return;
                case R.id.createdate_bycar_tx:
                    // Toggles between the two car states and swaps the look to match.
                    if (CreateDateActivity.this.byCarFlag == 1) {
                        CreateDateActivity.this.byCarText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_checkbox2));
                        CreateDateActivity.this.byCarText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                        CreateDateActivity.this.byCarFlag = 0;
                        return;
                    }
                    CreateDateActivity.this.byCarText.setTextColor(CreateDateActivity.this.getResources().getColor(R.color.default_text));
                    CreateDateActivity.this.byCarText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    CreateDateActivity.this.byCarFlag = 1;
                    return;
                case R.id.createdate_issue_btn:
                    // validateInput shows its own toast on failure, so nothing else happens here
                    // when it returns false.
                    if (CreateDateActivity.this.validateInput().booleanValue()) {
                        CreateDateActivity.this.showProgressMessage(StringDecoder.decode(""));
                        // The tag marks what the preview holds. A picture is uploaded only when
                        // the tag equals this marker and a local file exists.
                        if (StringDecoder.decode("").equals(CreateDateActivity.this.picImg.getTag()) && CreateDateActivity.this.imageFile != null) {
                            // A limit of -1 means no cap. With limit 3, a count of 2 proceeds and
                            // a count of 3 goes to openIssueGate.
                            if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
                                try {
                                    // The upload reply arrives in onResponse as
                                    // SEND_TXT_DATE_UPLOAD_PIC, which stores picUrl and then sends
                                    // the create request.
                                    RequestBuilder.buildFileUploadRequest(CreateDateActivity.this.imageFile).send(CreateDateActivity.this.getSelf(), SEND_TXT_DATE_UPLOAD_PIC, StringDecoder.decode(""));
                                    return;
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                // Over the limit, the filled bean and the picture file are stashed
                                // in CacheStore for the paid screen instead of being sent.
                                CreateDateActivity.this.dismissLoadingDialog();
                                CreateDateActivity.this.fillDateBean();
                                CacheStore.put(StringDecoder.decode(""), CreateDateActivity.this.imageFile);
                                CacheStore.put(StringDecoder.decode(""), CreateDateActivity.this.dateBean);
                                AnalyticsTracker.trackLocationEvents();
                                CreateDateActivity.this.openIssueGate();
                                return;
                            }
                        } else {
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userConfig.getFreeDateLimit() + StringDecoder.decode("") + MyApplication.userConfig.getCreatedDateCount());
                            if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
                                CreateDateActivity.this.fillDateBean();
                                // Without a new picture, the create request is sent straight away.
                                // Its reply is handled under SEND_TXT_DATA_TYPE.
                                RequestBuilder.buildCreateDateRequest(CreateDateActivity.this.dateBean).send(CreateDateActivity.this.getSelf(), SEND_TXT_DATA_TYPE, StringDecoder.decode(""));
                                return;
                            } else {
                                CreateDateActivity.this.dismissLoadingDialog();
                                CreateDateActivity.this.fillDateBean();
                                CacheStore.put(StringDecoder.decode(""), CreateDateActivity.this.dateBean);
                                AnalyticsTracker.trackLocationEvents();
                                CreateDateActivity.this.openIssueGate();
                                return;
                            }
                        }
                    }
                    return;
            }
        }
    };
    private boolean hasInitialPlace = false;
    /**
     * Request codes for onActivityResult: 1 camera, 3 gallery, 4 confirm screen. The SEND_ codes
     * label network replies in onResponse.
     */
    protected static final int REQUEST_CODE_FOR_TAKE_PHOTO = 1;
    protected static final int REQUEST_CODE_FOR_HEADER_PHOTO = 3;
    protected static final int REQUEST_CODE_FOR_CONFIRM_HEADER_PHOTO = 4;
    private static final int SEND_TXT_PLACE_LIST_TYPE = 51;
    private static final int SEND_TXT_CREATE_DATE = 111;
    private static final int SEND_TXT_DATA_TYPE = 112;
    private static final int SEND_TXT_DATE_UPLOAD_PIC = 333;
    /**
     * Guards come first: with no current user the activity hands off to ActivityJumper and closes,
     * and an unbound user without an invite code is sent to binding. The preset place and picture
     * are then restored from Prefs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        if (MyApplication.currentUser == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), CreateDateActivity.class);
            finish();
            return;
        }
        if (MyApplication.currentUser.getBindState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInviteCode())) {
            startActivity2(BindInvitationCodeActivity.class);
            finish();
            return;
        }
        // Clears two CacheStore entries so a new session does not start with stale cached data.
        CacheStore.remove(StringDecoder.decode(""));
        CacheStore.remove(StringDecoder.decode(""));
        this.placeName = Prefs.getString(StringDecoder.decode(""), null);
        this.placeId = Prefs.getString(StringDecoder.decode(""), null);
        this.placeLng = Prefs.getString(StringDecoder.decode(""), null);
        this.placeLat = Prefs.getString(StringDecoder.decode(""), null);
        this.initialPicPath = Prefs.getString(StringDecoder.decode(""), null);
        this.dateTypeIndexText = Prefs.getString(StringDecoder.decode(""), null);
        // Restores the camera target saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.photoUri = savedInstanceState.getParcelable(StringDecoder.decode(""));
        }
        // The layout must be set first, because checkDailyReset and setupPlaceList look up views
        // with findViewById.
        setContentView(R.layout.yh_date_createdate);
        checkDailyReset();
        setupPlaceList(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(StringDecoder.decode(""), this.photoUri);
    }

    /**
     * If the current intent carries a navigate value equal to the marker, this opens
     * DetailTestActivitiy and finishes. The extra is cleared first so a later resume does not
     * repeat the jump.
     */
    protected void onResume() {
        super.onResume();
        String navigateTo = getIntent().getStringExtra(StringDecoder.decode(""));
        if (TextUtils.equals(navigateTo, StringDecoder.decode(""))) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity2(DetailTestActivitiy.class);
            getIntent().putExtra(StringDecoder.decode(""), (Serializable) null);
            finish();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the new extras.
        setIntent(intent);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Does nothing when the network is unavailable. The loading dialog shown here is dismissed in
     * onResponse's place-list branch.
     */
    private void requestRecommendPlaces(int dateTypeId) {
        if (NetworkUtils.isNetworkAvailable(getSelf())) {
            showLoadingDialog(StringDecoder.decode(""));
            RequestBuilder.buildPlainStringIntRequest(MyApplication.getUserAvatar(), dateTypeId).send(getSelf(), SEND_TXT_PLACE_LIST_TYPE, StringDecoder.decode(""));
        }
    }

    /**
     * True only when both strings are non-empty; for example, ("1.2", "") gives false.
     */
    protected boolean bothNotEmpty(String a, String b) {
        return TextUtils.isEmpty(a) || TextUtils.isEmpty(b) ? false : true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view to clickListener, builds the day options and the date, type and time
     * dialogs, and applies any preset place and picture from Prefs.
     */
    void checkDailyReset() {
        this.descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
        this.placeLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
        this.picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        this.uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        this.uploadPicLayout.setOnClickListener(this.clickListener);
        this.picImg = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        this.picImg.setOnClickListener(this.clickListener);
        this.picImg.setTag(StringDecoder.decode(""));
        this.topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
        this.contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
        this.backImg = (ImageView) findViewById(R.id.createdate_back_img);
        this.backImg.setOnClickListener(this.clickListener);
        this.windowManager = getWindowManager();
        this.dateBtn = (Button) findViewById(R.id.createdate_date_btn);
        this.dateBtn.setOnClickListener(this.clickListener);
        this.timeBtn = (Button) findViewById(R.id.createdate_time_btn);
        this.timeBtn.setOnClickListener(this.clickListener);
        this.issueBtn = (Button) findViewById(R.id.createdate_issue_btn);
        this.issueBtn.setOnClickListener(this.clickListener);
        this.addressBtn = (Button) findViewById(R.id.createdate_address_btn);
        this.addressBtn.setOnClickListener(this.clickListener);
        this.payAText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
        this.payAText.setOnClickListener(this.clickListener);
        this.payMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
        this.payMeText.setOnClickListener(this.clickListener);
        this.payYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
        this.payYouText.setOnClickListener(this.clickListener);
        this.byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
        this.byCarText.setOnClickListener(this.clickListener);
        this.addressEdit = (EditText) findViewById(R.id.createdate_address_et);
        // A preset counts only when both name and id are present. The address is then filled and
        // locked against typing.
        if (!TextUtils.isEmpty(this.placeName) && !TextUtils.isEmpty(this.placeId)) {
            this.hasInitialPlace = true;
            this.addressEdit.setText(this.placeName);
            this.addressEdit.setInputType(0);
            // The map button is enabled when a coordinate is missing and disabled when both are
            // present.
            if (TextUtils.isEmpty(this.placeLat) || TextUtils.isEmpty(this.placeLng)) {
                this.addressBtn.setEnabled(true);
            } else {
                this.addressBtn.setEnabled(false);
            }
        }
        this.dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
        this.dateTypeLayout.setOnClickListener(this.clickListener);
        this.dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);
        this.themeEdit = (EditText) findViewById(R.id.createdate_theme_et);
        // Example: on the 30th the options are the label, the 30th with a suffix, then the 31st
        // onward for 13 days. The lenient Calendar rolls DAY_OF_MONTH (field 5) into the next
        // month.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        String today = StringDecoder.decode("");
        this.dateBtn.setText(today);
        // Index 0 matches the label shown on the button.
        this.dateChoiceIndex = 0;
        this.dateOptions = new ArrayList();
        this.dateOptions.add(today);
        this.dateOptions.add(this.sdf.format(now.getTime()) + StringDecoder.decode(""));
        // Kept so choosing index 1 shows the plain date without the suffix.
        this.todayDate = this.sdf.format(now.getTime());
        for (int i = 0; i < 13; i++) {
            now.set(5, now.get(5) + 1);
            this.dateOptions.add(this.sdf.format(now.getTime()));
        }
        this.dateDialog = new DateDialog(this, R.style.Dialog, this.dateOptions);
        this.dateDialog.setOnSelectListener(new DateDialog.OnDateSelectListener() {
            public void onSelected(String value, Integer index) {
                CreateDateActivity.this.dateChoiceIndex = index;
                CreateDateActivity.this.dateBtn.setText(value);
                // Index 0 hides the time button; 1 and later show it, and index 1 swaps the button
                // text to the plain date.
                if (index == 0) {
                    CreateDateActivity.this.timeBtn.setVisibility(View.GONE);
                } else if (index == 1) {
                    CreateDateActivity.this.timeBtn.setVisibility(View.VISIBLE);
                    CreateDateActivity.this.dateBtn.setText(CreateDateActivity.this.todayDate);
                } else {
                    CreateDateActivity.this.timeBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        this.timeBtn.setText(StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tagMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // A preset place fixes the type. It is parsed from the Prefs text, labelled from
        // optionLabelsC, and the click listener is removed so the type cannot change. Otherwise
        // the type dialog opens right away.
        if (this.hasInitialPlace) {
            this.dateTypeId = Integer.parseInt(this.dateTypeIndexText);
            this.dateTypeEdit.setText(MyApplication.optionLabelsC[this.dateTypeId]);
            this.dateTypeEdit.setInputType(0);
            this.dateTypeEdit.setEnabled(false);
            this.dateTypeLayout.setOnClickListener(null);
        } else {
            this.dateTypeDialog = new CreateDateTypeDialog(this, R.style.Dialog);
            this.dateTypeDialog.setOnSelectListener(new CreateDateTypeDialog.OnTypeSelectListener() {
                public void onSelected(String value, Integer index) {
                    CreateDateActivity.this.dateTypeId = index;
                    if (!"".equals(value)) {
                        CreateDateActivity.this.dateTypeEdit.setText(value);
                        CreateDateActivity.this.dateTypeEdit.setEnabled(true);
                        CreateDateActivity.this.requestRecommendPlaces(CreateDateActivity.this.dateTypeId);
                    }
                }
            });
            this.dateTypeDialog.show();
        }
        this.timePicker = new TimeDialog(this, R.style.Dialog);
        // Index -1 resets the time button text; any other index shows the chosen slot.
        this.timePicker.setOnSelectListener(new TimeDialog.OnTimeSelectListener() {
            public void onSelected(String value, Integer index) {
                CreateDateActivity.this.timeChoiceIndex = index;
                if (index == -1) {
                    CreateDateActivity.this.timeBtn.setText(StringDecoder.decode(""));
                } else {
                    CreateDateActivity.this.timeBtn.setText(value);
                }
            }
        });
        // The preset picture gets a banner whose height is screenWidth × 312 / 720; for example,
        // 1080 px wide gives 468.
        if (!TextUtils.isEmpty(this.initialPicPath)) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            ((RelativeLayout.LayoutParams) this.picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            this.picDisplayLayout.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth * 312) / 720;
            this.picImg.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(this.initialPicPath)));
            this.picImg.setTag(StringDecoder.decode(""));
            this.picImg.setClickable(true);
            this.picImg.setVisibility(View.VISIBLE);
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.placeLayout.getScrollY());
    }

    /**
     * With false it only creates the adapter, wired to placeHandler, on the current list. With
     * true, after a reply has replaced placeList, it passes the new list to the adapter, shows the
     * row and installs the click handler.
     */
    private void setupPlaceList(boolean fretchData) {
        if (!fretchData) {
            this.placeListView = (HorizontalListView) findViewById(R.id.hlv);
            this.placeAdapter = new PlaceListAdapter(this, this.placeHandler, this.placeList);
            this.placeListView.setAdapter(this.placeAdapter);
            return;
        }
        this.placeAdapter.setData(this.placeList);
        this.placeLayout.setVisibility(View.VISIBLE);
        this.placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int viewIndex, long id) {
                // A touch state reported by the adapter cancels this one click, and both flags
                // reset.
                if (CreateDateActivity.this.skipItemClick || CreateDateActivity.this.skipNextItemClick) {
                    CreateDateActivity.this.skipItemClick = false;
                    CreateDateActivity.this.skipNextItemClick = false;
                } else if (!CreateDateActivity.this.placeList.isEmpty()) {
                    Intent intent = new Intent(CreateDateActivity.this.getSelf(), DateThemeDetailActivity.class);
                    // viewIndex indexes the current placeList. Flag 131072 is
                    // FLAG_ACTIVITY_REORDER_TO_FRONT, so an open detail screen is brought forward
                    // instead of stacked again.
                    intent.putExtra(StringDecoder.decode(""), "" + CreateDateActivity.this.placeList.get(viewIndex).getId());
                    intent.putExtra(StringDecoder.decode(""), false);
                    intent.setFlags(131072);
                    CreateDateActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * true shows a square preview of screenWidth × screenWidth and hides the upload area. false
     * does the reverse, with a bottom margin of toPixels(15).
     */
    private void setPicVisible(boolean visibility) {
        if (visibility) {
            this.uploadPicLayout.setVisibility(View.GONE);
            this.picImg.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) this.picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            this.picImg.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
            this.picImg.getLayoutParams().width = MyApplication.deviceInfo.screenWidth;
            return;
        }
        this.uploadPicLayout.setVisibility(View.VISIBLE);
        this.picImg.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) this.picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, MyApplication.deviceInfo.toPixels(15));
    }

    /**
     * Users for whom isSpecialUser is false go to VipActivity, which receives this class as an
     * extra; the others go to ChargeCreateDateActivity.
     */
    protected void openIssueGate() {
        if (!MyApplication.isSpecialUser()) {
            startActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), CreateDateActivity.class);
        } else {
            startActivity2(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Copies the current form state into the shared dateBean just before a create request or a
     * CacheStore stash. Sending without calling it would reuse stale values.
     */
    public void fillDateBean() {
        long placeId = 0;
        if (!TextUtils.isEmpty(this.placeId)) {
            placeId = Long.parseLong(this.placeId);
        }
        this.dateBean.place = placeId;
        this.dateBean.type = this.dateTypeId;
        this.dateBean.title = this.themeEdit.getText().toString();
        String s = "";
        // The time slot maps to a timeType: -1 gives 1, 0 gives 3, 1 gives 4, 2 gives 5. Any other
        // index leaves timeType as it was and s empty.
        if (this.timeChoiceIndex == -1) {
            this.dateBean.timeType = 1;
            s = StringDecoder.decode("");
        } else if (this.timeChoiceIndex == 0) {
            this.dateBean.timeType = 3;
            s = StringDecoder.decode("");
        } else if (this.timeChoiceIndex == 1) {
            this.dateBean.timeType = 4;
            s = StringDecoder.decode("");
        } else if (this.timeChoiceIndex == 2) {
            this.dateBean.timeType = 5;
            s = StringDecoder.decode("");
        }
        // Day index 0 overrides timeType with 2 and sets the start to today plus 7 days with a
        // suffix. Other days use the button text plus the slot suffix.
        if (this.dateChoiceIndex == 0) {
            this.dateBean.timeType = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.set(5, calendar.get(5) + 7);
            this.dateBean.startTime = this.sdf.format(calendar.getTime()) + StringDecoder.decode("");
        } else {
            this.dateBean.startTime = this.dateBtn.getText().toString() + s;
        }
        this.dateBean.address = this.addressEdit.getText().toString();
        // Place coordinates come first, then the map pick, and -1 is used when neither is
        // available.
        if (!TextUtils.isEmpty(this.placeLng) && !TextUtils.isEmpty(this.placeLat)) {
            this.dateBean.latitude = Double.parseDouble(this.placeLat);
            this.dateBean.longitude = Double.parseDouble(this.placeLng);
        } else {
            this.dateBean.latitude = TextUtils.isEmpty(this.dateLat) ? -1 : Double.parseDouble(this.dateLat);
            this.dateBean.longitude = TextUtils.isEmpty(this.dateLng) ? -1 : Double.parseDouble(this.dateLng);
        }
        this.dateBean.dateTypeName = this.dateTypeEdit.getText().toString();
        this.dateBean.payType = this.payType;
        this.dateBean.byCar = this.byCarFlag;
        this.dateBean.city = this.dateCity;
        this.dateBean.cityId = this.dateCode;
        this.dateBean.image = this.picUrl;
    }

    /**
     * Checks run in order and the first failure shows its toast: type, date not in the past, no
     * more than 43200 minutes (30 days) ahead, address, then a non-blank theme.
     */
    Boolean validateInput() {
        Boolean validate = Boolean.valueOf(false);
        if (this.dateTypeEdit.getText().toString().equals("")) {
            showToast2(StringDecoder.decode(""));
        } else if (minutesUntilDate() < 0) {
            showToast2(StringDecoder.decode(""));
        } else if (minutesUntilDate() > 43200) {
            showToast2(StringDecoder.decode(""));
        } else if (this.addressEdit.getText().toString().equals("")) {
            showToast2(StringDecoder.decode(""));
        } else if (collapseSpaces(this.themeEdit.getText().toString().trim()).equals("")) {
            showToast2(StringDecoder.decode(""));
        } else {
            validate = Boolean.valueOf(true);
        }
        return validate;
    }

    /**
     * Joins the day and time button text with a space and parses it with hourMinFormat. The
     * current time goes through format and parse so both sides share the same precision. Example:
     * two hours ahead is 7,200,000 ms, which gives 120. A parse failure returns 0, which passes
     * both range checks.
     */
    long minutesUntilDate() {
        long timeInterval = 0;
        try {
            Date date = this.hourMinFormat.parse(this.dateBtn.getText().toString() + " " + this.timeBtn.getText().toString());
            Date currentDate = this.hourMinFormat.parse(this.hourMinFormat.format(new Date()).toString());
            timeInterval = (date.getTime() - currentDate.getTime()) / 1000;
            timeInterval /= 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return timeInterval;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK; cancelled results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // Camera: the saved photoUri is resolved to a file path, then sent to the confirm
                // screen.
                case 1:
                    this.imageFile = new File(FileMover.getPath(getSelf(), this.photoUri));
                    Intent intent = new Intent(this, SelectImgActivity.class);
                    intent.putExtra(StringDecoder.decode(""), this.imageFile.getPath());
                    startActivityForResult(intent, REQUEST_CODE_FOR_CONFIRM_HEADER_PHOTO);
                    return;
                case 2:
                    // Writes the returned bitmap as a full-quality PNG into externalFilesDir,
                    // creating the parent directories first.
                    Bundle extras = data.getExtras();
                    Bitmap bmap;
                    if (extras != null) {
                        bmap = (Bitmap) extras.getParcelable(StringDecoder.decode(""));
                        try {
                            File tempFile = new File(MyApplication.externalFilesDir, StringDecoder.decode(""));
                            tempFile.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(tempFile);
                            bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast2(StringDecoder.decode(""));
                            return;
                        }
                    }
                    return;
                case 3:
                    // Gallery: the returned path becomes imageFile and goes to the confirm screen
                    // in decoded form.
                    String imagePath = data.getStringExtra(StringDecoder.decode(""));
                    try {
                        this.imageFile = new File(imagePath);
                        Logger.log(StringDecoder.decode(""), "" + Uri.decode(this.imageFile.getPath()));
                        Intent intent1 = new Intent(this, SelectImgActivity.class);
                        intent1.putExtra(StringDecoder.decode(""), Uri.decode(this.imageFile.getPath()));
                        startActivityForResult(intent1, REQUEST_CODE_FOR_CONFIRM_HEADER_PHOTO);
                        return;
                    } catch (Exception e2) {
                        showToast2(StringDecoder.decode(""));
                        return;
                    }
                case 4:
                    // Confirm: the returned path is decoded into the preview only when imageFile
                    // was set by the camera or gallery step.
                    this.uploadedPicPath = data.getStringExtra(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), "" + this.uploadedPicPath);
                    if (this.imageFile != null) {
                        Bitmap bmpBitmap = BitmapUtils.decodeFile(this.uploadedPicPath);
                        this.picImg.setVisibility(View.VISIBLE);
                        this.picImg.setImageBitmap(bmpBitmap);
                        this.picImg.setTag(StringDecoder.decode(""));
                        setPicVisible(true);
                        return;
                    }
                    return;
                case 3333:
                    // Map pick: stores the coordinates for fillDateBean and fills the address
                    // text.
                    this.dateLng = data.getExtras().getString(StringDecoder.decode(""));
                    this.dateLat = data.getExtras().getString(StringDecoder.decode(""));
                    this.addressEdit.setText(data.getExtras().getString(StringDecoder.decode("")));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response, int msgType) {
        if (msgType == SEND_TXT_CREATE_DATE) {
            // Stores the code, extra, share URL and city, then sends the create request under
            // SEND_TXT_DATA_TYPE.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                this.dateCode = response.getJson().optString(StringDecoder.decode(""));
                this.dateExtra = response.getJson().optString(StringDecoder.decode(""));
                this.dateShareUrl = response.getJson().optString(StringDecoder.decode(""));
                this.dateCity = response.getJson().optString(StringDecoder.decode(""));
                fillDateBean();
                RequestBuilder.buildCreateDateRequest(this.dateBean).send(getSelf(), SEND_TXT_DATA_TYPE, StringDecoder.decode(""));
                return;
            }
            dismissLoadingDialog();
            showToast2(response.getJson().optString(StringDecoder.decode("")));
        } else if (msgType == SEND_TXT_DATA_TYPE) {
            dismissLoadingDialog();
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                // The success toast differs depending on whether userConfig requires review.
                if (MyApplication.userConfig == null || !MyApplication.userConfig.isReviewRequired()) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(StringDecoder.decode(""));
                }
                // Records the new id and user, then clears the preset place prefs and fields so
                // the next visit starts empty.
                Prefs.put(StringDecoder.decode(""), response.getJson().optLong(StringDecoder.decode("")));
                Prefs.put(StringDecoder.decode(""), MyApplication.getCurrentUserId().longValue());
                Prefs.put(StringDecoder.decode(""), StringDecoder.decode(""));
                Prefs.put(StringDecoder.decode(""), null);
                Prefs.put(StringDecoder.decode(""), null);
                Prefs.put(StringDecoder.decode(""), null);
                Prefs.put(StringDecoder.decode(""), null);
                Prefs.put(StringDecoder.decode(""), null);
                this.placeName = null;
                this.placeLng = null;
                this.placeLat = null;
                this.placeId = null;
                this.initialPicPath = null;
                this.hasInitialPlace = false;
                startActivity2(DetailTestActivitiy.class);
                // Bumps the created count so the limit check in the issue branch stays in step,
                // then saves the user data.
                MyApplication.userConfig.setCreatedDateCount(MyApplication.userConfig.getCreatedDateCount() + 1);
                MyApplication.saveUserData();
                AnalyticsTracker.trackAudioEvents();
                Analytics2.trackDateCreated();
                finish();
                return;
            }
            showToast2(response.getJson().optString(StringDecoder.decode("")));
        } else if (msgType == SEND_TXT_DATE_UPLOAD_PIC) {
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                // picUrl flows through fillDateBean into dateBean.image before the create request
                // is sent.
                this.picUrl = response.getJson().optString(StringDecoder.decode(""));
                fillDateBean();
                RequestBuilder.buildCreateDateRequest(this.dateBean).send(getSelf(), SEND_TXT_DATA_TYPE, StringDecoder.decode(""));
                return;
            }
            dismissLoadingDialog();
            showToast2(response.getJson().optString(StringDecoder.decode("")));
        } else if (msgType == SEND_TXT_PLACE_LIST_TYPE) {
            dismissLoadingDialog();
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                // A null or empty list hides the row. Otherwise setupPlaceList(true) hands the new
                // list to the adapter, because the old reference is no longer in use.
                this.placeList = JsonParser.parseRecommendPlaceList(response.getJson());
                if (this.placeList == null || this.placeList.size() <= 0) {
                    this.placeLayout.setVisibility(View.GONE);
                } else {
                    setupPlaceList(true);
                }
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
            Logger.log(StringDecoder.decode(""), "" + this.placeLayout.getScrollY());
        }
    }

    @Override
    public void onNetworkError(int requestParseType) {
        super.onNetworkError(requestParseType);
        this.placeLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces each match of the decoded pattern with one space. validateInput runs it after trim
     * to judge whether the theme is blank.
     */
    protected String collapseSpaces(String inputString) {
        return inputString.replaceAll(StringDecoder.decode(""), " ");
    }

    /**
     * The file name includes the current millis, so each shot gets a fresh file. photoUri is
     * stored before launch so request 1 can read the photo. A missing camera app is only logged.
     */
    private void openCamera() {
        Intent intent = new Intent(StringDecoder.decode(""));
        this.photoUri = Uri.fromFile(new File(MyApplication.externalFilesDir, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode("")));
        intent.putExtra(StringDecoder.decode(""), this.photoUri);
        try {
            intent.putExtra(StringDecoder.decode(""), true);
            startActivityForResult(intent, REQUEST_CODE_FOR_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the in-app photo picker; its path returns as request 3.
     */
    private void openGallery() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecoder.decode(""), false);
        startActivityForResult(intent, REQUEST_CODE_FOR_HEADER_PHOTO);
    }

    /**
     * Key codes 23 (DPAD_CENTER) and 66 (ENTER) are consumed here and never reach the views, so
     * Enter does nothing in the edit fields.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case 23:
            case 66:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onTouchStateChanged(boolean skipItemClick, boolean skipNextItemClick) {
        this.skipItemClick = skipItemClick;
        this.skipNextItemClick = skipNextItemClick;
    }
}
