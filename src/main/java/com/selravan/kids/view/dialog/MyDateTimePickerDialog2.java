/*
 * Builds a date picker and a 24-hour time picker in code and seeds both from defaultTime. On OK it
 * writes the readable form into target, closes, then calls the listener with the compact form.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selravan.kids.R;

import java.util.Locale;

/**
 * Picks a date and time, starting at defaultTime ("yyyyMMddHHmm"). The choice is shown in target
 * as "yyyy-MM-dd HH:mm" and handed to the listener as "yyyyMMddHHmm".
 */
public class MyDateTimePickerDialog2 extends Dialog {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(String dateTime);
    }

    private final OnDateTimeSetListener listener;
    private final String defaultTime;
    private final TextView target;

    /**
     * Both listener and target are used unchecked in the OK handler, so neither may be null.
     */
    public MyDateTimePickerDialog2(Context context, OnDateTimeSetListener listener, String defaultTime, int mode, TextView target) {
        super(context);
        this.listener = listener;
        this.defaultTime = defaultTime;
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getContext());
        final TimePicker timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        // defaultTime needs at least twelve digits. Characters 0–3 are the year, 4–5 the month
        // (minus 1, since DatePicker counts months from 0) and 6–7 the day. A shorter string
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        datePicker.updateDate(Integer.parseInt(defaultTime.substring(0, 4)),
                Integer.parseInt(defaultTime.substring(4, 6)) - 1, Integer.parseInt(defaultTime.substring(6, 8)));
        // Characters 8–9 give the hour and 10–11 the minute. setHour and setMinute need API level
        // 23 or later.
        timePicker.setHour(Integer.parseInt(defaultTime.substring(8, 10)));
        timePicker.setMinute(Integer.parseInt(defaultTime.substring(10, 12)));
        layout.addView(datePicker);
        layout.addView(timePicker);
        Button ok = new Button(getContext());
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month goes back to counting from 1, so the picker's 0 becomes 1 in both
                // output strings.
                int[] t = {datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute()};
                // Locale.US keeps ASCII digits in both strings whatever the device's locale.
                target.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", t[0], t[1], t[2], t[3], t[4]));
                // target is updated before the dialog closes, and the listener runs last.
                dismiss();
                listener.onDateTimeSet(String.format(Locale.US, "%04d%02d%02d%02d%02d", t[0], t[1], t[2], t[3], t[4]));
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
