/*
 * Stand-in for the Vserv ad controller that Class.HTTPPost posts to: a small
 * HTTP server on loopback (a Java SE program, not part of any MIDlet). It
 * answers each POST with the header VservAppAdsEnabled: true when the
 * request's smAppId is one of the app ids it was started with, else false.
 * Point a MIDlet at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package adcontroller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class AdControllerServer implements HttpHandler {

    private final List<String> enabledAppIds;
    private final HttpServer server;

    public AdControllerServer(int port, String... enabledAppIds) throws IOException {
        this.enabledAppIds = Arrays.asList(enabledAppIds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("smAppId");
        boolean enabled = "POST".equals(exchange.getRequestMethod()) && enabledAppIds.contains(appId);
        exchange.getResponseHeaders().add("VservAppAdsEnabled", String.valueOf(enabled));
        byte[] body = ("ads " + (enabled ? "enabled" : "disabled") + " for " + appId).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Usage: AdControllerServer port appId...
     */
    public static void main(String[] args) throws IOException {
        AdControllerServer server = new AdControllerServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("ad controller on 127.0.0.1:" + server.port() + " for " + server.enabledAppIds);
    }
}
