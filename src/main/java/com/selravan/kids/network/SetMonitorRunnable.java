package com.selravan.kids.network;

import com.android.volley.socket.SocketClient;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.socket.request.SetMonitorParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;

/**
 * Asks the server to put the watch into listening mode, then tells the handler: 1 with the watch's
 * number to dial, 3 when the watch is off (code 10), 2 on any other failure.
 */
public class SetMonitorRunnable implements Runnable {
    private static final int CODE_POWER_OFF = 10;
    private final MyHandler handler;
    private final SetMonitorParams params;
    private final QueryUserTerminalInfoResult.Data info;

    public SetMonitorRunnable(MyHandler handler, SetMonitorParams params, QueryUserTerminalInfoResult.Data info) {
        this.handler = handler;
        this.params = params;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            BasicResult result = Parser.parse(SocketClient.initSocketNetwork(MyApplication.getInstance())
                    .performRequest(new SocketRequest<>(params, null)), BasicResult.class);
            if (result.code == 0) {
                handler.obtainMessage(1, info.mobile).sendToTarget();
            } else {
                handler.sendEmptyMessage(result.code == CODE_POWER_OFF ? 3 : 2);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
        }
    }
}
