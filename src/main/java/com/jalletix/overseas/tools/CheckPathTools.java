/*
 * Resolves a Uri to a path string by its scheme, asking the content resolver for the DATA column
 * when the Uri is a content one.
 */
package com.jalletix.overseas.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked Uri into a file path: a file Uri gives its path, a content Uri the file its
 * provider stores the data in. Anything else gives null.
 */
public class CheckPathTools {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A null cursor, or one with no rows, falls through to the final return null.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws when the provider has no DATA column; the
                        // finally block still closes the cursor.
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Runs on the early return too, so once a cursor is opened it is closed on
                    // every path.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
