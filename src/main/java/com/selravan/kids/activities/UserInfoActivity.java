/*
 * Shows the signed-in user's profile (account, avatar, name row, sex, age and region) and lets the
 * user edit it. setupViews runs after view injection and caches the text and image views inside
 * the AppInfo rows. It then calls loadData, which fetches the profile on a background thread; the
 * result goes into info and userDefault, and bindData fills the rows. Click handlers open a
 * picker, an edit dialog, the city chooser or the camera/album flow, and each one writes into the
 * shared info object and sets isEdited. Leaving by the back key or the title's left button uploads
 * info through updateInfo when edits are pending, and otherwise just finishes.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.brinobex.product.ui.NiceImageView;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.http.request.QueryUserImage;
import com.selravan.kids.network.http.request.UpdateUserInfoParams;
import com.selravan.kids.network.http.response.GetUserInfoResult;
import com.selravan.kids.network.http.response.QueryUserImageResult;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.util.UserInfoService;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.MyInputFilter;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.ChooseHeadImageDialog;
import com.selravan.kids.view.dialog.EditAccountInfoDialog;
import com.selravan.kids.view.dialog.EditAccountInforCallBack;
import com.selravan.kids.view.dialog.PickerDialog;
import com.selravan.kids.view.picker.date.OnSelectPicker;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.FileStorage;
import common.utils.Logger;
import common.utils.PromptUtil;
import common.utils.ThreadTransformer2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 设置用户信息
 */

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements ChooseHeadImageDialog.Listener {

    /**
     * Its left button is wired in setupViews to the same save-or-finish logic as onKeyDown.
     */
    @ViewById(R.id.user_info_act_title)
    NavigationTitleView mTitleView;
    @ViewById(R.id.phone_number_rl)
    AppInfo phone_number_rl;
    @ViewById(R.id.user_header_rl)// 头像
    AppInfo user_header_rl;
    @ViewById(R.id.user_name_rl)// 姓名
    AppInfo user_name_rl;
    @ViewById(R.id.user_gender_rl)// 性别
    AppInfo user_gender_rl;
    @ViewById(R.id.user_age_rl)// 年龄
    AppInfo user_age_rl;
    @ViewById(R.id.user_city_rl)// 城市
    AppInfo user_city_rl;


    /**
     * These are filled in setupViews from the AppInfo rows, and the update methods and dialogs
     * write through them, so they are null until setupViews has run.
     */
    TextView user_account_tv_before;
    TextView user_account_tv;
    NiceImageView user_header_iv;
    TextView user_name_tv;
    TextView user_gender_tv;
    TextView user_age_tv;
    TextView user_city_tv;

    /**
     * Resolved in setupViews: color is used for set values and color2 (red) for the "not set"
     * placeholder; -1 holds only until then.
     */
    private int color = -1;
    private int color2 = -1;

    /**
     * Used only to post SHOW_SOFT_INPUT with a delay, so the keyboard opens after an edit dialog
     * has created its EditText.
     */
    MyHandler mHandler = new MyHandler(this);
    private NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();


    /**
     * Request codes are matched in onActivityResult; SHOW_SOFT_INPUT is a handler message code,
     * not a request code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;// 从相册里面获得图片
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;// 从照相机里面获得图片
    private static final int PHOTO_REQUEST_CUT = 3;// 裁切图片
    private static final int SHOW_SOFT_INPUT = 10;
    private static final int REQUEST_CHOOSE_CITY = 4;//城市选择


    /**
     * May be null; bindData checks it before reading the terminal's header picture.
     */
    TerminallistResult.Terminal terminal;
    private AppDefault appDefault;
    UserDefault userDefault;
    /**
     * The working copy of the profile. It starts empty in setupViews, is replaced by loadData, is
     * changed by the dialogs and onActivityResult, and is sent as a whole by updateInfo.
     */
    GetUserInfoResult info;
    /**
     * Set by every successful edit; the back handlers read it to decide whether to upload before
     * closing.
     */
    private boolean isEdited;// 个人中信息是否编辑

    /**
     * The delayed message focuses myEdit, which belongs to the edit dialog created most recently;
     * if no dialog has built its view yet, nothing happens.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_SOFT_INPUT:
                if (myEdit != null) {
                    inputMethodManager.showSoftInput(myEdit, InputMethodManager.SHOW_FORCED);
                }
                break;

        }
    }

    InputMethodManager inputMethodManager;

    /**
     * Opens the age dialog (type 2) prefilled from user_age_tv; the 50 ms delay lets the dialog's
     * onCreate assign myEdit before the keyboard is requested.
     */
    @Click(R.id.user_age_rl)
    void changeUserAge() {
        MobclickAgent.onEvent(this, "UserInfoAct_changeUserAge");
        MyEditDialog dialog = new MyEditDialog(UserInfoActivity.this, 2, user_age_tv);
        dialog.show();
        mHandler.sendEmptyMessageDelayed(SHOW_SOFT_INPUT, 50);
    }


    /**
     * Created on the first click and reused for later clicks.
     */
    private PickerDialog sexDialog = null;

    @Click(R.id.user_gender_rl)
    void changerUserGender() {
        MobclickAgent.onEvent(this, "UserInfoAct_changerUserGender");

        // The callback maps the chosen label back to a code: the male label gives 1 and anything
        // else gives 2. Only a change is recorded. For example, picking female while info.sex is 1
        // sets it to 2, marks the profile edited, relabels the row and loads user_female.png as
        // the avatar.
        if (sexDialog == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.male));
            list.add(getString(R.string.female));
            sexDialog = new PickerDialog(this, list, new OnSelectPicker() {
                @Override
                public void select(String text, int position) {
                    int sex;
                    if (getString(R.string.male).equals(text)) {
                        sex = 1;// 男
                    } else {
                        sex = 2;// 女
                    }
                    if (info.sex != sex) {
                        info.sex = sex;
                        isEdited = true;
                        updateSex();
                        updateAvatar();
                    }
                }
            });
        }
        // An open dialog is dismissed before it is shown again; the current sex is preselected,
        // and nothing is preselected when sex is neither 1 nor 2.
        if (sexDialog.isShowing()) {
            sexDialog.dismiss();
        }
        if (1 == info.sex) {
            sexDialog.setSelect(getString(R.string.male));
        } else if (2 == info.sex) {
            sexDialog.setSelect(getString(R.string.female));
        }
        sexDialog.show();
    }

    @Click(R.id.user_city_rl)
    void changerUserCity() {
        MobclickAgent.onEvent(this, "UserInfoAct_changerUserCity");
        Intent choiceCityIntent = new Intent(this, ChooseCityActivity_.class);
        startActivityForResult(choiceCityIntent, REQUEST_CHOOSE_CITY);
    }

    @AfterViews
    void setupViews() {
        color = ContextCompat.getColor(this, R.color.text_color_666);
        color2 = ContextCompat.getColor(this, R.color.red_color);

        user_account_tv_before = phone_number_rl.getLeftTextView();
        user_account_tv = phone_number_rl.getRightTextView();
        user_header_iv = user_header_rl.getRightIcon();
        user_name_tv = user_name_rl.getRightTextView();

        user_gender_tv = user_gender_rl.getRightTextView();
        user_age_tv = user_age_rl.getRightTextView();
        user_city_tv = user_city_rl.getRightTextView();

        // Same decision as the back key: upload when edits are pending and isProgressShow() is
        // false, otherwise post the message only if infoEdited is set, then close.
        mTitleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited && !isProgressShow()) {
                    updateInfo();
                } else {
                    if(infoEdited){
                        EventBus.getDefault().post(new StringMessage("10"));
                    }
                    finish();
                }
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        terminal = getTerminal();
        appDefault = new AppDefault();
        userDefault = new UserDefault(appDefault.getUserid());
        // An empty profile stands in until loadData replaces it, so the sex picker and dialogs
        // have an object to read and write.
        info = new GetUserInfoResult();
        loadData();
    }


    /**
     * Picks the avatar source in priority order: the stored icon URL for non-WeChat logins, the
     * WeChat head URL for WeChat logins, then the terminal's header (as a local file if it exists,
     * otherwise as an asset name). With none of these, it falls back to the default picture for
     * the user's sex. WeChat logins also hide the arrows on the avatar, name and phone rows.
     */
    private void bindData(GetUserInfoResult result) {
        if (appDefault.getLoginByWX()) {
            user_header_rl.hideArrow();
            user_name_rl.hideArrow();
            phone_number_rl.hideArrow();
        } else {
            user_header_rl.showArrow();
            user_name_rl.showArrow();
            phone_number_rl.showArrow();
        }
        // This local variable shadows the field and is built from the same user id.
        UserDefault userDefault = new UserDefault(appDefault.getUserid());
        String str = userDefault.getIconUrl();
        Uri imgUri = ImageUtils.getUserDefIcon();
        // Becomes false only when no source was found above.
        boolean hasPicture = true;
        if (!ProductUtil.isNull(str) && !appDefault.getLoginByWX()) {
            imgUri = ImageUriFactory.getHttpUri(str);
        } else if(appDefault.getLoginByWX()){
            imgUri= Uri.parse(appDefault.getWXUserHeadUrl());
        }else if (terminal != null) {
            UserTerminalDefault userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
            String header = userTerminalDefault.getHeader();
            File file = new File(header);
            if (file.exists()) {
                imgUri = ImageUriFactory.getFileUri(header);
            } else {
                imgUri = ImageUriFactory.getAssetsUri(header);
            }
        } else {
            hasPicture = false;
        }
        Logger.i("--------->info.sex=" + result.sex);
        GlideUtil.show(user_header_iv, imgUri);
        // Without any picture source, updateAvatar loads the sex-based default picture instead.
        if (!hasPicture) {
            updateAvatar();
        }
        // For WeChat logins, type 1 locks the account, name and avatar rows. Other types show the
        // first non-empty of phone, phonea and the WeChat nickname, and leave the phone row
        // clickable so the bound number can be changed.
        if (appDefault.getLoginByWX()) {
            // 微信用户
            if(appDefault.getWXLoginType()==1){
                user_account_tv.setText(appDefault.getUsername());
                phone_number_rl.setClickable(false);
                user_name_tv.setText(getString(R.string.me));
                user_name_rl.setClickable(false);
                user_header_rl.setClickable(false);
            }else {
                if (userDefault.getLoginOtherResult()!=null && userDefault.getLoginOtherResult().result!=null&&!TextUtils.isEmpty(userDefault.getLoginOtherResult().result.phone)){
                    user_account_tv.setText(userDefault.getLoginOtherResult().result.phone);
                }else if (userDefault.getLoginOtherResult()!=null && userDefault.getLoginOtherResult().result!=null&&!TextUtils.isEmpty(userDefault.getLoginOtherResult().result.phonea)){
                    user_account_tv.setText(userDefault.getLoginOtherResult().result.phonea);
                }else{
                    user_account_tv.setText(appDefault.getWXUserNickName());
                }
                phone_number_rl.setClickable(true);
                user_name_tv.setText(getString(R.string.me));
                user_name_rl.setClickable(false);
                user_header_rl.setClickable(false);
            }
            user_account_tv_before.setText(getResources().getString(R.string.set_wx_number));
        } else {
            // For account logins, the username is shown as the account, and the name and avatar
            // rows are editable while the phone row is not.
            user_account_tv_before.setText(getResources().getString(R.string.account_desc));
            user_account_tv.setText(appDefault.getUsername());
            user_name_rl.setClickable(true);
            phone_number_rl.setClickable(false);
            if (!TextUtils.isEmpty(result.name)) {
                user_name_tv.setText(getString(R.string.me));
            } else {
                user_name_tv.setText(getString(R.string.me));

            }

            user_header_rl.setClickable(true);
        }
        // These read the info field, not result; every shown caller passes info, so the two agree.
        updateSex();
        updateAge();
        updateCity();
    }

    /**
     * 更新年龄
     */
    private void updateAge() {
        // Only a positive age is shown; 0 (the default of an empty profile) or below shows the red
        // placeholder.
        if (info.age > 0) {
            user_age_tv.setTextColor(color);
            user_age_tv.setText(String.valueOf(info.age));
        } else {
            user_age_tv.setTextColor(color2);
            user_age_tv.setText(getString(R.string.terminal_info_not_set));
        }
    }

    /**
     * 更新地区显示
     */
    private void updateCity() {
        // Area is stored as "province@city" and displayed with a full-width comma, e.g.
        // "Hubei@Wuhan" shows as "Hubei，Wuhan"; a province-only value has no separator and is
        // shown unchanged.
        if (!ProductUtil.isNull(info.area)) {
            String city = info.area.replace("@", "，");
            user_city_tv.setText(city);
            user_city_tv.setTextColor(color);
        } else {
            user_city_tv.setTextColor(color2);
            user_city_tv.setText(getString(R.string.terminal_info_not_set));
        }
    }

    /**
     * 更新性别显示
     */
    private void updateSex() {
        // 1 is male, 2 is female; any other value, including 0 from an empty profile, shows the
        // red placeholder.
        if (1 == info.sex) {
            user_gender_tv.setTextColor(color);
            user_gender_tv.setText(getString(R.string.male));
        } else if (2 == info.sex) {
            user_gender_tv.setTextColor(color);
            user_gender_tv.setText(getString(R.string.female));
        } else {
            user_gender_tv.setTextColor(color2);
            user_gender_tv.setText(getString(R.string.terminal_info_not_set));
        }
    }

    /**
     * 更换默认头像
     */
    private void updateAvatar() {
        // Sex 0 and 1 both load the male picture; any other value leaves the name empty before it
        // is passed to getAssetsUri.
        String file = "";
        switch (info.sex) {
            case 0:
                file = "user_male.png";
                break;
            case 1:
                file = "user_male.png";
                break;
            case 2:
                file = "user_female.png";
                break;
        }
        Uri imgUri = ImageUriFactory.getAssetsUri(file);
        GlideUtil.show(user_header_iv, imgUri);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdited && !isProgressShow()) {
                updateInfo();
            } else {
                if(infoEdited){
                    EventBus.getDefault().post(new StringMessage("10"));
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared between the activity and whichever MyEditDialog last ran initDialogView;
     * handleMessage and the dialog's buttons use it.
     */
    private EditText myEdit;


    /**
     * One dialog class serves the name (type 1) and the age (type 2). On confirm it writes into tv
     * and info and sets isEdited.
     */
    private class MyEditDialog extends Dialog {

        private int type = -1;
        private TextView tv;

        public MyEditDialog(Context context, int type, TextView tv) {
            super(context);
            this.type = type;
            this.tv = tv;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_myedit);
            setDialogAttributes();
            initDialogView();
        }

        /**
         * Centres the window, makes it the screen width minus 30 dp (converted by DensityUtil),
         * and makes the background transparent so only the layout's own background shows.
         */
        public void setDialogAttributes() {
            Window mWindow = getWindow();
            mWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            lp.width = width - DensityUtil.dip2px(getContext(), 30);
            mWindow.setAttributes(lp);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public void initDialogView() {
            TextView titleTv = (TextView) this.findViewById(R.id.titleText);
            AppEditView appEditView = (AppEditView) this.findViewById(R.id.myEdit);
            myEdit = appEditView.getEditText();
            // The "not set" placeholder is treated as empty, so the field never starts with that
            // label as its text.
            String text = tv.getText().toString();
            if (text.equals(getString(R.string.terminal_info_not_set))) {
                text = "";
            }
            switch (type) {
                case 1:// 姓名
                    titleTv.setText(getString(R.string.app_user_name));
                    myEdit.setText(text);
                    myEdit.setSelection(text.length());
                    myEdit.setHint(getString(R.string.input_nick_name_hint));
                    InputFilter filtera[] = {new MyInputFilter()};
                    myEdit.setFilters(filtera);
                    break;
                case 2:// 年龄
                    titleTv.setText(getString(R.string.app_user_age));
                    // Number input with a three-character limit allows at most three digits, so
                    // the age is 0–999 before parsing.
                    myEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    myEdit.setText(text);
                    myEdit.setSelection(text.length());
                    myEdit.setHint(getString(R.string.input_age_hint));
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(3);
                    InputFilter filters[] = {filter};
                    myEdit.setFilters(filters);//编辑框 不能超过3个字符
                    break;
            }

            // Both listeners act on ACTION_UP and return false, so the touch still reaches the
            // button's normal handling.
            this.findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
                        dismiss();
                    }
                    return false;
                }
            });


            this.findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Trimmed empty input is rejected with a toast and the dialog stays open.
                        String s = myEdit.getText().toString().trim();
                        if (!"".equals(s)) {
                            inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0); // 隐藏键盘

                            isEdited = true;
                            // The row first shows the raw input; for a name it is then replaced
                            // with the R.string.me label, and for an age updateAge redraws it.
                            tv.setText(s);
                            if (type == 1) {
                                // 姓名
                                info.name = s;
                                if (!TextUtils.isEmpty(info.name)) {
                                    user_name_tv.setText(getString(R.string.me));
                                } else {
                                    user_name_tv.setText(getString(R.string.me));
                                }
                            } else if (type == 2) {
                                // 年龄
                                try {
                                    // Leading zeros parse away, e.g. "007" becomes 7; if parsing
                                    // fails, info.age keeps its old value.
                                    Integer integer = Integer.parseInt(s);
                                    info.age = integer;
                                    updateAge();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            dismiss();

                        } else {
                            PromptUtil.toast(getContext(), R.string.input_empty);
                        }
                    }
                    return false;
                }
            });

        }

    }


    /**
     * Runs UserInfoService.update in a background Observable composed with ThreadTransformer2. It
     * sends the whole info object plus newImage, which holds the saved avatar path or null, and
     * empty strings in two slots. A result of -1 becomes onError, which shows a no-connection
     * toast and keeps the screen open. A result of 0 posts the StringMessage, shows a success
     * toast and closes the screen. Any other code shows a failure toast and also closes the
     * screen.
     */
    private void updateInfo() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int result = UserInfoService.update(new UpdateUserInfoParams(appDefault.getUserid(), appDefault.getUserkey(), info.name, "", info.area, "", info.sex, info.age, newImage));
                if (result == -1) {
                    if(!e.isDisposed()){
                        e.onError(new RuntimeException());
                        e.onComplete();
                    }
                } else {
                    if(!e.isDisposed()){
                        e.onNext(result);
                        e.onComplete();
                    }
                }
            }
        }).compose(new ThreadTransformer2<Integer>()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to addDisposable, and the emitter checks isDisposed
                // before it emits anything.
                showProgress();
                addDisposable(d);
            }

            @Override
            public void onNext(Integer result) {
                hideProgress();
                if (result == 0) {
                    EventBus.getDefault().post(new StringMessage("10"));
                    PromptUtil.toast(getApplicationContext(), R.string.info_update_success);
                    finish();
                } else {
                    PromptUtil.toast(getApplicationContext(), R.string.modify_failed);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    @Override
    public void getImgaeFromCamera() {
        Intent intent = new Intent();
        FileStorage fileStorage = new FileStorage();
        File file = fileStorage.createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newImageUri = FileProvider.getUriForFile(this, "com.sangfei.fiona.fileProvider", file);
        } else {
            tempFile = "file:///" + AppCon.TEMP_PATH + "/" + "tempImage.jpg";
            newImageUri = Uri.parse(tempFile);
        }
        // 拍照
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    @Override
    public void getImageFormAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Path of the cropped avatar saved on disk. It is null until a crop is saved and is reset to
     * null when the save fails or the file is too big, so updateInfo then sends no new picture.
     */
    String newImage;
    String tempFile = null;
    Uri newImageUri = null;
    File tempFileSmall;
    boolean infoEdited=false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancel, is ignored. Photos move from pick or capture
        // to startCropImage to PHOTO_REQUEST_CUT.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                Uri data1 = data.getData();
                startCropImage(data1);
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA:
                startCropImage(newImageUri);
                break;
            case PHOTO_REQUEST_CUT: {// 裁切图片的返回
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped picture arrives as a Bitmap in the result extras under "data".
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        String name = UUID.randomUUID().toString();
                        newImage = AppCon.ICON_PATH + "/" + name + ".png";
                        try {
                            FileOutputStream out = new FileOutputStream(newImage);
                            try {
                                // getByteCount measures the pixels in memory, not the file size.
                                // For example, 300×300 at 4 bytes per pixel is 360000 bytes, which
                                // is over 204800, so the picture is centre-cropped and scaled to
                                // 130×130 first. PNG is lossless, so the quality value of 100 has
                                // no effect.
                                if (bitmap.getByteCount() > 200 * 1024) {// 大于200k,就做一次压缩
                                    Bitmap bitmap_thumb = ThumbnailUtils.extractThumbnail(bitmap, 130, 130);
                                    bitmap_thumb.compress(Bitmap.CompressFormat.PNG, 100,
                                            out);
                                } else {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                            out);
                                }
                            } finally {
                                out.close();
                            }
                            File file = new File(newImage);
                            // A saved file over 65536 bytes is refused: the user sees a toast,
                            // newImage is cleared, and the avatar and isEdited stay unchanged;
                            // break leaves the switch.
                            if (file.length() > 64 * 1024) { //大于64K提示用户
                                PromptUtil.toast(getApplicationContext(), R.string.picture_too_big);
                                newImage = null;
                                break;
                            }
                            // Only a kept picture marks the profile edited and is previewed in the
                            // avatar view.
                            isEdited = true;
                            Uri uri = ImageUriFactory.getFileUri(newImage);
                            GlideUtil.show(user_header_iv, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            newImage = null;
                            PromptUtil.toast(getApplicationContext(), R.string.modify_failed);
                        }
                    }
                }
                break;
            }
            case REQUEST_CHOOSE_CITY: {// 城市选择
                String province = data.getStringExtra("province");// 省
                String city = data.getStringExtra("city");// 市
                // An empty city stores just the province; otherwise the area is "province@city",
                // the format updateCity displays.
                if (TextUtils.isEmpty(city)) {
                    info.area = province;
                } else {
                    info.area = province + "@" + city;
                }
                updateCity();
                isEdited = true;
                break;
            }
        }
    }

    /**
     * Opens the in-app crop screen; its result comes back under PHOTO_REQUEST_CUT.
     */
    private void startCropImage(Uri uri) {
        Intent intent = new Intent(this, CropImageActivity_.class);
        intent.setData(uri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 裁剪图片
    private void startPhotoZoom(Uri uri) {
        // Builds a crop intent asking for a square 160×160 JPEG written to tempFileSmall, with the
        // same PHOTO_REQUEST_CUT request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        tempFileSmall = new File(AppCon.TEMP_PATH, "tempImageSmall.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileSmall));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    @Click(R.id.change_phone_number)
    void resetNumber() {
        MobclickAgent.onEvent(this, "UserInfoAct_resetNumber");
        LoginOtherResult loginOtherResult = userDefault.getLoginOtherResult();
        EditAccountInfoDialog dialog = new EditAccountInfoDialog(this, 1, loginOtherResult.result.areacode, loginOtherResult.result.phonea, new EditAccountInforCallBack() {
            @Override
            public void phoneCallBack(String area,String phone) {
                // 更改绑定手机号
                updateInfo(area,phone);
            }
        });
        dialog.show();
    }

    /**
     * Shows progress and makes sure appDefault and userDefault exist; when userDefault is null it
     * is rebuilt from terminal.terminalid, which needs terminal to be non-null.
     */
    private void updateInfo(String areacode,String phone) {
        showProgress();
        if(appDefault==null)
            appDefault=new AppDefault();
        if(userDefault==null)
            userDefault=new UserDefault(terminal.terminalid);
    }

    @Click(R.id.user_header_rl)
    void changeUserHeader(){
        new ChooseHeadImageDialog(this, this).show();
    }

    @Click(R.id.user_name_rl)
    void changeUserName(){
        new MyEditDialog(UserInfoActivity.this, 1, user_name_tv).show();
        mHandler.sendEmptyMessageDelayed(SHOW_SOFT_INPUT, 50);
    }

    /**
     * Makes a blocking socket request on a background thread. Only a non-null result with code 0
     * is emitted; any other outcome completes without emitting, so the rows keep the empty profile
     * and only the progress indicator is hidden. The success path never calls onComplete, which is
     * why onNext hides progress itself.
     */
    private void loadData(){
        Observable.create(new ObservableOnSubscribe<QueryUserImageResult>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<QueryUserImageResult> e) throws Exception {
                QueryUserImageResult result=networkClient.socketBlockingRequest(QueryUserImageResult.class,new QueryUserImage(appDefault.getUserid(), appDefault.getUserkey()));
                if(result!=null&&result.code==0){
                    if(!e.isDisposed()){
                        e.onNext(result);
                    }
                }else{
                    if(!e.isDisposed()){
                        e.onComplete();
                    }
                }
            }
        }).compose(new ThreadTransformer2<QueryUserImageResult>()).subscribe(new Observer<QueryUserImageResult>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                showProgress();
                addDisposable(d);
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull QueryUserImageResult result) {
                hideProgress();
                // Copies nickname, area, sex and age into a new profile, which becomes info and is
                // cached in userDefault before the rows are bound.
                GetUserInfoResult getUserInfoResult=new GetUserInfoResult();
                getUserInfoResult.name=result.result.nickname;
                getUserInfoResult.area=result.result.area;
                getUserInfoResult.sex=result.result.sex;
                getUserInfoResult.age=result.result.age;
                info=getUserInfoResult;
                userDefault.setInfo(getUserInfoResult);
                bindData(info);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                hideProgress();
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

}
