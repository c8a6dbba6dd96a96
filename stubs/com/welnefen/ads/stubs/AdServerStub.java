/*
 * Answers each request by the first rule that matches its host and path. The order is a fixed
 * answer, then the content JSON, then encrypted JSON with status 200 added when missing, then
 * short URL creation and its numbered 302 redirects, and otherwise an empty 200. A
 * RuntimeException or JSONException while handling answers 400 with the exception's text. Until
 * told otherwise it serves an empty switch object and content code 0 with no ads.
 */
package com.welnefen.ads.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welnefen.ads.internals.net.security.crypto.Crypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the ad servers that SdkState names (content, switch, mdid, short URL, update,
 * hotfix, data and event reports) and for the tracking, click and image URLs of the ads it serves.
 * It is not the real service: a small HTTP server on 127.0.0.1 that the SDK reaches as its HTTP
 * proxy (useAsProxy), so that the SDK's fixed host names never leave this machine. It answers from
 * what its caller gives it, encrypts with the app secret where the SDK decrypts, and records every
 * request, with its encodeData decrypted, for the caller to read back.
 */
public class AdServerStub {
    public static final String CONTENT = "s.ads.example/api/content";
    public static final String SWITCH = "sc.ads.example/sdk/switch";
    public static final String MDID = "n.ads.example/p/mdid";
    public static final String SHORT_URL = "n.ads.example/p/shorturl";
    public static final String UPDATE = "sc.ads.example/sdk/update";
    public static final String HOTFIX = "sc.ads.example/sdk/hotfix";
    public static final String DATA = "d.ads.example/p";
    public static final String EVENT = "d.ads.example/e";
    private static final String SHORT_PREFIX = "http://n.ads.example/s/";

    /**
     * One request as the stand-in received it.
     */
    public static class Request {
        public final String url;
        /** host and path, such as "s.ads.example/api/content" */
        public final String target;
        /** plain query parameters, and those of encodeData once decrypted */
        public final Map<String, String> params;

        Request(String url, String target, Map<String, String> params) {
            this.url = url;
            this.target = target;
            this.params = params;
        }
    }

    private static class Answer {
        final int status;
        final Map<String, String> headers;
        final byte[] body;

        Answer(int status, Map<String, String> headers, byte[] body) {
            this.status = status;
            this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
            this.body = body == null ? new byte[0] : body;
        }
    }

    private final HttpServer server;
    private final String secret;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Answer> fixed = Collections.synchronizedMap(new HashMap<String, Answer>());
    private final Map<String, JSONObject> encrypted = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    private final List<String> shortUrls = Collections.synchronizedList(new ArrayList<String>());
    private volatile JSONObject ads;

    public AdServerStub(String secret) throws IOException, JSONException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        serveEncrypted(SWITCH, new JSONObject());
        serveAds(0);
    }

    /**
     * Points the JVM's HTTP proxy settings at this stand-in.
     */
    public AdServerStub useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The content endpoint answers {code, adArray: ads}.
     */
    public void serveAds(int code, JSONObject... adArray) throws JSONException {
        ads = new JSONObject().put("code", code).put("adArray", new JSONArray(adArray));
    }

    /**
     * The target (host and path) answers this JSON, with status "200" unless it gives one,
     * encrypted with the app secret.
     */
    public void serveEncrypted(String target, JSONObject json) {
        encrypted.put(target, json);
    }

    /**
     * The target answers exactly this, before any other rule.
     */
    public void serve(String target, int status, Map<String, String> headers, byte[] body) {
        fixed.put(target, new Answer(status, headers, body));
    }

    public List<Request> requests(String target) {
        List<Request> found = new ArrayList<Request>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.target.equals(target)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /**
     * An ad as the content endpoint serves it; its tokens point at this stand-in.
     */
    public static JSONObject ad(int id) throws JSONException {
        String base = "http://t.ads.example/";
        return new JSONObject().put("adspaceid", id).put("adtype", 1).put("ad_type", 2).put("ld_type", 1)
                .put("ld_url", "http://land.ads.example/page/" + id).put("impid", "imp" + id)
                .put("deeplink", "app://ad/" + id).put("d_url", "http://dl.ads.example/app" + id + ".apk")
                .put("pkg", "com.example.app" + id).put("rtype", 1)
                .put("imp_tk", new JSONArray().put(new JSONObject().put("impUrl", base + "imp/" + id)))
                .put("click_tk", new JSONArray().put(new JSONObject().put("clkUrl", base + "click/" + id)))
                .put("con_tk", new JSONArray().put(new JSONObject().put("conUrl", base + "con/" + id).put("actUrl", base + "act/" + id)))
                .put("dl_confirm", new JSONObject().put("switch", 1))
                .put("rdata", new JSONObject().put("title", "Ad " + id).put("img", "http://img.ads.example/" + id + ".png"))
                .put("sharedata", new JSONObject().put("title", "Ad " + id).put("appTitle", "App " + id)
                        .put("icon", "http://img.ads.example/icon" + id + ".png").put("image", "http://img.ads.example/" + id + ".png")
                        .put("logo", "http://img.ads.example/logo" + id + ".png").put("desc", "About ad " + id)
                        .put("link", "http://land.ads.example/share/" + id));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String target = host + uri.getPath();
        Answer answer;
        try {
            Map<String, String> params = parse(uri.getRawQuery());
            if (params.containsKey("encodeData")) {
                params.putAll(parse(Crypt.decrypt(params.remove("encodeData"), secret)));
            }
            requests.add(new Request(uri.toString(), target, params));
            answer = answer(target, params);
        } catch (RuntimeException | JSONException e) {
            answer = new Answer(400, null, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer answer(String target, Map<String, String> params) throws JSONException {
        Answer answer = fixed.get(target);
        if (answer != null) {
            return answer;
        }
        if (target.equals(CONTENT)) {
            return json(ads.toString());
        }
        JSONObject json = encrypted.get(target);
        if (json != null) {
            JSONObject copy = new JSONObject(json.toString());
            return json(Crypt.encrypt((copy.has("status") ? copy : copy.put("status", "200")).toString(), secret));
        }
        if (target.equals(SHORT_URL)) {
            shortUrls.add(params.get("url"));
            return json(new JSONObject().put("status", "200").put("result", SHORT_PREFIX + shortUrls.size()).toString());
        }
        if (("http://" + target).startsWith(SHORT_PREFIX)) {
            String longUrl = shortUrls.get(Integer.parseInt(target.substring(target.lastIndexOf('/') + 1)) - 1);
            return new Answer(302, Collections.singletonMap("Location", longUrl), null);
        }
        return new Answer(200, null, null);
    }

    private static Answer json(String text) {
        return new Answer(200, Collections.singletonMap("Content-Type", "application/json"), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
