package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * Asks whether a short number (6 characters or fewer) with an area code is meant. type names the
 * card: 1 or 2, or 3 for both (for the only card in single-card mode). Cancel hands type back so
 * the caller can reopen the area-code choice.
 */
public class ConfirmShortNumberDialog extends Dialog {
    private final int type;
    private final ConfirmShortNumberDialogCallback callback;

    public ConfirmShortNumberDialog(Context context, int type, ConfirmShortNumberDialogCallback callback) {
        super(context);
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_choice);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(R.string.short_number_title);
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText(R.string.short_number_content);
        Button save = (Button) findViewById(R.id.dialog_btn_1);
        save.setText(R.string.short_number_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.save();
            }
        });
        Button cancel = (Button) findViewById(R.id.dialog_btn_2);
        cancel.setText(R.string.short_number_reselect);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.cancle(type);
            }
        });
    }
}
