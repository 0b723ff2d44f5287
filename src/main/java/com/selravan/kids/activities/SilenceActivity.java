/*
 * Shows the silence periods of one terminal in a pull-to-refresh list, and lets the user add,
 * edit, delete and switch each one on or off against the server. Every load goes through initData,
 * which queries the server and replaces silenceResults, the list the adapter reads.
 * Pull-to-refresh, a finished delete and an accepted result from SilenceSettingActivity all call
 * it again. Adding and editing are handed to SilenceSettingActivity with the terminal and a Data
 * item, while the row checkbox sends an update directly and rolls the local item back if it fails.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.DeleteSilenceParams;
import com.selravan.kids.network.socket.request.QuerySilenceParams;
import com.selravan.kids.network.socket.request.UpdateSilenceParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QuerySilenceResult;
import com.selravan.kids.network.socket.response.QuerySilenceResult.Data;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AppTextView;
import com.selravan.kids.view.PullRefreshListView;
import com.selravan.kids.view.PullRefreshListView.PullRefreshListener;
import com.umeng.analytics.MobclickAgent;

import common.utils.NetUtil;
import common.utils.PromptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SilenceActivity extends BaseActivity implements OnItemClickListener,
		OnItemLongClickListener, OnClickListener {

	private AppTextView add_silence_ibt;
	private String userid;
	private String userkey;
	/**
	 * Set only by the pull gesture, so that a load's callbacks end the pull animation with
	 * onRefreshComplete. Other loads only update the refresh time label; both callbacks reset it
	 * to false.
	 */
	private boolean isUserRefresh;
	private PullRefreshListView alarm_listview;
	private MyAdapter adapter;
	private NetworkModel networkModel;
	/**
	 * Null until the first successful query; MyAdapter.getCount reports 0 for null so the list
	 * starts empty.
	 */
	private List<Data> silenceResults;
	private TextView alarm_count_tv;
	private TerminallistResult.Terminal terminal;
	/**
	 * Separator placed between day names when the custom weekday label is built.
	 */
	private static final String weekdayStr = "  ";

	/**
	 * The terminal, the user values and networkModel must be set before initView and initData,
	 * since both read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silence2);
		terminal = getTerminal();
		AppDefault appDefault = new AppDefault();
		userid = appDefault.getUserid();
		userkey = appDefault.getUserkey();
		networkModel = new NetworkModel();
		initView();
		initData();
	}

	private void initView() {
		add_silence_ibt = (AppTextView) findViewById(R.id.add_silence_ibt);
		add_silence_ibt.setOnClickListener(this);
		UserTerminalDefault userTerminalDefault = new UserTerminalDefault(
				terminal.userterminalid);
		userTerminalDefault.getInfo();

		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarm_listview.setCanRefresh(true);
		alarm_listview
				.setPullRefreshListener(new PullRefreshListener() {

					@Override
					public void onLoadMore() {

					}

					@Override
					public void onRefresh() {
						isUserRefresh = true;
						initData();
					}
				});
		adapter = new MyAdapter();
		alarm_listview.setAdapter(adapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);

		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);
	}

	/**
	 * The progress indicator shown here is hidden in either callback. On success with a nonzero
	 * code the old list and counter are left unchanged.
	 */
	private void initData() {
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(new QuerySilenceParams(
				userkey, terminal.terminalid),
				new NetworkListener<QuerySilenceResult>() {

					@Override
					public void onError(VolleyError error) {
						hideProgress();
						if (isUserRefresh) {
							isUserRefresh = false;
							alarm_listview.onRefreshComplete(getString(R.string.refresh_time)
									+ new SimpleDateFormat("MM-dd HH:mm:ss")
											.format(new Date()));
						}
						PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
					}

					@Override
					public void onSuccess(QuerySilenceResult result) {
						hideProgress();
						String time = getString(R.string.refresh_time)
								+ new SimpleDateFormat("MM-dd HH:mm:ss")
										.format(new Date());
						if (isUserRefresh) {
							isUserRefresh = false;
							alarm_listview.onRefreshComplete(time);
						} else {
							alarm_listview.setRefreshTime(time);
						}
						// Only code 0 replaces the list, stores the new count per terminal and
						// recomputes how many periods may still be added.
						if (result.code == 0) {
							silenceResults = result.result;
							adapter.notifyDataSetChanged();

							new TerminalDefault(terminal.terminalid)
									.setSilenceCount(String
											.valueOf(silenceResults.size()));

							// at most 5 silence periods can be set
							int count = 5 - silenceResults.size();
							if (count > 0) {
								add_silence_ibt.setVisibility(View.VISIBLE);
								alarm_count_tv.setVisibility(View.VISIBLE);
							} else {
								add_silence_ibt.setVisibility(View.GONE);
								alarm_count_tv.setVisibility(View.GONE);
							}
							alarm_count_tv.setText(getString(R.string.last_count)
									+ count
									+ getString(R.string.s_last_silence_count));
						}
					}
				}));

	}

	/**
	 * Only the add button is registered with this listener, so it is the only case handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_silence_ibt:

			// A new period starts as an enabled 08:00–12:00 entry with week 62, the value getView
			// shows with the workday label. The setting screen receives it in the same form as an
			// existing item.
			Data data = new Data();
			data.begintime = "08:00";
			data.endtime = "12:00";
			data.isopen = 1;
			data.week = 62;
			Intent intent = new Intent(this, SilenceSettingActivity.class);
			intent.putExtra("terminal", terminal);
			intent.putExtra("silenceResult", data);
			// Request code 1 is the one onActivityResult checks for before reloading.
			startActivityForResult(intent, 1);
			MobclickAgent.onEvent(SilenceActivity.this, "SilenceAct_addSilence");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SilenceSettingActivity.class);
		intent.putExtra("terminal", terminal);
		// position indexes silenceResults directly, which matches the adapter because getCount
		// returns that list's size.
		intent.putExtra("silenceResult", silenceResults.get(position));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The id is captured before the confirmation dialog, so the request deletes the row that
		// was long-pressed even if the list reloads meanwhile.
		final String silenceid = silenceResults.get(position).silenceid;
		showDetermine(getString(R.string.delete),
				getString(R.string.confirm_delete), new OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgress();
						DeleteSilenceParams params = new DeleteSilenceParams(userkey, userid,
								terminal.terminalid, silenceid);
						networkModel.loadDataFromServer(new SocketRequest(params,
                                new NetworkListener<BasicResult>() {
									@Override
									public void onError(VolleyError error) {
										hideProgress();
										PromptUtil.toast(SilenceActivity.this, R.string.app_no_connection);
									}

									@Override
									public void onSuccess(BasicResult result) {
										// On success the progress indicator stays up, because
										// initData shows it again and its own callbacks hide it.
										if (result.code == 0) {
											PromptUtil.toast(SilenceActivity.this, R.string.delete_success);
											initData();
										}
										else hideProgress();
									}
								}));
					}
				});
		// Returning true consumes the long press, so onItemClick does not also open the setting
		// screen.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded only when the setting screen returns result code 99 for request
		// code 1; any other result leaves it as is.
		if (requestCode == 1 && resultCode == 99) {
			initData();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}


	/**
	 * Checkbox listener for one row that sends the new on/off state of silenceResults[position] to
	 * the server, changing the local item first and restoring it if the request fails.
	 */
	private class onChangeListener implements OnCheckedChangeListener {

		TextView alarm_textview_time;
		TextView alarm_textview_type;
		LinearLayout alarm_item_rl;
		int position;

		public onChangeListener(TextView alarm_textview_type,
								TextView alarm_textview_time, int Position, LinearLayout alarm_item_rl) {
			super();
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.alarm_item_rl = alarm_item_rl;
			position = Position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Without a network the checkbox is set back and nothing is sent or changed locally.
			if (NetUtil.checkNet(getApplicationContext())) {
				if (isChecked) {
					// Row selection is the inverse of the switch, matching getView: a switched-off
					// period is drawn selected.
					alarm_item_rl.setSelected(false);
				} else {
					alarm_item_rl.setSelected(true);
				}
				final Data data = silenceResults.get(position);
				// The previous value is kept so that both failure paths can restore it;
				// notifyDataSetChanged then rebuilds the rows so the checkbox shows the restored
				// state.
				final int oldIsopen = data.isopen;
				data.isopen = isChecked ? 1 : 0;
				// The update resends all fields of the period, with only isopen changed.
				UpdateSilenceParams params = new UpdateSilenceParams(userkey, userid,
						terminal.terminalid, data.begintime, data.endtime, data.isopen,
						data.week, data.silenceid);
				networkModel.loadDataFromServer(new SocketRequest(params,
						new NetworkListener<BasicResult>() {
							@Override
							public void onError(VolleyError error) {
								data.isopen = oldIsopen;
								adapter.notifyDataSetChanged();
								PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
							}

							@Override
							public void onSuccess(BasicResult result) {
								if (result.code != 0) {
									data.isopen = oldIsopen;
									adapter.notifyDataSetChanged();
								}
							}
						}));
			} else {
				PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
				buttonView.setChecked(!isChecked);
			}
		}

	}

	/**
	 * Adapter over silenceResults; getView builds a new row each time and binds the time range, a
	 * weekday label and the on/off switch.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int i = 0;
			if (silenceResults != null) {
				i = silenceResults.size();
			} else {
				i = 0;
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SilenceActivity.this,
					R.layout.silence_list_item2, null);
			TextView alarm_textview_time = (TextView) view
					.findViewById(R.id.alarm_textview_time);
			TextView alarm_textview_type = (TextView) view
					.findViewById(R.id.alarm_textview_type);
			CheckBox alarm_checkbox_switch = (CheckBox) view
					.findViewById(R.id.alarm_checkbox_switch);
			LinearLayout alarm_item_rl = (LinearLayout) view
					.findViewById(R.id.silence_rl);
			// isopen 1 means enabled; any other value is drawn as off, with the row selected.
			Data data = silenceResults.get(position);
			if (data.isopen == 1) {
				alarm_checkbox_switch.setChecked(true);
				alarm_item_rl.setSelected(false);
			} else {
				alarm_checkbox_switch.setChecked(false);
				alarm_item_rl.setSelected(true);
			}
			alarm_textview_time.setText(data.begintime + " - " + data.endtime);
			// week is a bitmask: bit 0 = Sunday ... bit 6 = Saturday
			switch (data.week) {
			case 62:
				alarm_textview_type.setText(getString(R.string.alarm_workday));
				break;
			case 65:
				alarm_textview_type.setText(getString(R.string.alarm_weekend));
				break;
			case 127:
				alarm_textview_type.setText(getString(R.string.alarm_allweek));
				break;
			case 0:
				alarm_textview_type.setText("");
				break;
			default:
				// Unset slots keep the char default and never equal '1', so a short binary string
				// leaves the higher days off.
				char[] weekstr = new char[7];
				StringBuilder stringBuilder = new StringBuilder();
				String weekbinaryString = Integer.toBinaryString(data.week);
				// The binary string is reversed so that weekstr[i] holds bit i. Example: week 5
				// gives "101", so weekstr[0] and weekstr[2] are '1' and the label reads Sunday,
				// separator, Tuesday.
				for (int i = 0; i < weekbinaryString.length(); i++) {
					weekstr[i] = weekbinaryString.charAt(weekbinaryString
							.length() - 1 - i);
				}
				if (weekstr[0] == '1') {
					// The separator is added only after the first day name, so the label never
					// starts with it.
					if (stringBuilder.length() == 0)
						stringBuilder.append(getString(R.string.alarm_week_sunday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder.append(getString(R.string.alarm_week_sunday));
					}
				}
				if (weekstr[1] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder.append(getString(R.string.alarm_week_monday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder.append(getString(R.string.alarm_week_monday));
					}
				}
				if (weekstr[2] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder.append(getString(R.string.alarm_week_tuesday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder.append(getString(R.string.alarm_week_tuesday));
					}
				}
				if (weekstr[3] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder
								.append(getString(R.string.alarm_week_wednesday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder
								.append(getString(R.string.alarm_week_wednesday));
					}
				}
				if (weekstr[4] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder
								.append(getString(R.string.alarm_week_thursday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder
								.append(getString(R.string.alarm_week_thursday));
					}
				}
				if (weekstr[5] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder.append(getString(R.string.alarm_week_firday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder.append(getString(R.string.alarm_week_firday));
					}
				}
				if (weekstr[6] == '1') {
					if (stringBuilder.length() == 0)
						stringBuilder
								.append(getString(R.string.alarm_week_saturday));
					else {
						stringBuilder.append(weekdayStr);
						stringBuilder
								.append(getString(R.string.alarm_week_saturday));
					}
				}
				alarm_textview_type.setText(stringBuilder.toString());
				break;
			}
			// The listener is attached after setChecked, so filling the row does not fire an
			// update request.
			alarm_checkbox_switch
					.setOnCheckedChangeListener(new onChangeListener(
							alarm_textview_time, alarm_textview_type, position,
							alarm_item_rl));
			return view;
		}
	}

}
