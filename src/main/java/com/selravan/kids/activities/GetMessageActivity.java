/*
 * Runs a password reset as a four-step pager and adds each step's page only when the user first
 * reaches it. Pages call nextPage with a step number and that step's input. Step 1 requests a
 * verification code for "username:country", step 2 stores the code, step 3 sends the new password,
 * and step 4 closes with result 100. The ResetPwdParams created in step 1 is filled in across the
 * steps and sent whole in step 3. loadingPage blocks repeat submits and back navigation while a
 * request is in flight, and a START_COUNT message loop counts down the resend wait on the second
 * page.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.selravan.kids.mvp.resetpassword.ResetPwdStep1Pager;
import com.selravan.kids.mvp.resetpassword.ResetPwdStep2Pager;
import com.selravan.kids.mvp.resetpassword.ResetPwdStep3Pager;
import com.selravan.kids.mvp.resetpassword.ResetPwdStep4Pager;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetValidCodeForResetParams;
import com.selravan.kids.network.socket.request.ResetPwdParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.view.BasePager;
import com.selravan.kids.view.MyViewPager2;
import com.selravan.kids.view.NavigationTitleView;

import common.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

public class GetMessageActivity extends BaseActivity{

	/**
	 * Message code for one countdown tick; it is also the key used to drop pending ticks when the
	 * code page is left or the activity is destroyed.
	 */
	public static final int START_COUNT = 1;
	private MyViewPager2 mViewPager;
	private List<BasePager> pages;
	private RegisterPagerAdapter adapter;
	private String countryName,countryCode;
	private ResetPwdParams resetPwdParams;
	/**
	 * Step whose network request is in flight, or -1 when none is; both callbacks of each request
	 * set it back to -1.
	 */
	private int loadingPage;
	private TextView title_bar_name;
	NetworkModel networkModel;
	/**
	 * Seconds left in the resend countdown; it is restored to 120 whenever a countdown ends or is
	 * abandoned.
	 */
	int lasttime;
	MyHandler validcodeHandler = new MyHandler(this);
	boolean isShowSoftInput;

	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==START_COUNT){
			// Decrement first, then reschedule: a countdown from 120 shows 119 at once and reaches
			// 0 after 119 more seconds, and the next tick makes it -1, which stops the loop and
			// restores 120. Ticks are only sent after the step-2 page exists, so pages.get(1) is
			// present.
			if(--lasttime>=0){
				((ResetPwdStep2Pager)pages.get(1)).refreshLasttime(lasttime);
				validcodeHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
			}else{
				lasttime=120;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_message);
		networkModel = new NetworkModel();
		// initView must run first because initData reads the first page from pages.
		initView();
		initData();
		loadingPage=-1;
		lasttime=120;
	}
	
	/**
	 * Prefills the first page from the launching intent; the country is applied only when a
	 * country code was passed.
	 */
	private void initData() {
		ResetPwdStep1Pager pager = (ResetPwdStep1Pager) pages.get(0);
		Intent intent = getIntent();
		String username = intent.getStringExtra("phoneNumber");
		if(!TextUtils.isEmpty(username))
			pager.setUsername(username);
		countryName=intent.getStringExtra("countryName");
		countryCode=intent.getStringExtra("countryCode");
		if(countryCode!=null){
			pager.onCountryChooded(countryName, countryCode);
		}
	}

	private void initView() {
		//初始化标题栏
	    NavigationTitleView title_bar=(NavigationTitleView) findViewById(R.id.get_message_act_title);
	    title_bar_name = title_bar.getCenterText();
		title_bar.setLeftViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		title_bar_name.setVisibility(View.VISIBLE);
		title_bar_name.setText(getString(R.string.get_password));
		mViewPager = (MyViewPager2) findViewById(R.id.pager);
		pages=new ArrayList<BasePager>();
		pages.add(new ResetPwdStep1Pager(this));
		adapter = new RegisterPagerAdapter(pages);
		mViewPager.setAdapter(adapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued ticks so none touch the pages after destruction.
		validcodeHandler.removeMessages(START_COUNT);
	}
	
	/**
	 * 返回键事件
	 */
	public void back() {
		ProductUtil.hideSoftKeyBoard(this);
		// Page 3 is the success page, so back hands the new username, password and country to the
		// caller with result 1. On page 1 or 2 back is ignored while a request is pending;
		// otherwise it stops the countdown, clears every page and returns to page 0.
		int currentItem = mViewPager.getCurrentItem();
		if(currentItem==0){
			finish();
		}else if(currentItem==3){
			Intent i = new Intent();
			i.putExtra("username", resetPwdParams.getUsername());
			i.putExtra("password", resetPwdParams.getUserpwd());
			i.putExtra("countryName", countryName);
			i.putExtra("countryCode", countryCode);
			setResult(1, i);
			finish();
		}else{
			if(loadingPage!=-1){
				return;
			}
			validcodeHandler.removeMessages(START_COUNT);
			lasttime=120;
			for(int i=0;i<pages.size();i++){
				pages.get(i).clear();
			}
			mViewPager.setCurrentItem(0);
			title_bar_name.setText(getString(R.string.get_password));
		}
	}

	/**
	 * 跳转下一页
	 */
	public void nextPage(int page,String result) {
		// Ignores a second submit of the step whose request is already running.
		if(loadingPage==page){
			return;
		}
		switch (page) {
		case 1:
			// result must contain a colon, with the username before it and the country after it;
			// without a colon split[1] throws ArrayIndexOutOfBoundsException.
			String[] split = result.split(":");
			resetPwdParams=new ResetPwdParams();
			resetPwdParams.setUsername(split[0]);
			resetPwdParams.setCountry(split[1]);
			loadingPage=1;
			showProgress();
			networkModel.loadDataFromServer(new SocketRequest(new GetValidCodeForResetParams(split[0], split[1]), new NetworkListener<BasicResult>(){
				@Override
				public void onError(VolleyError error) {
					hideProgress();
					loadingPage=-1;
					PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
					((ResetPwdStep1Pager)pages.get(0)).setBtnEnable(true);
				}

				@Override
				public void onSuccess(BasicResult result) {
					hideProgress();
					loadingPage=-1;
					// Code 0 means the code was sent; the step-2 page is added only once, so a
					// later pass reuses it. The countdown then starts immediately.
					if(result.code==0){
						if(pages.size()<2){
							pages.add(new ResetPwdStep2Pager(GetMessageActivity.this));
							adapter.notifyDataSetChanged();
						}
						((ResetPwdStep2Pager)pages.get(1)).setUsername(resetPwdParams.getUsername());
						mViewPager.setCurrentItem(1);
						title_bar_name.setText(getString(R.string.input_validcode));
						validcodeHandler.sendEmptyMessage(START_COUNT);
					}else{
						((ResetPwdStep1Pager)pages.get(0)).resetView();
						PromptUtil.toast(getApplicationContext(), R.string.phonenumber_not_exist);
					}
				}
				
			}));
			break;
		case 2:
			// Leaving the code page stops the countdown; the code itself is only checked by the
			// server in step 3.
			validcodeHandler.removeMessages(START_COUNT);
			resetPwdParams.setValidcode(result);
			if(pages.size()<3){
				pages.add(new ResetPwdStep3Pager(this));
				adapter.notifyDataSetChanged();
			}
			mViewPager.setCurrentItem(2);
			title_bar_name.setText(getString(R.string.reset_new_pwd));
			break;
		case 3:
			resetPwdParams.setUserpwd(result);
			loadingPage=3;
			showProgress();
			networkModel.loadDataFromServer(new SocketRequest(resetPwdParams, new NetworkListener<BasicResult>(){

				@Override
				public void onError(VolleyError error) {
					hideProgress();
					loadingPage=-1;
					PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
					((ResetPwdStep3Pager)pages.get(2)).setBtnEnable(true);
				}

				@Override
				public void onSuccess(BasicResult result) {
					hideProgress();
					loadingPage=-1;
					if(result.code==0){
						// On success the username, password and country are saved to AppDefault
						// before the step-4 page is appended and shown.
						AppDefault userDefault = new AppDefault();
						userDefault.setUsername(resetPwdParams.getUsername());
						userDefault.setPassword(resetPwdParams.getUserpwd());
						userDefault.setCountry(resetPwdParams.getCountry());
						ResetPwdStep4Pager pager = new ResetPwdStep4Pager(GetMessageActivity.this);
						pager.setData(null, resetPwdParams.getUsername(), resetPwdParams.getUserpwd());
						pages.add(pager);
						adapter.notifyDataSetChanged();
						mViewPager.setCurrentItem(3);
						title_bar_name.setText(getString(R.string.reset_pwd_success));
					}else{
						// Code 6 gets a wrong-code toast, other nonzero codes only re-enable the
						// button, so the user can retry.
						if(result.code==6){
							PromptUtil.toast(getApplicationContext(), R.string.validcode_wrong);
						}
						((ResetPwdStep3Pager)pages.get(2)).setBtnEnable(true);
					}
				}
			}));
			break;
		case 4:
			setResult(100);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request/result pair updates the country, read from the "number" and "name"
		// extras.
		if(requestCode==10000&&resultCode==10001){
			countryCode = data.getStringExtra("number");
			countryName = data.getStringExtra("name");
			((ResetPwdStep1Pager)pages.get(0)).onCountryChooded(countryName,countryCode);
		}
	}
	/**
	 * Resends the code using the username and country stored in step 1, so step 1 must have run.
	 * Errors are ignored, and a success restarts the countdown.
	 */
	public void getValidCodeAgain() {
		networkModel.loadDataFromServer(new SocketRequest(new GetValidCodeForResetParams(resetPwdParams.getUsername(), resetPwdParams.getCountry()), new NetworkListener<BasicResult>(){

			@Override
			public void onError(VolleyError error) {
				
			}

			@Override
			public void onSuccess(BasicResult result) {
				validcodeHandler.sendEmptyMessage(START_COUNT);
			}
			
		}));
	}

}
