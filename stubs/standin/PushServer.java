// Stand-in for the push server's token report (push/report_data.json: a device's push token with its user) and
// the client-log feedback (clog/report: a push notification clicked or deleted): keeps the parameters of each
// report it accepts and answers as the app reads them (result.code "0", result.ok "1").
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PushServer implements StandInServer.Handler {
    public static final String REPORT = "/push/report_data.json";
    public static final String CLIENT_LOG = "/clog/report";
    public final List<Map<String, String>> tokenReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        Map<String, String> params = AccountServer.params(request.query);
        if (request.path.equals(REPORT)) {
            if (isEmpty(params.get("token")) || isEmpty(params.get("userId")) || isEmpty(params.get("authorCode"))) {
                return reply(new JSONObject().put("code", 1).put("info", "token, userId and authorCode are needed"));
            }
            tokenReports.add(params);
            System.out.println("PUSH server kept the " + params.get("type") + " token " + params.get("token") + " of user "
                    + params.get("userId") + " (language " + params.get("language") + ")");
            return reply(new JSONObject().put("code", 0));
        }
        if (isEmpty(params.get("eventid")) || isEmpty(params.get("param1"))) {
            return reply(new JSONObject().put("ok", "0"));
        }
        feedback.add(params);
        System.out.println("CLIENT LOG kept " + params.get("eventid") + " of push " + params.get("param1") + " from user " + params.get("userid"));
        return reply(new JSONObject().put("ok", "1"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static StandInServer.Reply reply(JSONObject result) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("result", result).toString());
    }
}
