/*
 * Stand-in network for the servers that the code names: an HTTP server on 127.0.0.1:80 and an HTTPS server on
 * 127.0.0.1:443 that hand each request to the stand-in registered for its host name. The JVM setting
 * -Djdk.net.hosts.file=stubs/hosts points the code's host names at this machine, and the HTTPS server's
 * certificate is the one in the trust store that -Djavax.net.ssl.trustStore names (the build makes it).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	private static final Map<String, HttpHandler> handlers = new ConcurrentHashMap<String, HttpHandler>();
	private static HttpServer http;
	private static HttpsServer https;

	private StandInServer() {
	}

	/** Serves the given host names with the handler, starting the two servers on first use. */
	public static synchronized void serve(HttpHandler handler, String... hosts) throws Exception {
		for (String host : hosts) {
			handlers.put(host, handler);
		}
		if (http != null) {
			return;
		}
		HttpHandler dispatcher = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
				HttpHandler target = handlers.get(host);
				try {
					if (target == null) {
						respond(exchange, 404, "text/plain", "No stand-in serves " + host);
					} else {
						target.handle(exchange);
					}
				} catch (RuntimeException e) {
					respond(exchange, 500, "text/plain", String.valueOf(e));
				} finally {
					exchange.close();
				}
			}
		};
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", dispatcher);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store != null) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
			FileInputStream in = new FileInputStream(store);
			try {
				keys.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(context));
			https.createContext("/", dispatcher);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
	}

	/** The query's and, for a form post, the body's parameters, decoded. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body(exchange), "UTF-8"), params);
		}
		return params;
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parse(String text, Map<String, String> params) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static void respond(HttpExchange exchange, int status, String type, String text) throws IOException {
		respond(exchange, status, type, text.getBytes("UTF-8"));
	}

	public static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
