/*
 * Static helpers that resolve image sources into bitmaps, Uris or path strings. getHeader picks
 * one of two default icon sets, chosen by AppDefault from the terminal's stored config, then
 * returns the user's stored icon path as an http Uri when it is set, or a file Uri to a sex-based
 * default when it is not. The weather and default-user-icon helpers only build locations and do no
 * file access.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;

import java.io.File;

public class ImageUtils {

    /**
     * 从文件中创建Bitmap对象
     */
    public static Bitmap getImageBitmap(int resImageViewWidth, int resImageViewHight, String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }


    public static Bitmap getPetImageBitmap(Context context, int petId) {
        Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.pet_cat_icon_normal);


        return null;
    }

    public static Uri getHeader(Context context, String imei, String cid,int sex) {
        String original;//默认图片地址
        String original_girl;//女孩默认图片地址
        String original_boy;//男孩默认图片地址
        // The default icon set is chosen from the imei read back from the terminal's stored
        // config, not from the imei argument.
        if (!AppDefault.isOldManCid(new TerminalDefault(imei).getConfig().imei)) {
            original = AppDefault.getDefaultIconPath(context);
            original_boy = AppDefault.getBoyIconPath(context);
            original_girl = AppDefault.getGirlIconPath(context);
        } else {
            original = AppDefault.getDefaultIconPathOldMan(context);
            original_boy = AppDefault.getBoyIconPathOldMan(context);
            original_girl = AppDefault.getGirlIconPathOldMan(context);
        }
        // The per-user icon path is keyed by cid.
        UserTerminalDefault def = new UserTerminalDefault(cid);
        String path = def.getIconPath();

        if (!ProductUtil.isNull(path)) {//http://
            return ImageUriFactory.getHttpUri(path);
        } else if (ProductUtil.isNull(path)) {//用户没有设置头像
            // sex 1 selects the girl icon, 2 the boy icon, and any other value the generic
            // default.
            if (sex == 1) {//使用女孩图标
                return ImageUriFactory.getFileUri(original_girl);
            } else if (sex == 2) {//使用男孩图标
                return ImageUriFactory.getFileUri(original_boy);
            } else {//使用默认图标
                return ImageUriFactory.getFileUri(original);
            }
        } else {//用户设置了图标
            boolean isDef = false;
            if ((sex != 0) && (original.equals(path))) {
                isDef = true;
            } else if ((sex != 1) && (original_boy.equals(path))) {
                isDef = true;
            } else if ((sex != 2) && (original_girl.equals(path))) {
                isDef = true;
            }
            if (!isDef) {
                if (new File(path).exists()) {
                    return ImageUriFactory.getFileUri(path);
                } else {//如果用户设置了头像，但是头像不存在了
                    if (sex == 1) {//使用女孩图标
                        return ImageUriFactory.getFileUri(original_girl);
                    } else if (sex == 2) {//使用男孩图标
                        return ImageUriFactory.getFileUri(original_boy);
                    } else {//使用默认图标
                        return ImageUriFactory.getFileUri(original);
                    }
                }
            } else {
                if (sex == 1) {//使用男孩图标
                    def.setIconPath(original_boy);
                    return ImageUriFactory.getFileUri(original_boy);
                } else if (sex == 2) {//使用女孩图标
                    def.setIconPath(original_girl);
                    return ImageUriFactory.getFileUri(original_girl);
                } else {//使用默认图标
                    def.setIconPath(original);
                    return ImageUriFactory.getFileUri(original);
                }
            }
        }
    }

    public static String getweatherPicPath(Context context, String type) {
        return "file:///" + context.getFilesDir() + "/weather/" + type + ".png";
    }

    public static Uri getUserDefIcon() {
        return ImageUriFactory.getAssetsUri("user_def_icon.png");
    }

}
