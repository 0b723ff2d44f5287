/*
 * Callback for a confirm dialog: save confirms, while cancle passes an int type.
 */
package com.selravan.kids.view.dialog;

public interface ConfirmShortNumberDialogCallback {

    void save();

    void cancle(int type);
}
