/*
 * Shows a title-less dialog from dialog_login_out over a transparent window background; the cancel
 * button only closes it.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selravan.kids.R;

/**
 * Asks before signing out. The sure button runs the listener that setListener gave, then closes.
 */
public class LoginOutDialog extends Dialog {
    private View.OnClickListener listener;

    public LoginOutDialog(Context context) {
        super(context);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_out);
        // Colour 0 is fully transparent, so only the layout's own background shows instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener never sees it
                // still showing.
                dismiss();
                // With no listener set, the sure button only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
