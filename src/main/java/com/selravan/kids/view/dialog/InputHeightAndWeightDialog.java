/*
 * Runs a two-step picker dialog: first height from 30 to 200, then weight from 5 to 185, and
 * reports both through InputOverCallBack.intputOver. Each step is a StringPicker filled with the
 * decimal strings of its range. The button labels hold the step state: right_btn reads "next" on
 * the height step and "ok" on the weight step, and left_btn reads "cancel" or "previous". The
 * height is read when moving to the weight step and the weight when confirming. The back key
 * cannot cancel the dialog, so its own ways to close are the cancel and ok buttons.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.picker.StringPicker;

import common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InputHeightAndWeightDialog extends Dialog {
    /**
     * Inclusive picker ranges. Each picker index i holds the minimum plus i.
     */
    private static final int MIN_WEIGHT = 5;
    private static final int MAX_WEIGHT = 185;
    private static final int MAX_HEIGHT = 200;
    private static final int MIN_HEIGHT = 30;
    private final String cancel;
    private final String next;
    private final String heightStr;
    private final String weightStr;
    private final String ok;
    private final String previous;
    private Context context;
    private StringPicker heightPicker, weightPicker;
    private View setHeight_rl, setWeight_rl;
    /**
     * Starts as the caller's value, used to position the picker, and is later overwritten with the
     * picked value.
     */
    private int currentHeight;
    private int currentWeight;
    private InputOverCallBack callback;
    private AppButton left_btn;
    private AppButton right_btn;
    private TextView titleText;
    private float cell;
    private String watchName;

    /**
     * Caches the localized button and title strings, because the touch handlers compare button
     * text against them to tell which step is showing.
     */
    public InputHeightAndWeightDialog(Context context, int currentHeight, int currentWeight, String watchName, InputOverCallBack callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.currentHeight = currentHeight;
        this.currentWeight = currentWeight;
        this.cancel = context.getString(R.string.cancel);
        this.next = context.getString(R.string.next);
        this.heightStr = context.getString(R.string.height);
        this.weightStr = context.getString(R.string.weight);
        this.ok = context.getString(R.string.ok);
        this.previous = context.getString(R.string.previous);
        this.watchName = watchName;
    }

    private void initDialogView() {
        cell = 7 * transfer(1);
        titleText = (TextView) findViewById(R.id.titleText);
        setHeight_rl = findViewById(R.id.setHeight_rl);
        setWeight_rl = findViewById(R.id.setWeight_rl);
        initHeightLayout();
        left_btn = (AppButton) findViewById(R.id.left_btn);
        left_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // With the "cancel" label the dialog is on the height step and closes. With
                    // the "previous" label it goes back from weight to height and restores the
                    // height-step labels.
                    if (cancel.equals(left_btn.getText().toString())) {
                        dismiss();
                    } else {
                        // The weight picker is not rebuilt here, so going forward again keeps the
                        // weight the user last had.
                        setWeight_rl.setVisibility(View.INVISIBLE);
                        setHeight_rl.setVisibility(View.VISIBLE);
                        left_btn.setText(cancel);
                        right_btn.setText(next);
                        titleText.setText(heightStr);
                    }
                }
                return false;
            }
        });
        right_btn = (AppButton) findViewById(R.id.right_btn);
        right_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // The "next" label means the height step is showing; otherwise the dialog is
                    // on the weight step and the button confirms.
                    if (next.equals(right_btn.getText().toString())) {
                        setHeight_rl.setVisibility(View.INVISIBLE);
                        setWeight_rl.setVisibility(View.VISIBLE);
                        // Builds the weight picker the first time the weight step opens, then
                        // reads the height that was picked before the step change.
                        initWeightLayout();
                        // The list holds decimal strings, so the picked one is parsed back; for
                        // example, position 90 holds "120".
                        currentHeight = Integer.valueOf(heightPicker.getDataList().get(heightPicker.getCurrentPosition()));
                        left_btn.setText(previous);
                        right_btn.setText(ok);
                        titleText.setText(weightStr);
                    } else {
                        // Only here are both values final, so the callback runs before the dialog
                        // is dismissed.
                        currentWeight = Integer.valueOf(weightPicker.getDataList().get(weightPicker.getCurrentPosition()));
                        callback.intputOver(currentHeight, currentWeight);
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void initHeightLayout() {
        heightPicker = (StringPicker) findViewById(R.id.dialog_date_picker_height);
        List<String> list = new ArrayList<String>();
        // Builds "30" through "200", 171 entries, so index 0 is 30.
        for (int i = MIN_HEIGHT; i <= MAX_HEIGHT; i++) {
            list.add(String.valueOf(i));
        }
        heightPicker.setDataList(list);
        // Maps the value to its index; for example, a current height of 120 selects position 90.
        heightPicker.setCurrentPosition(currentHeight - MIN_HEIGHT);
    }

    private void initWeightLayout() {
        // Returns early on later calls, which keeps the list and the user's current position.
        if (weightPicker != null) return;
        weightPicker = (StringPicker) findViewById(R.id.dialog_date_picker_weight);
        List<String> list = new ArrayList<String>();
        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; i++) {
            list.add(String.valueOf(i));
        }
        weightPicker.setDataList(list);
        // Maps the value to its index; for example, a current weight of 20 selects position 15.
        weightPicker.setCurrentPosition(currentWeight - MIN_WEIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_height_weight);
        setDialogAttributes();
        initDialogView();
    }

    public void setDialogAttributes() {
        Window dialogWindow = this.getWindow();
        // The back key cannot cancel the dialog, so only the dialog's own buttons end it.
        this.setCancelable(false);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The window is the screen width in pixels minus DensityUtil.dip2px(context, 30), which
        // leaves a margin around the dialog.
        layoutParams.width = displayMetrics.widthPixels - DensityUtil.dip2px(getContext(), 30);
        dialogWindow.setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Converts dp to pixels with the display density; at a density of 2.0, 7 dp gives 14 px.
     */
    private float transfer(float dp) {
        return getContext().getResources().getDisplayMetrics().density * dp;
    }

    public interface InputOverCallBack {
        void intputOver(int height, int weight);
    }

    private int convertToHeight(int i) {
        int j = MAX_HEIGHT - (int) ((float) i / cell + 0.5f);
        return j;
    }

    private int convertToWeight(int i) {
        int j = MIN_WEIGHT + (int) ((float) i / cell + 0.5f);
        return j;
    }
}
