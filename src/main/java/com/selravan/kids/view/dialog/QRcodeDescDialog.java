/*
 * Reuses dialog_watch_choice to show a title, an explanation and a single OK button that only
 * closes the dialog.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * Tells where the watch shows its code.
 */
public class QRcodeDescDialog extends Dialog {

    public QRcodeDescDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_choice);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(R.string.where_qrcode_is);
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText(R.string.where_qrcode_is_desc);
        Button ok = (Button) findViewById(R.id.dialog_btn_1);
        ok.setText(R.string.ok);
        // Only the first button is revealed; the layout's other buttons keep their own visibility.
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
