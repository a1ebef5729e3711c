/*
 * Reads channel data from an APK's signing block and computes an MD5-based 32-bit hash of the file
 * in which some bytes of that block are replaced by ChannelInfo fields. readChannel and
 * readChannelInfo open the file and let ApkSigningBlockParser locate the block and its offset.
 * They reject ZIP64 archives through Zip64Detector and return a ChannelInfo whose offsets,
 * checksum and success state computeChannelMd5 later uses. computeChannelMd5 streams the file
 * through updateDigest in ranges, inserts fixed-width little-endian values between the ranges, and
 * then folds the digest into an unsigned 32-bit value.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public class ApkChannelReader {
    public static ChannelInfo readChannel(File file, String defaultChannel) {
        // Passes a fixed block ID; callers that need a different block call readChannelInfo
        // directly.
        return readChannelInfo(file, -2012129793, defaultChannel);
    }

    /**
     * Read failures do not return null. IO and ZIP64 errors are stored in exception, channel keeps
     * defaultChannel, and the file is always closed.
     */
    public static ChannelInfo readChannelInfo(File file, int blockId, String defaultChannel) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.channel = defaultChannel;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // The parser returns a buffer, used to find the central directory offset, and a long
            // offset. That offset is checked for ZIP64 first and is also the base for endOffset
            // below.
            Pair pair = ApkSigningBlockParser.parse(randomAccessFile);
            ByteBuffer byteBuffer = (ByteBuffer) pair.getFirst();
            long offset = (Long) pair.getSecond();
            if (Zip64Detector.isZip64(randomAccessFile, offset))
                throw new ApkSigningBlockParser.Zip64NotSupportedException("ZIP64 APK not supported");
            channelInfo = ApkSigningBlockParser.readChannelFromBlock(randomAccessFile, ApkSigningBlockParser.findCentralDirOffset(byteBuffer, offset), blockId);
            channelInfo.channel = defaultChannel;
            // endOffset is recorded as 16 bytes past the offset the parser reported.
            if (channelInfo != null)
                channelInfo.endOffset = (Long) pair.getSecond() + 16L;
        } catch (IOException e) {
            e.printStackTrace();
            channelInfo.exception = e;
        } catch (ApkSigningBlockParser.Zip64NotSupportedException e) {
            e.printStackTrace();
            channelInfo.exception = e;
        } finally {
            if (randomAccessFile != null)
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return channelInfo;
    }

    /**
     * Returns null if state is not a ChannelInfo, if the file is not a regular file, if the
     * channel read did not succeed, or if any hashing step throws; otherwise it returns the folded
     * hash.
     */
    public static Long computeChannelMd5(File file, ChannelState state) {
        if (!(state instanceof ChannelInfo))
            return null;
        ChannelInfo channelInfo = (ChannelInfo) state;
        if (!file.isFile() || !channelInfo.isSuccess()) {
            Logger.warn("ChannelUnit", "getChannelFileMD5Hash err");
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            randomAccessFile = new RandomAccessFile(file, "r");
            Logger.debug("ChannelUnit", "info is :" + channelInfo.description + ",raf :" + randomAccessFile.length());
            // The digest covers, in order: bytes [0, startOffset); blockOffset as 8 little-endian
            // bytes in place of the 8 bytes at startOffset; bytes [startOffset+8, sectionLength);
            // the same 8 bytes again; bytes [sectionLength+sectionGap+8, endOffset); checksum as 4
            // little-endian bytes; and finally bytes [endOffset+4, file length).
            updateDigest(randomAccessFile, 0L, channelInfo.startOffset, messageDigest);
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putLong(channelInfo.blockOffset);
            messageDigest.update(byteBuffer.array(), 0, 8);
            updateDigest(randomAccessFile, channelInfo.startOffset + 8L, channelInfo.sectionLength, messageDigest);
            // Reuses the buffer filled above, so the same blockOffset bytes are hashed a second
            // time.
            messageDigest.update(byteBuffer.array(), 0, 8);
            updateDigest(randomAccessFile, channelInfo.sectionLength + channelInfo.sectionGap + 8L, channelInfo.endOffset, messageDigest);
            ByteBuffer checksumBuffer = ByteBuffer.allocate(4);
            checksumBuffer.order(ByteOrder.LITTLE_ENDIAN);
            checksumBuffer.putInt(channelInfo.checksum);
            messageDigest.update(checksumBuffer.array(), 0, 4);
            updateDigest(randomAccessFile, 4L + channelInfo.endOffset, randomAccessFile.length(), messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (randomAccessFile != null)
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Fold the middle 16 of the digest's 32 hex digits (leading zeros kept) into a 32-bit value
        String hex = String.format("%032x", new BigInteger(1, messageDigest.digest())).substring(8, 24);
        // Example: if the middle digits are 00000001ffffffff, high becomes 1 and low becomes
        // 0xffffffff. Their sum, 0x100000000, is masked to 0, so the result always fits in 32
        // unsigned bits.
        long low = 0L;
        long high = 0L;
        for (int i = 0; i < 8; i++) {
            high = high * 16L + Integer.parseInt(hex.substring(i, i + 1), 16);
        }
        for (int i = 8; i < hex.length(); i++) {
            low = low * 16L + Integer.parseInt(hex.substring(i, i + 1), 16);
        }
        return new Long(0xffffffffL & (low + high));
    }

    /**
     * Feeds bytes [start, end) of file into digest and returns how many bytes were hashed. Ranges
     * longer than 1024 bytes go through a 1024-byte buffer: once another full chunk would pass
     * end, the remainder is read and the total is returned, and an early end of file returns the
     * count so far. Example: start 0 and end 2500 read 1024, then 1024, then 452, and return 2500.
     * Shorter ranges are read in one call into a buffer of exactly that size.
     */
    public static long updateDigest(RandomAccessFile file, long start, long end, MessageDigest digest) throws IOException {
        file.seek(start);
        long length = end - start;
        long total;
        if (length > 1024L) {
            byte[] buffer = new byte[1024];
            total = 0L;
            while (true) {
                int read = file.read(buffer, 0, 1024);
                if (read == -1)
                    return total;
                digest.update(buffer, 0, read);
                start += read;
                total += read;
                if (start + 1024L > end) {
                    int rest = file.read(buffer, 0, (int) (end - start));
                    if (rest != -1) {
                        digest.update(buffer, 0, rest);
                        return rest + total;
                    }
                }
            }
        }
        byte[] buffer = new byte[(int) length];
        int read = file.read(buffer, 0, (int) length);
        digest.update(buffer, 0, read);
        return read;
    }
}
