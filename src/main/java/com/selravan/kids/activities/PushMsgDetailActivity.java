/*
 * Shows the detail of one push message on a Baidu map: initView and initData read the intent
 * extras (type, description, time, terminal ids, integer coordinates), set the title and
 * description, and decode the watch position. The map-loaded callback registered first in onCreate
 * reads the type and position those two methods set, drops a marker at the position and starts a
 * reverse geocode whose answer fills the address text in onGetReverseGeoCodeResult. For the two
 * fence types it also fetches the terminal's fence list over a socket request and draws the fence
 * whose id came in the intent. The MapView and the two models are driven by the activity's
 * lifecycle callbacks.
 */
package com.selravan.kids.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.geocode.GeocodeEventHandler;
import com.selravan.kids.mvp.geocode.MapGeocodeModel;
import com.selravan.kids.mvp.map.Navigate;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.FencingListParams;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.util.AppMapUtil;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.MapUiSettingsDialog;

import common.utils.Logger;
import common.utils.NetUtil;
import common.utils.PromptUtil;

import java.util.List;

public class PushMsgDetailActivity extends BaseActivity implements GeocodeEventHandler {

    private int type;
    private NavigationTitleView push_msg_act_title;
    private TextView pushmsg_detail_address_tv;
    private QueryUserTerminalInfoResult.Data info;
    private MapView mapView;
    private BaiduMap bMap;
    /**
     * Set on the first map-loaded callback so AppMapUtil.setupMap(mapView) runs at most once per
     * activity instance.
     */
    boolean hasSetupMap;
    /**
     * Decoded from the integer intent extras in initData and used for the marker, camera, reverse
     * geocode and navigation.
     */
    private LatLng mWatchPositon;
    private NetworkModel networkModel;
    private String terminalid;
    private String fencingid;
    private View mNavi_Image;
    private MapGeocodeModel mapGeocodeModel;
    private Context mContext;
    private View map_uisettings_btn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_detail);
        networkModel = new NetworkModel();
        mapGeocodeModel = new MapGeocodeModel(this, this);
        mapView = (MapView) findViewById(R.id.map);
        AppMapUtil.init(mapView);
        bMap = mapView.getMap();
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Later map-loaded callbacks skip the setup but still run the type branch below.
                if (!hasSetupMap) {
                    hasSetupMap = true;
                    AppMapUtil.setupMap(mapView);
                }
                // 7: SOS, 9: detached; 61/62: arrived at / left a fence
                if (type == 7 || type == 9) {
                    showLocation(mWatchPositon);
                } else if (type == 62 || type == 61) {
                    showLocation(mWatchPositon);
                    getFencingList();
                }
            }
        });
        initView();
        initData();
    }

    private void initView() {
        push_msg_act_title = (NavigationTitleView) findViewById(R.id.push_msg_act_title);
        TextView pushmsg_detail_desc_tv = (TextView) findViewById(R.id.pushmsg_detail_desc_tv);
        mNavi_Image = findViewById(R.id.navi_image);
        // Defaults to 0 when the extra is absent, which matches no title branch and no map branch,
        // so the map then gets no marker and no address.
        type = getIntent().getIntExtra("type", 0);
        String desc = getIntent().getStringExtra("desc");
        // Keeps the second space-separated token, e.g. a value whose time part is "12:34:56"
        // yields "12:34:56" here.
        String time = getIntent().getStringExtra("time").split(" ")[1];
        // Cuts at the last colon to drop the seconds, so "12:34:56" becomes "12:34" before two
        // spaces are appended.
        time = time.substring(0, time.lastIndexOf(":"));
        time += "  ";
        if (type == 7)
            push_msg_act_title.setCenterText(R.string.sos_notice);
        else if (type == 61)
            push_msg_act_title.setCenterText(R.string.arrived_notice);
        else if (type == 62)
            push_msg_act_title.setCenterText(R.string.leave_notice);
        else if (type == 9)
            push_msg_act_title.setCenterText(R.string.detach_notice);
        pushmsg_detail_desc_tv.setText(time + desc);
        terminalid = getIntent().getStringExtra("terminalid");
        String userterminalid = getIntent().getStringExtra("userterminalid");
        // The stored terminal info supplies the name passed to navigation as the destination
        // label.
        info = (new UserTerminalDefault(userterminalid)).getInfo();
        pushmsg_detail_address_tv = (TextView) findViewById(R.id.pushmsg_detail_address_tv);
        mNavi_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts only when NetUtil reports a connection; otherwise only a toast
                // is shown.
                if (NetUtil.checkNet(getApplicationContext()))
                    new Navigate(PushMsgDetailActivity.this).start(mWatchPositon, info.name);
                else
                    PromptUtil.toast(getApplicationContext(), getString(R.string.network_error));
            }
        });

        map_uisettings_btn = findViewById(R.id.map_uisettings_btn);
        map_uisettings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapUiSettingsDialog();
            }
        });
    }

    private void initData() {
        Intent it = getIntent();
        // Coordinates arrive as integers scaled by one million; a missing extra gives 0.
        int lng = it.getIntExtra("origilng", 0);
        int lat = it.getIntExtra("origilat", 0);
        // LatLng takes latitude first, e.g. lat 39915000 becomes 39.915 degrees after dividing by
        // 1.0E6.
        mWatchPositon = new LatLng(lat / 1.0E6, lng / 1.0E6);
        Logger.i("type=" + type);
        if (type == 62 || type == 61) {
            // Only fence messages carry a fence id; for other types it stays null and processData
            // is never reached.
            fencingid = it.getStringExtra("fencingid");
        }
    }

    private void getFencingList() {
        // Each of the two callbacks below hides the progress shown here.
        showProgress();
        FencingListParams mParams = new FencingListParams(new AppDefault()
                .getUserkey(), terminalid);
        networkModel.loadDataFromServer(new SocketRequest<>(mParams, new NetworkListener<FencingListResult>() {
            @Override
            public void onError(VolleyError error) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }

            @Override
            public void onSuccess(FencingListResult bean) {
                hideProgress();
                // A non-zero code hides the progress without drawing or telling the user anything.
                if (bean.code == 0) {
                    processData(bean.result);
                }

            }
        }));
    }

    /**
     * Linear search for the first fence whose id equals the one from the intent; if none matches,
     * the fence is treated as deleted and only a toast is shown.
     */
    private void processData(List<FencingListResult.Data> result) {
        FencingListResult.Data data = null;
        for (FencingListResult.Data data1 : result) {
            if (data1.fencingid.equals(fencingid)) {
                data = data1;
                break;
            }
        }
        if (data != null) {
            AppMapUtil.showFencing(bMap, data);
        } else {
            PromptUtil.toast(getApplicationContext(), R.string.fencing_deleted);
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass that field.
     */
    private void showLocation(LatLng mWatchPositon) {
        MarkerOptions markerOptions = AppMapUtil.getLocalIcon(this);
        markerOptions.position(mWatchPositon);
        bMap.addOverlay(markerOptions);

        // The default zoom level is centred on the watch position.
        bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mWatchPositon, AppMapUtil.ZOOM_LEVEL));
        // The address arrives asynchronously in onGetReverseGeoCodeResult.
        mapGeocodeModel.regeocodeSearch(mWatchPositon.latitude, mWatchPositon.longitude);

    }

    /**
     * Opens the map mode dialog with the stored mode preselected and places it below the button.
     */
    private void showMapUiSettingsDialog() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) map_uisettings_btn.getLayoutParams();
        // Any stored mode other than "3D" or "SATELLITE" preselects the 2D button.
        int btnId = R.id.uisettings_2d_btn;
        String userId = new AppDefault().getUserid();
        String mode = new UserDefault(userId).getMapUISettings();
        if ("3D".equals(mode)) {
            btnId = R.id.uisettings_3d_btn;
        } else if ("SATELLITE".equals(mode)) {
            btnId = R.id.uisettings_satellite_btn;
        }
        new MapUiSettingsDialog(this, btnId, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the 3D or satellite button falls back to "2D".
                String mode = "2D";
                switch (checkedId) {
                    case R.id.uisettings_3d_btn:
                        mode = "3D";
                        break;
                    case R.id.uisettings_satellite_btn:
                        mode = "SATELLITE";
                        break;
                }
                AppMapUtil.setupMap(mapView, mode);
            }
        }, lp.topMargin + getResources().

                getDimensionPixelOffset(R.dimen.navigation_title_view_height)).

                show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause, destroy and save-state calls forwarded to
        // it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        networkModel.onStop();
        mapGeocodeModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result leaves the address text as it was.
        if (result != null) {
            pushmsg_detail_address_tv.setText(result.getAddress());
        }
    }
}
