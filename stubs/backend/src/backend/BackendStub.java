/*
 * Each accepted connection runs on a daemon worker thread, which reads one request, turns a
 * CONNECT tunnel into a server-side TLS socket when needed, and hands the request to route. route
 * picks a handler by the request's resolved host, and the API handler then picks a case by the
 * method plus the first two path segments after /api. Every JSON reply goes out with status 200,
 * and a success or status field inside the body carries the outcome; unknown paths get a plain
 * 404, and a JSON parse failure gets a 400. route is synchronized, so the favourites, comments,
 * messages and ticket map are only touched under the instance lock, which messages() and
 * captchaCode() also take. A download needs a ticket from dlticket first, then a dl call that
 * names the same file and gives the five-digit code drawn on that ticket's captcha image.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend, which can't be had here: app.example, backend.example and
 * anime-api.example (one backend; its contact form comes over https), media.example (the video
 * files) and api.openload.co (download tickets, over https). It serves the contract in
 * shared/api.md from the seed data in seed/ on the classpath and keeps what the app changes
 * (favourites, messages, comments) in memory.
 *
 * It listens on 127.0.0.1 as an HTTP proxy: the JVM's http.proxyHost/http.proxyPort send plain
 * http here with the absolute URL, and https.proxyHost/https.proxyPort send https as
 * "CONNECT host:443", answered with TLS under the certificate that the build makes in
 * target/stub-keys.p12 (the property stub.keystore names another). Requests that come straight
 * to it are answered by their Host header.
 */
public class BackendStub {
    static final String MEDIA = "http://media.example/videos/";
    static final String PASSWORD = "changeit";

    private final ServerSocket server;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "backend-stub");
        thread.setDaemon(true);
        return thread;
    });
    private final SecureRandom random = new SecureRandom();
    private SSLContext tls;

    private final JSONArray animes, episodes, users;
    private final List<JSONObject> favourites = new ArrayList<>(), comments = new ArrayList<>(), messages = new ArrayList<>();
    private final JSONObject downloads;
    private final Map<String, String[]> tickets = new HashMap<>();

    public BackendStub(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(file("seed.json"), StandardCharsets.UTF_8));
        animes = seed.getJSONArray("animes");
        episodes = seed.getJSONArray("episodes");
        users = seed.getJSONArray("users");
        downloads = seed.getJSONObject("downloads");
        for (int i = 0; i < seed.getJSONArray("favourites").length(); i++) {
            favourites.add(seed.getJSONArray("favourites").getJSONObject(i));
        }
        for (int i = 0; i < seed.getJSONArray("comments").length(); i++) {
            comments.add(seed.getJSONArray("comments").getJSONObject(i));
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "backend-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on 127.0.0.1:" + stub.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        workers.shutdownNow();
    }

    /** The contact messages kept so far. */
    public synchronized List<JSONObject> messages() {
        return new ArrayList<>(messages);
    }

    /** The code that the captcha of this ticket shows, or null for a ticket never issued. */
    public synchronized String captchaCode(String ticket) {
        return tickets.containsKey(ticket) ? tickets.get(ticket)[1] : null;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            Request request = Request.read(plain.getInputStream(), null);
            if (request == null) {
                return;
            }
            if (request.method.equals("CONNECT")) {
                String host = request.target.split(":")[0];
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(plain, host, 443, false);
                secure.setUseClientMode(false);
                Request inner = Request.read(secure.getInputStream(), host);
                if (inner != null) {
                    answer(inner, secure.getOutputStream());
                }
                secure.close();
            } else {
                answer(request, plain.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keys.p12"))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
        }
        return tls;
    }

    private void answer(Request request, OutputStream out) throws IOException {
        Response response;
        try {
            response = route(request);
        } catch (JSONException e) {
            response = new Response(400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
        }
        String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (!request.method.equals("HEAD")) {
            out.write(response.body);
        }
        out.flush();
    }

    synchronized Response route(Request request) throws JSONException, IOException {
        String[] path = request.path.substring(1).split("/", -1);
        switch (request.host) {
            case "app.example":
            case "backend.example":
            case "anime-api.example":
                if (path[0].equals("library") && path.length == 3) {
                    return binary(path[2], "image/png");
                }
                return api(request, path);
            case "media.example":
                if (path.length == 2 && path[0].equals("videos") && !path[1].isEmpty()) {
                    return binary(path[1], "video/mp4");
                }
                return notFound();
            case "api.openload.co":
                return openload(request, path);
            default:
                return notFound();
        }
    }

    private Response api(Request request, String[] path) throws JSONException {
        if (path.length < 3 || !path[0].equals("api")) {
            return notFound();
        }
        String route = request.method + " " + path[1] + "/" + path[2];
        JSONObject body = request.method.equals("POST") ? request.json() : new JSONObject();
        switch (route) {
            case "GET animes/index":
                return list(animes);
            case "GET Paypals/chk": {
                JSONObject user = user(path.length > 3 ? path[3] : null);
                return json(new JSONObject()
                        .put("status", user == null ? "0" : user.getString("status"))
                        .put("elhay", user == null ? JSONObject.NULL : user.get("elhay")));
            }
            case "POST contacts/add":
                if (user(body.optString("user_id")) == null || body.optString("comment").isEmpty()
                        || body.optString("email").isEmpty()) {
                    return success(false);
                }
                messages.add(body);
                return success(true);
            case "GET episodes/index": {
                if (path.length < 6) {
                    return notFound();
                }
                JSONArray data = new JSONArray();
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject episode = episodes.getJSONObject(i);
                    if (episode.getString("anime_id").equals(path[3]) && episode.getString("episode_cat_id").equals(path[4])) {
                        data.put(episode(episode, path[5]));
                    }
                }
                return list(data);
            }
            case "GET favourites/index": {
                JSONArray data = new JSONArray();
                for (JSONObject favourite : favourites) {
                    if (path.length > 3 && favourite.getString("user_id").equals(path[3])) {
                        data.put(episode(episodeById(favourite.getString("episode_id")), path[3])
                                .put("created", favourite.getString("created")));
                    }
                }
                return list(data);
            }
            case "POST favourites/add":
            case "POST favourites/delete": {
                String userId = body.optString("user_id"), episodeId = body.optString("episode_id");
                if (user(userId) == null || episodeById(episodeId) == null) {
                    return success(false);
                }
                favourites.removeIf(f -> f.optString("user_id").equals(userId) && f.optString("episode_id").equals(episodeId));
                if (path[2].equals("add")) {
                    favourites.add(new JSONObject().put("user_id", userId).put("episode_id", episodeId)
                            .put("created", LocalDate.now().toString()));
                }
                return success(true);
            }
            case "POST users/login":
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    if (!body.optString("email").isEmpty() && user.getString("email").equals(body.optString("email"))
                            && user.getString("password").equals(body.optString("password"))) {
                        JSONObject data = new JSONObject();
                        for (String key : new String[]{"id", "name", "email", "photo", "token"}) {
                            data.put(key, user.getString(key));
                        }
                        return json(new JSONObject().put("success", true).put("data", data));
                    }
                }
                return success(false);
            case "GET comments/index": {
                JSONArray data = new JSONArray();
                for (JSONObject comment : comments) {
                    if (path.length > 3 && comment.getString("episode_id").equals(path[3])) {
                        data.put(new JSONObject().put("user_name", user(comment.getString("user_id")).getString("name"))
                                .put("comment", comment.getString("comment")).put("created", comment.getString("created")));
                    }
                }
                return list(data);
            }
            case "POST comments/add":
                if (user(body.optString("user_id")) == null || body.optString("comment").trim().isEmpty()) {
                    return success(false);
                }
                comments.add(new JSONObject().put("episode_id", body.optString("episode_id"))
                        .put("user_id", body.optString("user_id")).put("comment", body.optString("comment"))
                        .put("created", LocalDate.now().toString()));
                return success(true);
            default:
                return notFound();
        }
    }

    private Response openload(Request request, String[] path) throws JSONException, IOException {
        Map<String, String> query = request.query();
        String file = query.get("file");
        if (request.path.equals("/1/file/dlticket")) {
            if (file == null || !downloads.has(file)) {
                return json(new JSONObject().put("status", 404).put("msg", "File not found"));
            }
            String ticket = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String code = String.format("%05d", random.nextInt(100000));
            tickets.put(ticket, new String[]{file, code});
            return json(new JSONObject().put("status", 200).put("result", new JSONObject()
                    .put("ticket", ticket).put("captcha_url", "https://api.openload.co/captcha/" + ticket + ".png")));
        }
        if (request.path.equals("/1/file/dl")) {
            String[] issued = tickets.get(query.get("ticket"));
            if (issued == null || !issued[0].equals(file) || !issued[1].equals(query.get("captcha_response"))) {
                return json(new JSONObject().put("status", 403).put("msg", "Captcha not solved"));
            }
            String name = downloads.getString(file);
            return json(new JSONObject().put("status", 200).put("result", new JSONObject()
                    .put("name", name).put("url", MEDIA + name)));
        }
        if (path.length == 2 && path[0].equals("captcha") && path[1].endsWith(".png")) {
            String[] issued = tickets.get(path[1].substring(0, path[1].length() - 4));
            return issued == null ? notFound() : new Response(200, "image/png", captcha(issued[1]));
        }
        return notFound();
    }

    private static byte[] captcha(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 120, 40);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        graphics.drawString(code, 12, 30);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private JSONObject episode(JSONObject seed, String userId) throws JSONException {
        JSONObject episode = new JSONObject();
        for (String key : new String[]{"id", "name", "watch_number", "episode_lenghth", "photo", "paypal"}) {
            episode.put(key, seed.getString(key));
        }
        for (String quality : new String[]{"hd", "medium", "low", "vlow"}) {
            episode.put(quality, seed.isNull(quality) ? JSONObject.NULL : MEDIA + seed.getString(quality));
        }
        boolean favourite = false;
        for (JSONObject f : favourites) {
            favourite |= f.getString("user_id").equals(userId) && f.getString("episode_id").equals(seed.getString("id"));
        }
        return episode.put("is_favourite", favourite ? "1" : "0");
    }

    private JSONObject episodeById(String id) throws JSONException {
        for (int i = 0; i < episodes.length(); i++) {
            if (episodes.getJSONObject(i).getString("id").equals(id)) {
                return episodes.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject user(String id) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static byte[] file(String name) throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/seed/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static Response binary(String name, String type) throws IOException {
        byte[] bytes = name.contains("..") ? null : file("files/" + name);
        return bytes == null ? notFound() : new Response(200, type, bytes);
    }

    private static Response list(JSONArray data) throws JSONException {
        return json(new JSONObject().put("success", true).put("data", data));
    }

    private static Response success(boolean success) throws JSONException {
        return json(new JSONObject().put("success", success));
    }

    private static Response json(JSONObject body) {
        return new Response(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response notFound() {
        return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One HTTP/1.1 request, read a byte at a time so that nothing after it is consumed. */
    static class Request {
        String method, target, host, path, rawQuery;
        byte[] body = new byte[0];

        static Request read(InputStream in, String tunnelHost) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request request = new Request();
            String[] parts = line.split(" ");
            request.method = parts[0];
            request.target = parts[1];
            int length = 0;
            String hostHeader = null;
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                String name = header.substring(0, colon).trim().toLowerCase(), value = header.substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                } else if (name.equals("host")) {
                    hostHeader = value.split(":")[0];
                }
            }
            request.body = in.readNBytes(length);
            if (!request.method.equals("CONNECT")) {
                URI uri = URI.create(request.target);
                request.host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost : hostHeader;
                request.path = uri.getRawPath();
                request.rawQuery = uri.getRawQuery();
            }
            return request;
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != '\n'; b = in.read()) {
                if (b == -1) {
                    return bytes.size() == 0 ? null : bytes.toString(StandardCharsets.US_ASCII);
                }
                if (b != '\r') {
                    bytes.write(b);
                }
            }
            return bytes.toString(StandardCharsets.US_ASCII);
        }

        JSONObject json() throws JSONException {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        }

        Map<String, String> query() {
            Map<String, String> query = new HashMap<>();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            return query;
        }
    }
}
