/*
 * Hides the volume notice by setting both its container and its text view to GONE, so neither
 * takes layout space.
 */
package com.selravan.kids.manager;

import android.view.View;
import android.widget.TextView;

public class VolumeNoticeHandlerImplInVisiable implements VolumeNoticeHandler {
    @Override
    public void initVolumeNotice(View notice_container,TextView notice_tv,String msg) {
        notice_container.setVisibility(View.GONE);
        notice_tv.setVisibility(View.GONE);
    }
}
