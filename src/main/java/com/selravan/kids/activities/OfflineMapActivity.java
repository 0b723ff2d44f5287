/*
 * Shows the offline-map layout, and nothing more happens in onCreate. initDialog sends
 * SHOW_INIT_DIALOG to the handler, then runs init on a new thread after a 10 ms delay. That thread
 * then sends DISMISS_INIT_DIALOG and stops its own looper. The message-code constants are the only
 * link between the worker and handleMessage.
 */
package com.selravan.kids.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;

public class OfflineMapActivity extends BaseActivity {

	ExpandableListView expandableListView;
	private static final int UPDATE_LIST = 0;
	private static final int DISMISS_INIT_DIALOG = 1;
	private static final int SHOW_INIT_DIALOG = 2;
	private Dialog todoDialog;
	private Context context;
	private int groupPosition = -1;
	private int childPosition = -1;
	private boolean isStart = false;
	private boolean[] isOpen;

	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
	}

	private void initDialog() {
		handler.sendEmptyMessage(SHOW_INIT_DIALOG);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A looper must exist on this worker thread before the Handler below is created,
				// and Looper.loop() keeps the thread alive until the delayed task runs.
				Looper.prepare();

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						init();
						handler.sendEmptyMessage(DISMISS_INIT_DIALOG);
						// Removes this Runnable from the activity's MyHandler, which is not the
						// Handler that posted it.
						handler.removeCallbacks(this);
						// Ends Looper.loop(), so the worker thread can finish once init is done.
						Looper.myLooper().quit();
					}

				}, 10);
				Looper.loop();
			}
		}).start();
	}

	private void init() {
	}

	@Override
	protected void handleMessage(Message msg) {

	}


}
