package com.selravan.kids.manager;

import android.app.Activity;
import android.content.Intent;

import com.selravan.kids.activities.FamilyActivity;
import com.selravan.kids.network.socket.response.TerminallistResult;

/**
 * Without fences but with the family circle: the setup goes straight to the family list, as the
 * fence editor's setup flow ends there.
 */
public class AddTerminalHandlerImp3 implements AddTerminalHandler {

    @Override
    public void afterAddTerminal(Activity act, String tid, String uTid) {
        TerminallistResult.Terminal terminal = new TerminallistResult.Terminal();
        terminal.terminalid = tid;
        terminal.userterminalid = uTid;
        terminal.isowner = 1;
        Intent intent = new Intent(act, FamilyActivity.class);
        intent.putExtra("finishIntent", "setFamily");
        intent.putExtra("terminal", terminal);
        act.startActivity(intent);
        act.finish();
    }

}
