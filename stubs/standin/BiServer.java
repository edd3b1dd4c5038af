// Stand-in for the BI server's log endpoints: api/bilog5/report takes one JSON record a post (AloneSdk's
// LogManager.reportJson/reportJsonString), api/bilog5/text tab-separated records, one a line (LogManager.report).
// Keeps each record it receives as JSON, the text ones with their fields named in LogManager's order.
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BiServer implements StandInServer.Handler {
    public static final String PATH = "/api/bilog5/";
    private static final String[] TEXT_FIELDS = {"cloud_id", "rec_type", "event_time", "rec_id", "receive_time", "event_id",
            "user_id", "game_id", "client_id", "device_id", "ip_putr", "network_type", "phone_maker", "phone_model", "phone_carrier"};
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (request.path.endsWith("/report")) {
            records.add(new JSONObject(request.text()));
        } else if (request.path.endsWith("/text")) {
            for (String line : request.text().split("\n")) {
                String[] fields = line.split("\t");
                JSONObject record = new JSONObject();
                JSONObject params = new JSONObject();
                for (int i = 0; i < fields.length; i++) {
                    if (i < TEXT_FIELDS.length) {
                        record.put(TEXT_FIELDS[i], fields[i]);
                    } else {
                        params.put("param" + (i - TEXT_FIELDS.length), fields[i]);
                    }
                }
                records.add(record.put("event_params", params));
            }
        } else {
            return StandInServer.Reply.status(404, "no such log endpoint");
        }
        return StandInServer.Reply.json("{\"result\":{\"code\":0}}");
    }

    /** The records kept of that event id. */
    public List<JSONObject> records(String eventId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (records) {
            for (JSONObject record : records) {
                if (eventId.equals(record.optString("event_id"))) found.add(record);
            }
        }
        return found;
    }
}
