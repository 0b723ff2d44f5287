/*
 * Lets the user switch the current watch between the two location-mode radio buttons and sends the
 * choice to the server. onCreate checks the button that matches the workmode in the watch's stored
 * config. Save builds the new workmode string and sends it through the network model. Only a reply
 * with code 0 writes it back into the stored config and closes the screen. onStop passes the stop
 * on to the network model.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.TerminalConfig;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.SetWorkModeParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import common.utils.PromptUtil;

/**
 * The watch's location mode: locating by itself (workmode "1@…") or only when asked ("0@…"). A
 * saved mode is kept in the watch's stored config, which the map and the settings read.
 */
public class LocationModeActivity extends BaseActivity implements View.OnClickListener {
    private final NetworkModel networkModel = new NetworkModel();
    private TerminallistResult.Terminal terminal;
    private TerminalDefault terminalDefault;
    private RadioGroup modeRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_mode);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(R.string.location_mode);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        terminal = getTerminal();
        terminalDefault = new TerminalDefault(terminal.terminalid);
        modeRg = (RadioGroup) findViewById(R.id.mode_rg);
        // isAudoLocationMode reads the stored workmode; any value it does not accept selects the
        // manual button.
        modeRg.check(TerminalConfig.isAudoLocationMode(terminalDefault.getConfig().workmode) ? R.id.mode_auto_rb : R.id.mode_manual_rb);
    }

    @Override
    public void onClick(View v) {
        // Every other click, which here is the save button, sends the mode.
        if (v.getId() == R.id.title_bar_left_iv) {
            finish();
            return;
        }
        final TerminalConfigResult.Data config = terminalDefault.getConfig();
        // Only the part before '@' is replaced and the rest is kept. For example, a stored "0@5"
        // with auto checked gives "1@5". A null or '@'-less workmode gets "0" after the '@', so a
        // stored "1" with manual checked gives "0@0".
        String[] parts = config.workmode == null ? new String[0] : config.workmode.split("@");
        final String workmode = (modeRg.getCheckedRadioButtonId() == R.id.mode_auto_rb ? "1" : "0") + "@" + (parts.length > 1 ? parts[1] : "0");
        AppDefault appDefault = new AppDefault();
        showProgress();
        networkModel.loadDataFromServer(new SocketRequest(new SetWorkModeParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid, workmode),
                new NetworkListener<BasicResult>() {
                    @Override
                    public void onSuccess(BasicResult result) {
                        hideProgress();
                        // The config object changes only after the server accepts, so a failure
                        // code leaves the stored mode as it was.
                        if (result.code == 0) {
                            config.workmode = workmode;
                            terminalDefault.setConfig(config);
                            PromptUtil.toast(getApplicationContext(), R.string.set_success);
                            finish();
                        } else {
                            PromptUtil.toast(getApplicationContext(), R.string.set_failure);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgress();
                        // Any transport error is reported as no connection, and the screen stays
                        // open so Save can be pressed again.
                        PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the activity's stop to the network model, which owns the request sent from
        // onClick.
        networkModel.onStop();
    }
}
