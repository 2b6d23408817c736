// Stand-in for the remote ad and push config hosts (NetAddress.AD_CONFIG and NetAddress.PUSH_CONFIG),
// which cannot be reached from here. This stand-in serves both on 127.0.0.1 from its own data files:
// the ad config ({"code":200,"data":{"weight":seconds}}) and the push config
// ({"status":1,"data":{"flag":n}}), the shapes ConfigBean parses. Point NetAddress.AD_CONFIG at
// getAdConfigUrl() and NetAddress.PUSH_CONFIG at getPushConfigUrl() to use it.
package com.dorvalia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers GET on the two config paths with the file's text; anything else is 404 (405 for other
 * methods). The push config's query (bname, edition, cname) does not change the answer.
 */
public class ConfigServer {

    /** The data files, relative to the project root where tests and the launcher run. */
    public static final String AD_CONFIG_FILE = "stubs/data/ad_config.json";
    public static final String PUSH_CONFIG_FILE = "stubs/data/push_config.json";

    private static final String AD_CONFIG_PATH = "/json/conf.json";
    private static final String PUSH_CONFIG_PATH = "/api/Recommendation/getinfo";

    private final byte[] adConfig;
    private final byte[] pushConfig;
    private HttpServer server;

    public ConfigServer() throws IOException {
        this(new File(AD_CONFIG_FILE), new File(PUSH_CONFIG_FILE));
    }

    public ConfigServer(File adConfigFile, File pushConfigFile) throws IOException {
        adConfig = Files.readAllBytes(adConfigFile.toPath());
        pushConfig = Files.readAllBytes(pushConfigFile.toPath());
    }

    /** Listens on the loopback address, on a free port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** What NetAddress.AD_CONFIG takes. */
    public String getAdConfigUrl() {
        return "http://127.0.0.1:" + getPort() + AD_CONFIG_PATH;
    }

    /** What NetAddress.PUSH_CONFIG takes; the app appends its query. */
    public String getPushConfigUrl() {
        return "http://127.0.0.1:" + getPort() + PUSH_CONFIG_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body;
            switch (exchange.getRequestURI().getPath()) {
                case AD_CONFIG_PATH:
                    body = adConfig;
                    break;
                case PUSH_CONFIG_PATH:
                    body = pushConfig;
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
