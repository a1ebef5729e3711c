/*
 * detectType tries the cheaper format first, comparing the last bytes of the file with the trailer
 * magic, and only then looks for the signing block magic just before the central directory that
 * ApkSigningBlockParser finds. readChannelState only checks that the file parses as a ZIP and
 * returns an EmptyChannel carrying any error.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Tells which channel format an APK carries: 1 = trailer at the end of the ZIP comment, 2 = APK
 * signing block, 0 = neither (or the file could not be read).
 */
public class ChannelTypeDetector {

    public static int detectType(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] end = new byte[ZipConstants.END_MAGIC.length];
            // A file shorter than the magic skips the trailer test instead of seeking to a
            // negative offset.
            if (file.length() >= end.length) {
                file.seek(file.length() - end.length);
                file.readFully(end);
                if (ZipCommentChannelReader.matchesEndMagic(end)) {
                    return 1;
                }
            }
            Pair eocd = ApkSigningBlockParser.parse(file);
            long centralDir = ApkSigningBlockParser.findCentralDirOffset((ByteBuffer) eocd.getFirst(), (Long) eocd.getSecond());
            // Needs room for the 8-byte size field and the 16-byte magic in front of the central
            // directory; only the magic is compared here.
            if (centralDir >= 24) {
                byte[] magic = new byte[16];
                file.seek(centralDir - 16);
                file.readFully(magic);
                if (ZipConstants.SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                    return 2;
                }
            }
        } catch (IOException e) {
            Logger.debug("ChannelTypeDetector", "detectType " + packageName + ": " + e);
        }
        return 0;
    }

    /** The state of a package whose APK holds no known channel format, with the read error if any. */
    public static ChannelState readChannelState(File apk, String packageName) {
        EmptyChannel state = new EmptyChannel();
        state.packageName = packageName;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ApkSigningBlockParser.parse(file);
        } catch (IOException e) {
            // The parsed record is discarded and only a failure is kept, so a readable ZIP gives a
            // state with no exception.
            state.exception = e;
        }
        return state;
    }
}
