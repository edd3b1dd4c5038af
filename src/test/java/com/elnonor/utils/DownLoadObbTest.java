/*
 * Tests the "downLoadObb" bridge commands by sending command strings through Start.call and
 * reading back what the JS side received. Because startDownloadFile sends progress events before
 * its final answer, the download helper keeps collecting messages until one starting with
 * "JsbCall." arrives. The tests cover the answered file name, a download served by ObbCdn with its
 * progress events, a failure when the "obb.cdn" setting points where the file is absent, and
 * unZipObb's rules for truncated, up-to-date, older and missing packages.
 */
package com.elnonor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.Start;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ObbCdn;
import standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadObbTest {
    /**
     * Directory that unZipObb extracts into; the test reads version.txt and cards.bin from here
     * directly, and it lies outside the TemporaryFolder that the rule cleans up.
     */
    private static final String UNPACKED = "/data/data/net.solitaireff.tripeaks/files/obb/res/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Start.launch();
    }

    /** startDownloadFile to dir; returns what the JS received until the answer came. */
    private static List<String> download(File dir) throws Exception {
        // The directory is sent with a trailing slash, and the downloaded file is later expected
        // at dir/ObbCdn.OBB.
        List<String> got = new ArrayList<>(Start.call("downLoadObb startDownloadFile {\"obbFilePath\":\"" + dir + "/\"}", 100));
        // Stops after 30 s or once the last message is a JsbCall answer; each waitQuiet starts at
        // the current size of received, so no message is collected twice.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (got.isEmpty() || !got.get(got.size() - 1).startsWith("JsbCall.")); ) {
            got.addAll(Start.waitQuiet(Cocos2dxJavascriptJavaBridge.received.size(), 100));
        }
        return got;
    }

    @Test
    public void getCdnDowObbFileNameAnswersTheName() throws Exception {
        assertTrue(Start.call("downLoadObb getCdnDowObbFileName", 100).get(0).endsWith(", \"main.5100.net.solitaireff.tripeaks.obb\")"));
    }

    @Test
    public void startDownloadFileDownloadsTheServedObbWithProgress() throws Exception {
        List<String> got = download(folder.getRoot());
        byte[] obb = ObbCdn.zip();
        // More than two messages means at least one intermediate progress event came before the
        // final progress event and the answer.
        assertTrue(got.size() > 2);
        for (String event : got.subList(0, got.size() - 1)) {
            assertTrue(event.startsWith("CallJSEvent.onDownloadProgress("));
        }
        // The last progress event reports total and received both equal to the zip length, e.g.
        // {"total":1000,"received":1000} for a 1000-byte zip, passed to JS as a quoted string.
        String done = "{\"total\":" + obb.length + ",\"received\":" + obb.length + "}";
        assertEquals("CallJSEvent.onDownloadProgress(" + JSONObject.quote(done) + ")", got.get(got.size() - 2));
        assertTrue(got.get(got.size() - 1).matches("JsbCall.successCall\\(\"cb\\d+\", \"\"\\)"));
        assertArrayEquals(obb, Files.readAllBytes(new File(folder.getRoot(), ObbCdn.OBB).toPath()));
    }

    @Test
    public void startDownloadFileFailsWhenTheCdnLacksTheFile() throws Exception {
        // The setting is restored to "" in finally so later tests download from the default
        // location again.
        Host.pointSetting("obb.cdn", "old-cdn/");
        try {
            List<String> got = download(folder.getRoot());
            // A single failure answer means no progress event was sent, and no file may be left
            // behind.
            assertEquals(1, got.size());
            assertTrue(got.get(0).matches("JsbCall.failureCall\\(\"cb\\d+\", \"\"\\)"));
            assertFalse(new File(folder.getRoot(), ObbCdn.OBB).exists());
        } finally {
            Host.pointSetting("obb.cdn", "");
        }
    }

    @Test
    public void unZipObbUnpacksTheObbUnlessUpToDateOrMissing() throws Exception {
        File obb = new File(folder.getRoot(), ObbCdn.OBB);
        // Half of the zip stands for an interrupted download; unZipObb must fail on it and keep
        // the file.
        Files.write(obb.toPath(), Arrays.copyOf(ObbCdn.zip(), ObbCdn.zip().length / 2)); // cut short
        String unZip = "downLoadObb unZipObb {\"topObbFileVersionCode\":\"%s\",\"jsObbPackagePath\":\"" + obb + "\"}";
        assertTrue(Start.call(String.format(unZip, "5000"), 100).get(0).startsWith("JsbCall.failureCall("));
        assertTrue(obb.exists());
        Files.write(obb.toPath(), ObbCdn.zip());
        // With the top version equal to the package's 5100, the call answers "5100" and leaves the
        // obb in place, so nothing is unpacked.
        assertTrue(Start.call(String.format(unZip, "5100"), 100).get(0).endsWith(", \"5100\")"));
        assertTrue(obb.exists());
        // An older top version (5000) makes it unpack: version.txt then holds 5100, cards.bin is
        // 20000 bytes, and the obb is deleted.
        assertTrue(Start.call(String.format(unZip, "5000"), 100).get(0).matches("JsbCall.successCall\\(\"cb\\d+\", \"5100\"\\)"));
        assertEquals("5100", new String(Files.readAllBytes(new File(UNPACKED + "version.txt").toPath())));
        assertEquals(20000, new File(UNPACKED + "cards.bin").length());
        assertFalse(obb.exists());
        // Once the obb is gone, the same call fails.
        assertTrue(Start.call(String.format(unZip, "5000"), 100).get(0).startsWith("JsbCall.failureCall("));
    }
}
