/*
 * Builds its content in code as one ImageView showing a decoded file fitted to the screen, and
 * closes with a fade when it is tapped.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selravan.kids.R;

/**
 * A chat picture shown whole (extra "imagePath"); a tap closes it.
 */
public class ChatImageMessageDetail extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null for a missing or unreadable file, which leaves the view blank.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        image.setOnClickListener(this);
        setContentView(image);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Called right after finish so that the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
