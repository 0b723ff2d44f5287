/*
 * Drives phone-number login: the user enters a username and password, picks a country (defaulting
 * to "+86" with the region name from resources), and login() validates these and hands them to the
 * presenter. When the presenter reports success, loading() starts InitContextIntentService, and a
 * SUCCESS result closes the screen with result 2001. Any other result, or either presenter failure
 * callback, hides the progress and shows a toast. The country chooser, registration and
 * password-reset screens report back through onActivityResult, which can fill in the form and
 * submit it at once.
 */
package com.selravan.kids.activities;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyResultReceiver;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.login.phone.PhoneloginView;
import com.selravan.kids.mvp.login.phone.presenter.Presenter;
import com.selravan.kids.util.AppStatusUtil;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.AppEditView;

import common.utils.MyLogger;
import common.utils.PromptUtil;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener, TextWatcher, PhoneloginView {

	private EditText username_et;
	private EditText password_et;

	/**
	 * Holds the dialing prefix with its leading "+". login() strips the first character, and an
	 * empty or null value makes it ask the user to choose a country.
	 */
	private String countryCode = "";
	private String countryName = "";

	private TextView choosed_contry_name_tv;
	private AppButton login_btn;
	private ImageView appLogoImage;
	private View back_to_choose_iv;
	private long exitTime = 0;

	Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);

		AppStatusUtil.transparentStatusBar(this);

		initView();
		// The presenter is created after initView, so every field it may call back into is already
		// bound.
		presenter=new Presenter(this);
		findViewById(R.id.choose_country_rl).setOnClickListener(this);
	}

	private void initView() {
 		back_to_choose_iv  = findViewById(R.id.back_to_choose_iv);
		choosed_contry_name_tv =  (TextView) findViewById(R.id.choosed_contry_name_tv);

		countryName = getString(R.string.regist_main_land);
		// Paired with the resource name above. login() turns "+86" into "86" before sending it.
		countryCode = "+86";

		choosed_contry_name_tv.setText(countryName);

		username_et = ((AppEditView) findViewById(R.id.username_et)).getEditText();
		password_et = ((AppEditView) findViewById(R.id.password_et)).getEditText();

		appLogoImage = (ImageView) findViewById(R.id.app_logo_image);
		Glide.with(this).load(R.drawable.white_icon).into(appLogoImage);

		// 设置监听
		username_et.addTextChangedListener(this); // 输入框内容变化监听
		password_et.addTextChangedListener(this);

		login_btn = (AppButton) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);

		findViewById(R.id.forgotPassword_tv).setOnClickListener(this);

		findViewById(R.id.rigister_tv).setOnClickListener(this);

		back_to_choose_iv.setOnClickListener(this);
	}

	/**
	 * 登录操作
	 */
	private void login() {
		// Null is possible because onActivityResult copies the code straight from an intent extra.
		if(countryCode==null||"".equals(countryCode)){
			PromptUtil.toast(this, getString(R.string.select_contury));
			return;
		}
		// 去掉区号前的 "+"
		String country = countryCode.substring(1, countryCode.length());
		String username = username_et.getText().toString().trim();
		String password = password_et.getText().toString().trim();
		// Both values are trimmed first, so a field holding only spaces counts as empty here, even
		// though afterTextChanged enables the button for it.
		if (username.equals("") || password.equals("")) {
			PromptUtil.toast(getApplicationContext(), R.string.input_empty);
		} else {

			// The same trimmed username and password, and the code without "+", go to AppDefault's
			// setters before the request is made.
			AppDefault appDefault =  new AppDefault();
			appDefault.setUsername(username);
			appDefault.setPassword(password);
			appDefault.setCountry(country);

			// The progress stays up until loginFailed hides it, or until onReceiveResult hides it
			// after the init service replies.
			showProgress();
			presenter.Login(username,password,country);
		}
	}

	@Override
	public void onClick(View v ) {
		switch (v.getId()) {
		case R.id.choose_country_rl:
			Intent intent = new Intent(LoginActivity2.this, ChooseCountryActivity.class);
			// Request 10000 is only honoured in onActivityResult when the chooser answers with
			// result 10001.
			startActivityForResult(intent, 10000);
			break;
		case R.id.forgotPassword_tv:
			String phoneNumber = username_et.getText().toString().trim();
			Intent getVerificateCodeIntent = new Intent(LoginActivity2.this, GetMessageActivity.class);
			getVerificateCodeIntent.putExtra("phoneNumber", phoneNumber);
			// Country details are passed only when a code is set, and the reset screen may send
			// them back with result 1.
			if(!"".equals(countryCode)) {
				getVerificateCodeIntent.putExtra("countryCode", countryCode);
				getVerificateCodeIntent.putExtra("countryName", countryName);
			}
			startActivityForResult(getVerificateCodeIntent, 1);
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.rigister_tv:
			Intent registerIntent = new Intent(LoginActivity2.this, RegisterActivity.class);
			// Request 2 paired with result 2 is the registration case that fills in the form and
			// logs in automatically.
			startActivityForResult(registerIntent, 2);
			break;
		case R.id.back_to_choose_iv:
			// Last case, so the missing break changes nothing.
			finish();

		}
	}

	private void loading() { // 启动初始化服务,结果在 onReceiveResult 中返回
		showProgress();

		Intent intent = new Intent(this, InitContextIntentService.class);
		// The Handler is created on the UI thread, so it is bound to the main looper.
		intent.putExtra("RECEIVER", new MyResultReceiver(new Handler(), LoginActivity2.this));

		startService(intent);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		hideProgress();
		MyLogger.kLog().i("login============="+resultCode);
		// Only the service's SUCCESS code leads on. Every other code is reported as a wrong
		// account or password.
		if (resultCode == InitContextIntentService.SUCCESS) {
			jumpToMainAct();
		} else {
			PromptUtil.toast(getApplicationContext(), R.string.account_password_wrong);
		}
	}

	private void jumpToMainAct() {
		// 2001 tells the caller that login finished. The add-watch path uses the same code with an
		// extra flag.
		setResult(2001);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 100 is ignored whatever the request was.
		if(resultCode == 100) {
			return;
		}
			// Result 200 from any child screen (registration's "add a watch") closes login with result 2001 and
			// "addTerminal", and the caller opens adding a watch over the main screen. Register (2/2) and
			// password reset (1/1) return credentials that are filled in and submitted at once.
			if(resultCode==200){
				setResult(2001, new Intent().putExtra("addTerminal", true));
				finish();
			}
			else if ((requestCode == 2 && resultCode == 2) || (requestCode == 1 && resultCode == 1)) {

				String username = data.getStringExtra("username");

				// A result without a username leaves the form untouched and sends no request.
				if (null != username) {
					String password = data.getStringExtra("password");
					countryName = data.getStringExtra("countryName");
					// If this extra is absent, countryCode becomes null and the automatic login()
					// stops at its country check.
					countryCode = data.getStringExtra("countryCode");
					password_et.setText(password);
					username_et.setText(username);
					choosed_contry_name_tv.setText(countryName);
					username_et.setSelection(username.length()); // 将输入框焦点移至最后
					login();
				}

			} else if (requestCode == 10000 && resultCode == 10001) {
				// The chooser's "number" must keep its one-character prefix, because login() drops
				// the first character.
				countryCode = data.getStringExtra("number");
				 countryName = data.getStringExtra("name");
				choosed_contry_name_tv.setText(countryName);
			}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 文本内容改变 回调
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// One watcher serves both fields, so both are checked after every edit. For example, "abc"
		// and "" leave the button disabled. Lengths are untrimmed here.
		if (username_et.getText().length() > 0 && password_et.getText().length() > 0) {
			login_btn.setEnabled(true);
		} else {
			login_btn.setEnabled(false);
		}
	}


	@Override
	public void loginSuccess() {
		// The progress shown in login() stays on while the init service runs.
		loading();
	}

	@Override
	public void loginFailed(String message) {
		hideProgress();
		PromptUtil.toast(this,message);
	}

	@Override
	public void loginFailed(int messageResId) {
		hideProgress();
		PromptUtil.toast(this,messageResId);
	}

	/**
	 * Returns true only when the app-ops mode for usage stats is MODE_ALLOWED. It returns false if
	 * the package info lookup fails or the SDK is below KitKat.
	 */
	private boolean checkUSAGESTATSPermission() {
		PackageManager pm = getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到本应用时视为没有权限
		}
		if (info == null) return false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager aom = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
			aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
			return aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName) ==
					AppOpsManager.MODE_ALLOWED;

		}
		return false;
	}
}
