package com.selravan.kids.mvp.delterminal;

import com.selravan.kids.network.socket.response.TerminallistResult;

import java.util.List;

/**
 * Removing a watch from the account: the owner hands the admin role on first when others watch it.
 */
public interface DeleteTerminalDelegate {

    void setTerminals(List<TerminallistResult.Terminal> terminals);

    void onStop();

    void getAllWatchers();

    void getWatchers(String terminalid);

    void doDelete(TerminallistResult.Terminal terminal, String terminalName, String imei);
}
