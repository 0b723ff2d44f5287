/*
 * Declares a hook that fills a notice view with a message.
 */
package com.selravan.kids.manager;

import android.view.View;
import android.widget.TextView;

public interface VolumeNoticeHandler {

    void initVolumeNotice(View notice_container, TextView notice_tv, String msg);
}
