/*
 * Shows a centered delete confirmation dialog whose message depends on whether every message or
 * only the one at a given position is being cleared. The constructor stores the context, flag,
 * position and callback, and onCreate uses them to size the window and fill the texts. Releasing
 * the sure button dismisses the dialog and then hands the same flag and position to the callback.
 * Releasing the cancel button only dismisses it.
 */
package com.selravan.kids.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.DensityUtil;
import common.utils.PlatformUtil;

/**
 * 删除账单信息对话框
 */
public class DeleteBillMessageDialog extends Dialog {
	/**
	 * Cast to Activity when the window width is read, so it must be an Activity or
	 * setDialogAttributes throws ClassCastException.
	 */
	Context context;
	/**
	 * Picks the message text and is passed back to the callback unchanged, together with position.
	 */
	boolean isToCleanAll;
	int position;
	
	public DeleteBillMessageDialog(Context context,
			boolean isToCleanAll,int position,
			DeleteBillMessageCallBack deleteBillMessageCallBack) {
		super(context);
		this.context=context;
		this.isToCleanAll=isToCleanAll;
		this.position=position;
		this.deleteBillMessageCallBack=deleteBillMessageCallBack;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
		setDialogAttributes();
		initDialogView();
	}

	public void setDialogAttributes() {
		Window w=getWindow();
		w.setGravity(Gravity.CENTER);
		/* 获取对话框对应的参数 */
	    WindowManager.LayoutParams lp = w.getAttributes();
	    int width = PlatformUtil.windowWidth(((Activity)context));
	    // Dialog width is the screen width minus DensityUtil.dip2px(context, 30) pixels, so the
	    // dialog never spans the full screen.
	    lp.width = PlatformUtil.windowWidth(((Activity)context))-DensityUtil.dip2px(context, 30);
		w.setAttributes(lp);
		// The transparent window background leaves only what the layout itself draws visible
		// around the dialog.
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void initDialogView() {
		((TextView)findViewById(R.id.myTerminal)).setText(context.getString(R.string.delete));
		TextView tvBody=(TextView) findViewById(R.id.dialog_msg_tv);
		if(isToCleanAll)
			tvBody.setText(context.getString(R.string.confirm_clear_message));
		else{
			tvBody.setText(context.getString(R.string.confirm_clear_the_message));
		}
		findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only on ACTION_UP, so one press and release triggers once. Returning
				// false leaves the event unconsumed, so the button's normal touch handling still
				// runs.
				if(event.getAction()==MotionEvent.ACTION_UP){
					// The dialog is dismissed before the callback runs.
					DeleteBillMessageDialog.this.dismiss();
					deleteBillMessageCallBack.deleteBillMessage(isToCleanAll, position);
				}
				return false;
			}
		});
		findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					DeleteBillMessageDialog.this.dismiss();
				}
				return false;
			}
		});
	}
	
	/**
	 * Must be non-null, otherwise a confirm tap throws NullPointerException.
	 */
	DeleteBillMessageCallBack deleteBillMessageCallBack;
}
