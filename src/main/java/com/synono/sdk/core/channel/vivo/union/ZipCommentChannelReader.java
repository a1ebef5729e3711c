/*
 * Works in two passes that share an ApkChannelInfo. parseApkChannel finds the
 * end-of-central-directory record through findZipEndRecord, then checks the file's last bytes for
 * a trailer made of channel content, a 2-byte little-endian length and END_MAGIC, and stores the
 * content, the offset of the comment-length field and the comment length without the trailer.
 * computeApkDigest then hashes the file with that length put in place and the trailer left out,
 * folding the MD5 into a 32-bit number. isJarSigned is an unrelated check on the archive's
 * entries.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads channel data appended to the end of an APK's ZIP comment and computes a digest of the file
 * as it would be without that data.
 */
public class ZipCommentChannelReader {

    /**
     * Always returns an info object with the channel set to the default. An I/O failure or a ZIP64
     * file is stored in info.exception rather than thrown.
     */
    public static ApkChannelInfo parseApkChannel(File apkFile, String defaultChannel) {
        ApkChannelInfo info = new ApkChannelInfo();
        // Nothing below overwrites info.channel, so the parsed trailer comes back only in
        // info.comment.
        info.channel = defaultChannel;
        RandomAccessFile randomAccessFile = null;
        try {
            // findZipEndRecord opens and closes its own handle, so the file is opened a second
            // time below.
            Pair result = findZipEndRecord(apkFile);
            // A null result leaves info with nothing set but the channel.
            if (result != null) {
                // In the ZIP end-of-central-directory record the 2-byte comment-length field
                // starts 20 bytes after the record start.
                info.digestPos = (Long) result.getSecond() + 20L;
                // The first item is the record itself, so position 20 counts from the record's
                // start.
                ByteBuffer eocdBuf = (ByteBuffer) result.getFirst();
                ((Buffer) eocdBuf).position(20);
                // Total length of the ZIP comment as declared by the record.
                short commentLen = eocdBuf.getShort();
                randomAccessFile = new RandomAccessFile(apkFile, "r");
                long fileLen = randomAccessFile.length();
                byte[] magics = new byte[ZipConstants.END_MAGIC.length];
                // The file must end with the magic, preceded by a 2-byte little-endian length of
                // the channel content.
                long endMagicPos = fileLen - magics.length;
                // Example: in a 1000-byte file the 8-byte magic starts at 992, the length field
                // sits at 990 and 991, and content of length n starts at 990 - n.
                randomAccessFile.seek(endMagicPos);
                //读取末尾的MAGIC字节，校验是否为zip文件中的MAGIC
                randomAccessFile.readFully(magics);
                // Without the magic, comment and commentLengthPos stay unset and only the default
                // channel is returned.
                if (matchesEndMagic(magics)) {
                    //向文件起始偏移2个字节，读取当前zip文件的注释内容字符串的长度
                    randomAccessFile.seek(endMagicPos - 2);
                    // This is a signed short, so a field above 32767 reads as negative and the
                    // comment is ignored.
                    short realCommentLen = readLittleEndianShort(randomAccessFile);
                    // A zero length skips reading too, so an empty trailer is treated like no
                    // trailer.
                    if (realCommentLen > 0) {
                        //向文件中注释的起始位置偏移
                        randomAccessFile.seek(endMagicPos - 2 - realCommentLen);
                        byte[] commentBytes = new byte[realCommentLen];
                        randomAccessFile.readFully(commentBytes);
                        String comment = new String(commentBytes, "UTF-8");
                        info.comment = comment;
                        // The comment length without the channel block. It is 0 when the comment
                        // holds only content, length field and magic. Characters stand in for
                        // bytes, so this matches only for single-byte content.
                        int preOffset = commentLen - comment.length() - 2 - magics.length;
                        // Example: the record declares 40 comment bytes and the content is 20
                        // ASCII characters, so 40 - 20 - 2 - 8 = 10 bytes of comment come before
                        // the trailer; the short cast fits the 2-byte field computeApkDigest
                        // writes back.
                        info.commentLengthPos = (short) preOffset;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Fields set before the failure, such as digestPos, stay set while later ones stay
            // empty.
            info.exception = e;
        } catch (ApkSigningBlockParser.Zip64NotSupportedException e) {
            e.printStackTrace();
            info.exception = e;
        } finally {
            // A failure to close is only printed and does not replace the result.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Returns null for a null, missing or non-regular file. Throws for ZIP64 archives, whose
     * record layout this reader does not handle.
     */
    public static Pair findZipEndRecord(File apkFile) throws IOException, ApkSigningBlockParser.Zip64NotSupportedException {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) return null;
        RandomAccessFile randomAccessFile = null;
        Pair result;
        try {
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            // The pair holds the record buffer first and its file offset second, as
            // parseApkChannel casts them.
            result = ApkSigningBlockParser.parse(randomAccessFile);
            // The ZIP64 check has to run before the handle is closed, since it seeks in that same
            // file.
            if (Zip64Detector.isZip64(randomAccessFile, (Long) result.getSecond())) {
                throw new ApkSigningBlockParser.Zip64NotSupportedException(
                        "ZIP64 APK not supported");
            }
        } finally {
            // The file is closed even when the ZIP64 check throws.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned after the finally block has closed the file, so callers get positions, not an
        // open handle.
        return result;
    }

    /**
     * Reads exactly two bytes, failing with an exception if fewer remain. ZIP stores its fields
     * little-endian.
     */
    public static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        // Example: bytes 0x34 then 0x12 give 0x1234; a second byte of 0x80 or more gives a
        // negative short.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Compares byte by byte and stops at the first difference.
     */
    public static boolean matchesEndMagic(byte[] magics) {
        // A length mismatch is rejected before comparing bytes.
        if (magics.length != ZipConstants.END_MAGIC.length) {
            return false;
        }
        for (int i = 0; i < ZipConstants.END_MAGIC.length; i++) {
            if (magics[i] != ZipConstants.END_MAGIC[i])
                return false;
        }
        return true;
    }

    /**
     * Returns null unless the state is an ApkChannelInfo, and on any read error. The digest covers
     * bytes before the comment-length field, then the reduced length in its place, then bytes up to
     * the channel content. The result is the digest of the file as if the channel block were absent.
     */
    public static Long computeApkDigest(File file, ChannelState channelState) {
        if (!(channelState instanceof ApkChannelInfo)) return null;
        ApkChannelInfo apkChannelInfo = (ApkChannelInfo) channelState;
        MessageDigest md5Digest = null;
        RandomAccessFile raf = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            raf = new RandomAccessFile(file, "r");
            // Everything from the file start up to, not including, the comment-length field at
            // digestPos.
            updateDigestRange(raf, 0, apkChannelInfo.digestPos, md5Digest);
            ByteBuffer commentLen = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
            commentLen.putShort(apkChannelInfo.commentLengthPos);
            // The reduced length takes the place of the declared one, written little-endian like
            // the field it replaces.
            md5Digest.update(commentLen.array(), 0, 2);
            // Start of the channel content: file length minus content, 2-byte length field and
            // magic.
            long offsetFromMagicStart = raf.length() - apkChannelInfo.comment.length() - 2 - ZipConstants.END_MAGIC.length;
            // Starting at digestPos + 2 steps over the original length field. Example: a 1000-byte
            // file with 20-character content ends this range at 1000 - 20 - 2 - 8 = 970.
            updateDigestRange(raf, apkChannelInfo.digestPos + 2, offsetFromMagicStart, md5Digest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, including an unset info.comment, which throws on its
            // length call when parseApkChannel found no trailer.
            return null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Signum 1 makes the digest a non-negative number, so the hex string never gets a minus
        // sign.
        BigInteger bi = new BigInteger(1, md5Digest.digest());
        // All 32 hex digits, leading zeros kept.
        String hex = String.format("%032x", bi);
        // Keeps 16 hex digits, from the 9th through the 24th.
        String middleHex = hex.substring(8, 24);
        // Each half has 8 hex digits, at most 0xFFFFFFFF, so it fits a long and their sum cannot
        // overflow.
        long high = 0;
        long low = 0;
        // Parse both 8-digit halves of the hex string and keep the low 32 bits of their sum
        for (int i = 0; i < 8; i++) {
            // Example: middleHex "0000000100000002" gives high 1 and low 2, folded to 3.
            high = high * 16 + Integer.parseInt(middleHex.substring(i, i + 1), 16);
        }
        for (int i = 8; i < middleHex.length(); i++) {
            low = low * 16 + Integer.parseInt(middleHex.substring(i, i + 1), 16);
        }
        // Example: 0xFFFFFFFF plus 1 gives 0x100000000, which masks to 0.
        long folded = (high + low) & 0xFFFFFFFFL;
        // The result always lies between 0 and 0xFFFFFFFF.
        return new Long(folded);
    }

    /**
     * True only when both the manifest and some .SF entry exist. No signature is verified, and any
     * I/O error yields false.
     */
    public static boolean isJarSigned(File apkFile) {
        // try-with-resources closes the JarFile on every path.
        try (JarFile jarFile = new JarFile(apkFile)) {
            JarEntry msfEntry = jarFile.getJarEntry(JarFile.MANIFEST_NAME);
            JarEntry signatureFileEntry = null;
            for (Enumeration<JarEntry> entryEnumeration = jarFile.entries(); entryEnumeration.hasMoreElements();) {
                JarEntry je = entryEnumeration.nextElement();
                String fileName = je.getName();
                // Case-sensitive suffix match; the loop stops at the first .SF entry, which is
                // then fetched again by its name.
                if (fileName.endsWith(".SF")) {
                    signatureFileEntry = jarFile.getJarEntry(fileName);
                    break;
                }
            }
            if (msfEntry != null && signatureFileEntry != null) return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Feeds the bytes from start up to end into the digest and returns how many were read. */
    public static long updateDigestRange(RandomAccessFile rafFile, long start, long end, MessageDigest digest) throws IOException {
        long total = 0;
        rafFile.seek(start);
        // end must not be below start: a negative size fails when the single buffer is allocated
        // below.
        long partSize = end - start;
        // Larger ranges are read in 1024-byte chunks.
        if (partSize > 1024) {
            byte[] loopBuffer = new byte[1024];
            int len = 0;
            long next = start;
            // read may return fewer than 1024 bytes, so next and total follow the bytes actually
            // read, not the number of chunks.
            while ((len = rafFile.read(loopBuffer, 0, 1024)) != -1) {
                digest.update(loopBuffer, 0, len);
                next += len;
                //防止多读
                total += len;
                // When the next full chunk would pass end, only the remainder is read. Example:
                // start 0, end 2500 reads 1024, 1024, then 452 bytes, for a total of 2500.
                if (next + 1024 > end) {
                    // remainLen is below 1024 because next + 1024 > end; when next already equals
                    // end it is 0, and a zero-length read returns 0, not -1.
                    int remainLen = (int) (end - next);
                    int lastRemainBytesCount = rafFile.read(loopBuffer, 0, remainLen);
                    if (lastRemainBytesCount != -1) {
                        digest.update(loopBuffer, 0, lastRemainBytesCount);
                        total += lastRemainBytesCount;
                    }
                    break;
                }
            }
        } else {
            // A range of 1024 bytes or less is read in one call.
            byte[] all = new byte[(int) partSize];
            // For an empty range (start equal to end) a zero-length read returns 0 and nothing is
            // digested.
            int len = rafFile.read(all, 0, (int) partSize);
            digest.update(all, 0, len);
            total += len;
        }
        // If the file ends before end, the loop stops on -1 and the total is smaller than end -
        // start.
        return total;
    }

}
