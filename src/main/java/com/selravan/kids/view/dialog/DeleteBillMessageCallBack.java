/*
 * Callback taking a clean-all flag and a position for deleting bill messages.
 */
package com.selravan.kids.view.dialog;

public interface DeleteBillMessageCallBack {

    void deleteBillMessage(boolean isToCleanAll, int position);
}
