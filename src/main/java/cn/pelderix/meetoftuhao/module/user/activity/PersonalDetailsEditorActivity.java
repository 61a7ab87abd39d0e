/*
 * Lets the signed-in user edit their profile and save it to the server. onCreate copies
 * MyApplication.currentUser into the draft editUser and shows each value. Each row then either
 * opens a picker dialog or swaps its TextView for an EditText, and every choice or committed edit
 * is written back into editUser. Saving, or confirming on exit, sends editUser with request id
 * 112. onResponse merges the server reply into currentUser through updateUser and then finishes.
 * The avatar follows its own chain: camera or gallery, then a crop, then an upload with id 222
 * that updates currentUser directly.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeadPhotoDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.PointDialog;
import cn.pelderix.meetoftuhao.module.user.view.PointLevelDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen state lives in three places: the widgets, the draft editUser, and the shared
 * MyApplication.currentUser. Only server responses and updateUser write to currentUser. Dialog
 * listeners and focus-loss handlers write only to the widgets and editUser, so leaving without
 * saving leaves the stored profile untouched.
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

    // 昵称控件变量
    private RelativeLayout nicknameLayout;
    /**
     * The divider under the nickname row changes colour while the nickname EditText has focus.
     */
    private View nicknameDivider;
    /**
     * The nickname is edited here. It is copied to nicknameText and editUser only when the field
     * loses focus.
     */
    private EditText nicknameEdit;
    /**
     * Shows the committed nickname. The save step checks this view's text, not editUser, to decide
     * whether a nickname exists.
     */
    private TextView nicknameText;

    // 签名控件变量
    private RelativeLayout signatureLayout;
    private View signatureDivider;
    private EditText signatureEdit;
    private TextView signatureText;

    // 兴趣控件变量
    private TextView interestText;
    private RelativeLayout interestLayout;
    private View interestDivider;
    private EditText interestEdit;

    // 常去的地方控件变量
    private TextView oftenText;
    private RelativeLayout oftenLayout;
    private View oftenDivider;
    private EditText oftenEdit;

    // 工作控件变量
    private RelativeLayout occupationLayout;
    private View occupationDivider;
    private EditText occupationEdit;
    private TextView occupationText;

    // 故乡控件变量
    public static RelativeLayout hometownLayout;
    private TextView hometownHintText;
    private TextView hometownText;

    // 最外层布局
    private LinearLayout scrollLayout;

    // 保存按钮
    private LinearLayout finishLayout;

    // 返回键按钮
    private LinearLayout backLayout;

    // 头像控件变量
    private RelativeLayout headLayout;
    private SimpleDraweeView headImage;

    // 性别控件变量
    private RelativeLayout sexLayout;
    private TextView sexHintText;
    private TextView sexText;

    // 生日控件变量
    private RelativeLayout birthdayLayout;
    private TextView birthdayHintText;
    private TextView birthdayText;

    // 婚恋状态控件变量
    private RelativeLayout maritalStatusLayout;
    private TextView maritalHintText;
    private TextView maritalText;

    // 脾气控件变量
    private RelativeLayout pointLayout;
    private TextView pointHintText;
    private TextView pointText;

    // 身材控件变量
    private RelativeLayout heightWeightLayout;
    private TextView heightWeightHintText;
    private TextView heightText;
    private TextView weightText;


    // 上传的最终信息
    private User editUser = new User();

    // 控件相关的私有变量
    private SexDialog genderDialog;// 性别
    private HeadPhotoDialog headPhotoDialog;// 头像
    private BirthdayPickerDialog birthdayDialog;// 生日
    private MaritalStatusDialog maritalDialog;// 婚恋状态
    private PointDialog pointDialog;// 脾气
    private PointLevelDialog pointLevelDialog;// 脾气
    private HeightWeightDialog heightWeightDialog;// 身材
    private HometownDialog hometownDialog;// 故乡

    /**
     * Filled from the reply to the request sent at the start of onCreate and passed to
     * BirthdayPickerDialog. It stays null if the birthday row is opened before that reply arrives.
     */
    private String birthdayValue;
    /**
     * Read from the launching intent. Only the id 111 response uses it, as the screen to open
     * next, and HomeActivity is used when it is null.
     */
    private Class targetClass;
    /**
     * Set by updateUser when the server's nickname differs from the stored one. The id 112
     * response reads it to decide whether to refresh the IM user cache.
     */
    private boolean userInfoChanged;
    private Boolean avatarUploaded = false;
    /**
     * The file that the crop step writes into. cropImage gives it a new timestamped name on each
     * call, and result case 4 uploads it.
     */
    private File cameraFile;
    /**
     * The source image for the crop. openCamera sets it to the file the camera should write, and
     * result case 3 sets it to the file picked in the gallery.
     */
    private Uri cropUri;
    private String avatarPath;

    /**
     * Last known height, in the same units as User.getHeight. It is null until it is known, and it
     * prefills the height/weight dialog only when weightValue is also set.
     */
    private Double heightValue;
    private Double weightValue;

    /**
     * Formats the stored doubles into the dialog's edit fields. Row display uses String.valueOf
     * instead, so the dialog and the row can show the same value in different forms.
     */
    private Format heightWeightFormat = new DecimalFormat(StringDecoder.decode(""));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor);

        // 获取生日的预设值
        RequestBuilder.buildEmptyRequest().send(getSelf(), 121);

        initViews();

        Intent intent = getIntent();
        // The extra holds a Class, and the cast leaves targetClass null when the extra is absent.
        targetClass = (Class) intent.getSerializableExtra(StringDecoder.decode(""));

        // This runs after initViews gave sexLayout the shared click listener, so the sex row stops
        // responding to taps and the listener's sex case cannot be reached from it.
        sexLayout.setOnClickListener(null);

        // Copy every editable field so that editUser starts equal to the stored profile.
        // handleBack later compares the two to decide whether anything changed.
        editUser.setSex(MyApplication.currentUser.getSex());
        editUser.setNickname(MyApplication.currentUser.getNickname());

        editUser.setBirthday(MyApplication.currentUser.getBirthday()); // 生日
        editUser.setSignature(MyApplication.currentUser.getSignature());
        editUser.setPoint(MyApplication.currentUser.getPoint());// 脾气
        editUser.setMaritalStatus(MyApplication.currentUser.getMaritalStatus()); // 婚恋状态
        editUser.setHeight(MyApplication.currentUser.getHeight());// 高度
        editUser.setWeight(MyApplication.currentUser.getWeight());// 体重
        editUser.setOccupation(MyApplication.currentUser.getOccupation()); // 职业
        editUser.setHomeProvince(MyApplication.currentUser.getHomeProvince()); // 家乡省份
        editUser.setHomeCity(MyApplication.currentUser.getHomeCity());// 家乡城市
        editUser.setInterest(MyApplication.currentUser.getInterest()); // 兴趣
        editUser.setOftenPlace(MyApplication.currentUser.getOftenPlace()); // 常去地方

        // The avatar URL goes through normalizeProtocol before the image view loads it.
        headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(MyApplication.currentUser.getAvatar())));// 头像
        sexHintText.setVisibility(View.GONE);
        sexText.setVisibility(View.VISIBLE);

        // The sex value is cast to int. Only 0 and 1 get a label, and any other value leaves
        // sexText with its layout text.
        if (((int) MyApplication.currentUser.getSex()) == 0) {
            sexText.setText(StringDecoder.decode(""));
        } else if (((int) MyApplication.currentUser.getSex()) == 1) {
            sexText.setText(StringDecoder.decode(""));
        }

        // The nickname always starts in display mode, even when empty. The other text rows below
        // switch only when they hold a value.
        nicknameText.setVisibility(View.VISIBLE);
        nicknameEdit.setVisibility(View.GONE);
        nicknameText.setText(MyApplication.currentUser.getNickname());// 昵称

        // Pattern used by each text row below: only a non-null, non-empty stored value hides the
        // hint and shows the value. Otherwise the layout's default visibility stays.
        if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
            birthdayHintText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.VISIBLE);
            birthdayText.setText(MyApplication.currentUser.getBirthday());// 生日
        }
        if (MyApplication.currentUser.getSignature() != null && !"".equals(MyApplication.currentUser.getSignature())) {
            signatureEdit.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(MyApplication.currentUser.getSignature());// 个性签名
        }

        // Height and weight are shown only as a pair. The raw doubles are also kept so the dialog
        // can be prefilled later.
        if ((MyApplication.currentUser.getHeight() != null)
                && (MyApplication.currentUser.getWeight() != null)) {
            heightText.setVisibility(View.VISIBLE);
            heightWeightHintText.setVisibility(View.GONE);
            heightText.setText(StringDecoder.decode("")
                    + MyApplication.currentUser.getHeight() + StringDecoder.decode(""));
            weightText.setText(StringDecoder.decode("")
                    + MyApplication.currentUser.getWeight() + StringDecoder.decode(""));
            heightValue = MyApplication.currentUser.getHeight();
            weightValue = MyApplication.currentUser.getWeight();
        }

        if (MyApplication.currentUser.getOccupation() != null && !"".equals(MyApplication.currentUser.getOccupation())) {
            occupationEdit.setVisibility(View.GONE);
            occupationText.setVisibility(View.VISIBLE);
            occupationText.setText(MyApplication.currentUser.getOccupation());// 工作
        }
        // The hometown needs a non-null province and a non-empty city. It is shown as province, a
        // decoded separator, then city, the same form the hometown dialog listener produces.
        if ((MyApplication.currentUser.getHomeProvince() != null)
                && (MyApplication.currentUser.getHomeCity() != null)
                && !"".equals(MyApplication.currentUser.getHomeCity())) {
            hometownHintText.setVisibility(View.VISIBLE);
            hometownHintText.setVisibility(View.GONE);
            hometownText.setText(MyApplication.currentUser.getHomeProvince() + StringDecoder.decode("")
                    + MyApplication.currentUser.getHomeCity());
        }
        if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
            interestEdit.setVisibility(View.GONE);
            interestText.setVisibility(View.VISIBLE);
            interestText.setText(MyApplication.currentUser.getInterest());// 兴趣
        }
        if (MyApplication.currentUser.getOftenPlace() != null && !"".equals(MyApplication.currentUser.getOftenPlace())) {
            oftenEdit.setVisibility(View.GONE);
            oftenText.setVisibility(View.VISIBLE);
            oftenText.setText(MyApplication.currentUser.getOftenPlace());// 经常去到的地方
        }
        // Null and 0 both count as no marital status. Codes 1 to 5 each get a label, and any other
        // code shows an empty value view with the hint hidden.
        if (MyApplication.currentUser.getMaritalStatus() != null
                && MyApplication.currentUser.getMaritalStatus() != 0) {
            maritalHintText.setVisibility(View.GONE);
            maritalText.setVisibility(View.VISIBLE);

            switch (MyApplication.currentUser.getMaritalStatus()) {// 婚恋状态
                case 1:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 3:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 5:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
            }

        }
        // A non-zero point code is used directly as an index. For example, point 3 shows
        // MyApplication.optionLabelsA[3].
        if (MyApplication.currentUser.getPoint() != null
                && MyApplication.currentUser.getPoint() != 0) {

            pointHintText.setVisibility(View.GONE);
            pointText.setVisibility(View.VISIBLE);
            pointText
                    .setText(MyApplication.optionLabelsA[(MyApplication.currentUser.getPoint())]);

        }

    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop step leaves
     * everything as it was. The avatar chain is: 1 (camera done) or 3 (gallery path) goes to
     * cropImage with request 4, and 4 uploads the cropped file. Case 2 takes a bitmap from the
     * extras instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 系统剪裁图片
                    // The camera wrote its photo to cropUri, set in openCamera. The crop reads
                    // from there and writes 720 by 720 output into cameraFile.
                    cropImage(720, 720, 4);
                    break;
                case 2:// 设置头像
                    // data is read without a null check, so this case relies on the result
                    // carrying an Intent.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras
                                .getParcelable(StringDecoder.decode(""));
                        try {
                            // The bitmap is saved as a PNG before upload because the upload
                            // request takes a File. PNG is lossless, so the quality argument of
                            // 100 does not change the output.
                            File file = new File(MyApplication.externalFilesDir,
                                    StringDecoder.decode(""));
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            photo.compress(Bitmap.CompressFormat.PNG, 100,
                                    fos);

                            avatarPath = file.getAbsolutePath();
                            showProgressMessage(StringDecoder.decode(""));
                            // The upload is sent with the current user id and token under response
                            // id 222. onResponse then shows the new avatar and updates
                            // currentUser.
                            RequestBuilder
                                    .buildUploadWithIdRequest(
                                            file, MyApplication.getCurrentUserId(),
                                            MyApplication.getToken()).sendWithTag(
                                            getSelf(), 222,
                                            StringDecoder.decode(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while saving, including a missing bitmap, ends with a
                            // toast and no upload.
                            showToast2(StringDecoder.decode(""));
                        }
                    }
                    break;
                case 3:// 图库剪裁图片
                    // PhotoSelectorActivity returns the chosen image as a file path. A missing
                    // extra makes new File throw, and the catch turns that into a toast.
                    String path = data.getStringExtra(StringDecoder.decode(""));
                    try {
                        cropUri = Uri.fromFile(new File(path));
                        cropImage(720, 720, 4);
                    } catch (Exception e) {
                        showToast2(StringDecoder.decode(""));
                    }
                    break;
                case 4:// 上传图片
                    // cameraFile is null only if cropImage never ran in this instance. In that
                    // case nothing is uploaded.
                    if (cameraFile != null) {
                        avatarPath = cameraFile.getAbsolutePath();
                        showProgressMessage(StringDecoder.decode(""));
                        RequestBuilder.buildUploadWithIdRequest(cameraFile,
                                MyApplication.getCurrentUserId(), MyApplication.getToken())
                                .sendWithTag(getSelf(), 222,
                                        StringDecoder.decode(""));
                    }
                    break;
            }
        }
    }

    /**
     * Handles every request this screen sends, keyed by the id given at send time: 111 and 112
     * profile saves, 121 birthday preset, 222 avatar upload. Status checks use optInt, which
     * returns 0 when the key is missing, so a reply without that key takes the success branch.
     */
    @Override
    public void onResponse(ApiResponse r, int rid) {
        JSONObject response = r.getJson();
        switch (rid) {
            case 111:// 设置用户头像昵称信息(注册)
                dismissLoadingDialog();
                if (r.getJson().optInt(StringDecoder.decode("")) == 0) {
                    // The success toast differs by VIP state. A null settingsHolder counts as not
                    // VIP.
                    if (MyApplication.settingsHolder != null
                            && MyApplication.settingsHolder.isVip()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    User user = JsonParser.parseUser2(response);
                    // When no user is loaded yet, the parsed user becomes currentUser and
                    // updateUser then merges it into itself. The account id, account name and
                    // photo id are set before that merge.
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = user;
                    }
                    MyApplication.currentUser
                            .setAccountId(MyApplication.getAccountId());
                    MyApplication.currentUser
                            .setAccountName(MyApplication.getAccountName());
                    MyApplication.currentUser.setPhotoId(r.getJson().optString(
                            StringDecoder.decode("")));
                    updateUser(user); // 更新内存中的用户数据信息
                    MyApplication.saveUserData();
                    // The session is initialised only after the user data is saved. The clear-top
                    // start then removes this screen and anything above the target.
                    MyApplication.initSession();
                    if (targetClass != null) {
                        startActivityClearTop(targetClass);
                    } else {
                        startActivityClearTop(HomeActivity.class);
                    }
                    finish();
                } else {
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;
            case 112:
                dismissLoadingDialog();
                if (r.getJson().optInt(StringDecoder.decode("")) == 0) {
                    if (MyApplication.settingsHolder != null
                            && MyApplication.settingsHolder.isVip()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    // updateUser must run before the userInfoChanged check below, because it is
                    // the only place that sets the flag.
                    updateUser(JsonParser.parseUser2(response));

                    MyApplication.currentUser.setPhotoId(r.getJson().optString(
                            StringDecoder.decode("")));
                    MyApplication.saveUserData();
                    // The IM cache takes the user id as a string, built here as "" plus the long
                    // value, together with the nickname and avatar. It is refreshed only when the
                    // nickname changed.
                    if (userInfoChanged) {
                        RongIM.getInstance()
                                .refreshUserInfoCache(
                                        new UserInfo("" + MyApplication.currentUser.getUserId()
                                                .longValue(), MyApplication.currentUser.getNickname(),
                                                Uri.parse(MyApplication.currentUser.getAvatar())));
                        AppLifecycleHelper.notifyUserInfoChanged();
                    }
                    finish();
                } else {
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;
            case 121:
                // optString returns an empty string when the key is missing, so birthdayValue is
                // never null after this reply.
                birthdayValue = r.getJson().optString(StringDecoder.decode(""));
                Logger.log(StringDecoder.decode(""), birthdayValue);
                break;
            case 222:// 上传图片
                dismissLoadingDialog();

                if (r.getJson().optInt(StringDecoder.decode("")) == 0) {

                    // A successful upload updates both avatar and headImage with the returned URL,
                    // persists the user, and refreshes the visible image and the IM cache. The IM
                    // refresh here does not depend on userInfoChanged.
                    avatarUploaded = true;// 头像上传成功
                    String avatar = r.getJson().optString(
                            StringDecoder.decode(""));
                    // The returned avatar URL is stored in Prefs under two decoded keys, once
                    // before and once after saveUserData.
                    Prefs.put(StringDecoder.decode(""), avatar);
                    MyApplication.currentUser.setAvatar(avatar);
                    MyApplication.currentUser.setHeadImage(avatar);
                    String photoId = r.getJson().optString(
                            StringDecoder.decode(""));
                    if (photoId != null) {
                        MyApplication.currentUser.setPhotoId(photoId);
                    }
                    MyApplication.saveUserData();
                    Prefs.put(StringDecoder.decode(""), avatar);
                    if (MyApplication.settingsHolder != null
                            && MyApplication.settingsHolder.isVip()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }

                    headImage.setImageURI(Uri.parse(CommonUtils
                            .normalizeProtocol(avatar)));

                    RongIM.getInstance().refreshUserInfoCache(
                            new UserInfo("" + MyApplication.currentUser.getUserId().longValue(),
                                    MyApplication.currentUser.getNickname(), Uri.parse(avatar)));
                    AppLifecycleHelper.notifyUserInfoChanged();
                } else {
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * The camera is given cropUri as its output file, named with the current time in milliseconds
     * inside externalFilesDir. Its result comes back as request 1. If no activity handles the
     * intent, the exception is only printed and the user sees nothing.
     */
    private void openCamera() {
        Intent intent = new Intent(StringDecoder.decode(""));
        cropUri = Uri.fromFile(new File(MyApplication.externalFilesDir,
                StringDecoder.decode("")
                        + String.valueOf(System.currentTimeMillis())
                        + StringDecoder.decode("")));
        intent.putExtra(StringDecoder.decode(""), cropUri);
        try {
            intent.putExtra(StringDecoder.decode(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the in-app gallery with a false flag extra. The chosen path comes back in
     * onActivityResult case 3.
     */
    private void openPhotoSelector() {
        Intent widgetIntent = new Intent(this, PhotoSelectorActivity.class);
        widgetIntent.putExtra(StringDecoder.decode(""), false);
        startActivityForResult(widgetIntent, 3);
    }

    /**
     * Sends cropUri to a system crop activity and writes the result to a new timestamped
     * cameraFile. The result comes back under requestCode; both callers pass 4, which uploads the
     * file.
     */
    private void cropImage(int w, int h, int requestCode) {
        cameraFile = new File(MyApplication.externalFilesDir,
                StringDecoder.decode("")
                        + String.valueOf(System.currentTimeMillis())
                        + StringDecoder.decode(""));
        Uri output = Uri.fromFile(cameraFile);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setDataAndType(cropUri,
                StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        // If no installed activity resolves the crop intent, a toast is shown and nothing is
        // started. The new cameraFile name is kept but never written.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Besides w and h (720 each from both callers), the intent carries two extras set to
            // 1, several boolean flags, and the output URI. The output URI is what makes the
            // cropped image land in cameraFile.
            intent.putExtra(StringDecoder.decode(""), 1);
            intent.putExtra(StringDecoder.decode(""), 1);
            intent.putExtra(StringDecoder.decode(""), w);
            intent.putExtra(StringDecoder.decode(""), h);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.putExtra(StringDecoder.decode(""), output);
            intent.putExtra(StringDecoder.decode(""), false);
            intent.putExtra(
                    StringDecoder.decode(""),
                    Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 初始化控件
    void initViews() {

        // Each editable text row has a divider view, which focusChangeListener recolours as its
        // EditText gains or loses focus.
        nicknameDivider = findViewById(R.id.personaldetail_editor_nickname_view);
        signatureDivider = findViewById(R.id.personaldetail_editor_signature_view);
        interestDivider = findViewById(R.id.personaldetail_editor_interest_view); // 兴趣分割线
        oftenDivider = findViewById(R.id.personaldetail_editor_often_view);
        occupationDivider = findViewById(R.id.personaldetail_editor_occupation_view);

        backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
        backLayout.setOnFocusChangeListener(focusChangeListener);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // 单击空白处收起输入框
        scrollLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        // The blank area shares the row click listener. That listener's first step moves focus
        // here, which makes any open EditText commit its text. No switch case matches this view,
        // so nothing else happens.
        scrollLayout.setOnClickListener(editorClickListener);

        // 保存按钮
        finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
        // The save button shares the listener too. Because focus moves first, text still being
        // typed is committed before the save checks read nicknameText and sexText.
        finishLayout.setOnClickListener(editorClickListener);

        // 初始化头像控件
        headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
        headLayout.setOnClickListener(editorClickListener);
        headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

        // 初始化性别控件
        sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        sexLayout.setOnClickListener(editorClickListener);
        sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

        // 初始化昵称控件
        nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        nicknameLayout.setOnClickListener(editorClickListener);
        nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        // Text is committed to its TextView and editUser in the focus-loss branch of this
        // listener, not on each keystroke.
        nicknameEdit.setOnFocusChangeListener(focusChangeListener);
        nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

        // 初始化生日控件
        birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        birthdayLayout.setOnClickListener(editorClickListener);
        birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

        // 初始化签名控件
        signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        signatureLayout.setOnClickListener(editorClickListener);
        signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signatureEdit.setOnFocusChangeListener(focusChangeListener);
        signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

        // 初始化婚恋状态控件
        maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalStatusLayout.setOnClickListener(editorClickListener);
        maritalHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

        // 初始化脾气控件
        pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        pointLayout.setOnClickListener(editorClickListener);
        pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

        // 初始化身材控件
        heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        heightWeightLayout.setOnClickListener(editorClickListener);
        heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
        weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

        // 初始化工作控件
        occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        occupationLayout.setOnClickListener(editorClickListener);
        occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupationEdit.setOnFocusChangeListener(focusChangeListener);
        occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

        // 初始化故乡控件
        hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        hometownLayout.setOnClickListener(editorClickListener);
        hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

        // 初始化兴趣控件
        interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interestLayout.setOnClickListener(editorClickListener);
        interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interestEdit.setOnFocusChangeListener(focusChangeListener);
        interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

        // 初始化常去的地方控件
        oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        oftenLayout.setOnClickListener(editorClickListener);
        oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        oftenEdit.setOnFocusChangeListener(focusChangeListener);
        oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
    }

    /**
     * Every row tap first takes focus away from the open EditText, which commits its pending edit
     * through focusChangeListener. The tapped row's action runs only after that.
     */
    View.OnClickListener editorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // 让外层布局获取焦点, 使输入框失去焦点
            scrollLayout.setFocusable(true);
            scrollLayout.setFocusableInTouchMode(true);
            scrollLayout.requestFocus();

            switch (v.getId()) {
                case R.id.personaldetail_editor_head_rl:

                    // A new dialog is built on each tap. The chosen value is compared with two
                    // decoded labels, one leading to the camera and the other to the gallery, and
                    // any other value does nothing.
                    headPhotoDialog = new HeadPhotoDialog(
                            PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    headPhotoDialog
                            .setOnSelectListener(new HeadPhotoDialog.PublishSelectListener() {

                                @Override
                                public void onSelect(String value) {
                                    if (TextUtils
                                            .equals(value,
                                                    StringDecoder.decode(""))) {
                                        openCamera();
                                    } else if (TextUtils
                                            .equals(value,
                                                    StringDecoder.decode(""))) {
                                        openPhotoSelector();
                                    }
                                }
                            });
                    if (!headPhotoDialog.isShowing()) {
                        headPhotoDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_sex_rl: // 设置性别

                    // The temper options depend on sex, so changing sex clears any chosen point
                    // and its text first. This case runs only if sexLayout gets a click listener
                    // again, since onCreate removes it.
                    if (!pointHintText.getText().toString().equals("")
                            || editUser.getPoint() != null) {
                        pointHintText.setVisibility(View.VISIBLE);
                        pointHintText.setText("");
                        pointText.setText("");
                        editUser.setPoint(null);
                    }

                    sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
                    genderDialog = new SexDialog(
                            PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    genderDialog
                            .setOnSexSelectedListener(new SexDialog.OnSexSelectedListener() {

                                @Override
                                public void onSexSelected(String text) {
                                    sexHintText.setVisibility(View.GONE);
                                    sexText.setText(text);

                                    // One decoded label maps to 1. Every other text, including any
                                    // second label, maps to 0.
                                    if (text.equals(StringDecoder.decode(""))) {
                                        editUser.setSex(1);
                                    } else {
                                        editUser.setSex(0);
                                    }

                                }
                            });
                    if (!genderDialog.isShowing()) {
                        genderDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_nickname_rl:
                    // Switch the row to edit mode with the current display text, then focus it and
                    // raise the keyboard. The edit is saved later, when focus leaves the field.
                    nicknameEdit.setVisibility(View.VISIBLE);
                    nicknameText.setVisibility(View.GONE);
                    nicknameEdit.setText(nicknameText.getText().toString());
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    nicknameEdit.requestFocus();
                    showKeyboard(nicknameEdit);
                    break;

                case R.id.personaldetail_editor_birthday_rl: // 设置生日

                    // The dialog starts from a decoded default hint, replaced by the stored
                    // birthday when one exists. It also receives birthdayValue, which is still
                    // null if the id 121 reply has not arrived.
                    String birthdayHint =StringDecoder.decode("");
                    if (MyApplication.currentUser.getBirthday() != null
                            && !"".equals(MyApplication.currentUser.getBirthday())) {
                        birthdayHint = MyApplication.currentUser.getBirthday();
                    }
                    birthdayDialog = new BirthdayPickerDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog,
                            birthdayValue, birthdayHint);
                    birthdayDialog
                            .setOnBirthdayPickedListener(new BirthdayPickerDialog.OnBirthdayPickedListener() {
                                @Override
                                public void onBirthdayPicked(StringBuffer info) {
                                    birthdayHintText.setVisibility(View.GONE);
                                    birthdayText.setText(info);

                                    // Appending "" turns the StringBuffer into the String that
                                    // User.setBirthday takes.
                                    editUser.setBirthday(info + "");
                                }
                            });
                    if (!birthdayDialog.isShowing()) {
                        birthdayDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_signature_rl: // 设置签名
                    signatureEdit.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                    signatureEdit.setText(signatureText.getText().toString());
                    signatureEdit.setFocusable(true);
                    signatureEdit.setFocusableInTouchMode(true);
                    signatureEdit.requestFocus();
                    showKeyboard(signatureEdit);
                    break;

                case R.id.personaldetail_editor_maritalstatus_rl: // 设置恋爱状态
                    maritalDialog = new MaritalStatusDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    maritalDialog
                            .setOnMaritalStatusSelectedListener(new MaritalStatusDialog.OnMaritalStatusSelectedListener() {
                                @Override
                                public void onMaritalStatusSelected(String text,
                                                                    int topic) {
                                    maritalHintText.setVisibility(View.GONE);
                                    maritalText.setText(text);

                                    // The display text and the numeric code are stored separately:
                                    // the label goes to the view and the int code to editUser.
                                    editUser.setMaritalStatus(topic);
                                }
                            });
                    if (!maritalDialog.isShowing()) {
                        maritalDialog.show();
                    }

                    break;

                case R.id.personaldetail_editor_piont_rl:// 设置脾气, 按性别选择不同的对话框
                    // The dialog is chosen from the sex label shown on screen, not from editUser.
                    // One label opens PointDialog, another opens PointLevelDialog, and anything
                    // else, such as no sex shown yet, only shows a toast. Both dialogs store their
                    // code in editUser.point.
                    if (sexText.getText().toString()
                            .equals(StringDecoder.decode(""))) {
                        pointDialog = new PointDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        pointDialog
                                .setOnPointSelectedListener(new PointDialog.OnPointSelectedListener() {
                                    @Override
                                    public void onPointSelected(
                                            String text, Integer topic) {
                                        pointHintText.setVisibility(View.GONE);
                                        pointText.setText(text);

                                        editUser.setPoint(topic);
                                    }

                                });
                        if (!pointDialog.isShowing()) {
                            pointDialog.show();
                        }
                    } else if (sexText.getText().toString()
                            .equals(StringDecoder.decode(""))) {
                        pointLevelDialog = new PointLevelDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        pointLevelDialog
                                .setOnPointLevelSelectedListener(new PointLevelDialog.OnPointLevelSelectedListener() {
                                    @Override
                                    public void onPointLevelSelected(
                                            String text, Integer topic) {
                                        pointHintText.setVisibility(View.GONE);
                                        pointText.setText(text);

                                        editUser.setPoint(topic);
                                    }


                                });
                        if (!pointLevelDialog.isShowing()) {
                            pointLevelDialog.show();
                        }
                    } else {

                        showToast2(StringDecoder.decode(""));
                    }

                    break;

                case R.id.personaldetail_editor_heightweight_rl:// 身材
                    // A fresh dialog is built on each tap. Its fields are prefilled only when both
                    // values are known, for example after onCreate found a stored height and
                    // weight, or after an earlier pick.
                    heightWeightDialog = new HeightWeightDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    if ((heightValue != null) && (weightValue != null)) {
                        heightWeightDialog.heightEdit
                                .setText(heightWeightFormat
                                        .format(heightValue));
                        heightWeightDialog.weightEdit
                                .setText(heightWeightFormat
                                        .format(weightValue));

                    }
                    heightWeightDialog
                            .setOnHeightWeightSelectedListener(new HeightWeightDialog.OnHeightWeightSelectedListener() {

                                @Override
                                public void onHeightWeightSelected(String height, String weight) {
                                    // Both strings must be non-empty, and Double.valueOf throws
                                    // NumberFormatException for text that is not a number. The
                                    // parsed values update the cached pair, the row text and
                                    // editUser.
                                    if (!"".equals(height) && !"".equals(weight)) {
                                        heightWeightHintText
                                                .setVisibility(View.GONE);
                                        heightValue = Double
                                                .valueOf(height);
                                        weightValue = Double
                                                .valueOf(weight);
                                        // String.valueOf on a double always shows a decimal part,
                                        // so a picked 170 is displayed as 170.0 between the
                                        // decoded prefix and suffix.
                                        heightText
                                                .setText(StringDecoder
                                                        .decode("")
                                                        + String.valueOf(heightValue)
                                                        + StringDecoder
                                                        .decode(""));
                                        editUser
                                                .setHeight(Double.valueOf(height));
                                        weightText
                                                .setText(StringDecoder
                                                        .decode("")
                                                        + String.valueOf(weightValue)
                                                        + StringDecoder
                                                        .decode(""));

                                        editUser
                                                .setWeight(Double.valueOf(weight));
                                    }
                                }
                            });
                    if (!heightWeightDialog.isShowing()) {
                        heightWeightDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_interest_rl:
                    interestEdit.setVisibility(View.VISIBLE);
                    interestText.setVisibility(View.GONE);
                    interestEdit.setText(interestText.getText().toString());
                    interestEdit.setFocusable(true);
                    interestEdit.setFocusableInTouchMode(true);
                    interestEdit.requestFocus();
                    showKeyboard(interestEdit);
                    break;

                case R.id.personaldetail_editor_often_rl: // 常去的地方
                    oftenEdit.setVisibility(View.VISIBLE);
                    oftenText.setVisibility(View.GONE);
                    oftenEdit.setText(oftenText.getText().toString());
                    oftenEdit.setFocusable(true);
                    oftenEdit.setFocusableInTouchMode(true);
                    oftenEdit.requestFocus();
                    showKeyboard(oftenEdit);
                    break;

                case R.id.personaldetail_editor_occupation_rl: // 设置工作
                    occupationEdit.setVisibility(View.VISIBLE);
                    occupationText.setVisibility(View.GONE);
                    occupationEdit.setText(occupationText.getText().toString());
                    occupationEdit.setFocusable(true);
                    occupationEdit.setFocusableInTouchMode(true);
                    occupationEdit.requestFocus();
                    showKeyboard(occupationEdit);
                    break;

                case R.id.personaldetail_editor_hometown_rl:

                    // The hometown dialog is built and given its listener only once, then reused.
                    // The first tap shows it at once. Later taps show it after 500 ms through a
                    // Handler on the main thread, and only if it is not already showing.
                    if (hometownDialog == null) {
                        hometownDialog = new HometownDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        hometownDialog
                                .setOnCityPickedListener(new HometownDialog.OnCityPickedListener() {
                                    @Override
                                    public void onCityPicked(String province,
                                                             String city) {
                                        hometownHintText.setVisibility(View.GONE);
                                        hometownText.setText(province + StringDecoder.decode("")
                                                + city);

                                        editUser.setHomeProvince(province);
                                        editUser.setHomeCity(city);// 故乡

                                    }
                                });

                        hometownDialog.show();
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!hometownDialog.isShowing()) {
                                    hometownDialog.show();
                                }
                            }
                        }, 500);
                    }

                    break;
                case R.id.personaldetail_editor_finish_ll:
                    // 隐藏虚拟键盘
                    try {
                        // Any view's window token identifies the same window, so oftenEdit's token
                        // hides the keyboard whatever field was open. Failures are ignored.
                        InputMethodManager manager = (InputMethodManager) ContextCompat.getSystemService(PersonalDetailsEditorActivity.this,
                                InputMethodManager.class);
                        manager.hideSoftInputFromWindow(
                                oftenEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    // Four outcomes: no sex and no nickname marks both rows red; both present
                    // sends the save; only sex missing marks the sex row; only nickname missing
                    // marks the nickname row. A nickname of spaces counts as missing, because the
                    // focus handler trims it to an empty display text.
                    if (sexText.getText().toString()
                            .equals("")
                            && nicknameText.getText().toString()
                            .equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                StringDecoder.decode(""),
                                Toast.LENGTH_LONG).show();
                        sexLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                        nicknameLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                    } else if (!nicknameText.getText().toString()
                            .equals("")
                            && !sexText.getText().toString()
                            .equals("")) {

                        showProgress(StringDecoder.decode(""), "");

                        // A point of 0 means none was picked, so it is sent as null. The same rule
                        // is applied in showExitConfirm.
                        if (editUser.getPoint() != null &&
                                editUser.getPoint().intValue() == 0) {
                            editUser.setPoint(null);
                        }

                        // The reply comes back as id 112, and the screen finishes only when that
                        // reply reports success.
                        RequestBuilder
                                .buildUserInfoRequest(
                                        MyApplication.getCurrentUserId(),
                                        MyApplication.getToken(),
                                        editUser)
                                .send(getSelf(), 112);
                    } else if (sexText.getText().toString()
                            .equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                StringDecoder.decode(""),
                                Toast.LENGTH_LONG).show();
                        sexLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                StringDecoder.decode(""),
                                Toast.LENGTH_LONG).show();
                        nicknameLayout
                                .setBackgroundResource(R.drawable.interface_error_bg);
                    }
                    break;
            }
        }
    };

    /**
     * Gaining focus colours the row's divider with subject_color. Losing focus copies the text
     * into the TextView and editUser, then resets the divider to newbar. The field returns to
     * display mode only when its raw text is non-empty, so an empty field stays an EditText.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:
                    if (hasFocus) {
                        nicknameDivider
                                .setBackgroundColor(getResources().getColor(
                                        R.color.subject_color));
                    } else {
                        // Only the nickname is trimmed and passed through stripSpecialChars. The
                        // other fields are stored exactly as typed.
                        String nicknameStr = nicknameEdit.getText().toString()
                                .trim();
                        nicknameText.setText(CommonUtils
                                .stripSpecialChars(nicknameStr));

                        editUser.setNickname(CommonUtils
                                .stripSpecialChars(nicknameStr));
                        // This check uses the untrimmed text. Typing three spaces therefore
                        // switches back to display mode showing an empty nickname, which the save
                        // step treats as missing.
                        if (!"".equals(nicknameEdit.getText().toString())) {
                            nicknameEdit.setVisibility(View.GONE);
                            nicknameText.setVisibility(View.VISIBLE);
                        }

                        nicknameDivider.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_signature_edt:
                    if (hasFocus) {
                        signatureDivider
                                .setBackgroundColor(getResources().getColor(
                                        R.color.subject_color));
                    } else {
                        signatureText.setText(signatureEdit.getText()
                                .toString());// 个性签名

                        editUser.setSignature(signatureEdit.getText()
                                .toString());
                        if (!"".equals(signatureEdit.getText().toString())) {
                            signatureEdit.setVisibility(View.GONE);
                            signatureText.setVisibility(View.VISIBLE);
                        }

                        signatureDivider.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;

                case R.id.personaldetail_editor_interest_edt:// 兴趣
                    if (hasFocus) {
                        interestDivider
                                .setBackgroundColor(getResources().getColor(
                                        R.color.subject_color));
                    } else {
                        interestText.setText(interestEdit.getText().toString());// 兴趣

                        editUser.setInterest(interestEdit.getText()
                                .toString());
                        if (!"".equals(interestEdit.getText().toString())) {
                            interestEdit.setVisibility(View.GONE);
                            interestText.setVisibility(View.VISIBLE);
                        }

                        interestDivider.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;

                case R.id.personaldetail_editor_often_edt:// 常去地方
                    if (hasFocus) {
                        oftenDivider.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        oftenText.setText(oftenEdit.getText().toString());// 经常去地方

                        editUser.setOftenPlace(oftenEdit.getText()
                                .toString());
                        if (!"".equals(oftenEdit.getText().toString())) {
                            oftenEdit.setVisibility(View.GONE);
                            oftenText.setVisibility(View.VISIBLE);
                        }

                        oftenDivider.setBackgroundColor(getResources().getColor(
                                R.color.newbar));
                    }
                    break;

                case R.id.personaldetail_editor_occupation_edt:// 工作
                    if (hasFocus) {
                        occupationDivider.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        occupationText.setText(occupationEdit.getText()
                                .toString());// 职业

                        editUser.setOccupation(occupationEdit.getText()
                                .toString());
                        if (!"".equals(occupationEdit.getText().toString())) {
                            occupationEdit.setVisibility(View.GONE);
                            occupationText.setVisibility(View.VISIBLE);
                        }

                        occupationDivider.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;

            }
        }
    };

    /**
     * Shows the soft keyboard for the given field with no flags. Callers request focus on the
     * field first.
     */
    void showKeyboard(View target) {
        InputMethodManager manager = (InputMethodManager) ContextCompat.getSystemService(PersonalDetailsEditorActivity.this, InputMethodManager.class);
        manager.showSoftInput(target, 0);
    }

    /**
     * Back always goes through handleBack, which decides between finishing and asking to save.
     * Super is not called, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The keyboard is hidden and focus moved before comparing, so an edit still open in an
     * EditText is committed to editUser first. A changed profile digest, or a non-empty nickname
     * different from the stored one, opens the save prompt; otherwise the screen just finishes.
     */
    void handleBack() {
        // 隐藏虚拟键盘
        try {
            InputMethodManager manager = (InputMethodManager) ContextCompat.getSystemService(PersonalDetailsEditorActivity.this,
                    InputMethodManager.class);
            manager.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // 让外层布局获取焦点, 使输入框失去焦点
        scrollLayout.setFocusable(true);
        scrollLayout.setFocusableInTouchMode(true);
        scrollLayout.requestFocus();
        if (!editUser.getProfileDigest().equals(
                MyApplication.currentUser.getProfileDigest())) {
            showExitConfirm();
        } else if (editUser.getNickname() != null
                && !editUser.getNickname().equals("")) {
            if (!TextUtils.equals(editUser.getNickname(), MyApplication.currentUser.getNickname())) {
                showExitConfirm();
            } else {
                finish();
            }

        } else {
            finish();
        }
    }


    /**
     * Confirming sends the same save request as the save button, id 112, and the screen finishes
     * when that reply succeeds. The negative button closes the dialog and finishes, discarding the
     * draft.
     */
    void showExitConfirm() {
        final ChoiceDialog dialog = new ChoiceDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
        dialog.setMessage(StringDecoder.decode(""));
        dialog.negativeButton.setText(StringDecoder.decode(""));
        dialog.positiveButton.setText(StringDecoder.decode(""));
        dialog.setOnConfirmListener(new ChoiceDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

                showProgress(StringDecoder.decode(""), "");

                if (editUser.getPoint() != null &&
                        editUser.getPoint().intValue() == 0) {
                    editUser.setPoint(null);
                }

                RequestBuilder
                        .buildUserInfoRequest(
                                MyApplication.getCurrentUserId(),
                                MyApplication.getToken(),
                                editUser)
                        .send(getSelf(), 112);
            }
        });
        dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Merges a server user into currentUser. Each field is copied only when the reply carries a
     * value, so a reply missing a field keeps the stored value. The nickname is compared first to
     * set userInfoChanged for the IM cache refresh.
     */
    void updateUser(User newUser) {
        if (!MyApplication.currentUser.getNickname().equals(
                newUser.getNickname())) {
            userInfoChanged = true;
        }

        // String fields need non-empty text, and numeric fields such as level, score and rank need
        // a non-null value.
        if (newUser != null) {

            if (!TextUtils.isEmpty(newUser.getNickname())) {
                MyApplication.currentUser
                        .setNickname(newUser.getNickname());
            }
            if (!TextUtils.isEmpty(newUser.getBirthday())) {
                MyApplication.currentUser
                        .setBirthday(newUser.getBirthday());
            }
            if (!TextUtils.isEmpty(newUser.getSignature())) {
                MyApplication.currentUser
                        .setSignature(newUser.getSignature());
            }
            if (!TextUtils.isEmpty(""
                    + newUser.getMaritalStatus())) {
                MyApplication.currentUser
                        .setMaritalStatus(newUser.getMaritalStatus());
            }
            if (!TextUtils.isEmpty("" + newUser.getPoint())) {
                MyApplication.currentUser
                        .setPoint(newUser.getPoint());
            }
            if (newUser.getHeight() != null && newUser.getHeight() != Double.NaN) {
                MyApplication.currentUser
                        .setHeight(newUser.getHeight());
            }
            if (newUser.getWeight() != null && newUser.getWeight() != Double.NaN) {
                MyApplication.currentUser
                        .setWeight(newUser.getWeight());
            }
            if (!TextUtils.isEmpty(newUser.getInterest())) {
                MyApplication.currentUser
                        .setInterest(newUser.getInterest());
            }
            if (!TextUtils.isEmpty(newUser.getOftenPlace())) {
                MyApplication.currentUser
                        .setOftenPlace(newUser.getOftenPlace());
            }
            if (!TextUtils.isEmpty(newUser.getOccupation())) {
                MyApplication.currentUser
                        .setOccupation(newUser.getOccupation());
            }
            if (!TextUtils.isEmpty(newUser.getHomeCity())) {
                MyApplication.currentUser
                        .setHomeCity(newUser.getHomeCity());
            }
            if (!TextUtils.isEmpty(newUser.getHomeProvince())) {
                MyApplication.currentUser
                        .setHomeProvince(newUser.getHomeProvince());
            }
            if (newUser.getLatitude() != null
                    && newUser.getLatitude() != Double.NaN) {
                MyApplication.currentUser.setLatitude(newUser
                        .getLatitude());
            }
            if (newUser.getLongitude() != null && newUser.getLongitude() != Double.NaN) {
                MyApplication.currentUser.setLongitude(newUser
                        .getLongitude());
            }
            if (!TextUtils.isEmpty(newUser.getAvatar())) {
                MyApplication.currentUser
                        .setAvatar(newUser.getAvatar());
            }
            if (!TextUtils.isEmpty(newUser.getHeadImage())) {
                MyApplication.currentUser
                        .setHeadImage(newUser.getHeadImage());
            }
            if (newUser.getLevel() != null) {
                MyApplication.currentUser.setLevel(newUser.getLevel());
            }
            if (newUser.getScore() != null) {
                MyApplication.currentUser.setScore(newUser.getScore());
            }
            if (newUser.getRank() != null) {
                MyApplication.currentUser.setRank(newUser.getRank());
            }
        }
    }

    /**
     * Enter and D-pad centre key events are swallowed, both down and up, and never reach any view,
     * so they do nothing in the edit fields. Every other key goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }
}
