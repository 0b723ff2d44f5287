package com.selravan.kids.component.command;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.socket.SocketClient;
import com.selravan.kids.network.Parser;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.response.BasicResult;

import common.utils.NetUtil;

/**
 * Sends one request whose reply carries only a code, such as the push client id or an SOS
 * acknowledgement. A reply code other than 0 counts as a failure that is not tried again.
 */
public class SendCommand implements BaseCommand {
    private Context context;
    private BasicParams params;

    public SendCommand(Context context, BasicParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public int execute() {
        if (!NetUtil.checkNet(context)) {
            return 100;
        }
        try {
            NetworkResponse networkResponse = SocketClient.initSocketNetwork(context)
                    .performRequest(new SocketRequest(params, null));
            BasicResult result = Parser.parse(networkResponse, BasicResult.class);
            return result.code == 0 ? 200 : 500;
        } catch (VolleyError e) {
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 500;
        }
    }
}
