/*
 * An Android screen for editing one geofence over a Baidu map: the fence shape is drawn by an
 * overlay fixed on screen while the user pans and zooms the map beneath it. Once the map has
 * loaded, it centres on the fence's stored centre, or, if none is stored, on a one-shot device
 * location fix, and shows the fence at zoom 16. Each map move updates the overlay's
 * pixels-per-metre scale, records the new centre and reverse-geocodes it into the panel's address.
 * Saving converts the on-screen shape into microdegree coordinates and sends a create or an update
 * request. In the guided flow (finishIntent set), a successful save moves on to a home-fence edit
 * or to the family screen.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUiUtil;

import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.geocode.GeocodeEventHandler;
import com.selravan.kids.mvp.geocode.MapGeocodeModel;
import com.selravan.kids.mvp.terminalinfo.MyEditDialog;
import com.selravan.kids.mvp.terminalinfo.TerminalInfoCallBack;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.network.socket.request.SaveFencingParams;
import com.selravan.kids.network.socket.request.UpdateFencingParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AppMapUtil;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.dialog.MapUiSettingsDialog;
import com.selravan.kids.view.fencing.FencingPanelView;
import com.selravan.kids.view.fencing.FencingTypeView;
import com.selravan.kids.view.fencing.FencingView;

import common.utils.Logger;
import common.utils.PromptUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_fencing_edit)
public class FencingEditActivity extends BaseActivity {

    @ViewById(R.id.fencing)
    FencingView fencingView;

    @ViewById(R.id.fencing_act_title)
    NavigationTitleView mTitleView;

    @ViewById(R.id.map)
    MapView mapView;

    @ViewById(R.id.fencing_type)
    FencingTypeView fencingTypeView;

    @ViewById(R.id.fencing_panel_view)
    FencingPanelView fencing_panel_view;

    NetworkModel networkModel;

    TextView titleText;

    /**
     * Required: setupViews reads it without a null check. A fencingcode of 2 gets the home title
     * and 1 the school title, and a null fencingid makes saving create a new fence instead of
     * updating one.
     */
    @Extra("fencing")
    FencingListResult.Data fencing;
    Bundle savedInstanceState;

    /**
     * Screen width in pixels, read in initFencingViews; findBestZoom uses it as the horizontal
     * span when it measures how many metres the map shows.
     */
    int windowWidth;

    @ViewById(R.id.save_next_but)
    AppButton save_btn;

    BaiduMap bMap;
    float zoom;    //地图的当前缩放因子
    @Extra
    String terminalid;
    private LocationClient mLocationClient;
    String userid;
    String userkey;
    @Extra
    String userterminalid;
    @ViewById(R.id.root)
    View rootView;
    @Extra
    String finishIntent;

    /**
     * Map centre used as the circle's centre when saving. It is set by the location fix, by
     * initView from the stored fence, and by every finished map move.
     */
    LatLng centerLatLng;

    PopupWindow popupWindow;

    private BDAbstractLocationListener locationLis = null;

    MapGeocodeModel mapGeocodeModel;

    /**
     * Receives the results of regeocodeSearch calls made after map moves and writes the address
     * into the panel; a null result leaves the old address in place.
     */
    private GeocodeEventHandler geoHandler = new GeocodeEventHandler() {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null)
                fencing_panel_view.setAddress(result.getAddress());
        }
    };

    @ViewById(R.id.map_uisettings_btn)
    View map_uisettings_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @AfterViews
    void setupViews() {
        titleText = mTitleView.getCenterText();
        mTitleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeftBtn();
            }
        });
        // A fence-specific title is shown only when cached info exists for this user terminal;
        // without it the generic edit title is used.
        QueryUserTerminalInfoResult.Data userTerminal = new UserTerminalDefault(userterminalid).getInfo();
        String title = getString(R.string.f_title);
        if (fencing.fencingcode == 2) {
            title = getString(R.string.fence_home);
        } else if (fencing.fencingcode == 1) {
            title = getString(R.string.fence_school);
        }
        if (userTerminal != null)
            titleText.setText(title);
        else {
            titleText.setText(R.string.security_area_edit);
        }

        // A non-null finishIntent marks the guided setup flow: the button reads "next", back
        // navigation is ignored and the help popup is shown.
        if (finishIntent != null)
            save_btn.setText(R.string.next);
        else
            save_btn.setText(R.string.short_save);

        AppMapUtil.init(mapView);
        bMap = mapView.getMap();
        mapGeocodeModel = new MapGeocodeModel(this, geoHandler);
        // The location fix is only used to centre the map when the fence has no stored centre.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests coordinates in the gcj02 system.
        option.setCoorType("gcj02");
        // One fix per start() call, so the listener below fires once each time getLocationFromAmap
        // runs.
        option.setOnceLocation(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setNeedNewVersionRgc(true);

        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(option);
        locationLis = new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation loc) {
                if (loc != null) {
                    double lat = loc.getLatitude();
                    double lng = loc.getLongitude();
                    // A latitude or longitude of exactly 0 counts as a failed fix; the map then
                    // centres on a fixed built-in coordinate instead.
                    if (lat == 0 || lng == 0) {
                        Logger.i("经纬度为0，定位失败，错误码=" + loc.getLocType());
                        centerLatLng = new LatLng(39.908156, 116.39740);
                    } else {
                        centerLatLng = new LatLng(lat, lng);
                    }
                    // refreshData is @UiThread, so the map and views are touched on the main
                    // thread whatever thread delivers the fix.
                    refreshData();
                }
            }
        };
        mLocationClient.registerLocationListener(locationLis);

        networkModel = new NetworkModel();

        AppDefault appDefault = new AppDefault();

        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
        fencing_panel_view.bindData(fencing);

        // Map setup waits for load, so the projection and animations work on a laid-out map.
        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Clearing the callback makes this branch run once, even if the map reports
                // loading again.
                bMap.setOnMapLoadedCallback(null);

                // A stored centre of 0 in either coordinate is treated as missing, and the device
                // location is requested instead.
                if (fencing.centerLat != 0 && fencing.centerLng != 0) {
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    }, 50);
                } else {
                    getLocationFromAmap();
                }

                // The status listener is only registered once the map has loaded, so early status
                // events before the fence views exist are not handled.
                bMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {
                        // Posting defers the work to the main thread's queue.
                        mapView.post(() -> {
                            zoom = mapStatus.zoom;
                            findBestZoom();
                        });
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        mapView.post(() -> {
                            zoom = mapStatus.zoom;
                            centerLatLng = mapStatus.target;//记录地图中心位置，用于业务服务器定位
                            // Recomputes the overlay's pixels-per-metre scale for the new zoom;
                            // the returned value is the current zoom field.
                            float x = findBestZoom();
                            if (x != zoom) {
                                bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatLng, x));
                            }
                            // The address of the new centre arrives later through geoHandler.
                            mapGeocodeModel.regeocodeSearch(mapStatus.target.latitude, mapStatus.target.longitude);
                        });
                    }
                });

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes fire many times, so isShow limits the tips to the first one; by then the
        // window is attached, which a PopupWindow needs before showAtLocation.
        if (!isShow) {
            isShow = true;
            showTips();
        }
    }

    private boolean isShow = false;

    /**
     * Only shown in the guided flow; the home image is used for fencingcode 2 and the school image
     * for any other code.
     */
    private void showTips() {
        if (finishIntent != null) {
            View view = View.inflate(this, R.layout.reai_fencing_help_pop, null);
            ImageView tipsImage = (ImageView) view.findViewById(R.id.fencing_jjww_iv);
            if (fencing.fencingcode == 2) {
                tipsImage.setImageResource(R.drawable.fencing_edit_home);
            } else {
                tipsImage.setImageResource(R.drawable.fencing_edit_school);
            }
            view.findViewById(R.id.i_get_it_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Full-screen and not focusable; it is closed only by its "got it" button.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Centres on the fence's stored coordinates; refreshData does the same for a located centre.
     * Both use zoom 16.
     */
    @UiThread
    void initView() {
        initFencingViews();
        centerLatLng = new LatLng(fencing.centerLat, fencing.centerLng);
        bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 16));
    }

    @UiThread
    void refreshData() {
        initFencingViews();
        bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 16));
    }


    /**
     * A type-1 fence is a circle whose overlay size is twice the radius (radius 500 gives 1000);
     * any other type is a rectangle with the stored width and height. The method then subscribes
     * to name taps and type switches and installs the map touch listener.
     */
    private void initFencingViews() {

        fencingView.setFencingName(fencing.fencingname);
        if (fencing.fencingtype == 1) {
            fencingTypeView.setType(1);
            fencingView.setIsCircle(true);  //如果该围栏需要操作点设置成圆形的区域，在这里设置为true
            fencingView.update(fencing.radius * 2);
        } else {
            fencingTypeView.setType(2);
            fencingView.setIsCircle(false);
            fencingView.update(fencing.width, fencing.height);

        }
        fencingView.showTextviews();
        fencing_panel_view.fencingNameEvents().subscribe(new Action1<TextView>() {
            @Override
            public void call(TextView textView) {
                showSetFencingNameDialog(textView);
            }
        });

        fencingTypeView.getType().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                // Switching type keeps the current overlay size: with size 600 a circle gets 600
                // and a rectangle becomes a 600 by 600 square.
                int size = (int) fencingView.calculateSize();

                if (type.intValue() == 1) {
                    fencingView.setIsCircle(true);  //如果该围栏需要操作点设置成圆形的区域，在这里设置为true
                    fencingView.update(size);
                } else {
                    fencingView.setIsCircle(false);

                    fencingView.update(size, size);
                }
                fencingView.showTextviews();
            }
        });

        // The overlay's labels are hidden while a finger is down on the map and shown again on
        // release or cancel.
        bMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        fencingView.showTextviews();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        fencingView.hideTextViews();
                        break;
                }
            }
        });

        AppDefault appDefault = new AppDefault();
        windowWidth = appDefault.getWindowWidth();
    }


    @Click(R.id.save_next_but)
    void clickRightBtn() {

        // The progress indicator is hidden in both the error and the success callback.
        showProgress();
        fencing_panel_view.getSilenceTime();

        // Parameters are built from what is on screen at the moment of the tap: the centre, the
        // overlay shape and the panel's name.
        BasicParams basicParams = getParams2();

        networkModel.loadDataFromServer(new SocketRequest(basicParams, new NetworkListener<BasicResult>() {
            @Override
            public void onError(VolleyError error) {
                hideProgress();
                PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
            }

            @Override
            public void onSuccess(BasicResult response) {
                hideProgress();
                // In the guided flow, saving the home fence (code 2) leads to the family screen
                // with a terminal built from the two ids; saving any other fence opens a new edit
                // screen for a home fence.
                if (finishIntent != null) {
                    if (fencing.fencingcode == 2) {
                        TerminallistResult.Terminal terminal = new TerminallistResult.Terminal();
                        terminal.terminalid = terminalid;
                        terminal.userterminalid = userterminalid;
                        Intent intent = new Intent(FencingEditActivity.this, FamilyActivity.class);
                        intent.putExtra("finishIntent", "setFamily");
                        intent.putExtra("terminal", terminal);
                        startActivity(intent);
                        finish();
                    } else {
                        // The default home fence is a circle of radius 500 centred on the current
                        // map centre. It has no fencingid, so its save is a create.
                        FencingListResult.Data fencingHome = new FencingListResult.Data();
                        fencingHome.fencingcode = 2;
                        fencingHome.fencingname = getString(R.string.fence_home);
                        fencingHome.fencingtype = 1;
                        fencingHome.radius = 500;
                        LatLng latLng = bMap.getMapStatus().target;
                        fencingHome.centerLat = latLng.latitude;
                        fencingHome.centerLng = latLng.longitude;
                        Intent intent = new Intent(FencingEditActivity.this, FencingEditActivity_.class);
                        intent.putExtra("terminalid", terminalid);
                        intent.putExtra("userterminalid", userterminalid);
                        intent.putExtra("fencing", fencingHome);
                        intent.putExtra("finishIntent", "setFamily");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Transitions are suppressed on both sides of finish() and
                        // startActivity(), so the new edit screen replaces this one without
                        // animation.
                        overridePendingTransition(0, 0);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);

                    }
                } else {
                    // Outside the guided flow, the caller gets result code 10087 and this screen
                    // closes.
                    setResult(10087);
                    finish();
                }
            }
        }));
    }

    /**
     * Coordinates are degrees times 1e6, truncated to int: a latitude of 31.2304 becomes 31230400.
     * A circle is sent as "lat,lng,radius", with the radius taken as half the overlay diameter. A
     * rectangle sends its four screen corners, converted to map coordinates, as "lat,lng" pairs
     * joined by ";". The order is top-right, bottom-right, bottom-left, top-left.
     */
    private BasicParams getParams2() {
        String fencingName = fencing_panel_view.getFencingName();
        String latlngList = "";
        int fencingType = 1;
        if (fencingView.isCircle()) {
            latlngList = ((int) (centerLatLng.latitude * 1e6)) + "," + (int) (centerLatLng.longitude * 1e6) + "," + (fencingView.getFencingDiameter() / 2);
            fencingType = 1;
        } else {
            Rect point = fencingView.getFencingRect();

            // The projection turns overlay pixels into map coordinates, so these corners depend on
            // the map's current position and zoom.
            LatLng l1 = bMap.getProjection().fromScreenLocation(new Point(point.right, point.top));
            LatLng l2 = bMap.getProjection().fromScreenLocation(new Point(point.right, point.bottom));
            LatLng l3 = bMap.getProjection().fromScreenLocation(new Point(point.left, point.bottom));
            LatLng l4 = bMap.getProjection().fromScreenLocation(new Point(point.left, point.top));
            latlngList = ((int) (l1.latitude * 1e6)) + "," + (int) (l1.longitude * 1e6) + ";";
            latlngList += ((int) (l2.latitude * 1e6)) + "," + (int) (l2.longitude * 1e6) + ";";
            latlngList += ((int) (l3.latitude * 1e6)) + "," + (int) (l3.longitude * 1e6) + ";";
            latlngList += ((int) (l4.latitude * 1e6)) + "," + (int) (l4.longitude * 1e6);
            fencingType = 2;
        }

        // A new fence (null fencingid) is created with its fencingcode; an existing one is updated
        // by its id.
        if (fencing.fencingid == null) {
            SaveFencingParams params = new SaveFencingParams(userkey, terminalid, latlngList, fencingName, fencingType, 3, 1, fencing.fencingcode);
            return params;
        }
        UpdateFencingParams params = new UpdateFencingParams(userkey, terminalid, latlngList, fencingName, fencingType, 3, fencing.fencingid, 1);
        return params;
    }


    /**
     * In the guided flow the back key is ignored; super is not called, so there is no default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (finishIntent == null)
            finish();
    }

    /**
     * The title's left button follows the same rule as the back key.
     */
    void clickLeftBtn() {
        if (finishIntent == null)
            finish();
    }

    /**
     * Measures the ground distance between two screen points 400 px down, at x 0 and x
     * windowWidth, and divides the width by it to get pixels per metre. For example, 1080 px over
     * 540 m gives 2.0. The overlay gets this value so it can show its real size.
     */
    final float findBestZoom() {
        Projection projection = bMap.getProjection();
        Point a = new Point(0, 400);
        Point b = new Point(windowWidth, 400);
        LatLng a1 = projection.fromScreenLocation(a);
        LatLng b1 = projection.fromScreenLocation(b);
        double dis = DistanceUtil.getDistance(a1, b1);
        float x = (float) (windowWidth / dis);
        fencingView.setMeterPx(x);
        return zoom;
    }

    private void showSetFencingNameDialog(TextView textView) {
        QueryUserTerminalInfoResult.Data userTerminal = new UserTerminalDefault(userterminalid).getInfo();
        // The dialog is prefilled with the current name shown in the panel.
        MyEditDialog dialog = new MyEditDialog(this, 5, textView.getText().toString(), userTerminal != null ? userTerminal.name : "", new TerminalInfoCallBack() {
            @Override
            public void inputOver(String mess) {
                // The reserved home and school names are rejected with a toast; any other input
                // replaces the panel's name text, which getParams2 reads when saving.
                if (getString(R.string.fence_school).equals(mess) || getString(R.string.fence_home).equals(mess)) {
                    ProductUiUtil.toast(FencingEditActivity.this, R.string.edit_fencing_name_tip);
                } else {
                    textView.setText(mess);
                }
            }
        });
        dialog.show();
    }

    /**
     * The stored map preference preselects the dialog: "3D" or "SATELLITE" selects that option,
     * and any other value selects 2D. The dialog is placed at the button's top margin plus the
     * title bar height.
     */
    @Click(R.id.map_uisettings_btn)
    void changeMapType() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) map_uisettings_btn.getLayoutParams();
        AppDefault appDefault = new AppDefault();
        String userid = appDefault.getUserid();
        UserDefault userDefault = new UserDefault(userid);
        String mapTypeCache = userDefault.getMapUISettings();
        int checkPosition = R.id.uisettings_2d_btn;
        if ("3D".equals(mapTypeCache)) {
            checkPosition = R.id.uisettings_3d_btn;
        } else if ("SATELLITE".equals(mapTypeCache)) {
            checkPosition = R.id.uisettings_satellite_btn;
        }
        MapUiSettingsDialog dialog = new MapUiSettingsDialog(this, checkPosition, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String mapType = "2D";
                switch (checkedId) {
                    case R.id.uisettings_2d_btn:
                        mapType = "2D";
                        break;
                    case R.id.uisettings_3d_btn:
                        mapType = "3D";
                        break;
                    case R.id.uisettings_satellite_btn:
                        mapType = "SATELLITE";
                        break;
                }
                // Applies the chosen type to the map; an unknown checked id falls back to "2D".
                AppMapUtil.setupMap(mapView, mapType);
            }
        }, params.topMargin + getResources().getDimensionPixelOffset(R.dimen.navigation_title_view_height));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView receives each lifecycle call the activity gets.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before teardown, so no late fix
        // reaches refreshData after the map is destroyed.
        mLocationClient.unRegisterLocationListener(locationLis);
        mLocationClient.stop();
        super.onDestroy();
        mapView.onDestroy();
        mapGeocodeModel.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping both models on onStop ends geocode and network work while the screen is not
        // visible.
        mapGeocodeModel.onStop();
        networkModel.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Starts the one-shot location client; the fix arrives in locationLis, which centres the map
     * through refreshData.
     */
    final void getLocationFromAmap() {
        mLocationClient.start();
    }
}
