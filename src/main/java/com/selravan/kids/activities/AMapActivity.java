/*
 * Shows one tracked terminal on a Baidu map in two modes: live location and playback of a day's
 * recorded track. Button handlers in location mode call MapPresenter, which reports back through
 * IMapView callbacks such as showLocation and updateLastLocation. In track mode the handlers
 * request a day's track; showLocus filters the points and doLocus starts a PlayLocusRunnable that
 * posts messages back to handleMessage, which draws each point and moves the seek bar. The
 * isLocaltion flag, the locusRunnable field and clearMap decide which mode's callbacks still
 * affect the map. clearMap wipes every overlay, then redraws the fences and the phone marker.
 */
package com.selravan.kids.activities;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.config.TerminalConfig;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.fencing.FencingModel;
import com.selravan.kids.mvp.map.BitmapHolder;
import com.selravan.kids.mvp.map.CalculateUtil;
import com.selravan.kids.mvp.map.IMapView;
import com.selravan.kids.mvp.map.InfoWindow;
import com.selravan.kids.mvp.map.MapPresenter;
import com.selravan.kids.mvp.map.Navigate;
import com.selravan.kids.mvp.map.PlayLocusRunnable;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AppMapUtil;
import com.selravan.kids.view.MyCalendarView;
import com.selravan.kids.view.dialog.MapUiSettingsDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.umeng.analytics.MobclickAgent;

import common.utils.DensityUtil;
import common.utils.GsonFactory;
import common.utils.MyLogger;
import common.utils.NetUtil;
import common.utils.PermissionUtils;
import common.utils.PromptUtil;
import common.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_amap)
public class AMapActivity extends BaseActivity implements IMapView, SeekBar.OnSeekBarChangeListener {

    @ViewById(R.id.location_btn)
    Button location_btn;

    @ViewById(R.id.map)
    MapView mapView;

    @ViewById(R.id.locus_btn)
    Button locus_btn;

    @ViewById(R.id.locus_play_control_ll)
    View locus_play_control_ll;
    /**
     * Delayed message that re-enables the location button and redraws the last location;
     * location() posts it, and it is handled only when no playback runnable exists.
     */
    private static final int TURN_ON_LOCATION_BUTTON = 10086;

    @ViewById(R.id.locus_date_rl)
    View locus_date_rl;

    @ViewById(R.id.locus_play_contol_seekbar)
    SeekBar locus_play_contol_seekbar;

    @ViewById(R.id.locus_play_contol_play_iv)
    ImageView locus_play_contol_play_iv;

    @ViewById(R.id.locus_next_btn)
    View locus_next_btn;


    @ViewById(R.id.locus_today_btn)
    TextView locus_today_btn;

    /**
     * Today's date, set on the first track request; the month is 1-based, unlike Calendar's.
     */
    int todayYear, todayMonth, todayDay;
    /**
     * Date whose track is shown, with a 1-based month; the day-step and calendar handlers convert
     * to and from Calendar's 0-based month.
     */
    int selectedYear, selectedMonth, selectedDay;
    PopupWindow popupWindow;
    MyCalendarView calendarView;
    /**
     * Today in the same format that nextDay and the calendar handler build, so plain string
     * equality tells when the selection has reached today.
     */
    String todayDateStr;

    @ViewById(R.id.phone_location_btn)
    RadioButton phone_location_btn;

    @ViewById(R.id.map_uisettings_btn)
    View map_uisettings_btn;
    private AppDefault appDefault;
    BaiduMap bMap;
    private Controller mController;
    /**
     * Most recent live location shown; later fixes are compared with it, and updateLastLocation
     * redraws it.
     */
    private LocationResult.Data lastLocation;
    MapPresenter mapPresenter;
    int runningProcessId;
    int polyLineWidth;
    boolean hasSetupMap;
    InfoWindow infoWindow;
    PlayLocusRunnable locusRunnable;
    /**
     * Whether playback was running when the activity stopped, so that onResume can restart it.
     */
    private boolean playOnResume;
    /**
     * Marker for the phone's own position; clearMap redraws it only while phone display is on.
     */
    Overlay phoneMarker;
    Overlay selectedMarker;

    Subscription locusSubscription;
    private GeoCoder geocodeSearch;
    /**
     * No-op listener put back after each reverse geocode result, so that a request's handler runs
     * at most once.
     */
    private OnGetGeoCoderResultListener nullLis = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        }
    };

    TerminallistResult.Terminal terminal;
    private boolean initLocal = false;

    /**
     * Live-location marker to its data, used for marker taps and for fitting the camera.
     */
    SimpleArrayMap<Overlay, LocationResult.Data> locationPoints = new SimpleArrayMap<>();
    /**
     * Track marker to its point; only points that produced an overlay are stored here.
     */
    SimpleArrayMap<Overlay, LocusResult.Data> locusPoints = new SimpleArrayMap<>();
    /**
     * Track points for which drawing returned no overlay; kept so that a replay of the point can
     * tell it was already handled.
     */
    ArrayList<LocusResult.Data> dummyPoints = new ArrayList<>();
    List<LocusResult.Data> locusData;
    /**
     * Points passed so far in playback; its size is the seek bar progress and the start index used
     * by seekTo.
     */
    ArrayList<LocusResult.Data> locusPoints_Copy = new ArrayList<>();
    List<FencingListResult.Data> fencings;
    Subscription fencingSubscription;

    /**
     * True while the phone's location is hidden; getRelLocation flips it, and the phone marker is
     * drawn only when it is false.
     */
    boolean mOpenMyLocation = true;

    private LatLng phoneLoc;

    /**
     * Passed to each track draw call as its line flag; nothing in this class changes it.
     */
    boolean isLine = true;

    MyHandler mHandler = new MyHandler(this);

    Bundle savedInstanceState;

    /**
     * True in live-location mode and false in track mode; location callbacks return early while it
     * is false.
     */
    private boolean isLocaltion = true;
    private Timer mTimer = null;

    /**
     * Chooses between background track calculation and synchronous filtering in showLocus; it is
     * taken from the controller's fence flag.
     */
    boolean iscaculate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the shared bitmaps before any marker is drawn; onDestroy recycles them.
        BitmapHolder.init(this);
        this.savedInstanceState = savedInstanceState;
        isLocaltion = true;
    }

    @AfterViews
    void setupViews() {

        // Reset on every view setup so the first location after it schedules the info window
        // refresh again.
        initLocal = false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Track line width is 3dp converted to pixels for this screen's density.
        this.polyLineWidth = DensityUtil.dip2px(this, 3);
        terminal = getTerminal();
        UserTerminalDefault userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
        QueryUserTerminalInfoResult.Data terminalInfo = userTerminalDefault.getInfo();
        mController = Controller.getInstance();
        TerminalDefault defaultTerminalCfg = new TerminalDefault(terminal.terminalid);
        TerminalConfigResult.Data savedTerminalConfig = defaultTerminalCfg.getConfig();
        // Loads the terminal's saved config into the controller before the location and tracker
        // flags are read further down.
        mController.resetTerminalConfig(savedTerminalConfig);
        appDefault = new AppDefault();
        AppMapUtil.setupMap(mapView);
        bMap = mapView.getMap();

        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                MobclickAgent.onEvent(AMapActivity.this, "aMapAct_MarkerInfo");

                // Tapping the selected marker while its window is open closes the window and
                // consumes the tap.
                if (selectedMarker == marker && infoWindow.isShowing()) {
                    infoWindow.hide(false);
                    return true;
                }
                selectedMarker = marker;
                //通过点获取Marker，显示InfoWindow
                LocationResult.Data loc = locationPoints.get(selectedMarker);
                if (loc != null) {
                    infoWindow.show(loc, bMap, mapView);
                    return false;
                } else {
                    LocusResult.Data locusData = locusPoints.get(selectedMarker);
                    if (locusData != null) {
                        infoWindow.show(locusData, bMap, mapView);
                    }
                    return false;
                }

            }
        });
        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                infoWindow.hide(true);
            }

            @Override
            public void onMapPoiClick(MapPoi arg0) {
            }
        });
        bMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Repositions the info window on every camera move so it stays on its marker.
                infoWindow.update(bMap, mapView);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
        locus_play_contol_seekbar.setOnSeekBarChangeListener(this);
        infoWindow = new InfoWindow(this, terminalInfo.name);
        infoWindow.init();

        // Work mode comes from the saved terminal config; auto-report mode enables track queries.
        boolean isAutoLocation = TerminalConfig.isAudoLocationMode(new TerminalDefault(terminal.terminalid).getConfig().workmode);
        mapPresenter = new MapPresenter(terminal.terminalid, isAutoLocation);
        mapPresenter.attachView(this);
        AppDefault appDefault = new AppDefault();
        String location = appDefault.getLatLng();

        // Restores the camera to the "lat,lng" string that onDestroy saved; on the first run
        // nothing is stored and the default view stays.
        if (location != null) {
            String[] parts = location.split(",");
            LatLng carmera = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(carmera, AppMapUtil.ZOOM_LEVEL));
        }

        FencingModel fencingModel = new FencingModel();
        fencingSubscription = fencingModel.getFencings(new AppDefault().getUserkey(), terminal.terminalid, this)
                .subscribe(new Action1<FencingListResult>() {
                    @Override
                    public void call(FencingListResult fencingListResult) {
                        // Only a result code of 0 stores and draws the fences; any other result
                        // leaves the map without fences.
                        if (fencingListResult.code == 0) {
                            fencings = fencingListResult.result;
                            showFencings();
                        }
                    }
                });

        if (isAutoLocation) {//如果是自动上报位置，就开启轨迹查询
            mapPresenter.cacheLocus();
        } else {
            // Without auto-report the track button and warning are hidden, and the location button
            // is centred.
            locus_btn.setVisibility(View.INVISIBLE);
            findViewById(R.id.warning_tv).setVisibility(View.INVISIBLE);
            LayoutParams layoutParams = (LayoutParams) location_btn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            location_btn.setLayoutParams(layoutParams);
        }

        // Three flag combinations rearrange the buttons: only tracking, only location, or neither;
        // with both flags on, the layout above stays.
        if (!mController.isLocation_enable() && mController.isTracker_enable()) {
            location_btn.setVisibility(View.INVISIBLE);
            LayoutParams layoutParams = (LayoutParams) location_btn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            locus_btn.setLayoutParams(layoutParams);
        } else if (mController.isLocation_enable() && !mController.isTracker_enable()) {
            locus_btn.setVisibility(View.INVISIBLE);
            findViewById(R.id.warning_tv).setVisibility(View.VISIBLE);
            LayoutParams layoutParams = (LayoutParams) location_btn.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            location_btn.setLayoutParams(layoutParams);
            location_btn.setVisibility(View.VISIBLE);
        } else if (!mController.isLocation_enable() && !mController.isTracker_enable()) {
            location_btn.setVisibility(View.INVISIBLE);
            locus_btn.setVisibility(View.INVISIBLE);
        }
    }


    @Click(R.id.location_btn)
    void location() {
        MobclickAgent.onEvent(this, "aMapAct_location");
        // Passing true nulls the runnable, which lets handleMessage handle the delayed location
        // message posted below.
        stopPlayLocus(true);
        clearMap();

        isLocaltion = true;
        mapPresenter.locationActive();
        // After 3000 ms the location button is enabled again and the last location redrawn, if
        // still in location mode.
        mHandler.sendEmptyMessageDelayed(TURN_ON_LOCATION_BUTTON, 3 * 1000);

        locus_btn.setEnabled(true);
        locus_date_rl.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.locus_btn)
    void locus() {
        isLocaltion = false;
        MobclickAgent.onEvent(this, "aMapAct_locus");
        // The date label is empty only before the first track request, so today is fixed once and
        // the next-day button starts disabled.
        if (TextUtils.isEmpty(locus_today_btn.getText())) {
            Calendar now = Calendar.getInstance();
            selectedYear = todayYear = now.get(Calendar.YEAR);
            selectedMonth = todayMonth = now.get(Calendar.MONTH) + 1;
            selectedDay = todayDay = now.get(Calendar.DAY_OF_MONTH);
            todayDateStr = selectedYear + getString(R.string.location_year) + selectedMonth + getString(R.string.location_month) + selectedDay + getString(R.string.location_day);
            locus_today_btn.setText(getString(R.string.today));
            locus_next_btn.setEnabled(false);
        }

        if (locusRunnable != null) {
            locusRunnable.stopPlay();
        }


        clearMap();
        // Drops a pending location-button message so it cannot redraw a live location over the
        // track.
        mHandler.removeMessages(TURN_ON_LOCATION_BUTTON);
        stopPlayLocus(false);
        // The selected date is turned into a start and end time string pair for that whole day.
        String[] startAndEndDateTimeStrs = TimeUtil.getTodayStartAndEndTime(selectedYear, selectedMonth, selectedDay);

        mapPresenter.locus(startAndEndDateTimeStrs[0], startAndEndDateTimeStrs[1], 0);
        // Stays disabled until playback sends PLAY_COMPLETE or PLAY_STOP.
        locus_btn.setEnabled(false);
        locus_date_rl.setVisibility(View.VISIBLE);
    }

    @Override
    @UiThread
    public void setLocationEnable(boolean state) {
        location_btn.setEnabled(state);
    }

    @Click(R.id.locus_previous_btn)
    void previousDay() {
        MobclickAgent.onEvent(this, "aMapAct_locus_pre");
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus one; add() rolls over month and year, so
        // day 1 of month 3 becomes the last day of month 2.
        now.set(selectedYear, selectedMonth - 1, selectedDay);
        now.add(Calendar.DAY_OF_MONTH, -1);
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        String day = selectedYear + getString(R.string.location_year) + selectedMonth + getString(R.string.location_month) + selectedDay + getString(R.string.location_day);
        locus_today_btn.setText(day);
        // Any earlier day has a later one, so next is always enabled here.
        locus_next_btn.setEnabled(true);
        if (locusRunnable != null) {
            locusRunnable.stopPlay();
        }
        clearMap();
        mHandler.removeMessages(TURN_ON_LOCATION_BUTTON);
        stopPlayLocus(false);
        String[] startAndEndDateTimeStrs = TimeUtil.getTodayStartAndEndTime(selectedYear, selectedMonth, selectedDay);
        mapPresenter.locus(startAndEndDateTimeStrs[0], startAndEndDateTimeStrs[1], 0);
    }

    @Click(R.id.locus_next_btn)
    void nextDay() {
        MobclickAgent.onEvent(this, "aMapAct_locus_next");
        Calendar now = Calendar.getInstance();
        now.set(selectedYear, selectedMonth - 1, selectedDay);
        now.add(Calendar.DAY_OF_MONTH, 1);
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        String day = selectedYear + getString(R.string.location_year) + selectedMonth + getString(R.string.location_month) + selectedDay + getString(R.string.location_day);
        // Reaching today shows the today label and disables next, which keeps selection from going
        // past today.
        if (day.equals(todayDateStr)) {
            locus_today_btn.setText(getString(R.string.today));
            locus_next_btn.setEnabled(false);
        } else {
            locus_today_btn.setText(day);
            locus_next_btn.setEnabled(true);
        }
        if (locusRunnable != null) {
            locusRunnable.stopPlay();
        }
        clearMap();
        mHandler.removeMessages(TURN_ON_LOCATION_BUTTON);
        stopPlayLocus(false);
        String[] startAndEndDateTimeStrs = TimeUtil.getTodayStartAndEndTime(selectedYear, selectedMonth, selectedDay);
        mapPresenter.locus(startAndEndDateTimeStrs[0], startAndEndDateTimeStrs[1], 0);
    }

    @Click(R.id.locus_today_btn)
    void showCalendarView() {
        MobclickAgent.onEvent(this, "aMapAct_locus_today");
        // The popup and calendar are built once and reused; later taps only refresh today and the
        // selected day.
        if (popupWindow == null) {
            View popview = View.inflate(this, R.layout.pop_locus_date, null);
            calendarView = (MyCalendarView) popview.findViewById(R.id.calendarView);

            calendarView.setTopbarVisible(false);
            calendarView.setDynamicHeightEnabled(true);

            CharSequence[] weekDayFormatter = new CharSequence[7];
            weekDayFormatter[0] = getString(R.string.short_week_sunday);
            weekDayFormatter[1] = getString(R.string.short_week_monday);
            weekDayFormatter[2] = getString(R.string.short_week_tuesday);
            weekDayFormatter[3] = getString(R.string.short_week_wednesday);
            weekDayFormatter[4] = getString(R.string.short_week_thursday);
            weekDayFormatter[5] = getString(R.string.short_week_firday);
            weekDayFormatter[6] = getString(R.string.short_week_saturday);
            calendarView.setWeekDayLabels(weekDayFormatter);
            // The earliest selectable date is three months before today, and the latest is today.
            Calendar min = Calendar.getInstance();
            min.set(todayYear, todayMonth - 1, todayDay);
            min.add(Calendar.MONTH, -3);
            // CalendarDay takes a 0-based month here, so todayMonth is reduced by one.
            calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(min).setMaximumDate(new CalendarDay(todayYear, todayMonth - 1, todayDay)).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
            calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    calendarView.setClickDay(date);
                    popupWindow.dismiss();
                    if (locusRunnable != null) {
                        locusRunnable.stopPlay();
                    }


                    clearMap();
                    mHandler.removeMessages(TURN_ON_LOCATION_BUTTON);
                    stopPlayLocus(false);
                    selectedYear = date.getYear();
                    // CalendarDay months are 0-based, so one is added to keep selectedMonth
                    // 1-based.
                    selectedMonth = date.getMonth() + 1;
                    selectedDay = date.getDay();
                    String day = selectedYear + getString(R.string.location_year) + selectedMonth + getString(R.string.location_month) + selectedDay + getString(R.string.location_day);
                    if (day.equals(todayDateStr)) {
                        locus_today_btn.setText(getString(R.string.today));
                        locus_next_btn.setEnabled(false);
                    } else {
                        locus_today_btn.setText(day);
                        locus_next_btn.setEnabled(true);
                    }
                    String[] startAndEndDateTimeStrs = TimeUtil.getTodayStartAndEndTime(selectedYear, selectedMonth, selectedDay);
                    mapPresenter.locus(startAndEndDateTimeStrs[0], startAndEndDateTimeStrs[1], 0);
                }
            });
            // A focusable popup closes on an outside touch; the transparent background is set with
            // it.
            popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Today is refreshed on each open so the highlight stays right after midnight.
        CalendarDay today = CalendarDay.from(Calendar.getInstance().getTime());
        calendarView.setToday(today);
        CalendarDay selected = new CalendarDay(selectedYear, selectedMonth - 1, selectedDay);
        calendarView.setClickDay(selected);
        popupWindow.showAsDropDown(locus_date_rl);
    }

    @Click(R.id.map_uisettings_btn)
    void changeMapType() {
        LayoutParams layoutParams = (LayoutParams) map_uisettings_btn.getLayoutParams();
        // A saved value of "3D" or "SATELLITE" picks that radio button; any other value, including
        // none, picks 2D.
        String mapUISetting = new UserDefault(new AppDefault().getUserid()).getMapUISettings();
        int checkRadioId;
        if ("3D".equals(mapUISetting)) {
            checkRadioId = R.id.uisettings_3d_btn;
        } else if ("SATELLITE".equals(mapUISetting)) {
            checkRadioId = R.id.uisettings_satellite_btn;
        } else {
            checkRadioId = R.id.uisettings_2d_btn;
        }
        MapUiSettingsDialog dialog = new MapUiSettingsDialog(this, checkRadioId, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                String mapType = "2D";
                HashMap<String, String> map = new HashMap<String, String>();
                // Analytics events go only for 3D and satellite; 2D is still saved and applied
                // below.
                switch (i) {
                    case R.id.uisettings_2d_btn:
                        break;
                    case R.id.uisettings_3d_btn:
                        mapType = "3D";
                        map.put("map_type", "3D");
                        MobclickAgent.onEvent(AMapActivity.this, "aMapAct_map_uisettings", map);
                        break;
                    case R.id.uisettings_satellite_btn:
                        mapType = "SATELLITE";
                        map.put("map_type", "SATELLITE");
                        MobclickAgent.onEvent(AMapActivity.this, "aMapAct_map_uisettings", map);
                        break;
                }
                new UserDefault(appDefault.getUserid()).setMapUISettings(mapType);
                AppMapUtil.setupMap(mapView, mapType);
            }
        }, layoutParams.topMargin + getResources().getDimensionPixelOffset(R.dimen.navigation_title_view_height));
        dialog.show();
    }

    @Click(R.id.phone_location_btn)
    void showPhoneLocation() {
        // Request code 291 ties this check to the grant branch in onRequestPermissionsResult.
        boolean hasPermission = PermissionUtils.CheckPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 291);
        if (hasPermission) {
            getRelLocation();
        }

    }

    private void getRelLocation() {
        MobclickAgent.onEvent(this, "aMapAct_phone_location");
        // Toggles phone display; turning it on draws the last saved phone position if one was
        // stored.
        if (mOpenMyLocation) {
            mOpenMyLocation = false;
            phone_location_btn.setChecked(true);
            PromptUtil.toast(this, getString(R.string.open_phone_position));
            AppDefault appDefault = new AppDefault();
            String location = appDefault.getPhoneLatLng();
            if (location != null) {
                String[] parts = location.split(",");
                LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                updatePhoneLocation(latLng);
            }
        } else {
            mOpenMyLocation = true;
            phone_location_btn.setChecked(false);
            PromptUtil.toast(this, R.string.hide_phone_location);
        }
        // Keeps an existing phone marker's visibility in step with the new toggle state.
        if (phoneMarker != null) {
            phoneMarker.setVisible(!mOpenMyLocation);
        }

    }

    @Override
    public void updatePhoneLocation(LatLng latLng) {
        phoneLoc = latLng;
        // Positions are stored even while hidden, so clearMap can redraw the marker later.
        if (!mOpenMyLocation) {
            if (phoneMarker != null && !phoneMarker.isRemoved()) {
                phoneMarker.remove();
            }
            phoneMarker = AppMapUtil.showPhoneLocation(bMap, latLng);
            // The camera is fitted around the phone, every live and track marker and the last
            // location.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLng);
            int size = locationPoints.size();
            for (int i = 0; i < size; i++) {
                LocationResult.Data point = locationPoints.valueAt(i);
                builder.include(point.latlng);
            }
            int locusSize = locusPoints.size();
            for (int i = 0; i < locusSize; i++) {
                LocusResult.Data point = locusPoints.valueAt(i);
                builder.include(point.latlng);
            }
            if (lastLocation != null) {
                builder.include(lastLocation.latlng);
            }
            bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 291) {
            if (PermissionUtils.hasPermission(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                getRelLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        mapPresenter.startTrack();
        // Time sync runs on every resume with the current user and terminal.
        MapPresenter.syncTime(appDefault.getUserkey(), appDefault.getUserid(), terminal.terminalid);
        // Restarts playback that onStop paused, and shows the stop icon again.
        if (playOnResume && locusRunnable != null) {
            locus_play_contol_play_iv.setBackgroundResource(R.drawable.stop_select);
            locusRunnable.reStart();
        }
        playOnResume = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapPresenter.stopTrack();
        mapView.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (locusSubscription != null && !locusSubscription.isUnsubscribed()) {
            locusSubscription.unsubscribe();
        }
        mapPresenter.onStop();
        // Read before stopPlayLocus pauses the runnable; after the pause isPlaying would report
        // false.
        playOnResume = locusRunnable != null && locusRunnable.isPlaying();
        stopPlayLocus(false);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        BitmapHolder.recycle();
        super.onDestroy();
        if (fencingSubscription != null && !fencingSubscription.isUnsubscribed()) {
            fencingSubscription.unsubscribe();
        }
        // Saves the camera centre as "lat,lng" for setupViews to restore next time.
        LatLng latLng = bMap.getMapStatus().target;
        AppDefault appDefault = new AppDefault();
        appDefault.setLatLng(latLng.latitude + "," + latLng.longitude);
        mapPresenter.detachView();
        mapView.onDestroy();

        if (geocodeSearch != null) {
            geocodeSearch.destroy();
        }
    }

    private void removeLis() {
        if (geocodeSearch != null) {
            geocodeSearch.setOnGetGeoCodeResultListener(nullLis);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    @UiThread
    public void showLocation(LocationResult.Data loc) {

        // Fixes with a zero coordinate, and fixes arriving in track mode or after destruction, are
        // dropped.
        if (isDestroyed || loc.googleLat == 0 || loc.googleLng == 0 || !isLocaltion) {
            return;
        }

        clearMap();

        Overlay marker;
        // Passes false when the new fix has the same time as the last and shares a latitude or
        // longitude with it; otherwise passes true.
        if (lastLocation != null && lastLocation.datetime.equals(loc.datetime) && (lastLocation.googleLat == loc.googleLat || lastLocation.googleLng == loc.googleLng)) {
            marker = AppMapUtil.showLocation(this, bMap, loc, false);
        } else {
            marker = AppMapUtil.showLocation(this, bMap, loc, true);
        }

        // The map was just cleared, so this marker is the only entry in locationPoints.
        locationPoints.put(marker, loc);
        lastLocation = loc;
        infoWindow.show(lastLocation, bMap, mapView);
        selectedMarker = marker;

        // Only the first fix after view setup schedules a one-shot refresh after 800 ms;
        // cancelTimer drops any earlier pending one.
        if (!initLocal) {
            cancelTimer();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (ProductUtil.canUserActivity(AMapActivity.this)) {
                        addLocationOne();
                    }
                }
            }, 800);
        }
    }


    @UiThread
    public void addLocationOne() {
        // Called from the timer thread; @UiThread makes the update run on the main thread.
        infoWindow.update(bMap, mapView);
        initLocal = true;
    }

    @Override
    public void showLocus(List<LocusResult.Data> points) {

        // Writes the raw point list as JSON to a cache file named by the current time; if the file
        // cannot be opened, the error is printed and the write skipped.
        String basePath = this.getCacheDir() + "/" + System.currentTimeMillis() + "jsonchild.txt";
        File recoderFile = new File(basePath);
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(recoderFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (ps != null) {
            ps.println(GsonFactory.newInstance().toJson(points));
            ps.close();
        }


        // Entering track display stops active location and drops the location-button message and
        // any earlier calculation still running.
        mHandler.removeMessages(TURN_ON_LOCATION_BUTTON);

        mapPresenter.stopLocationActive();
        if (locusSubscription != null && !locusSubscription.isUnsubscribed()) {
            locusSubscription.unsubscribe();
        }

        if (!"203.0.113.10".equals("api.example")) {
            iscaculate = mController.isfence_enable();
        }

        // The calculation runs as a subscription that shows progress while it works and hides it
        // on result or error.
        if (iscaculate) {
            locusSubscription = CalculateUtil.calculateLocus(points)
                    .subscribe(new Subscriber<List<LocusResult.Data>>() {
                        @Override
                        public void onStart() {
                            showProgress();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideProgress();
                        }

                        @Override
                        public void onNext(List<LocusResult.Data> validLocusData) {
                            hideProgress();
                            doLocus(validLocusData);
                        }
                    });
        } else {
            // Otherwise the points are filtered synchronously and played at once.
            List<LocusResult.Data> validLocusDatas = AppMapUtil.processLocusData(points);
            doLocus(validLocusDatas);
        }
    }

    private void doLocus(List<LocusResult.Data> points) {
        MyLogger.kLog().i(" doLocus======位置信息数量:" + points.size());
        // An empty result only shows a toast; any earlier playback and map are left as they were.
        if (points.size() == 0) {
            showToast(R.string.not_track_info);
            return;
        }
        stopPlayLocus(false);
        locusData = points;
        clearMap();
        // Playback starts at the first point; the seek bar range is one step per point.
        locusRunnable = new PlayLocusRunnable(mHandler, locusData, locusData.get(0));
        locus_play_control_ll.setVisibility(View.VISIBLE);
        bMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
        locus_play_contol_seekbar.setMax(locusData.size());
        locus_play_contol_play_iv.setBackgroundResource(R.drawable.stop_select);
        new Thread(locusRunnable).start();
    }

    private void showFencings() {

        // Stays null until the fence request succeeds, so early calls draw nothing.
        if (fencings == null) {
            return;
        }
        for (FencingListResult.Data fencing : fencings) {
            AppMapUtil.showFencing(bMap, fencing);
        }
    }

    /**
     * PlayLocusRunnable's messages are handled only while one exists.
     * TURN_ON_LOCATION_BUTTON is handled only when no runnable exists and the screen is in
     * location mode.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (locusRunnable != null) {
            switch (msg.what) {
                case PlayLocusRunnable.START_PLAY:
                    LocusResult.Data locusData = (LocusResult.Data) msg.obj;
                    int index = -1;
                    // Real points are matched against drawn overlays; a dummy point gets -2 if
                    // already seen and -1 if new.
                    if (!locusData.isDummy) {
                        int size = locusPoints.size();
                        for (int j = 0; j < size; j++) {
                            if (locusPoints.valueAt(j).equals(locusData)) {
                                index = j;
                                break;
                            }
                        }
                    } else {
                        index = dummyPoints.contains(locusData) ? -2 : -1;
                    }

                    // -1 means the point is new: draw it, record it by overlay or as a dummy, and
                    // count it as passed.
                    if (index == -1) {//绘制
                        Overlay point = AppMapUtil.showLocus(bMap, locusData, isLine, mapView, polyLineWidth);
                        if (point != null) {
                            locusPoints.put(point, locusData);
                        } else {
                            dummyPoints.add(locusData);
                        }
                        locusPoints_Copy.add(locusData);
                    } else {
                        if (locusData != null) {
                            float zoomlevel = bMap.getMapStatus().zoom;
                            bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(locusData.latlng, zoomlevel));
                            if (!locusData.isDummy) {
                                infoWindow.show(locusData, bMap, mapView);
                            }
                        } else {
                            infoWindow.hide(false);
                        }
                        // A passed point seen again is being walked back, so it is removed;
                        // otherwise it is added.
                        if (locusPoints_Copy.contains(locusData)) {
                            locusPoints_Copy.remove(locusData);
                        } else {
                            locusPoints_Copy.add(locusData);
                        }
                    }
                    // Progress equals the passed count, but only for points of the current track.
                    if (this.locusData.contains(locusData)) {
                        locus_play_contol_seekbar.setProgress(locusPoints_Copy.size());
                    }
                    break;
                case PlayLocusRunnable.PLAY_COMPLETE:
                    locus_play_contol_play_iv.setBackgroundResource(R.drawable.play_select);
                    // At the end the camera fits all drawn track markers, and the track button is
                    // enabled again.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    int size = locusPoints.size();
                    for (int i = 0; i < size; i++) {
                        builder.include(locusPoints.valueAt(i).latlng);
                    }
                    bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    locus_btn.setEnabled(true);
                    break;
                case PlayLocusRunnable.PLAY_STOP:
                    locus_btn.setEnabled(true);
                    break;

            }
        } else if (msg.what == TURN_ON_LOCATION_BUTTON && isLocaltion) {
            setLocationEnable(true);
            updateLastLocation(null, true);
        }
    }

    @Click(R.id.locus_play_contol_previous_btn)
    void playPre() {
        MobclickAgent.onEvent(this, "aMapAct_playPre");
        // Passes the track's last point to the runnable along with the step-back request.
        locusRunnable.playPre(locusData.get(locusData.size() - 1));
    }

    @Click(R.id.locus_play_contol_next_btn)
    void playNext() {
        MobclickAgent.onEvent(this, "aMapAct_playNext");
        locusRunnable.playNext();
    }

    @Click(R.id.locus_play_contol_play_btn)
    void play() {
        MobclickAgent.onEvent(this, "aMapAct_play");
        // Toggles pause and play; the icon shows the action the next tap will take.
        if (locusRunnable.isPlaying()) {
            locus_play_contol_play_iv.setBackgroundResource(R.drawable.play_select);
            locusRunnable.pause();
        } else {
            locus_play_contol_play_iv.setBackgroundResource(R.drawable.stop_select);
            // When restart reports false, the map is cleared and playback rebuilt from the first
            // point with progress reset to 0.
            if (!locusRunnable.reStart()) {
                clearMap();
                locusRunnable = new PlayLocusRunnable(mHandler, locusData, locusData.get(0));
                locus_play_contol_seekbar.setProgress(0);
                NetUtil.execute(locusRunnable);
                showFencings();
            }
        }
    }

    private void seekTo(int position) {
        // The current position is the passed count; a seek to that same value does nothing.
        int oldIndex = locusPoints_Copy.size();
        if (oldIndex == position) {
            return;
        }

        boolean isFromFirst = false;
        boolean isToFirst = false;
        boolean isForward = false;
        // Progress 0 is mapped to index 1 and flagged, so a seek from 0 to 5 passes points 0 and 4
        // with the from-first and forward flags set.
        if (oldIndex == 0) {
            oldIndex = 1;
            isFromFirst = true;
        }
        if (position == 0) {
            position = 1;
            isToFirst = true;
        }
        if (oldIndex < position) {
            isForward = true;
        }
        // Progress n maps to point n-1; the maximum equals the point count, so the top end is the
        // last point.
        locusRunnable.seekTo(locusData.get(oldIndex - 1), locusData.get(position - 1),
                isFromFirst, isToFirst, isForward);
    }

    private void clearMap() {
        infoWindow.hide(false);
        // Clearing removes every overlay, fences and phone marker included, so the lines below
        // redraw them.
        bMap.clear();
        locationPoints.clear();
        locusPoints.clear();
        dummyPoints.clear();
        locusPoints_Copy.clear();
        // Resets the shared z-index counter used for new markers to its starting value.
        AppMapUtil.OTHER_POINT_Z_INDEX = 2;
        // The phone marker is redrawn only if it existed and a position is known; when hidden, the
        // reference is dropped.
        if (!mOpenMyLocation) {
            if (phoneMarker != null && phoneLoc != null) {
                phoneMarker = AppMapUtil.showPhoneLocation(bMap, phoneLoc);
            }
        } else {
            phoneMarker = null;
        }
        showFencings();
    }

    public void getAddress(LocationResult.Data loc, TextView address_tv) {
        // One geocoder is created lazily and shared; each request replaces the previous listener,
        // so only the latest request fills its view.
        if (geocodeSearch == null) geocodeSearch = GeoCoder.newInstance();
        geocodeSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The listener is swapped for the no-op first, so a result runs this handler at
                // most once.
                removeLis();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null) {
                    loc.address = reverseGeoCodeResult.getAddress();
                    address_tv.setText(loc.address);
                }
            }
        });
        // Reverse geocoding searches within a 100 metre radius of the point.
        geocodeSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(loc.latlng.latitude, loc.latlng.longitude)).newVersion(1).radius(100));
    }

    /**
     * true hides the controls and drops the runnable. false keeps both, shows the play icon and
     * pauses the runnable.
     */
    private void stopPlayLocus(boolean isAll) {
        if (isAll) {
            locus_play_control_ll.setVisibility(View.INVISIBLE);
            if (locusRunnable != null) {
                locusRunnable.stopPlay();
                // Nulling the runnable here is what lets handleMessage process location messages
                // again.
                locusRunnable = null;
            }
        } else {
            if (locusRunnable != null) {
                locus_play_contol_play_iv.setBackgroundResource(R.drawable.play_select);
                locusRunnable.pause();
            }
        }
    }

    @UiThread
    @Override
    public void showToast(int msg) {
        PromptUtil.toast(getApplicationContext(), msg);
    }


    @Override
    @UiThread
    public void updateLastLocation(String time, boolean isOnly) {
        // Time updates in track mode are ignored.
        if (!isLocaltion) {
            return;
        }

        // isOnly redraws the last location with its window, and sets its time if one is given;
        // otherwise only the stored marker's time and the window text change.
        if (isOnly) {
            if (!isDestroyed && lastLocation != null) {
                if (time != null) {
                    lastLocation.datetime = time;
                }
                AppMapUtil.showLocation(this, bMap, lastLocation, true);
                infoWindow.show(lastLocation, bMap, mapView);
            }
        } else {
            if (!isDestroyed && !locationPoints.isEmpty()) {
                // Only one live marker exists after showLocation clears the map, so index 0 is
                // that marker.
                locationPoints.valueAt(0).datetime = time;
                infoWindow.updateTimeStr(time);
            }
        }
    }

    public void getAddress(LocusResult.Data loc, TextView address_tv) {
        if (geocodeSearch == null) geocodeSearch = GeoCoder.newInstance();
        geocodeSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                removeLis();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null) {
                    loc.address = reverseGeoCodeResult.getAddress();
                    address_tv.setText(loc.address);
                }
            }
        });
        geocodeSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(loc.latlng.latitude, loc.latlng.longitude)).newVersion(1).radius(100));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the drag ends, not on each progress change.
        seekTo(seekBar.getProgress());
    }

    public void startNavigation(LatLng endPoint, String address) {
        new Navigate(this).start(endPoint, address);
    }

    public FrameLayout getInfowindowContener() {

        // The info window is placed in this frame from the activity layout.
        return (FrameLayout) findViewById(R.id.infowindow_contener);
    }

}
