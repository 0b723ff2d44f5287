/*
 * Keeps one watch's profile in step between screen, server and local store: attachView sends a
 * query, updateTerminalInfo sends the whole profile, and each success stores the profile in
 * UserTerminalDefault before showing it. Results go through show and fail, which do nothing once
 * detachView has cleared the view.
 */
package com.selravan.kids.mvp.terminalinfo;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.QueryUserTerminalInfoParams2;
import com.selravan.kids.network.socket.request.UpdateUserTerminalInfoParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;

import de.greenrobot.event.EventBus;

/**
 * Loads the watch's profile on attach and saves each change. A saved profile is stored in
 * UserTerminalDefault and announced with StringMessage "3", which the settings screen reloads on.
 */
public class Presenter extends NetworkModel implements com.selravan.kids.mvp.Presenter<ITerminalInfoView> {
    private final String userterminalid;
    private final Context context;
    /**
     * Read once when built, so every request of this presenter uses the key stored at that time.
     */
    private final String userkey;
    private ITerminalInfoView view;

    public Presenter(String userterminalid, Context context) {
        this.userterminalid = userterminalid;
        this.context = context;
        userkey = new AppDefault().getUserkey();
    }

    @Override
    public void attachView(ITerminalInfoView view) {
        this.view = view;
        // Each attach sends a fresh query; the profile shows when the reply comes, not at once.
        loadDataFromServer(new SocketRequest(new QueryUserTerminalInfoParams2(userkey, userterminalid),
                new NetworkListener<QueryUserTerminalInfoResult>() {
                    @Override
                    public void onSuccess(QueryUserTerminalInfoResult result) {
                        // A reply counts only with code 0 and at least one entry, and only the
                        // first entry is stored and shown.
                        if (result.code == 0 && result.result != null && !result.result.isEmpty()) {
                            new UserTerminalDefault(userterminalid).setInfo(result.result.get(0));
                            show(result.result.get(0));
                        } else {
                            // A non-zero code, a null list and an empty list all give the same
                            // failure message.
                            fail(R.string.get_terminal_info_failure);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        fail(R.string.app_no_connection);
                    }
                }));
    }

    public void updateTerminalInfo(final QueryUserTerminalInfoResult.Data info) {
        // Every field of info is sent, so a caller changing one field must pass the whole current
        // profile; the arguments follow the parameter order of UpdateUserTerminalInfoParams.
        UpdateUserTerminalInfoParams params = new UpdateUserTerminalInfoParams(userkey, userterminalid,
                info.birthday, info.grade, info.mobile, info.name, info.relation, info.height, info.weight,
                info.gender, info.mobile2, info.mobiletype, info.areacode, info.areacode2);
        loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
            @Override
            public void onSuccess(BasicResult result) {
                if (result.code == 0) {
                    // On success the object that was sent is stored and shown; the reply's code is
                    // the only part read.
                    new UserTerminalDefault(userterminalid).setInfo(info);
                    show(info);
                    EventBus.getDefault().post(new StringMessage("3"));
                } else {
                    fail(R.string.update_failure);
                }
            }

            @Override
            public void onError(VolleyError error) {
                fail(R.string.app_no_connection);
            }
        }));
    }

    /**
     * The view check lets results arriving after detachView be dropped without error.
     */
    private void show(QueryUserTerminalInfoResult.Data info) {
        if (view != null) {
            view.showTerminalInfo(info);
        }
    }

    private void fail(int resId) {
        if (view != null) {
            view.showToast(context.getString(resId));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
