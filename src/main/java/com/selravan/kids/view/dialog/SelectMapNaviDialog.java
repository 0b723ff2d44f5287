/*
 * Centered dialog offering two navigation choices. Each choice is a tappable layout that passes
 * its own package-name string to a MapSelectedCallBack and then dismisses. onCreate drops the
 * title, sets the content and sizes the window to the screen width minus 30dp, with a transparent
 * background. It then fills in the title and owner name given to the constructor. Touch listeners
 * disable one option while the other is pressed, so only one can be picked at a time.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.DensityUtil;

public class SelectMapNaviDialog extends Dialog{

	private LinearLayout mBaiduLayout;
	private LinearLayout mAmapLayout;
	private TextView mTv_Title;
	private TextView watch_tv;
	private String mTitle;
	private MapSelectedCallBack mapselectedCallBack;
	private String watchOwnerName;

	public SelectMapNaviDialog(Context context,
			MapSelectedCallBack mapselectedCallBack, String map_title,String watchOwnerName) {
		super(context);
		this.mapselectedCallBack = mapselectedCallBack;
		this.mTitle = map_title;
		this.watchOwnerName = watchOwnerName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dialog绘制前window设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navi_dialog);
		setDialogAttributes();
		initDialogView();
	}

	private void setDialogAttributes() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();	
		DisplayMetrics metrics = new DisplayMetrics(); 
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: on a 720px-wide screen where 30dp converts to 90px, the dialog is 630px wide.
		params.width = metrics.widthPixels - DensityUtil.dip2px(getContext(), 30);
		window.setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
	}

	private void initDialogView() {
		mBaiduLayout = (LinearLayout) findViewById(R.id.blinearLayout);
		mAmapLayout = (LinearLayout) findViewById(R.id.glinearLayout);
		mTv_Title = (TextView) findViewById(R.id.show_title);
		watch_tv = (TextView) findViewById(R.id.watcher_owner);
		
		watch_tv.setText(watchOwnerName);
		mTv_Title.setText(mTitle);

		mBaiduLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mapselectedCallBack is called without a null check, so the constructor must
				// receive a non-null callback.
				mapselectedCallBack.onMapSelected("com.baidu.BaiduMap");
				dismiss();
			}
		});
		mBaiduLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing one option disables the other until the finger lifts. Returning false
				// lets the normal click handling still run.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mAmapLayout.setEnabled(false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mAmapLayout.setEnabled(true);
				}
				return false;
			}
		});
		mAmapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaiduLayout.setEnabled(true);
				mapselectedCallBack.onMapSelected("com.autonavi.minimap");
				dismiss();
			}
		});
		mAmapLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mBaiduLayout.setEnabled(false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBaiduLayout.setEnabled(true);
				}
				return false;
			}
		});
	}

	public interface MapSelectedCallBack {
		public void onMapSelected(String url);
	}
}
