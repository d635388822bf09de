/*
 * Stand-in act of the platform's version server: "/?appid=<id>" answers the last release of each app id it knows,
 * and "/update/<id>-<version>.apk" serves that release's update file (plain bytes, not a real APK).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheck implements PlatformServer.Act {
	/** The example game (versionName 1.0) is current as "example-game" and a release behind as "example-game-next". */
	private final Map<String, String[]> releases = new ConcurrentHashMap<String, String[]>();

	VersionCheck() {
		// app id -> last_version, force_update, update_type (1 download, else open update_url), update_notice
		releases.put("example-game", new String[] { "1.0", "false", "1", "Example game 1.0" });
		releases.put("example-game-next", new String[] { "1.1", "false", "1", "Example game 1.1: new levels" });
	}

	@Override
	public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
		String appId = params.get("appid");
		String[] release = appId == null ? null : releases.get(appId);
		if (release == null) {
			PlatformServer.answer(exchange, 1, "Unknown appid " + appId, null);
			return;
		}
		try {
			PlatformServer.answer(exchange, 0, "success", new JSONObject()
					.put("last_version", release[0])
					.put("force_update", Boolean.parseBoolean(release[1]))
					.put("update_type", Integer.parseInt(release[2]))
					.put("update_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/" + appId
							+ "-" + release[0] + ".apk")
					.put("update_notice", release[3]));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Serves "/update/<id>-<version>.apk" for each known release. */
	PlatformServer.Act updateFile() {
		return (exchange, params) -> {
			String name = exchange.getRequestURI().getPath().substring("/update/".length());
			for (Map.Entry<String, String[]> release : releases.entrySet()) {
				if (name.equals(release.getKey() + "-" + release.getValue()[0] + ".apk")) {
					byte[] file = new byte[64 * 1024];
					byte[] text = ("stand-in update " + name + "\n").getBytes("UTF-8");
					for (int i = 0; i < file.length; i++) {
						file[i] = text[i % text.length];
					}
					StandInServer.respond(exchange, 200, "application/vnd.android.package-archive", file);
					return;
				}
			}
			StandInServer.respond(exchange, 404, "text/plain", "No update file " + name);
		};
	}
}
