/*
 * Stand-in acts of the platform's account server (the sign-in service), not the real service. It keeps in memory the
 * accounts it registered (name, md5 password; guests are accounts named "...@mobile" or "...@auto"), the session
 * tokens (klsso) it issued, the accounts of each third-party channel and network (per suffix and the player that its
 * SDK vouches for: what an SDK stand-in hands back for a sign-in, a token, session, auth code or WeChat code, is
 * "<player>.<UUID>"), transfer codes and the codes it drew for devices, and the ad reports it got. Codes: 0 ok,
 * 4 unknown account, 5 wrong password, other non-zero with a message. A user answer's data is
 * {"uid","uname","klsso","klperson","isnew","thirdparty_data"}.
 * The mcenter acts answer its own server list (base64 of zlib of a JSON array of {"id","name","status"}) and let a
 * signed-in player enter one; the mad act records the ad report.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Accounts {
	/** What an SDK hands back for a sign-in: the player it vouches for, '.', and a UUID made for the sign-in. */
	private static final Pattern SIGNED_IN = Pattern.compile(
			"([\\w-]+)\\.\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}");
	/** The game servers of the list, as {id, name, status}. */
	private static final String[][] SERVERS = { { "1", "Stand-in 1", "hot" }, { "2", "Stand-in 2", "new" },
			{ "3", "Stand-in 3", "maintenance" } };

	/** An account of the stand-in. */
	public static final class Account {
		public final String uid;
		public volatile String uname;
		volatile String password;
		/** md5 of the transfer password that user.inherit set, and the one-time password of user.newinherit. */
		volatile String inheritPass;
		volatile String randPwd;
		/** The channel's token issued for a third-party account, else null. */
		volatile String channelToken;

		Account(String uid, String uname, String password) {
			this.uid = uid;
			this.uname = uname;
			this.password = password;
		}
	}

	/** Set only by tests: the channels' sign-in tokens have expired, so their sign-ins are refused. */
	public static volatile boolean tokensExpired;
	private static final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> byChannel = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> userCodes = new ConcurrentHashMap<String, String>();
	private static final List<String> adReports = new CopyOnWriteArrayList<String>();
	private static final SecureRandom random = new SecureRandom();
	private static int lastUid = 10000;

	private Accounts() {
	}

	static void register() {
		PlatformServer.add("user.phonelogin", Accounts::login);
		PlatformServer.add("user.phoneregist", Accounts::regist);
		PlatformServer.add("user.phoneconversion", Accounts::bind);
		PlatformServer.add("user.phonechangepwd", Accounts::changePassword);
		PlatformServer.add("user.thirdpartylogin", Accounts::thirdPartyLogin);
		PlatformServer.add("user.facebooklogin", Accounts::facebookLogin);
		// Taiwan's conf sends the newinherit and newsetinherit forms to user.inherit and user.setinherit
		PlatformServer.add("user.inherit", (e, p) -> {
			if (p.containsKey("rpass")) {
				setInherit(e, p);
			} else {
				newInherit(e, p);
			}
		});
		PlatformServer.add("user.setinherit", (e, p) -> {
			if (p.containsKey("uname")) {
				inheritLogin(e, p);
			} else {
				newSetInherit(e, p);
			}
		});
		PlatformServer.add("user.newinherit", Accounts::newInherit);
		PlatformServer.add("user.newsetinherit", Accounts::newSetInherit);
		PlatformServer.add("user.getcode", Accounts::userCode);
		PlatformServer.add("User.getServersLista", Accounts::serverList);
		PlatformServer.add("User.login", Accounts::enterServer);
		PlatformServer.add("User.getAdReport", (e, p) -> {
			adReports.add(new JSONObject(p).toString());
			PlatformServer.answer(e, 0, "success", json("reports", adReports.size()));
		});
	}

	/** The account that a session token (klsso) of the stand-in belongs to, or null. */
	public static Account byToken(String klsso) {
		return klsso == null ? null : sessions.get(klsso);
	}

	/** The ad reports received, each the JSON of its parameters. */
	public static List<String> adReports() {
		return adReports;
	}

	private static void login(HttpExchange exchange, Map<String, String> p) throws IOException {
		JSONObject answer = login(p.get("username"), p.get("userpass"));
		PlatformServer.answer(exchange, answer.optInt("retcode"), answer.optString("retmsg"), answer.opt("data"));
	}

	/** user.phonelogin's answer {"retcode","retmsg"[,"data"]} for a name and md5 password (the web sign-in's too). */
	static JSONObject login(String name, String userpass) throws IOException {
		Account account = named(name);
		try {
			if (account == null) {
				return new JSONObject().put("retcode", 4).put("retmsg", "Unknown account");
			} else if (!account.password.equals(userpass)) {
				return new JSONObject().put("retcode", 5).put("retmsg", "Wrong password");
			}
			return new JSONObject().put("retcode", 0).put("retmsg", "success").put("data", userData(account, false));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The account registered under the name, or null. */
	static Account named(String name) {
		return byName.get(String.valueOf(name));
	}

	private static void regist(HttpExchange exchange, Map<String, String> p) throws IOException {
		String name = p.get("user_name");
		if (isEmpty(name) || isEmpty(p.get("password"))) {
			PlatformServer.answer(exchange, 1, "Account name and password are required", null);
			return;
		}
		Account account = new Account(nextUid(), name, p.get("password"));
		if (byName.putIfAbsent(name, account) != null) {
			PlatformServer.answer(exchange, 2, "Account name " + name + " is taken", null);
		} else {
			signIn(exchange, account, true);
		}
	}

	/** Turns a guest into a named account: same uid, new name and password. */
	private static void bind(HttpExchange exchange, Map<String, String> p) throws IOException {
		String guest = String.valueOf(p.get("user_name"));
		String name = p.get("new_user_name");
		Account account = byName.get(guest);
		if (account == null) {
			PlatformServer.answer(exchange, 4, "Unknown account", null);
		} else if (!account.password.equals(p.get("password"))) {
			PlatformServer.answer(exchange, 5, "Wrong password", null);
		} else if (!guest.endsWith("@mobile") && !guest.endsWith("@auto")) {
			PlatformServer.answer(exchange, 3, "Only a guest account can be bound", null);
		} else if (isEmpty(name) || isEmpty(p.get("new_password"))) {
			PlatformServer.answer(exchange, 1, "Account name and password are required", null);
		} else if (byName.putIfAbsent(name, account) != null) {
			PlatformServer.answer(exchange, 2, "Account name " + name + " is taken", null);
		} else {
			byName.remove(guest);
			account.uname = name;
			account.password = p.get("new_password");
			signIn(exchange, account, false);
		}
	}

	private static void changePassword(HttpExchange exchange, Map<String, String> p) throws IOException {
		Account account = byName.get(String.valueOf(p.get("user_name")));
		if (account == null) {
			PlatformServer.answer(exchange, 4, "Unknown account", null);
		} else if (!account.password.equals(p.get("password"))) {
			PlatformServer.answer(exchange, 5, "Wrong password", null);
		} else if (isEmpty(p.get("new_password"))) {
			PlatformServer.answer(exchange, 1, "The new password is required", null);
		} else {
			account.password = p.get("new_password");
			signIn(exchange, account, false);
		}
	}

	/** A channel's login: checkSign is the channel's token JSON, suffix the channel's name. */
	private static void thirdPartyLogin(HttpExchange exchange, Map<String, String> p) throws IOException {
		String suffix = p.get("suffix");
		JSONObject sign;
		try {
			sign = new JSONObject(String.valueOf(p.get("checkSign")));
		} catch (JSONException e) {
			sign = null;
		}
		if (isEmpty(suffix) || sign == null) {
			PlatformServer.answer(exchange, 1, "checkSign and suffix are required", null);
			return;
		}
		if (tokensExpired) {
			PlatformServer.answer(exchange, 6, "The " + suffix + " token has expired", null);
			return;
		}
		// a token this stand-in issued (as thirdparty_data, or its access_token) signs in its account again
		for (Iterator<String> keys = sign.keys(); keys.hasNext(); ) {
			String value = sign.optString(keys.next());
			Account account = byChannelToken(value);
			if (account == null && value.startsWith("{")) {
				try {
					account = byChannelToken(new JSONObject(value).optString("access_token"));
				} catch (JSONException e) {
				}
			}
			if (account != null) {
				signIn(exchange, account, false);
				return;
			}
		}
		playerSignIn(exchange, suffix, sign.toString());
	}

	private static void facebookLogin(HttpExchange exchange, Map<String, String> p) throws IOException {
		playerSignIn(exchange, "facebook", String.valueOf(p.get("access_token")));
	}

	/** Signs in the account of the player that the SDK's sign-in answer in signedIn vouches for. */
	private static void playerSignIn(HttpExchange exchange, String suffix, String signedIn) throws IOException {
		Matcher player = SIGNED_IN.matcher(signedIn);
		if (player.find()) {
			channelSignIn(exchange, suffix, player.group(1));
		} else {
			PlatformServer.answer(exchange, 4, "No player of " + suffix + " signed in", null);
		}
	}

	private static void channelSignIn(HttpExchange exchange, String suffix, String id) throws IOException {
		PlatformServer.answer(exchange, 0, "success", channelLogin(suffix, id).opt("data"));
	}

	/** The sign-in answer of a channel's user (the web connect page's too): its account, made on its first sign-in. */
	static JSONObject channelLogin(String suffix, String id) throws IOException {
		boolean[] isNew = { false };
		Account account = byChannel.computeIfAbsent(suffix + ":" + id, key -> {
			isNew[0] = true;
			Account created = new Account(nextUid(), id + "@" + suffix, null);
			created.channelToken = newToken();
			return created;
		});
		try {
			return new JSONObject().put("retcode", 0).put("retmsg", "success").put("data", userData(account, isNew[0]));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static Account byChannelToken(String token) {
		for (Account account : byChannel.values()) {
			if (!isEmpty(token) && token.equals(account.channelToken)) {
				return account;
			}
		}
		return null;
	}

	/** user.inherit: the signed-in player sets a transfer password (md5 pass, repeated as rpass). */
	private static void setInherit(HttpExchange exchange, Map<String, String> p) throws IOException {
		Account account = byToken(p.get("klsso"));
		if (account == null) {
			PlatformServer.answer(exchange, 3, "Please sign in again", null);
		} else if (isEmpty(p.get("pass")) || !p.get("pass").equals(p.get("rpass"))) {
			PlatformServer.answer(exchange, 8, "The passwords differ", null);
		} else {
			account.inheritPass = p.get("pass");
			PlatformServer.answer(exchange, 0, "success", json("uname", account.uname));
		}
	}

	/** user.setinherit: another device signs in with the account name and the transfer password, once. */
	private static void inheritLogin(HttpExchange exchange, Map<String, String> p) throws IOException {
		Account account = byName.get(String.valueOf(p.get("uname")));
		if (account == null) {
			PlatformServer.answer(exchange, 4, "Unknown account", null);
		} else if (account.inheritPass == null) {
			PlatformServer.answer(exchange, 7, "No transfer code is set", null);
		} else if (!account.inheritPass.equals(p.get("pass"))) {
			PlatformServer.answer(exchange, 5, "Wrong password", null);
		} else {
			account.inheritPass = null;
			signIn(exchange, account, false);
		}
	}

	/** user.newinherit: a one-time transfer password for the signed-in player, encrypted with the private key. */
	private static void newInherit(HttpExchange exchange, Map<String, String> p) throws IOException {
		Account account = byToken(p.get("klsso"));
		if (account == null) {
			PlatformServer.answer(exchange, 3, "Please sign in again", null);
		} else if (checkUserCode(exchange, rsa(Cipher.DECRYPT_MODE, p.get("deviceId")), p.get("usercode"))) {
			account.randPwd = String.format("%08d", random.nextInt(100000000));
			PlatformServer.answer(exchange, 0, "success", json("randpwd", rsa(Cipher.ENCRYPT_MODE, account.randPwd)));
		}
	}

	/** user.newsetinherit: another device signs in with the transfer password (RSA), once. */
	private static void newSetInherit(HttpExchange exchange, Map<String, String> p) throws IOException {
		String device = rsa(Cipher.DECRYPT_MODE, p.get("deviceId"));
		String pass = rsa(Cipher.DECRYPT_MODE, p.get("pass"));
		if (!checkUserCode(exchange, device == null ? p.get("deviceId") : device, p.get("usercode"))) {
			return;
		}
		for (Account account : byName.values()) {
			if (pass != null && pass.equals(account.randPwd)) {
				account.randPwd = null;
				signIn(exchange, account, false);
				return;
			}
		}
		PlatformServer.answer(exchange, 7, "Unknown transfer code", null);
	}

	/** A code drawn for a device must come back with its next transfer request. */
	private static boolean checkUserCode(HttpExchange exchange, String device, String usercode) throws IOException {
		String code = device == null ? null : userCodes.get(device);
		if (code != null && !code.equals(usercode)) {
			PlatformServer.answer(exchange, 6, "Wrong code", null);
			return false;
		}
		userCodes.remove(String.valueOf(device));
		return true;
	}

	/** user.getcode: a PNG of four digits kept for the device that r (RSA) names. */
	private static void userCode(HttpExchange exchange, Map<String, String> p) throws IOException {
		// r is sent without URL encoding: its '+' arrive as spaces
		String device = rsa(Cipher.DECRYPT_MODE, String.valueOf(p.get("r")).replace(' ', '+'));
		if (isEmpty(device)) {
			PlatformServer.answer(exchange, 1, "Unknown device", null);
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		userCodes.put(device, code);
		// each digit in seven segments (a to g), so that no font is needed
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] rects = { { 0, 0, 14, 3 }, { 11, 0, 3, 12 }, { 11, 12, 3, 12 }, { 0, 21, 14, 3 }, { 0, 12, 3, 12 },
				{ 0, 0, 3, 12 }, { 0, 11, 14, 3 } };
		BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 40);
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i < 4; i++) {
			for (int s = 0; s < 7; s++) {
				if ((segments[code.charAt(i) - '0'] & 1 << s) != 0) {
					g.fillRect(10 + i * 21 + rects[s][0], 8 + rects[s][1], rects[s][2], rects[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		StandInServer.respond(exchange, 200, "image/png", png.toByteArray());
	}

	private static void serverList(HttpExchange exchange, Map<String, String> p) throws IOException {
		JSONArray list = new JSONArray();
		try {
			for (String[] server : SERVERS) {
				list.put(new JSONObject().put("id", server[0]).put("name", server[1]).put("status", server[2]));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(zlib);
		out.write(list.toString().getBytes("UTF-8"));
		out.close();
		PlatformServer.answer(exchange, 0, "success", Base64.getEncoder().encodeToString(zlib.toByteArray()));
	}

	/** User.login: the signed-in player enters game server rid. */
	private static void enterServer(HttpExchange exchange, Map<String, String> p) throws IOException {
		Account account = byToken(p.get("klsso"));
		if (account == null || !account.uid.equals(p.get("uid"))) {
			PlatformServer.answer(exchange, 3, "Please sign in again", null);
		} else if (isEmpty(p.get("rid"))) {
			PlatformServer.answer(exchange, 1, "rid is required", null);
		} else {
			PlatformServer.answer(exchange, 0, "success", json("rid", p.get("rid")));
		}
	}

	/** Answers the account's user data with a new session token. */
	private static void signIn(HttpExchange exchange, Account account, boolean isNew) throws IOException {
		PlatformServer.answer(exchange, 0, "success", userData(account, isNew));
	}

	private static JSONObject userData(Account account, boolean isNew) throws IOException {
		String klsso = newToken();
		sessions.put(klsso, account);
		try {
			return new JSONObject().put("uid", account.uid).put("uname", account.uname).put("klsso", klsso)
					.put("klperson", md5(account.uid + klsso)).put("isnew", isNew).put("thirdparty_data",
							// WeChat sends its kept token back inside its JSON as it is: a plain token for it
							account.channelToken == null ? "" : account.uname.endsWith("@weixin") ? account.channelToken
									: json("access_token", account.channelToken).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static synchronized String nextUid() {
		return String.valueOf(++lastUid);
	}

	private static String newToken() {
		return md5(Long.toHexString(random.nextLong()) + System.nanoTime());
	}

	private static JSONObject json(String key, Object value) throws IOException {
		try {
			return new JSONObject().put(key, value);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Decrypts what BeldelinUtil.publicKey encrypted (null when it cannot), or encrypts for decryptByPublic. */
	private static String rsa(int mode, String text) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PlatformServer.PRIVATE_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, key);
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
			}
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
