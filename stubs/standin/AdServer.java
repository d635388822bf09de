/*
 * Stand-in for the ad service that the ad SDK (com.evtaria.lormemex) talks to: its app server
 * (an.adsdk.example), its mediation server (ads.adsdk.example, ads.adnetwork.example), its user
 * servers (api.adsdk.example, api.adnetwork.example). It is not that service:
 * it keeps in memory what an operator set up (apps, placements with their status, refresh rate and
 * close delay, the ad networks of each placement with their weights, creatives, users, profiles,
 * and the files that ad networks serve: third-party VAST documents, videos) and what it received
 * (requests, tracking calls to /track/ paths included, activations, events), and answers from those.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer implements HttpHandler {
	private static final String[] HOSTS = {"an.adsdk.example", "ads.adsdk.example", "api.adsdk.example",
			"ads.adnetwork.example", "api.adnetwork.example"};
	private static final AdServer INSTANCE = new AdServer();

	private final Gson gson = new Gson();
	/** App id, then placement id. */
	private final Map<String, Map<String, Placement>> apps = new ConcurrentHashMap<String, Map<String, Placement>>();
	/** Access token to user id. */
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** Advertising id to profile entries. */
	private final Map<String, List<Map<String, Object>>> profiles = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, Map<String, Object>> activations = new ConcurrentHashMap<String, Map<String, Object>>();
	private final List<Map<String, Object>> events = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Path to the content type and bytes served there to any caller. */
	private final Map<String, Object[]> files = new ConcurrentHashMap<String, Object[]>();

	private static final class Placement {
		int status;
		int refreshRate;
		int closeDelay;
		/** Network name to the network's own placement id, and to its weight. */
		final Map<String, String> networkIds = new LinkedHashMap<String, String>();
		final Map<String, Integer> weights = new LinkedHashMap<String, Integer>();
		/** res_type ("html", "VAST") to creative. */
		final Map<String, String> creatives = new ConcurrentHashMap<String, String>();
	}

	private AdServer() {
	}

	/** Serves the ad hosts (idempotent) and returns the one stand-in. */
	public static AdServer start() throws Exception {
		StandInServer.serve(INSTANCE, HOSTS);
		return INSTANCE;
	}

	/** Forgets everything set up and received. */
	public void reset() {
		apps.clear();
		users.clear();
		profiles.clear();
		requests.clear();
		activations.clear();
		events.clear();
		files.clear();
	}

	/** Sets up a placement of an app (status 1 shows ads, 0 is off; refresh rate and close delay in seconds). */
	public synchronized void placement(String appId, String placementId, int status, int refreshRate, int closeDelay) {
		Map<String, Placement> placements = apps.get(appId);
		if (placements == null) {
			placements = new ConcurrentHashMap<String, Placement>();
			apps.put(appId, placements);
		}
		Placement placement = new Placement();
		placement.status = status;
		placement.refreshRate = refreshRate;
		placement.closeDelay = closeDelay;
		placements.put(placementId, placement);
	}

	/** Adds an ad network to a placement's mediation, with its own placement id and its weight. */
	public synchronized void network(String appId, String placementId, String network, String networkPlacementId, int weight) {
		Placement placement = apps.get(appId).get(placementId);
		placement.networkIds.put(network, networkPlacementId);
		placement.weights.put(network, weight);
	}

	/** The creative that a placement serves for a response type ("html" or "VAST"). */
	public void creative(String appId, String placementId, String resType, String creative) {
		apps.get(appId).get(placementId).creatives.put(resType.toLowerCase(), creative);
	}

	/** A file that the ad hosts serve at a path to any caller, such as a third-party VAST document or a video. */
	public void file(String path, String contentType, byte[] content) {
		files.put(path, new Object[] {contentType, content});
	}

	public void user(String accessToken, String userId) {
		users.put(accessToken, userId);
	}

	/** Adds an entry to the profile of an advertising id. */
	public synchronized void profile(String advertisingId, String taxonomy, String attribute, double score, String type) {
		List<Map<String, Object>> entries = profiles.get(advertisingId);
		if (entries == null) {
			entries = new CopyOnWriteArrayList<Map<String, Object>>();
			profiles.put(advertisingId, entries);
		}
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("taxonomy", taxonomy);
		entry.put("attribute", attribute);
		entry.put("score", score);
		entry.put("type", type);
		entries.add(entry);
	}

	/** Each request received, as "METHOD host path[?query]". */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The activation body (appVersion, sdkVersion) an app sent last, or null. */
	public Map<String, Object> activation(String appId) {
		return activations.get(appId);
	}

	/** The ad events received, each as its JSON keys and values, with "appId" added. */
	public List<Map<String, Object>> events() {
		return new ArrayList<Map<String, Object>>(events);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(method + " " + exchange.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query));
		Map<String, String> params = StandInServer.params(exchange);
		String appId = exchange.getRequestHeaders().getFirst("appId");
		Map<String, Placement> placements = appId == null ? null : apps.get(appId);

		if (path.endsWith("/userlogin") && method.equals("GET")) {
			String userId = users.get(String.valueOf(params.get("access_token")));
			if (userId == null) {
				json(exchange, 401, error("unknown access token"));
			} else {
				json(exchange, 200, singleton("user_id", userId));
			}
		} else if (path.equals("/core/user/1.0") && method.equals("POST")) {
			profile(exchange);
		} else if (files.containsKey(path) && method.equals("GET")) {
			StandInServer.respond(exchange, 200, (String) files.get(path)[0], (byte[]) files.get(path)[1]);
		} else if (path.startsWith("/track/")) {
			StandInServer.respond(exchange, 200, "image/gif", new byte[0]);
		} else if (placements == null) {
			json(exchange, appId == null ? 400 : 403, error("unknown app"));
		} else if (path.endsWith("/appevent/pgplacement") && method.equals("GET")) {
			List<Map<String, Object>> settings = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Placement> entry : placements.entrySet()) {
				Map<String, Object> setting = new LinkedHashMap<String, Object>();
				setting.put(entry.getKey(), entry.getValue().status);
				setting.put("closeDelay", String.valueOf(entry.getValue().closeDelay));
				setting.put("refreshRate", String.valueOf(entry.getValue().refreshRate));
				settings.add(setting);
			}
			json(exchange, 200, singleton("settings", settings));
		} else if (path.endsWith("/adnetwork") && method.equals("GET")) {
			Set<String> networks = new LinkedHashSet<String>();
			for (Placement placement : placements.values()) {
				networks.addAll(placement.networkIds.keySet());
			}
			List<Map<String, Object>> configuration = new ArrayList<Map<String, Object>>();
			for (String network : networks) {
				Map<String, Object> adapter = new LinkedHashMap<String, Object>();
				adapter.put("type", "1");
				adapter.put("className", network);
				adapter.put("code", network);
				configuration.add(adapter);
			}
			json(exchange, 200, configuration);
		} else if (path.endsWith("/appevent/integration") && method.equals("PUT")) {
			Map<String, Object> body = read(exchange);
			if (body == null || !body.containsKey("appVersion") || !body.containsKey("sdkVersion")) {
				json(exchange, 400, error("appVersion and sdkVersion are needed"));
			} else {
				activations.put(appId, body);
				json(exchange, 200, singleton("activated", true));
			}
		} else if (path.equals("/ad/rules/") && method.equals("GET")) {
			Placement placement = placements.get(String.valueOf(params.get("pid")));
			if (placement == null || placement.networkIds.isEmpty()) {
				json(exchange, 404, error("no rules for this placement"));
			} else {
				List<String> rotation = new ArrayList<String>();
				List<String> config = new ArrayList<String>();
				for (Map.Entry<String, String> network : placement.networkIds.entrySet()) {
					for (int i = 0; i < placement.weights.get(network.getKey()); i++) {
						rotation.add(network.getKey());
					}
					config.add(network.getKey() + ":" + network.getValue());
				}
				Map<String, Object> rules = new LinkedHashMap<String, Object>();
				rules.put("adNetworkWeightAgeList", rotation);
				rules.put("sdkAdNetworkconfig", config);
				exchange.getResponseHeaders().set("serverrequestid", UUID.randomUUID().toString());
				json(exchange, 200, rules);
			}
		} else if (path.equals("/ad/med/ss") && method.equals("GET")) {
			Placement placement = placements.get(String.valueOf(params.get("pid")));
			String resType = String.valueOf(params.get("res_type")).toLowerCase();
			String creative = placement == null || placement.status != 1 ? null : placement.creatives.get(resType);
			if (creative == null) {
				StandInServer.respond(exchange, 204, "text/html", "");
			} else {
				exchange.getResponseHeaders().set("X-Mediation-Networks", String.valueOf(params.get("adNetwork")));
				exchange.getResponseHeaders().set("serverrequestid", UUID.randomUUID().toString());
				StandInServer.respond(exchange, 200, resType.equals("vast") ? "application/xml" : "text/html", creative);
			}
		} else if (path.equals("/ad/events") && method.equals("POST")) {
			Map<String, Object> event = read(exchange);
			if (event == null || !event.containsKey("logLineId")) {
				json(exchange, 400, error("an event needs its logLineId"));
			} else {
				event.put("appId", appId);
				events.add(event);
				json(exchange, 200, singleton("received", events.size()));
			}
		} else {
			json(exchange, 404, error("no such call"));
		}
	}

	/** The profile of the body's data.advertiser_id, for a known app (the part of app_key before ':'). */
	private void profile(HttpExchange exchange) throws IOException {
		Map<String, Object> body = read(exchange);
		Object appKey = body == null ? null : body.get("app_key");
		Object data = body == null ? null : body.get("data");
		if (appKey == null || !apps.containsKey(String.valueOf(appKey).split(":")[0]) || !(data instanceof Map)) {
			json(exchange, 403, error("partner not authorized"));
			return;
		}
		List<Map<String, Object>> entries = profiles.get(String.valueOf(((Map<?, ?>) data).get("advertiser_id")));
		if (entries == null) {
			json(exchange, 404, error("no profile"));
		} else {
			json(exchange, 200, entries);
		}
	}

	private Map<String, Object> read(HttpExchange exchange) throws IOException {
		try {
			return gson.fromJson(new String(StandInServer.body(exchange), "UTF-8"), new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Map<String, Object> singleton(String key, Object value) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	private static Map<String, Object> error(String message) {
		return singleton("error", message);
	}

	private void json(HttpExchange exchange, int status, Object body) throws IOException {
		StandInServer.respond(exchange, status, "application/json", gson.toJson(body));
	}
}
