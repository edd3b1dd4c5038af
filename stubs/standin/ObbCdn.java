// Stand-in for the game's OBB CDN: serves the OBB of the app's version (versionCode 5100), a zip made here
// holding res files the game unpacks from it (into files/obb/res); any other name is not there (404).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ObbCdn implements StandInServer.Handler {
    public static final String PATH = "/hwxx-us/tripeaks_new/global/fenbao/";
    public static final String OBB = "main.5100.net.solitaireff.tripeaks.obb";

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws IOException {
        if (!request.path.equals(PATH + OBB)) {
            return StandInServer.Reply.status(404, "not found: " + request.path);
        }
        return new StandInServer.Reply(200, "application/octet-stream", zip());
    }

    private static byte[] obb;

    /** The OBB, made once: version.txt and cards.bin (20000 bytes that don't compress, so it downloads in parts). */
    public static synchronized byte[] zip() throws IOException {
        if (obb != null) {
            return obb;
        }
        byte[] cards = new byte[20000];
        new Random(5100).nextBytes(cards);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write("5100".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("cards.bin"));
            zip.write(cards);
        }
        obb = bytes.toByteArray();
        return obb;
    }
}
