/*
 * Reads the four bytes at eocdOffset minus the locator size and compares them, as a little-endian
 * int, with the ZIP64 locator signature.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Tells ZIP64 archives apart: they carry a ZIP64 end-of-central-directory locator right before the
 * end-of-central-directory record.
 */
public class Zip64Detector {
    public static boolean isZip64(RandomAccessFile file, long eocdOffset) throws IOException {
        long locator = eocdOffset - ZipConstants.ZIP64_LOCATOR_SIZE;
        // A record too close to the file start leaves no room for a locator, so the archive counts
        // as not ZIP64 without reading.
        if (locator < 0) {
            return false;
        }
        byte[] signature = new byte[4];
        file.seek(locator);
        file.readFully(signature);
        return ByteBuffer.wrap(signature).order(ByteOrder.LITTLE_ENDIAN).getInt() == ZipConstants.ZIP64_LOCATOR_SIGNATURE;
    }
}
