/*
 * Shows the volume notice container and writes the given message into its text view, as the
 * visible counterpart of the hiding handler.
 */
package com.selravan.kids.manager;

import android.view.View;
import android.widget.TextView;

public class VolumeNoticeHandlerImplVisiable implements VolumeNoticeHandler {

    @Override
    public void initVolumeNotice(View notice_container,TextView notice_tv,String msg) {
        notice_container.setVisibility(View.VISIBLE);
        notice_tv.setText(msg);
    }
}
