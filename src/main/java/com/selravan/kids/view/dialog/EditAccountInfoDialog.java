/*
 * Shows a centered dialog for editing a phone number together with its country code, and returns
 * the result through EditAccountInforCallBack. The constructor stores the initial number and code,
 * onCreate sizes the window, and initDialogView fills the fields. The code is displayed in "+"
 * form and can be replaced through ChooseCountryCodeDialog. It is turned back into "00" form when
 * the confirm button is released, and then the dialog closes.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.DensityUtil;

public class EditAccountInfoDialog extends Dialog {
	private Context mContext;
	private EditText mEdit2;
	private int type;
	private String content;
	private TextView dialog_title_tv;
	private EditAccountInforCallBack callBack;
	private String country;
	private TextView country_code_tv;

	/**
	 * Only hands the theme to Dialog; type, content, country and callback stay unset.
	 */
	public EditAccountInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public EditAccountInfoDialog(Context context, int type, String country, String content, EditAccountInforCallBack callBack) {
		super(context);
		mContext = context;
		this.type = type;
		this.callBack = callBack;
		this.content = content;
		this.country = country;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edit_account_info);
		setDialogAttributes();
		initDialogView();
	}

	public void setDialogAttributes() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		layoutParams.width = displayMetrics.widthPixels - DensityUtil.dip2px(getContext(), 30);
		dialogWindow.setAttributes(layoutParams);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void initDialogView() {
		dialog_title_tv = (TextView) findViewById(R.id.dialog_title_tv);
		// Only type 1 changes the title; any other type keeps the title from the layout.
		if (type == 1) {
			dialog_title_tv.setText(R.string.eidt_account_phone);
		}
		mEdit2 = (EditText) findViewById(R.id.myEdit2);
		if (this.content != null) {
			mEdit2.setText(content);
			// Selects the whole prefilled number, so typing replaces it instead of appending to
			// it.
			mEdit2.setSelection(0, content.length());
		}
		country_code_tv = (TextView) findViewById(R.id.country_code_tv);
		// With a null or empty country, the label keeps its layout text until a code is chosen.
		if (!TextUtils.isEmpty(country)) {
			// The stored code uses a "00" prefix, while the screen uses "+". "0086" shows as
			// "+86", and a code without the "00" prefix, such as "86", gets "+" prepended.
			if (country.startsWith("00")) {
				country = "+" + country.substring(2);
			} else {
				country = "+" + country;
			}
			country_code_tv.setText(country);
		}
		country_code_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ChooseCountryCodeDialog(mContext, new onCountryCodeChoosedListener() {
					@Override
					public void choosed(String countryCode) {
						// The chosen string is shown as it is, and on confirm it goes through the
						// same "+" to "00" replacement as the initial code.
						country_code_tv.setText(countryCode);
					}
				}).show();
			}
		});
		findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Acts only on release. Returning false lets the button's normal touch handling
				// continue.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					String content = mEdit2.getText().toString().trim();
					// Turns the displayed form back into the stored one, for example "+86" into
					// "0086"; every "+" in the text is replaced.
					String contry = country_code_tv.getText().toString().trim().replace("+", "00");
					callBack.phoneCallBack(contry, content);
					dismiss();
				}
				return false;
			}
		});
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
