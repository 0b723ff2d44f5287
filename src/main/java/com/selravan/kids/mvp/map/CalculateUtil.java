/*
 * Builds a drawable track from a time-ordered list of location records. calculateLocus links each
 * record to its neighbours and assigns a movement type. For each consecutive pair it then reuses a
 * cached route, accepts a computed route, or falls back to five evenly spaced straight-line
 * points, writing the choice into the start record's polylinePoints. A last pass splices those
 * points in as dummy records, relinks the whole chain and sets headings. Route checks are cached
 * under a key built from movetype and both coordinates, so cache() and the cache filter must build
 * the same key.
 */
package com.selravan.kids.mvp.map;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.bean.CalculateResult;
import com.selravan.kids.config.ACache;
import com.selravan.kids.network.socket.response.LocusResult;
import com.selravan.kids.util.AppMapUtil;

import common.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

public class CalculateUtil {

    /**
     * Largest allowed ratio of result.distance to the straight-line distance; e.g. a 1,000 m
     * direct hop whose distance reaches 1,600 m gives 1.6 and is rejected.
     */
    private static final float   RATIO           = 1.5f;
    /**
     * 行走的交互时间
     */
    private static final int     INTERVAL_WALK   = 399;
    /**
     * 驾车等高速移动方式的交互时间
     */
    private static final int     INTERVAL_DRIVE  = 399;
    /**
     * 未知
     */
    public static final  int     MODE_UNKNOWN    = 50;
    /**
     * 行走
     */
    public static final  int     MODE_WALK       = 51;
    /**
     * 驾车
     */
    public static final  int     MODE_DRIVE      = 52;
    /**
     * Intermediate points inserted per segment; insertDummyPoint divides by 6, one more than this
     * count, so the points fall strictly between the two ends.
     */
    private static final int     DUMMY_POINTS_COUNT = 5;

    /**
     * Straight-line fallback: needs data.next and both latlng values set, and leaves
     * polylinePoints null when the pair is under 100 m apart.
     */
    public static void init(LocusResult.Data data) {
        data.polylinePoints = insertDummyPoint(data, data.next);
    }

    /**
     * Stores the route points from a computed or cached result on the start record.
     */
    public static void init(LocusResult.Data data, CalculateResult result) {
        data.polylinePoints = result.calculatePoints;
    }

    /**
     * Mutates the caller's list: filtered records are removed from it, and the rest gain pre,
     * next, latlng, movetype and polylinePoints. The emitted list is rebuilt from that list rather
     * than from the stream, so pairs dropped by the filters below still appear with their fallback
     * points.
     */
    public static Observable<List<LocusResult.Data>> calculateLocus(
        final List<LocusResult.Data> locusResults) {
        return Observable.defer(new Func0<Observable<LocusResult.Data>>() {

            @Override
            public Observable<LocusResult.Data> call() {
                //去除非法点
                List<LocusResult.Data> copy = new ArrayList<>();
                // Iterating a copy lets records be removed from locusResults inside the loop
                // without a ConcurrentModificationException.
                copy.addAll(locusResults);
                for (LocusResult.Data data : copy) {
                    // Only records with positiontype 2 are checked; they stay only when mode
                    // starts with one of the listed prefixes.
                    if (data.positiontype != 2) continue;
                    if (data.mode == null || (
                        !data.mode.startsWith("M12") && !data.mode.startsWith("M13")
                            && !data.mode.startsWith("M1") && !data.mode.startsWith("M2")
                            && !data.mode.startsWith("M3") && !data.mode.startsWith("M4"))) {
                        locusResults.remove(data);
                    }
                }
                int size = locusResults.size();
                for (int i = 0; i < size; i++) {
                    final LocusResult.Data data = locusResults.get(i);
                    if (i == 0) {
                        // Only the first record sets its own latlng; each later one gets it as its
                        // predecessor's next, so every record ends with coordinates. Raw values
                        // are scaled by 1E6, e.g. 39915000 becomes 39.915.
                        data.latlng = new LatLng(data.googleLat / 1E6, data.googleLng / 1E6);
                    } else {
                        data.pre = locusResults.get(i - 1);
                    }
                    if (i != size - 1) {
                        data.next = locusResults.get(i + 1);
                        data.next.latlng =
                            new LatLng(data.next.googleLat / 1E6, data.next.googleLng / 1E6);
                    }
                    // pre already has its movetype from the previous iteration, which an M9 record
                    // inherits.
                    data.movetype = modeToMoveType(data, data.pre);
                }
                return Observable.from(locusResults);
            }
        })
            //去除末尾item，没有可以配对的next
            .filter(new Func1<LocusResult.Data, Boolean>() {
                @Override public Boolean call(LocusResult.Data data) {
                    return data.next != null;
                }
            })
            //去除基站定位间距过大的点,以及去除间距过大的gps点
            .filter(new Func1<LocusResult.Data, Boolean>() {
                // A pair goes on to route calculation only when both records have positiontype 1
                // and their dateTime values, parsed as longs, differ by at most the interval for
                // its movetype; every other pair gets straight-line points here and leaves the
                // stream.
                @Override public Boolean call(LocusResult.Data data) {
                    //基站定位
                    if (data.positiontype == 1 && data.next.positiontype == 1
                        && Long.parseLong(data.next.dateTime) - Long.parseLong(data.dateTime) <= getInterval(
                        data.movetype)) {
                        return true;
                    } else {
                        init(data);
                        return false;
                    }
                }
            })
            //过滤缓存
            .filter(new Func1<LocusResult.Data, Boolean>() {
                @Override public Boolean call(LocusResult.Data data) {
                    String key = data.movetype + "#"
                        + data.latlng.latitude + "," + data.latlng.longitude + "#"
                        + data.next.latlng.latitude + "," + data.next.latlng.longitude;

                    // A cached "ERROR" means the pair was rejected before, so it gets
                    // straight-line points; any other value is parsed back into a CalculateResult.
                    // Either way the pair skips recalculation.
                    String result = ACache.get("locus").getString(key);
                    if (result != null) {
                        if (!"ERROR".equals(result)) {
                            init(data, CalculateResult.fromString(result));
                        } else {
                            init(data);
                        }
                        return false;
                    } else {
                        return true;
                    }
                }
            })
            //计算
            .map(new Func1<LocusResult.Data, CalculateResult>() {
                @Override public CalculateResult call(LocusResult.Data start) {
                    // Pairs the start record with its next; the later filters read calculatePoints
                    // from this object.
                    CalculateResult info = new CalculateResult();
                    info.start = start;
                    info.end = start.next;
                    return info;
                }
            })
            //过滤计算成功的，设置好计算出来的点
            .filter(new Func1<CalculateResult, Boolean>() {
                @Override public Boolean call(CalculateResult result) {
                    // A null point list falls back without caching, so the pair is tried again
                    // next time; an empty list is cached as ERROR.
                    if (result.calculatePoints == null) {
                        init(result.start);
                        return false;
                    }
                    if (result.calculatePoints.isEmpty()) {
                        init(result.start);
                        cache(result, "ERROR");
                        return false;
                    }
                    return true;
                }
            })
            //去除路程过远的，但是保存一个ERROR到缓存中
            .filter(new Func1<CalculateResult, Boolean>() {
                @Override public Boolean call(CalculateResult result) {
                    // The gaps from each end to the nearest end of the route are added onto
                    // result.distance's existing value before it is compared with the direct
                    // distance.
                    double directDistance =
                        DistanceUtil.getDistance(result.start.latlng, result.end.latlng);
                    result.distance += DistanceUtil.getDistance(result.start.latlng,
                        result.calculatePoints.get(0));
                    result.distance += DistanceUtil.getDistance(result.end.latlng,
                        result.calculatePoints.get(result.calculatePoints.size() - 1));
                    if (result.distance / directDistance > RATIO) {
                        init(result.start);
                        cache(result, "ERROR");
                        return false;
                    }
                    return true;
                }
            })
            //publish到下一层，保持缓存
            .map(new Func1<CalculateResult, LocusResult.Data>() {
                @Override public LocusResult.Data call(CalculateResult result) {
                    // Accepted routes are cached in their string form, which the cache filter
                    // reads back through CalculateResult.fromString.
                    init(result.start, result);
                    cache(result, result.toString());
                    return result.start;
                }
            })
            //添加虚点
            .toList().map(new Func1<List<LocusResult.Data>, List<LocusResult.Data>>() {
                @Override public List<LocusResult.Data> call(List<LocusResult.Data> list) {
                    // Walks the original records instead of the list parameter, so every record is
                    // kept, each followed by one dummy record per polyline point; dummies refer
                    // back to their real record through preRel and forward through nextRel.
                    final int O_SIZE = locusResults.size();
                    List<LocusResult.Data> res = new ArrayList<>(O_SIZE * 8);
                    for (int i = 0; i < O_SIZE; i++) {
                        LocusResult.Data data = locusResults.get(i);

                        LocusResult.Data nextRel = ProductUtil.isCanUserPosition(locusResults, i+1) ? locusResults.get(i+1):null;
                        res.add(data);
                        if (data.polylinePoints == null) continue;
                        int size = data.polylinePoints.size();
                        for (int j = 0; j < size; j++) {
                            LatLng latLng = data.polylinePoints.get(j);
                            LocusResult.Data item = wrap(latLng);
                            item.preRel = data;
                            item.nextRel = nextRel;
                            res.add(item);
                        }
                    }
                    int N_ITEMS = res.size();
                    // Relinks the merged list so that real and dummy records form one chain.
                    for (int i = 0; i < N_ITEMS; i++) {
                        LocusResult.Data data = res.get(i);
                        if (i != 0) {
                            data.pre = res.get(i - 1);
                        }
                        if (i != N_ITEMS - 1){
                            data.next = res.get(i + 1);
                            // Heading is computed only for real records, toward whatever follows
                            // them, which may be a dummy.
                            if (!data.isDummy) {
                                data.rotate =
                                    AppMapUtil.getRotate(data.latlng.latitude, data.latlng.longitude,
                                        data.next.latlng.latitude, data.next.latlng.longitude);
                            }
                            // Replaces the following record's polylinePoints with the two-point
                            // segment from this record, so after this loop only the first record
                            // keeps its earlier point list.
                            data.next.polylinePoints = new ArrayList<>();
                            data.next.polylinePoints.add(data.latlng);
                            data.next.polylinePoints.add(data.next.latlng);
                        }
                    }
                    return res;
                }
            })
            .subscribeOn(NetUtil.scheduler)
            .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<LatLng> insertDummyPoint(LocusResult.Data pre, LocusResult.Data next) {
        List<LatLng> latLngs;
        // Distance is truncated to whole metres before the 100 m check.
        int distance = (int) DistanceUtil.getDistance(pre.latlng, next.latlng);
        if (distance < 100) {
            //terminate
            return null;
        } else {
            latLngs = new ArrayList<>();
            double curLat = pre.latlng.latitude;
            double curLng = pre.latlng.longitude;
            // Example: latitudes 30.0 and 30.6 give a step of 0.1 and points at 30.1 through 30.5;
            // neither end is included.
            double latDelta = (next.latlng.latitude - pre.latlng.latitude)/6;
            double lngDelta = (next.latlng.longitude - pre.latlng.longitude)/6;
            for (int i = 0; i < DUMMY_POINTS_COUNT; i++) {
                latLngs.add(new LatLng(curLat+latDelta* (i+1), curLng+lngDelta* (i+1)));
            }
            return latLngs;
        }
    }

    private static LocusResult.Data wrap(LatLng latLng) {
        LocusResult.Data data = new LocusResult.Data();
        data.isDummy = true;
        data.latlng = latLng;
        return data;
    }

    private static void cache(CalculateResult result, String value) {
        // Must match the key built in calculateLocus's cache filter, or stored results are never
        // found.
        String key = result.start.movetype + "#"
            + result.start.latlng.latitude + "," + result.start.latlng.longitude + "#"
            + result.end.latlng.latitude + "," + result.end.latlng.longitude;

        ACache.get("locus").put(key, value);
    }

    private static int modeToMoveType(@NonNull LocusResult.Data data, @Nullable LocusResult.Data pre) {
        // M9 inherits the previous record's type, or unknown when there is none; any prefix not
        // listed falls through to unknown.
        if (TextUtils.isEmpty(data.mode)) return MODE_UNKNOWN;
        if (data.mode.startsWith("M9")) {//未知
            if (pre != null)
                return pre.movetype;
            return MODE_UNKNOWN;
        }
        if (data.mode.startsWith("M7")) {//驾车
            return MODE_DRIVE;
        }
        if (data.mode.startsWith("M5") || data.mode.startsWith("M6")) {//行走
            return MODE_WALK;
        }
        return MODE_UNKNOWN;
    }

    /**
     * 根据移动方式返回交互时间
     */
    private static int getInterval(int moveType) {
        int result;
        // Any type other than walk, unknown included, uses the drive interval.
        switch (moveType) {
            case MODE_WALK:
                result = INTERVAL_WALK;
                break;
            case MODE_DRIVE:
            default:
                result = INTERVAL_DRIVE;
                break;
        }
        return result;
    }

}
