/*
 * Fills dialog_watch_edit with the title and with relation and phone fields preset from the
 * constructor. OK sends both trimmed values to the callback after closing; cancel only closes.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.PromptUtil;

/**
 * Edits a family member: the first field is the relation to the watch's wearer, the second the
 * phone number. An empty relation gets the app's message and the dialog stays open.
 */
public class MyEditDialog extends Dialog {
    private final String title;
    private final EditDialogCallBack callBack;
    private final String relation;
    private final String phonenumber;

    public MyEditDialog(Context context, String title, String terminalName, EditDialogCallBack callBack, String relation, String phonenumber) {
        super(context);
        this.title = title;
        this.callBack = callBack;
        this.relation = relation;
        this.phonenumber = phonenumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_edit);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);
        final EditText relationEt = (EditText) findViewById(R.id.dialog_edit_1);
        final EditText phoneEt = (EditText) findViewById(R.id.dialog_edit_2);
        relationEt.setText(relation);
        phoneEt.setText(phonenumber);
        // The second field is made visible explicitly, as MyEditDialog2 also does, so the dialog
        // does not depend on that field's visibility in the layout.
        phoneEt.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry such as "  " count as empty.
                String result = relationEt.getText().toString().trim();
                // Only the relation is checked; an empty phone is passed on as "".
                if (result.isEmpty()) {
                    PromptUtil.toast(getContext(), R.string.input_empty);
                    return;
                }
                // The dialog closes before the callback runs.
                dismiss();
                // The relation text goes as result, and the phone text fills the callback's second
                // parameter.
                callBack.inputOver(result, phoneEt.getText().toString().trim());
            }
        });
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
