/*
 * Stand-in for the game platform's servers (a sign-in and platform service), not the real service. It serves every
 * platform host name that stubs/hosts points at this machine through StandInServer and keeps its state in memory.
 * Each act is an Act found by the request's "act" parameter, else by its path, else by the path's nearest folder that
 * has one (as "/update/"); the acts live in their own classes: VersionCheck, PayProxy, Accounts, WebPages.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformServer implements HttpHandler {

	/** One act of the platform: answers a request, given its decoded query and form parameters. */
	public interface Act {
		void answer(HttpExchange exchange, Map<String, String> params) throws IOException;
	}

	/** The account server's RSA private key (PKCS#8, Base64), the pair of BeldelinUtil.publicKey. */
	static final String PRIVATE_KEY =
			"MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQC9gvePXM3DCNiovMOO2l/n619o6rBgpRhgMjE/8TNGXjpVKMTU" +
			"nryjm2XirGcw7TxqBDgz4W++deGcuS7mFo70I0eqKsSQgQuaGgwoq44f3OoB65PTK/tTxNAK/CMwmpADn0vT3uGL3nxgeWiwb6PI" +
			"FCsQtEyG6L+hhvaGgj825krZmPJgopQiHGAAEysZsRUNpInN92jGXAl0bBQuzD1eBhqD5xhSeyQmCQIuLETsQyAJ1LyGlj+VQ5ST" +
			"guhzU7stF0ITQYfXolLlUhuPsRZa/X679uEwb6y7XvF9yD2MgucZaLPyADbMBtvx8R13v3YJ52YoU+PjVnjG//I61ZwPAgMBAAEC" +
			"ggEABdsqsuY/a36gp1Ix9Cj2XBB6FyANdDxrIj8wJhWE1ptUenYzODjG2S1qUBSwxE0dwqQ/vQat285WZZqUAu3WhrUiYp/wtAsb" +
			"edcX4hfZtqKueSxiRIfFkUNHLy0Mb1Tkt1/wSWtH6qO6PIbz6mPWGqQuPSq9JKbDk9u7pCYZNaU0HuVTJuRy4+p+0mKxOsrjC1Zf" +
			"ICJyuJixLVu7ofVfUoikCwR6FcZmlEjedMY+2MJ+m4xL3/ndFgVvWO66B83kN4CbAr73wfegUxC9wSzhanyLThsQTBDbFxexv3iZ" +
			"F8EklGeTlMo5tqpNFeJ+27j3j6ZsYTLaY62uBsiW31OsmQKBgQD2htmgIcGp1G/c/R8iMgom6+X35e0Ai6APKfzvrMmKhXumavVb" +
			"EYd6WaJJTtbqXXMPkqNGg3+RZFwiJjJbmSfGO3C1X3lqk4FogelfyNNbUSSgX5w/HYv3BlI19oXVXQ34fc6a7mnRzB182FYfVEkl" +
			"Xt8Ybx0o+ReruI2Z5/RW6QKBgQDEyz5Qgvq68CU5REi26MZn21Lv5BdyEAo7jcIscou7pKeJ/QbAnSXt7kOyiKeBJ3jbz4tebGDl" +
			"XLktPBGfxICbNOw93NisaW8a4luheSDdDzQZasgCsoZxLcbekKIXPSRzitU87mAJvvTX0Yq36WDKJ1ulT0ujxzM6zjHrdClwNwKB" +
			"gHPqPiOUG7pd3+c5wUzT2IAqhSwFmWWbQTxAEuUjCnSuhNBgFFOor1nxEWSExHrYS8Szvz/ljrLvTH7mFOGK5u/HfRxa8v0QtFVO" +
			"WEwoYnDae21I52+p1ejluPwUmSMUqQABL4cbuPfjkK3mDsCWYfpHXIDhpgVg8idVFIecUAAZAoGBALeRDlNzmgX+M/qzI1Da2RfP" +
			"khGLJgOTyre6h8GGJ6mk8VLZ3w6Uh+jlM+i5Z+Ylt6rycgJl/gx07ZawTZBGb+BXAXbDJqnMv4LIWsjIgEsz/1kmLeO2O4ofNT4u" +
			"k8QxmGreugHYKWVt5l3abBcZbtui0u3khZ4EFlloNVB4Tp8JAoGAV5uwlxpMAVkSgZFNkF7RDClDg6ZnIgyJknlSgXEDMGvVTugd" +
			"yA0ZIGQd5oweBXBBx7X8cGq8p2N/4rdfklZcwsk3bC9Ut/l75QWZEVPu/9LH4fJoy3ygvTpM27vrmBlCiKsqUApCirxU4TxEoln2" +
			"5TPI+m7on7a0uSoyoexKRdM=";

	private static final Map<String, Act> acts = new ConcurrentHashMap<String, Act>();
	private static boolean started;

	private PlatformServer() {
	}

	/** Starts serving the platform's host names (once). */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		VersionCheck versions = new VersionCheck();
		add("/", versions);
		add("/update/", versions.updateFile());
		PayProxy pay = new PayProxy();
		add("/proxy/", pay);
		add("/pay/proxy/", pay);
		Accounts.register();
		WebPages.register();
		StandInServer.serve(new PlatformServer(), hosts());
		started = true;
	}

	/** Serves an act name, a path, or a folder ending in "/". */
	public static void add(String key, Act act) {
		acts.put(key, act);
	}

	/** The host names of stubs/hosts but the ad SDK's. */
	private static String[] hosts() throws IOException {
		List<String> hosts = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 2 && words[0].equals("127.0.0.1") && !words[1].endsWith(".adsdk.example")
					&& !words[1].endsWith(".adnetwork.example")) {
				hosts.add(words[1]);
			}
		}
		return hosts.toArray(new String[0]);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInServer.params(exchange);
		String path = exchange.getRequestURI().getPath();
		Act act = acts.get(params.containsKey("act") ? params.get("act") : path);
		// else by its folder's, or by the nearest enclosing folder's but the root's (as "/proxy/" for "/proxy/x/y.php")
		for (int end = path.lastIndexOf('/'); act == null && end >= 0; end = path.lastIndexOf('/', end - 1)) {
			act = end > 0 || path.lastIndexOf('/') == 0 ? acts.get(path.substring(0, end + 1)) : null;
		}
		if (act == null) {
			StandInServer.respond(exchange, 404, "text/plain", "No act " + params.get("act") + " at " + path);
		} else {
			act.answer(exchange, params);
		}
	}

	/** Answers the platform's envelope {"retcode","retmsg","data"} (data left out when null). */
	public static void answer(HttpExchange exchange, int retcode, String retmsg, Object data) throws IOException {
		try {
			JSONObject json = new JSONObject().put("retcode", retcode).put("retmsg", retmsg);
			if (data != null) {
				json.put("data", data);
			}
			StandInServer.respond(exchange, 200, "application/json; charset=utf-8", json.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
