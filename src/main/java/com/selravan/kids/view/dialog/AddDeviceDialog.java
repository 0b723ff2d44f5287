/*
 * Shows an edit dialog titled for either a WID or a CID, chosen once at construction. OK trims the
 * input and tests it against that mode's pattern. On a mismatch it shows a toast and returns;
 * otherwise it dismisses and passes the code to the callback's ok. Cancel dismisses and calls
 * cancel.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.PromptUtil;

/**
 * Takes a typed watch code: a WID of 15 digits, or a CID of 16 letters and digits. A code of
 * another form gets the app's format message and the dialog stays open.
 */
public class AddDeviceDialog extends Dialog {
    /**
     * One flag chooses the title, keyboard, pattern and error message together.
     */
    private final boolean isWid;
    private final AddDeviceDialogCallBack callBack;

    public AddDeviceDialog(Context context, boolean isWid, AddDeviceDialogCallBack callBack) {
        super(context);
        this.isWid = isWid;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_edit);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(isWid ? R.string.input_wid : R.string.input_cid);
        final EditText edit = (EditText) findViewById(R.id.dialog_edit_1);
        if (isWid) {
            // A numeric keyboard is set only for WIDs; a CID can contain letters, so it keeps the
            // input type from the layout.
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = edit.getText().toString().trim();
                // matches requires the whole string to fit the pattern. For example, 14 digits, or
                // 16 characters containing a hyphen, both fail. Trimming first means spaces around
                // the code don't cause a failure.
                if (!id.matches(isWid ? "\\d{15}" : "[A-Za-z0-9]{16}")) {
                    PromptUtil.toast(getContext(), isWid ? R.string.wid_format_error : R.string.cid_format_error);
                    return;
                }
                // The dialog is closed before the callback runs, on both buttons.
                dismiss();
                callBack.ok(id);
            }
        });
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.cancel();
            }
        });
    }
}
