/*
 * Has no screen of its own. onCreate opens the system image picker, and onActivityResult looks up
 * the picked item's file path in the media store and then finishes. A path goes back only through
 * result 123. Any other outcome finishes with the default result.
 */
package com.selravan.kids.ui.pickphoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the phone's gallery and hands its file back: result 123 with
 * "photo_path".
 */
public class PickPhotoActivity_ extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Queries only the DATA column of the picked Uri, so column 0 of the first row holds
            // the file path.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                setResult(123, new Intent().putExtra("photo_path", cursor.getString(0)));
            }
            // The cursor is closed whether or not a row came back.
            if (cursor != null) cursor.close();
        }
        // Runs on every outcome, including a cancelled pick, so control always returns to the
        // caller.
        finish();
    }
}
