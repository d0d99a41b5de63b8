// Stand-in for the more-apps server, which can't be had here: it serves its own catalogue file over
// HTTP on this machine, and its placeholder icon for every image path that the catalogue names.
// Run from the project's root:
//   java stubs/server/moreapps/MoreAppsServer.java [port]
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MoreAppsServer {
    public static final Path CATALOGUE = Path.of("stubs/server/moreapps/catalogue.json");
    public static final Path ICON = Path.of("stubs/server/moreapps/icon.png");

    /**
     * Serves the catalogue, and the icon at the catalogue's image paths, on the loopback address;
     * port 0 takes a free port.
     */
    public static HttpServer start(final int port) throws IOException {
        final byte[] catalogue = Files.readAllBytes(CATALOGUE);
        final byte[] icon = Files.readAllBytes(ICON);
        final Set<String> iconPaths = new HashSet<>();
        final Matcher img = Pattern.compile("\"img\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(catalogue, StandardCharsets.UTF_8));
        while (img.find()) {
            iconPaths.add(URI.create(img.group(1)).getPath());
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            final boolean isIcon = iconPaths.contains(exchange.getRequestURI().getPath());
            final byte[] body = isIcon ? icon : catalogue;
            exchange.getResponseHeaders().set("Content-Type", isIcon ? "image/png" : "application/json");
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
