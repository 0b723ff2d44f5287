/*
 * Gives NewBaseDialog the dialog_update_commit layout and routes both buttons to this class's
 * onClick. That handler closes the dialog, then calls onCommit for the update button and onCancel
 * for the other.
 */
package com.selravan.kids.view.dialog;

import android.app.Activity;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.network.socket.response.GetNewAppResult;

/**
 * Offers the newer app that the server names: update starts the download, later closes.
 */
public class MyUpdateCommitDialog extends NewBaseDialog implements View.OnClickListener {
    private UpdateCommitDialogCallBack callBack;

    public MyUpdateCommitDialog(Activity context, GetNewAppResult appInfo, UpdateCommitDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_commit;
    }

    @Override
    public void init() {
        findViewById(R.id.update_commit_btn).setOnClickListener(this);
        findViewById(R.id.update_cancel_btn).setOnClickListener(this);
    }

    /**
     * Does nothing, since the layout needs no data loaded.
     */
    @Override
    public void load() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the update button is treated as cancel; callBack is not
        // null-checked.
        if (v.getId() == R.id.update_commit_btn) {
            callBack.onCommit();
        } else {
            callBack.onCancel();
        }
    }

    public interface UpdateCommitDialogCallBack {
        void onCommit();

        void onCancel();
    }
}
