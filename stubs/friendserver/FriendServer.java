// Friends-server replacement (not part of the product): a small HTTP server (the JDK's) on loopback that
// serves the friendship endpoints TapFriendService calls, keeping users, follows, blocks and rich presence
// in memory. Users and clients come from the data given to start(); a caller is known by
// "Authorization: Bearer <user_id>". Answers are {"success":..,"data":..}; a failure has HTTP 4xx and
// data {"code":..,"msg":..}: 1 bad request, 2 not signed in, 3 unknown client, 5 no such user.
package friendserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendServer {

    private static class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> followUrls = new HashMap<>();
    // "follower followee" and "blocker blocked" keys, with the time they were made
    private final Map<String, Long> follows = new LinkedHashMap<>();
    private final Map<String, Long> blocks = new LinkedHashMap<>();
    private final Map<String, JSONObject> presence = new HashMap<>();
    private long clock;

    /**
     * data: {"clients": {"<client id>": "<follow url>"}, "users": [{"user_id": "..", "name": "..",
     * "avatar": "..", "gender": 1}]}; port 0 takes a free one.
     */
    public static FriendServer start(String data, int port) throws Exception {
        return new FriendServer(new JSONObject(data), port);
    }

    public static void main(String[] args) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        System.out.println(start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
    }

    private FriendServer(JSONObject data, int port) throws Exception {
        JSONArray list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("user_id"), list.getJSONObject(i));
        }
        JSONObject clients = data.getJSONObject("clients");
        for (Iterator<String> it = clients.keys(); it.hasNext(); ) {
            String id = it.next();
            followUrls.put(id, clients.getString(id));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) {
        int status = 200;
        JSONObject data;
        try {
            data = route(exchange);
        } catch (Failure f) {
            status = f.status;
            data = error(f.code, f.getMessage());
        } catch (Exception e) {
            status = 400;
            data = error(1, String.valueOf(e.getMessage()));
        }
        try {
            byte[] out = new JSONObject().put("success", status == 200).put("data", data).toString()
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject route(HttpExchange exchange) throws Exception {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JSONObject body = "POST".equals(exchange.getRequestMethod()) ? new JSONObject(read(exchange.getRequestBody())) : new JSONObject();
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String me = auth.startsWith("Bearer ") ? auth.substring(7) : "";
        if (!users.containsKey(me)) throw new Failure(401, 2, "not signed in");
        JSONObject ok = new JSONObject().put("msg", "ok");
        switch (exchange.getRequestURI().getPath()) {
            case "/api/v1/friendship/friend/create":
                follows.put(me + " " + user(body), ++clock);
                return ok;
            case "/api/v1/friendship/friend/delete":
                follows.remove(me + " " + user(body));
                return ok;
            case "/api/v1/friendship/friend/following":
                return page(me, me + " ", true, "true".equals(q.get("mutual_fans")), follows, q);
            case "/api/v1/friendship/friend/fans":
                return page(me, " " + me, false, false, follows, q);
            case "/api/v1/friendship/black/create":
                client(q);
                follows.remove(me + " " + user(body));
                blocks.put(me + " " + user(body), ++clock);
                return ok;
            case "/api/v1/friendship/black/delete":
                client(q);
                blocks.remove(me + " " + user(body));
                return ok;
            case "/api/v1/friendship/black/list":
                client(q);
                return page(me, me + " ", true, false, blocks, q);
            case "/api/v1/user/search":
                client(body.optString("client_id"));
                return relation(me, user(body), 0);
            case "/api/v1/friendship/client":
                return new JSONObject().put("follow_url", followUrls.get(client(q)));
            case "/api/v1/friendship/rich-presence":
                String type = body.optString("type");
                if (type.isEmpty()) throw new Failure(400, 1, "type is empty");
                JSONObject mine = presence.containsKey(me) ? presence.get(me) : new JSONObject();
                if (body.has("value")) mine.put(type, body.get("value"));
                else mine.remove(type);
                presence.put(me, mine);
                return ok;
            default:
                throw new Failure(404, 1, "no such endpoint");
        }
    }

    private String user(JSONObject body) {
        String id = body.optString("tds_user_id");
        if (id.isEmpty()) throw new Failure(400, 1, "tds_user_id is empty");
        if (!users.containsKey(id)) throw new Failure(404, 5, "no such user");
        return id;
    }

    private String client(Map<String, String> q) {
        return client(q.get("client_id"));
    }

    private String client(String id) {
        if (!followUrls.containsKey(id)) throw new Failure(400, 3, "unknown client");
        return id;
    }

    /**
     * The pairs of one side (keys starting or ending with mark) from "from", at most "limit" of them.
     */
    private JSONObject page(String me, String mark, boolean start, boolean mutual, Map<String, Long> pairs,
                            Map<String, String> q) throws Exception {
        List<String> others = new ArrayList<>();
        for (String key : pairs.keySet()) {
            if (start ? key.startsWith(mark) : key.endsWith(mark)) {
                String other = start ? key.substring(mark.length()) : key.substring(0, key.length() - mark.length());
                if (!mutual || follows.containsKey(other + " " + me)) others.add(other);
            }
        }
        int from = Integer.parseInt(q.get("from"));
        int to = Math.min(others.size(), from + Integer.parseInt(q.get("limit")));
        JSONArray list = new JSONArray();
        for (String other : others.subList(Math.min(from, to), to)) {
            list.put(relation(me, other, pairs.get(start ? me + " " + other : other + " " + me)));
        }
        return new JSONObject().put("list", list);
    }

    private JSONObject relation(String me, String other, long time) throws Exception {
        boolean followed = follows.containsKey(me + " " + other);
        boolean follower = follows.containsKey(other + " " + me);
        JSONObject user = new JSONObject(users.get(other).toString())
                .put("relationship", (blocks.containsKey(me + " " + other) ? "1" : "0") + (follower ? "1" : "0") + (followed ? "1" : "0"))
                .put("mutual_fans", followed && follower)
                .put("time", time);
        if (presence.containsKey(other)) user.put("rich_presence", presence.get(other));
        return user;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
