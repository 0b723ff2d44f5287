/*
 * Starts navigation from the phone to a watch position in an external map app. The constructor
 * reads the phone position and city that MapPresenter's location listener stored in AppDefault.
 * start shows SelectMapNaviDialog, and its callback picks the com.baidu.BaiduMap app, the
 * com.autonavi.minimap app, or a market page to install one. Each launcher checks that both
 * positions exist and that an activity resolves the intent before starting it.
 */
package com.selravan.kids.mvp.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.util.AppMapUtil;
import com.selravan.kids.view.dialog.SelectMapNaviDialog;

import common.utils.PlatformUtil;
import common.utils.PromptUtil;

public class Navigate {

    Activity context;
    LatLng phoneLL;
    String cityName;

    public Navigate(Activity context) {
        this.context = context;
        AppDefault appDefault = new AppDefault();
        String phoneLatLng = appDefault.getPhoneLatLng();
        // With nothing stored, phoneLL stays null and each launcher later shows the
        // navi_no_position toast; stored text of another shape makes split or parseDouble throw
        // here.
        if (phoneLatLng != null) {
            String[] split = phoneLatLng.split(",");
            phoneLL = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        }
        cityName = appDefault.getPhoneCityName();
    }

    public void start(final LatLng watchLocation, String locationAddress) {
        new SelectMapNaviDialog(context, new SelectMapNaviDialog.MapSelectedCallBack() {
            @Override
            public void onMapSelected(String map) {
                if ("com.baidu.BaiduMap".equals(map) && PlatformUtil.isAvilible(context, "com.baidu.BaiduMap")) { //传入指定应用包名
                    openBaiduMapClient(watchLocation, phoneLL);
                } else if ("com.baidu.BaiduMap".equals(map) && !PlatformUtil.isAvilible(context, "com.baidu.BaiduMap") && !PlatformUtil.isAvilible(context, "com.autonavi.minimap")) {
                    PromptUtil.toast(context, context.getString(R.string.navi_download_map_notice));
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        PromptUtil.toast(context, context.getString(R.string.navi_download_map_error));
                    }
                } else if (("com.autonavi.minimap".equals(map) || "com.baidu.BaiduMap".equals(map)) && PlatformUtil.isAvilible(context, "com.autonavi.minimap")) {
                    openAmapClient(watchLocation, phoneLL);
                } else {
                    PromptUtil.toast(context, context.getString(R.string.navi_download_map_notice));
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        PromptUtil.toast(context, context.getString(R.string.navi_download_map_error));
                    }
                }
            }
        }, context.getString(R.string.map_navi_describtion2),
                locationAddress).show();
    }

    /**
     * 拉起百度地图导航到手表位置，按两点间距离选择导航类型：
     * 3公里及以上驾车导航，1到3公里骑行导航，1公里以内步行导航
     */
    private void openBaiduMapClient(LatLng watchLocation, LatLng phoneLL) {
        if (watchLocation == null || phoneLL == null) {
            PromptUtil.toast(context, context.getString(R.string.navi_no_position));
            return;
        }
        // The URI gets coordinates converted by AppMapUtil.gcj2bd, while the distance uses the
        // unconverted values. Example: 2500 m picks bikenavi with origin and destination, and
        // exactly 3000 m picks navi, which passes only the destination.
        double[] watchLatLng = AppMapUtil.gcj2bd(watchLocation.latitude, watchLocation.longitude);
        double[] phoneLatLng = AppMapUtil.gcj2bd(phoneLL.latitude, phoneLL.longitude);
        LatLng move = new LatLng(watchLocation.latitude, watchLocation.longitude);
        LatLng moved = new LatLng(phoneLL.latitude, phoneLL.longitude);
        double distance = DistanceUtil.getDistance(move, moved);
        try {
            Intent intent = new Intent();
            Uri uri;
            if (distance >= 3000) {
                uri = Uri.parse("baidumap://map/navi?location=" + watchLatLng[0] + "," + watchLatLng[1]);
            } else if (distance >= 1000 && distance < 3000) {
                uri = Uri.parse("baidumap://map/bikenavi?origin=" + phoneLatLng[0] + "," + phoneLatLng[1] + "&destination=" + watchLatLng[0] + "," + watchLatLng[1]);
            } else {
                uri = Uri.parse("baidumap://map/walknavi?origin=" + phoneLatLng[0] + "," + phoneLatLng[1] + "&destination=" + watchLatLng[0] + "," + watchLatLng[1]);
            }
            intent.setData(uri);
            intent.setPackage("com.baidu.BaiduMap");
            // If no activity resolves the intent, nothing happens and no toast is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the watch's unconverted coordinates as the only destination; phoneLL is checked for
     * null but not sent.
     */
    private void openAmapClient(LatLng watchLocation, LatLng phoneLL) {
        if (watchLocation == null || phoneLL == null) {
            PromptUtil.toast(context, context.getString(R.string.navi_no_position));
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri data = Uri.parse("androidamap://navi?sourceApplication=安全手表" + "&lat=" + watchLocation.latitude + "&lon=" + watchLocation.longitude + "&dev=0&style=0");
            intent.setData(data);
            intent.setPackage("com.autonavi.minimap");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
