/*
 * Finds the APK signing block by walking back from the end of a ZIP file. parse locates the
 * end-of-central-directory record. findCentralDirOffset reads where the central directory starts
 * and checks that it ends right at that record. readChannelFromBlock reads the 24-byte footer just
 * before the central directory and scans the block's ID-value pairs for one id. The calls must run
 * in that order, each taking the result of the one before; all of them seek in the caller's
 * RandomAccessFile, so its file pointer is moved and not restored.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Locates the ZIP end-of-central-directory record and the APK signing block in front of the
 * central directory, and reads one ID-value pair of that block.
 */
public class ApkSigningBlockParser {

    public static class Zip64NotSupportedException extends Exception {
        public Zip64NotSupportedException(String message) {
            super(message);
        }
    }

    /**
     * Returns the end-of-central-directory record (little-endian, from its signature on) and its
     * offset in the file. The record is searched backwards over the longest possible comment.
     */
    public static Pair parse(RandomAccessFile file) throws IOException {
        long length = file.length();
        // EOCD_MIN_SIZE is the record with an empty comment; a shorter file cannot hold one.
        if (length < ZipConstants.EOCD_MIN_SIZE) {
            throw new IOException("File too short to be a ZIP archive");
        }
        // The comment length field is 16 bits, so at most 0xffff comment bytes can follow the
        // record; a small file caps the search at what it holds, e.g. a 100-byte file is read
        // whole with maxComment = 100 - EOCD_MIN_SIZE.
        int maxComment = (int) Math.min(0xffff, length - ZipConstants.EOCD_MIN_SIZE);
        byte[] tail = new byte[maxComment + ZipConstants.EOCD_MIN_SIZE];
        long tailStart = length - tail.length;
        file.seek(tailStart);
        file.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        // Comment lengths are tried from 0 up, so the record nearest the end of the file wins; a
        // candidate counts only if its signature matches and its comment-length field at offset 20
        // equals the bytes that really follow it, which rejects signature bytes that turn up
        // inside a comment.
        for (int comment = 0; comment <= maxComment; comment++) {
            int start = tail.length - ZipConstants.EOCD_MIN_SIZE - comment;
            if (buffer.getInt(start) == ZipConstants.EOCD_SIGNATURE && (buffer.getShort(start + 20) & 0xffff) == comment) {
                // The slice starts at the signature, so callers read the record's fields at fixed
                // offsets from 0.
                ByteBuffer eocd = ByteBuffer.wrap(tail, start, tail.length - start).slice().order(ByteOrder.LITTLE_ENDIAN);
                return new Pair(eocd, Long.valueOf(tailStart + start));
            }
        }
        throw new IOException("Not a ZIP archive: no end of central directory");
    }

    /** The central directory offset that the record gives, checked against the record's place. */
    public static long findCentralDirOffset(ByteBuffer eocd, long eocdOffset) throws IOException {
        // Offsets 16 and 12 hold the unsigned 32-bit directory offset and size; the mask keeps
        // values over 2 GiB positive.
        long offset = eocd.getInt(16) & 0xffffffffL;
        long size = eocd.getInt(12) & 0xffffffffL;
        // For a record at 1000 and a size of 300 the directory must start at 700; any other
        // layout, such as bytes between the two, is rejected.
        if (offset + size != eocdOffset) {
            throw new IOException("ZIP central directory is not right before its end record");
        }
        return offset;
    }

    /**
     * Reads the pair with the given id from the signing block that ends at the central directory.
     * The info also gets the offsets that describe the file without that pair (the pair taken to
     * be the block's last one); without such a pair its description stays null.
     */
    public static ChannelInfo readChannelFromBlock(RandomAccessFile file, long centralDirOffset, int id) throws IOException {
        // A block needs at least its 8-byte size field and its 24-byte footer in front of the
        // central directory.
        if (centralDirOffset < 32) {
            throw new IOException("No APK signing block");
        }
        // Footer layout: an 8-byte block size, then the 16-byte ASCII magic ending right at the
        // central directory.
        byte[] footer = new byte[24];
        file.seek(centralDirOffset - 24);
        file.readFully(footer);
        ByteBuffer foot = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        if (!ZipConstants.SIGNING_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            throw new IOException("No APK signing block");
        }
        long blockSize = foot.getLong(0);
        // The size field leaves out the leading 8-byte size copy, so the block begins 8 bytes
        // further back: a central directory at 5000 and a size of 1000 give a start of 3992.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) {
            throw new IOException("APK signing block size out of range: " + blockSize);
        }
        ChannelInfo info = new ChannelInfo();
        // Pairs run from after the leading size field up to the footer; each is an 8-byte length,
        // a 4-byte id and length - 4 value bytes.
        long position = blockStart + 8;
        long pairsEnd = centralDirOffset - 24;
        byte[] header = new byte[12];
        while (position + 12 <= pairsEnd) {
            file.seek(position);
            file.readFully(header);
            ByteBuffer pair = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            long pairLength = pair.getLong(0);
            // A pair must hold at least its id and fit before the footer; a bad length ends the
            // scan with an error instead of reading past the pairs.
            if (pairLength < 4 || position + 8 + pairLength > pairsEnd) {
                throw new IOException("APK signing block pair out of range at " + position);
            }
            if (pair.getInt(8) == id) {
                // Reading the header left the file pointer at the value's first byte, so this read
                // continues straight on.
                byte[] value = new byte[(int) (pairLength - 4)];
                file.readFully(value);
                long pairTotal = 8 + pairLength;
                info.description = new String(value, StandardCharsets.UTF_8);
                info.startOffset = blockStart;
                // For a 1000-byte block and a 20-byte pair (pairTotal 28), blockOffset becomes
                // 972, checksum the central directory offset minus 28, and sectionLength the
                // pair's file offset.
                info.blockOffset = blockSize - pairTotal;
                info.sectionLength = position;
                info.sectionGap = pairTotal;
                info.checksum = (int) (centralDirOffset - pairTotal);
                return info;
            }
            // With no match the whole pair is skipped, length field included; reaching the footer
            // returns the info with description still null.
            position += 8 + pairLength;
        }
        return info;
    }
}
