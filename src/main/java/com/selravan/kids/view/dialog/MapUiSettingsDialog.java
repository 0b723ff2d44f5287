/*
 * Shows the radio group from dialog_map_uisettings pinned to the window's top end, with the
 * caller's id already checked. The first change the user makes goes to the caller's listener, then
 * the dialog closes.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.selravan.kids.R;

/**
 * Map mode chooser (2D, 3D, satellite) shown at the top of the map, yOffset pixels down. The
 * choice goes to the listener and the dialog closes.
 */
public class MapUiSettingsDialog extends Dialog {

    private final int checkedId;
    private final RadioGroup.OnCheckedChangeListener listener;
    private final int yOffset;

    public MapUiSettingsDialog(Context context, int checkedId, RadioGroup.OnCheckedChangeListener listener, int yOffset) {
        super(context);
        this.checkedId = checkedId;
        this.listener = listener;
        this.yOffset = yOffset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_map_uisettings);
        Window window = getWindow();
        // With TOP gravity, params.y counts down from the top edge, so a yOffset of 120 places the
        // dialog 120 px below the top.
        window.setGravity(Gravity.TOP | Gravity.END);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = yOffset;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
        RadioGroup group = (RadioGroup) findViewById(R.id.uisettings_group);
        // The group is checked before the listener is attached, so this preset does not fire the
        // callback or close the dialog.
        group.check(checkedId);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // listener comes from the constructor and is not checked; a null one throws on the
                // first tap.
                listener.onCheckedChanged(radioGroup, id);
                dismiss();
            }
        });
    }
}
