/*
 * Stand-in for the game server that the app calls at its server_url setting (the api_... calls of
 * LoginActivity, ListGameActivity, XDPlayActivity, PaymentActivity and PayoutActivity): a plain
 * HTTP server on 127.0.0.1 with the accounts in memory. Its admin is the one in the database
 * stand-in's starting data. api_nap is billing: a card tops up only after the caller's own code has
 * registered it with registerCard, and only once, for a logged-in caller; every other card is answered
 * unpaid.
 */
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    private final HttpServer server;

    private final JsonObject admin;

    private String adminToken;

    private final Map<String, JsonObject> accountsByEmail = new HashMap<>();

    private final Map<String, JsonObject> accountsByToken = new HashMap<>();

    private final Map<String, Integer> cards = new HashMap<>();

    private GameServer() throws IOException {
        try (Reader reader = new InputStreamReader(GameServer.class.getResourceAsStream(
                "/com/google/firebase/database/starting-data.json"), StandardCharsets.UTF_8)) {
            admin = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("admin_account").getAsJsonObject("admin");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    /** The address for the app's server_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A scratch card that api_nap will accept once, adding balanceChange to the balance. */
    public synchronized void registerCard(String code, String serial, int balanceChange) {
        cards.put(code + "/" + serial, balanceChange);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            reply = answer(exchange.getRequestURI().getPath().substring(1), JsonParser.parseReader(reader).getAsJsonObject());
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String api, JsonObject body) {
        JsonObject reply = new JsonObject();
        JsonObject account = body.has("user_token") ? accountsByToken.get(body.get("user_token").getAsString()) : null;
        switch (api) {
            case "api_sign_up": {
                String email = body.get("email").getAsString();
                if (accountsByEmail.containsKey(email)) {
                    return failure(reply, "Email đã được sử dụng!");
                }
                JsonObject created = new JsonObject();
                created.addProperty("id", String.format("%024x", accountsByEmail.size() + 1));
                created.addProperty("email", email);
                created.addProperty("phone", body.get("phone").getAsString());
                created.addProperty("password", body.get("password").getAsString());
                created.addProperty("balance", 0);
                accountsByEmail.put(email, created);
                return success(reply, "Đăng ký thành công!");
            }
            case "api_login": {
                JsonObject found = accountsByEmail.get(body.get("email").getAsString());
                if (found == null || !found.get("password").equals(body.get("password"))) {
                    return failure(reply, "Email hoặc mật khẩu không đúng!");
                }
                String token = UUID.randomUUID().toString();
                accountsByToken.put(token, found);
                reply.addProperty("user_token", token);
                return success(reply, "Đăng nhập thành công!");
            }
            case "api_user_info": {
                if (account == null) {
                    return failure(reply, "Phiên đăng nhập đã hết hạn!");
                }
                JsonObject id = new JsonObject();
                id.add("$oid", account.get("id"));
                JsonObject result = new JsonObject();
                result.add("_id", id);
                result.add("email", account.get("email"));
                result.add("balance", account.get("balance"));
                result.add("phone", account.get("phone"));
                reply.add("result", result);
                return success(reply, "OK");
            }
            case "api_admin_login": {
                if (!admin.get("email").equals(body.get("email")) || !admin.get("password").equals(body.get("password"))) {
                    return failure(reply, "Sai tài khoản quản trị!");
                }
                adminToken = UUID.randomUUID().toString();
                reply.addProperty("user_token", adminToken);
                return success(reply, "OK");
            }
            case "api_admin_update_user": {
                JsonObject data = body.getAsJsonObject("data");
                JsonObject user = null;
                for (JsonObject candidate : accountsByEmail.values()) {
                    if (candidate.get("id").equals(data.get("_id"))) {
                        user = candidate;
                    }
                }
                if (adminToken == null || !adminToken.equals(body.get("user_token").getAsString()) || user == null) {
                    return failure(reply, "Không thể cập nhật tài khoản!");
                }
                user.addProperty("balance", data.get("balance").getAsInt());
                return success(reply, "Cập nhật thành công!");
            }
            case "api_nap": {
                if (account == null) {
                    return failure(reply, "Phiên đăng nhập đã hết hạn!");
                }
                Integer change = cards.remove(body.get("code").getAsString() + "/" + body.get("serial").getAsString());
                if (change == null) {
                    return failure(reply, "Thẻ không hợp lệ hoặc đã được sử dụng!");
                }
                account.addProperty("balance", account.get("balance").getAsInt() + change);
                reply.addProperty("balance_change", change);
                return success(reply, "Nạp thẻ thành công!");
            }
            case "api_rut": {
                if (account == null) {
                    return failure(reply, "Phiên đăng nhập đã hết hạn!");
                }
                JsonObject vendor = body.getAsJsonObject("vendor");
                return success(reply, "Đổi thẻ " + vendor.get("telco").getAsString() + " mệnh giá "
                        + body.get("value").getAsString() + " thành công! Thẻ sẽ được gửi về email " + account.get("email").getAsString());
            }
            default:
                return null;
        }
    }

    private static JsonObject success(JsonObject reply, String message) {
        reply.addProperty("success", true);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject failure(JsonObject reply, String message) {
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }
}
