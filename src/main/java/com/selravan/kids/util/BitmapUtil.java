package com.selravan.kids.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Writes the image at src to out as a JPEG no larger than 1280 pixels a side. Returns false
     * when src can't be decoded or out can't be written.
     */
    public static boolean compress(String src, String out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null)
            return false;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return false;
        } finally {
            common.utils.IOUtils.close(stream);
            bitmap.recycle();
        }
    }
}
