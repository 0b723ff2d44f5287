package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.InputStream;

import common.utils.PromptUtil;

/**
 * Cuts the square middle of the picture at the intent's data Uri down to a 120px head picture (its
 * PNG fits the screens' 64 KB limit even when stored uncompressed) and returns it as the Bitmap
 * extra "data".
 */
@EActivity(R.layout.activity_crop_image)
public class CropImageActivity extends BaseActivity {
    private static final int SIZE = 120;

    @ViewById(R.id.crop_iv)
    ImageView crop_iv;
    Bitmap cropped;

    @AfterViews
    void setupViews() {
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            cropped = ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE);
            crop_iv.setImageBitmap(cropped);
        } catch (Exception e) {
            PromptUtil.toast(getApplicationContext(), R.string.picture_read_error);
            finish();
        }
    }

    @Click(R.id.crop_ok_btn)
    void ok() {
        Intent data = new Intent();
        data.putExtra("data", cropped);
        setResult(RESULT_OK, data);
        finish();
    }

    @Click(R.id.title_bar_left_iv)
    void back() {
        finish();
    }
}
