package com.ellanor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps for sharing; null when the data cannot be decoded.
 */
public class BitMapUtil {
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
