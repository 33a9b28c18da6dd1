/*
 * Stand-in for the two servers the app talks to and that can't be had here: the shop's server
 * (setting floorandwalls.site: log in, profile update, orders) and the stock service (setting
 * floorandwalls.stock: item list and stock balance). It serves both base addresses on one port of
 * 127.0.0.1, loads its users, items and orders from stubs/shop-data.json at start and keeps what is
 * posted in memory.
 */
package com.pelratia.floorandwalls;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;
    private final JSONArray users, items, orders;
    private final String newOrderStatus;

    /** Loads the data file and starts serving the two base addresses that the settings name. */
    public ShopServer() throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        users = data.getJSONArray("users");
        items = data.getJSONArray("items");
        orders = data.getJSONArray("orders");
        newOrderStatus = data.getString("newOrderStatus");

        URI site = URI.create(System.getProperty("floorandwalls.site"));
        String stock = URI.create(System.getProperty("floorandwalls.stock")).getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", site.getPort()), 0);
        serve(site.getPath() + "user/authentication/service", this::logIn);
        serve(site.getPath() + "user/update/service", this::updateProfile);
        serve(site.getPath() + "order/data", this::addOrder);
        serve(site.getPath() + "data/", this::userOrders);
        serve(stock + "getallitems", this::allItems);
        serve(stock + "getbalbyitem", this::balance);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void logIn(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        JSONObject user = find(users, "name", form.get("name"));
        if (user == null || !user.getString("passwd").equals(form.get("passwd"))) {
            send(exchange, 401, "wrong name or password");
        } else {
            send(exchange, 200, pick(user, "user_status", "uid", "name", "email", "mobile"));
        }
    }

    private void updateProfile(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        JSONObject user = find(users, "uid", form.get("uid"));
        if (user == null) {
            send(exchange, 404, "unknown user");
            return;
        }
        for (String key : new String[] {"name", "email", "mobile", "passwd"}) {
            user.put(key, form.get(key));
        }
        send(exchange, 200, pick(user, "user_status", "uid", "name", "email", "mobile"));
    }

    /** One order per posted item, for the posted uid and date. */
    private void addOrder(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        JSONArray posted = new JSONArray(form.get("data"));
        for (int i = 0; i < posted.length(); i++) {
            orders.put(new JSONObject()
                    .put("uid", form.get("uid"))
                    .put("code", posted.getJSONObject(i).getString("Code"))
                    .put("quantity", posted.getJSONObject(i).getString("itemQuantity"))
                    .put("date", form.get("date"))
                    .put("status", newOrderStatus)
                    .put("statusk", "1")
                    .put("Created", LocalDate.now().toString()));
        }
        send(exchange, 200, "order received");
    }

    /** data/{uid}: the query after the uid only defeats caches and is ignored. */
    private void userOrders(HttpExchange exchange) throws Exception {
        String uid = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        JSONArray answer = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("uid").equals(uid)) {
                answer.put(pick(orders.getJSONObject(i), "code", "quantity", "date", "status", "statusk", "Created"));
            }
        }
        send(exchange, 200, answer);
    }

    private void allItems(HttpExchange exchange) throws Exception {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            answer.put(pick(items.getJSONObject(i), "strSmArb", "strSmItemNo"));
        }
        send(exchange, 200, answer);
    }

    /** getbalbyitem?ItemCode=X: that item with its balance, or an empty array. */
    private void balance(HttpExchange exchange) throws Exception {
        JSONObject item = find(items, "strSmItemNo", parse(exchange.getRequestURI().getRawQuery()).get("ItemCode"));
        JSONArray answer = new JSONArray();
        if (item != null) {
            answer.put(pick(item, "strSmArb", "strSmItemNo", "dblBalnce"));
        }
        send(exchange, 200, answer);
    }

    private void serve(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString());
            } finally {
                exchange.close();
            }
        });
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Decodes a form body or a query string. */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : String.valueOf(encoded).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }
}
