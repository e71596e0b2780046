/*
 * Resolves an image Uri to a file path. A file Uri gives its own path, a content Uri is looked up
 * in the resolver's DATA column, and any other scheme gives null. Document Uris are first mapped
 * onto the external images table by their id.
 */
package com.telvovex.na.test.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a picked image's Uri.
 */
public class Uri2PathUtil {

    public static String getRealPathFromUri(Context context, Uri uri) {
        // Both scheme checks ignore case, and a null scheme fails both and gives null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id is "type:id", e.g. "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id with no colon splits to one element and is used whole.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor or an empty result falls through to null, and the cursor is closed either
        // way.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
