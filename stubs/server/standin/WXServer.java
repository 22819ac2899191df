/*
 * Stand-in for the WX servers (sign-in check and billing, client.sdk.example, client.sdk.jalralio.com
 * and server.sdk.example), which can't be had here: it keeps the orders created and the orders
 * reported paid, checks a login's session against the center stand-in, issues tokens for codes, and
 * checks the site, time and sign (MD5 of site + time + key) of each signed request.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXServer {
    /** Orders created, by orderId: the form the client posted. */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Order ids reported paid through clientpaysuccess. */
    public static final List<String> PAID = new CopyOnWriteArrayList<>();
    /** Tokens issued, by code. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private WXServer() {
    }

    public static void start() {
        StandIn.on("client.sdk.example", WXServer::handle);
        StandIn.on("client.sdk.jalralio.com", WXServer::handle);
        StandIn.on("server.sdk.example", WXServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = StandIn.params(exchange);
        Map<String, Object> answer = new LinkedHashMap<>();
        if ("/sdk_callback/verifysession".equals(path)) {
            answer.put("data", Collections.singletonMap("msg", verify(p) ? "ok" : "session invalid"));
        } else if (!signed(p)) {
            answer.put("result", 1);
            answer.put("msg", "sign error");
        } else if ("/sdk/createorder".equals(path) && p.get("orderId") != null) {
            ORDERS.put(p.get("orderId"), p);
            answer.put("result", 0);
            answer.put("orderId", p.get("orderId"));
        } else if ("/sdk/clientpaysuccess".equals(path) && ORDERS.containsKey(String.valueOf(p.get("orderid")))) {
            PAID.add(p.get("orderid"));
            answer.put("result", 0);
        } else if ("/sdk/get360token".equals(path) && p.get("code") != null) {
            answer.put("result", 0);
            answer.put("accessToken", TOKENS.computeIfAbsent(p.get("code"), code -> UUID.randomUUID().toString()));
        } else {
            answer.put("result", 2);
            answer.put("msg", "bad request");
        }
        StandIn.reply(exchange, 200, new Gson().toJson(answer));
    }

    /** The login data carries a uid and session the center stand-in issued, for the known site. */
    private static boolean verify(Map<String, String> p) {
        try {
            JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject().getAsJsonObject("data");
            return CenterServer.SITE.equals(p.get("site"))
                    && CenterServer.issued(data.get("uid").getAsString(), data.get("sessionid").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean signed(Map<String, String> p) {
        try {
            return CenterServer.SITE.equals(p.get("site"))
                    && CenterServer.md5(p.get("site") + p.get("time") + CenterServer.KEY).equals(p.get("sign"))
                    && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(p.get("time"))) <= 300;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
