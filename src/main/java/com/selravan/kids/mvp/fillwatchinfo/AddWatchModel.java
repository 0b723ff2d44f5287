/*
 * Registers a watch with the current user over the socket channel and turns the server's answer
 * into EventHandler callbacks. Both public entry points build the same AddTerminalParams. The
 * identifier goes in the first or second slot, and the other slot gets an empty string. Both then
 * call send, which hands the request to the inherited loadDataFromServer. When the user is the
 * owner, extra requests set up notice and silence settings for the new terminal before the handler
 * is told of success.
 */
package com.selravan.kids.mvp.fillwatchinfo;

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

public class AddWatchModel extends NetworkModel {
    /**
     * Puts the identifier in the cid slot and an empty string in the wid slot, and passes every
     * other argument through unchanged.
     */
    public void addWatchCid(String cid, final String key, final String userid, final EventHandler handler,
            String watchPhoneNumber, String watchName, String relation, int type, int subType, int gender, String watchPhoneNumber2, int watchPhoneNumberType, String areaCode, String areaCode2) {
        AddTerminalParams addTerminalParams = new AddTerminalParams("", cid, userid, key, watchPhoneNumber, watchName, relation, type, subType, gender, watchPhoneNumber2, watchPhoneNumberType, areaCode, areaCode2);
        send(addTerminalParams, handler);
    }

    /**
     * Same as addWatchCid, but the identifier goes in the wid slot.
     */
    public void addWatchWid(String wid, final String key, final String userid, final EventHandler handler,
                            String watchPhoneNumber, String watchName, String relation, int type, int subType, int gender, String watchPhoneNumber2, int watchPhoneNumberType, String areaCode, String areaCode2) {
        AddTerminalParams addTerminalParams = new AddTerminalParams(wid, "", userid, key, watchPhoneNumber, watchName, relation, type, subType, gender, watchPhoneNumber2, watchPhoneNumberType, areaCode, areaCode2);
        send(addTerminalParams, handler);
    }

    private void send(AddTerminalParams addTerminalParams, final EventHandler handler) {
        // Only one handler callback fires per response, and the checks run in order: code, then
        // confirmstate, then isOwner.
        SocketRequest socketRequest = new SocketRequest(addTerminalParams, new NetworkListener<AddTerminalResult>() {

            @Override
            public void onError(VolleyError error) {
                handler.onNetworkError();
            }

            @Override
            public void onSuccess(AddTerminalResult response) {

                if (0 == response.code) {// 0 成功
                    if (response.result.confirmstate == 1) {
                        if (response.result.isOwner == 1) {
                            // Runs before onSuccessAdmin, so the settings requests have already
                            // been issued when the handler reacts.
                            addSilenceAndNotice(response.result.terminalid);
                            handler.onSuccessAdmin(response.result.terminalid, response.result.userterminalid,response.result.gps,response.result.relatives);
                        } else {
                            handler.onSuccessOthers();
                        }
                    } else {
                        // An unconfirmed add is reported with this model's own code -1 and the
                        // owner's phone, which the presenter uses to build its message.
                        handler.onError(-1, response.result.ownerphone);
                    }
                } else {
                    // Server failure codes pass through with no phone number.
                    handler.onError(response.code, null);
                }
            }
        });
        loadDataFromServer(socketRequest);
    }

    // 添加勿扰
    private void addSilenceAndNotice(String terminalId) {
        // The credentials come from stored defaults, not from the arguments of the add call.
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        String key = appDefault.getUserkey();

        // 远离提醒 全天开启
        SaveDetachNoticeParams saveDetachNoticeParams1 = new SaveDetachNoticeParams(key, userid, terminalId, "00:00", "23:59", 1, 0x7F);
        // No listener is given, so nothing here reacts to the outcome of this request or of the
        // two silence requests.
        SocketRequest socketRequest = new SocketRequest(saveDetachNoticeParams1, null);
        loadDataFromServer(socketRequest);
        // Old-man mode gets only the notice setting; other modes also get two silence periods,
        // both with the value 0x003E.
        if(!Controller.getInstance().isOldMainMode()){
            SaveSilenceParams saveSilenceParams2 = new SaveSilenceParams(key, userid, terminalId, "08:00", "12:00", 0,
                    0x003E);

            SaveSilenceParams saveSilenceParams3 = new SaveSilenceParams(key, userid, terminalId, "14:00", "17:00", 0,
                    0x003E);
            socketRequest = new SocketRequest(saveSilenceParams2, null);
            loadDataFromServer(socketRequest);
            socketRequest = new SocketRequest(saveSilenceParams3, null);
            loadDataFromServer(socketRequest);

        }


    }
}
