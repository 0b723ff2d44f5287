package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * Shown while the watch is asked to call back for remote monitoring; an error replaces the text.
 */
public class MonitorDialog extends Dialog {
    private TextView msgTv;

    public MonitorDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_watch_choice);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(R.string.monitor_title);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        msgTv.setText(R.string.monitor_waiting);
    }

    public void setErrorMsg(int resId) {
        msgTv.setText(resId);
    }
}
