// Stands in for the central WineCraft database server, which cannot be had here. It keeps each
// database's tables in memory, stores the rows the app sends by _id and answers the app's
// requests from what it holds:
//   GET  /{db}               a line naming the database and what it holds (the connection test)
//   POST /{db}/{table}       a JSON array of rows; each is stored under its _id -> {"stored":n}
//   GET  /{db}/{table}       the rows held, as a JSON array in _id order
//   GET  /{db}/{table}/count {"count":n}
// Run: java stubs/CentralServerStub.java <port>   (listens on 127.0.0.1 only; JDK only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class CentralServerStub {
    // database -> table -> _id -> row; each row keeps every value as the JSON text the app sent
    static final Map<String, Map<String, TreeMap<Long, Map<String, String>>>> databases = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                CentralServerStub.handle(exchange);
            }
        });
        server.start();
        System.out.println("Central WineCraft server stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        boolean post = exchange.getRequestMethod().equals("POST");
        if (!databases.containsKey(path[0])) databases.put(path[0], new TreeMap<String, TreeMap<Long, Map<String, String>>>());
        Map<String, TreeMap<Long, Map<String, String>>> db = databases.get(path[0]);
        TreeMap<Long, Map<String, String>> table = path.length > 1 && db.containsKey(path[1]) ? db.get(path[1])
                : new TreeMap<Long, Map<String, String>>();
        int status = 200;
        String answer;
        if (path[0].isEmpty()) {
            status = 404;
            answer = "Name a database: /{db}";
        } else if (path.length == 1 && !post) {
            int rows = 0;
            for (Map<Long, Map<String, String>> t : db.values()) rows += t.size();
            answer = "WineCraft server: database " + path[0] + " holds " + rows + " rows in " + db.size() + " tables.";
        } else if (path.length == 2 && post) {
            List<Map<String, String>> sent = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            db.put(path[1], table);
            for (Map<String, String> row : sent) {
                table.put(Long.parseLong(row.get("_id")), row);
            }
            answer = "{\"stored\":" + sent.size() + "}";
        } else if (path.length == 2) {
            StringJoiner rows = new StringJoiner(",", "[", "]");
            for (Map<String, String> row : table.values()) {
                StringJoiner columns = new StringJoiner(",", "{", "}");
                for (Map.Entry<String, String> column : row.entrySet()) columns.add("\"" + column.getKey() + "\":" + column.getValue());
                rows.add(columns.toString());
            }
            answer = rows.toString();
        } else if (path.length == 3 && path[2].equals("count") && !post) {
            answer = "{\"count\":" + table.size() + "}";
        } else {
            status = 404;
            answer = "Unknown request";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // Reads only what the app sends: an array of flat objects whose values are strings, numbers,
    // true, false or null. Keys are plain column names; each value is kept as its JSON text.
    static List<Map<String, String>> parse(String json) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> row = null;
        String key = null;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '{') {
                row = new LinkedHashMap<>();
            } else if (c == '}') {
                rows.add(row);
            } else if (c == '"' || c == '-' || Character.isLetterOrDigit(c)) {
                int end = i + 1;
                if (c == '"') {
                    while (json.charAt(end) != '"') end += json.charAt(end) == '\\' ? 2 : 1;
                    end++;
                } else {
                    while (end < json.length() && ",}] \t\r\n".indexOf(json.charAt(end)) < 0) end++;
                }
                String token = json.substring(i, end);
                if (key == null) {
                    key = token.substring(1, token.length() - 1);
                } else {
                    row.put(key, token);
                    key = null;
                }
                i = end - 1;
            }
        }
        return rows;
    }
}
