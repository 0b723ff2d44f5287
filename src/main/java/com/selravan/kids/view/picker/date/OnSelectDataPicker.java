/*
 * Receives year, month counting from 1, and day, as DatePickerDialog reports them.
 */
package com.selravan.kids.view.picker.date;

public interface OnSelectDataPicker {

    void select(int year, int month, int day);
}
