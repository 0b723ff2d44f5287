package com.selravan.kids.manager;

import android.app.Activity;

/**
 * What follows a watch's first adding by its admin; the Controller proxy picks the implementation.
 */
public interface AddTerminalHandler {

    void afterAddTerminal(Activity act, String tid, String uTid);
}
