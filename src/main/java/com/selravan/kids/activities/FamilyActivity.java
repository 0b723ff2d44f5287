/*
 * Shows and manages the people linked to one terminal: the owner, other watchers, whitelist
 * numbers and, when the config enables it, friends. onCreate reads the terminal, its stored config
 * and the user info. It then starts two counted requests (watchers and whitelist) plus an
 * uncounted friend request. subThreadCount calls processData once both counted requests finish,
 * and processData turns the results into grouped FamilyMember lists for MyAdapter. Long-press
 * dialogs depend on the member's role, and their edit, delete, kick and transfer requests end by
 * reloading through initData. The confirm-state checkbox gates adding members.
 */
package com.selravan.kids.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.FamilyMember;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.ChangeTerminalOwnerParams;
import com.selravan.kids.network.socket.request.DeleteFriendParams;
import com.selravan.kids.network.socket.request.DeleteTerminalParams;
import com.selravan.kids.network.socket.request.DeleteWhiteListParams;
import com.selravan.kids.network.socket.request.KickTermimalUserParams;
import com.selravan.kids.network.socket.request.QueryFriendParams;
import com.selravan.kids.network.socket.request.QueryWatcherListParams;
import com.selravan.kids.network.socket.request.QueryWhiteListParams;
import com.selravan.kids.network.socket.request.SaveWhiteListParams;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.request.UpdateConfirmStateParams;
import com.selravan.kids.network.socket.request.UpdateFriendParams;
import com.selravan.kids.network.socket.request.UpdateUserTerminalInfo2Params;
import com.selravan.kids.network.socket.request.UpdateWhiteListParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryFriendResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.QueryWatcherListResult;
import com.selravan.kids.network.socket.response.QueryWhiteListResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.FamilyListItem;
import com.selravan.kids.view.PullRefreshListView;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.EditDialogCallBack;
import com.selravan.kids.view.dialog.MyEditDialog;
import com.selravan.kids.view.dialog.MyEditDialog2;
import com.selravan.kids.view.dialog.MyMultiDialog;
import com.umeng.analytics.MobclickAgent;

import common.utils.ContactUtil;
import common.utils.DensityUtil;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the add button. Every server call goes through the single
 * networkModel, and each response callback updates this activity's fields and views directly.
 */
public class FamilyActivity extends BaseActivity implements View.OnClickListener{
	
	
	/**
	 * Terminal being shown, from getTerminal(). Its isowner value decides which long-press actions
	 * appear, and saveIsowner changes it in memory.
	 */
	private TerminallistResult.Terminal terminal;
	private AppDefault appDefault;
	private TerminalDefault terminalDefault;
	private QueryUserTerminalInfoResult.Data info;
	private PullRefreshListView family_listview;
	private MyAdapter myAdapter;
	private View add_btn;
	private String userkey;
	private String userid;
	
	/**
	 * Display groups in the order owner, other watchers, whitelist, friends. A group is added only
	 * when it is non-empty, so a group's index in this list does not fix its kind.
	 */
	private ArrayList<ArrayList<FamilyMember>> listItems = new ArrayList<ArrayList<FamilyMember>>();
	
	/**
	 * Last successful server lists. They are replaced only on code 0, so a failed refresh keeps
	 * the previous contents; processData needs both to be non-null.
	 */
	private List<QueryWhiteListResult.Data> whiteList;
	private List<QueryWatcherListResult.Data> watcherList;
	
	/**
	 * Number of counted requests still pending in a load. initData sets it to 2, and the friend
	 * request is not counted.
	 */
	private int threadCount;
	private NetworkModel networkModel;
	
	/**
	 * Extra from the launching intent. When it is present, back is ignored and onDestroy posts an
	 * EventBus message.
	 */
	private String finishIntent;
	private String terminalName;
	
	/**
	 * Holds the user id, not a display name. careuserid values are matched against it with
	 * endsWith to find the current user's own entry.
	 */
	private String username;
	CheckBox sms_setting_cb;
	/**
	 * Resource text that getFamilyMemberName combines with terminalName to build a member label.
	 */
	private String default_relation;
	private String de;
	private InputMethodManager inputMethodManager;
	private UserTerminalDefault userTerminalDefault;
	/**
	 * Add dialog or whitelist-edit dialog, kept as a field so onActivityResult can fill in a
	 * picked contact number while it is showing.
	 */
	private MyEditDialog2 editDialog;
	private TerminalConfigResult.Data config;
	/**
	 * True when a load comes from pull-to-refresh or a granted permission. It suppresses the
	 * progress dialog and makes processData close the refresh header.
	 */
	private boolean isUserRefresh;
	private boolean chatEnable;
	/**
	 * Lets onResume skip rereading config on the first resume, since onCreate has just read it.
	 */
	private boolean first = true;
	/**
	 * Set when an owner leaving the terminal first transfers ownership. changeOwner then deletes
	 * the terminal once the transfer succeeds.
	 */
	private boolean deleteTerminal;
	/**
	 * Friend group built by processFriends while the counted requests are still running.
	 * processData adds it last and clears it, so it is shown once.
	 */
	private ArrayList<FamilyMember> friends;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family2);
		// Contact access is requested first. Without it getContectName returns an empty string and
		// rows show no contact name.
		checkPermission();
		appDefault=new AppDefault();
		userkey=appDefault.getUserkey();
		userid=appDefault.getUserid();
		terminal= getTerminal();

		// Config and info are read from local storage keyed by the terminal id and the
		// user-terminal id, not fetched from the server.
		terminalDefault = new TerminalDefault(terminal.terminalid);
		config=terminalDefault.getConfig();

		userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
		info = userTerminalDefault.getInfo();
		terminalName = info.name;
		default_relation = getString(R.string.default_relation);
		de = getString(R.string.de);
		username = appDefault.getUserid();
		appDefault.getCountry();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Chat counts as enabled only when config.wechat is exactly 1. The flag is passed to each
		// FamilyListItem.
		chatEnable=config.wechat==1;
		networkModel = new NetworkModel();
		finishIntent = getIntent().getStringExtra("finishIntent");
		// initView must run before initData, because processData writes to add_btn,
		// family_listview and myAdapter, and initView reads config for the checkbox.
		initView();
		initData();
		// Checks in the background whether this user's ownership of the terminal has changed.
		syncIsowner();
	}
	/**
	 * Before Android M, permissions are granted at install time, so only newer systems request
	 * READ_CONTACTS. The answer arrives in onRequestPermissionsResult under request code 1.
	 */
	private void checkPermission(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return;
		}
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
	}
	
	@Override
	protected void onDestroy() {
		// Only screens opened with finishIntent post this message on the way out.
		if (finishIntent!=null) {
			EventBus.getDefault().post(new StringMessage("21"));
		}
		super.onDestroy();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (!first) {
			config=terminalDefault.getConfig();
		}
		first = false;
	}

	/**
	 * Fetches the user's terminal list. If the entry with this terminal's id reports a different
	 * isowner, that value is saved. The loop stops at the first id match whether or not the value
	 * changed. Errors and non-zero codes leave the local value as it is.
	 */
	private void syncIsowner() {
		networkModel.loadDataFromServer(new SocketRequest(new TerminalListParams(userkey,userid), new NetworkListener<TerminallistResult>() {
			@Override
			public void onSuccess(TerminallistResult result) {
				if (result.code==0) {
						for (TerminallistResult.Terminal terminal : result.result) {
							if (terminal.terminalid.equals(FamilyActivity.this.terminal.terminalid)) {
								if (terminal.isowner!=FamilyActivity.this.terminal.isowner) {
									saveIsowner(terminal.isowner);
								}
									break;
							}
						}
				}
			}
			
			@Override
			public void onError(VolleyError error){
				
			}
		}));
	}
	/**
	 * Updates only the in-memory terminal and announces the change on EventBus with the terminal
	 * id. Later isowner checks in this screen read the new value at once.
	 */
	private void saveIsowner(int isowner){
		terminal.isowner=isowner;
		EventBus.getDefault().post(new StringMessage("9",terminal.terminalid));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}

	private void initView() {
		add_btn = findViewById(R.id.add_family_btn);
		add_btn.setOnClickListener(this);

		family_listview = (PullRefreshListView) findViewById(R.id.family_listview);
		family_listview.setCanRefresh(true);
		// A pull reloads both the member lists and the ownership flag; load-more does nothing.
		family_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {

			@Override
			public void onRefresh() {
				isUserRefresh = true;
				initData();
				syncIsowner();
			}

			@Override
			public void onLoadMore() {

			}

		});
		myAdapter = new MyAdapter();
		family_listview.setAdapter(myAdapter);
		
		sms_setting_cb = (CheckBox) findViewById(R.id.sms_setting_cb);
		// The box starts from the stored config: it is checked only when confirmstate is 1.
		if (config.confirmstate==1) {
			sms_setting_cb.setChecked(true);
		}else {
			sms_setting_cb.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so the start-up state does not
		// send a request.
		sms_setting_cb.setOnCheckedChangeListener(listener);
	}

	/**
	 * Treats a tap as a request. The box changes only after the server accepts the change, and
	 * non-owners get a toast with no request sent.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			// Undo the user's toggle so the box keeps showing the stored state while the request
			// runs, or if it is refused.
			sms_setting_cb.setChecked(!isChecked);
			if(terminal.isowner!=1){
				PromptUtil.toast(getApplicationContext(), getString(R.string.only_admin_can_opreate));
				return;
			}
			showProgress();
			AppDefault ad=new AppDefault();
			// isChecked maps to confirm state 1 or 0, the same encoding that saveConfig stores.
			networkModel.loadDataFromServer(new SocketRequest(new UpdateConfirmStateParams(ad.getUserkey(), ad.getUserid(), terminal.terminalid,isChecked?1:0), 
					new NetworkListener<BasicResult>() {
						@Override
						public void onSuccess(BasicResult result) {
							hideProgress();
							if (result.code==0) {
								// Detaching the listener keeps the programmatic setChecked calls
								// below from sending another request.
								sms_setting_cb.setOnCheckedChangeListener(null);
								// The new state is isChecked, the value sent to the server, so
								// the box and the stored config stay in step with it.
								if (isChecked) {
									sms_setting_cb.setChecked(true);
									saveConfig(1);
								}
								else{
									sms_setting_cb.setChecked(false);
									saveConfig(0);
								}
								sms_setting_cb.setOnCheckedChangeListener(listener);
							}
						}
						
						// On error, or on a non-zero code, the box stays in its reverted state;
						// only the error path shows a toast.
						@Override
						public void onError(VolleyError error) {
							hideProgress();
							PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
						}
					}));
		}
	};

	
	/**
	 * Writes the new confirm state into the shared config object and persists it. The add-button
	 * check in onClick and later resumes then see it.
	 */
	private void saveConfig(int i) {
		config.confirmstate=i;
		terminalDefault.setConfig(config);
	}
	
	/**
	 * Starts a reload. The progress dialog shows unless the user pulled to refresh, threadCount is
	 * reset to 2 for the watcher and whitelist requests, and the friend request runs only when
	 * config.shake is 1.
	 */
	private void initData() {
		if (!isUserRefresh) {
			showProgress();
		}
		threadCount = 2;
		if (config.shake==1) {
			// The friend result goes through processFriends and never touches threadCount, so the
			// member groups can appear before or after friends arrive.
			networkModel.loadDataFromServer(new SocketRequest(new QueryFriendParams(userid,userkey, terminal.terminalid,config.imei), new NetworkListener<QueryFriendResult>() {
				@Override
				public void onSuccess(QueryFriendResult result) {
					if (result.code==0) {
						processFriends(result.result);
					}
				}
				
				@Override
				public void onError(VolleyError error) {
					
				}
			}));
		}
		
		
		networkModel.loadDataFromServer(new SocketRequest(new QueryWatcherListParams(userkey, terminal.terminalid), new NetworkListener<QueryWatcherListResult>() {
			
			@Override
			public void onSuccess(QueryWatcherListResult result) {
				if (result.code==0) {
					watcherList=result.result;
				}
				// The count drops on both success and error, so a failed request still lets the
				// load finish; processData then decides whether the data is usable.
				subThreadCount();
			}
			
			@Override
			public void onError(VolleyError error) {
				subThreadCount();
			}
		}));
	
		
		networkModel.loadDataFromServer(new SocketRequest(new QueryWhiteListParams(userkey, terminal.terminalid), new NetworkListener<QueryWhiteListResult>() {
			@Override
			public void onSuccess(QueryWhiteListResult result) {
				if (result.code==0) {
					whiteList=result.result;
				}
				subThreadCount();
			}
			@Override
			public void onError(VolleyError error) {
				subThreadCount();
			}
		}));
	}
	/**
	 * Called once per finished counted request. Example: watchers return first and the count goes
	 * 2→1, so nothing happens. The whitelist then returns, 1→0, and the list is rebuilt and
	 * progress hidden.
	 */
	private void subThreadCount(){
		threadCount--;
		if (threadCount==0) {
			processData();
			hideProgress();
		}
	}
	/**
	 * Rebuilds listItems from the latest lists and any pending friends, sets the add button's
	 * visibility from the remaining capacity, and stamps the refresh time. If either list has
	 * never loaded, it only shows a connection toast.
	 */
	private void processData() {
		// The time shows as month-day plus a 24-hour clock with seconds.
		String timeStr = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		String refreshTime = getString(R.string.refresh_time) + timeStr;
		
		if (isUserRefresh) {
			isUserRefresh = false;
			
			// A user refresh closes the pull header with the time; other loads only set the time
			// text.
			family_listview.onRefreshComplete(refreshTime);
		}else {
			family_listview.setRefreshTime(refreshTime);
		}
		
		if (whiteList!=null&&watcherList!=null) {
			// Clearing first makes each load replace the groups instead of appending to them.
			listItems.clear();
			ArrayList<FamilyMember> ownerItems = new ArrayList<FamilyMember>();
			ArrayList<FamilyMember> watcherItems = new ArrayList<FamilyMember>();
			
			for (int i = 0; i < watcherList.size(); i++) {
				FamilyMember data = new FamilyMember();
				QueryWatcherListResult.Data watcher = watcherList.get(i);
				
				data.relation = watcher.phone.phonename;
				data.phonename = getFamilyMemberName(data.relation);
				data.phonenumber = watcher.phone.phonenumber;
				data.username = watcher.username;
				data.careuserid = watcher.careuserid;
				data.careuserkey = watcher.careuserkey;
				// An entry whose careuserid ends with the current user id is labelled as me
				// instead of with a contact name. The null checks keep endsWith from running on a
				// missing id or user id.
				if(data.phonenumber!=null&&data.careuserid!=null&&username!=null&&data.careuserid.endsWith(username))
					data.displayName = getString(R.string.me);
				else
					data.displayName = getContectName(data.phonenumber);
				if(watcher.isowner == 1){ //管理员
					// Category 1 marks owners and 2 other watchers; whitelist rows get 3 and
					// friends 4, and onLongClick switches on these values.
					data.category = 1;
					ownerItems.add(data);
				}else {
					data.category = 2;
					watcherItems.add(data);
				}
			}
			
			// Stays null when the whitelist is empty, which the group check below allows for.
			ArrayList<FamilyMember> whiteItems = null;
			if (whiteList != null && whiteList.size() > 0) {
				whiteItems = new ArrayList<FamilyMember>();
				for (int i = 0; i < whiteList.size(); i++) {
					FamilyMember data = new FamilyMember();
					QueryWhiteListResult.Data white = whiteList.get(i);
					data.relation = white.phone.phonename;
					data.phonename = getFamilyMemberName(data.relation);
					data.phonenumber = white.phone.phonenumber;
					data.phoneid = white.phoneid;
					data.displayName = getContectName(data.phonenumber);
					data.category = 3;
					whiteItems.add(data);
				}
			}
			
			int addNum = 0;
			
			// product-specific member limit
			if("小菲守护".equals("度度-新热艾")){
				if(config.whitenum==-1){
					addNum = -watcherList.size()-whiteList.size();
				}else {
					addNum = config.whitenum-watcherList.size()-whiteList.size();
				}
			}else {
				// Capacity is 30 across watchers and whitelist combined; friends do not count.
				// Example: 3 watchers and 27 numbers leave 0, so the add button hides; 2 and 5
				// leave 23, so it shows.
				addNum = 30-watcherList.size()-whiteList.size();
			}
			
			if (addNum<=0) {
				add_btn.setVisibility(View.INVISIBLE);
			}else {
				add_btn.setVisibility(View.VISIBLE);
			}
			if (ownerItems.size()>0) {
				listItems.add(ownerItems);
			}
			
			if (watcherItems.size()>0) {
				listItems.add(watcherItems);
			}
			 
			if (whiteItems!=null&&whiteItems.size()>0) {
				listItems.add(whiteItems);
			}
			
			// Friends are included here only if they arrived before this point. A later arrival is
			// appended by processFriends itself.
			if (friends!=null && friends.size()>0) {
				listItems.add(friends);
				friends = null;
			}
	
			myAdapter.notifyDataSetChanged();
		}else {
			PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
		}
	}
	/**
	 * Maps friend results to category 4 members. While counted requests are still pending, it
	 * keeps them in friends for processData. Once the count is 0, it appends them and refreshes
	 * the adapter directly. A null or empty friend list changes nothing.
	 */
	private void processFriends(QueryFriendResult.Result result){
		if (result.friends==null||result.friends.isEmpty()) {
			return;
		}
		friends = new ArrayList<FamilyMember>();
		for (QueryFriendResult.Friend friend : result.friends) {
			FamilyMember data = new FamilyMember();
			data.category = 4;
			data.phoneid = friend.friendid;
			data.relation = friend.relation;
			data.phonename=getFamilyMemberName(data.relation);
			data.phonenumber = friend.phonenumber;
			data.displayName = getContectName(data.phonenumber);
			
			friends.add(data);
		}
		if(threadCount==0){
			listItems.add(friends);
			friends = null;
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		if (finishIntent==null) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_family_btn:
			if (config.confirmstate==0) {
				if (terminal.isowner==1) {
					PromptUtil.toast(getApplicationContext(), R.string.open_switch);
				}else {
					PromptUtil.toast(getApplicationContext(), R.string.admin_turn_off_switch);
				}
				return;
			}
			editDialog = new MyEditDialog2(this, new MyEditDialog2.EditDialogCallBack2() {
				@Override
				public void inputOver(String relation, String name, final String phonenumber) {
					// A number already on the whitelist or among the watchers is refused locally,
					// before any request, using the last loaded lists.
					int pos = checkDuplicate(phonenumber);
					if (pos == -1) {
						showProgress();
						final SaveWhiteListParams params=new SaveWhiteListParams(userkey, userid, terminal.terminalid, phonenumber,relation);
						networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
							@Override
							public void onSuccess(BasicResult result) {
								hideProgress();
								if(result.code==0){
									// On success, other screens are told through EventBus and the
									// list reloads.
									EventBus.getDefault().post(new StringMessage("11"));
									initData();
									MobclickAgent.onEvent(FamilyActivity.this, "FamilyAct_add");
								}else{
									PromptUtil.toast(getApplicationContext(), R.string.add_failed);
								}
							}
							
							@Override
							public void onError(VolleyError error) {
								hideProgress();
								PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
							}
						}));
					}else {
						PromptUtil.toast(getApplicationContext(), R.string.phonenumber_exists);
						return;
					}
					
				}

			}, inputMethodManager,terminalName, getString(R.string.add_member));
			editDialog.show();
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * Builds the action dialog for a pressed member from whether the current user owns the
	 * terminal and the member's category. The label falls back to the phone number when no contact
	 * name was found. In each case the callbacks follow setBtnName's order: onClick1 for the first
	 * name, onClick2 the second, onClick3 the third.
	 */
	public void onLongClick(final FamilyMember member) {
		String name = TextUtils.isEmpty(member.displayName) ? member.phonenumber : member.displayName; 
		if(terminal.isowner==1){			//管理员 
			switch (member.category) {
			case 1:  //管理员选择管理员
				final String title = name;
				MyMultiDialog myMultiDialog = new MyMultiDialog(FamilyActivity.this, name, new MyMultiDialog.MultiDialogCallBack() {
					@Override
					public void onClick3() {
					}

					@Override
					public void onClick2() {
						// An owner deleting their own entry while others watch hands ownership on
						// first, through showListDialog. As the only watcher, the owner goes
						// straight to the delete-terminal confirmation.
						if(watcherList.size()>1){
							showListDialog();
							return;
						}else{
							showDeleteTerminalDialog();
						}
					}

					@Override
					public void onClick1() {
						final MyEditDialog dialog=new MyEditDialog(FamilyActivity.this, title,terminalName, new EditDialogCallBack() {
							@Override
							public void inputOver(String result, String relation) {
								// careuserid and careuserkey are sent so that updateInfo can tell
								// the edit targets the current user's entry.
								UpdateUserTerminalInfo2Params params=new UpdateUserTerminalInfo2Params(userkey, terminal.terminalid, member.phonenumber, result, relation, member.careuserid,member.careuserkey);
								updateInfo(params);
							}
						},
						member.relation, member.phonenumber);
						dialog.show();
						MobclickAgent.onEvent(FamilyActivity.this, "FamilyAct_update");
					}
				}, 2);
				myMultiDialog.setBtnName(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				myMultiDialog.show();
				break;
			case 2:  //管理员选择家庭成员
				final String pname = name;
				MyMultiDialog ftDialog = new MyMultiDialog(FamilyActivity.this, name, new MyMultiDialog.MultiDialogCallBack() {
					@Override
					public void onClick3() {
						// Removing another watcher is confirmed first; kickUser then sends the
						// target's number, id and key.
						showDetermine("", getString(R.string.delete_watch_family_start)+member.phonenumber+getString(R.string.delete_watch_family_end), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								kickUser(member.phonenumber, member.careuserid, member.careuserkey);
							}
						});
					}
					@Override
					public void onClick2() {
						final MyEditDialog dialog=new MyEditDialog(FamilyActivity.this, pname,terminalName, new EditDialogCallBack() {
							@Override
							public void inputOver(String result, String relation) {
								UpdateUserTerminalInfo2Params params=new UpdateUserTerminalInfo2Params(userkey, terminal.terminalid, member.phonenumber, result, relation, member.careuserid,member.careuserkey);
								updateInfo(params);
							}
						},
						member.relation, member.phonenumber);
						dialog.show();
					}
					@Override
					public void onClick1() {
						// Direct transfer from a watcher row. deleteTerminal stays false, so
						// success clears the local owner flag and reloads.
						changeOwner(member.username,member.phonenumber,member.careuserid,member.careuserkey);
					}
				}, 3);
				ftDialog.setBtnName(getResources().getString(R.string.transfer_admin), getResources().getString(R.string.edit), getResources().getString(R.string.delete));
				ftDialog.show();
				break;
			case 3:  //管理员选择白名单里的成员
				final String wtitle = name;
				MyMultiDialog wlDialog = new MyMultiDialog(FamilyActivity.this, name, new MyMultiDialog.MultiDialogCallBack() {
					
					@Override
					public void onClick3() {
					}
				
					@Override
					public void onClick2() {
						showDetermine("", getString(R.string.delete_watch_family_start)+member.phonenumber+getString(R.string.delete_watch_family_end), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Whitelist rows are identified by phoneid rather than by number.
								DeleteWhiteListParams params = new DeleteWhiteListParams(userkey, userid, terminal.terminalid, member.phoneid);
								deleteWhite(params);
							}
						});
					}  
					
					@Override
					public void onClick1() {
						// The dialog opens in edit mode, and the row's relation and number are
						// filled in after show().
						editDialog = new MyEditDialog2(FamilyActivity.this, new MyEditDialog2.EditDialogCallBack2() {
							public void inputOver(String relation, String newContent,final String name) {
								UpdateWhiteListParams params=new UpdateWhiteListParams(userkey, userid, terminal.terminalid, name,relation, member.phoneid);
								updateWhite(params);
							}
						}, inputMethodManager,terminalName, wtitle,true);
						editDialog.show();
						editDialog.setContent(member.relation, member.phonenumber);
					}
				}, 2);
				wlDialog.setBtnName(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				wlDialog.show();
				break;
				
			case 4:
				final String ftitle = name;
				MyMultiDialog fDialog = new MyMultiDialog(FamilyActivity.this, name, new MyMultiDialog.MultiDialogCallBack() {
					@Override
					public void onClick3() {
					}

					@Override
					public void onClick2() {
						showDetermine("", getString(R.string.delete_watch_family_start)+member.phonenumber+getString(R.string.delete_watch_family_end), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Friend rows reuse deleteWhite and updateWhite, which take any
								// BasicParams and handle every result the same way.
								DeleteFriendParams params = new DeleteFriendParams(userid, userkey, terminal.terminalid, config==null?"imei":config.imei, member.phoneid);
								deleteWhite(params);
							}
						});
					}

					@Override
					public void onClick1() {
						final MyEditDialog dialog=new MyEditDialog(FamilyActivity.this, ftitle,terminalName, new EditDialogCallBack() {
							@Override
							public void inputOver(String data,String relation) {
								UpdateFriendParams params=new UpdateFriendParams(userid, userkey, terminal.terminalid, config==null?"imei":config.imei, member.phoneid, data);
								updateWhite(params);
							}
						},
						member.relation, member.phonenumber);
						dialog.show();
					}
				}, 2);
				fDialog.setBtnName(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				fDialog.show();
				break;
			default:
				break;
			}
		}else{		//关注人
			final String ftitle = name;
			MyMultiDialog wfDialog = new MyMultiDialog(FamilyActivity.this, name, new MyMultiDialog.MultiDialogCallBack() {

				@Override
				public void onClick3() {
				}

				@Override
				public void onClick2() {
					// A non-owner may delete only their own entry, and doing so leads to the
					// delete-terminal confirmation.
					if(member.phonenumber!=null&&member.careuserid!=null&&member.careuserid.endsWith(username)){
						showDeleteTerminalDialog();
					}else {
						PromptUtil.toast(getApplicationContext(), R.string.only_admin_can_delete);
					}
				}

				@Override
				public void onClick1() {
					// A non-owner may edit only their own entry, matched by a careuserid that ends
					// in the current user id.
					if(member.username!=null&&member.careuserid.endsWith(username)){
						final MyEditDialog dialog=new MyEditDialog(FamilyActivity.this, ftitle,terminalName, new EditDialogCallBack() {
							@Override
							public void inputOver(String data,String relation) {
								UpdateUserTerminalInfo2Params params=new UpdateUserTerminalInfo2Params(userkey, terminal.terminalid, member.phonenumber, data, relation, member.careuserid,member.careuserkey);
								updateInfo(params);
							}
						},
						member.relation, member.phonenumber);
						dialog.show();
					}else {
						PromptUtil.toast(getApplicationContext(), R.string.only_admin_can_edit);
					}
				}
			}, 2);
			wfDialog.setBtnName(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
			wfDialog.show();

		}
		
	}

	/**
	 * Shared by whitelist and friend deletion. It reloads on code 0 and shows a toast otherwise;
	 * the reload shows its own progress dialog after this one is hidden.
	 */
	private void deleteWhite(BasicParams params){
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
			@Override
			public void onSuccess(BasicResult result) {
				hideProgress();
				if(result.code==0){
					initData();
				}else{
					PromptUtil.toast(getApplicationContext(), R.string.delete_failed);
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
	 * Same flow as deleteWhite but with a modify-failed message; used for both whitelist and
	 * friend edits.
	 */
	private void updateWhite(BasicParams params){
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
			@Override
			public void onSuccess(BasicResult result) {
				hideProgress();
				if(result.code==0){
					initData();
				}else{
					PromptUtil.toast(getApplicationContext(), R.string.modify_failed);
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
	 * Sends an edit of a watcher's name and relation. On success, if the entry is the current
	 * user's, the relation in info is also updated and stored before the reload.
	 */
	private void updateInfo(final UpdateUserTerminalInfo2Params params) {
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {

			@Override
			public void onSuccess(BasicResult result) {
				hideProgress();
				if (result.code == 0) {
					if(params.username!=null&&params.careuserid.endsWith(username)){
						info.relation = params.relation;
						userTerminalDefault.setInfo(info);
					}
					initData();
				} else {
					PromptUtil.toast(getApplicationContext(), R.string.modify_failed);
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
	 * Confirms, then removes the terminal for the current user. The analytics event is logged on
	 * commit, before the server answers.
	 */
	private void showDeleteTerminalDialog() {
		DialogUtil.MyCommitDialog(FamilyActivity.this, getString(R.string.delete_watch), getString(R.string.confirm_delete_watch) + terminalName + "?", new CommitDialogCallBack() {
			@Override
			public void onCommit() {
				showProgress();
				delete();
				MobclickAgent.onEvent(FamilyActivity.this, "FamilyAct_cacel_watch");
			}

			@Override
			public void onCancel() {
			}
		});
	}
	/**
	 * On code 0 it posts an EventBus message and closes the screen; a non-zero code only hides the
	 * progress dialog. changeOwner also calls it after a transfer that was started by an owner
	 * leaving.
	 */
	private void delete() {
		networkModel.loadDataFromServer(new SocketRequest(new DeleteTerminalParams(userkey, userid, terminal.terminalid), new NetworkListener<BasicResult>() {
			@Override
			public void onSuccess(BasicResult result) {
				hideProgress();
				if (result.code == 0) {
					EventBus.getDefault().post(new StringMessage("1"));
					FamilyActivity.this.finish();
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
	 * The parameters username and userkey shadow the fields. this.userkey is the caller's own key,
	 * while the arguments carry the removed member's careuserid and careuserkey.
	 */
	private void kickUser(String phonenumber,String username,String userkey) {
		showProgress();
		KickTermimalUserParams params=new KickTermimalUserParams(phonenumber, this.userkey, userid, terminal.terminalid, username, userkey);
		networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
			@Override
			public void onSuccess(BasicResult result) {
				hideProgress();
				if (result.code == 0) {
					EventBus.getDefault().post(new StringMessage("11"));
					initData();
				}else {
					PromptUtil.toast(getApplicationContext(), R.string.delete_failed);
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
	 * Lists the non-owner watchers as transfer targets in a dialog 30 dp narrower than the window,
	 * with a transparent background. Picking one marks the leave path and hands off to
	 * changeOwner.
	 */
	private void showListDialog(){
		List<String> list = getContactName();

		final Dialog dialog = new Dialog(this, R.style.list_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = PlatformUtil.windowWidth(this) - DensityUtil.dip2px(this, 30);
		dialog.getWindow().setAttributes(layoutParams);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		MyUserListAdapter adapter = new MyUserListAdapter( list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// The owner is left out of the displayed list, so positions at or after the
				// owner's index shift by one. Example: watchers [A, owner, B] give ownerIndex 1
				// and the list [A, B]; tapping B at 1 maps to watcherList index 2.
				if(position >= ownerIndex){
					position++;
				}
				deleteTerminal = true;
				changeOwner(watcherList.get(position).username,watcherList.get(position).phone.phonenumber,watcherList.get(position).careuserid,watcherList.get(position).careuserkey);
			}
		});
		view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.transfer_admin));
		dialog.show();
	}
	
	/**
	 * Index of the owner in watcherList, set by getContactName and read by the transfer list's
	 * click handler. If several entries are owners, it keeps the last one.
	 */
	private int ownerIndex = 0;
	/**
	 * Builds display names for non-owners in watcherList order, using the phone number when the
	 * contact name is empty.
	 */
	private List<String> getContactName(){
		List<String> contactName = new ArrayList<String>();
		for (  int i=0;i<watcherList.size();i++) {
			QueryWatcherListResult.Data item = watcherList.get(i);
			if(item.isowner != 1){
				String name = getContectName(item.phone.phonenumber);
				contactName.add("".equals(name)?item.phone.phonenumber:name);
			}else {
				ownerIndex = i;
			}
		}
		return contactName;
	}
	
	/**
	 * Asks for confirmation, then sends the transfer with the member's username, careuserid and
	 * careuserkey.
	 */
	private void changeOwner(final String username,final String phone ,final String careuserid,final String careuserkey) {
		DialogUtil.MyCommitDialog(FamilyActivity.this, getString(R.string.transfer_admin), getString(R.string.confirm_transfer_admin)+phone+" ?", new CommitDialogCallBack() {
			@Override
			public void onCommit() {
				showProgress();
				AppDefault ad=new AppDefault();
				ChangeTerminalOwnerParams params=new ChangeTerminalOwnerParams(ad.getUserkey(), ad.getUserid(), terminal.terminalid,config.imei, username,careuserid,careuserkey);
				networkModel.loadDataFromServer(new SocketRequest(params, 
						new NetworkListener<BasicResult>() {
							@Override
							public void onSuccess(BasicResult result) {
								// When an accepted transfer came from the leave path, the progress
								// dialog stays up and delete() hides it and finishes the screen.
								if (deleteTerminal && result.code==0) {
									delete();
								}else{
									hideProgress();
									if (result.code==0) {
										saveIsowner(0);
										initData();
									}
								}
								// Cleared after either outcome, so a later direct transfer does
								// not delete the terminal.
								deleteTerminal = false;
							}
							
							@Override
							public void onError(VolleyError error) {
								hideProgress();
								PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
								deleteTerminal = false;
							}
						}));
			}
			@Override
			public void onCancel() {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_OK)return;
		
		// Request 100 returns a picked contact. Its first phone number, with spaces removed, fills
		// the number field of the open dialog.
		if (requestCode==100) {
			Uri result = data.getData();
			
			ContentResolver localContentResolver = getContentResolver();
			Cursor cursor = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContentUris.parseId(result), null, null);
			if (null != cursor) {
				String phone = null;
				if (cursor.moveToFirst()) {// 游标移至第一项
					phone = cursor.getString(0).replaceAll(" ", "");// 得到指定列的值
				}
				cursor.close();
				// A missing number is reported with the app name and a permission message.
				if (phone==null) {
					String string = getResources().getString(R.string.app_str_name);
					PromptUtil.toast(getApplicationContext(), string+getString(R.string.permission_error));
					return;
				}
				if (editDialog.isShowing()) {
					editDialog.setContent(null, phone);
				}
			}
		}else if (requestCode==99) {
			// Request 99 carries an operation extra. "refresh" clears the local owner flag and
			// reloads; "finish" posts an EventBus message and closes the screen.
			String operation = data.getStringExtra("operation");
			if ("refresh".equals(operation)) {
				saveIsowner(0);
				initData();
			}else if ("finish".equals(operation)) {
				EventBus.getDefault().post(new StringMessage("1"));
				finish();
			}
		}
	}
	/**
	 * Returns 0 when the number matches any whitelist or watcher number, and -1 otherwise; the
	 * caller tests only for -1. Matching is exact string equality.
	 */
	private int checkDuplicate(String phonenumber){
		if(whiteList!=null&&whiteList.size()>0){
			for (int i = 0; i < whiteList.size(); i++) {
				if(phonenumber.equals(whiteList.get(i).phone.phonenumber)){
					return 0;
				}
			}
		}
		if (watcherList!=null&&watcherList.size()>0) {
			for (int i = 0; i < watcherList.size(); i++) {
				if(phonenumber.equals(watcherList.get(i).phone.phonenumber)){
					return 0;
				}
			}
		}
		
		return -1;
	}
	/**
	 * Joins terminalName with a relation. Example: an empty relation gives terminalName followed
	 * by default_relation; relation R gives terminalName, then de, then R.
	 */
	private String getFamilyMemberName(String relation){
		final StringBuilder sb = new StringBuilder(terminalName);
		if("".equals(relation)){
			sb.append(default_relation);
		}else{
			sb.append(de).append(relation);
		}
		return sb.toString();
	}
	
	/**
	 * Looks up a contact name through ContactUtil when contacts may be read: always before Android
	 * M, otherwise only if READ_CONTACTS is granted. Without permission the result is an empty
	 * string.
	 */
	private String getContectName(String phonenumber){
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
			return ContactUtil.getContactName(this, phonenumber);
		}else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED) {
			return ContactUtil.getContactName(this, phonenumber);
		}else{
			return "";
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Request code 1 matches checkPermission. On a grant the list reloads so that contact
		// names appear.
		if(requestCode==1){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				update();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Reloads as a user refresh, so no progress dialog is shown, and resyncs ownership.
	 */
	private void update() {
		isUserRefresh = true;
		initData();
		syncIsowner();
	}
	
	/**
	 * Plain string adapter for the transfer dialog, reusing row views through a ViewHolder tag.
	 */
	static class MyUserListAdapter extends BaseAdapter {

		private List<String> list;
		private Context context;

		public MyUserListAdapter(List<String> list, Context context) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.change_owner_list_item, null);
				holder = new ViewHolder();
				holder.textView =  (TextView) convertView.findViewById(R.id.dialog_listview_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position));

			return convertView;
		}

		static class ViewHolder {
			TextView textView;
		}

	}
	/**
	 * One row per group in listItems. Each row is a new FamilyListItem built from the group, the
	 * chat flag and the stored terminal name, so convertView is never reused.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return new FamilyListItem(FamilyActivity.this, listItems.get(position),chatEnable,info.name);
		}
	}
}
