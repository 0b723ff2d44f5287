/*
 * Reuses the generic choice layout: it sets the title, then labels and shows its two buttons as
 * the camera and album choices. Each click first dismisses the dialog and then calls the matching
 * listener method, so whatever the listener opens appears with the dialog already gone.
 */
package com.selravan.kids.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * Chooses where a new head picture comes from: the camera or the album.
 */
public class ChooseHeadImageDialog extends Dialog {

    /**
     * Exactly one of these methods runs for each click.
     */
    public interface Listener {
        void getImgaeFromCamera();

        void getImageFormAlbum();
    }

    private final Listener listener;

    public ChooseHeadImageDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_choice);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(R.string.change_head_image);
        Button camera = (Button) findViewById(R.id.dialog_btn_1);
        camera.setText(R.string.head_from_camera);
        // Shown explicitly here. The same happens for the album button below.
        camera.setVisibility(View.VISIBLE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.getImgaeFromCamera();
            }
        });
        Button album = (Button) findViewById(R.id.dialog_btn_2);
        album.setText(R.string.head_from_album);
        album.setVisibility(View.VISIBLE);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.getImageFormAlbum();
            }
        });
    }
}
