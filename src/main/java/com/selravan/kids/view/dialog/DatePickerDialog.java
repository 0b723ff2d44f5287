/*
 * Builds a dialog in code that holds a DatePicker and an OK button. setSelectDate may be called
 * before or after the picker exists. OK closes the dialog, then reports the picker's date to the
 * listener set through setOnSelectDataPicker.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Button;

import com.selravan.kids.R;
import com.selravan.kids.view.picker.date.OnSelectDataPicker;

import java.util.Calendar;

/**
 * Picks a birthday; the month handed on counts from 1.
 */
public class DatePickerDialog extends Dialog {
    private OnSelectDataPicker onSelectDataPicker;
    private final Calendar selected = Calendar.getInstance();
    private DatePicker datePicker;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public void setOnSelectDataPicker(OnSelectDataPicker onSelectDataPicker) {
        this.onSelectDataPicker = onSelectDataPicker;
    }

    public void setSelectDate(long time) {
        selected.setTimeInMillis(time);
        // The picker is null until onCreate runs, so an earlier call only stores the date in
        // selected.
        if (datePicker != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getContext());
        // The latest choosable day is the moment the dialog is created, so future dates cannot be
        // picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        Button ok = new Button(getContext());
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSelectDataPicker != null) {
                    // DatePicker counts months from 0, so the fourth month arrives here as 3 and
                    // is passed on as 4.
                    onSelectDataPicker.select(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
