/*
 * Plain constants shared by the readers; the signatures are compared as little-endian ints read
 * from the file, as Zip64Detector does with the locator signature.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * ZIP and APK layout constants used by the channel readers.
 */
public class ZipConstants {
    /** Magic closing the channel trailer at the very end of the ZIP comment. */
    public static final byte[] END_MAGIC = {'C', 'H', 'N', 'L', '-', 'E', 'N', 'D'};
    public static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Smallest end-of-central-directory record: its fixed fields with an empty comment.
     */
    public static final int EOCD_MIN_SIZE = 22;
    public static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    public static final int ZIP64_LOCATOR_SIZE = 20;
    public static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
}
