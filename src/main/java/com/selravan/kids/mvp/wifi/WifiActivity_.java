/*
 * The activity supplies a WifiViewDelegate for the layout and screen logic and a SimpleModel that
 * ignores the lifecycle. The delegate fills the list from the phone's scan results in onCreate, a
 * row click stores the network's name in a WifiAp, and the send button adds the typed password and
 * subscribes to ApplyWifi, keeping the progress shown until the result or the error arrives.
 */
package com.selravan.kids.mvp.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;

import common.utils.PromptUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the Wi-Fi network that the watch joins: the user picks one of the networks the phone sees,
 * types its password and sends it to the watch through the server, which reports the watch's
 * answer. Started with the watch as a Terminal in the "terminal" extra.
 */
public final class WifiActivity_ extends BaseActivity {
    private final ViewDelegate viewDelegate = new WifiViewDelegate();
    private final Model model = new SimpleModel();

    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * An inner class, so it can call the activity's findViewById, getIntent and progress methods
     * directly.
     */
    class WifiViewDelegate extends SimpleViewDelegate {
        /**
         * Network names in list order; the ListView adapter shows this same list.
         */
        private final List<String> names = new ArrayList<>();
        private final WifiAp ap = new WifiAp();

        @Override
        public int getLayoutId() {
            return R.layout.activity_wifi;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The list is filled only here, from the scan results the phone already has; it is not
            // refreshed while the screen is open.
            for (ScanResult result : wifiManager.getScanResults()) {
                // Empty names are skipped and a name seen from several access points is kept once:
                // scans of Home, Home and an empty name give the list [Home].
                if (!result.SSID.isEmpty() && !names.contains(result.SSID)) {
                    names.add(result.SSID);
                }
            }
            final TextView nameTv = (TextView) findViewById(R.id.wifi_name_tv);
            ListView listView = (ListView) findViewById(R.id.wifi_lv);
            listView.setAdapter(new ArrayAdapter<>(WifiActivity_.this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row only stores and shows the name; nothing is sent until the send
                    // button.
                    ap.name = names.get(position);
                    nameTv.setText(ap.name);
                }
            });
            findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
        }

        private void send() {
            // Without a picked network the button does nothing and shows no message.
            if (ap.name == null) {
                return;
            }
            // The password is read at send time, and an empty password is passed on as it is.
            ap.password = ((EditText) findViewById(R.id.wifi_password_et)).getText().toString();
            Terminal terminal = (Terminal) getIntent().getSerializableExtra("terminal");
            AppDefault appDefault = new AppDefault();
            showProgress();
            addDisposable(new ApplyWifi().apply(appDefault.getUserkey(), terminal.terminalid, appDefault.getPassword(), ap)
                    .subscribe(new Consumer<ApplyWifiResult.Result>() {
                        @Override
                        public void accept(ApplyWifiResult.Result result) {
                            hideProgress();
                            // isPowerOff alone picks the message; the state code is not read here.
                            PromptUtil.toast(getApplicationContext(), result.isPowerOff ? R.string.wifi_watch_off : R.string.wifi_sent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any error from the request gives the same no-answer message.
                            hideProgress();
                            PromptUtil.toast(getApplicationContext(), R.string.wifi_no_answer);
                        }
                    }));
        }
    }
}
