/*
 * Receives a selected string together with its int position.
 */
package com.selravan.kids.view.picker.date;

public interface OnSelectPicker {

    void select(String text, int position);
}
