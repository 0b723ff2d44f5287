/*
 * Runs a two-page setup screen for a newly bound watch. Page 1 takes a name, a gender or pet type,
 * and one or two SIM numbers with country codes. Page 2 takes a relation from a grid. checInputMsg
 * reads the fields, saveSingleNumber or saveTwoNumber checks them (sometimes through a
 * short-number confirm dialog), and saveInformation strips the leading plus from the area codes
 * before calling presenter.nextStep. The init* callbacks of IFillWatchInfoView pick child, elderly
 * or pet labelling and show one of the two pages, and the getters at the end hand the saved fields
 * back out. isSingleSIM, isSavedInformation and hasInit are shared state that the page methods set
 * and reset.
 */
package com.selravan.kids.activities;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyResultReceiver;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.fillwatchinfo.FillWatchInfoPresenter;
import com.selravan.kids.mvp.fillwatchinfo.IFillWatchInfoView;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.MyInputFilter;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.SetRelationAdapter;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.ConfirmShortNumberDialog;
import com.selravan.kids.view.dialog.ConfirmShortNumberDialogCallback;
import com.selravan.kids.view.dialog.SelectPetTypeCallBack;
import com.selravan.kids.view.dialog.SelectPetTypeDialog;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.PhoneNumberFilterUtil;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fill_watch_info)
public class FillWatchInfoActivity extends BaseActivity implements IFillWatchInfoView {

    @ViewById(R.id.fill_watch_title)
    NavigationTitleView titleView;
    /**
     * Center text of the title bar. showPage1 and showPage2 rewrite it on every page switch.
     */
    private TextView title_bar_name;

    @ViewById(R.id.pet_type_header_ll)
    LinearLayout pet_type_header_ll;

    @ViewById(R.id.set_name_ll)
    LinearLayout set_name_ll;
    @ViewById(R.id.gender_rg)
    RadioGroup gender_rg;
    /**
     * Inner EditText of watch_name_et_l, fetched in setupViews. This plain EditText field, not the
     * AppEditView wrapper, is the one read and written elsewhere, and the same holds for the two
     * phone fields.
     */
    EditText watch_name_et;
    @ViewById(R.id.watch_name_et_l)
    AppEditView watch_name_et_l;
    EditText phone_number_et_1;
    @ViewById(R.id.phone_number_et_1ayout)
    AppEditView phone_number_et_1ayout;
    EditText phone_number_et_2;
    @ViewById(R.id.phone_number_et_2_layout)
    AppEditView phone_number_et_2_layout;
    // true 为单卡 false 为双卡
    private boolean isSingleSIM = true;
    @ViewById(R.id.single_sim_num_tv)
    TextView single_sim_num_tv;
    @ViewById(R.id.two_sim_num_tv)
    TextView two_sim_num_tv;
    @ViewById(R.id.input_number_ll_2)
    LinearLayout input_number_ll_2;
    @ViewById(R.id.country_regin_tv_1)
    TextView country_regin_tv_1;
    @ViewById(R.id.country_regin_tv_2)
    TextView country_regin_tv_2;

    // 选中时的文字颜色
    private int selectColor = -1;
    // 未选中时的文字颜色
    private int unselectColor = -1;

    // 是否保存了用户信息
    private boolean isSavedInformation = false;

    @ViewById(R.id.select_sim_num_rl)
    RelativeLayout select_sim_num_rl;

    // 关系 start
    @ViewById(R.id.set_relation_ll)
    LinearLayout set_relation_ll;
    @ViewById(R.id.set_relation_gv)
    GridView set_relation_gv;
    private SetRelationAdapter setRelationAdapter;
    // 关系 end

    Controller mController;
    @Extra("imei")
    String imei;
    /**
     * Set by successAdmin and later read by the success dialog's commit handler to build
     * TerminalDefault and call afterAddTerminal.
     */
    String terminalid;
    String userterminalid;
    private FillWatchInfoPresenter presenter;
    private InputMethodManager inputMethodManager;

    /**
     * Runs once views are injected, so the inner EditTexts and the title text can only be pulled
     * out here. hasInit is cleared so that the first init*Page1 callback applies its labels. The
     * presenter is built with the imei extra and this view, then attachView is called.
     */
    @AfterViews
    void setupViews() {
        selectColor = ContextCompat.getColor(this, R.color.app_main_color);
        unselectColor = ContextCompat.getColor(this, R.color.text_color_666);

        watch_name_et = watch_name_et_l.getEditText();
        phone_number_et_1 = phone_number_et_1ayout.getEditText();
        phone_number_et_2 = phone_number_et_2_layout.getEditText();
        title_bar_name = titleView.getCenterText();

        hasInit = false;
        mController = Controller.getInstance();
        presenter = new FillWatchInfoPresenter(imei, this);
        presenter.attachView(this);

        // 设置姓名输入过滤
        watch_name_et.setFilters(new InputFilter[]{new MyInputFilter()});

        // 设置关系 start
        setRelationAdapter = new SetRelationAdapter(this);
        set_relation_gv.setAdapter(setRelationAdapter);
        set_relation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid keeps no selection of its own; the adapter holds the chosen position
                // that getRelation later reads.
                setRelationAdapter.setSelectedOne(position);
            }
        });
        // 设置关系 end

        // 默认选择单卡
        single_sim_num_tv.setTextColor(selectColor);
        two_sim_num_tv.setTextColor(unselectColor);

        // Fetched once here and used by showPage2 to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * The first press validates through checInputMsg, and on success saveInformation sets
     * isSavedInformation and moves on. Later presses skip validation and only call
     * presenter.nextStep, until showPage1 clears the flag.
     */
    @Click({R.id.title_bar_right_btn, R.id.title_bar_right_btn_tv})
    void clickRightBtn() {
        if (!isSavedInformation) {
            checInputMsg();
        } else {
            presenter.nextStep();
        }
    }

    // 选择国家区号 start
    @Click(R.id.country_regin_ll_1)
    void chooseCountryCodeOne() {
MobclickAgent.onEvent(this, "FillWatchInfoAct_country_reginOne");
        Intent intent = new Intent(this, ChooseCountryActivity.class);
        intent.putExtra("fromphonenumber", "fromphonenumber");
        // Request code 10011 tells onActivityResult to put the picked code into
        // country_regin_tv_1. showdialog reuses the same code.
        startActivityForResult(intent, 10011);
    }

    @Click(R.id.country_regin_ll_2)
    void chooseCountryCodeTwo() {
MobclickAgent.onEvent(this, "FillWatchInfoAct_country_reginTwo");
        Intent intent = new Intent(this, ChooseCountryActivity.class);
        intent.putExtra("fromphonenumber", "fromphonenumber");
        // Request code 10012 routes the result to the second card's country field.
        startActivityForResult(intent, 10012);
    }
    // 选择国家区号 end

    @Click(R.id.single_sim_num_rl)
    void selectSingleSimNum() {
        // Acts only on a real switch from dual mode. Card 2's country text goes back to "+86" and
        // its number is cleared, so stale dual-SIM input is not read later. INVISIBLE keeps the
        // row's space, so the layout does not shift.
        if (!isSingleSIM) {
            phone_number_et_1.setHint(R.string.fill_watch_input_sim_1);
            country_regin_tv_2.setText("+86");
            phone_number_et_2.setText("");
            input_number_ll_2.setVisibility(View.INVISIBLE);
            single_sim_num_tv.setTextColor(selectColor);
            two_sim_num_tv.setTextColor(unselectColor);
            isSingleSIM = true;
MobclickAgent.onEvent(this, "FillWatchInfoAct_singleSIM");
        }
    }

    @Click(R.id.two_sim_num_rl)
    void selectTwoSimNum() {
        // Only reveals the second row and swaps the hints. Card 2 is not reset here, because
        // leaving dual mode already reset it.
        if (isSingleSIM) {
            phone_number_et_1.setHint(R.string.fill_watch_input_sim_2);
            phone_number_et_2.setHint(R.string.fill_watch_input_sim_3);
            input_number_ll_2.setVisibility(View.VISIBLE);
            single_sim_num_tv.setTextColor(unselectColor);
            two_sim_num_tv.setTextColor(selectColor);
            isSingleSIM = false;
MobclickAgent.onEvent(this, "FillWatchInfoAct_doubleSIM");
        }
    }

    // 选择国家区号的返回 start
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 10001 is handled, and its "number" extra is read. The request code
        // picks which country field receives it; unknown request codes are dropped.
        if (10001 == resultCode) {
            String resultCountry = intent.getStringExtra("number");
            switch (requestCode) {
                case 10011:
                    country_regin_tv_1.setText(resultCountry);
                    break;
                case 10012:
                    country_regin_tv_2.setText(resultCountry);
                    break;
            }
        }
    }

    /**
     * 怎么填信息
     * 有3中情况不能保存用户信息，给出提示
     * 1. 第一个号码中有电话号码但是区号是请选择区号
     * 2. 第二个号码中有电话号码但是区号是请选择区号
     * 3. 两个号码都是长号但都没有选择区号
     */
    // 姓名
    private String watchName;
    // 号码或者短号（不超过6位）
    // 卡1
    private String phoneNumber, areacode;
    // 卡2
    private String phoneNumber2, areacode2;
    // 0为单卡，1为双卡
    private int mobiletype;

    /**
     * Captures trimmed text into the fields the getters return. Numbers pass through
     * PhoneNumberFilterUtil before any length check, so the 6-character short-number limit applies
     * to its output. Area codes are the shown text, which still equals the
     * watch_numer_country_regin string when nothing was chosen.
     */
    private void checInputMsg() {
        watchName = watch_name_et.getText().toString().trim();
        phoneNumber = PhoneNumberFilterUtil.getTheRightFormateNumber(phone_number_et_1.getText()
                .toString().trim());
        phoneNumber2 = PhoneNumberFilterUtil.getTheRightFormateNumber(phone_number_et_2.getText()
                .toString().trim());
        areacode = country_regin_tv_1.getText().toString().trim();
        areacode2 = country_regin_tv_2.getText().toString().trim();
        if (isSingleSIM) {
            saveSingleNumber();
        } else {
            saveTwoNumber();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity on its own; leaving is up to
        // presenter.preStep.
        presenter.preStep();
    }

    /*初始化老人页面第一步*/
    @Override
    public void initOldManPage1() {
        // Labels and drawables are applied only on the first page-1 callback after setupViews;
        // page 1 is shown on every call.
        if (!hasInit) {
            hasInit = true;
            gender_rg.setVisibility(View.VISIBLE);
            this.pet_type_header_ll.setVisibility(View.GONE);
            this.setgender_girl_radio_btn.setText(getString(R.string.info_female_old));
            this.setgender_boy_radio_btn.setText(getString(R.string.info_male_old));
            this.watch_name_et.setHint(getString(R.string.info_input_old_name));
            this.set_relation_desc_tv.setText(getString(R.string.info_old_relationship));
            // 93 dp is converted to pixels so both gender icons get the same square bounds.
            // setCompoundDrawables draws with the bounds it is given, so they must be set first.
            int size = DensityUtil.dip2px(this, 93);
            Drawable girl = ContextCompat.getDrawable(this,
                    R.drawable.selector_setgender_girl_bg5);
            girl.setBounds(0, 0, size, size);
            this.setgender_girl_radio_btn.setCompoundDrawables(null, girl, null, null);
            Drawable boy = ContextCompat.getDrawable(this, R.drawable.selector_setgender_boy_bg5);
            boy.setBounds(0, 0, size, size);
            this.setgender_boy_radio_btn.setCompoundDrawables(null, boy, null, null);
        }

        showPage1();
    }

    /*初始化老人页面第二步*/
    @Override
    public void initOldManPage2() {
        // Only switches pages, so the elderly relation text set in initOldManPage1 stays in place.
        showPage2();
    }

    private void showPage2() {
        // Hides the keyboard opened by the name field before switching to the relation grid.
        inputMethodManager.hideSoftInputFromWindow(watch_name_et.getWindowToken(), 0);
        title_bar_name.setText(getString(R.string.info_relationship));

        // INVISIBLE rather than GONE, so page 2 occupies the same area page 1 used. The alpha
        // animation then fades the relation block in over 500 ms.
        set_name_ll.setVisibility(View.INVISIBLE);
        set_relation_ll.setVisibility(View.VISIBLE);
        select_sim_num_rl.setVisibility(View.INVISIBLE);

        ObjectAnimator
                .ofFloat(set_relation_ll, "alpha", 0f, 1f)
                .setDuration(500)
                .start();
    }

    /**
     * Returning to page 1 always restores single SIM and clears isSavedInformation, so the next
     * right-button press validates the input again.
     */
    private void showPage1() {
        title_bar_name.setText(getString(R.string.info_name_number_title));
        set_relation_ll.setVisibility(View.INVISIBLE);
        set_name_ll.setVisibility(View.VISIBLE);
        select_sim_num_rl.setVisibility(View.VISIBLE);
        //默认单卡
        single_sim_num_tv.setTextColor(selectColor);
        two_sim_num_tv.setTextColor(unselectColor);
        input_number_ll_2.setVisibility(View.INVISIBLE);
        // Card 2's hint, code and text are reset only if dual mode was on. The colors and the
        // hidden second row are set every time.
        if (!isSingleSIM) {
            phone_number_et_1.setHint(R.string.fill_watch_input_sim_1);
            country_regin_tv_2.setText("+86");
            phone_number_et_2.setText("");
        }
        isSingleSIM = true;
        isSavedInformation = false;
        ObjectAnimator
                .ofFloat(set_name_ll, "alpha", 0f, 1f)
                .setDuration(500)
                .start();
    }

    /**
     * Reached only after the checks pass or after the short-number dialog's save. Each area code
     * becomes its digits without the leading '+', or "" when none applies; for example "+852"
     * becomes "852".
     */
    private void saveInformation() {

        // 准备区号，要去掉开头的+号
        if (isSingleSIM) {
            // Single SIM: a long number, or a short one with a chosen code, keeps its code; a
            // short number left on the placeholder gets "". Long numbers on the placeholder were
            // rejected earlier, so substring(1) sees a real code here.
            if ((phoneNumber.length() <= 6 && !areacode.equals(getString(R.string.watch_numer_country_regin)))
                    || phoneNumber.length() > 6) {
                //直接截取，去掉开头的字符
                areacode = areacode.substring(1, areacode.length());
            } else {
                areacode = "";
            }
            // Card 2 is blanked, so in single mode getWatchPhoneNumber2 and getWatchPhoneAreaCode2
            // return "".
            areacode2 = "";
            phoneNumber2 = "";
            mobiletype = 0;
        } else {
            // Dual SIM treats each card alike. In the short-number case, the length > 1 check
            // turns a code of one character or none into "" instead of calling substring(1) on an
            // empty string, which would throw.
            if (phoneNumber2.length() > 6) {
                areacode2 = areacode2.substring(1, areacode2.length());
            } else if (phoneNumber2.length() <= 6 && !areacode2.equals(getString(R.string.watch_numer_country_regin))) {
                if (areacode2.length() > 1) {
                    areacode2 = areacode2.substring(1, areacode2.length());
                } else {
                    areacode2 = "";
                }
            } else {
                areacode2 = "";
            }

            if (phoneNumber.length() > 6) {
                areacode = areacode.substring(1, areacode.length());
            } else if (phoneNumber.length() <= 6 && !areacode.equals(getString(R.string.watch_numer_country_regin))) {
                if (areacode.length() > 1) {
                    areacode = areacode.substring(1, areacode.length());
                } else {
                    areacode = "";
                }
            } else {
                areacode = "";
            }

            mobiletype = 1;
        }
        // Set before nextStep so that a later right-button press skips validation.
        isSavedInformation = true;
        presenter.nextStep();
    }

    /**
     * Checks run in order and the first match wins. Two long numbers both missing a code get one
     * combined message before the per-card messages. A short number (6 characters or fewer) with a
     * chosen code opens the confirm dialog: type 3 for both cards, 1 or 2 for one. Example: card 1
     * "123456" with "+86" and card 2 "12345678901" with "+86" opens type 1.
     */
    private void saveTwoNumber() {
        if ("".equals(watchName) || "".equals(phoneNumber) || "".equals(phoneNumber2)) {
            PromptUtil.toast(getApplicationContext(), R.string.input_empty);
        } else {
            // 验证区号
            if (phoneNumber.length() > 6
                    && (areacode.equals(getString(R.string.watch_numer_country_regin)))
                    && phoneNumber2.length() > 6
                    && (areacode2.equals(getString(R.string.watch_numer_country_regin)))) {

                PromptUtil.toast(getApplicationContext(), R.string.country_code_empty);

            } else if (phoneNumber.length() > 6
                    && (areacode.equals(getString(R.string.watch_numer_country_regin)))) {
                PromptUtil.toast(getApplicationContext(),
                        getString(R.string.pre_select_phone_number) + "1"
                                + getString(R.string.country_code_empty));
            } else if (phoneNumber2.length() > 6
                    && (areacode2.equals(getString(R.string.watch_numer_country_regin)))) {
                PromptUtil.toast(getApplicationContext(),
                        getString(R.string.pre_select_phone_number) + "2"
                                + getString(R.string.country_code_empty));
            } else if (phoneNumber.length() <= 6
                    && !areacode.equals(getString(R.string.watch_numer_country_regin))
                    && phoneNumber2.length() <= 6
                    && !areacode2.equals(getString(R.string.watch_numer_country_regin))) {
                showdialog(3);
            } else if (phoneNumber.length() <= 6
                    && !areacode.equals(getString(R.string.watch_numer_country_regin))) {
                showdialog(1);
            } else if (phoneNumber2.length() <= 6
                    && !areacode2.equals(getString(R.string.watch_numer_country_regin))) {
                showdialog(2);
            } else {
                saveInformation();
            }
        }
    }

    /**
     * Same rules for one card. A long number needs a chosen code, a short number with a chosen
     * code asks for confirmation as type 3, and anything else saves.
     */
    private void saveSingleNumber() {
        if ("".equals(watchName) || "".equals(phoneNumber)) {
            // 请输入所有信息
            PromptUtil.toast(getApplicationContext(), R.string.input_empty);
        } else {
            if (phoneNumber.length() > 6
                    && (areacode.equals(getString(R.string.watch_numer_country_regin)))) {
                // 选择国家区号后再继续下一步
                PromptUtil.toast(getApplicationContext(), R.string.country_code_empty);
            } else if (phoneNumber.length() <= 6
                    && !areacode.equals(getString(R.string.watch_numer_country_regin))) {
                showdialog(3);
            } else {
                saveInformation();
            }
        }
    }

    /**
     * save() continues to saveInformation. cancle reopens the country picker: for type 1, or type
     * 3 in single mode, it targets card 1 (10011); for type 2 it targets card 2 (10012). In dual
     * mode, type 3 opens nothing.
     */
    private void showdialog(int type) {

        new ConfirmShortNumberDialog(this, type,
                new ConfirmShortNumberDialogCallback() {

                    @Override
                    public void save() {
                        saveInformation();
                    }

                    @Override
                    public void cancle(int type) {
                        if ((isSingleSIM && type == 3) || type == 1) {
                            Intent intent = new Intent(FillWatchInfoActivity.this,
                                    ChooseCountryActivity.class);
                            intent.putExtra("fromphonenumber", "fromphonenumber");
                            startActivityForResult(intent, 10011);
                        } else if (type == 2) {
                            Intent intent = new Intent(FillWatchInfoActivity.this,
                                    ChooseCountryActivity.class);
                            intent.putExtra("fromphonenumber", "fromphonenumber");
                            startActivityForResult(intent, 10012);
                        }
                    }
                }).show();
    }

    private void resetCountryCode() {
    }

    //  DOG/CAT 的按钮
    @ViewById(R.id.dog_iv)
    ImageView dog_iv;
    @ViewById(R.id.cat_iv)
    ImageView cat_iv;

    @Click(R.id.dog_ll)
    void selectDog() {
MobclickAgent.onEvent(this, "FillWatchInfoAct_dog");
        dog_iv.setSelected(true);
        cat_iv.setSelected(false);
        // mPetType 0 and 1 match the dog and cat icons. The dialog behind select_pet_more_tv can
        // store other values.
        mPetType = 0;
    }

    @Click(R.id.cat_ll)
    void selectCat() {
MobclickAgent.onEvent(this, "FillWatchInfoAct_cat");
        dog_iv.setSelected(false);
        cat_iv.setSelected(true);
        mPetType = 1;
    }

    private int mPetType = 0;

    @Click(R.id.select_pet_more_tv)
    void showAndSelectPetDialog() {
        new SelectPetTypeDialog(this, new SelectPetTypeCallBack() {
            @Override
            public void selected(int type) {
                // Only the type is stored; the dog and cat icons keep their current selection.
                mPetType = type;
            }
        }).show();
MobclickAgent.onEvent(this, "FillWatchInfoAct_pet_more");
    }

    /*初始化宠物第一页*/
    @Override
    public void initPetPage1() {
        // Pet variant: the gender radio buttons are hidden and dog is preselected, matching the
        // default mPetType of 0.
        if (!hasInit) {
            hasInit = true;
            gender_rg.setVisibility(View.GONE);
            this.pet_type_header_ll.setVisibility(View.VISIBLE);
            dog_iv.setSelected(true);
            cat_iv.setSelected(false);
            this.watch_name_et.setHint(getString(R.string.info_input_pet__name));
            this.set_relation_desc_tv.setText(getString(R.string.info_pet_relationship));
        }

        showPage1();
    }

    /*初始化宠物第二步*/
    @Override
    public void initPetPage2() {
        // Only switches pages; the pet relation text set in initPetPage1 stays.
        showPage2();
    }

    /*初始化第一步*/
    private boolean hasInit;

    @Override
    public void initPage1() {
        if (!hasInit) {
            hasInit = true;
            // Child variant of initOldManPage1. Unlike it, this leaves the relation description
            // for initPage2 to fill.
            gender_rg.setVisibility(View.VISIBLE);

            this.pet_type_header_ll.setVisibility(View.GONE);

            this.setgender_girl_radio_btn.setText(getString(R.string.info_female_child));
            this.setgender_boy_radio_btn.setText(getString(R.string.info_male_child));
            this.watch_name_et.setHint(getString(R.string.info_input_child_name));

            int size = DensityUtil.dip2px(this, 93);
            Drawable girl = ContextCompat.getDrawable(this,
                    R.drawable.selector_setgender_girl_bg4);
            girl.setBounds(0, 0, size, size);
            this.setgender_girl_radio_btn.setCompoundDrawables(null, girl, null, null);
            Drawable boy = ContextCompat.getDrawable(this, R.drawable.selector_setgender_boy_bg4);
            boy.setBounds(0, 0, size, size);
            this.setgender_boy_radio_btn.setCompoundDrawables(null, boy, null, null);
        }

        showPage1();
    }

    /*初始化第二步*/
    @ViewById(R.id.set_relation_desc_tv)
    TextView set_relation_desc_tv;

    @Override
    public void initPage2() {
        // Exact locale match: only zh_CN gets the sentence built from watchName, while other
        // Chinese locales such as zh_TW use the relation string. watchName is the value read by
        // the last checInputMsg.
        if (Locale.SIMPLIFIED_CHINESE.equals(getResources().getConfiguration().locale)) {
            set_relation_desc_tv.setText(String.format("我是%s的", watchName));
        } else {
            set_relation_desc_tv.setText(getString(R.string.relation));
        }

        showPage2();
    }


    @Override
    public void successAdmin(String terminalid, String userterminalid, int gps, int relatives) {
        this.terminalid = terminalid;
        this.userterminalid = userterminalid;
        mController.setGps(gps);
        mController.setRelatives(relatives);

        Intent intent = new Intent(this, InitContextIntentService.class);
        intent.putExtra("RECEIVER", new MyResultReceiver(new Handler(), this));
        startService(intent);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        hideProgress();
        Dialog promptDialog = DialogUtil.MyPromptDialog(FillWatchInfoActivity.this, getString(R.string.cid_add_success),
                getString(R.string.add_terminal_success), new CommitDialogCallBack() {
                    @Override
                    public void onCommit() {

                        // TerminalDefault is built from terminalid twice, and both calls read the
                        // config of the watch that was just added.
                        mController.setCidMode(new TerminalDefault(terminalid).getConfig().imei);
                        mController.resetTerminalConfig(new TerminalDefault(terminalid).getConfig());

                        // Both events are posted before the first-setup handler closes this
                        // screen, so listeners see them while it is closing.
                        EventBus.getDefault().post(new StringMessage("21"));
                        EventBus.getDefault().post(new StringMessage("24"));
                        mController.getAddTerminalHandler().afterAddTerminal(FillWatchInfoActivity.this, terminalid, userterminalid);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    @Override
    public void successOthers() {
        // The same string serves as both title and content.
        showPromtDialog(getString(R.string.add_success), getString(R.string.add_success));
    }

    @Override
    public void showPromtDialog(String title, String content) {
        Dialog promptDialog =
                DialogUtil.MyPromptDialog(FillWatchInfoActivity.this, title, content,
                        new CommitDialogCallBack() {

                            @Override
                            public void onCommit() {
                                // Here finish() runs before the post, whereas the admin path posts
                                // before calling afterAddTerminal.
                                finish();
                                EventBus.getDefault().post(new StringMessage("24"));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    // 性別布局 start
    @ViewById(R.id.setgender_boy_radio_btn)
    RadioButton setgender_boy_radio_btn;
    @ViewById(R.id.setgender_girl_radio_btn)
    RadioButton setgender_girl_radio_btn;
    // 性別布局 end

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards the stop to the presenter after the activity's own onStop.
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in setupViews.
        presenter.detachView();
    }

    @Override
    public boolean checkInput() {
        // Always false; the real input checks happen in checInputMsg.
        return false;
    }

    @Override
    public String getWatchName() {
        return watchName;
    }

    @Override
    public String getWatchPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getWatchPhoneNumber2() {
        // Null before any save and "" in single mode; both come out as "".
        return (null != phoneNumber2 && !phoneNumber2.isEmpty()) ? phoneNumber2 : "";
    }

    @Override
    public String getWatchPhoneAreaCode() {
        return areacode;
    }

    @Override
    public String getWatchPhoneAreaCode2() {
        // Same null-or-empty rule as getWatchPhoneNumber2, applied to the second card's stripped
        // area code.
        return (null != areacode2 && !areacode2.isEmpty()) ? areacode2 : "";
    }

    @Override
    public int getWatchPhoneNumberType() {
        return mobiletype;
    }

    @Override
    public int getPetType() {
        return mPetType;
    }

    @Override
    public int getGender() {
        // Returns 2 when the girl button is checked and 1 otherwise, including when neither button
        // is checked.
        return setgender_girl_radio_btn.isChecked() ? 2 : 1;
    }

    @Override
    public String getRelation() {
        // Reads the name of the entry the grid's click handler selected in the adapter.
        return setRelationAdapter.getSelectedOne().name;
    }
}
