// Stand-in for the backend's client SDK (not served by any registry): posts requests as JSON to the stand-in server.
package com.pinting.open.base.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends {"name": "index.LoginRequest", "version": ..., "fields": {...}} by POST to the server named by the
 * system property "taldavan.server" and reads the reply into pojo.response.index.LoginResponse (the base
 * Response where no such class exists). Never returns null and never throws: a failed call comes back as
 * an unsuccessful reply of that class.
 */
public class AppOpenClient extends OpenClient {
    private static final String REQUEST_PACKAGE = "com.pinting.open.pojo.request.";
    private static final String RESPONSE_PACKAGE = "com.pinting.open.pojo.response.";
    private final Gson gson = new Gson();

    /** env names the backend environment; the stand-in has only the one server. */
    public AppOpenClient(String env) {
    }

    @Override
    public Response execute(Request request) {
        Class<? extends Response> type = Response.class;
        try {
            String name = request.getClass().getName().substring(REQUEST_PACKAGE.length());
            type = responseClass(name);
            JsonObject fields = gson.toJsonTree(request).getAsJsonObject();
            JsonObject body = new JsonObject();
            body.addProperty("name", name);
            body.add("version", fields.remove("version"));
            body.add("fields", fields);
            URL url = new URL(System.getProperty("taldavan.server", "http://127.0.0.1:8090/"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                Response response = gson.fromJson(in, type);
                return response != null ? response : failure(type, "服务器无应答");
            }
        } catch (Exception e) {
            return failure(type, "网络连接失败，请稍后重试");
        }
    }

    /** "index.LoginRequest" -> pojo.response.index.LoginResponse, or the base Response. */
    private static Class<? extends Response> responseClass(String name) {
        try {
            String base = name.substring(0, name.length() - "Request".length());
            return Class.forName(RESPONSE_PACKAGE + base + "Response").asSubclass(Response.class);
        } catch (Exception e) {
            return Response.class;
        }
    }

    private Response failure(Class<? extends Response> type, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("resCode", "999999");
        reply.addProperty("resMsg", message);
        return gson.fromJson(reply, type);
    }
}
