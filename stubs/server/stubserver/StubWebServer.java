/*
 * Stand-in web server (stubs/, see README): one HTTPS server on this machine that answers, by the
 * Host header, for every public server the app downloads from, since no machine here reaches them.
 * It does each service's work on the data files in the folder named by the setting stub.data.dir
 * (read on every request), laid out as <data dir>/<host name>/...:
 *  - static files (FIRMS CSVs, analysis images): the file at the requested path, else 404;
 *  - services3.arcgis.com .../query: the features of perimeters.geojson whose extent meets the
 *    envelope given in the query's geometry parameter, as a GeoJSON FeatureCollection;
 *  - forecast.weather.gov/product.php: the page <issuedby>.html as it is, else an HTML page whose
 *    glossaryProduct block holds the text of <issuedby>.txt, else 404;
 *  - inciweb.nwcg.gov /feeds/rss/incidents/ and /feeds/rss/articles/: incidents.xml, articles.xml,
 *    where each {{DAYS_AGO n}} becomes the RFC 822 date of n days before now;
 *  - nowcoast.noaa.gov and wildfire.cr.usgs.gov .../MapServer/export: a PNG of the requested size;
 *  - any host whose folder holds a file named "unavailable": 503, as a server that is down.
 * The app reaches it through settings only: a JVM hosts file (stubs/hosts) and a trust store made
 * at build time that holds this server's certificate (setting stub.server.keystore).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubWebServer {
    private static final Pattern DAYS_AGO = Pattern.compile("\\{\\{DAYS_AGO (\\d+)}}");
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static ServerSocket server;

    private StubWebServer() {}

    /** Starts the server on 127.0.0.1:443 once for this JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        String keystore = System.getProperty("stub.server.keystore", "target/stub-tls/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-web-server");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-web-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One request a connection; the request line is taken as sent, as public servers take it. */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = in.readLine().split(" ");
            String host = "";
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                if (line.regionMatches(true, 0, "Host:", 0, 5)) host = line.substring(5).trim().replaceFirst(":\\d+$", "");
            }
            handle(host, requestLine[1], s.getOutputStream());
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /** The requests answered so far, as host + path + query. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("stub.data.dir", args[0]);
        start();
        System.out.println("stub web server on 127.0.0.1:443, data " + System.getProperty("stub.data.dir"));
        Thread.currentThread().join();
    }

    private static void handle(String host, String target, OutputStream exchange) throws IOException {
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            String query = q < 0 ? null : target.substring(q + 1);
            REQUESTS.add(host + path + (query == null ? "" : "?" + query));
            Path base = Paths.get(System.getProperty("stub.data.dir", "stubs/data"), host);
            Map<String, String> params = params(query);
            if (Files.exists(base.resolve("unavailable"))) {
                send(exchange, 503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.endsWith("/MapServer/export")) {
                String[] size = params.getOrDefault("size", "256,256").split(",");
                send(exchange, 200, "image/png", exportImage(Integer.parseInt(size[0].trim()),
                        Integer.parseInt(size[1].trim()), params.getOrDefault("layers", "")));
            } else if (host.equals("services3.arcgis.com") && path.endsWith("/query")) {
                send(exchange, 200, "application/geo+json",
                        perimeters(base.resolve("perimeters.geojson"), new JSONObject(params.get("geometry"))));
            } else if (host.equals("forecast.weather.gov") && path.equals("/product.php")) {
                Path file = base.resolve(params.getOrDefault("issuedby", "") + ".txt");
                Path whole = base.resolve(params.getOrDefault("issuedby", "") + ".html");
                if (Files.isRegularFile(whole)) {
                    send(exchange, 200, "text/html", Files.readAllBytes(whole));
                    return;
                }
                if (!Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String page = "<html><body><pre class=\"glossaryProduct\">"
                        + new String(Files.readAllBytes(file), StandardCharsets.UTF_8) + "</pre></body></html>";
                send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("inciweb.nwcg.gov") && path.startsWith("/feeds/rss/")) {
                Path file = base.resolve(path.replaceAll("^/feeds/rss/|/$", "") + ".xml");
                if (!Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "application/rss+xml",
                        withDates(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = base.resolve(URLDecoder.decode(path.substring(1), "UTF-8")).normalize();
                if (!file.startsWith(base) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".csv")) return "text/csv";
        return "application/octet-stream";
    }

    /** Features whose extent meets the envelope {xmin, ymin, xmax, ymax}. */
    private static byte[] perimeters(Path file, JSONObject envelope) throws Exception {
        JSONArray matched = new JSONArray();
        if (Files.isRegularFile(file)) {
            JSONArray features = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                    .getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                double[] extent = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
                extend(features.getJSONObject(i).getJSONObject("geometry").getJSONArray("coordinates"), extent);
                if (extent[0] <= envelope.getDouble("xmax") && extent[2] >= envelope.getDouble("xmin")
                        && extent[1] <= envelope.getDouble("ymax") && extent[3] >= envelope.getDouble("ymin")) {
                    matched.put(features.getJSONObject(i));
                }
            }
        }
        return new JSONObject().put("type", "FeatureCollection").put("features", matched).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void extend(JSONArray coordinates, double[] extent) throws Exception {
        if (coordinates.length() > 0 && !(coordinates.get(0) instanceof JSONArray)) {
            double x = coordinates.getDouble(0), y = coordinates.getDouble(1);
            extent[0] = Math.min(extent[0], x);
            extent[1] = Math.min(extent[1], y);
            extent[2] = Math.max(extent[2], x);
            extent[3] = Math.max(extent[3], y);
            return;
        }
        for (int i = 0; i < coordinates.length(); i++) extend(coordinates.getJSONArray(i), extent);
    }

    private static String withDates(String feed) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss XXX", Locale.ENGLISH);
        rfc822.setTimeZone(TimeZone.getTimeZone("America/Denver"));
        Matcher m = DAYS_AGO.matcher(feed);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long daysAgo = Long.parseLong(m.group(1));
            m.appendReplacement(out, rfc822.format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** A translucent image of the requested size, tinted by the requested layers. */
    private static byte[] exportImage(int width, int height, String layers) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x40000000 | (layers.hashCode() & 0xFFFFFF), true));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
