/*
 * Stand-in for the pay SDK's billing server at pay.sdk.example: it cannot be had here. Each action's
 * JSON request is kept and answered with {"data": Base64(AES("sign#source"))}, the source echoing the
 * request as the paid order's Body and the sign its MD5. A test may tamper the next sign, have the
 * next answer carry a new server public key, or answer requests that come without a proxy with nothing.
 */
package standin;

import com.fentenix.utils.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class PayServer {
    /** Each request as "action body". */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    public static volatile boolean tamperNextSign;
    public static volatile boolean sendKeyNext;
    public static volatile boolean onlyViaProxy;
    /** The public key's modulus the last key answer carried. */
    public static volatile String keyModulus;

    private PayServer() {
    }

    public static void start() {
        StandIn.on("pay.sdk.example", PayServer::handle);
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String body = StandIn.body(exchange);
        // A request through a proxy names the whole URL; a direct one only the path.
        if (onlyViaProxy && exchange.getRequestURI().getScheme() == null) {
            StandIn.reply(exchange, 200, "");
            return;
        }
        String action = exchange.getRequestURI().getPath().substring(1);
        REQUESTS.add(action + " " + body);
        try {
            JSONObject source = new JSONObject().put("RetCode", 0).put("Status", 1);
            if (sendKeyNext) {
                sendKeyNext = false;
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
                keyModulus = key.getModulus().toString(16);
                source.put("Body", new JSONObject().put("PubKeyModulus", keyModulus)
                        .put("PubKeyExponent", key.getPublicExponent().toString(16)));
            } else {
                source.put("Body", new JSONObject(body).put("TransId", "T" + REQUESTS.size()));
            }
            String src = source.toString();
            String sign = CenterServer.md5(src);
            if (tamperNextSign) {
                tamperNextSign = false;
                sign = new StringBuilder(sign).reverse().toString();
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil.getKey().getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] data = cipher.doFinal((sign + "#" + src).getBytes(StandardCharsets.UTF_8));
            StandIn.reply(exchange, 200, new JSONObject().put("data", Base64.getEncoder().encodeToString(data)).toString());
        } catch (Exception e) {
            StandIn.reply(exchange, 500, String.valueOf(e));
        }
    }
}
