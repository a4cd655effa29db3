/*
 * Stand-in for the JYDK service's backend (the real one can't be had). A small working server on
 * com.sun.net.httpserver + fastjson, bound to 127.0.0.1 on a free port, base path /jndk, answering
 * {"code":…, "message":…, "data":…} for every endpoint the app calls, from in-memory state seeded
 * from backend-seed.json (a test resource). Used by tests and runs only; never shipped.
 */
package net.eldazo.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static BackendServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private byte[] png;

    // state, reloaded by reset()
    private List<JSONObject> users, orders, events;
    private JSONObject arounds;                                  // carId -> the car's figures
    private final Map<String, String> tokens = new HashMap<>();  // token -> custId
    private final Map<String, String> codes = new HashMap<>();   // tel -> SMS code not yet used
    private final Map<String, String> inbox = new HashMap<>();   // tel -> last SMS code sent
    private long nextCustId, nextCarId, nextOrderId;

    /** Starts the server once (per class loader) and returns it; later calls return the same one. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in at " + start().baseUrl());
        Thread.currentThread().join(); // the server thread is a daemon: keep the JVM alive
    }

    private BackendServer() throws IOException, InterruptedException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jndk", this::handle);
        // the dispatcher thread, which also answers the requests, is a daemon like its starter
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/jndk";
    }

    /** "http://127.0.0.1:PORT/jndk" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code sent to this phone (what the phone received), or null. */
    public synchronized String smsSentTo(String tel) {
        return inbox.get(tel);
    }

    /** Reloads the seed (users, cars, figures, orders, events); forgets tokens and SMS codes. */
    public synchronized void reset() {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the classpath");
            }
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = seed.getJSONArray("users").toJavaList(JSONObject.class);
        orders = seed.getJSONArray("orders").toJavaList(JSONObject.class);
        events = seed.getJSONArray("events").toJavaList(JSONObject.class);
        arounds = seed.getJSONObject("around");
        tokens.clear();
        codes.clear();
        inbox.clear();
        nextCustId = nextCarId = nextOrderId = 0;
        for (JSONObject u : users) {
            nextCustId = Math.max(nextCustId, u.getLongValue("custId"));
            for (JSONObject car : carsOf(u)) {
                nextCarId = Math.max(nextCarId, car.getLongValue("carId"));
            }
        }
        for (JSONObject o : orders) {
            nextOrderId = Math.max(nextOrderId, o.getLongValue("orderId"));
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A refusal: code and message go into the envelope; http is the HTTP status. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code, http;

        Fail(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    /** Refuses the request with this code and message unless ok. */
    private static void check(boolean ok, int code, String message) {
        if (!ok) {
            throw new Fail(code, message, 200);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/jndk".length());
        String type = "application/json;charset=UTF-8";
        int http = 200;
        byte[] out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("GET") && path.equals("/static/event.png")) {
                type = "image/png";
                out = png();
            } else {
                Object data;
                synchronized (this) {
                    data = route(ex.getRequestMethod() + " " + path, ex.getRequestHeaders().getFirst("token"),
                            new String(body, StandardCharsets.UTF_8));
                }
                out = envelope(200, "成功", data);
            }
        } catch (Fail f) {
            http = f.http;
            out = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            out = envelope(500, "服务器内部错误", null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String message, Object data) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("message", message);
        e.put("data", data);
        return JSON.toJSONString(e, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    /** Answers one request; r is its method and path, e.g. "GET /order/page/1". */
    private Object route(String r, String token, String body) {
        Matcher x;
        if (r.equals("POST /customer/login")) {
            return login(json(body));
        } else if (r.equals("POST /customer/pushParam")) {
            return pushParam(json(body));
        } else if ((x = match("GET /customer/random/([^/]+)", r)) != null) {
            return sendCode(x.group(1));
        } else if (r.equals("POST /customer/register")) {
            return register(json(body));
        } else if (r.equals("POST /customer/forget")) {
            return forget(json(body));
        } else if ((x = match("GET /car/around/custId/([^/]+)/carId/([^/]+)", r)) != null) {
            return around(x.group(1), x.group(2));
        } else if ((x = match("GET /order/page/([^/]+)", r)) != null) {
            return page(o -> true, x.group(1));
        } else if ((x = match("GET /order/visable/custId/([^/]+)/page/([^/]+)", r)) != null) {
            String c = x.group(1);
            return page(o -> "1".equals(o.getString("status")) || c.equals(o.getString("custId"))
                    || c.equals(o.getString("servId")), x.group(2));
        } else if ((x = match("GET /order/history/custId/([^/]+)/page/([^/]+)", r)) != null) {
            String c = x.group(1);
            return page(o -> c.equals(o.getString("custId")), x.group(2));
        } else if ((x = match("GET /order/grab/custId/([^/]+)/orderId/([^/]+)", r)) != null) {
            return grab(x.group(1), x.group(2));
        } else if (r.equals("POST /order/finish")) {
            return finish(json(body), auth(token));
        } else if (r.equals("POST /order/create")) {
            return create(json(body), auth(token));
        } else if (r.equals("POST /order/evaluate")) {
            return evaluate(json(body), auth(token));
        } else if ((x = match("GET /message/acti/page/([^/]+)", r)) != null) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : slice(events, x.group(1))) {
                JSONObject v = copy(e);
                v.put("imageUrl", baseUrl + e.getString("imageUrl"));
                list.add(v);
            }
            return list;
        }
        throw new Fail(404, "接口不存在: " + r, 404);
    }

    private static Matcher match(String regex, String route) {
        Matcher x = Pattern.compile(regex).matcher(route);
        return x.matches() ? x : null;
    }

    private static JSONObject json(String body) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(body);
        } catch (RuntimeException ignored) {
            // refused below
        }
        check(json != null, 400, "请求数据格式错误");
        return json;
    }

    /** The custId the token was issued to. */
    private String auth(String token) {
        String custId = token == null ? null : tokens.get(token);
        check(custId != null, 401, "登录已失效, 请重新登录");
        return custId;
    }

    // ---------------------------------------------------------------- customers

    private JSONObject login(JSONObject req) {
        JSONObject u = find(users, "account", req.getString("account"));
        check(u != null && u.getString("password").equals(req.getString("password")), 400, "账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("custId"));
        JSONObject data = publicUser(u);
        data.put("token", token);
        return data;
    }

    private Object pushParam(JSONObject req) {
        JSONObject push = new JSONObject(true);
        for (String k : new String[]{"os", "type", "code"}) {
            push.put(k, req.getString(k));
        }
        user(req.getString("custId")).put("push", push);
        return null;
    }

    private Object sendCode(String tel) {
        check(tel.matches("1\\d{10}"), 400, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        inbox.put(tel, code);
        System.out.println("SMS to " + tel + ": " + code);
        return null;
    }

    /** Checks and uses up the SMS code last sent to tel. */
    private void useCode(String tel, String code) {
        check(code != null && code.equals(codes.get(tel)), 400, "验证码错误");
        codes.remove(tel);
    }

    private JSONObject register(JSONObject req) {
        String account = req.getString("account");
        String password = req.getString("password");
        check(!isEmpty(account) && !isEmpty(password), 400, "请填写手机号和密码");
        check(find(users, "account", account) == null, 409, "该手机号已注册");
        JSONArray cars = req.getJSONArray("cars");
        check(cars != null && !cars.isEmpty(), 400, "请填写车辆信息");
        useCode(account, req.getString("random"));
        JSONObject posted = cars.getJSONObject(0);
        JSONObject car = new JSONObject(true);
        car.put("carId", String.valueOf(++nextCarId));
        copyPresent(posted, car, "type", "licenseHome", "licenseNum", "licenseColor", "gasType");
        car.put("license", nonNull(posted.getString("licenseHome")) + nonNull(posted.getString("licenseNum")));
        JSONObject u = new JSONObject(true);
        u.put("custId", String.valueOf(++nextCustId));
        u.put("account", account);
        u.put("password", password);
        u.put("cell", account);
        copyPresent(req, u, "realName", "age", "gender", "type");
        for (String k : new String[]{"status", "levelOntime", "levelPro", "levelService"}) {
            u.put(k, 0);
        }
        JSONArray list = new JSONArray();
        list.add(car);
        u.put("cars", list);
        users.add(u);
        // a new car has no figures yet
        arounds.put(car.getString("carId"), JSON.parseObject("{\"avgGasCost\":\"0\",\"avgSGPercent\":0.0,"
                + "\"totalSGDistant\":\"0\",\"totalGasCost\":\"0\",\"totalSGQuality\":\"0\",\"serviceDate\":\"\","
                + "\"serviceDays\":\"0\",\"award\":[]}"));
        return publicUser(u);
    }

    private Object forget(JSONObject req) {
        String account = req.getString("account");
        JSONObject u = find(users, "account", account);
        check(u != null, 404, "该手机号未注册");
        check(!isEmpty(req.getString("password")), 400, "请填写新密码");
        useCode(account, req.getString("random"));
        u.put("password", req.getString("password"));
        return null;
    }

    // ---------------------------------------------------------------- cars

    private JSONObject around(String custId, String carId) {
        check(find(carsOf(user(custId)), "carId", carId) != null, 403, "该车辆不属于此用户");
        JSONObject figures = copy(arounds.getJSONObject(carId));
        List<JSONObject> award = figures.getJSONArray("award").toJavaList(JSONObject.class);
        award.sort(Comparator.comparing((JSONObject a) -> a.getString("month")).reversed()); // newest month first
        figures.put("award", award);
        return figures;
    }

    // ---------------------------------------------------------------- orders

    /** One page of the orders that pass the filter, newest first, as the lists show them. */
    private List<JSONObject> page(Predicate<JSONObject> filter, String page) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject o : orders) {
            if (filter.test(o)) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparing((JSONObject o) -> o.getString("createDate"))
                .thenComparingLong(o -> o.getLongValue("orderId")).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : slice(hits, page)) {
            list.add(view(o));
        }
        return list;
    }

    /** Page n (from 1) of PAGE_SIZE items; empty past the end. */
    private static List<JSONObject> slice(List<JSONObject> all, String page) {
        int n = page.matches("\\d{1,6}") ? Integer.parseInt(page) : 0;
        check(n >= 1, 400, "页码错误");
        int from = Math.min((n - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    /** An order as the lists show it: with car{license}, customer{...} and, once grabbed, eMan{...}. */
    private JSONObject view(JSONObject o) {
        JSONObject v = copy(o);
        JSONObject customer = find(users, "custId", o.getString("custId"));
        JSONObject c = customer == null ? null : find(carsOf(customer), "carId", o.getString("carId"));
        JSONObject car = new JSONObject(true);
        car.put("carId", o.getString("carId"));
        car.put("license", c == null ? "" : c.getString("license"));
        v.put("car", car);
        v.put("customer", person(customer));
        if (o.getString("servId") != null) {
            v.put("eMan", person(find(users, "custId", o.getString("servId"))));
        }
        return v;
    }

    private static JSONObject person(JSONObject u) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[]{"custId", "cell", "realName"}) {
            p.put(k, u == null ? "" : u.getString(k));
        }
        return p;
    }

    private JSONObject grab(String custId, String orderId) {
        JSONObject u = user(custId);
        check("1".equals(u.getString("version")), 403, "您不是易途小哥，不能接单");
        JSONObject o = order(orderId);
        check("1".equals(o.getString("status")), 409, "该订单已被接单");
        o.put("servId", u.getString("custId"));
        o.put("status", "2");
        return view(o);
    }

    private JSONObject finish(JSONObject req, String caller) {
        JSONObject o = order(req.getString("orderId"));
        check("2".equals(o.getString("status")), 409, "订单不在服务中");
        check(caller.equals(req.getString("servId")) && caller.equals(o.getString("servId")), 403,
                "只有接单人可以完成此订单");
        o.put("status", "3");
        return view(o);
    }

    private JSONObject create(JSONObject req, String caller) {
        check(caller.equals(req.getString("custId")), 403, "只能为自己的车辆下单");
        check(find(carsOf(user(caller)), "carId", req.getString("carId")) != null, 403, "该车辆不属于此用户");
        JSONObject point = req.getJSONObject("fixedPoint");
        check(!isEmpty(req.getString("fixedStep")) && !isEmpty(req.getString("fixedDate"))
                && point != null && !isEmpty(point.getString("detail")), 400, "请填写服务内容、时间和地点");
        point.put("city", nonNull(point.getString("city")));
        Date now = new Date();
        JSONObject o = new JSONObject(true);
        o.put("orderId", String.valueOf(++nextOrderId));
        o.put("sn", "SN" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", nextOrderId % 10000));
        o.put("custId", caller);
        o.put("carId", req.getString("carId"));
        o.put("status", "1");
        o.put("fixedStep", req.getString("fixedStep"));
        o.put("fixedDate", req.getString("fixedDate"));
        o.put("fixedPoint", point);
        o.put("message", nonNull(req.getString("message")));
        o.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        for (String k : new String[]{"levelService", "levelPro", "levelOntime", "comment", "commentTime"}) {
            o.put(k, "");
        }
        orders.add(o);
        return copy(o);
    }

    private JSONObject evaluate(JSONObject req, String caller) {
        JSONObject o = order(req.getString("orderId"));
        check(caller.equals(o.getString("custId")), 403, "只能评价自己的订单");
        check("3".equals(o.getString("status")), 409, "订单未完成或已评价");
        String[] keys = {"levelService", "levelPro", "levelOntime"};
        for (String k : keys) {
            BigDecimal level = req.getBigDecimal(k);
            check(level != null && level.signum() >= 0 && level.compareTo(BigDecimal.valueOf(5)) <= 0, 400,
                    "评分应在0到5之间");
        }
        for (String k : keys) {
            o.put(k, req.getBigDecimal(k).stripTrailingZeros().toPlainString());
        }
        o.put("comment", nonNull(req.getString("comment")));
        o.put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.put("status", "4");
        return view(o);
    }

    // ---------------------------------------------------------------- lookups and helpers

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject user(String custId) {
        JSONObject u = find(users, "custId", custId);
        check(u != null, 404, "用户不存在");
        return u;
    }

    private JSONObject order(String orderId) {
        JSONObject o = find(orders, "orderId", orderId);
        check(o != null, 404, "订单不存在");
        return o;
    }

    /** The user's own cars and company cars (the stored objects). */
    private static List<JSONObject> carsOf(JSONObject u) {
        List<JSONObject> cars = new ArrayList<>();
        for (String k : new String[]{"cars", "ownerCars"}) {
            if (u.getJSONArray(k) != null) {
                cars.addAll(u.getJSONArray(k).toJavaList(JSONObject.class));
            }
        }
        return cars;
    }

    private static JSONObject publicUser(JSONObject u) {
        JSONObject v = copy(u);
        v.remove("password");
        v.remove("push");
        return v;
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private static void copyPresent(JSONObject from, JSONObject to, String... keys) {
        for (String k : keys) {
            if (from.getString(k) != null) {
                to.put(k, from.getString(k));
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The placeholder event picture: one solid rectangle, made once. */
    private synchronized byte[] png() {
        if (png == null) {
            BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x2E, 0x9B, 0x5F));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
        }
        return png;
    }
}
