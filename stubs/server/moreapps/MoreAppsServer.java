// Stand-in for the more-apps server, which can't be had here: it serves its own catalogue file over
// HTTP on this machine, whatever the path. Run from the project's root:
//   java stubs/server/moreapps/MoreAppsServer.java [port]
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class MoreAppsServer {
    public static final Path CATALOGUE = Path.of("stubs/server/moreapps/catalogue.json");

    /**
     * Serves the catalogue on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(final int port) throws IOException {
        final byte[] body = Files.readAllBytes(CATALOGUE);
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        System.out.println("More-apps stand-in serving " + CATALOGUE + " on 127.0.0.1:" + port);
    }
}
