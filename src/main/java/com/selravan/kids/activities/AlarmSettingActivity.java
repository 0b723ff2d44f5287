/*
 * Edits one alarm for one terminal and sends it to the server. onCreate reads the terminal and
 * alarm from the launching intent, and initView builds the screen from the alarm only once, on the
 * first onResume. The seven day check boxes and the all-week box keep alarm.week as a bitmask:
 * Sunday is 1, Monday 2, and so on up to Saturday 64, so 127 means every day. Saving calls send,
 * which returns result code 99 and closes the screen once the server answers with code 0.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.SaveAlarmParams;
import com.selravan.kids.network.socket.request.UpdateAlarmParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryAlarmResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.wheelview.NumericWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import common.utils.PromptUtil;
import common.utils.TimeUtil;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    EditText alarm_name_et;
    CheckBox checkbox_allweek;
    CheckBox checkbox_monday, checkbox_tuesday, checkbox_wednesday, checkbox_thursday, checkbox_firday, checkbox_saturday, checkbox_sunday;
    AlarmWheelView wheelView_changeMinute, wheelView_changeSecond;
    /**
     * The alarm from the intent. Its name, time and week are changed in place and read back when
     * saving, so the intent must carry a non-null alarm with a time in "H:M" form.
     */
    private QueryAlarmResult.Data alarm;
    private String alarmName;
    Controller mController;
    private TerminallistResult.Terminal terminal;
    private NetworkModel networkModel;
    /**
     * Makes the first onResume build the views and later resumes leave the user's edits alone.
     */
    private boolean needInit;
    private boolean oldManMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting2);
        terminal = getIntent().getParcelableExtra("terminal");
        alarm = getIntent().getParcelableExtra("alarm");
        networkModel = new NetworkModel();
        mController = Controller.getInstance();
        // Loads the stored config for this terminal into the shared Controller before anything
        // reads it.
        mController.resetTerminalConfig(new TerminalDefault(terminal.terminalid).getConfig());
        oldManMode = mController.isOldMainMode();
        needInit = true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(needInit){
            needInit=false;
            initView();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        networkModel.onStop();
    }

    private void initView() {
        alarmName = getString(R.string.alarm_name_1);
        alarm_name_et = ((AppEditView) findViewById(R.id.alarm_name_et)).getEditText();
        // An empty or null alarm name leaves the field blank, so the hint shows instead.
        if (!TextUtils.isEmpty(alarm.name)) {
            alarm_name_et.setText(alarm.name);
            alarm_name_et.setSelection(alarm_name_et.getText().length());
        }
        alarm_name_et.setHint(R.string.input_alarm_name);

        findViewById(R.id.save_btn).setOnClickListener(this);

        int textSize = ProductUtil.dpToPxInt(this, 16);
        // array[0] is the hour and array[1] the minute. Each is parsed with Integer.parseInt and
        // used directly as the wheel index, so "7:05" selects item 7 and item 5.
        String[] array = alarm.time.split(":");

        /**
         * 时
         */
        wheelView_changeMinute = (AlarmWheelView) findViewById(R.id.wheelView_changeMinute);
        // Despite its name, this wheel holds hours 0 to 23.
        NumericWheelAdapter changeMinuteAdapter = new NumericWheelAdapter(0, 23, "%02d");
        wheelView_changeMinute.setAdapter(changeMinuteAdapter);
        wheelView_changeMinute.setCyclic(true);// 可循环滚动
        wheelView_changeMinute.setCurrentItem(Integer.parseInt(array[0]));// 设置默认
        wheelView_changeMinute.setTextSizeAndItemCount(textSize, 5);

        /**
         * 分
         */
        wheelView_changeSecond = (AlarmWheelView) findViewById(R.id.wheelView_changeSecond);
        // Despite its name, this wheel holds minutes 0 to 59.
        NumericWheelAdapter changeSecondAdapter = new NumericWheelAdapter(0, 59, "%02d");
        wheelView_changeSecond.setAdapter(changeSecondAdapter);
        wheelView_changeSecond.setCyclic(true);// 可循环滚动
        wheelView_changeSecond.setCurrentItem(Integer.parseInt(array[1]));// 初始化时显示的数据
        wheelView_changeSecond.setTextSizeAndItemCount(textSize, 5);

        /**
         * checkbox
         */
        checkbox_allweek = (CheckBox) findViewById(R.id.checkbox_allweek);
        checkbox_monday = (CheckBox) findViewById(R.id.checkbox_monday);
        checkbox_tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
        checkbox_wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
        checkbox_thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
        checkbox_firday = (CheckBox) findViewById(R.id.checkbox_firday);
        checkbox_saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
        checkbox_sunday = (CheckBox) findViewById(R.id.checkbox_sunday);
        
        // The boxes are set here, before their listeners are attached, so this first setup does
        // not add or subtract bits from alarm.week.
        if (alarm.week == 127)
            checkbox_allweek.setChecked(true);
        char[] c = new char[7];
        // The binary digits are reversed so that c[0] is the lowest bit. For example, week 5 gives
        // "101", which checks Sunday and Tuesday. Positions past the string's length stay '\0' and
        // leave their boxes unchecked.
        String s = Integer.toBinaryString(alarm.week);
        for (int i = 0; i < s.length(); i++) {
            c[i] = s.charAt(s.length() - 1 - i);
        }
        if (c[0] == '1')
            checkbox_sunday.setChecked(true);
        if (c[1] == '1')
            checkbox_monday.setChecked(true);
        if (c[2] == '1')
            checkbox_tuesday.setChecked(true);
        if (c[3] == '1')
            checkbox_wednesday.setChecked(true);
        if (c[4] == '1')
            checkbox_thursday.setChecked(true);
        if (c[5] == '1')
            checkbox_firday.setChecked(true);
        if (c[6] == '1')
            checkbox_saturday.setChecked(true);
        // The listeners are attached only after the initial state is set.
        checkbox_allweek.setOnCheckedChangeListener(this);
        checkbox_monday.setOnCheckedChangeListener(this);
        checkbox_tuesday.setOnCheckedChangeListener(this);
        checkbox_wednesday.setOnCheckedChangeListener(this);
        checkbox_thursday.setOnCheckedChangeListener(this);
        checkbox_firday.setOnCheckedChangeListener(this);
        checkbox_saturday.setOnCheckedChangeListener(this);
        checkbox_sunday.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_left_iv:
            MobclickAgent.onEvent(this, "alarmSettingAct_title_bar_left");
            finish();
            break;
        case R.id.save_btn:
            MobclickAgent.onEvent(this, "alarmSettingAct_save");
            // A name that is blank after trimming falls back to the default name resource.
            alarm.name = alarm_name_et.getText().toString().trim();
            if ("".equals(alarm.name))
                alarm.name = alarmName;
            int minute = wheelView_changeMinute.getCurrentItem();
            int second = wheelView_changeSecond.getCurrentItem();
            // The hour and minute are padded to two digits. For example, 7 and 5 become "07:05".
            String m = "";
            if (minute < 10)
                m = "0" + minute;
            else
                m = "" + minute;
            String s = "";
            if (second < 10)
                s = "0" + second;
            else
                s = "" + second;
            alarm.time = m + ":" + s;
            int week = alarm.week;
            // A week of 0 means no day is chosen. Only the value sent is replaced with
            // TimeUtil.getNextDayOfWeek(); alarm.week itself stays 0.
            if (week == 0)
                week = TimeUtil.getNextDayOfWeek(); // 0:false,1:true,from
                                                          // right to left.
            AppDefault ad = new AppDefault();
            String userId = ad.getUserid();
            String userKey = ad.getUserkey();
            // A null alarmid means a new alarm, which is created already switched on (1).
            // Otherwise the update keeps the alarm's current isopen value.
            if(alarm.alarmid==null)
                send(new SaveAlarmParams(userKey, userId, terminal.terminalid, alarm.time, 1, alarm.ringid, week, alarm.name));
            else
                send(new UpdateAlarmParams(userKey, userId, terminal.terminalid, alarm.alarmid, alarm.time, alarm.isopen, alarm.ringid, week, alarm.name));
            break;
        }
    }

    /**
     * Shows progress until either callback hides it. A reply with a non-zero code only hides the
     * progress and keeps the screen open. A network error shows a no-connection toast.
     */
    public void send(BasicParams params) {
        showProgress();
        networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
            @Override
            public void onSuccess(BasicResult result) {
                hideProgress();
                if(result.code == 0){
                    setResult(99);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }
        }));
    }

    /**
     * The listener is removed while the all-week box is synced to alarm.week. Otherwise unchecking
     * it would fire the all-week case and clear all seven days.
     */
    private void setAllWeekState() {
        checkbox_allweek.setOnCheckedChangeListener(null);
        if (alarm.week == 127) {
            checkbox_allweek.setChecked(true);
        } else {
            checkbox_allweek.setChecked(false);
        }
        checkbox_allweek.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.checkbox_allweek:
            // Each day's setChecked fires this listener again only if that box actually changes,
            // so only changed days add or subtract their bit. For example, with week 3 (Sunday and
            // Monday), checking all-week adds 4+8+16+32+64 and reaches 127.
            checkbox_monday.setChecked(isChecked);
            checkbox_tuesday.setChecked(isChecked);
            checkbox_wednesday.setChecked(isChecked);
            checkbox_thursday.setChecked(isChecked);
            checkbox_firday.setChecked(isChecked);
            checkbox_saturday.setChecked(isChecked);
            checkbox_sunday.setChecked(isChecked);
            break;
        case R.id.checkbox_sunday:
            // Each day adds or removes its own power of two. Unchecking Monday at 127 gives 125,
            // and setAllWeekState then unchecks the all-week box.
            if (!isChecked)
                alarm.week = alarm.week - 1;
            else
                alarm.week = alarm.week + 1;
            setAllWeekState();
            break;
        case R.id.checkbox_monday:
            if (!isChecked)
                alarm.week = alarm.week - 2;
            else
                alarm.week = alarm.week + 2;
            setAllWeekState();
            break;
        case R.id.checkbox_tuesday:
            if (!isChecked)
                alarm.week = alarm.week - 4;
            else
                alarm.week = alarm.week + 4;
            setAllWeekState();
            break;
        case R.id.checkbox_wednesday:
            if (!isChecked)
                alarm.week = alarm.week - 8;
            else
                alarm.week = alarm.week + 8;
            setAllWeekState();
            break;
        case R.id.checkbox_thursday:
            if (!isChecked)
                alarm.week = alarm.week - 16;
            else
                alarm.week = alarm.week + 16;
            setAllWeekState();
            break;
        case R.id.checkbox_firday:
            if (!isChecked)
                alarm.week = alarm.week - 32;
            else
                alarm.week = alarm.week + 32;
            setAllWeekState();
            break;
        case R.id.checkbox_saturday:
            if (!isChecked)
                alarm.week = alarm.week - 64;
            else
                alarm.week = alarm.week + 64;
            setAllWeekState();
            break;
        default:
            break;
        }
    }
}
