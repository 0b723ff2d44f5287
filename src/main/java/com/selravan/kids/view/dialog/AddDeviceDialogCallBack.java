/*
 * Receives the result of AddDeviceDialog: either the checked code or a cancel.
 */
package com.selravan.kids.view.dialog;

public interface AddDeviceDialogCallBack {

    void ok(String id);

    void cancel();
}
