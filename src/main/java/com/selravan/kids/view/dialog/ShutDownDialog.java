/*
 * Shows a confirmation dialog that either shuts the device down now or schedules a power event at
 * a chosen time, depending on a two-option radio choice. On creation it sizes the window, then
 * builds a default time three minutes ahead in two string forms: a readable one shown in the text
 * view and a compact one kept for the date-time picker. Tapping the time opens the picker seeded
 * with the compact form. The confirm button reads `auto_restart` to pick one of the two `Listener`
 * callbacks and then dismisses; cancel only dismisses.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;

import common.utils.DensityUtil;
import common.utils.MyLogger;

import java.util.Calendar;

/**
 * Only the confirm and cancel buttons close it, because touches outside are disabled in
 * `setDialogAttributes`.
 */
public class ShutDownDialog extends Dialog {
    private TextView time_tv;
    private ImageView select_auto_restart_iv, no_select_auto_restart_iv;

    /**
     * `timeStr` holds the compact time, such as digits with no separators, and is the default
     * handed to the picker, which replaces it through its callback.
     */
    private String watchName, timeStr;
    private boolean isOpen = true;
    /**
     * Starts false to match the initial icons set in `initDialogView`, where the "no auto restart"
     * option shows as selected.
     */
    private boolean auto_restart = false;
    private Listener listener;
    Context context;

    /**
     * Each confirm press fires exactly one of these two methods, chosen by `auto_restart`.
     */
    public interface Listener {
        void justShutDown();

        void schedulePower(String time);
    }

    /**
     * This constructor leaves `context` and `watchName` null; the shown code reaches the context
     * only through `getContext()`.
     */
    public ShutDownDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public ShutDownDialog(Context context, String watchName, Listener listener) {
        super(context);
        this.context = context;
        this.watchName = watchName;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shutdown);
        setDialogAttributes();
        initDialogView();
    }

    /**
     * Runs after `setContentView` so the window already exists. Width is the screen width minus
     * the pixel value `DensityUtil` gives for 30 dp; for example, 90 px off a 1080 px screen
     * leaves a 990 px dialog. The transparent background lets the layout draw its own shape.
     */
    private void setDialogAttributes() {
        Window window = this.getWindow();
        this.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels - DensityUtil.dip2px(getContext(), 30);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Zero-pads a month or day to two digits and writes it twice: with a leading '-' into `sb1`
     * for display, and bare into `sb2`. For example, 3 gives "-03" and "03", while 12 gives "-12"
     * and "12".
     */
    private void appendTimeStr(StringBuilder sb1, StringBuilder sb2, int timr) {
        if (timr < 10) {
            sb1.append("-0").append(timr);
            sb2.append("0").append(timr);
        } else {
            sb1.append("-").append(timr);
            sb2.append(timr);
        }
    }

    /**
     * Same padding as `appendTimeStr` but with a space separator in the display form, so hour 9
     * gives " 09" and "09".
     */
    private void appendHour(StringBuilder sb1, StringBuilder sb2, int timr) {
        if (timr < 10) {
            sb1.append(" 0").append(timr);
            sb2.append("0").append(timr);
        } else {
            sb1.append(" ").append(timr);
            sb2.append(timr);
        }
    }

    /**
     * Uses a ':' separator in the display form, so minute 5 gives ":05" and "05".
     */
    private void appendMinute(StringBuilder sb1, StringBuilder sb2, int timr) {
        if (timr < 10) {
            sb1.append(":0").append(timr);
            sb2.append("0").append(timr);
        } else {
            sb1.append(":").append(timr);
            sb2.append(timr);
        }
    }

    private void initDialogView() {
        time_tv = (TextView) findViewById(R.id.time_tv);
        Calendar now = Calendar.getInstance();
        long currentMinutes = now.getTimeInMillis();

        MyLogger.kLog().i("currentMinutes==============:"+currentMinutes);

        // Pushes the default three minutes into the future. `Calendar` carries the overflow into
        // hour, day, month and year, so 23:58 becomes 00:01 of the next day.
        now.setTimeInMillis(currentMinutes + 3 * 60 * 1000);

        currentMinutes = now.getTimeInMillis();

        MyLogger.kLog().i("currentMinutes====change========:" + currentMinutes);
        int year = now.get(Calendar.YEAR);
        // `Calendar.MONTH` is zero-based, so 1 is added to get the 1–12 value that is displayed.
        int mouth = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // `d` builds the readable "year-MM-dd HH:mm" text and `dd` the same digits with no
        // separators; both start with the four-digit year.
        StringBuilder d = new StringBuilder();
        StringBuilder dd = new StringBuilder();
        d.append(year);
        dd.append(year);
        appendTimeStr(d, dd, mouth);
        appendTimeStr(d, dd, day);
        appendHour(d, dd, hour);
        appendMinute(d, dd, minute);

        select_auto_restart_iv = (ImageView) findViewById(R.id.select_auto_restart_iv);
        no_select_auto_restart_iv = (ImageView) findViewById(R.id.no_select_auto_restart_iv);
        // The two image views act as one radio group; each click handler below swaps both icons so
        // exactly one shows selected.
        select_auto_restart_iv.setImageResource(R.drawable.radio_unselect_icon);
        no_select_auto_restart_iv.setImageResource(R.drawable.radio_select_icon);

        select_auto_restart_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_auto_restart_iv.setImageResource(R.drawable.radio_select_icon);
                no_select_auto_restart_iv.setImageResource(R.drawable.radio_unselect_icon);
                auto_restart = true;
            }
        });

        no_select_auto_restart_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_auto_restart_iv.setImageResource(R.drawable.radio_unselect_icon);
                no_select_auto_restart_iv.setImageResource(R.drawable.radio_select_icon);
                auto_restart = false;
            }
        });

        timeStr = dd.toString();
        time_tv.setText(d.toString());
        time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives a callback, the current compact `timeStr` as its default,
                // the value 3 and the time text view; its callback only overwrites `timeStr`.
                new MyDateTimePickerDialog2(getContext(), new MyDateTimePickerDialog2.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String dateTime) {
                        timeStr = dateTime;
                    }
                    //给定默认时间
                }, timeStr, 3, time_tv).show();
            }
        });
        findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheduled call passes the text currently shown in `time_tv`, in the readable
                // dash-and-colon form, rather than `timeStr`.
                if (auto_restart) {
                    listener.schedulePower(time_tv.getText().toString());
                } else {
                    listener.justShutDown();
                }
                dismiss();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
