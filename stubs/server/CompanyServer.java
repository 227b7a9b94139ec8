package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the company server, on loopback: serves config/getVersion,
 * config/getLatestVersion, the update's APK file and the feedback post from a small settings file
 * (stubs/server.properties), and refuses a request whose signture header does not match.
 */
public class CompanyServer {
    public final Properties settings = new Properties();
    /** The feedback texts received. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    private final File dir;
    private final Gson gson = new Gson();
    private HttpServer http;

    public CompanyServer(File settingsFile) throws IOException {
        dir = settingsFile.getAbsoluteFile().getParentFile();
        try (Reader in = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
    }

    /** Starts on a free loopback port and returns the base URL to give as sheep.baseUrl. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return baseUrl();
    }

    public void stop() {
        http.stop(0);
    }

    private String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("server: " + exchange.getRequestMethod() + " " + path);
        String apk = settings.getProperty("apk");
        if (path.equals("/" + apk)) {
            send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(new File(dir, apk).toPath()));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        boolean post = exchange.getRequestMethod().equals("POST");
        if (!signed(exchange.getRequestHeaders(), post ? "json=" + body + "&" : "")) {
            answer.put("code", 401);
            answer.put("msg", "signature mismatch");
        } else if (path.equals("/config/getVersion")) {
            data.put("version", settings.getProperty("version"));
            data.put("isAd", Integer.parseInt(settings.getProperty("isAd")));
        } else if (path.equals("/config/getLatestVersion")) {
            data.put("version", settings.getProperty("latestVersion"));
            data.put("downloadUrl", baseUrl() + apk);
            data.put("forceUpdate", Integer.parseInt(settings.getProperty("forceUpdate")));
            data.put("remark", settings.getProperty("remark"));
        } else if (path.equals("/feedback/add") && post) {
            Object content = gson.fromJson(body, Map.class).get("content");
            if (content == null || content.toString().trim().isEmpty()) {
                answer.put("code", 400);
                answer.put("msg", "content is empty");
            } else {
                feedback.add(content.toString());
                answer.put("msg", settings.getProperty("feedbackReply"));
            }
        } else {
            answer.put("code", 404);
            answer.put("msg", "not found");
        }
        if (!data.isEmpty()) {
            answer.put("data", data);
        }
        send(exchange, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The VideoHeader signature: MD5 of the request part, then appId, channelId, version, timestamp and the key. */
    private boolean signed(Headers headers, String requestPart) {
        String param = requestPart + "appId=" + headers.getFirst("appId") + "&channelId=" + headers.getFirst("channelId")
                + "&version=" + headers.getFirst("version") + "&timestamp=" + headers.getFirst("timestamp")
                + "&key=" + settings.getProperty("privateKey");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(param.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(headers.getFirst("signture"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
