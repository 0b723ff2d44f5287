/*
 * Shows a small menu dialog for a chat row and forwards the tap to a CallBack: the first item goes
 * to onClick1 and the delete item to onClick2.
 */
package com.selravan.kids.mvp.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * Long-press menu of a chat row: an optional first item (the play mode to switch to) and "delete".
 */
public class ChatDialog extends Dialog implements View.OnClickListener {
    private final String firstItem;
    private final CallBack callBack;

    public interface CallBack {
        void onClick1();

        void onClick2();
    }

    /**
     * With deleteOnly, the menu holds "delete" alone.
     */
    public ChatDialog(Context context, boolean deleteOnly, CallBack callBack) {
        // A null first item hides that row; otherwise an empty string is passed, so the row stays
        // visible with no text.
        this(context, deleteOnly ? null : "", callBack);
    }

    public ChatDialog(Context context, String firstItem, CallBack callBack) {
        super(context);
        this.firstItem = firstItem;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat);
        setCanceledOnTouchOutside(true);
        TextView item1 = (TextView) findViewById(R.id.chat_dialog_item1);
        // This is the only check, so the null or non-null choice made at construction fixes the
        // layout.
        if (firstItem == null) {
            item1.setVisibility(View.GONE);
        } else {
            item1.setText(firstItem);
            item1.setOnClickListener(this);
        }
        findViewById(R.id.chat_dialog_item2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it is already gone when the callback runs.
        dismiss();
        if (v.getId() == R.id.chat_dialog_item1) {
            callBack.onClick1();
        } else {
            callBack.onClick2();
        }
    }
}
