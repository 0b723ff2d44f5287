/*
 * Edits one quiet-time period for a terminal: a start and end time on four number wheels and a
 * seven-bit weekday mask on checkboxes, then sends it to the server. onCreate reads the terminal
 * and the existing period from the launching intent, and the first onResume builds the views from
 * them. Checkbox changes adjust silenceResult.week in place, and the save button checks the times,
 * writes them back as HH:mm and sends a create or update request depending on whether silenceid is
 * null. A reply with code 0 returns result 99 to the caller and closes the screen.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.SaveSilenceParams;
import com.selravan.kids.network.socket.request.UpdateSilenceParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QuerySilenceResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AlarmWheelView;
import com.selravan.kids.view.wheelview.NumericWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import common.utils.PromptUtil;
import common.utils.TimeUtil;

public class SilenceSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * First pair holds the start hour and minute, second pair the end hour and minute; each
	 * wheel's item index equals the value shown.
	 */
	private AlarmWheelView wheelView_changeHour, wheelView_changeMinute,
			wheelView_changeHour2,  wheelView_changeMinute2;
	private CheckBox checkbox_monday, checkbox_tuesday, checkbox_wednesday,
			checkbox_thursday, checkbox_firday, checkbox_saturday,
			checkbox_sunday, checkbox_allweek;
	private TerminallistResult.Terminal terminal;
	/**
	 * Period being edited; its times and week mask are overwritten by the edits here before being
	 * sent.
	 */
	private QuerySilenceResult.Data silenceResult;
	private NetworkModel networkModel;
	/**
	 * Makes initView run only on the first onResume, so returning to the screen does not reset the
	 * wheels or re-check boxes.
	 */
	private boolean needInit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silence_setting2);
		terminal = (TerminallistResult.Terminal) getIntent().getParcelableExtra("terminal");
		silenceResult = (com.selravan.kids.network.socket.response.QuerySilenceResult.Data) getIntent()
				.getParcelableExtra("silenceResult");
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

	private void initView() {
		UserTerminalDefault mUserTerminalDefault = new UserTerminalDefault(
				terminal.userterminalid);
		mUserTerminalDefault.getInfo();

		// Wheel text is 16dp converted to pixels so it scales with screen density.
		int textSize = ProductUtil.dpToPxInt(this, 16);

		// begintime must be "HH:mm"; for "07:30" the split gives ["07","30"], and parseInt turns
		// those into indexes 7 and 30 because the adapters start at 0.
		String[] start = silenceResult.begintime.split(":");

		wheelView_changeHour = (AlarmWheelView) findViewById(R.id.wheelView_changeHour);
		wheelView_changeMinute = (AlarmWheelView) findViewById(R.id.wheelView_changeMinute);
		wheelView_changeHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wheelView_changeHour.setCyclic(true);
		wheelView_changeHour.setCurrentItem(Integer.parseInt(start[0]));
		wheelView_changeHour.setTextSizeAndItemCount(textSize, 3);

		wheelView_changeMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheelView_changeMinute.setCyclic(true);
		wheelView_changeMinute.setCurrentItem(Integer.parseInt(start[1]));
		wheelView_changeMinute.setTextSizeAndItemCount(textSize, 3);

		String[] end = silenceResult.endtime.split(":");
		wheelView_changeHour2 = (AlarmWheelView) findViewById(R.id.wheelView_changeHour2);
		wheelView_changeMinute2 = (AlarmWheelView) findViewById(R.id.wheelView_changeMinute2);
		wheelView_changeHour2.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wheelView_changeHour2.setCyclic(true);
		wheelView_changeHour2.setCurrentItem(Integer.parseInt(end[0]));
		wheelView_changeHour2.setTextSizeAndItemCount(textSize, 3);

		wheelView_changeMinute2.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheelView_changeMinute2.setCyclic(true);
		wheelView_changeMinute2.setCurrentItem(Integer.parseInt(end[1]));
		wheelView_changeMinute2.setTextSizeAndItemCount(textSize, 3);

		checkbox_allweek = (CheckBox) findViewById(R.id.checkbox_allweek);
		checkbox_monday = (CheckBox) findViewById(R.id.checkbox_monday);
		checkbox_tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
		checkbox_wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
		checkbox_thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
		checkbox_firday = (CheckBox) findViewById(R.id.checkbox_firday);
		checkbox_saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
		checkbox_sunday = (CheckBox) findViewById(R.id.checkbox_sunday);

		// 127 is all seven day bits set, so the all-week box starts checked only for a full week.
		if(silenceResult.week == 127){
			checkbox_allweek.setChecked(true);
		}
		// Bits are read from the right, so weeks[0] is the lowest bit; for week 66 the binary
		// "1000010" gives weeks[1] and weeks[6] as '1', checking Monday and Saturday, while unset
		// slots stay '\0' and leave their days unchecked.
		char[] weeks = new char[7];
		String binaryString = Integer.toBinaryString(silenceResult.week);
		for (int i = 0; i < binaryString.length(); i++) {
			weeks[i] = binaryString.charAt(binaryString.length()-1-i);
		}
		if (weeks[0] == '1') {
			checkbox_sunday.setChecked(true);
		}
		if (weeks[1] == '1') {
			checkbox_monday.setChecked(true);
		}
		if (weeks[2] == '1') {
			checkbox_tuesday.setChecked(true);
		}
		if (weeks[3] == '1') {
			checkbox_wednesday.setChecked(true);
		}
		if (weeks[4] == '1') {
			checkbox_thursday.setChecked(true);
		}
		if (weeks[5] == '1') {
			checkbox_firday.setChecked(true);
		}
		if (weeks[6] == '1') {
			checkbox_saturday.setChecked(true);
		}

		// Listeners are attached only after the initial checks, otherwise each setChecked above
		// would add its day's bit to week a second time.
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
			MobclickAgent.onEvent(this, "SilenceSettingAct_save");
			// Reading indexes works as values because each adapter starts at 0 and counts up by
			// one.
			int hour = wheelView_changeHour.getCurrentItem();
			int minute = wheelView_changeMinute.getCurrentItem();
			int hour2 = wheelView_changeHour2.getCurrentItem();
			int minute2 = wheelView_changeMinute2.getCurrentItem();
			// Start and end must fall on the same day with end strictly later, so 22:00 to 07:00
			// or 08:15 to 08:15 is refused.
			if(hour > hour2){
				PromptUtil.toast(getApplicationContext(), R.string.endtime_later_than_starttime);
				return;
			}
			
			if(hour == hour2 && minute >= minute2){
				PromptUtil.toast(getApplicationContext(), R.string.endtime_later_than_starttime);
				return;
			}
			
			// Zero-pads each part to build "HH:mm", e.g. hour 7 and minute 5 become "07:05".
			if(hour < 10){
				silenceResult.begintime = "0"+hour;
			}else{
				silenceResult.begintime = ""+hour;
			}
			
			if(minute < 10){
				silenceResult.begintime += ":0"+minute;
			}else{
				silenceResult.begintime += ":"+minute;
			}
			
			if(hour2 < 10){
				silenceResult.endtime = "0"+hour2;
			}else{
				silenceResult.endtime = ""+hour2;
			}
			
			if(minute2 < 10){
				silenceResult.endtime += ":0"+minute2;
			}else{
				silenceResult.endtime += ":"+minute2;
			}

			// The replacement for an empty mask goes only into the request; silenceResult.week
			// itself stays 0.
			int week = silenceResult.week;
			if (week == 0) {
				// 默认明天
				week = TimeUtil.getNextDayOfWeek();
			}
			
			AppDefault app = new AppDefault();
			String userid = app.getUserid();
			String userkey = app.getUserkey();
			// A null silenceid means the period is new and goes out as a save; otherwise the
			// update request carries the id.
			if(silenceResult.silenceid == null){
				//新增
				BasicParams params = new SaveSilenceParams(userkey, userid, terminal.terminalid,
						  silenceResult.begintime, silenceResult.endtime, silenceResult.isopen,
						  week);
				send(params);
			}else{
				//修改
				BasicParams params = new UpdateSilenceParams(userkey, userid, terminal.terminalid,
						  silenceResult.begintime, silenceResult.endtime, silenceResult.isopen,
						  week, silenceResult.silenceid);
				send(params);
			}

			break;
		}
	}

	/**
	 * Progress is shown for the request and hidden in both callbacks; a reply with a nonzero code
	 * only hides it, leaving the screen open with no message.
	 */
	public void send(BasicParams params) {
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(params,
				new NetworkListener<BasicResult>() {
					@Override
					public void onError(VolleyError error) {
						hideProgress();
						PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
					}

					@Override
					public void onSuccess(BasicResult result) {
						hideProgress();
						if (result.code == 0) {
							// 99 tells the launching screen the period was saved.
							setResult(99);
							finish();
						}
					}
				}));
	}

	/**
	 * Syncs the all-week box with the mask while its listener is removed, so this setChecked does
	 * not run the all-week case and re-set every day.
	 */
	private void setAllWeekState() {
		checkbox_allweek.setOnCheckedChangeListener(null);
		if(silenceResult.week == 127){
			checkbox_allweek.setChecked(true);
		}else{
			checkbox_allweek.setChecked(false);
		}
		checkbox_allweek.setOnCheckedChangeListener(this);
	}

	/**
	 * Each day adds or subtracts its bit with plain arithmetic, which stays correct because
	 * CompoundButton calls this listener only when the checked state actually changes; e.g. Monday
	 * and Wednesday give 2+8=10, and checking Friday makes 42.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 星期一 0000 0010 2
		// 星期二 0000 0100 4
		// 星期三 0000 1000 8
		// 星期四 0001 0000 16
		// 星期五 0010 0000 32
		// 星期六 0100 0000 64
		// 星期日 0000 0001 1
		switch (buttonView.getId()) {
		case R.id.checkbox_monday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_monday");
			if(!isChecked){
				this.silenceResult.week-= 2;
			}else{
				this.silenceResult.week+= 2;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_tuesday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_tuesday");
			if(!isChecked){
				this.silenceResult.week-= 4;
			}else{
				this.silenceResult.week+= 4;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_wednesday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_wednesday");
			if(!isChecked){
				this.silenceResult.week-= 8;
			}else{
				this.silenceResult.week+= 8;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_thursday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_thursday");
			if(!isChecked){
				this.silenceResult.week-= 16;
			}else{
				this.silenceResult.week+= 16;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_firday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_firday");
			if(!isChecked){
				this.silenceResult.week-= 32;
			}else{
				this.silenceResult.week+= 32;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_saturday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_saturday");
			if(!isChecked){
				this.silenceResult.week-= 64;
			}else{
				this.silenceResult.week+= 64;
			}
			setAllWeekState();
			break;
		case R.id.checkbox_sunday:
			MobclickAgent.onEvent(this, "SilenceSettingAct_sunday");
			if(!isChecked){
				this.silenceResult.week-= 1;
			}else{
				this.silenceResult.week+= 1;
			}
			setAllWeekState();
			break;
		// Setting each day fires that day's case only if its state changes, so from week 10
		// checking all-week adds 1+4+16+32+64 to reach 127, and each day case then resyncs this
		// box through setAllWeekState.
		case R.id.checkbox_allweek:
			MobclickAgent.onEvent(this, "SilenceSettingAct_allWeek");
			checkbox_monday.setChecked(isChecked);
			checkbox_tuesday.setChecked(isChecked);
			checkbox_wednesday.setChecked(isChecked);
			checkbox_thursday.setChecked(isChecked);
			checkbox_firday.setChecked(isChecked);
			checkbox_saturday.setChecked(isChecked);
			checkbox_sunday.setChecked(isChecked);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Passes the stop on to networkModel, the object send() uses for its requests.
		networkModel.onStop();
	}
}
