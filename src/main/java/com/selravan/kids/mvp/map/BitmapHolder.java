/*
 * Builds Baidu map marker icons on first use and caches them in static fields shared by the whole
 * process. init must run first, since it stores the Context used for decoding and sets the target
 * width; a scaled getter called before it gets null. Start, end, violet, blue and wifi icons are
 * scaled to 20 dp wide, keeping their aspect ratio, while the track icon is used at its own size.
 * recycle frees every cached icon and clears its field, so the next getter builds it again.
 */
package com.selravan.kids.mvp.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brinobex.product.util.ProductUtil;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selravan.kids.R;
import com.selravan.kids.util.AppUtil;

/*
描述:    将所有的Bitmap声明为静态的
*/
public class BitmapHolder {

    private static Context mContext;

    private static BitmapDescriptor startPoint;
    private static BitmapDescriptor endPoint;
    private static BitmapDescriptor violetPoint;
    private static BitmapDescriptor wifiPoint;
    private static BitmapDescriptor bluePoint;
    private static BitmapDescriptor trackPoint;

    private static int realWidth = -1;

    private static final double CLICK_MAP_SIZE = 0.048;


    public static void init(Context context){
        mContext = context;
        // 20 dp converted to pixels for this screen's density becomes the width of every scaled
        // icon.
        realWidth = ProductUtil.dpToPxInt(mContext, 20);
    }

    public static void recycle(){
        if(startPoint != null){
            startPoint.recycle();
            startPoint = null;
        }

        if(endPoint != null){
            endPoint.recycle();
            endPoint = null;
        }

        if(violetPoint != null){
            violetPoint.recycle();
            violetPoint = null;
        }

        if(bluePoint != null){
            bluePoint.recycle();
            bluePoint = null;
        }

        if(wifiPoint != null){
            wifiPoint.recycle();
            wifiPoint = null;
        }

        if(trackPoint != null){
            trackPoint.recycle();
            trackPoint = null;
        }

    }


    private static BitmapDescriptor getBitmapDescriptorRes(int resid){
        try{
            Bitmap resBitmap = BitmapFactory.decodeResource(mContext.getResources(),resid);
            if(resBitmap !=null){
                // Height keeps the aspect ratio; e.g. realWidth 60 and a 40x80 bitmap give 60 *
                // 1.0 / 40 * 80 = 120. The 1.0 forces floating-point division, since 60 / 40 in
                // ints would be 1 and give 80.
                int realHeight = (int) (realWidth * 1.0 / resBitmap.getWidth() * resBitmap.getHeight());
                Bitmap newPoint = AppUtil.changeBitmap(resBitmap,realWidth,realHeight);
                return BitmapDescriptorFactory.fromBitmap(newPoint);
            }else{
                return null;
            }
        }catch (Exception e){
            return  null;
        }
    }

    /**
     * 起点的Bitmap
     */
    public static BitmapDescriptor getStartPoint() {
        // A null result is not cached as such, so a failed load is tried again on the next call.
        if (startPoint == null) {
            startPoint = getBitmapDescriptorRes(R.drawable.start_point);
        }
        return startPoint;
    }

    /**
     * 终点的Bitmap
     */
    public static BitmapDescriptor getEndPoint() {
        if (endPoint == null) {
            endPoint = getBitmapDescriptorRes(R.drawable.end_point);
        }
        return endPoint;
    }

    /**
     * 紫色的Bitmap
     */
    public static BitmapDescriptor getVioletPoint() {
        if (violetPoint == null) {
            violetPoint = getBitmapDescriptorRes(R.drawable.violet_point);
        }
        return violetPoint;
    }

    /**
     * 蓝色的Bitmap
     */
    public static BitmapDescriptor getBluePoint() {
        if (bluePoint == null) {
            bluePoint = getBitmapDescriptorRes(R.drawable.blue_point);
        }
        return bluePoint;
    }

    /**
     * Wifi的Bitmap
     */
    public static BitmapDescriptor getWifiPoint() {
        if (wifiPoint == null) {
            wifiPoint = getBitmapDescriptorRes(R.drawable.wifi_point);
        }
        return wifiPoint;
    }

    /**
     * 轨迹点的Bitmap
     */
    public static BitmapDescriptor getTrackPoint() {
        if (trackPoint == null) {
            trackPoint = BitmapDescriptorFactory.fromResource(R.drawable.map_local_icon);
        }
        return trackPoint;
    }


}
