/*
 * Only closes the calling activity; it ignores both terminal ids and opens no follow-up screen.
 */
package com.selravan.kids.manager;

import android.app.Activity;

public class AddTerminalHandlerImp4 implements AddTerminalHandler {

    @Override
    public void afterAddTerminal(Activity act, String tid, String uTid) {
        act.finish();
    }

}
