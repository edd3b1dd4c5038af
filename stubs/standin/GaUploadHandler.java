// Stand-in for the GA server's log upload (POST of a JSON array of events, as com.calrivik.log's
// AnalyticsMessages sends them): keeps the events of each batch it accepts. It accepts every batch
// unless a test's own call sets refuse, then it answers 503, keeps no event and counts the refusal.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GaUploadHandler implements StandInServer.Handler {
    public static final String PATH = "/ga/log/upload";
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final AtomicInteger refused = new AtomicInteger();
    public volatile boolean refuse;

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (refuse) {
            refused.incrementAndGet();
            return StandInServer.Reply.status(503, "refused");
        }
        JSONArray batch = new JSONArray(request.text());
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i));
        }
        return StandInServer.Reply.json("{\"code\":0,\"count\":" + batch.length() + "}");
    }
}
