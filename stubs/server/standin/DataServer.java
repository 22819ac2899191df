/*
 * Stand-in for the data server at data.gamestats.example, which can't be had here. It takes the
 * reports of both data SDKs (form posts to /play800data/<action>, and the GET requests to
 * /apisdk/activate, /apisdk/login and /apisdk/income_log), checks each one's sign (MD5 of site +
 * vtime + the site's data key), answers, and keeps what it received for a test to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataServer {
    /** One request the server took: its path, its parameters and whether its sign checked out. */
    public static final class Report {
        public final String path;
        public final Map<String, String> params;
        public final boolean signed;

        Report(String path, Map<String, String> params, boolean signed) {
            this.path = path;
            this.params = params;
            this.signed = signed;
        }
    }

    /** The data key of each site, as the server is configured with them. */
    public static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    public static final List<Report> RECEIVED = new CopyOnWriteArrayList<>();
    /** While set, the server is away: it answers 503 and keeps nothing. */
    public static volatile boolean away;

    private DataServer() {
    }

    public static void start() {
        StandIn.on("data.gamestats.example", DataServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (away) {
            StandIn.reply(exchange, 503, "unavailable");
            return;
        }
        Map<String, String> params = StandIn.params(exchange);
        String key = KEYS.get(String.valueOf(params.get("site")));
        boolean signed = key != null && CenterServer.md5(params.get("site") + params.get("vtime") + key).equals(params.get("sign"));
        RECEIVED.add(new Report(exchange.getRequestURI().getPath(), params, signed));
        StandIn.reply(exchange, 200, "application/json; charset=utf-8",
                ("{\"code\":" + (signed ? 1 : 0) + ",\"msg\":\"" + (signed ? "ok" : "sign error") + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Waits up to 10 s for a request to the path, and takes it off the list; null if none came. */
    public static Report take(String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Report report : RECEIVED) {
                if (report.path.equals(path) && RECEIVED.remove(report)) {
                    return report;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
