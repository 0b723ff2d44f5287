/*
 * Shows a centered dialog where the user picks one of up to two phone numbers, each with its
 * country code, and then dials it, monitors it, or starts or activates a video call through
 * DialPhoneNumberCallBack. The constructors store the numbers, codes and options. onCreate sizes
 * the window, and initView fills the labels, chooses between the one-number and two-number layouts
 * and wires the click listeners. The pair dial_phone_number and dial_phone_number_code holds the
 * current selection: the radio rows overwrite it, and the dial and monitor buttons read it at
 * click time, so the callback gets the latest choice.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppTextView;

import common.utils.DensityUtil;

public class DialPhoneDialog extends Dialog {
	private String number1, number2;
	private Context context;
	private String countryCode1, countryCode2;
	private DialPhoneNumberCallBack callBack;
	/**
	 * When false and both numbers are present, initView hides the dial/monitor button row and
	 * shows the single dial entry in no_monitor_rl instead; constructors without this parameter
	 * leave it true.
	 */
	boolean isMonitor = true;
	private ImageView number_1_iv, number_2_iv;
	private TextView number_1_tv, number_2_tv;
	/**
	 * The selected number and its code, passed to okNumber1. They start as number1/countryCode1
	 * and change through the radio rows or through initView in single-number mode.
	 */
	private String dial_phone_number = "";
	private String dial_phone_number_code = "";
	private LinearLayout dial_btn, monitor_btn;
	private View number_1_rl, number_2_rl;
	/**
	 * Set by initView when either number is the empty string; the one-number layout is then shown
	 * instead of the radio rows.
	 */
	private boolean isSingleNumber = false;
	TextView no_monitor_dial_tv;
	View no_monitor_rl, btn_all_rl;
	private String watchName;
	private int videoStatus = 0;// 0未开通 1试用 2正式
	private int video_jf = 0;// 0无视频服务 1有
	private AppTextView one_dial_tv, one_monitor_tv, one_video_rl, one_video_rl2;
	private LinearLayout one_dial_rl, one_monitor_rl, one_video_rl_layout2;
	private View video_active, video_active2, one_video_rl_layout;

	/**
	 * Only hands the theme to Dialog; the numbers, codes and callback stay unset.
	 */
	public DialPhoneDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Leaves context and watchName unset, and keeps isMonitor, videoStatus and video_jf at their
	 * field defaults (true, 0, 0).
	 */
	public DialPhoneDialog(Context context, String countrycode1,
			String countrycode2, String phone1, String phone2,
			DialPhoneNumberCallBack callBack) {
		super(context);
		this.callBack = callBack;
		this.number1 = phone1;
		this.number2 = phone2;
		this.countryCode1 = countrycode1;
		this.countryCode2 = countrycode2;
		dial_phone_number = number1;
		dial_phone_number_code = countryCode1;
	}

	public DialPhoneDialog(Context context, String countrycode1,
			String countrycode2, String phone1, String phone2, String watchName,
			DialPhoneNumberCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		this.number1 = phone1;
		this.number2 = phone2;
		this.countryCode1 = countrycode1;
		this.countryCode2 = countrycode2;
		dial_phone_number = number1;
		dial_phone_number_code = countryCode1;
		this.watchName = watchName;
	}

	/**
	 * The only constructor that sets isMonitor and both video values; videoStatus follows the
	 * field's 0/1/2 scheme, and video_jf 1 shows the video rows while 0 hides them.
	 */
	public DialPhoneDialog(Context context, String countrycode1,
			String countrycode2, String phone1, String phone2, String watchName,
			boolean isMonitor, DialPhoneNumberCallBack callBack, int videoStatus,
			int video_jf) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		this.number1 = phone1;
		this.number2 = phone2;
		this.countryCode1 = countrycode1;
		this.countryCode2 = countrycode2;
		dial_phone_number = number1;
		dial_phone_number_code = countryCode1;
		this.watchName = watchName;
		this.isMonitor = isMonitor;
		this.videoStatus = videoStatus;
		this.video_jf = video_jf;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dial_phone);

		setDialogAttributes();
		// Resets the selection to the first number each time the view is built; initView replaces
		// it when one of the numbers is empty.
		dial_phone_number = number1;
		dial_phone_number_code = countryCode1;
		initView();
	}

	private void initView() {
		String preSelectPhoneNumber = getContext().getString(
				R.string.pre_select_phone_number);
		number_1_iv = (ImageView) findViewById(R.id.number_1_iv);
		number_2_iv = (ImageView) findViewById(R.id.number_2_iv);
		number_1_tv = (TextView) findViewById(R.id.number_1_tv);
		number_2_tv = (TextView) findViewById(R.id.number_2_tv);
		dial_btn = (LinearLayout) findViewById(R.id.dial_btn);
		monitor_btn = (LinearLayout) findViewById(R.id.monitor_btn);
		// Number 1 starts checked, which matches the default selection made just above.
		number_1_iv.setImageResource(R.drawable.radio_select_icon);

		number_1_rl = findViewById(R.id.number_1_rl);
		number_2_rl = findViewById(R.id.number_2_rl);
		no_monitor_dial_tv = (TextView) findViewById(R.id.no_monitor_dial_tv);
		no_monitor_rl = findViewById(R.id.no_monitor_rl);
		btn_all_rl = findViewById(R.id.btn_all_rl);
		View one_number_ll = findViewById(R.id.one_number_ll);
		View two_number_ll = findViewById(R.id.two_number_ll);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		video_active = findViewById(R.id.video_active);
		video_active2 = findViewById(R.id.video_active2);
		one_video_rl = (AppTextView) findViewById(R.id.one_video_rl);
		one_video_rl2 = (AppTextView) findViewById(R.id.one_video_rl2);
		one_video_rl_layout2 = (LinearLayout) findViewById(R.id.one_video_rl_layout2);
		one_video_rl_layout = findViewById(R.id.one_video_rl_layout);
		one_dial_rl = (LinearLayout) findViewById(R.id.one_dial_rl);
		one_monitor_rl = (LinearLayout) findViewById(R.id.one_monitor_rl);
		one_monitor_tv = (AppTextView) findViewById(R.id.one_monitor_tv);
		one_dial_tv = (AppTextView) findViewById(R.id.one_dial_tv);
		// Numbers longer than six characters always get "+" and the country code. Shorter ones get
		// it only when the code is non-empty. Example: "12345678" with code "44" shows as label +
		// "1:+44 12345678", and "110" with an empty code shows as label + "1:110".
		if (number1 != null && number1.length() > 6) {
			number_1_tv.setText(preSelectPhoneNumber + "1:" + "+" + countryCode1
					+ " " + number1);
		} else if (number1 != null && countryCode1 != null && number1.length() <= 6
				&& countryCode1.length() > 0) {
			number_1_tv.setText(preSelectPhoneNumber + "1:" + "+" + countryCode1
					+ " " + number1);
		} else {
			number_1_tv.setText(preSelectPhoneNumber + "1:" + number1);
		}

		// Same formatting rule as for number 1, applied to the second number with the "2:" prefix.
		if (number2 != null && number2.length() > 6) {
			number_2_tv.setText(preSelectPhoneNumber + "2:" + "+" + countryCode2
					+ " " + number2);
		} else if (number2 != null && countryCode2 != null && number2.length() <= 6
				&& countryCode2.length() > 0) {
			number_2_tv.setText(preSelectPhoneNumber + "2:" + "+" + countryCode2
					+ " " + number2);
		} else {
			number_2_tv.setText(preSelectPhoneNumber + "2:" + number2);
		}
		// equals matches only an empty string, so a null number1 keeps the two-number layout.
		// Example: number1 "" and number2 "123456789" show only number 2, which becomes the
		// selection.
		if ("".equals(number1)) {
			dial_phone_number_code = countryCode2;
			dial_phone_number = number2;
			isSingleNumber = true;
			one_number_ll.setVisibility(View.VISIBLE);
			two_number_ll.setVisibility(View.GONE);
			number_1_tv.setVisibility(View.GONE);
			number_2_iv.setVisibility(View.GONE);
			number_1_rl.setVisibility(View.GONE);
		}
		// If both numbers are empty, this block runs last, so number1 and countryCode1 end up
		// selected.
		if ("".equals(number2)) {
			isSingleNumber = true;
			dial_phone_number_code = countryCode1;
			dial_phone_number = number1;
			one_number_ll.setVisibility(View.VISIBLE);
			two_number_ll.setVisibility(View.GONE);
			number_2_tv.setVisibility(View.GONE);
			number_1_iv.setVisibility(View.GONE);
			number_2_rl.setVisibility(View.GONE);
		}
		if (!isSingleNumber) {
			one_number_ll.setVisibility(View.GONE);
			two_number_ll.setVisibility(View.VISIBLE);
		}
		// This swap happens only in the two-number layout; in single-number mode isMonitor is not
		// checked here.
		if (!isSingleNumber && !isMonitor) {
			btn_all_rl.setVisibility(View.GONE);
			no_monitor_rl.setVisibility(View.VISIBLE);
		}
		// watchName is inserted between the start and end resource strings of each label.
		Context context = getContext();
		one_dial_tv.setText(context.getString(R.string.dial_content_start)
				+ watchName + context.getString(R.string.dial_content_end));
		one_monitor_tv.setText(context.getString(R.string.monitor_content_start)
				+ watchName + context.getString(R.string.monitor_content_end));
		//视频通话
		if (video_jf == 0) {
			// A video_jf of 0 hides both video rows and 1 shows them; any other value leaves the
			// visibility from the layout.
			one_video_rl_layout.setVisibility(View.GONE);
			one_video_rl_layout2.setVisibility(View.GONE);
		} else if (video_jf == 1) {
			one_video_rl_layout.setVisibility(View.VISIBLE);
			one_video_rl_layout2.setVisibility(View.VISIBLE);
		}
		// A status of 0 shows both activation views, which call okVideoActive. A status of 1 adds
		// the trial suffix to the label, and 2 shows the plain label. Any other value leaves the
		// label text from the layout.
		if (videoStatus == 0) {
			video_active.setVisibility(View.VISIBLE);
			video_active2.setVisibility(View.VISIBLE);
			video_active.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.okVideoActive();
				}
			});
			video_active2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.okVideoActive();
				}
			});
			one_video_rl.setText(context.getString(R.string.video_content_start)
					+ watchName + context.getString(R.string.video_content_end));
		} else if (videoStatus == 1) {
			video_active.setVisibility(View.GONE);
			video_active2.setVisibility(View.GONE);
			one_video_rl.setText(context.getString(R.string.video_content_start)
					+ watchName + context.getString(R.string.video_content_end)
					+ context.getString(R.string.video_content_try_out));
		} else if (videoStatus == 2) {
			video_active.setVisibility(View.GONE);
			video_active2.setVisibility(View.GONE);
			one_video_rl.setText(context.getString(R.string.video_content_start)
					+ watchName + context.getString(R.string.video_content_end));
		}
		// Call listeners are attached only when the status is not 0. While video is not activated,
		// tapping a video row does nothing, and only the activation views respond.
		if (videoStatus != 0) {
			one_video_rl_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.okVideoCall();
				}
			});
			one_video_rl_layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.okVideoCall();
				}
			});
		}
		// Has to come after the status branch so the second video label copies the final text of
		// the first.
		one_video_rl2.setText(one_video_rl.getText());// 赋值
		// In the no-monitor layout this entry replaces dial_btn and dials the same selection.
		no_monitor_dial_tv.setOnClickListener(new View.OnClickListener() { // 单个号码
					@Override
					public void onClick(View v) {
						// The third argument is true for dialing; monitor_btn passes false.
						callBack.okNumber1(dial_phone_number_code, dial_phone_number,
								true);
					}
				});
		dial_btn.setOnClickListener(new View.OnClickListener() { // 拨打

					@Override
					public void onClick(View v) {
						callBack.okNumber1(dial_phone_number_code, dial_phone_number,
								true);
					}
				});
		monitor_btn.setOnClickListener(new View.OnClickListener() { // 监听

					@Override
					public void onClick(View v) {
						callBack.okNumber1(dial_phone_number_code, dial_phone_number,
								false);
					}
				});
		// Each radio row swaps the two check icons and moves the selection to its own number and
		// code.
		number_1_rl.setOnClickListener(new View.OnClickListener() { // 号码1
					@Override
					public void onClick(View v) {
						number_1_iv.setImageResource(R.drawable.radio_select_icon);
						number_2_iv.setImageResource(R.drawable.radio_unselect_icon);
						dial_phone_number = number1;
						dial_phone_number_code = countryCode1;
					}
				});
		number_2_rl.setOnClickListener(new View.OnClickListener() { // 号码2

					@Override
					public void onClick(View v) {
						number_1_iv.setImageResource(R.drawable.radio_unselect_icon);
						number_2_iv.setImageResource(R.drawable.radio_select_icon);
						dial_phone_number = number2;
						dial_phone_number_code = countryCode2;
					}
				});

		// In single-number mode this row dials the number that initView selected for the non-empty
		// side.
		findViewById(R.id.one_dial_rl).setOnClickListener(new View.OnClickListener() { // 单个号码
					@Override
					public void onClick(View v) {
						callBack.okNumber1(dial_phone_number_code, dial_phone_number,
								true);
					}
				});
		findViewById(R.id.one_monitor_rl).setOnClickListener(
				new View.OnClickListener() { // 单个号码
					@Override
					public void onClick(View v) {
					}
				});
		// Cancel only dismisses; no callback method is called.
		findViewById(R.id.dial_btn_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	public void setDialogAttributes() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dialogWindow.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The window is the screen width in pixels minus DensityUtil.dip2px(context, 30), which
		// leaves a margin around the dialog.
		layoutParams.width = displayMetrics.widthPixels
				- DensityUtil.dip2px(getContext(), 30);
		dialogWindow.setAttributes(layoutParams);
		// Color 0 is fully transparent, so only the background drawn by the layout itself shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Lets the back key cancel the dialog.
		setCancelable(true);
	}
}
