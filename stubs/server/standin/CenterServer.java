/*
 * Stand-in for the Play800 center (sign-in and billing service, center.gamecenter.example and
 * center.gamestats.example): accounts, sessions, phone codes and pay orders kept in memory,
 * answered in the envelope Play800HTTP.sendGet reads, every request's site, time and sign checked.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class CenterServer {
    /** The example site and key of the manifest's meta-data play800_site and play800_key. */
    public static final String SITE = "demo_site";
    public static final String KEY = "demo_key";
    public static final String HOST = "https://center.gamecenter.example";
    /** What the server got: each request's parameters, its path under "path", whether its sign held under "signed". */
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextUid = 10000;

    private static final class Account {
        String uid, account, password, sessionid, istemp, mobile, adid;
        long sessiontime;
    }

    private CenterServer() {
    }

    public static void start() {
        StandIn.on("center.gamecenter.example", CenterServer::handle);
        StandIn.on("center.gamestats.example", CenterServer::handle);
    }

    /** The last request the server got on that path, or null. */
    public static Map<String, String> last(String path) {
        for (int i = RECEIVED.size() - 1; i >= 0; i--) {
            if (path.equals(RECEIVED.get(i).get("path"))) {
                return RECEIVED.get(i);
            }
        }
        return null;
    }

    /** The code the server "texted" to that number, as a stand-in can show it. */
    public static synchronized String codeFor(String mobile) {
        return CODES.get(mobile);
    }

    /** Opens an account as a sign-up would, for a test to start from; answers the user as a login does. */
    public static synchronized Map<String, String> add(String account, String password, String istemp) {
        return user(create(account, password, istemp, null), false);
    }

    /** Whether the server issued that session to that uid and it is still valid. */
    public static synchronized boolean issued(String uid, String sessionid) {
        Account a = find(uid, null);
        return a != null && a.sessionid.equals(sessionid) && a.sessiontime > now();
    }

    public static synchronized Map<String, String> order(String orderId) {
        return ORDERS.get(orderId);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/icon/")) {
            icon(exchange, path);
            return;
        }
        Map<String, String> p = StandIn.params(exchange);
        p.put("path", path);
        RECEIVED.add(p);
        boolean signed = SITE.equals(p.get("site")) && md5(p.get("site") + KEY + p.get("time")).equals(p.get("sign"))
                && Math.abs(now() - Long.parseLong(p.get("time"))) <= 300;
        p.put("signed", String.valueOf(signed));
        Object data;
        if (!signed) {
            data = error("签名错误", 1001);
        } else {
            data = answer(path, p);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("result", data instanceof Failure ? 1 : 0);
        envelope.put("data", data instanceof Failure ? ((Failure) data).data : data);
        StandIn.reply(exchange, 200, new Gson().toJson(envelope));
    }

    private static Object answer(String path, Map<String, String> p) {
        String adid = p.get("adid");
        switch (path) {
            case "/api/activate":
                return new LinkedHashMap<>();
            case "/api/dialog":
                return dialog();
            case "/api/getAllUser": {
                List<Map<String, String>> users = new ArrayList<>();
                for (Account a : ACCOUNTS) {
                    if (a.adid != null && a.adid.equals(adid)) {
                        users.add(user(a, false));
                    }
                }
                return users;
            }
            case "/api/regist": {
                if (find(null, p.get("account")) != null) {
                    return error("账号已存在", 1002);
                }
                return user(create(p.get("account"), p.get("password"), "0", adid), false);
            }
            case "/api/login": {
                Account a = p.containsKey("sessionid") ? find(p.get("uid"), null) : find(null, p.get("account"));
                if (a == null) {
                    return error("账号不存在", 1003);
                }
                if (p.containsKey("sessionid") ? !issued(a.uid, p.get("sessionid")) : !a.password.equals(p.get("password"))) {
                    return error(p.containsKey("sessionid") ? "登录已过期，请重新登录" : "密码错误", 1004);
                }
                return user(session(a, adid), false);
            }
            case "/api/sendmobilecode": {
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                CODES.put(p.get("mobile"), code);
                System.out.println("[center stand-in] code for " + p.get("mobile") + ": " + code);
                return new LinkedHashMap<>();
            }
            case "/api/checkbindtelcode":
                return Collections.singletonMap("status", codeMatches(p) ? 1 : 0);
            case "/api/mobilelogin": {
                if (!codeMatches(p)) {
                    return error("验证码输入错误", 1005);
                }
                Account a = find(null, p.get("mobile"));
                if (a == null) {
                    a = create(p.get("mobile"), p.get("password"), "0", adid);
                    a.mobile = p.get("mobile");
                } else if (!a.password.equals(p.get("password"))) {
                    return error("密码错误", 1004);
                }
                return user(session(a, adid), false);
            }
            case "/api/defaultaccount": {
                Account a = create(null, Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36), "3", adid);
                a.account = "guest" + a.uid;
                return user(a, true);
            }
            case "/api/binduser": {
                Account a = find(p.get("uid"), null);
                if (a == null || !"3".equals(a.istemp)) {
                    return error("账号不能绑定", 1006);
                }
                if (find(null, p.get("mobile")) != null) {
                    return error("手机号已绑定", 1007);
                }
                a.account = p.get("mobile");
                a.mobile = p.get("mobile");
                a.password = p.get("password");
                a.istemp = "0";
                return user(session(a, adid), false);
            }
            case "/api/getPayOrder": {
                Account a = find(p.get("uid"), null);
                if (a == null || !isAmount(p.get("money"))) {
                    return error("订单创建失败", 1008);
                }
                String orderId = "P" + (ORDERS.size() + 1) + System.currentTimeMillis();
                ORDERS.put(orderId, p);
                return Collections.singletonMap("order_id", orderId);
            }
            default:
                return error("未知接口", 1009);
        }
    }

    private static Map<String, Object> dialog() {
        List<Map<String, String>> icons = new ArrayList<>();
        for (String[] icon : Arrays.asList(new String[] {"none", "news"}, new String[] {"none", "service"},
                new String[] {"hidden", "hidden"})) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("type", icon[0]);
            item.put("link", HOST + "/page/" + icon[1]);
            item.put("pic", HOST + "/icon/" + icon[1] + ".png");
            icons.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("iconshow", "yes");
        data.put("iconinfo", icons);
        data.put("logininfo", Collections.singletonMap("tmpaccount", 1));
        return data;
    }

    /** The icon pictures the dialog data names: a small solid square, one colour each. */
    private static void icon(HttpExchange exchange, String path) throws IOException {
        Map<String, Color> colours = new LinkedHashMap<>();
        colours.put("/icon/news.png", new Color(0x2E7D32));
        colours.put("/icon/service.png", new Color(0x1565C0));
        colours.put("/icon/hidden.png", new Color(0x616161));
        Color colour = colours.get(path);
        if (colour == null) {
            StandIn.reply(exchange, 404, "no such icon");
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandIn.reply(exchange, 200, "image/png", png.toByteArray());
    }

    private static Account create(String account, String password, String istemp, String adid) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.account = account;
        a.password = password;
        a.istemp = istemp;
        ACCOUNTS.add(a);
        return session(a, adid);
    }

    private static Account session(Account a, String adid) {
        a.sessionid = Long.toHexString(RANDOM.nextLong());
        a.sessiontime = now() + 7 * 24 * 3600;
        if (adid != null) {
            a.adid = adid;
        }
        return a;
    }

    private static Account find(String uid, String account) {
        for (Account a : ACCOUNTS) {
            if (a.uid.equals(uid) || (account != null && account.equals(a.account))) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, String> user(Account a, boolean withPassword) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("uid", a.uid);
        user.put("account", a.account);
        user.put("sessionid", a.sessionid);
        user.put("sessiontime", String.valueOf(a.sessiontime));
        user.put("istemp", a.istemp);
        if (withPassword) {
            user.put("password", a.password);
        }
        return user;
    }

    private static boolean codeMatches(Map<String, String> p) {
        String code = CODES.get(p.get("mobile"));
        return code != null && code.equals(p.get("code"));
    }

    private static boolean isAmount(String money) {
        try {
            return Double.parseDouble(money) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static final class Failure {
        final Map<String, Object> data = new LinkedHashMap<>();
    }

    private static Failure error(String msg, int errorcode) {
        Failure failure = new Failure();
        failure.data.put("msg", msg);
        failure.data.put("errorcode", errorcode);
        return failure;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
