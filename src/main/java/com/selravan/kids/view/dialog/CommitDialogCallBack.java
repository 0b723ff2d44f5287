/*
 * The two outcomes of a confirm dialog: commit or cancel.
 */
package com.selravan.kids.view.dialog;

public interface CommitDialogCallBack {

    void onCommit();

    void onCancel();
}
