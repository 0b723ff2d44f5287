/*
 * Shows the app version and links to agreement, privacy and update-check screens. onCreate
 * inflates the layout and grabs the views first, then fills the version text, sets
 * channel-dependent visibility and fetches the network model. Tapping update sends the current
 * version code and channel to the server. If the reply carries a download URL, a confirmation
 * dialog appears, and confirming it starts a download service with that URL.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.component.DownloadAppIntentService;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetNewAppParams;
import com.selravan.kids.network.socket.response.GetNewAppResult;
import com.selravan.kids.view.dialog.MyUpdateCommitDialog;
import com.umeng.analytics.MobclickAgent;

import common.utils.PromptUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private View about_agreement_layout;
	private View about_private_layout;
	private TextView version_tv;
	
	/**
	 * Assigned at the end of initData; checkUpdate depends on it, so update checks are only
	 * possible after onCreate.
	 */
	NetworkModel networkModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// initView must run first because initData writes to version_tv and the layout fields it
		// finds.
		initView();
		initData();
	}

	private void initData() {
		version_tv.setText(getString(R.string.version_prefix)+BuildConfig.VERSION_NAME);
		
		// These channels hide the agreement and privacy entries
		if(BuildConfig.CHANNEL.equals("中性长连接-在哪儿")||
				BuildConfig.CHANNEL.equals("奇新智能_儿童卫士")||
				BuildConfig.CHANNEL.equals("陆陆通_激光鸟")||
				BuildConfig.CHANNEL.equals("中性-手表")||
				BuildConfig.CHANNEL.equals("力豪伟业_智能守护5")||
				BuildConfig.CHANNEL.equals("爱达-定位星")){
			// For these channels both entries are hidden, so their listeners never fire even
			// though initView already set one on the privacy layout.
			about_agreement_layout.setVisibility(View.GONE);
			about_private_layout.setVisibility(View.GONE);
		}else{
			about_agreement_layout.setOnClickListener(this);
			about_private_layout.setOnClickListener(this);
		}

		networkModel=getNetworkModel();
	}

	private void initView() {
		about_agreement_layout=findViewById(R.id.about_agreement_layout);
		about_private_layout=findViewById(R.id.about_private_layout);
		findViewById(R.id.about_private_layout).setOnClickListener(this);
		findViewById(R.id.about_update_layout).setOnClickListener(this);
		
		version_tv=(TextView) findViewById(R.id.version_tv);
	}

	private long[] mHits = new long[5];
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_agreement_layout:
			MobclickAgent.onEvent(this, "about_agreement");
			Intent i =new Intent(this,AgreementActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.about_private_layout:
			Intent i2 =new Intent(this,AgreementActivity.class);
			i2.putExtra("type", 2);
			startActivity(i2);
			break;
		case R.id.about_update_layout:
			checkUpdate();
			break;

		}
	}

	void checkUpdate() {
		// Requires mounted external storage before querying the server; otherwise only a toast
		// appears.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showProgress();
		// The request carries 1, the version code as text, and the channel; the reply arrives on
		// onError or onSuccess.
		networkModel.loadDataFromServer(new SocketRequest(new GetNewAppParams(1, String.valueOf(BuildConfig.VERSION_CODE),BuildConfig.CHANNEL),new NetworkListener<GetNewAppResult>() {

			@Override
			public void onError(VolleyError e) {
				hideProgress();
				PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
			}

			@Override
			public void onSuccess(GetNewAppResult result) {
				hideProgress();
				// A nonzero code hides the progress indicator and shows nothing else.
				if(result.code==0){
					// A non-null URL means a download is offered; a null URL shows the
					// about_have_update toast instead.
					if(result.result.url!=null){
						showCommitDialog(result);
					}else{
						PromptUtil.toast(getApplication(), getString(R.string.about_have_update));
					}
				}
			}


		}));
		} else {
			PromptUtil.toast(getApplicationContext(), R.string.check_sdcard);
		}
	}
	
	private void showVersionDescription() {
		View v = getLayoutInflater().inflate(R.layout.popwindow_agreement, null);
		WebView wv = (WebView) v.findViewById(R.id.agreement_webview);
		// Loads a bundled asset page into the WebView inside a focusable popup centred on the
		// window's root view.
		wv.loadUrl("file:///android_asset/VsersionDesc.html");

		PopupWindow popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		View root = getWindow().getDecorView().getRootView();
		popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
	}

	private void showCommitDialog(final GetNewAppResult appInfo) {
		new MyUpdateCommitDialog(this, appInfo, new MyUpdateCommitDialog.UpdateCommitDialogCallBack() {
			
			@Override
			public void onCommit() {
				// The service receives only the URL; cancelling the dialog does nothing.
				Intent i=new Intent(getApplicationContext(),DownloadAppIntentService.class);
				i.putExtra("url",appInfo.result.url);
				startService(i);
			}
			
			@Override
			public void onCancel() {
			}
		}).show();
	}
}
