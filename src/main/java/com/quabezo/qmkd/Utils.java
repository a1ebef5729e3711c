/*
 * Encodes a Bitmap as PNG bytes and can recycle the bitmap once it has been encoded.
 */
package com.quabezo.qmkd;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Utils {
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling here is safe for the result because the encoded bytes are already in the
            // stream.
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
