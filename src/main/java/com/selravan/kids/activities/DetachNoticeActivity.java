/*
 * Shows the detach notices of one terminal in a pull-to-refresh list and lets the user add, edit,
 * delete and switch them on or off through socket requests. initData queries the server, replaces
 * the shared notices list and redraws the adapter, the empty-view popup, the add button and the
 * remaining-count label. Adding and editing open DetachNoticeSettingActivity with request code 1,
 * and a result of 99 triggers a reload. A confirmed long press deletes and then reloads. A
 * checkbox toggle sends an update and restores the cached flag if it fails.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.DeleteDetachNoticeParams;
import com.selravan.kids.network.socket.request.QueryDetachNoticeParams;
import com.selravan.kids.network.socket.request.UpdateDetachNoticeParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryDetachNoticeResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.PullRefreshListView;

import common.utils.NetUtil;
import common.utils.PromptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetachNoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	AppButton add_alarm_ibt;
	private PullRefreshListView alarm_listview;
	/**
	 * Stays null until the first successful query, which the adapter's getCount treats as an empty
	 * list; each successful query replaces the whole list, and clicks, deletes and toggles index
	 * into it by position.
	 */
	private List<QueryDetachNoticeResult.Data> notices;
	private TextView alarm_count_tv;
	private MyAdapter adapter;
	private View no_alarms_pop;
	private NetworkModel networkModel;
	/**
	 * Set only by the pull-to-refresh listener so the next response ends the pull animation with
	 * onRefreshComplete rather than just updating the shown time; both callbacks reset it.
	 */
	private boolean isUserRefresh;
	private TerminallistResult.Terminal terminal;
	private String userkey;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detach_notice);

		terminal = getTerminal();

		// Read once here, so every query, delete and update made from this screen sends these same
		// credentials.
		AppDefault appDefault = new AppDefault();
		userid = appDefault.getUserid();
		userkey = appDefault.getUserkey();

		networkModel = new NetworkModel();
		// initView must run before initData because the response callbacks write to the list view,
		// adapter and labels it creates.
		initView();
		initData();
	}

	private void initView() {
		add_alarm_ibt = (AppButton) findViewById(R.id.add_alarm_ibt);
		add_alarm_ibt.setOnClickListener(this);

		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarm_listview.setCanRefresh(true);
		alarm_listview
				.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {

					@Override
					public void onRefresh() {
						isUserRefresh = true;
						initData();
					}

					@Override
					public void onLoadMore() {
					}
				});
		adapter = new MyAdapter();
		alarm_listview.setAdapter(adapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);
		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);

		no_alarms_pop = findViewById(R.id.no_alarms_pop);
		TextView no_alarm_tv = (TextView) findViewById(R.id.pop_tv);
		no_alarm_tv.setText(R.string.no_detachnotice);
	}

	/**
	 * Shows progress and queries all notices for the terminal; on a network error or a nonzero
	 * result code the cached list, popup and counters keep their previous state.
	 */
	private void initData() {
		showProgress();
		QueryDetachNoticeParams params = new QueryDetachNoticeParams(userid,
				userkey, terminal.terminalid);
		networkModel.loadDataFromServer(new SocketRequest(params,
				new NetworkListener<QueryDetachNoticeResult>() {

					@Override
					public void onError(VolleyError error) {
						hideProgress();
						PromptUtil.toast(getApplicationContext(),
								R.string.app_no_connection);
						if (isUserRefresh) {
							isUserRefresh = false;
							alarm_listview.onRefreshComplete(getString(R.string.refresh_time)
									+ new SimpleDateFormat("MM-dd HH:mm:ss")
											.format(new Date()));
						}
					}

					@Override
					public void onSuccess(QueryDetachNoticeResult result) {
						hideProgress();
						// The time is formatted as month-day and hours:minutes:seconds with no
						// year, and is shown whether or not the user pulled.
						String refreshText = getString(R.string.refresh_time)
								+ new SimpleDateFormat("MM-dd HH:mm:ss")
										.format(new Date());
						if (isUserRefresh) {
							isUserRefresh = false;
							alarm_listview.onRefreshComplete(refreshText);
						} else {
							alarm_listview.setRefreshTime(refreshText);
						}

						// Only code 0 updates the list; any other code is dropped silently after
						// the progress is hidden.
						if (result.code == 0) {
							notices = result.result;
							if (notices.size() == 0) {
								no_alarms_pop.setVisibility(View.VISIBLE);
							} else {
								no_alarms_pop.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							// At most five notices are allowed: with 3 notices lastCount is 2, the
							// add button shows and the label reads 2; with 5 it is 0 and the
							// button becomes INVISIBLE, keeping its layout space; more than five
							// would display a negative count.
							int lastCount = 5 - notices.size();
							if (lastCount > 0) {
								add_alarm_ibt.setVisibility(View.VISIBLE);
							} else {
								add_alarm_ibt.setVisibility(View.INVISIBLE);
							}
							alarm_count_tv.setText(getString(R.string.last_count)
									+ lastCount
									+ getString(R.string.notice_time_count));
						}
					}
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A new notice starts as 08:00–12:00, enabled, with week 62, binary 0111110, which sets
		// the Monday to Friday bits under the lowest-bit-is-Sunday rule and so is drawn as
		// workdays.
		case R.id.add_alarm_ibt:
			QueryDetachNoticeResult.Data data = new QueryDetachNoticeResult.Data();
			data.beginTime = "08:00";
			data.endTime = "12:00";
			data.isOpen = 1;
			data.week = 62;
			Intent intent = new Intent(DetachNoticeActivity.this,
					DetachNoticeSettingActivity.class);
			intent.putExtra("terminal", terminal);
			intent.putExtra("notice", data);
			// Request code 1 matches the check in onActivityResult, so a saved notice causes a
			// reload.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DetachNoticeSettingActivity.class);
		intent.putExtra("terminal", terminal);
		intent.putExtra("notice", notices.get(position));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The id is taken now, so the dialog deletes the notice that was pressed even if the list
		// reloads before the user confirms.
		final String noticeid = notices.get(position).detachId;
		showDetermine(getString(R.string.delete),
				getString(R.string.confirm_delete), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgress();
						// Delete and update params take userkey before userid, while the query
						// params take userid first.
						DeleteDetachNoticeParams deleteParams = new DeleteDetachNoticeParams(
								userkey, userid, terminal.terminalid, noticeid);
						networkModel.loadDataFromServer(new SocketRequest(
								deleteParams, new NetworkListener<BasicResult>() {

									@Override
									public void onError(VolleyError error) {
										hideProgress();
										PromptUtil.toast(
												DetachNoticeActivity.this,
												R.string.app_no_connection);
									}

									@Override
									public void onSuccess(BasicResult result) {
										// On success the progress stays up because initData shows
										// it again and hides it in its own callbacks; a nonzero
										// code only hides it, with no message.
										if (result.code == 0) {
											PromptUtil
													.toast(DetachNoticeActivity.this,
															R.string.delete_success);
											initData();
										} else {
											hideProgress();
										}
									}
								}));
					}
				});
		// Returning true marks the long press as handled, so the list does not also deliver an
		// item click that would open the editor.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Backing out of the setting screen returns no 99, so the list is left as it is.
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
	 * Draws rows straight from notices; getItem and getItemId return fixed values, so the click
	 * handlers look items up in notices by position.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices == null ? 0 : notices.size();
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
			// A fresh row is inflated on every call, so each row gets a new checkbox and a new
			// listener.
			View view = View.inflate(DetachNoticeActivity.this,
					R.layout.silence_list_item3, null);
			TextView alarm_textview_time = (TextView) view
					.findViewById(R.id.alarm_textview_time);
			TextView alarm_textview_type = (TextView) view
					.findViewById(R.id.alarm_textview_type);
			CheckBox alarm_checkbox_switch = (CheckBox) view
					.findViewById(R.id.alarm_checkbox_switch);

			QueryDetachNoticeResult.Data noticeItem = notices.get(position);
			if (noticeItem.isOpen == 1) {
				alarm_checkbox_switch.setChecked(true);
			} else {
				alarm_checkbox_switch.setChecked(false);
			}
			alarm_textview_time.setText(noticeItem.beginTime + " - "
					+ noticeItem.endTime);

			// Three masks get a single label: 62 is Monday to Friday, 65 (binary 1000001) is
			// Sunday plus Saturday, and 127 is all seven days; 0 gives empty text, and any other
			// value lists its days.
			switch (noticeItem.week) {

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
				StringBuilder start = new StringBuilder();
				// week is a bit mask, lowest bit is Sunday
				String s = Integer.toBinaryString(noticeItem.week);
				// ch holds the bits lowest first; slots past the binary length keep the default
				// char, never '1', so those days count as off. For week 5, s is "101", ch[0] and
				// ch[2] are '1', and the text becomes Sunday、Tuesday.
				char[] ch = new char[7];
				for (int j = 0; j < s.length(); j++) {
					ch[j] = s.charAt(s.length() - 1 - j);
				}
				if (ch[0] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_sunday));
					} else {
						// The first name is added bare and each later one is preceded by the "、"
						// separator, so the text has no leading separator.
						start.append("、")
								.append(getString(R.string.alarm_week_sunday));
					}
				}
				if (ch[1] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_monday));
					} else {
						start.append("、")
								.append(getString(R.string.alarm_week_monday));
					}
				}
				if (ch[2] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_tuesday));
					} else {
						start.append("、").append(
								getString(R.string.alarm_week_tuesday));
					}
				}
				if (ch[3] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_wednesday));
					} else {
						start.append("、").append(
								getString(R.string.alarm_week_wednesday));
					}
				}
				if (ch[4] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_thursday));
					} else {
						start.append("、").append(
								getString(R.string.alarm_week_thursday));
					}
				}
				if (ch[5] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_firday));
					} else {
						start.append("、").append(
								getString(R.string.alarm_week_firday));
					}
				}
				if (ch[6] == '1') {
					if (start.length() == 0) {
						start.append(getString(R.string.alarm_week_saturday));
					} else {
						start.append("、").append(
								getString(R.string.alarm_week_saturday));
					}
				}

				alarm_textview_type.setText(start.toString());
				break;
			case 0:
				alarm_textview_type.setText("");
				break;
			}
			// The listener is attached after setChecked, so drawing a row's stored state never
			// sends an update request.
			alarm_checkbox_switch.setOnCheckedChangeListener(new onChangeListener(alarm_textview_time, alarm_textview_type, position));
			return view;
		}
	}

	/**
	 * Keeps the row position so a toggle can find its notice in the shared list when the checkbox
	 * changes.
	 */
	private class onChangeListener implements CompoundButton.OnCheckedChangeListener {
		TextView alarm_textview_type;
		TextView alarm_textview_time;
		int position;

		public onChangeListener(TextView alarm_textview_time,
				TextView alarm_textview_type, int position) {
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				final boolean isChecked) {
			// Without a network the checkbox is put back to its previous state and no request is
			// sent.
			if(!NetUtil.checkNet(getApplicationContext())){
				PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
				buttonView.setChecked(!isChecked);
				return;
			}
			final QueryDetachNoticeResult.Data noticeItem = notices.get(position);
			// The cached item is changed before the request is sent, so later getView calls draw
			// the new state. If the request fails, the item is set back and the list redrawn.
			noticeItem.isOpen = isChecked ? 1 : 0;
			// Sends the full notice, times, week and id unchanged, with only isOpen taken from the
			// new checkbox state.
			UpdateDetachNoticeParams params = new UpdateDetachNoticeParams(
					userkey, userid, terminal.terminalid, noticeItem.beginTime,
					noticeItem.endTime, noticeItem.isOpen, noticeItem.week,
					noticeItem.detachId);
			networkModel
					.loadDataFromServer(new SocketRequest(params,
							new NetworkListener<BasicResult>() {

								@Override
								public void onError(VolleyError error) {
									PromptUtil.toast(getApplicationContext(),
											R.string.app_no_connection);
									// Restores the previous flag and redraws; since rows are
									// reinflated from notices, the checkbox returns to the stored
									// value.
									noticeItem.isOpen = isChecked ? 0 : 1;
									adapter.notifyDataSetChanged();
								}

								@Override
								public void onSuccess(BasicResult result) {
									// A reply with a nonzero code is treated like a network error:
									// the flag is restored and the list redrawn.
									if (result.code != 0) {
										noticeItem.isOpen = isChecked ? 0 : 1;
										adapter.notifyDataSetChanged();
									}
								}
							}));
		}
	}
}
