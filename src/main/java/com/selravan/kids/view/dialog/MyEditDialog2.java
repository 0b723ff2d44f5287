/*
 * Sets up dialog_watch_edit with name and phone hints, a visible pick button, and OK and cancel
 * buttons. Values given through setContent are kept in fields, so they survive until onCreate
 * creates the views. Once the views exist, later setContent calls push values straight into the
 * views, which lets a caller fill the fields while the dialog is open. OK needs both fields
 * non-empty; it then hides the keyboard, closes and reports.
 */
package com.selravan.kids.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.PromptUtil;

/**
 * Adds (or, with edit, changes) a white-list number: a name and a phone number, which may be
 * picked from the address book; the pick returns to the activity under request code 100.
 */
public class MyEditDialog2 extends Dialog {

    public interface EditDialogCallBack2 {
        void inputOver(String relation, String name, String phonenumber);
    }

    private final EditDialogCallBack2 callBack;
    private final InputMethodManager inputMethodManager;
    private final String title;
    private EditText relationEt;
    private EditText phoneEt;
    /**
     * The last non-null values given to setContent; both stay null until the first call.
     */
    private String relation;
    private String phonenumber;

    /**
     * Same as the six-argument form with edit set to false.
     */
    public MyEditDialog2(Context context, EditDialogCallBack2 callBack, InputMethodManager inputMethodManager, String terminalName, String title) {
        this(context, callBack, inputMethodManager, terminalName, title, false);
    }

    public MyEditDialog2(Context context, EditDialogCallBack2 callBack, InputMethodManager inputMethodManager, String terminalName, String title, boolean edit) {
        super(context);
        this.callBack = callBack;
        this.inputMethodManager = inputMethodManager;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_edit);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);
        relationEt = (EditText) findViewById(R.id.dialog_edit_1);
        phoneEt = (EditText) findViewById(R.id.dialog_edit_2);
        relationEt.setHint(R.string.input_name);
        phoneEt.setHint(R.string.input_phone);
        phoneEt.setVisibility(View.VISIBLE);
        // Applies values stored before onCreate. With none stored, both fields get null text,
        // which shows as empty.
        setContent(relation, phonenumber);
        View pick = findViewById(R.id.dialog_pick_btn);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the contacts URI opens the system contact chooser, tagged with
                // request code 100.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                ((Activity) getContext()).startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = relationEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                // Both fields are required after trimming, so a name with a blank phone is
                // rejected with the toast and the dialog stays open.
                if (name.isEmpty() || phone.isEmpty()) {
                    PromptUtil.toast(getContext(), R.string.input_empty);
                    return;
                }
                // The keyboard is hidden while phoneEt still has a window token, before dismiss
                // removes the window.
                inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
                dismiss();
                // The entered name fills both the relation and the name arguments.
                callBack.inputOver(name, name, phone);
            }
        });
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null value leaves its field as it is.
     */
    public void setContent(String relation, String phonenumber) {
        // A null argument keeps the earlier value, so setContent(null, "123") changes only the
        // phone.
        if (relation != null) {
            this.relation = relation;
        }
        if (phonenumber != null) {
            this.phonenumber = phonenumber;
        }
        // Both fields are assigned together in onCreate, so checking one is enough; before
        // onCreate the values are only stored.
        if (relationEt != null) {
            relationEt.setText(this.relation);
            phoneEt.setText(this.phonenumber);
        }
    }
}
