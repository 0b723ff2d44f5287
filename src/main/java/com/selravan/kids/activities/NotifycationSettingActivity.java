/*
 * Lets the user pick one of four notification styles in a RadioGroup, saved through AppDefault as
 * the strings "1" to "4". The stored choice is checked before the change listener is attached, so
 * restoring it writes nothing back. The listener saves each later selection. A title bar with a
 * back arrow and a WeChat row that opens WXGGDisplayActivity_ complete the screen.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.umeng.analytics.MobclickAgent;

/**
 * 通知栏的设置的activiy
 */
public class NotifycationSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener {
	private RadioGroup notify_detail_group;
	private AppDefault appDefault;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifycation_setting);
		// 返回
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(R.string.notification_panel);
		TextView appNameTv =  (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		findViewById(R.id.title_bar_terminal_icon_iv).setVisibility(View.GONE);
		appNameTv.setVisibility(View.VISIBLE);
		appNameTv.setText(getString(R.string.notification_panel));


		appDefault = new AppDefault();

		notify_detail_group= (RadioGroup) findViewById(R.id.notify_detail_group);

		initNotifyRadioGroup();
		// Attached after initNotifyRadioGroup, so the programmatic check() above does not re-save
		// the same value.
		notify_detail_group.setOnCheckedChangeListener(this);
		findViewById(R.id.wx_gg_rl).setOnClickListener(this);
		// 应用名不是"小菲守护"时隐藏微信公众号相关设置
		if(!"西瓜皮-西瓜皮".equals("小菲守护")){
			findViewById(R.id.wx_gg_title_rl).setVisibility(View.GONE);
			findViewById(R.id.wx_gg_rl).setVisibility(View.GONE);
			findViewById(R.id.phone_notify_set_title_rl).setVisibility(View.GONE);
		}

	}

	/**
	 *     选中
	 */
	private void initNotifyRadioGroup() {
		String type = appDefault.getNotifycationPref();
		// A stored value other than "1" to "4" leaves id at 0, which matches none of the four
		// buttons.
		int id = 0;
		switch (type) {
			case "1":
				id = R.id.notify_radioBtn1;
				break;
			case "2":
				id = R.id.notify_radioBtn2;
				break;
			case "3":
				id = R.id.notify_radioBtn3;
				break;
			case "4":
				id = R.id.notify_radioBtn4;
				break;
		}
		notify_detail_group.check(id);
	}


	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Any id outside the four buttons leaves the stored preference unchanged.
		switch (i) {
			case R.id.notify_radioBtn1:
				appDefault.setNotifycationPref("1");
				break;
			case R.id.notify_radioBtn2:
				appDefault.setNotifycationPref("2");
				break;
			case R.id.notify_radioBtn3:
				appDefault.setNotifycationPref("3");
				break;
			case R.id.notify_radioBtn4:
				appDefault.setNotifycationPref("4");
				break;
		}
	}

	void wxGGActivity(){
		startActivity(com.selravan.kids.activities.WXGGDisplayActivity_.class);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.wx_gg_rl){
			wxGGActivity();
			// The analytics event is logged after the WeChat screen has been started.
			MobclickAgent.onEvent(this,"NotifycationSettingAct_wx_gg");
		}
	}
}
