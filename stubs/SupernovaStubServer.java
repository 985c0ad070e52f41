/*
 * Stand-in for the Supernova subscription server, which can't be had here. It answers the app's
 * verify request (POST /v1/verify with {"email": ...}) from a subscriptions data file, read again
 * on every request: one subscription per line, "email product", '#' starts a comment. Answers
 * {"active": true, "product": ...} or {"active": false}. JDK only (com.sun.net.httpserver).
 *
 * Start: java stubs/SupernovaStubServer.java [subscriptions file] [port]
 * (defaults: stubs/subscriptions.txt, 8787, the app's default address http://localhost:8787).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SupernovaStubServer {
    private static final Pattern EMAIL_FIELD = Pattern.compile("\"email\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final Path subscriptions;

    /** Binds to the loopback address; port 0 picks a free port. */
    public SupernovaStubServer(Path subscriptions, int port) throws IOException {
        this.subscriptions = subscriptions;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/verify", this::verify);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void verify(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher email = EMAIL_FIELD.matcher(body);
            if (!email.find()) {
                send(exchange, 400, "{\"error\":\"email missing\"}");
                return;
            }
            String product = productFor(email.group(1).trim().toLowerCase(Locale.ROOT));
            send(exchange, 200, product == null
                ? "{\"active\":false}"
                : "{\"active\":true,\"product\":\"" + product.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        }
    }

    /** The product of the first line naming this email, or null when none does. */
    private String productFor(String email) throws IOException {
        for (String line : Files.readAllLines(subscriptions, StandardCharsets.UTF_8)) {
            String[] fields = line.split("#", 2)[0].trim().split("\\s+");
            if (fields.length == 2 && fields[0].toLowerCase(Locale.ROOT).equals(email)) {
                return fields[1];
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/subscriptions.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8787;
        SupernovaStubServer stub = new SupernovaStubServer(file, port);
        System.out.println("Supernova stand-in on http://localhost:" + stub.port() + " answering from " + file);
    }
}
