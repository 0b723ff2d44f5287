/*
 * Dialog with one text field: onCreate picks the title and keyboard from type and prefills text,
 * and the OK button trims the input and passes it to the callback only when it is not empty.
 */
package com.selravan.kids.mvp.terminalinfo;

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
 * Edits one text of a watch: type 1 the relation, 3 the name, 4 the phone number, 5 a fence's
 * name. An empty text gets the app's message and the dialog stays open.
 */
public class MyEditDialog extends Dialog {
    private final int type;
    private final String text;
    private final TerminalInfoCallBack callBack;

    public MyEditDialog(Context context, int type, String text, TerminalInfoCallBack callBack) {
        this(context, type, text, null, callBack);
    }

    public MyEditDialog(Context context, int type, String text, String terminalName, TerminalInfoCallBack callBack) {
        super(context);
        this.type = type;
        this.text = text;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_edit);
        // Types 1, 4 and 5 have their own titles; every other type, such as 3, gets
        // edit_watch_name.
        int title = type == 1 ? R.string.edit_relation : type == 4 ? R.string.edit_phone_number
                : type == 5 ? R.string.edit_fence_name : R.string.edit_watch_name;
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);
        final EditText edit = (EditText) findViewById(R.id.dialog_edit_1);
        // Only the phone number type asks for a phone keyboard.
        if (type == 4) {
            edit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        edit.setText(text);
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text of only spaces counts as empty and keeps the
                // dialog open.
                String content = edit.getText().toString().trim();
                if (content.isEmpty()) {
                    PromptUtil.toast(getContext(), R.string.input_empty);
                    return;
                }
                // The dialog is closed before the callback runs, and the callback gets the trimmed
                // text: " Tom " arrives as "Tom".
                dismiss();
                callBack.inputOver(content);
            }
        });
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the callback.
                dismiss();
            }
        });
    }
}
