/*
 * Shows the country chooser's layout in a dialog without a title. One helper wires each region row
 * to a fixed dialling prefix, so a tap reports that prefix and closes the dialog.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selravan.kids.R;

/**
 * The four regions of ChooseCountryActivity, in its layout, as a dialog: a tap hands the region's
 * dialling prefix to the listener and closes.
 */
public class ChooseCountryCodeDialog extends Dialog {
    private final onCountryCodeChoosedListener listener;

    public ChooseCountryCodeDialog(Context context, onCountryCodeChoosedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_country2);
        choice(R.id.china_rl, "+86");
        choice(R.id.hk_rl, "+852");
        choice(R.id.am_rl, "+853");
        choice(R.id.tw_rl, "+886");
    }

    /**
     * Each row gets its own listener that holds its prefix. The listener is told before the dialog
     * is dismissed.
     */
    private void choice(int id, final String countryCode) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.choosed(countryCode);
                dismiss();
            }
        });
    }
}
