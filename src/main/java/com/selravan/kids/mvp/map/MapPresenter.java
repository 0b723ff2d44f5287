/*
 * Drives the map screen for one terminal: it polls the terminal's latest position, asks for
 * on-demand locating, fetches track (locus) history, and reads the phone's own position through
 * the Baidu LocationClient. attachView must run before startTrack, stopTrack or detachView,
 * because only attachView creates the client that startScan, stopScan and detachView use. Live
 * positions flow from location() through startTrack's timer and interval into showLocation. While
 * a loaded locus plays, isPlayingLocus mutes that flow; location results in onReceiveLocation
 * clear it. Result handlers other than onLocusSuccess check view for null, so results that arrive
 * after detachView are dropped.
 */
package com.selravan.kids.mvp.map;

import android.app.Activity;
import android.os.SystemClock;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.config.TerminalConfig;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.mvp.Presenter;
import com.selravan.kids.mvp.location.LocationCallBack;
import com.selravan.kids.mvp.location.MyLocationClient;
import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.util.AppMapUtil;

import common.utils.TimeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MapPresenter extends LocationCallBack implements Presenter<IMapView>, LocationEventHandler,LocusEventHandler {

    String terminalid;
    private Subscription locusSubscription;
    ILocusModel locusModel;
    final private String userid;
    ILocationModel locationModel;
    /**
     * Last value seen by startTrack's filter, null included; it is used to drop repeats that carry
     * the same datetime.
     */
    private LocationResult.Data preLocation;
    final private String userkey;
    IMapView view;
    private Subscription subscription;
    Timer timer;
    /**
     * Static, so every instance shares it; holds the SystemClock.elapsedRealtime value of the last
     * accepted static syncTime call, for its 5 s throttle.
     */
    private static long lastSyncTimeMillis;
    /**
     * True while a loaded locus is shown; location() returns null and showLocation ignores data
     * until onReceiveLocation clears it for status 1, 2, 102 or 200.
     */
    boolean isPlayingLocus;
    private boolean locusRequestRunning;
    private boolean locationActiveRunning;
    private boolean isStop;
    /**
     * When false, neither syncTime nor status 101 in onReceiveLocation reports the terminal time
     * to the view.
     */
    private boolean needSyncTime = true;
    private LocationClient mLocationClient;
    private BDAbstractLocationListener locationLis = null;
    private final AppDefault appDefault;

    /**
     * userid and userkey are read from AppDefault once here and kept in final fields for every
     * later request.
     */
    public MapPresenter(String terminalid, boolean needSyncTime) {
        this.terminalid = terminalid;
        this.needSyncTime = needSyncTime;
        locationModel = new LocationModel();
        locusModel = new LocusModel();

        appDefault = new AppDefault();
        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();

    }

    /**
     * Requests today's locus (start and end of day from TimeUtil) with findstyle 1 and runs it
     * through CalculateUtil.calculateLocus; the computed list goes to an empty action, and the
     * Subscription is kept so attachView can unsubscribe it.
     */
    public void cacheLocus() {
        String[] timeStr = TimeUtil.getTodayStartAndEndTime();
        this.locusModel.locus(this.terminalid, timeStr[0], timeStr[1], 1, new LocusEventHandler() {
            @Override
            public void onLocusSuccess(List<LocusResult.Data> results) {
                int size = results.size();
                // Same emptiness rule as onLocusSuccess: an empty list, or a single point whose
                // googleLat is 0, counts as no track, while two points pass even if both are 0.
                if (size != 0 && (size != 1 || results.get(0).googleLat != 0)) {
                    locusSubscription = CalculateUtil.calculateLocus(results).subscribe(new Action1<List<LocusResult.Data>>() {
                        @Override
                        public void call(List<LocusResult.Data> locusResultInfos) {
                        }
                    });
                }
            }

            @Override
            public void onLocusError() {
            }
        });
    }

    @Override
    public void attachView(IMapView view) {
        this.view = view;
        // The view must be an Activity; otherwise the cast throws ClassCastException, and the
        // Activity is the context for the LocationClient.
        Activity activity = (Activity) view;

        // Battery-saving mode with gcj02 coordinates and one fix per start, so startScan yields a
        // single phone position and not a stream.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(
                LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("gcj02");
        option.setOnceLocation(true);
        option.setOpenGps(true);//设置是否使用gps
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setNeedNewVersionRgc(true); //设置是否需要最新版本的地址信息
        mLocationClient = new LocationClient(activity);
        mLocationClient.setLocOption(option);

        locationLis = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    String city = bdLocation.getCity();
                    appDefault.setPhoneCityName(city);
                    // Stored as "lat,lng" text; Navigate's constructor splits it on the comma, so
                    // it must stay two comma-separated numbers.
                    appDefault.setPhoneLatLng(bdLocation.getLatitude() + "," + bdLocation.getLongitude());
                    if (view != null) {
                        view.updatePhoneLocation(latLng);
                    }
                }
            }
        };
        mLocationClient.registerLocationListener(locationLis);


        // Cancels a calculation that cacheLocus started before attach, if it is still pending.
        if (locusSubscription != null && !locusSubscription.isUnsubscribed()) {
            locusSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView() {
        // view is cleared first so that callbacks arriving during teardown skip their view calls;
        // mLocationClient exists only after attachView, so this must follow it.
        view = null;
        mLocationClient.stop();
        invalidate();
    }

    public void onStop() {
        locationModel.onStop();
        locusModel.onStop();
    }

    public void locationSync() {
        locationModel.locationSync(terminalid, this);
    }

    @Override
    public void onLocationSyncSuccess(LocationResult.Data locationResult) {
        // Caches the fix per terminal as string lat/lng before showing it, so the value is stored
        // even when no view is attached.
        TerminalDefault terminalDefault = new TerminalDefault(terminalid);
        terminalDefault.setLat(String.valueOf(locationResult.googleLat));
        terminalDefault.setLng(String.valueOf(locationResult.googleLng));

        if (view != null) {
            view.showLocation(locationResult);
        }
    }

    /**
     * Two pollers run together: a Timer calling location() every 40 s after an initial 40 s, and
     * an Rx interval ticking every 2 s for 19 ticks (2 s to 38 s), which covers the gap before the
     * timer's first run. Both deliver on background threads, the timer thread and Schedulers.io,
     * so IMapView.showLocation is called off the main thread. Calling startTrack again cancels the
     * earlier timer and subscription first.
     */
    public void startTrack() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("location");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LocationResult.Data locationResult = location();
                if (locationResult != null) {
                    showLocation(locationResult);
                }
            }
        }, 40000L, 40000L);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.interval(2, TimeUnit.SECONDS).take(19).switchMap(new Func1<Long, Observable<LocationResult.Data>>() {

            @Override
            public Observable<LocationResult.Data> call(Long aLong) {
                return Observable.just(location());
            }
        }).filter(new Func1<LocationResult.Data, Boolean>() {
            @Override
            public Boolean call(LocationResult.Data data) {
                // A point passes only if it is non-null and its datetime differs from the previous
                // one; preLocation is overwritten even by null, so after a null the next point
                // passes even when its datetime repeats.
                boolean s = data != null && (preLocation == null || !preLocation.datetime.equals(data.datetime));
                preLocation = data;
                return s;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<LocationResult.Data>() {
            @Override
            public void call(LocationResult.Data data) {
                showLocation(data);
            }
        });
        // Also starts the phone's own location scan.
        startScan();
    }

    /**
     * The null checks let this run when tracking never started, but stopScan still needs the
     * client created in attachView.
     */
    public void stopTrack() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        stopScan();
    }

    /**
     * Returns null during locus playback without asking the model; the timer then skips the tick
     * and the Rx filter drops it.
     */
    private LocationResult.Data location() {
        return !isPlayingLocus ? locationModel.location(terminalid) : null;
    }

    private void showLocation(LocationResult.Data locationResult) {
        if (view != null && !isPlayingLocus) {
            view.showLocation(locationResult);
        }
    }

    /**
     * Switches to history: clears locationActiveRunning so locationActive can start again,
     * re-enables the location button, and sends the result to onLocusSuccess or onLocusError. view
     * is used without a null check, so it must be attached.
     */
    public void locus(String starttime, String endtime, int findstyle) {
        locusRequestRunning = true;
        locationActiveRunning = false;
        view.setLocationEnable(true);
        invalidate();

        locusModel.locus(terminalid, starttime, endtime, findstyle, this);
    }

    @Override
    public void onLocusSuccess(List<LocusResult.Data> results) {
        int size = results.size();
        // Example: a list with one point at googleLat 0 shows the not_track_info toast, while any
        // list of two or more points plays and sets isPlayingLocus, which mutes live tracking.
        if (size != 0 && (size != 1 || results.get(0).googleLat != 0)) {
            isPlayingLocus = true;
            view.showLocus(results);
        } else {
            view.showToast(com.selravan.kids.R.string.not_track_info);
        }
    }

    @Override
    public void onLocusError() {

    }

    /**
     * The button is disabled on every call, but the request goes out only when no on-demand
     * locating is in progress; statuses 1, 2, 102 and 200, or locus(), clear
     * locationActiveRunning.
     */
    public void locationActive() {
        view.setLocationEnable(false);

        if (!locationActiveRunning) {
            locationActiveRunning = true;
            locusRequestRunning = false;
            init();
            isStop = false;

            MyLocationClient.requestLocation(this, userkey, userid, terminalid);
        }
    }

    public void stopLocationActive() {
        // Only mutes onReceiveLocation; the request already sent is not cancelled and
        // locationActiveRunning stays set.
        isStop = true;
    }

    @Override
    public void onReceiveLocation(int status, LocationResult.Data data) {
        // Statuses 1, 2 and 102 end the request with no position (1 also shows a no-connection
        // toast), 200 ends it with a position, 101 is handled once, and other statuses are
        // ignored.
        if (view != null && !isStop) {
            switch (status) {
                case 1:
                    view.showToast(com.selravan.kids.R.string.app_no_connection);
                    locationActiveRunning = false;
                    isPlayingLocus = false;
                    view.setLocationEnable(true);
                    view.updateLastLocation(null, true);
                    break;
                case 2:
                    locationActiveRunning = false;
                    isPlayingLocus = false;
                    view.setLocationEnable(true);
                    view.updateLastLocation(null, true);
                    break;
                case 101:
                    // 101 acts only the first time: setCurrentState(101) makes repeats skip, and
                    // getTimeout() must still be positive. It re-enables the button but leaves
                    // locationActiveRunning set, so locationActive stays blocked; data must be
                    // non-null when needSyncTime is true.
                    if (getCurrentState() != 101 && getTimeout() > 0) {
                        setCurrentState(101);
                        holdOn();
                        view.setLocationEnable(true);
                        if (needSyncTime) {
                            view.updateLastLocation(AppMapUtil.getDateTime(terminalid, data.curdatetime), true);
                        }
                    }
                    break;
                case 102:
                    locationActiveRunning = false;
                    isPlayingLocus = false;
                    view.setLocationEnable(true);
                    view.updateLastLocation(null, true);
                    break;
                case 200:
                    isPlayingLocus = false;
                    locationActiveRunning = false;
                    view.setLocationEnable(true);
                    view.showLocation(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports the terminal time to the view with false as the second argument, and only for status
     * 101.
     */
    public void syncTime() {
        if (needSyncTime) {
            MyLocationClient.syncTime(new LocationCallBack() {
                @Override
                public void onReceiveLocation(int status, LocationResult.Data data) {
                    if (view != null && status == 101) {
                        view.updateLastLocation(AppMapUtil.getDateTime(terminalid, data.curdatetime), false);
                    }
                }
            }, userkey, userid, terminalid);
        }
    }
    /**
     * Throttled across all instances: with calls at elapsed 10000, 13000 and 15000 ms, the second
     * returns early (3000 < 5000) and the third proceeds (5000). The timestamp is updated before
     * the work-mode check, so a call for a non-automatic terminal still opens a new 5 s window.
     * The request goes out only in automatic location mode, and its result is ignored.
     */
    public static void syncTime(String userkey, String userid, String terminalid) {
        long cur = SystemClock.elapsedRealtime();
        if (cur - lastSyncTimeMillis < 5000) {
            return;
        }
        lastSyncTimeMillis = cur;

        TerminalDefault terminalDefaultDefault = new TerminalDefault(terminalid);
        String workMode = terminalDefaultDefault.getConfig().workmode;

        boolean isAutoMode = TerminalConfig.isAudoLocationMode(workMode);
        if (isAutoMode) {
            MyLocationClient.syncTime(new LocationCallBack() {
                @Override
                public void onReceiveLocation(int status, LocationResult.Data data) {

                }
            }, userkey, userid, terminalid);
        }
    }

    private void startScan() {
        //如果已经启动了，就不要再start，否则会出现严重问题。
        if (!mLocationClient.isStarted()) {
            //启动定位sdk
            mLocationClient.start();
        }
    }

    /**
     * Called by stopTrack with no isStarted check, unlike startScan.
     */
    private void stopScan() {
        mLocationClient.stop();
    }

    @Override
    public void onLocationError() {
    }
}
