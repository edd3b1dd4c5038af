// Stand-in for the account server's user handlers (open/v5/user/loginBySnsId, loginByToken): makes a user for
// a new snsId and keeps it, answers the same user for the same snsId, issues tokens and logs in by the tokens
// it issued; anything else gets the error envelope. A test's own call may make it refuse logins.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    private static final String AVATAR = "http://images.example/avatar/head_female_2.png";
    private static volatile String refusal;

    private final Map<String, JSONObject> usersBySnsId = new HashMap<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private int lastUserId = 10000;

    static void register(StandInServer server) {
        AccountServer accounts = new AccountServer();
        server.handle("/open/v5/user/loginBySnsId", accounts::loginBySnsId);
        server.handle("/open/v5/user/loginByToken", accounts::loginByToken);
    }

    /** For tests (and the example) only: every login is refused with this info until refuseLogins(null). */
    public static void refuseLogins(String info) {
        refusal = info;
    }

    private synchronized StandInServer.Reply loginBySnsId(StandInServer.Request request) throws Exception {
        if (refusal != null) {
            return error(1, refusal);
        }
        String snsId = params(request.query).get("snsId");
        if (snsId == null || snsId.endsWith(":") || !snsId.contains(":")) {
            return error(2, "invalid snsId: " + snsId);
        }
        JSONObject user = usersBySnsId.get(snsId);
        boolean create = user == null;
        if (create) {
            String id = String.valueOf(++lastUserId);
            user = new JSONObject().put("id", id).put("userName", "Guest" + id).put("purl", AVATAR)
                    .put("mobile", "").put("snsInfo", snsId);
            usersBySnsId.put(snsId, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return ok(new JSONObject().put("token", token).put("isCreate", create ? "1" : "0"));
    }

    private synchronized StandInServer.Reply loginByToken(StandInServer.Request request) throws Exception {
        if (refusal != null) {
            return error(1, refusal);
        }
        String token = params(request.query).get("token");
        JSONObject user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return error(3, "invalid token");
        }
        JSONObject listed = new JSONObject(user.toString()).put("token", token);
        return ok(new JSONObject()
                .put("userId", user.getString("id"))
                .put("userName", user.getString("userName"))
                .put("snsId", user.getString("snsInfo"))
                .put("snsPic", user.getString("purl"))
                .put("purl", user.getString("purl"))
                .put("mobile", user.getString("mobile"))
                .put("token", token)
                .put("authorCode", UUID.randomUUID().toString().replace("-", ""))
                .put("userList", new JSONArray().put(listed)));
    }

    private static StandInServer.Reply ok(JSONObject result) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("result", result.put("code", 0)).toString());
    }

    private static StandInServer.Reply error(int code, String info) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("error", new JSONObject().put("code", code).put("info", info)).toString());
    }

    static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
