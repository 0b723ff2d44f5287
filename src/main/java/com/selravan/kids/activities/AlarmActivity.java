/*
 * Shows a tracked terminal's alarm list and lets the user add, edit, delete and switch alarms on
 * or off, all through socket requests sent by a NetworkModel. onCreate reads the terminal and
 * stored user credentials, initView wires the pull-to-refresh list to the adapter, and initData
 * queries the server and fills the shared alarms list that the adapter draws from. Adding and
 * editing happen in AlarmSettingActivity, opened with request code 1; a result code of 99 triggers
 * a reload. Deletion reloads the list after the server confirms it. Toggling updates the cached
 * alarm first and reverts it when the update fails.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.DeleteAlarmParams;
import com.selravan.kids.network.socket.request.QueryAlarmParams;
import com.selravan.kids.network.socket.request.UpdateAlarmParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryAlarmResult;
import com.selravan.kids.network.socket.response.QueryAlarmResult.Data;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import common.utils.NetUtil;
import common.utils.PromptUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private PullRefreshListView alarm_listview;
	
	private AppButton add_alarm_ibt;
	private TextView alarm_count_tv;
	/**
	 * Filled only by a successful query in initData and read by the adapter and click handlers; it
	 * stays null until the first success, which getCount treats as an empty list.
	 */
	private List<Data> alarms;
	/**
	 * Name shown for alarms whose own name is empty.
	 */
	private String alarmName;
	
	private NetworkModel networkModel;

	private MyAdapter adapter;

	/**
	 * Set only by a pull gesture, so the query callbacks know whether to close the refresh header
	 * or just update its time label.
	 */
	private boolean isUserRefresh;
	private TerminallistResult.Terminal terminal;
	private String userkey;

	private String userid;
	private View no_alarms_pop;
	
	Controller mController;
	private boolean oldManMode = false;
	int noAlarmResId,alarmOpenResId,alarmCloseResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_alarm2);
		
		terminal = getTerminal();
		AppDefault def = new AppDefault();
		userid = def.getUserid();
		userkey = def.getUserkey();
		
		networkModel = new NetworkModel();
		
		mController = Controller.getInstance();
    	// Loads this terminal's saved config into the controller before the mode flag is read, so
    	// the flag reflects the current terminal.
    	mController.resetTerminalConfig(new TerminalDefault(terminal.terminalid).getConfig());
		oldManMode = mController.isOldMainMode();
		noAlarmResId = R.drawable.alarm_icon_big;
		alarmOpenResId = R.drawable.alerm_selcect;
		alarmCloseResId = R.drawable.alerm;
		// initView must run first because the query callbacks started by initData use the adapter
		// and views it sets up.
		initView();
		initData();
	}

	private void initView() {
		add_alarm_ibt = (AppButton) findViewById(R.id.add_alarm_ibt);
		add_alarm_ibt.setOnClickListener(this);
		alarmName = getString(R.string.alarm_name_1);
		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarm_listview.setCanRefresh(true);
		alarm_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				isUserRefresh = true;
				initData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		adapter = new MyAdapter(this);
		alarm_listview.setAdapter(adapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);
		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);
		no_alarms_pop = findViewById(R.id.no_alarms_pop);
	}

	private void initData() {
		showProgress();
		
			QueryAlarmParams params = new QueryAlarmParams(userkey,terminal.terminalid);
			networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<QueryAlarmResult>() {
				@Override
				public void onError(VolleyError error) {
					hideProgress();
					PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
					// The refresh header is only closed for a user-started refresh; an automatic
					// load leaves it untouched on error.
					if (isUserRefresh) {
						isUserRefresh = false;
						alarm_listview.onRefreshComplete(getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
					}
				}
				
				@Override
				public void onSuccess(QueryAlarmResult result) {
					hideProgress();

					// Both branches show the same time label; a user pull also collapses the
					// header, while an automatic load only updates the text.
					String label = getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
					if (isUserRefresh) {
						isUserRefresh = false;
						alarm_listview.onRefreshComplete(label);
					} else {
						alarm_listview.setRefreshTime(label);
					}
					// A non-zero code leaves the previous list and views unchanged, with only the
					// progress indicator hidden.
					if (result.code == 0) {
						alarms = result.result;
						
						if (alarms.size() == 0) {
							no_alarms_pop.setVisibility(View.VISIBLE);
						} else {
							no_alarms_pop.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						
						// At most five alarms are allowed: with 3 alarms lastSize is 2 and the add
						// button and counter show; with 5 it is 0 and both are hidden, though the
						// text is still set.
						int lastSize = 5 - alarms.size();
						if (lastSize > 0) {
				    		add_alarm_ibt.setVisibility(View.VISIBLE);
				    		alarm_count_tv.setVisibility(View.VISIBLE);
				    	}else {
				    		add_alarm_ibt.setVisibility(View.GONE);
				    		alarm_count_tv.setVisibility(View.GONE);
				    	}
						alarm_count_tv.setText(getString(R.string.last_count)+lastSize+getString(R.string.last_alarm_count));
					}
				}
			}));
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_alarm_ibt:
			MobclickAgent.onEvent(AlarmActivity.this, "alarmAct_add_alarm");
			Intent intent = new Intent(this, AlarmSettingActivity.class);
			Data data =  new Data();
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int week = cal.get(Calendar.DAY_OF_WEEK);
			// Turns Calendar's day number (1 for Sunday through 7 for Saturday) into a single-bit
			// week value for the new alarm, e.g. Wednesday (4) gives 16.
			switch(week){
			case 1:
				data.week=2;
				break;
			case 2:
				data.week=4;
				break;
			case 3:
				data.week=8;
				break;
			case 4:
				data.week=16;
				break;
			case 5:
				data.week=32;
				break;
			case 6:
				data.week=64;
				break;
			case 7:
				data.week=1;
				break;
			}
			/*当前分钟不小于10的时候，分钟前就不拼接0*/
			if (minute>=10){
				// The hour is never padded, so 7:05 becomes "7:05" and 14:30 becomes "14:30".
				data.time = hour+":"+minute;
			}else{
				data.time = hour+":0"+minute;
			}
			intent.putExtra("alarm", data);
			intent.putExtra("terminal", terminal);
			// Request code 1 is the one onActivityResult checks before reloading.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		MobclickAgent.onEvent(AlarmActivity.this, "alarmAct_AlarmSetting");
		Intent intent = new Intent(this, AlarmSettingActivity.class);
		intent.putExtra("terminal", terminal);
		// The tapped alarm is passed for editing; a saved change comes back as result 99 and
		// reloads the list.
		intent.putExtra("alarm", alarms.get(i));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		MobclickAgent.onEvent(AlarmActivity.this, "alarmAct_Cancel_Alarm");
		// The id is captured now because the delete request runs later, from the confirm dialog's
		// callback.
		final String alarmid = alarms.get(i).alarmid;
		showDetermine(getString(R.string.delete), getString(R.string.confirm_delete), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showProgress();

					DeleteAlarmParams params = new DeleteAlarmParams(userkey, userid, terminal.terminalid, alarmid);
					networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
						@Override
						public void onError(VolleyError error) {
							hideProgress();
							PromptUtil.toast(AlarmActivity.this, R.string.app_no_connection);
						}

						@Override
						public void onSuccess(BasicResult result) {
							// On success the progress indicator is left showing, since initData
							// shows it again and hides it when the reload finishes; only a failure
							// code hides it here.
							if (result.code == 0) {
								PromptUtil.toast(AlarmActivity.this, R.string.delete_success);
								initData();
							} else {
								hideProgress();
							}
						}
					}));
			}
		});
		// Returning true consumes the long press, so the item click handler does not also open the
		// editor.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, such as backing out of the setting screen, leaves the current list as
		// it is.
		if (requestCode == 1 && resultCode == 99) {
			initData();
		}
	}
	/**
	 * Draws rows straight from the activity's alarms list, so it must be notified after that list
	 * is replaced or an alarm's fields change.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public MyAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return alarms == null ? 0 : alarms.size();
		}
		
		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call, so the checkbox has no listener yet when its
			// state is set below.
			view = layoutInflater.inflate(R.layout.alarmclock_list_item2, null);
			ImageView alarm_checkbox_icon = (ImageView) view.findViewById(R.id.alarm_checkbox_icon);
			TextView alarm_textview_time = (TextView) view.findViewById(R.id.alarm_textview_time);
			TextView alarm_textview_type = (TextView) view.findViewById(R.id.alarm_textview_type);
			CheckBox alarm_checkbox_switch = (CheckBox) view.findViewById(R.id.alarm_checkbox_switch);
			TextView alarm_name_tv = (TextView) view.findViewById(R.id.alarm_name_tv);
			LinearLayout alarm_item_rl = (LinearLayout) view.findViewById(R.id.alarm_item_rl);
			
			Data alarm = alarms.get(i);
			
			// An isopen value of 1 means switched on; a closed alarm is marked by putting the row
			// and icon in the selected state.
			if (alarm.isopen == 1) {
				// Setting the checked state before the listener is attached keeps this redraw from
				// sending an update request.
				alarm_checkbox_switch.setChecked(true);
				alarm_checkbox_icon.setSelected(false);
				alarm_item_rl.setSelected(false);
			} else {
				alarm_checkbox_switch.setChecked(false);
				alarm_item_rl.setSelected(true);
				alarm_checkbox_icon.setSelected(true);
			}
			
			
			alarm_textview_time.setText(alarm.time);
			
			alarm_name_tv.setText(TextUtils.isEmpty(alarm.name)?alarmName:alarm.name);

			// Bit 0 is Sunday through bit 6 for Saturday, so 62 covers Monday to Friday, 65
			// Saturday and Sunday, and 127 every day.
			switch (alarm.week) {
			case 0:
				alarm_textview_type.setText("");
				break;
			case 62:
				alarm_textview_type.setText(getString(R.string.alarm_workday));
				break;
			case 65:
				alarm_textview_type.setText(getString(R.string.alarm_weekend));
				break;
			case 127:
				alarm_textview_type.setText(getString(R.string.alarm_allweek));
				break;
			default:
				StringBuilder build = new StringBuilder();
				// Unnamed mixes are spelled out: week 10 is binary 1010, which sets bits 1 and 3
				// and shows Monday and Wednesday.
				String weekTmp=Integer.toBinaryString(alarm.week);
				char[] week=new char[7];
				// Reverses the binary string so each index equals its bit number; slots past the
				// string's length stay as the null char and never match '1'.
				for(int index=0;index<weekTmp.length();index++){
					week[index]=weekTmp.charAt(weekTmp.length()-1-index);
				}
				if(week[0]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_sunday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_sunday));
					}
				}
				if(week[1]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_monday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_monday));
					}
				}
				if(week[2]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_tuesday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_tuesday));
					}
				}
				if(week[3]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_wednesday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_wednesday));
					}
				}
				if(week[4]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_thursday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_thursday));
					}
				}
				if(week[5]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_firday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_firday));
					}
				}
				if(week[6]=='1'){
					if(build.length()==0){
						build.append(getString(R.string.new_alarm_week_saturday));
					}else{
						build.append("、").append(getString(R.string.new_alarm_week_saturday));
					}
				}
				alarm_textview_type.setText(build.toString());
				
				break;
			}

			// The position lets the listener find the matching alarm in the list when the switch
			// is flipped.
			alarm_checkbox_switch.setOnCheckedChangeListener(new onChangeListener( alarm_checkbox_icon, alarm_textview_time, alarm_textview_type,i,alarm_name_tv,alarm_item_rl) );
			
			return view;
		}
	}
	
	
	

	/**
	 * Holds the row's views so a switch change can restyle that row at once, before the server
	 * answers.
	 */
	private class onChangeListener implements CompoundButton.OnCheckedChangeListener {
		ImageView alarm_checkbox_icon;
		TextView alarm_textview_time;
		TextView alarm_textview_type;
		int position;
		TextView alarm_name_tv;
		LinearLayout alarm_item_rl;
		public onChangeListener( ImageView alarm_checkbox_icon, TextView alarm_textview_time, TextView alarm_textview_type, int position, TextView alarm_name_tv, LinearLayout alarm_item_rl ){
			this.alarm_checkbox_icon = alarm_checkbox_icon;
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.position = position;
			this.alarm_name_tv = alarm_name_tv;
			this.alarm_item_rl = alarm_item_rl;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
			// With no network the switch is turned back and nothing is sent or cached.
			if (NetUtil.checkNet(getApplicationContext())) {
				// The row and icon are restyled right away to match the new switch state, the same
				// way getView styles open and closed alarms.
				if (b) {
					alarm_item_rl.setSelected(false);
					alarm_checkbox_icon.setSelected(false);
				} else {
					alarm_item_rl.setSelected(true);
					alarm_checkbox_icon.setSelected(true);
				}
				
				// The cached alarm is changed before the request is sent. If the request fails, the
				// alarm is set back and the list redrawn.
				final Data data = alarms.get(position);
				data.isopen = b ? 1 : 0;

				
				// The whole alarm is sent again with only isopen changed; time, ring, week and
				// name keep their cached values.
				String ringid = data.ringid;
					UpdateAlarmParams params = new UpdateAlarmParams(
							userkey, userid, terminal.terminalid,
							data.alarmid, data.time, data.isopen, ringid,
							data.week, data.name);
					networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
						@Override
						public void onError(VolleyError error) {
							PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
							// b ? 0 : 1 restores the value from before the flip, and the redraw
							// rebuilds every row from the list so the switch matches it again.
							data.isopen = b ? 0 : 1;
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onSuccess(BasicResult result) {
							if (result.code != 0) {
								// A reply with a failure code is handled like a network error: the
								// cached state is restored and the rows redrawn.
								data.isopen = b ? 0 : 1;
								adapter.notifyDataSetChanged();
							}
						}
					}));
			}else {
				PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
				// Flips the switch back to its previous state, which also restores the row's look.
				compoundButton.setChecked(!b);
			}
		}
		
	}
}
