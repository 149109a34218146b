/*
 * Stand-in for the app's business, IM and configure servers (the real ones are not in the project).
 * Run with: java stubs/server/StandInServer.java DATA.json [LINE_PORT [HTTP_PORT]]
 *
 * LINE_PORT (default 18600) takes the native core stand-in's connection (stubs/imcore): one JSON line
 * per request, {"SESSION":..,"UID":..,"GATE":..,"NET":..,"REQ":{"SEQ":..,"ACTIONID":..,"URL":..,...}}.
 * It answers {"SEQ":..,"ACTIONID":..,"DATA":<data>} with the DATA that DATA.json holds under
 * "actions" for the request's URL (its query string left out; "null" for a request with no URL), or
 * {"ERROR":404,"SEQ":..,"MSG":..}.
 * HTTP_PORT (default 18680) serves the plain HTTP paths the app fetches from DATA.json's "http"
 * (a string is sent as it is, anything else as JSON), and two paths of its own for a run:
 *   GET  /_requests  every request received so far, as a JSON array
 *   POST /_push      body {"ACTIONID":..,"DATA":..}: pushed to every connected client with SEQ 0
 * No answers are written here: all of them come from DATA.json.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    static Map<String, Object> actions = new HashMap<>();
    static Map<String, Object> http = new HashMap<>();
    static final List<Object> received = Collections.synchronizedList(new ArrayList<>());
    static final List<Writer> clients = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, Object> data = (Map<String, Object>) new Json(Files.readString(Path.of(args[0]))).value();
        if (data.get("actions") != null) actions = (Map<String, Object>) data.get("actions");
        if (data.get("http") != null) http = (Map<String, Object>) data.get("http");
        int linePort = args.length > 1 ? Integer.parseInt(args[1]) : 18600;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 18680;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        server.createContext("/", StandInServer::serveHttp);
        server.start();

        ServerSocket lines = new ServerSocket(linePort, 50, loopback);
        System.out.println("stand-in server: lines on " + linePort + ", http on " + httpPort);
        while (true) {
            Socket s = lines.accept();
            Thread t = new Thread(() -> serveLines(s));
            t.setDaemon(true);
            t.start();
        }
    }

    @SuppressWarnings("unchecked")
    static void serveLines(Socket s) {
        Writer out = null;
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            clients.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank()) continue;
                Map<String, Object> envelope = (Map<String, Object>) new Json(line).value();
                received.add(envelope);
                Map<String, Object> req = (Map<String, Object>) envelope.get("REQ");
                Object seq = req.get("SEQ");
                if (seq instanceof Number && ((Number) seq).intValue() == 0) continue;
                String url = String.valueOf(req.get("URL"));
                int q = url.indexOf('?');
                if (q >= 0) url = url.substring(0, q);
                Map<String, Object> reply = new LinkedHashMap<>();
                if (actions.containsKey(url)) {
                    reply.put("SEQ", seq);
                    reply.put("ACTIONID", req.get("ACTIONID"));
                    reply.put("DATA", actions.get(url));
                } else {
                    reply.put("ERROR", 404);
                    reply.put("SEQ", seq);
                    reply.put("MSG", "no data for " + url);
                }
                write(out, Json.write(reply));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(out);
        }
    }

    static void write(Writer out, String line) throws IOException {
        synchronized (out) {
            out.write(line);
            out.write('\n');
            out.flush();
        }
    }

    @SuppressWarnings("unchecked")
    static void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] answer;
        int code = 200;
        if (path.equals("/_requests")) {
            synchronized (received) {
                answer = Json.write(new ArrayList<>(received)).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/_push")) {
            Map<String, Object> push = (Map<String, Object>) new Json(new String(body, StandardCharsets.UTF_8)).value();
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("SEQ", 0);
            msg.put("ACTIONID", push.get("ACTIONID"));
            msg.put("DATA", push.get("DATA"));
            int sent = 0;
            for (Writer w : clients) {
                try {
                    write(w, Json.write(msg));
                    sent++;
                } catch (IOException e) {
                    clients.remove(w);
                }
            }
            answer = ("{\"sent\":" + sent + "}").getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("METHOD", ex.getRequestMethod());
            rec.put("PATH", ex.getRequestURI().toString());
            rec.put("BODY_LENGTH", body.length);
            received.add(rec);
            Object v = http.get(path);
            if (v == null) {
                code = 404;
                answer = ("no data for " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                answer = (v instanceof String ? (String) v : Json.write(v)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.sendResponseHeaders(code, answer.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer);
        }
    }

    /** A small JSON reader and writer (objects keep their order). */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        switch (c) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: b.append(c);
                        }
                    } else {
                        b.append(c);
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(start, i);
            if (w.equals("true")) return true;
            if (w.equals("false")) return false;
            if (w.equals("null")) return null;
            if (w.contains(".") || w.contains("e") || w.contains("E")) return Double.parseDouble(w);
            return Long.parseLong(w);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
