/*
 * Stand-in for the platform's pay proxy (a billing service), not the real service. Under the confs' pay proxy
 * folders ("/proxy/", "/pay/proxy/") it answers "<channel>/getorderid.php" for any channel with a new order id each
 * time and keeps the order (a weixin order also gets the PayParams that the WeChat app takes, a vivo order's message
 * names its vivo transaction and access key, an mzw order's data is the bare id), and answers the order checks
 * ("checkorder.php", "<channel>/payinterface*.php", "sms/payinterface.php") unpaid: retcode 2. Only when a test
 * sets paid does a kept order answer 0, with its pay_coins (its price) and a history_id; only when a test sets busy
 * are new orders refused (retcode 3). It keeps its state in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayProxy implements PlatformServer.Act {
	/** Whether the billing service finds the orders paid; only tests set it. */
	public static volatile boolean paid;
	/** Set only by tests: the billing service is busy and refuses new orders. */
	public static volatile boolean busy;
	private static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private static final AtomicLong lastOrder = new AtomicLong(100000);
	private static final AtomicLong lastHistory = new AtomicLong(500000);

	/** How many checks of the order it has answered. */
	public static int checks(String orderId) {
		JSONObject order = orderId == null ? null : orders.get(orderId);
		return order == null ? 0 : order.optInt("checks");
	}

	@Override
	public void answer(HttpExchange exchange, Map<String, String> params) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith("/getorderid.php")) {
				String folder = path.substring(0, path.lastIndexOf('/'));
				createOrder(exchange, folder.substring(folder.lastIndexOf('/') + 1), params);
			} else {
				check(exchange, params);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private void createOrder(HttpExchange exchange, String channel, Map<String, String> params)
			throws IOException, JSONException {
		if (busy) {
			PlatformServer.answer(exchange, 3, "The billing service is busy", null);
			return;
		}
		String ext = params.get("customDataExt1");
		JSONObject extra = new JSONObject(ext == null || ext.isEmpty() ? "{}" : ext);
		String id = newOrder(channel, String.valueOf(params.get("customData")),
				extra.optString("price", extra.optString("order_price", "0")));
		JSONObject data = new JSONObject().put("order_id", id);
		if ("weixin".equals(channel)) {
			String nonce = Accounts.md5(id + System.nanoTime());
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String prepay = "wx" + id;
			data.put("PayParams", new JSONObject().put("prepayid", prepay).put("package", "Sign=WXPay")
					.put("noncestr", nonce).put("timestamp", timestamp)
					.put("sign", Accounts.md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay
							+ "&timestamp=" + timestamp).toUpperCase()));
		}
		// vivo's order reply names the vivo transaction and its access key: "transNo::accessKey::orderId"
		String message = "vivo".equals(channel)
				? "vivo" + id + "::" + Accounts.md5("vivo" + id + System.nanoTime()) + "::" + id : "success";
		// mzw's reply is the bare order id
		PlatformServer.answer(exchange, 0, message, "mzw".equals(channel) ? id : data);
	}

	/** Keeps a new order and gives its id. */
	static String newOrder(String channel, String customData, String price) throws JSONException {
		String id = String.valueOf(lastOrder.incrementAndGet());
		orders.put(id, new JSONObject().put("order_id", id).put("channel", channel).put("customData", customData)
				.put("price", price));
		return id;
	}

	/** Asks the billing whether the kept order is paid (it then gets a history_id). */
	static boolean isPaid(JSONObject order) throws JSONException {
		synchronized (order) {
			if (paid && !order.has("history_id")) {
				order.put("history_id", String.valueOf(lastHistory.incrementAndGet()));
			}
			return order.has("history_id");
		}
	}

	static JSONObject order(String id) {
		return id == null ? null : orders.get(id);
	}

	private void check(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
		JSONObject order = order(params.get("oid"));
		if (order == null) {
			PlatformServer.answer(exchange, 1, "No such order " + params.get("oid"), null);
			return;
		}
		if (isPaid(order)) {
			PlatformServer.answer(exchange, 0, "success", new JSONObject().put("pay_coins", order.getString("price"))
					.put("history_id", order.getString("history_id")));
		} else {
			PlatformServer.answer(exchange, 2, "Order " + order.getString("order_id") + " is not paid", null);
		}
		synchronized (order) {
			order.put("checks", order.optInt("checks") + 1);
		}
	}
}
