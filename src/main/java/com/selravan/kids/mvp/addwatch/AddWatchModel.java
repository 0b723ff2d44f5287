/*
 * Sends add-terminal requests over the socket queue, identified by either a CID or a WID with the
 * other field left empty, and turns each AddTerminalResult into one EventHandler callback. Code 0
 * with confirmstate 1 reports success, either as admin when isOwner is 1, passing the terminal and
 * user-terminal ids, or as another member. Code 0 with any other confirmstate reports error -1
 * with the owner's phone. A nonzero code is passed on as the error code. Network failures go to
 * onNetworkError.
 */
package com.selravan.kids.mvp.addwatch;

import com.android.volley.VolleyError;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.AddTerminalParams;
import com.selravan.kids.network.socket.request.SaveDetachNoticeParams;
import com.selravan.kids.network.socket.request.SaveSilenceParams;
import com.selravan.kids.network.socket.response.AddTerminalResult;

public class AddWatchModel extends NetworkModel implements IAddWatchModel {

    @Override
    public void addWatchCid(String cid, String userkey, String userid, final EventHandler handler) {
        // The id goes in the second argument and the first is left empty; addWatchWid uses the
        // reverse layout.
        AddTerminalParams params = new AddTerminalParams("", cid, userid, userkey);
        send(params, handler);
    }

    @Override
    public void addWatchWid(String wid, String userkey, String userid, final EventHandler handler) {
        AddTerminalParams params = new AddTerminalParams(wid, "", userid, userkey);
        send(params, handler);
    }

    /**
     * Both add paths share this callback mapping, so any change to result handling applies to CID
     * and WID requests alike.
     */
    private void send(AddTerminalParams params, final EventHandler handler) {
        loadDataFromServer(new SocketRequest(params, new NetworkListener<AddTerminalResult>() {

            @Override
            public void onError(VolleyError error) {
                handler.onNetworkError();
            }

            @Override
            public void onSuccess(AddTerminalResult result) {
                if (result.code == 0) {//添加成功
                    if (result.result.confirmstate == 1) {
                        if (result.result.isOwner == 1) {//管理员
                            handler.onSuccessAdmin(result.result.terminalid, result.result.userterminalid);
                        } else {
                            handler.onSuccessOthers();
                        }
                    } else {
                        // -1 is set here rather than sent by the server; the presenter's -1 case
                        // uses the owner phone passed alongside it.
                        handler.onError(-1, result.result.ownerphone);
                    }
                } else {
                    handler.onError(result.code, null);
                }
            }
        }));
    }

    private void addSilenceAndNotice(String terminalid) {
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        String userkey = appDefault.getUserkey();

        loadDataFromServer(new SocketRequest(
                new SaveDetachNoticeParams(userkey, userid, terminalid, "00:00", "23:59", 1, 127),
                null
        ));

        if (!Controller.getInstance().isOldMainMode()) {
            loadDataFromServer(new SocketRequest(
                    new SaveSilenceParams(userkey, userid, terminalid, "08:00", "12:00", 0, 62),
                    null
            ));
            loadDataFromServer(new SocketRequest(
                    new SaveSilenceParams(userkey, userid, terminalid, "14:00", "17:00", 0, 62),
                    null
            ));
        }
    }
}
