/*
 * Shows two content tabs in a ViewPager, a listening fragment and a watching fragment, with toggle
 * buttons and a two-part source label kept in step with the selected page. At setup isLwMode is
 * computed from the SDK version and CPU name. It picks which listening-source label page 0 shows,
 * both at start and whenever page 0 is selected again. A WebView is loaded but kept hidden. The
 * back key first steps back through its history, and the volume keys change the music stream
 * volume by one step per press.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.seetheworld.AQYFragment;
import com.selravan.kids.mvp.seetheworld.MyFragmentPageAdapter;
import com.selravan.kids.mvp.seetheworld.XiMaLaYaFragment;
import com.umeng.analytics.MobclickAgent;

import common.utils.CPUUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 看世界
 */
@EActivity(R.layout.activity_see_the_world)
public class SeeTheWroldActivity extends BaseActivity {
	@ViewById(R.id.xmly_ibtn) ImageButton xmly_ibtn;
	@ViewById(R.id.aqy_ibtn) ImageButton aqy_ibtn;
	@ViewById(R.id.view_pager) ViewPager view_pager;
	@ViewById(R.id.title_bar_title_tv) TextView title_bar_title_tv;
	@ViewById(R.id.copyright_part1) TextView copyright_part1;
	@ViewById(R.id.copyright_part2) TextView copyright_part2;
	@ViewById(R.id.xmly_rl) RelativeLayout xmly_rl;
	@ViewById(R.id.webview) WebView webview;
	List<Fragment> fragmentList;
	private mWebChromeClient mWebchromeclient;
	/**
	 * Set once in setupView and then read by initViewPager and the page listener.
	 */
	private boolean isLwMode = false;

	@AfterViews
	void setupView() {
		// 获取CPU相关信息
		String cpuInfo = CPUUtil.getCpuName();
		// 获取Android SDK版本
		String sdkVersion = CPUUtil.getSdkVersion();
		
		webview.getSettings().setJavaScriptEnabled(true);
		if (sdkVersion != null && !sdkVersion.isEmpty()) {
			// Takes the SDK version up to the first dot as the major number; for example,
			// "7.1.1" gives 7 and "10" gives 10. With && cpuInfo is read only when the
			// version check passes. A version starting with a non-digit throws here.
			isLwMode = (Integer.parseInt(sdkVersion.split("\\.")[0]) >= 5 && cpuInfo != null && cpuInfo.startsWith("AArch64")) ? true : false;
		} else {
			isLwMode = false;
		}
		copyright_part1.setVisibility(View.VISIBLE);
		copyright_part2.setVisibility(View.VISIBLE);
		xmly_rl.setVisibility(View.VISIBLE);
		webview.loadUrl("http://app.example/wechat/find/find.html");
		// The page is loaded while the view stays hidden.
		webview.setVisibility(View.GONE);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new XiMaLaYaFragment());
		fragmentList.add(new AQYFragment());
		initViewPager();
		initTitle();
	}

	private void initViewPager() {
		FragmentManager fm = getSupportFragmentManager();
		MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(fm, fragmentList);
		view_pager.setAdapter(adapter);
		// The listener is attached after the first page is chosen, so the initial button state and
		// label are set directly here rather than through onPageSelected.
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		view_pager.setCurrentItem(0);
		xmly_ibtn.setSelected(true);
		if (isLwMode) {
			showLRTSCopyRight();
		} else {
			showXMLYCopyRight();
		}
		view_pager.addOnPageChangeListener(myOnPageChangeListener);
	}

	private void initTitle() {
		TextView tv_name = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		findViewById(R.id.title_bar_terminal_icon_iv).setVisibility(View.GONE);
		tv_name.setVisibility(View.VISIBLE);
		// The title text depends on the Controller's old-main-mode flag.
		if (Controller.getInstance().isOldMainMode()) {
			tv_name.setText(getString(R.string.tk_title_old));
		} else
			tv_name.setText(getString(R.string.tk_title_child));
	}

	/**
	 * 回退上一个页面
	 */
	@Click(R.id.title_bar_leftmenu_iv) void finishSBLW() {
		// finish() only schedules closing, so the analytics event after it still runs.
		finish();
		MobclickAgent.onEvent(this, "SeeTheWroldAct_back");
	}

	/**
	 * "喜马拉雅听"
	 */
	@Click(R.id.xmly_ibtn) void showXMLYTing() {
		MobclickAgent.onEvent(this, "SeeTheWroldAct_xmly");
		// The label is updated by onPageSelected, which runs only when the page actually changes;
		// a click on the tab already shown just resets the buttons.
		view_pager.setCurrentItem(0);
		xmly_ibtn.setSelected(true);
		aqy_ibtn.setSelected(false);
	}

	/**
	 * "看一看"
	 */
	@Click(R.id.aqy_ibtn) void showAQYSee() {
		MobclickAgent.onEvent(this, "SeeTheWroldAct_aqy");
		xmly_ibtn.setSelected(false);
		aqy_ibtn.setSelected(true);
		view_pager.setCurrentItem(1);
	}

	private void showXMLYCopyRight() {
		copyright_part1.setText("听一听资源来自于");
		copyright_part2.setText("喜马拉雅FM");
	}

	private void showLRTSCopyRight() {
		copyright_part1.setText("听一听资源来自于");
		copyright_part2.setText("懒人听书");
	}

	private void showAQYCopyRight() {
		copyright_part1.setText("看一看资源来自于");
		copyright_part2.setText("爱奇艺");
	}

	/**
	 * ViewPager监听类
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override public void onPageScrollStateChanged(int arg0) {

		}

		@Override public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Any page other than 0 is treated as the watching tab. Page 0 shows the label chosen by
		 * isLwMode.
		 */
		@Override public void onPageSelected(int arg0) {
			if(arg0 == 0 && isLwMode){
				xmly_ibtn.setSelected(true);
				aqy_ibtn.setSelected(false);
				showLRTSCopyRight();
			}else if (arg0 == 0) {
				xmly_ibtn.setSelected(true);
				aqy_ibtn.setSelected(false);
				showXMLYCopyRight();
			} else {
				xmly_ibtn.setSelected(false);
				aqy_ibtn.setSelected(true);
				showAQYCopyRight();
			}
		}
	}

	/**
	 * 网页视频全屏播放处理
	 */
	public class mWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Entering fullscreen video forces landscape and hides the WebView; leaving it
			// restores portrait and shows the view again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webview.setVisibility(View.GONE);
		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			webview.setVisibility(View.VISIBLE);
		}

		// 显示网页标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			SeeTheWroldActivity.this.setTitle(title);
		}
	}

	/**
	 * 在当前WebView中打开页面内的链接
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			view.loadUrl(request.getUrl().toString());
			return super.shouldOverrideUrlLoading(view, request);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();;
		((ViewGroup) findViewById(R.id.root)).removeView(webview);
		webview.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current music volume is read once per key press. Back steps through web history or
		// finishes the activity. Volume up or down sets that value plus or minus one and shows the
		// system volume UI. Every key returns true, so default key handling never runs here.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		final int mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				finish();
			}
		} if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurVolume + 1, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurVolume - 1, AudioManager.FLAG_SHOW_UI);
		}
		return true;
	}
}
