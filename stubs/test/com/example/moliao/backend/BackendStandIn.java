/*
 * Stand-in for the app's backend (the server behind LoginModel.getGatewayIp()), which can't be had
 * and isn't rebuilt. An HTTP server on 127.0.0.1 (okhttp's MockWebServer) answers each path, e.g.
 * "api/home/config", with the JSON file of that path in a data folder ("<folder>/api/home/config.json"),
 * or with an answer a test put in memory; a path without either gets
 * {"status":404,"msg":"no data for <path>"}. Every request is kept (path, headers, decoded body) for
 * whoever started the server to read.
 */
package com.example.moliao.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendStandIn {
    /** The shipped data folder, relative to the project's root. */
    public static final String DEFAULT_DATA = "stubs/backend";

    private final File dataDir;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Recorded> calls = new CopyOnWriteArrayList<>();

    /** One request as the server got it. */
    public static class Recorded {
        /** Path without the leading "/" and the query, e.g. "api/login/mpLogin". */
        public final String path;
        public final String method;
        public final Headers headers;
        /** Body as text (UTF-8). */
        public final String body;
        /**
         * The body's fields: a JSON object's members (strings as they are, other values as JSON),
         * form fields, or multipart parts (a file part gives its file name).
         */
        public final Map<String, String> fields;

        Recorded(String path, String method, Headers headers, String body, Map<String, String> fields) {
            this.path = path;
            this.method = method;
            this.headers = headers;
            this.body = body;
            this.fields = fields;
        }

        public String header(String name) {
            return headers.get(name);
        }

        public String field(String name) {
            return fields.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + fields;
        }
    }

    /** @param dataDir folder of the answers, e.g. new File(DEFAULT_DATA) */
    public BackendStandIn(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Recorded call = record(request);
                return new MockResponse()
                        .setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(answer(call.path));
            }
        });
    }

    /** Starts on 127.0.0.1 at a free port; returns the base URL, "http://127.0.0.1:port/". */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return url();
    }

    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Answers path (e.g. "api/login/mpLogin") with json from now on, over the data folder. */
    public void put(String path, String json) {
        answers.put(path, json);
    }

    /** Drops the in-memory answers and the kept requests. */
    public void reset() {
        answers.clear();
        calls.clear();
    }

    /** Every request so far, oldest first. */
    public List<Recorded> calls() {
        return new ArrayList<>(calls);
    }

    /** The requests to path, oldest first. */
    public List<Recorded> calls(String path) {
        List<Recorded> list = new ArrayList<>();
        for (Recorded call : calls) {
            if (call.path.equals(path)) list.add(call);
        }
        return list;
    }

    /** The latest request to path, or null. */
    public Recorded last(String path) {
        List<Recorded> list = calls(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private String answer(String path) {
        String json = answers.get(path);
        if (json != null) return json;
        File file = new File(dataDir, path + ".json");
        try {
            if (!path.contains("..") && file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
        JsonObject missing = new JsonObject();
        missing.addProperty("status", 404);
        missing.addProperty("msg", "no data for " + path);
        return missing.toString();
    }

    private Recorded record(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        while (path.startsWith("/")) path = path.substring(1);
        byte[] bytes = request.getBody().readByteArray();
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = request.getHeader("Content-Type") == null ? "" : request.getHeader("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            if (type.startsWith("multipart/")) {
                multipart(bytes, type, fields);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            } else if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (Exception e) {
            fields.put("(undecoded)", e.toString());
        }
        Recorded call = new Recorded(path, request.getMethod(), request.getHeaders(), body, fields);
        calls.add(call);
        return call;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] bytes, String type, Map<String, String> fields) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        // ISO-8859-1 keeps one char per byte, so text parts can be turned back into UTF-8.
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = FILE_NAME.matcher(head);
            fields.put(name.group(1), file.find() ? file.group(1)
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
