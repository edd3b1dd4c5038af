// Stand-in for the account server's pay handlers (open/v5/pay/order, cancelorder, consumeOnly): makes and keeps an
// order for a product of stubs/data/billing-products.json (its chargeInfo with a platformOrderId), cancels an order
// it made, and spends a user's coins on a product at the price the request names. The stand-in has no top-up:
// each user it has not seen holds OPENING_COINS coins. Anything else gets the error envelope.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayServer implements StandInServer.Handler {
    public static final String PATH = "/open/v5/pay/";
    public static final int OPENING_COINS = 1000;
    private static final String PRODUCTS = "stubs/data/billing-products.json";
    /** The orders made, by platformOrderId: the chargeInfo answered, plus "state" (open, cancelled) and "errinfo". */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final Map<String, Integer> coins = new HashMap<>();
    private int lastOrder = 0;

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        Map<String, String> params = AccountServer.params(request.query);
        String action = request.path.substring(PATH.length());
        try {
            if (action.equals("order")) {
                return order(params);
            } else if (action.equals("cancelorder")) {
                JSONObject order = orders.get(params.get("platformOrderId"));
                if (order == null || !String.valueOf(order.getInt("uid")).equals(params.get("userId"))) {
                    return error(2, "no such order: " + params.get("platformOrderId"));
                }
                order.put("state", "cancelled").put("errinfo", params.get("errinfo"));
                return ok(new JSONObject());
            } else if (action.equals("consumeOnly")) {
                return consume(params);
            }
        } catch (NumberFormatException e) {
            return error(5, "not a number: " + e.getMessage());
        }
        return error(1, "unknown pay action: " + action);
    }

    private StandInServer.Reply order(Map<String, String> params) throws Exception {
        JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(PRODUCTS)), StandardCharsets.UTF_8));
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("productId").equals(params.get("prodId"))) {
                int count = Integer.parseInt(params.get("prodCount"));
                String orderId = String.format("PO%08d", ++lastOrder);
                JSONObject charge = new JSONObject().put("uid", Integer.parseInt(params.get("userId")))
                        .put("clientId", params.get("clientId")).put("chargeType", params.get("chargeType"))
                        .put("diamondId", product.getString("productId")).put("diamondName", product.getString("title"))
                        .put("diamondPrice", product.getString("price")).put("diamondCount", count)
                        .put("chargeTotal", String.format("%.2f", product.getLong("price_amount_micros") * count / 1e6))
                        .put("platformOrderId", orderId).put("prodOrderId", params.get("prodOrderId"))
                        .put("buttonId", product.getString("productId")).put("buttonName", params.get("prodName"))
                        .put("chargeData", new JSONObject());
                orders.put(orderId, new JSONObject(charge.toString()).put("state", "open"));
                return ok(new JSONObject().put("chargeInfo", charge));
            }
        }
        return error(3, "unknown product: " + params.get("prodId"));
    }

    private StandInServer.Reply consume(Map<String, String> params) throws Exception {
        String userId = params.get("userId");
        int count = Integer.parseInt(params.get("prodCount"));
        int cost = Integer.parseInt(params.get("prodPrice")) * count;
        int left = coins.containsKey(userId) ? coins.get(userId) : OPENING_COINS;
        if (cost > left) {
            return error(4, "not enough coins: " + left + " left, " + cost + " asked");
        }
        coins.put(userId, left - cost);
        return ok(new JSONObject().put("prodId", params.get("prodId")).put("prodPrice", params.get("prodPrice"))
                .put("userId", userId).put("leftCoin", String.valueOf(left - cost)).put("prodCount", String.valueOf(count))
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("consumeCoin", String.valueOf(cost))
                .put("orderId", String.format("CO%08d", ++lastOrder)).put("appId", params.get("appId"))
                .put("clientId", params.get("clientId")));
    }

    private static StandInServer.Reply ok(JSONObject result) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("result", result.put("code", 0)).toString());
    }

    private static StandInServer.Reply error(int code, String info) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("error", new JSONObject().put("code", code).put("info", info)).toString());
    }
}
