/*
 * Prepares a preset fence record and opens FencingEditActivity_ with it, passing both terminal ids
 * and the "setFamily" finish marker, then closes the calling activity. The preset takes its name
 * from R.string.fence_school and has code 1, type 1 and radius 500. Its six-slot silenceTimes
 * array holds four times and two null entries.
 */
package com.selravan.kids.manager;

import android.app.Activity;
import android.content.Intent;

import com.selravan.kids.R;
import com.selravan.kids.activities.FencingEditActivity_;
import com.selravan.kids.network.socket.response.FencingListResult;

public class AddTerminalHandlerImp1 implements AddTerminalHandler {

    @Override
    public void afterAddTerminal(Activity act, String tid, String uTid) {
        FencingListResult.Data fencing1 = new FencingListResult.Data();
        fencing1.fencingname = act.getString(R.string.fence_school);
        fencing1.fencingcode = 1;
        fencing1.fencingtype = 1;
        fencing1.radius = 500;
        fencing1.silenceTimes = new String[]{
                "08:00",
                "12:00",
                "13:00",
                "17:00",
                null,
                null,
        };
        Intent intent = new Intent(act, FencingEditActivity_.class);
        intent.putExtra("terminalid", tid);
        intent.putExtra("userterminalid", uTid);
        intent.putExtra("fencing", fencing1);
        intent.putExtra("finishIntent", "setFamily");
        act.startActivity(intent);
        // Finishing right after startActivity removes this activity from the back stack, so
        // pressing back in the editor does not return here.
        act.finish();
    }

}
