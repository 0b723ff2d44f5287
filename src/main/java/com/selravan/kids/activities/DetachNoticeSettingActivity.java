/*
 * Edits one detach-notice schedule for a terminal. The schedule is a start and end time picked on
 * four cyclic wheels plus a set of weekdays, all seeded from the notice passed in the launching
 * intent. The weekday check boxes keep the notice's week bitmask current as they change, with
 * Sunday as bit 0 through Saturday as bit 6, and the all-week box mirrors whether all seven bits
 * are set. Saving validates the time range, writes zero-padded times back into the notice, and
 * sends a create request if the notice has no id yet, or an update request if it has one. A
 * successful reply finishes the screen with result code 99.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.SaveDetachNoticeParams;
import com.selravan.kids.network.socket.request.UpdateDetachNoticeParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryDetachNoticeResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;
import com.selravan.kids.view.wheelview.NumericWheelAdapter;

import common.utils.PromptUtil;
import common.utils.TimeUtil;

public class DetachNoticeSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private CheckBox checkbox_allweek;
    private CheckBox checkbox_monday;
    private CheckBox checkbox_tuesday;
    private CheckBox checkbox_wednesday;
    private CheckBox checkbox_thursday;
    private CheckBox checkbox_firday;
    private CheckBox checkbox_saturday;
    private CheckBox checkbox_sunday;

    /**
     * Target device and the notice being edited both come from intent extras; initView and onClick
     * dereference them without checks, so both extras must be present.
     */
    private TerminallistResult.Terminal terminal;
    private NetworkModel networkModel;
    /**
     * Set in onCreate and cleared on the first onResume, so the views are built and listeners
     * attached once rather than on every return to the screen.
     */
    private boolean needInit;

    private AlarmWheelView wheelView_changeHour;
    private AlarmWheelView wheelView_changeMinute;
    private AlarmWheelView wheelView_changeHour2;
    private AlarmWheelView wheelView_changeMinute2;
    /**
     * Mutated in place: the check-box listeners adjust its week mask, and onClick overwrites its
     * begin and end times before sending it.
     */
    private QueryDetachNoticeResult.Data detachNoticeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detach_notice_setting);

        Intent intent = getIntent();
        terminal = intent.getParcelableExtra("terminal");
        detachNoticeResult = intent.getParcelableExtra("notice");

        networkModel = new NetworkModel();

        needInit = true;

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needInit) {
            needInit = false;
            initView();
        }
    }

    /**
     * Builds the picker and check-box state from the notice. Times are parsed from "HH:mm", so
     * "07:45" puts the hour wheel on item 7 and the minute wheel on item 45; the adapters run 0 to
     * 23 and 0 to 59, so an item index equals its value.
     */
    private void initView() {
        int textSize = ProductUtil.dpToPxInt(this, 16);

        // wheelview
        String[] starttimeArray = detachNoticeResult.beginTime.split(":");
        wheelView_changeHour = (AlarmWheelView) findViewById(R.id.wheelView_changeHour);
        wheelView_changeMinute = (AlarmWheelView) findViewById(R.id.wheelView_changeMinute);
        wheelView_changeHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wheelView_changeHour.setCyclic(true);
        wheelView_changeHour.setCurrentItem(Integer.parseInt(starttimeArray[0]));
        wheelView_changeHour.setTextSizeAndItemCount(textSize, 3);
        wheelView_changeMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wheelView_changeMinute.setCyclic(true);
        wheelView_changeMinute.setCurrentItem(Integer.parseInt(starttimeArray[1]));
        wheelView_changeMinute.setTextSizeAndItemCount(textSize, 3);

        String[] endtimeArray = detachNoticeResult.endTime.split(":");
        wheelView_changeHour2 = (AlarmWheelView) findViewById(R.id.wheelView_changeHour2);
        wheelView_changeMinute2 = (AlarmWheelView) findViewById(R.id.wheelView_changeMinute2);
        wheelView_changeHour2.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wheelView_changeHour2.setCyclic(true);
        wheelView_changeHour2.setCurrentItem(Integer.parseInt(endtimeArray[0]));
        wheelView_changeHour2.setTextSizeAndItemCount(textSize, 3);
        wheelView_changeMinute2.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wheelView_changeMinute2.setCyclic(true);
        wheelView_changeMinute2.setCurrentItem(Integer.parseInt(endtimeArray[1]));
        wheelView_changeMinute2.setTextSizeAndItemCount(textSize, 3);

        // week settings
        checkbox_allweek = (CheckBox)findViewById(R.id.checkbox_allweek);
        checkbox_monday = (CheckBox)findViewById(R.id.checkbox_monday);
        checkbox_tuesday = (CheckBox)findViewById(R.id.checkbox_tuesday);
        checkbox_wednesday = (CheckBox)findViewById(R.id.checkbox_wednesday);
        checkbox_thursday = (CheckBox)findViewById(R.id.checkbox_thursday);
        checkbox_firday = (CheckBox)findViewById(R.id.checkbox_firday);
        checkbox_saturday = (CheckBox)findViewById(R.id.checkbox_saturday);
        checkbox_sunday = (CheckBox)findViewById(R.id.checkbox_sunday);

        // Checked here, before any listener is attached, so this does not fan out to the day
        // boxes.
        if(detachNoticeResult.week == 127){
            checkbox_allweek.setChecked(true);
        }
        // Binary digits are copied lowest bit first. For week 5 the string is "101", giving
        // select[0]='1', select[1]='0' and select[2]='1', so Sunday and Tuesday get checked. Slots
        // beyond the string's length keep the zero char and read as unchecked.
        char[] select = new char[7];
        int week = detachNoticeResult.week;//转化成二进制字符串
        String binary = Integer.toBinaryString(week);
        for (int i = 0; i < binary.length(); i++) {
            select[i] = binary.charAt(binary.length() - 1 - i);
        }

        if (select[0] == '1') {
            checkbox_sunday.setChecked(true);
        }
        if (select[1] == '1') {
            checkbox_monday.setChecked(true);
        }
        if (select[2] == '1') {
            checkbox_tuesday.setChecked(true);
        }
        if (select[3] == '1') {
            checkbox_wednesday.setChecked(true);
        }
        if (select[4] == '1') {
            checkbox_thursday.setChecked(true);
        }
        if (select[5] == '1') {
            checkbox_firday.setChecked(true);
        }
        if (select[6] == '1') {
            checkbox_saturday.setChecked(true);
        }
        // Listeners are attached only after the initial states are set; attaching them earlier
        // would make each setChecked above add its bit to week a second time.
        checkbox_allweek.setOnCheckedChangeListener(this);
        checkbox_monday.setOnCheckedChangeListener(this);
        checkbox_tuesday.setOnCheckedChangeListener(this);
        checkbox_wednesday.setOnCheckedChangeListener(this);
        checkbox_thursday.setOnCheckedChangeListener(this);
        checkbox_firday.setOnCheckedChangeListener(this);
        checkbox_saturday.setOnCheckedChangeListener(this);
        checkbox_sunday.setOnCheckedChangeListener(this);

        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:

                // Wheel item indices are the hour and minute values themselves, because the
                // numeric adapters start at 0.
                int starthour = wheelView_changeHour.getCurrentItem();
                int startminute = wheelView_changeMinute.getCurrentItem();
                int endhour = wheelView_changeHour2.getCurrentItem();
                int endminute = wheelView_changeMinute2.getCurrentItem();

                // The end must be strictly later on the same day: 08:30 to 08:30 and 09:00 to
                // 08:59 are both rejected with a toast, and nothing is sent.
                if (starthour > endhour) {
                    PromptUtil.toast(getApplicationContext(), R.string.endtime_later_than_starttime);
                    return;
                } else if (starthour == endhour && startminute >= endminute) {
                    PromptUtil.toast(getApplicationContext(), R.string.endtime_later_than_starttime);
                    return;
                }

                // Builds "HH:mm" by hand; for 7 hours and 5 minutes this yields "07" and then
                // "07:05".
                if(starthour < 10){
                    detachNoticeResult.beginTime = "0"+starthour;
                }else{
                    detachNoticeResult.beginTime = starthour+"";
                }

                if(startminute < 10){
                    detachNoticeResult.beginTime = detachNoticeResult.beginTime+":0"+startminute;
                }else{
                    detachNoticeResult.beginTime = detachNoticeResult.beginTime+":"+startminute;
                }

                if(endhour < 10){
                    detachNoticeResult.endTime = "0"+endhour;
                }else{
                    detachNoticeResult.endTime = endhour+"";
                }

                if(endminute < 10){
                    detachNoticeResult.endTime = detachNoticeResult.endTime+":0"+endminute;
                }else{
                    detachNoticeResult.endTime = detachNoticeResult.endTime+":"+endminute;
                }

                // An empty mask is replaced only in the request; the notice itself keeps week 0.
                int week = detachNoticeResult.week;
                if(week == 0){
                    week = TimeUtil.getNextDayOfWeek();
                }

                AppDefault appDefault = new AppDefault();
                String userid = appDefault.getUserid();
                String userkey = appDefault.getUserkey();
                // A notice without a detachId has not been stored yet, so it is created; otherwise
                // the existing one is updated by its id.
                if(detachNoticeResult.detachId == null){
                    send(new SaveDetachNoticeParams(userkey, userid, terminal.terminalid,detachNoticeResult.beginTime,detachNoticeResult.endTime,
                            detachNoticeResult.isOpen,week));
                }else {
                    send(new UpdateDetachNoticeParams(userkey, userid, terminal.terminalid,detachNoticeResult.beginTime,detachNoticeResult.endTime,
                            detachNoticeResult.isOpen,week,detachNoticeResult.detachId));
                }
                break;
        }
    }

    /**
     * Shows progress, sends the request through the network model, and hides progress in either
     * callback. Only a result code of 0 returns 99 to the caller and closes the screen. Any other
     * code leaves the screen open with no message, and a network error shows a no-connection
     * toast.
     */
    public void send(BasicParams basicParams) {
        showProgress();
        networkModel.loadDataFromServer(new SocketRequest(basicParams, new NetworkListener<BasicResult>() {
            @Override
            public void onError(VolleyError volleyError) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }

            @Override
            public void onSuccess(BasicResult basicResult) {
                hideProgress();
                if (basicResult.code == 0) {
                    setResult(99);
                    finish();
                }
            }
        }));

    }

    /**
     * Syncs the all-week box with the mask after a single day changes. Its listener is removed
     * around setChecked because that listener copies its state to all seven day boxes; left
     * attached, unchecking one day would uncheck every day.
     */
    private void setAllWeekState(){
        checkbox_allweek.setOnCheckedChangeListener(null);
        if(detachNoticeResult.week == 127){
            checkbox_allweek.setChecked(true);
        }else {
            checkbox_allweek.setChecked(false);
        }
        checkbox_allweek.setOnCheckedChangeListener(this);
    }

    /**
     * Keeps week in step with the boxes by adding or subtracting each day's bit: Sunday 1, Monday
     * 2, Tuesday 4, Wednesday 8, Thursday 16, Friday 32, Saturday 64. The all-week case only sets
     * the seven day boxes. CompoundButton notifies only on an actual change, so each box that
     * flips runs its own case, and the mask reaches 127 or 0 without double counting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_allweek:
                checkbox_monday.setChecked(isChecked);
                checkbox_tuesday.setChecked(isChecked);
                checkbox_wednesday.setChecked(isChecked);
                checkbox_thursday.setChecked(isChecked);
                checkbox_firday.setChecked(isChecked);
                checkbox_saturday.setChecked(isChecked);
                checkbox_sunday.setChecked(isChecked);
                break;
            case R.id.checkbox_monday:
                if(!isChecked){
                    // Subtracting 1 and then 0x01 removes 2, Monday's bit. This relies on the box
                    // and the bit having been in the same state: with Monday checked and week 127,
                    // unchecking gives 125.
                    detachNoticeResult.week = detachNoticeResult.week - 1 -0x01;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week + 1 +0x01;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_tuesday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -0x04;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +0x04;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_wednesday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -0x08;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +0x08;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_thursday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -0x10;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +0x10;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_firday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -0x20;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +0x20;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_saturday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -0x40;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +0x40;
                }
                setAllWeekState();
                break;
            case R.id.checkbox_sunday:
                if(!isChecked){
                    detachNoticeResult.week = detachNoticeResult.week -1;
                }else {
                    detachNoticeResult.week = detachNoticeResult.week +1;
                }
                setAllWeekState();
                break;
            default:
                break;
        }

    }

}
