/*
 * Looks up a phone number in the device contacts through the PhoneLookup filter URI and returns
 * the first match's display name.
 */
package common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtil {

    /**
     * The name of the contact with this number, or null when none matches.
     */
    public static String getContactName(Context context, String phoneNumber) {
        // Null or empty input returns null without a query.
        if (phoneNumber == null || phoneNumber.length() == 0)
            return null;
        // The number is encoded so characters such as + or # survive as one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (RuntimeException ignored) {
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
