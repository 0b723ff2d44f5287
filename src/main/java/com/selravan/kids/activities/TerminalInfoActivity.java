/*
 * Shows one terminal's profile (phone numbers, relation, gender, birthday, height, weight, name
 * and head image) and lets the user edit each field. setupViews creates a Presenter for the
 * terminal and attaches this view. The presenter answers through showTerminalInfo, which stores
 * the data in info and fills the rows, or through showToast. Each edit changes info in place,
 * sends the whole object back through presenter.updateTerminalInfo and shows a spinner, so the
 * click handlers depend on showTerminalInfo having stored info. A new head image goes from camera
 * or album to the crop screen, then is saved as a PNG, uploaded, stored as the icon path and
 * announced with a StringMessage("4") on EventBus.
 */
package com.selravan.kids.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.terminalinfo.ITerminalInfoView;
import com.selravan.kids.mvp.terminalinfo.MyEditDialog;
import com.selravan.kids.mvp.terminalinfo.Presenter;
import com.selravan.kids.mvp.terminalinfo.TerminalInfoCallBack;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.util.TerminalIconService;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.ChooseHeadImageDialog;
import com.selravan.kids.view.dialog.DatePickerDialog;
import com.selravan.kids.view.dialog.PickerDialog;
import com.selravan.kids.view.picker.date.OnSelectDataPicker;
import com.selravan.kids.view.picker.date.OnSelectPicker;
import com.umeng.analytics.MobclickAgent;

import common.utils.FileStorage;
import common.utils.Logger;
import common.utils.PermissionUtils;
import common.utils.PromptUtil;
import common.utils.ThreadTransformer2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_terminal_info2)
public class TerminalInfoActivity extends BaseActivity implements ITerminalInfoView {

    @ViewById(R.id.terminal_info_act_title)
    NavigationTitleView title;

    @ViewById(R.id.head_layout)
    AppInfo headLayout;
    /**
     * Not injected; setupViews takes it from headLayout's right icon, and displayImage loads the
     * head image into it.
     */
    ImageView setting_center_head_iv;
    @ViewById(R.id.show_nick_name)
    TextView setting_center_name_tv;
    @ViewById(R.id.phone_number_tv)
    TextView phone_number_tv;
    @ViewById(R.id.phone_number_tv_2)
    TextView phone_number_tv_2;
    @ViewById(R.id.relation_info_rl)
    AppInfo relation_info_rl;
    /**
     * Like the other plain TextView fields below, this is the right-hand text of its AppInfo row,
     * taken in setupViews.
     */
    TextView relation_tv;
    @ViewById(R.id.gender_info_rl)
    AppInfo gender_info_rl;
    TextView gender_tv;
    @ViewById(R.id.birthday_info_rl)
    AppInfo birthday_info_rl;
    TextView birthday_tv;
    @ViewById(R.id.height_info_rl)
    AppInfo height_info_rl;
    TextView height_tv;
    @ViewById(R.id.weight_info_rl)
    AppInfo weight_info_rl;
    TextView weight_tv;

    AppDefault appDefault;
    Controller mController;
    TerminallistResult.Terminal mTerminal;
    String tempFile = null;
    /**
     * Where the camera writes its photo; openRelCamera sets it and onActivityResult hands it to
     * the crop screen.
     */
    Uri newImageUri;
    /**
     * Crop output file; only startPhotoZoom sets it.
     */
    File tempFileSmall;
    /**
     * Keeps the terminal's icon path, which is compared with the server's URL to skip redundant
     * refreshes.
     */
    UserTerminalDefault mUserTerminalDefault;

    /**
     * Built with this activity as its argument; UPLOAD_PIC_FAILED and ROUND_IMAGE_COMPLETE are the
     * message codes handleMessage reacts to.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Shows a toast for the two upload message codes and redisplays the image on completion.
     * hideProgress runs after the switch, so any message, known or not, ends the spinner.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case UPLOAD_PIC_FAILED:
                PromptUtil.toast(getApplicationContext(), R.string.upload_pic_failure);
                break;
            case ROUND_IMAGE_COMPLETE:
                displayImage();
                PromptUtil.toast(getApplicationContext(), R.string.upload_pic_success);
                break;
        }
        hideProgress();
    }

    /**
     * Height picker range in cm, inclusive: 30..200 gives 171 entries. Stored values outside it
     * are clamped when preselecting.
     */
    private static final int MIN_HEIGHT = 30;
    private static final int MAX_HEIGHT = 200;

    /**
     * Weight picker range in kg, inclusive: 5..185 gives 181 entries.
     */
    private static final int MIN_WEIGHT = 5;
    private static final int MAX_WEIGHT = 185;

    /**
     * Last profile received from the presenter. Edits mutate this object and resend all of it, so
     * an update carries every field, not just the changed one.
     */
    private QueryUserTerminalInfoResult.Data info;

    private Presenter presenter;

    /**
     * Picker dialogs are built on first use and reused, so their option lists are made once.
     */
    private PickerDialog sexDialog = null;
    private DatePickerDialog birthdayDialog = null;
    private PickerDialog heightDialog = null;
    private PickerDialog weightDialog = null;

    @AfterViews
    void setupViews() {
        // The row views are resolved first, ahead of the presenter being attached, because
        // showTerminalInfo writes to them.
        setting_center_head_iv = headLayout.getRightIcon();
        relation_tv = relation_info_rl.getRightTextView();
        gender_tv = gender_info_rl.getRightTextView();
        birthday_tv = birthday_info_rl.getRightTextView();
        height_tv = height_info_rl.getRightTextView();
        weight_tv = weight_info_rl.getRightTextView();

        mTerminal = getTerminal();

        // The spinner is shown before attaching, so it stays up until showTerminalInfo or
        // showToast hides it.
        presenter = new Presenter(mTerminal.userterminalid, this);
        showProgress();
        presenter.attachView(this);

        appDefault = new AppDefault();

        mController = Controller.getInstance();
        // This terminal's config is loaded into the shared Controller before anything queries it,
        // for example isSIMtype in setPhoneNumber.
        mController.resetTerminalConfig(new TerminalDefault(mTerminal.terminalid).getConfig());
        String cid = new TerminalDefault(mTerminal.terminalid).getConfig().imei;

        // The title depends on the config's imei: the old-man check comes first, then the pet
        // check, and any other value falls back to the child title.
        if (AppDefault.isOldManCid(cid)) {
            title.setCenterText(getString(R.string.old_info_title));
        } else if (AppDefault.isPetCid(cid)) {
            title.setCenterText(getString(R.string.pet_info_title));
        } else {
            title.setCenterText(getString(R.string.child_info_title));
        }
        mUserTerminalDefault = new UserTerminalDefault(mTerminal.userterminalid);

        // Checks the server for a newer icon URL once the ids and the local icon store are ready.
        updateTerminalIcon();
    }

    private void updateTerminalIcon() {
        // Fetches the icon URL for the user key and terminal. The subscription is registered with
        // addDisposable so it can be cancelled with the activity.
        addDisposable(TerminalIconService.getIconUrlObs(appDefault.getUserkey(), mTerminal.userterminalid).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Acts only on a non-null URL that differs from the stored path. If the server
                // returns the same path, nothing is redrawn or posted.
                if ((!ProductUtil.isNull(s)) && (!s.equals(mUserTerminalDefault.getIconPath()))) {
                    mUserTerminalDefault.setIconPath(s);
                    // displayImage reads info.gender, so the image is redrawn only when the
                    // profile has already arrived; otherwise showTerminalInfo draws it later.
                    if (info != null) {
                        displayImage();
                    }
                    // Tells other screens that the icon changed, with the same message the upload
                    // path posts.
                    EventBus.getDefault().post(new StringMessage("4"));
                }
            }
        }));
    }

    /**
     * Lets the user pick an image source. The camera goes through the permission check in
     * openCamera; the album returns under REQUEST_CODE_PICK_IMAGE. Both paths end in
     * startCropImage.
     */
    @Click(R.id.rl_head)
    void setTerminalHead() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setTerminalHead");
        ChooseHeadImageDialog dialog = new ChooseHeadImageDialog(TerminalInfoActivity.this, new ChooseHeadImageDialog.Listener() {
            @Override
            public void getImgaeFromCamera() {
                // 打开相机并换头像
                openCamera();
            }

            @Override
            public void getImageFormAlbum() {
                // 打开相册换图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        dialog.show();
    }

    @Click(R.id.nick_name_layout)
    void setTerminalName() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setTerminalName");
        // Edit dialog in mode 3 prefilled with the current name. Empty input is ignored, so a name
        // cannot be cleared here.
        MyEditDialog dialog = new MyEditDialog(this, 3, info.name,
                new TerminalInfoCallBack() {
                    @Override
                    public void inputOver(String content) {
                        if (!content.isEmpty()) {
                            info.name = content;
                            presenter.updateTerminalInfo(info);
                            showProgress();
                        }
                    }
                });
        dialog.show();
    }

    @Click(R.id.phone_number_layout)
    void setPhoneNumber() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setPhoneNumber");
        // SIM-type terminals edit two numbers with country codes in a separate screen, whose
        // result comes back under request code 4. Other terminals edit only the first mobile in a
        // dialog.
        if (mController.isSIMtype()) {
            Intent intent = new Intent(this, FillWatchPhoneNumberActivity_.class);
            intent.putExtra("number1", info.mobile);
            intent.putExtra("number2", info.mobile2);
            intent.putExtra("countryCode1", info.areacode);
            intent.putExtra("countryCode2", info.areacode2);
            intent.putExtra("type", info.mobiletype);
            intent.putExtra("terminal", mTerminal);
            startActivityForResult(intent, 4);
        } else {
            // Mode 4 dialog; only info.mobile changes, and empty input is ignored.
            MyEditDialog dialog = new MyEditDialog(this, 4, info.mobile,
                    info.name, new TerminalInfoCallBack() {
                        @Override
                        public void inputOver(String content) {
                            if (!content.isEmpty()) {
                                info.mobile = content;
                                presenter.updateTerminalInfo(info);
                                showProgress();
                            }
                        }
                    });
            dialog.show();
        }

    }

    @Click(R.id.fiona_number_layout)
    void showQRCode() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_showQRCode");
        startActivityWithTerminal(QRCodeActivity_.class, mTerminal);
    }

    @Click(R.id.relation)
    void setRelation() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setRelation");
        // Mode 1 dialog prefilled with the current relation and the terminal name; empty input is
        // ignored.
        MyEditDialog dialog = new MyEditDialog(this, 1, info.relation, info.name,
                new TerminalInfoCallBack() {
                    @Override
                    public void inputOver(String content) {
                        if (!content.isEmpty()) {
                            info.relation = content;
                            presenter.updateTerminalInfo(info);
                            showProgress();
                        }
                    }
                });
        dialog.show();
    }

    @Click(R.id.birthday)
    void setBirthday() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setBirthday");
        // The dialog and its listener are built once. The listener reads info at selection time,
        // so it always edits the current profile.
        if (birthdayDialog == null) {
            birthdayDialog = new DatePickerDialog(this);
            birthdayDialog.setOnSelectDataPicker(new OnSelectDataPicker() {
                @Override
                public void select(int year, int month, int day) {
                    String birthday = AppUtil.getWatchBirthdayStr(year, month, day);
                    // An update is sent only for a non-empty birthday string that differs from the
                    // stored one, so picking the same date makes no request.
                    if (!ProductUtil.isNull(birthday)) {
                        if (!birthday.equals(info.birthday)) {
                            info.birthday = birthday;
                            presenter.updateTerminalInfo(info);
                            showProgress();
                        }
                    }
                }
            });
        }
        // The current birthday is preselected only when one is stored; otherwise the picker keeps
        // its own default.
        if (!ProductUtil.isNull(info.birthday)) {
            birthdayDialog.setSelectDate(AppUtil.getWatchBirthdayLong(info.birthday));
        }
        // A dialog already showing is dismissed first, so show() starts it fresh with the new
        // selection.
        if (birthdayDialog.isShowing()) {
            birthdayDialog.dismiss();
        }
        birthdayDialog.show();
    }

    @Click(R.id.gender)
    void setGender() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setGender");
        if (sexDialog == null) {
            List<String> texts = new ArrayList<String>();
            texts.add(getString(R.string.male));
            texts.add(getString(R.string.female));
            sexDialog = new PickerDialog(this, texts, new OnSelectPicker() {
                @Override
                public void select(String text, int position) {
                    // Options are male then female: "male" maps to 1 and any other choice to 2,
                    // the codes showTerminalInfo displays.
                    final int gender = getString(R.string.male).equals(text) ? 1 : 2;
                    if (info.gender != gender) {
                        info.gender = gender;
                        // The head image is redrawn at once because ImageUtils.getHeader takes the
                        // gender as an argument, so the default header can differ by gender.
                        GlideUtil.show(setting_center_head_iv,
                                ImageUtils.getHeader(TerminalInfoActivity.this, mTerminal.terminalid,
                                        mTerminal.userterminalid, info.gender));
                        info.gender = gender;
                        showProgress();
                        presenter.updateTerminalInfo(info);
                    }
                }
            });
        }
        if (sexDialog.isShowing()) {
            sexDialog.dismiss();
        }
        // Preselects by code 1 or 2. A gender of 0 (not set) leaves the picker's selection
        // unchanged.
        if (1 == info.gender) {
            sexDialog.setSelect(getString(R.string.male));
        } else if (2 == info.gender) {
            sexDialog.setSelect(getString(R.string.female));
        }
        sexDialog.show();
    }

    @Click(R.id.weight)
    void setHeight() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setHeight");
        if (heightDialog == null) {
            List<String> texts = new ArrayList<String>();
            // One text entry per whole centimetre from MIN_HEIGHT to MAX_HEIGHT.
            for (int i = MIN_HEIGHT; i <= MAX_HEIGHT; ++i) {
                texts.add(String.valueOf(i));
            }
            heightDialog = new PickerDialog(this, texts, new OnSelectPicker() {
                @Override
                public void select(String text, int position) {
                    int parSelect;
                    // Entries are parsed back to int. Text that does not parse ends the selection
                    // silently, and out-of-range values are clamped, so info.height stays within
                    // 30..200.
                    try {
                        parSelect = Integer.valueOf(text);
                    } catch (Exception e) {
                        return;
                    }
                    if (parSelect < MIN_HEIGHT) {
                        parSelect = MIN_HEIGHT;
                    } else if (parSelect > MAX_HEIGHT) {
                        parSelect = MAX_HEIGHT;
                    }
                    // An update is sent only when the value changed, so choosing the current
                    // height makes no request.
                    if (parSelect != info.height) {
                        info.height = parSelect;
                        presenter.updateTerminalInfo(info);
                        showProgress();
                    }
                }
            });
            // Adds a "cm" tip to the picker, with the 100 dp size converted to pixels.
            heightDialog.setTipText("cm", ProductUtil.dpToPxInt(this, 100f));
        }
        // 0 means not set, so nothing is preselected. Other values are clamped to an existing
        // entry: 250 preselects "200" and 10 preselects "30".
        if (info.height != 0) {
            int height = info.height > MAX_HEIGHT ? MAX_HEIGHT : info.height;
            height = height < MIN_HEIGHT ? MIN_HEIGHT : height;
            heightDialog.setSelect(String.valueOf(height));
        }
        if (heightDialog.isShowing()) {
            heightDialog.dismiss();
        }
        heightDialog.show();
    }

    @Click(R.id.height)
    void setWeight() {
        MobclickAgent.onEvent(this, "TerminalInfoAct_setWeight");
        if (weightDialog == null) {
            List<String> texts = new ArrayList<String>();
            // One entry per whole kilogram from MIN_WEIGHT to MAX_WEIGHT.
            for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; ++i) {
                texts.add(String.valueOf(i));
            }
            weightDialog = new PickerDialog(this, texts, new OnSelectPicker() {
                @Override
                public void select(String text, int position) {
                    int parSelect;
                    // Same parse and clamp as height: text that does not parse is ignored, and a
                    // value like 190 would be clamped to 185.
                    try {
                        parSelect = Integer.valueOf(text);
                    } catch (Exception e) {
                        return;
                    }
                    if (parSelect < MIN_WEIGHT) {
                        parSelect = MIN_WEIGHT;
                    } else if (parSelect > MAX_WEIGHT) {
                        parSelect = MAX_WEIGHT;
                    }
                    if (parSelect != info.weight) {
                        info.weight = parSelect;
                        presenter.updateTerminalInfo(info);
                        showProgress();
                    }
                }
            });
            weightDialog.setTipText("kg", ProductUtil.dpToPxInt(this, 100f));
        }
        // 0 means not set. Otherwise the stored weight is clamped into 5..185 so that it matches a
        // picker entry.
        if (info.weight != 0) {
            int weight = info.weight > MAX_WEIGHT ? MAX_WEIGHT : info.weight;
            weight = weight < MIN_WEIGHT ? MIN_WEIGHT : weight;
            weightDialog.setSelect(String.valueOf(weight));
        }
        if (weightDialog.isShowing()) {
            weightDialog.dismiss();
        }
        weightDialog.show();
    }

    /**
     * Request code for the crop screen's result, which carries the cropped bitmap.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Permission request code; openCamera passes it, and onRequestPermissionsResult resumes the
     * camera flow when it comes back.
     */
    private static final int CAMERA_INFO = 18;

    /**
     * Result codes 1 and 2 for album and camera, distinct from 3 (crop) and the literal 4 used for
     * the phone number screen.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;

    /**
     * The message "what" values handleMessage switches on.
     */
    public static final int ROUND_IMAGE_COMPLETE = 1000;

    public static final int UPLOAD_PIC_FAILED = 999;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when this request code returns and the permission is now held. A
        // denial does nothing.
        if (requestCode == CAMERA_INFO && PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            openRelCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("requestCode=" + requestCode + "    resultCode=" + resultCode);
        // Cancelled or failed results from any screen are dropped before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Result of the phone number screen: all four number fields are copied into info. A
            // missing type becomes 0; otherwise the type string is parsed as an int. Then the
            // whole profile is sent.
            case 4:
                String number1 = data.getStringExtra("number1");
                String number2 = data.getStringExtra("number2");
                String countryCode1 = data.getStringExtra("countryCode1");
                String countryCode2 = data.getStringExtra("countryCode2");
                String type = data.getStringExtra("type");

                info.mobile = number1;
                info.mobile2 = number2;
                info.areacode = countryCode1;
                info.areacode2 = countryCode2;
                if (type != null) {
                    info.mobiletype = Integer.parseInt(type);
                } else {
                    info.mobiletype = 0;
                }
                presenter.updateTerminalInfo(info);
                showProgress();
                break;
            // The crop screen returns the bitmap under the "data" extra. A missing bundle or
            // bitmap ends this case without any message.
            case PHOTO_REQUEST_CUT:// 结果
                // 读取相册缩放图片
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo2 = extras.getParcelable("data");
                    if (photo2 != null) {
                        // A random UUID file name under the icon directory keeps each upload from
                        // overwriting an earlier file.
                        final String newImagePath = AppCon.ICON_PATH + "/" + UUID.randomUUID().toString()
                                + ".png";
                        try {
                            // Large bitmaps are shrunk to a 130x130 thumbnail before saving
                            FileOutputStream out = new FileOutputStream(newImagePath);
                            try {
                                // The threshold is on bitmap memory, not file size. At 4 bytes per
                                // pixel, a 160x160 crop is 102400 bytes and is saved as is, while
                                // a 300x300 crop is 360000 bytes and is scaled to a 130x130
                                // thumbnail first.
                                if (photo2.getByteCount() > 204800) {
                                    ThumbnailUtils.extractThumbnail(photo2, 130, 130)
                                            .compress(Bitmap.CompressFormat.PNG, 100, out);
                                } else {
                                    photo2.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }
                            } finally {
                                // The stream is closed in finally, so the file is complete before
                                // its length is checked and its handle is released even if
                                // compress throws.
                                out.close();
                            }
                            // A saved PNG over 64 KiB is not uploaded; break leaves the switch
                            // after the toast.
                            if (new File(newImagePath).length() > 65536L) {
                                PromptUtil.toast(getApplicationContext(), R.string.picture_too_big);
                                break;
                            }
                            // The upload runs when subscribed. A null or empty URL becomes an
                            // error. RxJava 2's create emitter ignores the onComplete that follows
                            // onError, so the observer sees only one terminal event.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    final String yurl = TerminalIconService.updateIconUrl(newImagePath,
                                            appDefault.getUserkey(), mTerminal.userterminalid);
                                    if (ProductUtil.isNull(yurl)) {
                                        if (!e.isDisposed()) {
                                            e.onError(new RuntimeException());
                                            e.onComplete();
                                        }
                                    } else {
                                        if (!e.isDisposed()) {
                                            e.onNext(yurl);
                                            e.onComplete();
                                        }
                                    }
                                }
                            }).compose(new ThreadTransformer2<String>()).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showProgress();
                                    addDisposable(d);
                                }

                                @Override
                                public void onNext(String s) {
                                    Logger.i("newImagePath=" + s);
                                    mUserTerminalDefault.setIconPath(s);
                                    displayImage();
                                    EventBus.getDefault().post(new StringMessage("4"));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideProgress();
                                    PromptUtil.toast(getApplicationContext(), R.string.upload_pic_failure);
                                }

                                @Override
                                public void onComplete() {
                                    hideProgress();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            PromptUtil.toast(getApplicationContext(), R.string.upload_pic_failure);
                        }
                    }
                }
                break;
            // The album returns the chosen image's URI, which goes straight to cropping.
            case REQUEST_CODE_PICK_IMAGE:
                startCropImage(data.getData());
                break;
            // The camera gives its photo no URI in the result, so the URI that openRelCamera saved
            // in newImageUri is used.
            case REQUEST_CODE_CAPTURE_CAMEIA:
                startCropImage(newImageUri);
                break;
        }
    }

    private void processString(String path) {
    }

    /**
     * Opens the in-app crop screen; its result returns under PHOTO_REQUEST_CUT and is read from
     * the "data" extra.
     */
    private void startCropImage(Uri data) {
        Intent intent = new Intent(this, CropImageActivity_.class);
        intent.setData(data);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Asks the system crop action for a square 160x160 JPEG written to tempFileSmall. It uses the
     * same request code as the in-app crop screen.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("scale", true);
        tempFileSmall = new File(AppCon.TEMP_PATH + "/tempImageSmall.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileSmall));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Requires info to be set, because the header chosen depends on info.gender as well as both
     * terminal ids.
     */
    private void displayImage() {
        GlideUtil.show(setting_center_head_iv,
                ImageUtils.getHeader(this, mTerminal.terminalid, mTerminal.userterminalid, info.gender));
    }

    @Override
    public void showTerminalInfo(QueryUserTerminalInfoResult.Data info) {
        // A null result changes nothing and leaves the spinner showing.
        if (info != null) {
            this.info = info;

            int text_666 = ContextCompat.getColor(this, R.color.text_color_666);
            int red = ContextCompat.getColor(this, R.color.red_color);

            // Fields that are set are shown in grey and missing ones in red. With area code "44"
            // and mobile "700", the row reads "+44700"; without an area code, only the number is
            // shown.
            if ((!info.mobile.isEmpty()) && (!info.areacode.isEmpty())) {
                String countryCode = "+" + info.areacode;
                String number = info.mobile;
                String tips = countryCode + number;
                phone_number_tv.setTextColor(text_666);
                phone_number_tv.setText(tips);
            } else if ((!info.mobile.isEmpty()) && (info.areacode.isEmpty())) {
                String tips = info.mobile;
                phone_number_tv.setTextColor(text_666);
                phone_number_tv.setText(tips);
            } else {
                String tips = getString(R.string.terminal_info_not_set);
                phone_number_tv.setTextColor(red);
                phone_number_tv.setText(tips);
            }

            // The second number uses the same rules, but its row is hidden instead of marked red
            // when it is empty.
            if ((!info.mobile2.isEmpty()) && (!info.areacode2.isEmpty())) {
                phone_number_tv_2.setTextColor(text_666);
                String countryCode = "+" + info.areacode2;
                String number = info.mobile2;
                String tips = countryCode + number;
                phone_number_tv_2.setText(tips);
                phone_number_tv_2.setVisibility(View.VISIBLE);
            } else if ((!info.mobile2.isEmpty()) && (info.areacode2.isEmpty())) {
                String tips = info.mobile2;
                phone_number_tv_2.setTextColor(text_666);
                phone_number_tv_2.setText(tips);
                phone_number_tv_2.setVisibility(View.VISIBLE);
            } else {
                phone_number_tv_2.setVisibility(View.GONE);
            }

            if (!info.relation.isEmpty()) {
                relation_tv.setTextColor(text_666);
                relation_tv.setText(info.relation);
            } else {
                relation_tv.setTextColor(red);
                String tips = getString(R.string.terminal_info_not_set);
                relation_tv.setText(tips);
            }

            // Gender 0 shows "not set", and 1 and 2 show male and female. Any other code leaves
            // the previous text.
            if (info.gender == 0) {
                gender_tv.setTextColor(red);
                gender_tv.setText(getString(R.string.terminal_info_not_set));
            } else if (info.gender == 1) {
                gender_tv.setTextColor(text_666);
                gender_tv.setText(getString(R.string.male));
            } else if (info.gender == 2) {
                gender_tv.setTextColor(text_666);
                gender_tv.setText(getString(R.string.female));
            }

            if (!info.birthday.isEmpty()) {
                birthday_tv.setTextColor(text_666);
                birthday_tv.setText(info.birthday);
            } else {
                birthday_tv.setTextColor(red);
                String tips = getString(R.string.terminal_info_not_set);
                birthday_tv.setText(tips);
            }

            // Height and weight of 0 mean not set; other values are shown with a unit suffix, such
            // as "120cm".
            if (info.height != 0) {
                height_tv.setTextColor(text_666);
                height_tv.setText(info.height + "cm");
            } else {
                height_tv.setTextColor(red);
                height_tv.setText(getString(R.string.terminal_info_not_set));
            }

            if (info.weight != 0) {
                weight_tv.setTextColor(text_666);
                weight_tv.setText(info.weight + "kg");
            } else {
                weight_tv.setTextColor(red);
                weight_tv.setText(getString(R.string.terminal_info_not_set));
            }

            setting_center_name_tv.setText(info.name);
            setupTitleIcon(info, mTerminal.terminalid, mTerminal.userterminalid, getString(R.string.t_title_info));
            displayImage();
            // The spinner is hidden only after the whole screen has been filled.
            this.hideProgress();

        }
    }

    @Override
    public void showToast(String resultCodes) {
        PromptUtil.toast(this, resultCodes);
        hideProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Presenter lifecycle calls follow the activity's: onStop is forwarded and the view is
        // detached on destroy.
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void openCamera() {
        // If the permission is not held yet, this returns without opening the camera. The flow
        // resumes in onRequestPermissionsResult under the CAMERA_INFO code.
        boolean getForCa = PermissionUtils.CheckPermission(TerminalInfoActivity.this, Manifest.permission.CAMERA,
                CAMERA_INFO);
        if (!getForCa)
            return;
        else
            openRelCamera();

    }

    private void openRelCamera() {
        Intent intent = new Intent();
        FileStorage fileStorage = new FileStorage();
        File imageFile = fileStorage.createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newImageUri = FileProvider.getUriForFile(this, "com.sangfei.fiona.fileProvider", imageFile);
        } else {
            tempFile = "file:///" + AppCon.TEMP_PATH + "/tempImage.jpg";
            newImageUri = Uri.parse(tempFile);
        }

        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the full photo to newImageUri, which onActivityResult reads under
        // REQUEST_CODE_CAPTURE_CAMEIA.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

}
