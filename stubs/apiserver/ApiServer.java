// Stand-in for the feedback API server: a loopback HTTP server that records what it is sent.
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ApiServer {
    HttpServer server;
    final List<String> bodies = new ArrayList<>();
    final List<String> paths = new ArrayList<>();

    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int id;
            synchronized (this) {
                paths.add(exchange.getRequestURI().getPath());
                bodies.add(body);
                id = bodies.size();
            }
            byte[] reply = ("{\"id\": " + id + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(201, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> bodies() {
        return new ArrayList<>(bodies);
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    public void stop() {
        server.stop(0);
    }
}
