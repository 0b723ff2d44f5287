/*
 * Shows a centered dialog with two cyclic wheels for an hour (0–23) and a minute (0–59), preset
 * from the constructor's hn and mn. The constructor builds and configures every view and records
 * the screen width; onCreate later uses that width to make the window 30dp narrower than the
 * display. Cancel only dismisses. The other button reads both wheels, reports the time to the
 * listener if one is set, and then dismisses.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.wheelview.NumericWheelAdapter;
import com.selravan.kids.view.wheelview.WheelView;

import common.utils.DensityUtil;

public class MyToolsTimerPickerDialog2 extends Dialog implements View.OnClickListener{
	private int curr_year;
	private int curr_month;
	private int curr_day;
	private int curr_hour;
	private int curr_minute;
	final WheelView wv_hours;
	final WheelView wv_mins;
	private final OnDateTimeSetListener					mCallBack;
	/**
	 * Display width in pixels, set by the constructor and read by onCreate. This works because
	 * onCreate only runs later, when the dialog is first shown.
	 */
	private int windowWidth;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Example: on a 1080px-wide display where 30dp converts to 90px, the dialog is 990px wide.
		params.width = windowWidth - DensityUtil.dip2px(getContext(), 30);
		window.setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int month, int day, int hour, int minute);
	}
	
	public MyToolsTimerPickerDialog2(Context context, final OnDateTimeSetListener callBack,int hn,int mn) {
		super(context);
		this.mCallBack = callBack;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dateLayout = inflater.inflate(R.layout.tool_time_layout, null);
		dateLayout.findViewById(R.id.sureBtn).setOnClickListener(this);
		dateLayout.findViewById(R.id.cancelBtn).setOnClickListener(this);
		((TextView)dateLayout.findViewById(R.id.titleText)).setText(getContext().getString(R.string.settime));
		DisplayMetrics metrics = new DisplayMetrics(); 
	    getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    windowWidth = metrics.widthPixels;
		int fontSize = DensityUtil.adjustFontSize(windowWidth);
		wv_hours = (WheelView) dateLayout.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel(context.getString(R.string.hour));
		// Because both ranges start at 0, the item index doubles as the hour or minute value.
		// onClick relies on this when it reads getCurrentItem() back as the time.
		wv_hours.setCurrentItem(hn);
		wv_hours.setTextSizeAndItemCount(fontSize,3);
		
		wv_mins = (WheelView) dateLayout.findViewById(R.id.minute);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setLabel(context.getString(R.string.minute));
		wv_mins.setCurrentItem(mn);
		wv_mins.setTextSizeAndItemCount(fontSize,3);
		setContentView(dateLayout);
	}

	@Override
	public void onClick(View arg0) {
		// Any clicked view other than cancelBtn counts as confirm; in this layout only sureBtn is
		// also wired here.
		if(arg0.getId()==R.id.cancelBtn){
			dismiss();
			return;
		}else{
			// Only hour and minute come from the wheels. The year, month and day fields are not
			// assigned anywhere in this class and are passed on as they stand.
			curr_hour=wv_hours.getCurrentItem();
			curr_minute=wv_mins.getCurrentItem();
			if (mCallBack != null) {
				mCallBack.onDateTimeSet(curr_year,curr_month,curr_day,curr_hour,curr_minute);
			}
			dismiss();
		}
	}
}
