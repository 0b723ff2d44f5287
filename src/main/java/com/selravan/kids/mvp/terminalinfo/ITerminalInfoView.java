/*
 * Screen side of Presenter: gets the watch profile once loaded or saved, or a message text to
 * show.
 */
package com.selravan.kids.mvp.terminalinfo;

import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;

public interface ITerminalInfoView {

    void showTerminalInfo(QueryUserTerminalInfoResult.Data info);

    void showToast(String resultCodes);
}
