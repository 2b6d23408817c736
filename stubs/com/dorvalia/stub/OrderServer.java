// Stand-in for the VIP order server (the billing and sign-in service behind HttpConstants.BASE_URL),
// which cannot be reached from here. This stand-in serves VipService's endpoints on 127.0.0.1 from its
// own small data: a price list file, and the users and orders that requests gave it (kept in memory).
// It has no payment channel and no link to WeChat: every order stays unpaid, no user ever has VIP
// time, and a restore finds no paid order. Point HttpManager.baseUrl at getBaseUrl() to use it.
package com.dorvalia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every answer has the shape the app's response beans parse: data, dictionaryArray, statusCode
 * (200 when done) and timeStamp (seconds); a refused request also carries a message. All times
 * are in seconds.
 */
public class OrderServer {

    /** The price list, relative to the project root where tests and the launcher run. */
    public static final String PRICE_FILE = "stubs/data/prices.json";

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int NOT_FOUND = 404;
    /** What a pre-order names as the WeChat app and merchant; placeholders like the app's own. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String MCH_ID = "STANDIN_MCH_ID";
    private static final String PAY_KEY = "STANDIN_PAY_KEY";

    /** A user the server signed in through LoginByWX. */
    public static final class User {
        public final String customerId;
        public final String applicationId;
        public final String code;
        public final long createTime;

        User(String customerId, String applicationId, String code, long createTime) {
            this.customerId = customerId;
            this.applicationId = applicationId;
            this.code = code;
            this.createTime = createTime;
        }
    }

    /** A pre-order; none is ever paid. */
    public static final class Order {
        public final String orderNo;
        public final String userId;
        public final String fpId;
        public final long createTime;

        Order(String orderNo, String userId, String fpId, long createTime) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.fpId = fpId;
            this.createTime = createTime;
        }
    }

    private final JsonArray prices;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByCode = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int userSeq;
    private int orderSeq;
    private HttpServer server;

    public OrderServer() throws IOException {
        this(new File(PRICE_FILE));
    }

    public OrderServer(File priceFile) throws IOException {
        prices = JsonParser.parseString(new String(Files.readAllBytes(priceFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
    }

    /** Listens on the loopback address, on a free port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Root URL ending in '/', as HttpManager.baseUrl takes it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JsonObject reply;
            synchronized (this) {
                switch (exchange.getRequestURI().getPath()) {
                    case "/FixedPricesService/GetFixedPricesList":
                        reply = reply(OK, prices.deepCopy(), null);
                        break;
                    case "/OrderService/LoginByWX":
                        reply = login(form);
                        break;
                    case "/OrderService/queryUserInfo":
                        reply = userInfo(form);
                        break;
                    case "/OrderService/submitOrderByUserId":
                        reply = order(form);
                        break;
                    case "/OrderService/recoveryOrder":
                        reply = recoverOrder(form);
                        break;
                    case "/OrderService/unRegister":
                        reply = unRegister(form);
                        break;
                    default:
                        exchange.sendResponseHeaders(404, -1);
                        return;
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The WeChat code stands for the WeChat account: the same code signs in the same user. */
    private JsonObject login(Map<String, String> form) {
        String code = form.get("code");
        if (isEmpty(code)) return reply(BAD_REQUEST, null, "缺少code");
        User user = usersByCode.get(code);
        if (user == null) {
            user = new User("standin-user-" + (++userSeq), form.get("applicationId"), code, now());
            users.put(user.customerId, user);
            usersByCode.put(code, user);
        }
        return reply(OK, userData(user), null);
    }

    private JsonObject userInfo(Map<String, String> form) {
        User user = users.get(form.get("userId"));
        if (user == null) return reply(NOT_FOUND, null, "用户不存在");
        return reply(OK, userData(user), null);
    }

    /** Records an unpaid order and answers the fields WeChat pay takes. */
    private JsonObject order(Map<String, String> form) {
        User user = users.get(form.get("userId"));
        if (user == null) return reply(NOT_FOUND, null, "用户不存在");
        String fpId = form.get("fpId");
        if (findPrice(fpId) == null) return reply(NOT_FOUND, null, "套餐不存在");
        long time = now();
        Order order = new Order(String.format(Locale.ROOT, "SO%d%04d", time, ++orderSeq), user.customerId, fpId, time);
        orders.put(order.orderNo, order);

        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", WX_APP_ID);
        pay.put("partnerid", MCH_ID);
        pay.put("prepayid", "standin-prepay-" + order.orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", String.format(Locale.ROOT, "%016x", random.nextLong()));
        pay.put("timestamp", String.valueOf(time));
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            toSign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        toSign.append("key=").append(PAY_KEY);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", order.orderNo);
        for (Map.Entry<String, String> e : pay.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        data.addProperty("sign", md5(toSign.toString()).toUpperCase(Locale.ROOT));
        return reply(OK, data, null);
    }

    /** No order is ever paid, so there is nothing to restore; data carries no VIP time. */
    private JsonObject recoverOrder(Map<String, String> form) {
        JsonObject data = new JsonObject();
        data.addProperty("memberExpireTime", 0L);
        data.addProperty("memberSurplusTime", 0L);
        String message = orders.containsKey(form.get("orderNo")) ? "订单未支付" : "订单不存在";
        return reply(NOT_FOUND, data, message);
    }

    private JsonObject unRegister(Map<String, String> form) {
        User user = users.remove(form.get("userId"));
        if (user == null) return reply(NOT_FOUND, null, "用户不存在");
        usersByCode.remove(user.code);
        return reply(OK, new JsonPrimitive("注销成功"), null);
    }

    private JsonObject userData(User user) {
        JsonObject token = new JsonObject();
        token.addProperty("cmCustomerId", user.customerId);
        token.addProperty("cmApplicationId", user.applicationId);
        token.addProperty("cmType", "WX");
        token.addProperty("cmCreateTime", user.createTime);
        token.addProperty("wxOpenId", "standin-openid-" + user.customerId);

        JsonObject userDo = new JsonObject();
        userDo.addProperty("customerId", user.customerId);
        userDo.addProperty("customerApplicationId", user.applicationId);
        userDo.addProperty("customerCreateTime", user.createTime);
        userDo.addProperty("customerUpdateTime", user.createTime);
        userDo.addProperty("customerIsDeleted", false);
        // No user ever has VIP time.
        userDo.add("customerMemberExpireTime", JsonNull.INSTANCE);

        JsonObject data = new JsonObject();
        data.add("thirdTokenDo", token);
        data.add("userDo", userDo);
        return data;
    }

    private JsonObject findPrice(String fpId) {
        for (JsonElement e : prices) {
            JsonObject price = e.getAsJsonObject();
            if (price.has("fpId") && price.get("fpId").getAsString().equals(fpId)
                    && !(price.has("fpIsDeleted") && price.get("fpIsDeleted").getAsBoolean())) {
                return price;
            }
        }
        return null;
    }

    private static JsonObject reply(int statusCode, JsonElement data, String message) {
        JsonObject reply = new JsonObject();
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        reply.add("dictionaryArray", new JsonObject());
        reply.addProperty("statusCode", statusCode);
        reply.addProperty("timeStamp", now());
        if (message != null) reply.addProperty("message", message);
        return reply;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
