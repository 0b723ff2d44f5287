package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selravan.kids.view.wheelview.WheelView;

/**
 * The number wheel of the alarm, silence and detach-notice editors.
 */
public class AlarmWheelView extends WheelView {
	public AlarmWheelView(Context context) {
		super(context);
	}

	public AlarmWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
