/*
 * Fills dialog_watch_choice with the title and shows the first buttonCount of its three buttons,
 * labelled from setBtnName. A tap closes the dialog and maps buttons 0, 1 and 2 to onClick1,
 * onClick2 and onClick3.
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
 * A menu of buttonCount actions under a title; each button closes the menu and calls its action.
 */
public class MyMultiDialog extends Dialog {

    public interface MultiDialogCallBack {
        void onClick1();

        void onClick2();

        void onClick3();
    }

    private final String title;
    private final MultiDialogCallBack callBack;
    private final int buttonCount;
    /**
     * Starts as three nulls, and a null label shows as empty text.
     */
    private String[] names = new String[3];

    public MyMultiDialog(Context context, String title, MultiDialogCallBack callBack, int buttonCount) {
        super(context);
        this.title = title;
        this.callBack = callBack;
        this.buttonCount = buttonCount;
    }

    /**
     * Labels are read only in onCreate, so this must be called before the dialog is first shown.
     */
    public void setBtnName(String name1, String name2, String name3) {
        names = new String[]{name1, name2, name3};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_choice);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);
        int[] ids = {R.id.dialog_btn_1, R.id.dialog_btn_2, R.id.dialog_btn_3};
        // buttonCount indexes ids and names, which hold three entries each, so values above 3
        // throw ArrayIndexOutOfBoundsException; 0 shows no button.
        for (int i = 0; i < buttonCount; i++) {
            // Copied into a final local so each listener keeps its own button index.
            final int index = i;
            Button button = (Button) findViewById(ids[i]);
            button.setText(names[i]);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (index == 0) {
                        callBack.onClick1();
                    } else if (index == 1) {
                        callBack.onClick2();
                    } else {
                        callBack.onClick3();
                    }
                }
            });
        }
    }
}
