// Stand-in for the account server's user handlers (open/v5/user/loginBySnsId, loginByToken): makes a user for
// a new snsId and keeps it, answers the same user for the same snsId, issues tokens and logs in by the tokens
// it issued; anything else gets the error envelope. A test's own call may make it refuse logins.
// Also the account calls on the users it keeps: accountExistCheck, bindBySnsId (another snsId for a user),
// getUserInfo (by token), open/v3/user/setUserAvatar and setUserInfo (by an authorCode a login of the user got),
// open/v4/sort/languageTypes (the supported language of a locale).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    private static final String AVATAR = "http://images.example/avatar/head_female_2.png";
    private static final String UPLOADED = "http://images.example/avatar/upload/";
    private static final String LANGUAGES = "en,fr,de,es,pt,it,ja,ko,zh";
    private static volatile String refusal;

    private final Map<String, JSONObject> usersBySnsId = new HashMap<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, JSONObject> usersByAuthorCode = new HashMap<>();
    private int lastUserId = 10000;

    static void register(StandInServer server) {
        AccountServer accounts = new AccountServer();
        server.handle("/open/v5/user/loginBySnsId", accounts::loginBySnsId);
        server.handle("/open/v5/user/loginByToken", accounts::loginByToken);
        server.handle("/open/v5/user/accountExistCheck", accounts::accountExistCheck);
        server.handle("/open/v5/user/bindBySnsId", accounts::bindBySnsId);
        server.handle("/open/v5/user/getUserInfo", accounts::getUserInfo);
        server.handle("/open/v3/user/setUserAvatar", accounts::setUserAvatar);
        server.handle("/open/v3/user/setUserInfo", accounts::setUserInfo);
        server.handle("/open/v4/sort/languageTypes", accounts::languageTypes);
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
            usersById.put(id, user);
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
        String authorCode = UUID.randomUUID().toString().replace("-", "");
        usersByAuthorCode.put(authorCode, user);
        return ok(new JSONObject()
                .put("userId", user.getString("id"))
                .put("userName", user.getString("userName"))
                .put("snsId", user.getString("snsInfo"))
                .put("snsPic", user.getString("purl"))
                .put("purl", user.getString("purl"))
                .put("mobile", user.getString("mobile"))
                .put("token", token)
                .put("authorCode", authorCode)
                .put("userList", userList(user, token)));
    }

    private static JSONArray userList(JSONObject user, String token) throws Exception {
        return new JSONArray().put(new JSONObject(user.toString()).put("token", token));
    }

    private synchronized StandInServer.Reply accountExistCheck(StandInServer.Request request) throws Exception {
        String snsId = params(request.query).get("snsId");
        if (snsId == null || snsId.endsWith(":") || !snsId.contains(":")) {
            return error(2, "invalid snsId: " + snsId);
        }
        return ok(new JSONObject().put("exist", usersBySnsId.containsKey(snsId) ? 1 : 0));
    }

    /** Binds snsId to the user; code 2 when the snsId already belongs to a user. */
    private synchronized StandInServer.Reply bindBySnsId(StandInServer.Request request) throws Exception {
        Map<String, String> params = params(request.query);
        String snsId = params.get("snsId");
        JSONObject user = usersById.get(params.get("userId"));
        if (user == null) {
            return error(5, "no such user: " + params.get("userId"));
        }
        if (snsId == null || snsId.endsWith(":") || !snsId.contains(":")) {
            return error(6, "invalid snsId: " + snsId);
        }
        if (usersBySnsId.containsKey(snsId)) {
            return error(2, snsId + " is already bound to a user");
        }
        usersBySnsId.put(snsId, user);
        return ok(new JSONObject());
    }

    private synchronized StandInServer.Reply getUserInfo(StandInServer.Request request) throws Exception {
        String token = params(request.query).get("token");
        JSONObject user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return error(3, "invalid token");
        }
        return ok(new JSONObject().put("userList", userList(user, token)));
    }

    /** The avatar by url, or uploaded as data (a base64 JPEG): the user's purl becomes it. */
    private synchronized StandInServer.Reply setUserAvatar(StandInServer.Request request) throws Exception {
        Map<String, String> params = params(request.query);
        JSONObject user = authorized(params);
        if (user == null) {
            return error(4, "invalid authorCode");
        }
        if (params.containsKey("data")) {
            byte[] jpeg = Base64.getDecoder().decode(params.get("data"));
            if (jpeg.length < 2 || jpeg[0] != (byte) 0xFF || jpeg[1] != (byte) 0xD8) {
                return error(7, "avatar data is not a JPEG");
            }
            user.put("purl", UPLOADED + user.getString("id") + "-" + jpeg.length + ".jpg");
        } else if (params.get("url") != null && params.get("url").startsWith("http")) {
            user.put("purl", params.get("url"));
        } else {
            return error(7, "no avatar");
        }
        return ok(avatarInfo(user));
    }

    /** Sets the user's name and sex as given, and keeps the language the info is in. */
    private synchronized StandInServer.Reply setUserInfo(StandInServer.Request request) throws Exception {
        Map<String, String> params = params(request.query);
        JSONObject user = authorized(params);
        if (user == null) {
            return error(4, "invalid authorCode");
        }
        if (params.containsKey("name")) {
            if (params.get("name").trim().isEmpty()) {
                return error(8, "empty name");
            }
            user.put("userName", params.get("name"));
        }
        if (params.containsKey("sex")) {
            user.put("sex", params.get("sex"));
        }
        user.put("lang", params.get("lang"));
        return ok(avatarInfo(user));
    }

    /** The supported language of a locale ("fr_CA" -> "fr"), "en" when it is not supported. */
    private StandInServer.Reply languageTypes(StandInServer.Request request) throws Exception {
        String language = params(request.query).get("language");
        if (language == null || language.isEmpty()) {
            return error(9, "no language");
        }
        String code = language.split("[_-]")[0].toLowerCase();
        return ok(new JSONObject().put("info", Arrays.asList(LANGUAGES.split(",")).contains(code) ? code : "en"));
    }

    private JSONObject authorized(Map<String, String> params) {
        JSONObject user = params.get("authorCode") == null ? null : usersByAuthorCode.get(params.get("authorCode"));
        return user != null && user.optString("id").equals(params.get("userId")) ? user : null;
    }

    private static JSONObject avatarInfo(JSONObject user) throws Exception {
        return new JSONObject().put("name", user.getString("userName")).put("purl", user.getString("purl"))
                .put("phonenumber", user.getString("mobile")).put("sex", user.optString("sex", "0"));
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
