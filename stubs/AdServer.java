/*
 * Stand-in for the appC ad server, which can't be had here. It answers the list requests (m = pr,
 * ha, gm, sr, rcm, rand) with that mode's entries from a data file, in the XML that ResultParser
 * reads; prints each click and regist_cpi report it gets; serves the icon files in icons/ beside
 * the data file. Start: java stubs/AdServer.java [data file, default stubs/ads.xml] [port, default 18765]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class AdServer {
    /** Every click and regist_cpi report, as printed. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18765;
        start(Path.of(args.length > 0 ? args[0] : "stubs/ads.xml"), port);
        System.out.println("ad server stand-in on http://127.0.0.1:" + port + "/appc");
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        String data = Files.readString(dataFile);
        Path icons = dataFile.resolveSibling("icons");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appc", exchange -> answer(exchange, data));
        server.createContext("/icons/", exchange -> {
            Path icon = icons.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String data) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String mode = null;
        StringBuilder fields = new StringBuilder();
        for (String part : body.split(boundary)) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || valueAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(valueAt + 4, part.lastIndexOf("\r\n"));
            if (name.equals("m")) {
                mode = value;
            } else {
                fields.append(' ').append(name).append('=').append(value);
            }
        }
        String xml;
        if ("click".equals(mode) || "regist_cpi".equals(mode)) {
            String report = mode + fields;
            System.out.println(report);
            reports.add(report);
            xml = "<status>OK</status>";
        } else if (mode != null && data.contains("<" + mode + ">")) {
            String entries = data.substring(data.indexOf("<" + mode + ">") + mode.length() + 2, data.indexOf("</" + mode + ">"));
            xml = "<status>OK</status>" + entries.replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } else {
            xml = "<status>NG</status><status_msg>unknown m: " + mode + "</status_msg>";
        }
        send(exchange, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + xml + "</result>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
