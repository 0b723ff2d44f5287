/*
 * Lets the user read and change a watch's volume. onCreate wires the title bar and the save
 * button, then asks the server for the current level of the watch returned by getTerminal and
 * moves the seek bar to it. Pressing save sends the seek bar's position with the stored user key
 * and id, shows progress until a reply or error arrives, and then toasts the outcome. The network
 * model is told when the screen stops.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetVolumeParams;
import com.selravan.kids.network.socket.request.SetVolumeParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.GetVolumeResult;
import com.selravan.kids.network.socket.response.TerminallistResult;

import common.utils.PromptUtil;

/**
 * The watch's volume: shows the level the server keeps for the watch and saves a new one.
 */
public class WatchVolumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the load and save requests, and forwarded onStop.
     */
    private final NetworkModel networkModel = new NetworkModel();
    private TerminallistResult.Terminal terminal;
    private AppDefault appDefault;
    private SeekBar volumeSb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_volume);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(R.string.watch_volume);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        volumeSb = (SeekBar) findViewById(R.id.volume_sb);
        // terminal and appDefault must be set before the request below and before any save click,
        // which reads both.
        terminal = getTerminal();
        appDefault = new AppDefault();
        networkModel.loadDataFromServer(new SocketRequest(new GetVolumeParams(appDefault.getUserkey(), terminal.terminalid),
                new NetworkListener<GetVolumeResult>() {
                    @Override
                    public void onSuccess(GetVolumeResult result) {
                        // Any non-zero code leaves the seek bar at its layout default.
                        if (result.code == 0) {
                            volumeSb.setProgress(result.result);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the save button have this listener, so any other click is treated
        // as save.
        if (v.getId() == R.id.title_bar_left_iv) {
            finish();
            return;
        }
        // Both callbacks of the listener below call hideProgress, matching this call.
        showProgress();
        SetVolumeParams params = new SetVolumeParams(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid, volumeSb.getProgress());
        networkModel.loadDataFromServer(new SocketRequest(params, new NetworkListener<BasicResult>() {
            @Override
            public void onSuccess(BasicResult result) {
                hideProgress();
                // Code 0 means saved; any other code shows the failure text.
                PromptUtil.toast(getApplicationContext(), result.code == 0 ? R.string.set_success : R.string.set_failure);
            }

            @Override
            public void onError(VolleyError error) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        networkModel.onStop();
    }
}
