/*
 * Stand-in for the app's update server (BuildConfig.SERVER_HOST), for running the app on this machine.
 * A single-file Java program with no dependencies; from the repository root:
 *
 *     java stubs/update-server/UpdateServer.java 8080 [stubs/update-server/releases.txt]
 *
 * It listens on the loopback address and answers GET /app/update?keyword=K (AppUpdateApi) with the
 * latest release listed for K in releases.txt, in HttpData's shape:
 *     {"code":200,"message":"success","data":{"version":"1.4","file":"https://..."}}
 * An unknown keyword gets "data":null. The data file is read again on each request.
 * Point the app at it with -Dserver.host=http://localhost:8080/
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path releases = Paths.get(args.length > 1 ? args[1] : "stubs/update-server/releases.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/update", exchange -> answer(exchange, releases));
        server.start();
        System.out.println("update server on http://localhost:" + port + "/ with " + releases);
    }

    private static void answer(HttpExchange exchange, Path releases) throws IOException {
        String keyword = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("keyword") && kv.length == 2) {
                    keyword = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        // Lines: keyword version download-address; '#' starts a comment.
        String[] latest = null;
        for (String line : Files.readAllLines(releases, StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !fields[0].startsWith("#") && fields[0].equals(keyword)
                    && (latest == null || compare(fields[1], latest[1]) > 0)) {
                latest = fields;
            }
        }
        String data = latest == null ? "null"
                : "{\"version\":" + quote(latest[1]) + ",\"file\":" + quote(latest[2]) + "}";
        byte[] body = ("{\"code\":200,\"message\":\"success\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestURI() + " -> " + data);
    }

    /** Dotted versions compared number by number; a missing number counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
