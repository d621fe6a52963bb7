// Stand-in for the backend server (not served by any registry): answers the app's SDK calls over HTTP.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST / with {"name": "index.LoginRequest", "version": ..., "fields": {...}} answers the JSON of the
 * matching response: {"success": ..., "resCode": ..., "resMsg": ..., fields}. GET of any *.png answers a
 * one-pixel picture (banners, bank logos), GET of an agreement or the referral page a plain page. State
 * lives in memory, seeded from stubs/server/data.json in the working directory. Run: java stubserver.StubServer
 * [port], default 8090.
 */
public class StubServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPwmvAIAALkAb2JlVB1AAAAAElFTkSuQmCC");
    private final HttpServer http;
    private final State state;

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server listening on port " + server.port());
    }

    /** Starts a server with fresh state; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        StubServer server = new StubServer(http, new State(data));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for a mobile (it is also printed to the log), or null. */
    public String lastCode(String mobile) {
        synchronized (state) {
            return state.lastCode(mobile);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String page = page(exchange.getRequestURI());
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject reply;
            try (Reader in = new InputStreamReader(exchange.getRequestBody(), UTF_8)) {
                JsonObject request = JsonParser.parseReader(in).getAsJsonObject();
                JsonObject fields = request.has("fields") ? request.getAsJsonObject("fields") : new JsonObject();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                synchronized (state) {
                    reply = dispatch(request.get("name").getAsString(), fields, base);
                }
            } catch (State.Fail e) {
                reply = State.fail(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = State.fail("系统繁忙，请稍后重试");
            }
            body = reply.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        } else if (page != null) {
            body = page.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        } else if (exchange.getRequestURI().getPath().endsWith(".png")) {
            body = PNG;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web pages that the app opens on its domain (agreements, the referral page): a title and a line, or null. */
    private String page(URI uri) {
        String title;
        String line;
        switch (uri.getPath()) {
            case "/micro2.0/agreement/register":
                title = "注册协议";
                line = "注册即表示您同意本平台的服务条款与隐私政策。";
                break;
            case "/micro2.0/agreement/financial":
                title = "理财协议";
                line = "出借人自愿将资金出借给借款人，到期收回本金和约定收益。";
                break;
            case "/micro2.0/agreement/pay":
                title = "支付协议";
                line = "您授权本平台通过合作支付机构从您的银行卡扣款。";
                break;
            case "/micro2.0/agreement/account":
                title = "账户协议";
                line = "本平台为您开立账户，用于记录您的余额和投资。";
                break;
            case "/micro2.0/more/toRecommendApp": {
                String query = uri.getQuery() == null ? "" : uri.getQuery();
                String userId = query.matches("(.*&)?userId=\\d+(&.*)?")
                        ? query.replaceAll("(.*&)?userId=(\\d+).*", "$2") : "";
                State.User u;
                synchronized (state) {
                    u = userId.isEmpty() ? null : state.byId(Integer.valueOf(userId));
                }
                title = "邀请好友";
                line = "您的邀请码：" + (u == null ? userId : u.mobile) + "，好友注册时填写即可得奖励。";
                break;
            }
            default:
                return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><p>" + line + "</p></body></html>";
    }

    private JsonObject dispatch(String name, JsonObject f, String base) {
        String request = name.substring(name.indexOf('.') + 1);
        JsonObject reply = null;
        if (name.startsWith("index.")) {
            reply = IndexHandlers.handle(state, request, f, base);
        } else if (name.startsWith("product.")) {
            reply = ProductHandlers.handle(state, request, f, base);
        } else if (name.startsWith("asset.")) {
            reply = AssetHandlers.handle(state, request, f, base);
        } else if (name.startsWith("more.")) {
            reply = MoreHandlers.handle(state, request, f);
        }
        return reply != null ? reply : State.fail("不支持的请求：" + name);
    }
}
