/*
 * Drives a four-step phone registration whose pages sit in a view pager: request an SMS code,
 * enter the code, enter a password, then a finish page. Pages are appended to the shared pages
 * list only when their step is reached, so indices 0 to 3 match the steps and the adapter is
 * notified after each add. The field loadingPage blocks repeated requests and also records which
 * stage of the register, login and terminal-list chain last failed, so a repeat tap on step 3
 * resumes from that stage. The finish page offers adding a watch or opening the app, and
 * nextPage(4) returns result code 200 or 100 to the caller.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.register.RegisterPagerAdapter;
import com.selravan.kids.mvp.register.RegisterStep1Pager;
import com.selravan.kids.mvp.register.RegisterStep2Pager;
import com.selravan.kids.mvp.register.RegisterStep3Pager;
import com.selravan.kids.mvp.register.RegisterStep4Pager;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetValidCodeParams;
import com.selravan.kids.network.socket.request.LoginParams;
import com.selravan.kids.network.socket.request.RegisterParams;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.LoginResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.BasePager;
import com.selravan.kids.view.MyViewPager2;

import common.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户注册，流程 获取验证码->输入验证码->输入密码->注册成功->添加手表或者进入应用
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * ADD_ACT and MAIN_ACT are filled from string resources in onCreate. nextPage case 4 compares
	 * against ADD_ACT by content, so both must be set before the finish page can call back.
	 */
	public static String ADD_ACT;
	public static String MAIN_ACT;
	/**
	 * Message code for one countdown tick, handled in handleMessage.
	 */
	public final static int START_COUNT = 1;
	private List<BasePager> pages;
	private RegisterPagerAdapter adapter;
	private MyViewPager2 mViewPager;
	NetworkModel networkModel;
	private View root_view;
	private TextView title_bar_name;
	/**
	 * -1 means idle; a positive value is the page index whose request is in flight; -2 means login
	 * failed after the account was created; -3 means the terminal list failed after login.
	 */
	private int loadingPage;
	private RegisterParams registerParams;
	boolean isShowSoftInput;
	/**
	 * Seconds left on the code countdown. It starts at 120 and is reset to 120 when the countdown
	 * ends or the user goes back.
	 */
	int lasttime;
	MyHandler validcodeHandler = new MyHandler(this);

	// 验证码倒计时，每秒刷新一次剩余时间
	@Override
	protected void handleMessage(Message msg) {
		// Each tick decrements before it checks. From 120 the page shows 119, 118 and so on down
		// to 0. The tick that shows 0 schedules one more tick, which reaches -1 and resets the
		// value to 120 without rescheduling, so the countdown stops there.
		if (msg.what == START_COUNT) {
			lasttime--;
			if (lasttime >= 0) {
				((RegisterStep2Pager) pages.get(1)).refreshLasttime(lasttime);
				validcodeHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
			} else {
				lasttime = 120;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		networkModel = new NetworkModel();
		initView();
		// Starting idle lets the first nextPage(1) pass the duplicate check.
		loadingPage = -1;
		lasttime = 120;
		MAIN_ACT = getString(R.string.open_app_prefix) + getString(R.string.app_str_name);
		ADD_ACT = getString(R.string.add_watch);
	}

	/**
	 * Only the step 1 page is created here; later pages are appended in nextPage and terminallist.
	 * The default country name and "+86" code are pushed into step 1 and can be replaced by
	 * onActivityResult.
	 */
	private void initView() {
		findViewById(R.id.register_act_left_view).setOnClickListener(this);
		title_bar_name = (TextView) findViewById(R.id.register_act_center_text);
		title_bar_name.setVisibility(View.VISIBLE);
		title_bar_name.setText(getString(R.string.new_user));
		mViewPager = (MyViewPager2) findViewById(R.id.pager);
		pages = new ArrayList<BasePager>();
		pages.add(new RegisterStep1Pager(this));
		adapter = new RegisterPagerAdapter(pages);
		mViewPager.setAdapter(adapter);
		countryName = getString(R.string.regist_main_land);
		countryCode = "+86";
		((RegisterStep1Pager) pages.get(0)).onCountryChooded(countryName, countryCode);
	}


	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so none is delivered after the activity is destroyed.
		validcodeHandler.removeMessages(START_COUNT);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_act_left_view) {
			if (!backOne()) {
				finish();
			}
		}
	}

	/**
	 * Returns true when the back press is handled inside the pager and false when the caller
	 * should finish. The finish page (index 3) sets result code 2 with the credentials and country
	 * so the caller can prefill them. A request in flight swallows the press. Pages 1 and 2 stop
	 * the countdown, clear every page and return to step 1.
	 */
	public boolean backOne() {
		ProductUtil.hideSoftKeyBoard(RegisterActivity.this);
		int page = mViewPager.getCurrentItem();
		if (page == 0) {
			return false;
		} else if (page == 3) {
			Intent result = new Intent();
			result.putExtra("username", registerParams.getUsername());
			result.putExtra("password", registerParams.getUserpwd());
			result.putExtra("countryName", countryName);
			result.putExtra("countryCode", countryCode);
			setResult(2, result);
			return false;
		} else if (loadingPage != -1) {
			return true;
		} else {
			validcodeHandler.removeMessages(START_COUNT);
			lasttime = 120;
			// Pages are cleared but not removed, so the size checks in nextPage reuse them on the
			// next pass.
			for (int i = 0; i < pages.size(); i++) {
				pages.get(i).clear();
			}
			mViewPager.setCurrentItem(0);
			title_bar_name.setText(getString(R.string.new_user));
			return true;
		}
	}

	public void nextPage(int pageIndex, String parameter) {
		// A second call for the page already loading is ignored, for example a double tap on step
		// 1 while loadingPage is 1.
		if (loadingPage == pageIndex) {
			return;
		}
		switch (pageIndex) {
			case 1:
				// The step 1 parameter must have the form "username:country"; temp[0] is the
				// username and temp[1] the country.
				String[] temp = parameter.split(":");
				registerParams = new RegisterParams();
				registerParams.setUsername(temp[0]);
				registerParams.setCountry(temp[1]);
				loadingPage = 1;
				showProgress();
				((RegisterStep1Pager) pages.get(0)).setBtnEnable(false);
				networkModel.loadDataFromServer(new SocketRequest(new GetValidCodeParams
						(temp[0], temp[1]), new NetworkListener<BasicResult>() {

					@Override
					public void onError(VolleyError error) {
						hideProgress();
						loadingPage = -1;
						PromptUtil.toast(RegisterActivity.this, R.string.app_no_connection);
						((RegisterStep1Pager) pages.get(0)).setBtnEnable(true);
					}

					@Override
					public void onSuccess(BasicResult result) {
						hideProgress();
						loadingPage = -1;
						((RegisterStep1Pager) pages.get(0)).setBtnEnable(true);
						// On code 0 the step 2 page is added only once, because the size check
						// skips it after going back. Code 2 means the username exists and any
						// other code means sending failed; both reset step 1.
						if (result.code == 0) {
							if (pages.size() < 2) {
								pages.add(new RegisterStep2Pager(RegisterActivity.this));
								adapter.notifyDataSetChanged();
							}
							String number = ((RegisterStep1Pager) pages.get(0)).getPhoneNumber();
							String safeword = getResources().getString(R.string
									.sended_sms_valiedcode1) +
									number + getResources().getString(R.string
									.sended_sms_valiedcode2);
							((RegisterStep2Pager) pages.get(1)).set_safeword(safeword);
							mViewPager.setCurrentItem(1);
							title_bar_name.setText(getString(R.string.input_validcode));
							// Sent at once, so the first tick shows 119 with no one-second wait.
							validcodeHandler.sendEmptyMessage(START_COUNT);
						} else if (result.code == 2) {
							((RegisterStep1Pager) pages.get(0)).resetView();
							PromptUtil.toast(RegisterActivity.this, R.string.username_exists);
						} else {
							((RegisterStep1Pager) pages.get(0)).resetView();
							PromptUtil.toast(RegisterActivity.this, R.string.send_validcode_error);
						}
					}
				}));
				break;
			case 2:
				validcodeHandler.removeMessages(START_COUNT);
				registerParams.setValidcode(parameter);
				if (pages.size() < 3) {
					pages.add(new RegisterStep3Pager(this));
					adapter.notifyDataSetChanged();
				}
				mViewPager.setCurrentItem(2);
				title_bar_name.setText(getString(R.string.register));
				break;
			case 3:
				// Three entry states. -1 registers from scratch. -2 retries only the login. -3
				// retries only the terminal list, using the key and id saved by the earlier login.
				if (loadingPage == -1) {
					registerParams.setUserpwd(parameter);
					loadingPage = 3;
					showProgress();
					((RegisterStep3Pager) pages.get(2)).setBtnEnable(false);
					networkModel.loadDataFromServer(new SocketRequest
							(registerParams, new NetworkListener<BasicResult>() {

								@Override
								public void onError(VolleyError error) {
									hideProgress();
									loadingPage = -1;
									PromptUtil.toast(RegisterActivity.this, R.string.app_no_connection);
									((RegisterStep3Pager) pages.get(2)).setBtnEnable(true);
								}

								@Override
								public void onSuccess(BasicResult result) {
									hideProgress();
									((RegisterStep3Pager) pages.get(2)).setBtnEnable(true);
									// On code 0 loadingPage stays 3 while login and the terminal
									// list run, so back presses and repeat taps stay blocked. Code
									// 6 means a wrong verification code.
									if (result.code == 0) {
										login(registerParams.getUsername(), registerParams
												.getUserpwd(), registerParams.getCountry());
									} else if (result.code == 6) {
										loadingPage = -1;
										PromptUtil.toast(RegisterActivity.this, R.string
												.validcode_wrong);
									} else {
										loadingPage = -1;
									}
								}
							}));
				} else if (loadingPage == -2) {
					loadingPage = 3;
					login(registerParams.getUsername(), registerParams.getUserpwd(),
							registerParams.getCountry());
				} else if (loadingPage == -3) {
					loadingPage = 3;
					AppDefault appDefault = new AppDefault();
					terminallist(appDefault.getUserkey(), appDefault.getUserid());
				}
				break;
			case 4:
				// A parameter equal to ADD_ACT returns 200 (add a watch); anything else returns
				// 100.
				if (ADD_ACT.equals(parameter)) {
					setResult(200);
					finish();
				} else {
					setResult(100);
					finish();
				}
				break;
			default:
				break;
		}
	}

	private String countryName;
	private String countryCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the 10000/10001 pair is handled. It replaces the country code and name and pushes
		// them to the step 1 page.
		if (requestCode == 10000 && resultCode == 10001) {
			countryCode = data.getStringExtra("number");
			countryName = data.getStringExtra("name");
			((RegisterStep1Pager) pages.get(0)).onCountryChooded(countryName, countryCode);
		}
	}

	/**
	 * Reuses the username and country saved in registerParams, so step 1 must have run. Any reply
	 * restarts the countdown whatever its code, and loadingPage is left untouched.
	 */
	public void getValidCodeAgain() {
		showProgress();
		networkModel.loadDataFromServer(new SocketRequest(new GetValidCodeParams
				(registerParams.getUsername(), registerParams.getCountry()), new
																  NetworkListener<BasicResult>() {

					@Override
					public void onError(VolleyError error) {
						hideProgress();
						PromptUtil.toast(RegisterActivity.this, R.string.app_no_connection);
					}

					@Override
					public void onSuccess(BasicResult result) {
						hideProgress();
						validcodeHandler.sendEmptyMessage(START_COUNT);
					}
				}));
	}

	/**
	 * Each login field returned by the server and the entered credentials are saved in AppDefault
	 * before the terminal list is fetched. A failure sets -2, so the next step 3 tap logs in again
	 * without registering a second time.
	 */
	private void login(final String username, final String password, final String country) {
		networkModel.loadDataFromServer(new SocketRequest(new LoginParams(username, password,
				country),
				new NetworkListener<LoginResult>() {

					@Override
					public void onError(VolleyError error) {
						loadingPage = -2;
						PromptUtil.toast(RegisterActivity.this, R.string.app_no_connection);
						((RegisterStep3Pager) pages.get(2)).setBtnEnable(true);
					}

					@Override
					public void onSuccess(LoginResult result) {
						if (result.code == 0) {
							AppDefault appDefault = new AppDefault();
							appDefault.setUserid(result.result.userid);
							appDefault.setUserkey(result.result.userkey);
							appDefault.setProducts(result.result.products);
							appDefault.setVideouserid(result.result.videouserid);
							appDefault.setUsername(username);
							appDefault.setPassword(password);
							appDefault.setCountry(country);
							appDefault.setDisplayUsername(result.result.nickname);
							appDefault.setApiUsername(result.result.username);
							terminallist(result.result.userkey, result.result.userid);
						} else {
							loadingPage = -2;
						}
					}
				}));
	}

	/**
	 * On success the finish page is built. An empty terminal list selects ADD_ACT; any terminals
	 * select MAIN_ACT. A failure sets -3 and re-enables the step 3 button for a retry.
	 */
	private void terminallist(String userkey, String userid) {
		networkModel.loadDataFromServer(new SocketRequest(new TerminalListParams(userkey, userid),
				new
						NetworkListener<TerminallistResult>() {

					@Override
					public void onError(VolleyError error) {
						loadingPage = -3;
						((RegisterStep3Pager) pages.get(2)).setBtnEnable(true);
					}

					@Override
					public void onSuccess(TerminallistResult result) {
						if (result.code == 0) {
							RegisterStep4Pager pager = new RegisterStep4Pager(RegisterActivity
									.this);
							if (result.result.isEmpty()) {
								pager.setData(ADD_ACT, registerParams.getUsername(),
										registerParams.getUserpwd());
							} else {
								pager.setData(MAIN_ACT, registerParams.getUsername(),
										registerParams.getUserpwd());
							}
							// It becomes the fourth entry, so setCurrentItem(3) selects it.
							pages.add(pager);
							adapter.notifyDataSetChanged();
							mViewPager.setCurrentItem(3);
							title_bar_name.setText(getString(R.string.regist_done));
						} else {
							loadingPage = -3;
						}
					}
				}));
	}

}
