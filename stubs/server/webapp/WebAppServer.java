// Stand-in for the web app's server at url_main (its site and JSON API), which can't be had here:
// it answers the endpoints of ConfigApi, AuthApi, ContactsApi, QuizApi and DailyCheckApi, keeps what
// it is sent (contacts, the app token, quiz results, daily checks) and answers from that and from
// settings.properties. Run: WebAppServer [port] [settings file].
package webapp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAppServer {

    public static final int PAGE_SIZE = 100;
    private static final Pattern QUIZ = Pattern.compile("/quizs/(success|fail|noResponse|demensuccess|demenfail)/(\\d+)\\.json");

    public final Properties settings = new Properties();
    public final List<JsonObject> contacts = Collections.synchronizedList(new ArrayList<>());
    public final List<String> quizResults = Collections.synchronizedList(new ArrayList<>());
    public final List<String> dailyChecks = Collections.synchronizedList(new ArrayList<>());
    /** Every request as "METHOD path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile String appToken;
    private final HttpServer server;

    public WebAppServer(int port, String settingsFile) throws IOException {
        try (Reader reader = new FileReader(settingsFile)) {
            settings.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public WebAppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        Map<String, String> form = parseForm(new String(readAll(exchange), StandardCharsets.UTF_8));
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        int status = 200;
        Matcher quiz = QUIZ.matcher(path);
        if (method.equals("GET") && path.equals("/config")) {
            JsonObject config = new JsonObject();
            for (String name : settings.stringPropertyNames()) {
                String value = settings.getProperty(name);
                if (value.matches("-?\\d+")) {
                    config.addProperty(name, Long.parseLong(value));
                } else {
                    config.addProperty(name, value);
                }
            }
            reply.add("config", config);
        } else if (method.equals("POST") && path.equals("/auth/edit.json") && form.containsKey("app_token")) {
            appToken = form.get("app_token");
            JsonObject user = new JsonObject();
            user.addProperty("app_token", appToken);
            reply.add("user", user);
        } else if (method.equals("GET") && path.equals("/contacts.json")) {
            int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
            JsonArray pageContacts = new JsonArray();
            synchronized (contacts) {
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(contacts.size(), page * PAGE_SIZE); i++) {
                    pageContacts.add(contacts.get(i));
                }
                JsonObject paging = new JsonObject();
                paging.addProperty("page", page);
                paging.addProperty("count", contacts.size());
                paging.addProperty("pageCount", (contacts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                reply.add("paging", paging);
            }
            reply.add("contacts", pageContacts);
        } else if (method.equals("POST") && path.equals("/contacts/adds.json") && form.containsKey("contacts")) {
            JsonArray added = new JsonArray();
            for (JsonElement element : new JsonParser().parse(form.get("contacts")).getAsJsonArray()) {
                JsonObject contact = element.getAsJsonObject();
                synchronized (contacts) {
                    contact.addProperty("id", "c_" + (contacts.size() + 1));
                    contacts.add(contact);
                }
                added.add(contact);
            }
            reply.add("entities", added);
        } else if (method.equals("POST") && quiz.matches()) {
            quizResults.add(quiz.group(1) + "/" + quiz.group(2));
            JsonObject result = new JsonObject();
            result.addProperty("id", Integer.parseInt(quiz.group(2)));
            result.addProperty("result", quiz.group(1));
            reply.add("quiz", result);
        } else if (method.equals("POST") && (path.equals("/users/dailyCheckToday.json")
                || path.equals("/users/dailyCheckTodayFail.json"))) {
            dailyChecks.add(path.endsWith("Fail.json") ? "fail" : "done");
            JsonObject check = new JsonObject();
            check.addProperty("result", dailyChecks.get(dailyChecks.size() - 1));
            check.addProperty("count", dailyChecks.size());
            reply.add("dailyCheck", check);
        } else {
            status = 404;
            reply.addProperty("message", "no such endpoint: " + method + " " + path);
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String settingsFile = args.length > 1 ? args[1] : "stubs/server/settings.properties";
        new WebAppServer(port, settingsFile).start();
        System.out.println("web app server on http://localhost:" + port + "/");
    }
}
