/*
 * Follows the same flow as AddTerminalHandlerImp1: it builds a preset fence, opens
 * FencingEditActivity_ with the terminal ids and the "setFamily" marker, and finishes the caller.
 * Here the preset is named from R.string.fence_home and uses code 2, and silenceTimes is never
 * assigned.
 */
package com.selravan.kids.manager;

import android.app.Activity;
import android.content.Intent;

import com.selravan.kids.R;
import com.selravan.kids.activities.FencingEditActivity_;
import com.selravan.kids.network.socket.response.FencingListResult;

public class AddTerminalHandlerImp2 implements AddTerminalHandler {

    @Override
    public void afterAddTerminal(Activity act, String tid, String uTid) {
        FencingListResult.Data fencing2 = new FencingListResult.Data();
        fencing2.fencingname = act.getString(R.string.fence_home);
        fencing2.fencingcode = 2;
        fencing2.fencingtype = 1;
        fencing2.radius = 500;
        Intent intent = new Intent(act, FencingEditActivity_.class);
        intent.putExtra("terminalid", tid);
        intent.putExtra("userterminalid", uTid);
        intent.putExtra("fencing", fencing2);
        intent.putExtra("finishIntent", "setFamily");
        act.startActivity(intent);
        act.finish();
    }

}
