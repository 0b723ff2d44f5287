/*
 * Shows a first-run guide as swipeable images with a row of dot indicators. The last image reveals
 * the finish button and, when showProtocol is set, the agreement checkbox row. Finishing requires
 * that checkbox: it opens ChooseLoginActivity_, records BuildConfig.GUIDE_VERSION in AppDefault
 * and closes the activity. setupViews runs once the views are injected; it builds the agreement
 * links, images, dots and pager, then asks the server for a newer app build and offers to download
 * it through DownloadAppIntentService. CallJava gives JavaScript the bundled agreement HTML and a
 * way to leave the guide.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.component.DownloadAppIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetNewAppParams;
import com.selravan.kids.network.socket.response.GetNewAppResult;
import com.selravan.kids.view.LazyViewPager;
import com.selravan.kids.view.MyViewPager;
import com.selravan.kids.view.dialog.MyUpdateCommitDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.MyLogger;
import common.utils.PromptUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
	@ViewById(R.id.viewpager)
	MyViewPager pager;
	@ViewById(R.id.guide_point_group)
	LinearLayout guide_point_group;
	@ViewById(R.id.guide_over_btn)
	View guide_over_btn;
	@ViewById(R.id.qhyd_over_btn)
	View qhyd_over_btn;
	/**
	 * Replaced in setupViews; each entry yields one pager image and one indicator dot.
	 */
	private int[] resIds = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };
	private List<ImageView> images = new ArrayList<ImageView>();
	@ViewById(R.id.guide_webview)
	WebView guide_webview;
	NetworkModel networkModel;
	@ViewById(R.id.root)
	FrameLayout root;
	@ViewById(R.id.agreement_tv)
	TextView agreement_tv;
	@ViewById(R.id.agreement_cb)
	CheckBox agreement_cb;
	@ViewById(R.id.agreement_ll)
	View agreement_ll;
	/**
	 * Set in setupViews; decides whether the agreement row appears on the last page.
	 */
	private boolean showProtocol;
	/**
	 * Index of the dot currently enabled; it starts at 0, matching the first dot enabled at setup.
	 */
	private int previousPointPosition;
	class CallJava {

		@JavascriptInterface
		public String getAgreementUrl() {
			// Returns the content of the bundled agreement.html, not a URL, decoded with the
			// platform default charset. If the asset cannot be read, the initial literal is
			// returned.
			MyLogger.kLog().i("==============js调取获取安装徐可意协议");
			String path="ceshi";
			InputStream open = null;
			try {
				open = getAssets().open("agreement.html");
				path = new String(InputStreamToByte(open));
			} catch (IOException e) {
				e.printStackTrace();
			}
			MyLogger.kLog().i("path=============="+path);
			return path;
		}
		@JavascriptInterface
		public void finishGuide(){
			// Opens the login chooser and closes, without saving the guide version the way the
			// buttons do.
			MyLogger.kLog().i("==============js跳转到登录界面");
			startActivity(ChooseLoginActivity_.class);
			GuideActivity.this.finish();
		}
	}
	
	
	@Click({R.id.guide_over_btn,R.id.qhyd_over_btn})
	void onClick(View v){
		// Both buttons behave the same: nothing happens until the agreement box is ticked.
		switch(v.getId()){
		case R.id.guide_over_btn:
			if(!agreement_cb.isChecked()){
				PromptUtil.toast(getApplicationContext(), R.string.choose_agreement);
				return;
			}
			startActivity(ChooseLoginActivity_.class);
			new AppDefault().setGuidePicVersion(BuildConfig.GUIDE_VERSION);
			GuideActivity.this.finish();
			break;
		case R.id.qhyd_over_btn:
			if(!agreement_cb.isChecked()){
				PromptUtil.toast(getApplicationContext(), R.string.choose_agreement);
				return;
			}
			startActivity(ChooseLoginActivity_.class);
			new AppDefault().setGuidePicVersion(BuildConfig.GUIDE_VERSION);
			GuideActivity.this.finish();
			break;
		}
	}
	
	@AfterViews
	void setupViews(){
		// Each test compares two string constants, so its outcome is fixed at build time. With
		// these literals the else branch runs and three images are used.
		if("Northwind-Alpha".equals("ExampleWatch")){
			resIds = new int[] { R.drawable.guide1, R.drawable.guide2,
					R.drawable.guide3,R.drawable.guide4};
		}
		else {
			resIds = new int[] { R.drawable.guide1, R.drawable.guide2,
					R.drawable.guide3};
		}
		// As written, none of these constant comparisons match, so the else branch builds the
		// agreement links and showProtocol becomes true.
		if("中性长连接-在哪儿".equals("ExampleWatch")
				||"Contoso_Beta".equals("ExampleWatch")
				||"Fabrikam_Gamma".equals("ExampleWatch")
				||"ExampleWatch".equals("中性-手表")
				||"Tailspin_Delta5".equals("ExampleWatch")
				||"Litware-Epsilon".equals("ExampleWatch")
				){
			showProtocol=false;
		}
		else{
			showProtocol=true;
			String allText = getString(R.string.agree_text_item1);
			String text2 = getString(R.string.agree_text_item2);
			final String text3 = getString(R.string.agree_text_item3);
			SpannableStringBuilder style = new SpannableStringBuilder(allText);
			// Each link spans the first occurrence of its phrase in the full text and is skipped
			// if the phrase is absent. The "type" extra, 1 or 2, tells AgreementActivity which
			// document to show.
			if(allText.contains(text2)){
				int start = allText.indexOf(text2);
				int end =start+text2.length();
				style.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View tv) {
						MobclickAgent.onEvent(GuideActivity.this, "about_agreement");
						Intent intent = new Intent(GuideActivity.this, AgreementActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(0xffff0000);
						ds.setUnderlineText(false);
					}
				}, start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			if(allText.contains(text3)){
				int start = allText.indexOf(text3);
				int end =start+text3.length();
				style.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View tv) {
						Intent intent = new Intent(GuideActivity.this, AgreementActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(0xffff0000);
						ds.setUnderlineText(false);
					}
				}, start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			// LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
			// highlight hides the selection colour on tap.
			agreement_tv.setHighlightColor(Color.TRANSPARENT);
			agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
			agreement_tv.setText(style);
		}
		// Dot size and spacing are given in dp and converted to pixels for this screen.
		int width = DensityUtil.dip2px(this, 12);
		int height = DensityUtil.dip2px(this, 16);
		int leftMargin = DensityUtil.dip2px(this, 8);
		for (int i = 0; i < resIds.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(resIds[i]);
			images.add(iv);
			View pointView = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			params.leftMargin = leftMargin;
			pointView.setLayoutParams(params);
			pointView.setBackgroundResource(R.drawable.selector_guide_point_bg);
			// Every dot starts disabled; the selector background draws the enabled dot as the
			// current page.
			pointView.setEnabled(false);
			guide_point_group.addView(pointView);
		}

		// The ImageView itself is the page key, so isViewFromObject is an identity check, and the
		// same instances are added and removed as pages scroll.
		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				container.addView(images.get(position));

				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(images.get(position));
			}

			@Override
			public int getCount() {

				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only the last page shows the finish controls; on any other page they are hidden
				// again if visible.
				if (position == images.size() - 1) {
					if("Northwind-Alpha".equals("ExampleWatch"))
						qhyd_over_btn.setVisibility(View.VISIBLE);
					else{
						guide_over_btn.setVisibility(View.VISIBLE);
						if(showProtocol)
							agreement_ll.setVisibility(View.VISIBLE);
					}
						
				} else {
					if("Northwind-Alpha".equals("ExampleWatch")){
						if(qhyd_over_btn.getVisibility()==View.VISIBLE){
							qhyd_over_btn.setVisibility(View.GONE);
						}
					}else{
						if (guide_over_btn.getVisibility() == View.VISIBLE) {
							guide_over_btn.setVisibility(View.GONE);
						}
						if(agreement_ll.getVisibility()==View.VISIBLE){
							agreement_ll.setVisibility(View.GONE);
						}
					}

				}
				// Disables the old dot and enables the new one, keeping exactly one dot marked.
				guide_point_group.getChildAt(previousPointPosition)
						.setEnabled(false);
				guide_point_group.getChildAt(position).setEnabled(true);
				previousPointPosition = position;
			}
		});

		// The pager starts on page 0, so its dot is enabled here to match previousPointPosition.
		guide_point_group.getChildAt(0).setEnabled(true);
		guide_webview.setVisibility(View.GONE);
		networkModel = getNetworkModel();
		checkForUpdate();
	}
	
	private void checkForUpdate() {
		// Checks for an update only while external storage is mounted. The request sends the
		// version code as a string; errors are ignored, and the dialog appears only for code 0
		// with a non-null url.
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		networkModel.loadDataFromServer(new SocketRequest(new GetNewAppParams(1,String.valueOf(BuildConfig.VERSION_CODE),"ExampleWatch"), new NetworkListener<GetNewAppResult>(){

			@Override
			public void onError(VolleyError error) {

			}

			@Override
			public void onSuccess(GetNewAppResult result) {
				if(result.code==0 && result.result.url!=null){
					showCommitDialog(result);
				}
			}
			
		}));
		
	}
	private void showCommitDialog(final GetNewAppResult appInfo) {
			MyUpdateCommitDialog dialog = new MyUpdateCommitDialog(GuideActivity.this, appInfo, new MyUpdateCommitDialog.UpdateCommitDialogCallBack() {
				
				@Override
				public void onCommit() {
					// Confirming hands the download URL to the download service; cancelling does
					// nothing.
					Intent intent = new Intent(getApplicationContext(), DownloadAppIntentService.class);
					intent.putExtra("url", appInfo.result.url);
            		startService(intent);
				}

				@Override
				public void onCancel() {
					
				}
			});
			dialog.show();
	}
	

	private void showAgreement() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popwindow_agreement, null);
		WebView webView = (WebView) contentView
				.findViewById(R.id.agreement_webview);
		webView.loadUrl("file:///android_asset/agreement.html");
		// -2 is WRAP_CONTENT for both sizes, and true makes the popup focusable. A background
		// drawable is set so the window can handle outside touches.
		PopupWindow window = new PopupWindow(contentView, -2, -2, true);
		window.setBackgroundDrawable(new ColorDrawable());
		window.showAtLocation(root, Gravity.CENTER, 0, 0);
	}
	private void showPrivate() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popwindow_agreement, null);
		WebView webView = (WebView) contentView
				.findViewById(R.id.agreement_webview);
		webView.loadUrl("file:///android_asset/privacy_reai.html");
		PopupWindow window = new PopupWindow(contentView, -2, -2, true);
		window.setBackgroundDrawable(new ColorDrawable());
		window.showAtLocation(root, Gravity.CENTER, 0, 0);
	}
	@Override
	protected void onStop() {
		super.onStop();
		networkModel.onStop();
	}

	private void checkPermission() {
		// Runtime permission requests exist only from API 23; on earlier versions the permission
		// is granted at install time. The callback ignores the result.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;
		RxPermissions.getInstance(this)
				.request("android.permission.WRITE_EXTERNAL_STORAGE")
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
					}
				});
	}


	/**
	 * Reads one byte at a time until read returns -1. The caller keeps ownership of the input
	 * stream, which is not closed here.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}
}
