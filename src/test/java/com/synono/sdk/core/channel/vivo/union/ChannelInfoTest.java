/*
 * Tests how the start-up step reads the channel from the installed APK. The tests build small APK
 * byte images by hand: a ZIP end record, optionally preceded by an APK signing block with one
 * ID-value pair, or carrying a channel trailer in its comment. The package's sourceDir is pointed
 * at a temp file holding those bytes, and the tracker's init is run again. A channel found in the
 * package is then checked with the server, which allows or refuses it. If the package has none, or
 * its trailer cannot be read, the server's attribution supplies the channel.
 */
package com.synono.sdk.core.channel.vivo.union;

import com.synono.host.HostTestBase;
import com.synono.stub.server.VivoOrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelInfoTest extends HostTestBase {

    /**
     * All ZIP and signing-block fields are little-endian.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** An empty ZIP: the end record with its central directory (empty) at cdOffset and a comment. */
    private static byte[] endRecord(int cdOffset, byte[] comment) {
        // 22 bytes plus the comment: the signature, eight zero bytes for the disk numbers and
        // entry counts, a zero directory size, the directory offset and the comment length.
        return le(22 + comment.length).putInt(0x06054b50).putLong(0).putInt(0).putInt(cdOffset)
                .putShort((short) comment.length).put(comment).array();
    }

    /** An APK whose signing block holds one ID-value pair. */
    private static byte[] signedApk(int id, String value) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        // The block's size field counts everything after itself: the pair's 8-byte length, the
        // 4-byte ID and the value, then the repeated size and the 16-byte magic. For "ch-sign"
        // that is 12 + 7 + 24 = 43.
        long size = 12 + text.length + 8 + 16;
        ByteBuffer block = le((int) size + 8).putLong(size).putLong(4 + text.length).putInt(id).put(text)
                .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The block takes size + 8 bytes (51 for "ch-sign"). The directory offset is set to that,
        // so the block ends right where the empty directory starts.
        byte[] end = endRecord(block.capacity(), new byte[0]);
        return le(block.capacity() + end.length).put(block.array()).put(end).array();
    }

    /** A ZIP whose comment ends with the channel trailer: content, its length, the magic. */
    private static byte[] trailerApk(String content, int declaredLength) {
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        // The declared length is written apart from the content, so a test can make it disagree
        // with the real text.
        byte[] comment = le(text.length + 2 + ZipConstants.END_MAGIC.length).put(text)
                .putShort((short) declaredLength).put(ZipConstants.END_MAGIC).array();
        return endRecord(0, comment);
    }

    /** Starts the app and waits for the start's own channel read, so that it can't land after a test's. */
    private void launchAndReadChannel() {
        launchAndInit();
        // The start's own read logs under this tag once it is done. Waiting for it keeps it from
        // overwriting the test's read.
        waitFor(() -> !ShadowLog.getLogsForTag("ActivityTracker").isEmpty());
    }

    /** Installs the package's APK as these bytes and runs the start's channel step again. */
    private ActivityTracker readChannelOf(byte[] apk) throws IOException {
        File file = File.createTempFile("game", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        // Points the package's APK path at the file, so the tracker reads these bytes.
        shadowOf(application().getPackageManager()).getInternalMutablePackageInfo(application().getPackageName())
                .applicationInfo.sourceDir = file.getPath();
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Clearing the stored channel makes init read the package again instead of keeping the
        // start's result.
        tracker.channelInfo = null;
        tracker.init(application());
        waitFor(() -> tracker.getChannel() != null);
        return tracker;
    }

    @Test
    public void signingBlockChannelIsCheckedAndAllowed() throws IOException {
        launchAndReadChannel();
        String pkg = application().getPackageName();
        VivoOrderRoutes.allowChannel(pkg, "ch-sign");
        int asked = server.requests(VivoOrderRoutes.ATTRIBUTION).size();
        ActivityTracker tracker = readChannelOf(signedApk(-2012129793, "ch-sign"));
        // State 1 with "allowed" follows the server accepting the channel from the signing block.
        waitFor(() -> tracker.state == 1);
        assertEquals("ch-sign", tracker.getChannel());
        assertEquals("allowed", tracker.message);
        assertEquals("ch-sign", server.requests(VivoOrderRoutes.ALLOW_CHANNEL).get(0).param("channelInfo"));
        // With a channel in the package, no further attribution request is made.
        assertEquals(asked, server.requests(VivoOrderRoutes.ATTRIBUTION).size());
    }

    @Test
    public void commentTrailerChannelIsCheckedAndRefused() throws IOException {
        launchAndReadChannel();
        ActivityTracker tracker = readChannelOf(trailerApk("ch-comment", 10));
        // The server was not told to allow "ch-comment", so the check refuses it with state 2.
        waitFor(() -> tracker.state == 2);
        assertEquals("ch-comment", tracker.getChannel());
        assertEquals("not allowed", tracker.message);
    }

    @Test
    public void withoutAChannelInThePackageTheServerGivesIt() throws IOException {
        launchAndReadChannel();
        String pkg = application().getPackageName();
        VivoOrderRoutes.attribute(pkg, "ch-net");
        // Bytes with no ZIP end record hold no channel, so the server's attribution is used.
        assertEquals("ch-net", readChannelOf("not a zip".getBytes(StandardCharsets.US_ASCII)).getChannel());

        // a trailer that cannot be read: its error is logged and the server answers instead
        ShadowLog.clear();
        VivoOrderRoutes.attribute(pkg, "ch-net-2");
        // A declared length of 30000 against 2 real bytes cannot be read. The IOException is
        // logged, and the server's answer is used.
        assertEquals("ch-net-2", readChannelOf(trailerApk("ch", 30000)).getChannel());
        ShadowLog.LogItem read = ShadowLog.getLogsForTag("ChannelInfoUtils").get(0);
        assertEquals("Channel info read exception.", read.msg);
        assertTrue(read.throwable instanceof IOException);
    }
}
