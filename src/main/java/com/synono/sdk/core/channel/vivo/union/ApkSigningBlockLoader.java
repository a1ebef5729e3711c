/*
 * Opens an APK read-only, parses its signing block and rejects ZIP64 archives. It returns the
 * parsed pair, or null when the path is missing, absent or not a regular file.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApkSigningBlockLoader {
    
    public static Pair loadSigningBlock(File apkFile) throws IOException, ApkSigningBlockParser.Zip64NotSupportedException {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            return null;
        }
        RandomAccessFile raf = new RandomAccessFile(apkFile, "r");
        try {
            Pair signingBlock = ApkSigningBlockParser.parse(raf);
            // The pair's second element is read as a Long for the ZIP64 check. The file is closed
            // in finally, whether the method returns or throws.
            boolean isZip64 = Zip64Detector.isZip64(raf, ((Long) signingBlock.getSecond()).longValue());
            if (isZip64) {
                throw new ApkSigningBlockParser.Zip64NotSupportedException("ZIP64 APK not supported");
            }
            return signingBlock;
        } finally {
            raf.close();
        }
    }
}
