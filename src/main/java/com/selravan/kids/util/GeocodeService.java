/*
 * Turns a latitude and longitude into an address string, or into a city and district pair, through
 * a reverse geocode request on the map SDK's GeoCoder, and blocks the caller until the result
 * listener answers. One GeoCoder is created lazily and shared. Each request installs its own
 * listener, gets the answer back through a one-slot queue, then swaps in a no-op listener so late
 * callbacks are dropped. Results go into two static LRU caches keyed by the coordinates;
 * aMapSearch fills both, so a later getCity for the same point can come from cache. Neither lookup
 * runs on the main thread, and destroy releases the GeoCoder until the next lookup makes a new
 * one.
 */
package com.selravan.kids.util;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.component.MyApplication;

import common.utils.Logger;

import java.util.concurrent.LinkedBlockingDeque;

public class GeocodeService {

    /**
     * Keys are latitude + "," + longitude, so 22.5 and 113.9 give "22.5,113.9" and only exactly
     * equal coordinates hit. Each cache holds up to 128 entries.
     */
    private static final LruCache<String, String> addressCache = new LruCache<>(128);
    private static final LruCache<String, String[]> cityCache = new LruCache<>(128);

    private static GeocodeService instance;

    public static GeocodeService getInstance() {
        if (instance == null) {
            synchronized (GeocodeService.class) {
                if (instance == null)
                    instance = new GeocodeService(MyApplication.getInstance());
            }
        }
        return instance;
    }

    private GeocodeService(Context context) {
    }

    public String regeocodeSearch(final double latitude, final double longitude) {
        // On the main thread this returns "" at once, because aMapSearch does not block there.
        if (ProductUtil.isMainThread()) {
            return aMapSearch(latitude, longitude);
        }
        // Off the main thread it makes up to two attempts and sleeps one second after each empty
        // result, including the second. A point that yields nothing therefore costs about two
        // seconds before "" is returned.
        for (int i = 0; i < 2; i++) {
            String address = aMapSearch(latitude, longitude);
            if (!ProductUtil.isNull(address)) {
                return address;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        return "";
    }

    private GeoCoder geocodeSearch;
    /**
     * Stands in for the real listener between requests, so a reply arriving after its caller has
     * moved on is ignored.
     */
    private OnGetGeoCoderResultListener nullLis = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        }
    };

    /**
     * synchronized, so one request at a time owns geocodeSearch and its listener while the caller
     * waits for the answer.
     */
    private synchronized String aMapSearch(final double latitude, final double longitude) {
        if (ProductUtil.isMainThread()) {
            return "";
        }
        final String key = latitude + "," + longitude;
        String value = addressCache.get(key);
        if (value != null) {
            return value;
        }
        // The listener offers one value here, and take() below waits for it with no time limit.
        // number marks the request as answered, so only the first callback is used, and none after
        // the request fails to send.
        final LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<>(1);
        final int[] number = {0};
        try {
            if (geocodeSearch == null) {
                geocodeSearch = GeoCoder.newInstance();
            }
            geocodeSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    removeLis();
                    if (number[0] != 0) {
                        return;
                    }
                    number[0]++;

                    String content = "";

                    if (result != null && result.getAddressDetail() != null) {
                        String district;
                        String city;

                        ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();

                        // The address text is the formatted address followed by the semantic
                        // description. It is cached only when non-empty, while the city pair is
                        // cached either way.
                        content = result.getAddress() + result.getSematicDescription();
                        if (!TextUtils.isEmpty(content)) {
                            addressCache.put(key, content);
                        }

                        district = component.district;
                        city = component.city;
                        // An empty city falls back to the province, and 市 is removed here whatever
                        // getCity's replace flag would ask.
                        if (TextUtils.isEmpty(city)) {
                            city = component.province;
                        }

                        if (city != null && city.endsWith("市")) {
                            city = city.replace("市", "");
                        }
                        cityCache.put(key, new String[]{city, district});
                    }
                    if (content == null) {
                        content = "";
                    }
                    // A missing result still offers "", which releases the waiting thread and
                    // reports no address.
                    queue.offer(content);
                }
            });
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            LatLng oldLatLng = new LatLng(latitude, longitude);
            reverseGeoCodeOption.location(oldLatLng).newVersion(1).radius(100);
            geocodeSearch.reverseGeoCode(reverseGeoCodeOption);
        } catch (final Exception e) {
            // If the request cannot be sent, the listener is detached and the counter is bumped,
            // so any late callback returns early.
            removeLis();
            Logger.e(e);
            number[0]++;
            return "";
        }
        try {
            return queue.take();
        } catch (Exception e) {
            return "";
        } finally {
            // Detaching again covers an interrupted take(), and clearing drops any value that was
            // never read.
            removeLis();
            queue.clear();
        }
    }


    /**
     * Returns a cached pair whatever replace is, so a pair stored by aMapSearch has 市 removed even
     * when replace is false. Returns null on the main thread.
     */
    public synchronized String[] getCity(final double latitude, final double longitude, final boolean replace) {
        if (ProductUtil.isMainThread()) {
            return null;
        }
        final String key = latitude + "," + longitude;
        String[] value = cityCache.get(key);
        if (value != null) {
            return value;
        }
        final LinkedBlockingDeque<String[]> queue = new LinkedBlockingDeque<>(1);
        final int[] number = {0};
        try {
            if (geocodeSearch == null) {
                geocodeSearch = GeoCoder.newInstance();
            }
            geocodeSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    removeLis();
                    if (number[0] != 0) {
                        return;
                    }
                    number[0]++;

                    String[] content = null;

                    if (result != null && result.getAddressDetail() != null) {
                        String district;
                        String city;

                        ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();

                        district = component.district;
                        city = component.city;
                        if (TextUtils.isEmpty(city)) {
                            city = component.province;
                        }

                        // With replace true, 市 is removed from a city that ends with it before the
                        // pair is stored.
                        if (city != null && city.endsWith("市") && replace) {
                            city = city.replace("市", "");
                        }
                        content = new String[]{city, district};
                        cityCache.put(key, content);
                    }
                    queue.offer(content);
                }
            });
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            LatLng oldLatLng = new LatLng(latitude, longitude);
            reverseGeoCodeOption.location(oldLatLng).newVersion(1).radius(100);
            geocodeSearch.reverseGeoCode(reverseGeoCodeOption);
        } catch (final Exception e) {
            removeLis();
            Logger.e(e);
            number[0]++;
            return null;
        }
        try {
            return queue.take();
        } catch (Exception e) {
            return null;
        } finally {
            removeLis();
            queue.clear();
        }
    }

    private void removeLis() {
        if (geocodeSearch != null) {
            geocodeSearch.setOnGetGeoCodeResultListener(nullLis);
        }
    }

    /**
     * Releases the SDK geocoder; the next lookup creates a new one through the lazy check.
     */
    public void destroy() {
        if (geocodeSearch != null) {
            geocodeSearch.destroy();
            geocodeSearch = null;
        }
    }

}
