/*
 * Answers every request under /gm/ad/ with one handler, which decodes the url-encoded body into a
 * map and files it by path: params requests go into paramRequests and are answered with config,
 * all others go into logs and are answered "ok". The handler runs on the server's thread while
 * tests read the lists, hence the copy-on-write lists and a volatile config.
 */
package com.vellalia.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The game's ad config and log server on this machine: getParams_yezi.php answers with config,
 * and what each page receives is kept.
 */
public class GameServer implements AutoCloseable {
    public volatile String config = "";
    public final List<Map<String, String>> paramRequests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back, so consecutive servers
        // don't collide.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/gm/ad/", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // An empty body still gives one pair, since splitting "" yields [""], so the form
            // holds an empty key with an empty value.
            for (String pair : body.split("&")) {
                // Limit 2 keeps any later '=' in the value: "a=b=c" gives key a with value "b=c".
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            boolean params = exchange.getRequestURI().getPath().endsWith("/getParams_yezi.php");
            (params ? paramRequests : logs).add(form);
            byte[] reply = (params ? config : "ok").getBytes(StandardCharsets.UTF_8);
            // With an empty config the length is 0, which HttpServer sends as a chunked reply;
            // closing the stream ends it with no bytes.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The statuses logged so far, sorted, as "adId:status". */
    public List<String> statuses() {
        // Sorting means the arrival order of concurrent posts doesn't matter.
        return logs.stream().map(l -> l.get("adId") + ":" + l.get("status")).sorted().toList();
    }

    /** Runs the main looper, where replies arrive, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Idling delivers replies posted to the main looper, and the sleep gives the server and
        // request threads real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
