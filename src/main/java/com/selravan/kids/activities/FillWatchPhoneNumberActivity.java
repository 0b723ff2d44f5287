/*
 * Lets the user enter one or two SIM phone numbers for a watch, each with a country code picked in
 * ChooseCountryActivity, and returns them to the caller as a result. setupViews pre-fills the
 * inputs and the single or dual mode from the starting intent, and the single_sim_rl and
 * two_sim_rl clicks switch isSingleSIM and show or hide the second row. On save, saveNumber
 * snapshots the inputs into fields. saveSingleNumber or saveTwoNumber then rejects empty numbers
 * and long numbers without a country code, and asks through ConfirmShortNumberDialog before
 * accepting short numbers that carry one. saveInformation strips the leading "+" from the codes,
 * returns everything with RESULT_OK and finishes; request codes 10011 and 10012 tie the picker's
 * reply to card 1 or card 2.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.dialog.ConfirmShortNumberDialog;
import com.selravan.kids.view.dialog.ConfirmShortNumberDialogCallback;
import com.umeng.analytics.MobclickAgent;

import common.utils.PhoneNumberFilterUtil;
import common.utils.PromptUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fill_watch_number2)
public class FillWatchPhoneNumberActivity extends BaseActivity{
    @ViewById(R.id.phone_number_et_1)
    AppEditView phone_number_et_1_layout;
    @ViewById(R.id.phone_number_et_2)
    AppEditView phone_number_et_2_layout;
    /**
     * Inner EditTexts of the two AppEditView wrappers; they are assigned in setupViews and are
     * null before it runs.
     */
    private EditText phone_number_et_1,phone_number_et_2;
    @ViewById(R.id.input_number_ll_1)
    LinearLayout input_number_ll_1;
    @ViewById(R.id.input_number_ll_2)
    LinearLayout input_number_ll_2;
    @ViewById(R.id.country_regin_tv_1)
    TextView country_regin_tv_1;
    @ViewById(R.id.country_regin_tv_2)
    TextView country_regin_tv_2;
    @ViewById(R.id.single_iv)
    ImageView single_iv;
    @ViewById(R.id.two_iv)
    ImageView two_iv;
    @ViewById(R.id.single_sim_rl)
    RelativeLayout single_sim_rl;
    @ViewById(R.id.two_sim_rl)
    RelativeLayout two_sim_rl;
    TerminallistResult.Terminal terminal;
    /**
     * True shows only card 1 and makes saving validate and return only number 1; false requires
     * both numbers.
     */
    private boolean isSingleSIM = true;
    /**
     * Snapshot taken by saveNumber and rewritten in place by saveInformation; until then the codes
     * hold the TextView text, including the leading "+".
     */
    String number1,number2,countryCode1,countryCode2;
    /**
     * Result mode sent back as the String "0" (single) or "1" (dual), whereas setupViews reads the
     * incoming mode as an int.
     */
    String type ="0";
    @AfterViews
    void setupViews() {
        //初始化控件
        phone_number_et_1 = phone_number_et_1_layout.getEditText();
        phone_number_et_2 = phone_number_et_2_layout.getEditText();
        Intent intent = getIntent();
        terminal  = intent.getParcelableExtra("terminal");
        // These locals shadow the fields of the same names, so pre-filling the inputs leaves the
        // fields unset; saveNumber fills them later from the EditTexts.
        String number1  = PhoneNumberFilterUtil.getTheRightFormateNumber(intent.getStringExtra("number1"));
        String number2  = PhoneNumberFilterUtil.getTheRightFormateNumber(intent.getStringExtra("number2"));
        String countryCode1 = intent.getStringExtra("countryCode1");
        String countryCode2 = intent.getStringExtra("countryCode2");
        // A missing extra means single-SIM mode (0); any non-zero value selects dual mode.
        int type = intent.getIntExtra("type", 0);
        if(!"".equals(countryCode1)&&countryCode1!=null){
            // Every "+" is removed and exactly one is prepended, so both "86" and "+86" display as
            // "+86"; a null or empty code keeps the layout's text.
            if(countryCode1.contains("+")){
                countryCode1=countryCode1.replace("+","");
            }
            country_regin_tv_1.setText("+"+countryCode1);
        }
        if(!"".equals(countryCode2)&&countryCode2!=null) {
            if(countryCode2.contains("+")){
                countryCode2=countryCode2.replace("+","");
            }
            country_regin_tv_2.setText("+"+countryCode2);
        }
        if(!"".equals(number2)&&number2!=null) {
            phone_number_et_2.setText(number2);
            // Places the cursor after the pre-filled text.
            phone_number_et_2.setSelection(number2.length());
        }
        if(!"".equals(number1)&&number1!=null){
            phone_number_et_1.setText(number1);
            phone_number_et_1.setSelection(number1.length());
        }
        if(type==0) {
            two_iv.setImageResource(R.drawable.radio_unselect_icon);
            single_iv.setImageResource(R.drawable.radio_select_icon);
            input_number_ll_2.setVisibility(View.GONE);
            phone_number_et_1.setHint(R.string.fill_watch_input_sim_1);
            isSingleSIM = true;
        } else {
            phone_number_et_1.setHint(R.string.fill_watch_input_sim_2);
            phone_number_et_2.setHint(R.string.fill_watch_input_sim_3);
            input_number_ll_2.setVisibility(View.VISIBLE);
            two_iv.setImageResource(R.drawable.radio_select_icon);
            single_iv.setImageResource(R.drawable.radio_unselect_icon);
            isSingleSIM = false;
        }
        // terminal comes from the "terminal" Parcelable extra and supplies the ids used to set up
        // the title.
        setupTitleIcon(new UserTerminalDefault(terminal.userterminalid).getInfo(), terminal.terminalid,terminal.userterminalid, getString(R.string.f_p_watch_phone_number));
    }
    @Click(R.id.country_regin_tv_1)
    void selectCountryone() {
        MobclickAgent.onEvent(this, "FillWatchPhoneNumberAct_countryOne");
        Intent intent = new Intent(FillWatchPhoneNumberActivity.this, ChooseCountryActivity.class);
        //用于区分是否是当前页面跳转到选择国家的页面
        intent.putExtra("fromphonenumber", "fromphonenumber");
        // Request code 10011 marks the reply as card 1's country code; onActivityResult and the
        // short-number dialog rely on the same code.
        startActivityForResult(intent, 10011);
    }
    @Click(R.id.country_regin_tv_2)
    void selectCountrytwo() {
        MobclickAgent.onEvent(this, "FillWatchPhoneNumberAct_countryTwo");
        Intent intent = new Intent(FillWatchPhoneNumberActivity.this, ChooseCountryActivity.class);
        //用于区分是否是当前页面跳转到选择国家的页面
        intent.putExtra("fromphonenumber", "fromphonenumber");
        startActivityForResult(intent, 10012);
    }
    @Click(R.id.single_sim_rl)
    void inputSingleNumber() {
        MobclickAgent.onEvent(this, "FillWatchPhoneNumberAct_single_sim");
        input_number_ll_2.setVisibility(View.GONE);
        two_iv.setImageResource(R.drawable.radio_unselect_icon);
        single_iv.setImageResource(R.drawable.radio_select_icon);
        phone_number_et_1.setHint(R.string.fill_watch_input_sim_1);
        // Leaving dual mode resets card 2 to "+86" with an empty number, so switching back to dual
        // mode starts card 2 fresh.
        country_regin_tv_2.setText("+86");
        phone_number_et_2.setText("");
        isSingleSIM = true;
    }
    @Click(R.id.two_sim_rl)
    void inputTwoNumber() {
        MobclickAgent.onEvent(this, "FillWatchPhoneNumberAct_double_sim");
        input_number_ll_2.setVisibility(View.VISIBLE);
        two_iv.setImageResource(R.drawable.radio_select_icon);
        single_iv.setImageResource(R.drawable.radio_unselect_icon);
        phone_number_et_1.setHint(R.string.fill_watch_input_sim_2);
        phone_number_et_2.setHint(R.string.fill_watch_input_sim_3);
        isSingleSIM = false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code 10001 is handled; any other code leaves the text
        // unchanged. The "number" extra is shown verbatim as the code text, and the request code
        // chooses card 1 (10011) or card 2 (10012).
        switch (resultCode) {
            case 10001:
                String number = data.getStringExtra("number");
                switch (requestCode) {
                    case 10011:
                        country_regin_tv_1.setText(number);
                        break;
                    case 10012:
                        country_regin_tv_2.setText(number);
                        break;
                }
                break;
        }
    }
    @Click(R.id.save_number_btn)
    void saveNumber(){
        MobclickAgent.onEvent(this, "FillWatchPhoneNumberAct_saveNumber");
        type="0";
        // Numbers are trimmed and normalised by PhoneNumberFilterUtil before the length checks.
        // The codes are the raw TextView text, such as "+86", or text equal to the
        // watch_numer_country_regin string, which the checks treat as having no country code.
        number1 = PhoneNumberFilterUtil.getTheRightFormateNumber(phone_number_et_1.getText().toString().trim());
        number2 =  PhoneNumberFilterUtil.getTheRightFormateNumber(phone_number_et_2.getText().toString().trim());
        countryCode1 = country_regin_tv_1.getText().toString().trim();
        countryCode2 = country_regin_tv_2.getText().toString().trim();
        if(isSingleSIM){
            saveSingleNumber();
        }else{
            //如果输入框为空,提示号码不能为空
            saveTwoNumber();
        }
    }
    /**
     * 存储数据
     */
    private void saveInformation(){
        // substring(1) drops the first character, the "+", so "+852" becomes "852". A code is kept
        // when the number is longer than six characters, or when a short number has a real code. A
        // short number showing the watch_numer_country_regin text gets an empty code, for example
        // "12345" gives countryCode1 "".
        if(isSingleSIM){
            if((number1.length()<=6&&!countryCode1.equals(getString(R.string.watch_numer_country_regin)))||number1.length()>6){
                countryCode1=countryCode1.substring(1, countryCode1.length());
            }else{
                countryCode1="";
            }
            // Single mode discards whatever is left for card 2 and reports type "0".
            countryCode2="";
            number2="";
            type="0";
        }else{
            // The same rule is applied to each card on its own: number1 "13800138000" with "+86"
            // yields "86", while number2 "6688" showing the watch_numer_country_regin text yields
            // "".
            if(number1.length()>6){
                countryCode1=countryCode1.substring(1, countryCode1.length());
            }else if(number1.length()<=6&&!countryCode1.equals(getString(R.string.watch_numer_country_regin))){
                countryCode1=countryCode1.substring(1, countryCode1.length());
            }else{
                countryCode1="";
            }
            if(number2.length()>6){
                countryCode2=countryCode2.substring(1, countryCode2.length());
            }else if(number2.length()<=6&&!countryCode2.equals(getString(R.string.watch_numer_country_regin))){
                countryCode2=countryCode2.substring(1, countryCode2.length());
            }else{
                countryCode2="";
            }
            type="1";
        }
        Intent intent=new Intent();
        intent.putExtra("number1", number1);
        intent.putExtra("number2", number2);
        intent.putExtra("countryCode1", countryCode1);
        intent.putExtra("type", type);
        intent.putExtra("countryCode2", countryCode2);
        // The caller receives all five extras, with the country codes no longer carrying the "+".
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 检查双卡号码是否正常
     * 1.不能为空
     * 2.短号码要二次确认
     * 3.不能没有区号
     */
    private void saveTwoNumber(){
        // Both numbers must be non-empty; otherwise only the input_empty toast appears.
        if(!"".equals(number1)&&!"".equals(number2)){
            // A number longer than six characters needs a country code. When card 1 lacks one, the
            // toast is the generic message if card 2 also lacks one, and otherwise it names card
            // 1; the else branch names card 2.
            if(countryCode1.equals(getString(R.string.watch_numer_country_regin))&&number1.length()>6){//判断国家区号和电话号码是否合法
                if(countryCode2.equals(getString(R.string.watch_numer_country_regin))&&number2.length()>6){//两张卡都不能没有国家区号
                    PromptUtil.toast(getApplicationContext(), R.string.country_code_empty);
                    return;
                }else{
                    PromptUtil.toast(getApplicationContext(), getString(R.string.pre_select_phone_number)+"1"+getString(R.string.country_code_empty));
                    return;
                }
            }else{
                if(countryCode2.equals(getString(R.string.watch_numer_country_regin))&&number2.length()>6){//两张卡都不能没有国家区号
                    PromptUtil.toast(getApplicationContext(), getString(R.string.pre_select_phone_number)+"2"+getString(R.string.country_code_empty));
                    return;
                }
            }
            // Short numbers (six characters or fewer) that do carry a country code need
            // confirmation: both short gives dialog type 3, card 1 only gives 1, and card 2 only
            // gives 2. Anything else, including short numbers without a code, is saved directly.
            if(number1.length()<=6&&!countryCode1.equals(getString(R.string.watch_numer_country_regin))&&
                    number2.length()<=6&&!countryCode2.equals(getString(R.string.watch_numer_country_regin))){
                showdialog(3);
            }else if(number1.length()<=6&&!countryCode1.equals(getString(R.string.watch_numer_country_regin))){
                showdialog(1);
            }else if(number2.length()<=6&&!countryCode2.equals(getString(R.string.watch_numer_country_regin))){
                showdialog(2);
            }else{
                saveInformation();
            }

        }else{
            PromptUtil.toast(getApplicationContext(), R.string.input_empty);
        }
    }
    /**
     * 检查单卡卡号是否正常
     */
    private void saveSingleNumber(){
        // Checks run in order: empty input first, then refusal of a long number without a code,
        // then confirmation (type 3) for a short number with a code. A short number without a code
        // falls through and is saved with an empty code.
        if("".equals(number1)){
            PromptUtil.toast(getApplicationContext(),R.string.input_empty);
        }else if(countryCode1.equals(getString(R.string.watch_numer_country_regin))&&number1.length()>6){
            PromptUtil.toast(getApplicationContext(),R.string.country_code_empty);
        }else if(number1.length()<=6&&!countryCode1.equals(getString(R.string.watch_numer_country_regin))){
            showdialog(3);
        }else{
            saveInformation();
        }
    }
    /**
     * 弹出提示选择国家区号窗口
     * @param type1 1.卡1为短号码
     * 			       2.卡2为短号码
     * 			       3.卡1和卡2均为短号码(单卡时为卡1)
     */
    private void showdialog(final int type1) {
        // The dialog receives the type and passes it back to cancle; it only opens after
        // validation has passed.
        ConfirmShortNumberDialog dialog = new ConfirmShortNumberDialog(this,type1, new ConfirmShortNumberDialogCallback() {
            @Override
            public void save() {
                // Confirming reuses the current fields and goes straight to saveInformation
                // without validating again.
                saveInformation();
            }

            @Override
            public void cancle(int type) {
                // Cancelling reopens the country picker for the card concerned. Type 1, or type 3
                // in single mode, targets card 1 (10011); type 2 targets card 2 (10012); type 3 in
                // dual mode opens nothing.
                if((isSingleSIM&&type==3)||type==1){
                    Intent intent = new Intent(FillWatchPhoneNumberActivity.this, ChooseCountryActivity.class);
                    //用于区分是否是当前页面跳转到选择国家的页面
                    intent.putExtra("fromphonenumber", "fromphonenumber");
                    startActivityForResult(intent, 10011);
                }else if(type==2){
                    Intent intent = new Intent(FillWatchPhoneNumberActivity.this, ChooseCountryActivity.class);
                    //用于区分是否是当前页面跳转到选择国家的页面
                    intent.putExtra("fromphonenumber", "fromphonenumber");
                    startActivityForResult(intent, 10012);
                }
            }
        });
        dialog.show();
    }
}
