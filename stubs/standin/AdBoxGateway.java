// Stand-in for the ADBox gateway (POST /api/adbox/1.8/init, /load, /reward): answers from stubs/data/adbox.json,
// which lists the providers, the splash block and, per slot (the policy id), the layers and header bidding.
// The /reward reports are kept with every other request (StandInServer.received).
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdBoxGateway implements StandInServer.Handler {
    private static volatile boolean answerErrors;

    /** For tests only: makes the gateway answer every request with an error (or normally again). */
    public static void answerErrors(boolean errors) {
        answerErrors = errors;
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (answerErrors) {
            return StandInServer.Reply.json("{\"err\":\"gateway error\"}");
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/adbox.json")), StandardCharsets.UTF_8));
        if (request.path.endsWith("/init")) {
            return StandInServer.Reply.json(data.getJSONObject("init").toString());
        }
        if (request.path.endsWith("/load")) {
            String slotId = new JSONObject(request.text()).optString("slotId");
            JSONObject slot = data.getJSONObject("slots").optJSONObject(slotId);
            if (slot == null) {
                return StandInServer.Reply.json(new JSONObject().put("err", "unknown slotId " + slotId).toString());
            }
            return StandInServer.Reply.json(new JSONObject(slot.toString()).put("slotId", slotId).put("loadParallel", 0).toString());
        }
        if (request.path.endsWith("/reward")) {
            System.out.println("ADBox gateway kept reward report " + request.text());
            return StandInServer.Reply.json("{\"result\":\"ok\"}");
        }
        return StandInServer.Reply.status(404, "no such gateway call");
    }
}
