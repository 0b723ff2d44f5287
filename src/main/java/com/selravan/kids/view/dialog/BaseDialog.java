/*
 * Registers with its host in the constructor when the context is a BaseActivity; any other context
 * skips registration. onCreate requests no title and sets a transparent window background.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selravan.kids.base.BaseActivity;

/**
 * A dialog without a title on a transparent window, closed with its BaseActivity host.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).addDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before any content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
