/*
 * Stand-in for the banner config server that the app asks over HTTP. It answers from its own
 * settings: <url>/banner.php/ with the banner text (one that contains "yes" shows the banners) and
 * <url>/bannerrandomminmax.php with the interstitial range, "min=N#max=M".
 *
 * Run: java stubs/server/configserver/BannerConfigServer.java [port] [banner text] [range]
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BannerConfigServer {

    /**
     * Starts answering on localhost:port; stop it with stop(0).
     */
    public static HttpServer start(int port, final String banner, final String range) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.startsWith("/banner.php") ? banner
                    : path.startsWith("/bannerrandomminmax.php") ? range : null;
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String banner = args.length > 1 ? args[1] : "yes";
        String range = args.length > 2 ? args[2] : "min=3#max=7";
        start(port, banner, range);
        System.out.println("Banner config server on http://localhost:" + port + ": banner <" + banner + ">, range <" + range + ">");
    }
}
