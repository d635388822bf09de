/*
 * Stand-in for the platform's web pages (not the real pages) that the SDK shows in its web dialogs: the passport or
 * login page, a social network's connect page, the user centre, go (redirect), forgot-password, the terms, the payment
 * page and the purchase history. A page hands its answer to the app by going to beldelin://result?json=<the answer
 * {"retcode","retmsg","data"}, URL-encoded>, the address BeldeLinLoginDialog and BeldeLinPaymentDialog catch. The pages
 * sign in against the accounts of the account stand-in, the connect page as the network's third-party accounts; the
 * payment page creates its orders in the pay proxy stand-in, whose billing answers unpaid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPages {
	private static final SecureRandom random = new SecureRandom();

	private WebPages() {
	}

	static void register() {
		PlatformServer.Act login = WebPages::login;
		PlatformServer.add("webpassport.main", login);
		PlatformServer.add("webpage.main", login);
		PlatformServer.add("mobile.login", login);
		PlatformServer.Act connect = WebPages::connect;
		PlatformServer.add("login.vkontakte", connect);
		PlatformServer.add("login.yahoo", connect);
		PlatformServer.add("login.facebook", connect);
		PlatformServer.add("usercenter.main", WebPages::userCenter);
		PlatformServer.add("mobile.go", WebPages::go);
		PlatformServer.add("usercenter.findpassword", WebPages::forgotPassword);
		PlatformServer.add("service.terms", WebPages::terms);
		PlatformServer.Act payment = WebPages::payment;
		PlatformServer.add("mobile.main", payment);
		PlatformServer.add("mobilenew.main", payment);
		PlatformServer.add("mobilenew.payhistory", WebPages::history);
	}

	private static void page(HttpExchange exchange, String title, String body) throws IOException {
		StandInServer.respond(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
	}

	/** The page that hands the answer to the app: a link to the result address, followed at once. */
	private static void result(HttpExchange exchange, JSONObject answer) throws IOException {
		page(exchange, "Done", "<a id=\"result\" href=\"" + resultUrl(answer) + "\">Continue</a>"
				+ "<script>location.href = document.getElementById('result').href;</script>");
	}

	private static String resultUrl(JSONObject answer) throws IOException {
		return "beldelin://result?json=" + URLEncoder.encode(answer.toString(), "UTF-8");
	}

	private static JSONObject answer(int retcode, String retmsg) throws IOException {
		try {
			return new JSONObject().put("retcode", retcode).put("retmsg", retmsg);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static boolean posted(HttpExchange exchange) {
		return "POST".equals(exchange.getRequestMethod());
	}

	/** Passport/login page: a form that signs in and hands back the user data that user.phonelogin answers. */
	private static void login(HttpExchange exchange, Map<String, String> params) throws IOException {
		String error = "";
		if (posted(exchange)) {
			String password = Accounts.md5(String.valueOf(params.get("password")));
			JSONObject answer = Accounts.login(params.get("username"), password);
			if (answer.optInt("retcode", -1) == 0) {
				result(exchange, answer);
				return;
			}
			error = "<p>" + escape(answer.optString("retmsg")) + "</p>";
		}
		page(exchange, "Sign in", error + "<form method=\"post\"><input name=\"username\">"
				+ "<input name=\"password\" type=\"password\"><button>Sign in</button></form>");
	}

	/**
	 * Connect page of a social network (act login.<network>): the player enters the network's account, which signs in
	 * as the network's third-party account, the same platform account each time.
	 */
	private static void connect(HttpExchange exchange, Map<String, String> params) throws IOException {
		String network = params.get("act").substring("login.".length());
		String account = params.get("account");
		if (posted(exchange) && account != null && !account.isEmpty()) {
			result(exchange, Accounts.channelLogin(network, account));
			return;
		}
		page(exchange, "Sign in with " + network, (posted(exchange) ? "<p>Please enter your account</p>" : "")
				+ "<form method=\"post\"><input name=\"account\"><button>Sign in</button></form>");
	}

	/** The signed-in user's page, found by the session token "sso". */
	private static void userCenter(HttpExchange exchange, Map<String, String> params) throws IOException {
		Accounts.Account account = Accounts.byToken(params.get("sso"));
		page(exchange, "User center", account == null ? "<p>Please login first</p>"
				: "<p>Account: " + escape(account.uname) + "</p>");
	}

	/** Goes on to the page "ref" names. */
	private static void go(HttpExchange exchange, Map<String, String> params) throws IOException {
		String ref = params.get("ref");
		if (ref == null || ref.isEmpty()) {
			StandInServer.respond(exchange, 404, "text/plain", "No ref");
			return;
		}
		exchange.getResponseHeaders().set("Location", ref);
		exchange.sendResponseHeaders(302, -1);
	}

	/** Forgot-password page: gives a named account a new password, shown on the page, then back to the app. */
	private static void forgotPassword(HttpExchange exchange, Map<String, String> params) throws IOException {
		Accounts.Account account = posted(exchange) ? Accounts.named(params.get("username")) : null;
		if (account == null) {
			page(exchange, "Forgot password", (posted(exchange) ? "<p>Unknown account</p>" : "")
					+ "<form method=\"post\"><input name=\"username\"><button>Send</button></form>");
			return;
		}
		String password = String.format("%08d", random.nextInt(100000000));
		account.password = Accounts.md5(password);
		page(exchange, "Forgot password", "<p>New password of " + escape(account.uname) + ": " + password
				+ "</p><a href=\"" + resultUrl(answer(0, "Password reset")) + "\">Back</a>");
	}

	private static void terms(HttpExchange exchange, Map<String, String> params) throws IOException {
		page(exchange, "Terms of service and privacy", "<p>Playing means accepting the terms of service. The platform"
				+ " keeps the account data that sign-in and payments need, and uses it for nothing else.</p>");
	}

	/**
	 * Payment page: shows the item; paying creates an order for partnersOrderId in the pay proxy and asks its billing,
	 * which answers unpaid (retcode 1); a paid order answers 0 with the partnersOrderId.
	 */
	private static void payment(HttpExchange exchange, Map<String, String> params) throws IOException {
		Accounts.Account account = Accounts.byToken(params.get("token"));
		String partnersOrderId = params.get("partnersOrderId");
		if (account == null) {
			result(exchange, answer(-1, "Please login first"));
		} else if (!posted(exchange)) {
			page(exchange, "Payment", "<p>Order " + escape(partnersOrderId) + ": " + escape(params.get("price"))
					+ "</p><form method=\"post\"><button>Pay</button></form>");
		} else {
			try {
				String orderId = PayProxy.newOrder("web", new JSONObject().put("uid", account.uid)
						.put("pay_partners_order_id", partnersOrderId).toString(), params.get("price"));
				boolean paid = PayProxy.isPaid(PayProxy.order(orderId));
				result(exchange, answer(paid ? 0 : 1, paid ? partnersOrderId : "Payment failed: not paid")
						.put("data", new JSONObject().put("order_id", orderId)));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
	}

	/** Purchase history: lists the order ids given in "ids". */
	private static void history(HttpExchange exchange, Map<String, String> params) throws IOException {
		StringBuilder list = new StringBuilder("<ul>");
		for (String id : String.valueOf(params.get("ids")).split(",")) {
			list.append("<li>").append(escape(id)).append("</li>");
		}
		page(exchange, "Purchase history", list.append("</ul>").toString());
	}
}
