// Stand-in for the app's backend at https://frames.example (not the real service): an HTTPS server
// on port 443 serving a data folder. GET /data/apps.php answers {"apps": <dataDir/apps.json>};
// POSTs (e.g. /data/view.php, /data/error.php) have their form fields recorded and printed; any
// other GET /data/NAME serves dataDir/NAME, 404 when missing. Key store: system property
// frames.server.keystore (default stubs/server/frames.p12, password changeit).
// Run: java frames.server.FramesServer [dataDir, default stubs/server/data]
package frames.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FramesServer {
  private final File dataDir;
  private final HttpsServer server;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();

  private FramesServer(File dataDir) throws Exception {
    this.dataDir = dataDir;
    char[] password = "changeit".toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = new FileInputStream(System.getProperty("frames.server.keystore", "stubs/server/frames.p12"))) {
      keyStore.load(in, password);
    }
    // SunJSSE by name: under Robolectric, Conscrypt may be the JVM's first provider.
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(keyStore, password);
    SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
    ssl.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", this::handle);
    server.setExecutor(executor);
    server.start();
  }

  public static FramesServer start(File dataDir) throws Exception {
    return new FramesServer(dataDir);
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /** Form fields of each POST to path (e.g. "/data/view.php"), in order. */
  public List<Map<String, String>> posts(String path) {
    return new ArrayList<>(posts.getOrDefault(path, new ArrayList<>()));
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      int code = 200;
      byte[] body;
      if ("POST".equals(exchange.getRequestMethod())) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
          if (!pair.isEmpty()) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
          }
        }
        posts.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(form);
        System.out.println("POST " + path + " " + form);
        body = "OK".getBytes(StandardCharsets.UTF_8);
      } else if ("/data/apps.php".equals(path)) {
        String apps = new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()), StandardCharsets.UTF_8);
        body = ("{\"apps\":" + apps + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
      } else {
        File file = new File(dataDir, path.startsWith("/data/") ? path.substring(6) : "");
        if (file.isFile()) {
          body = Files.readAllBytes(file.toPath());
        } else {
          code = 404;
          body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
      }
      exchange.sendResponseHeaders(code, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    } finally {
      exchange.close();
    }
  }

  public static void main(String[] args) throws Exception {
    File dataDir = new File(args.length > 0 ? args[0] : "stubs/server/data");
    start(dataDir);
    System.out.println("Serving " + dataDir + " at https://frames.example (port 443) until killed");
    Thread.currentThread().join();
  }
}
