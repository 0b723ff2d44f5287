/*
 * Receives the two trimmed fields of MyEditDialog when its OK passes.
 */
package com.selravan.kids.view.dialog;

public interface EditDialogCallBack {

    void inputOver(String result, String relation);
}
