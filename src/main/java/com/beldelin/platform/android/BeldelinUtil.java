/*
 * Static helpers that the rest of the SDK shares: gated logging, hashing and ciphers, HTTP calls,
 * URL and JSON text, device and app facts, and small file I/O. openUrl builds its query or form
 * body with encodeUrl and reads the answer through readStream, which readFile and streamToString
 * also use. getAutoId hashes the preference-stored id from getDeviceUuid with md5. encrypt and
 * decrypt derive their AES key and cipher through aes, and the two public-key methods both go
 * through rsa. The static flags debugMode and logFileEnabled are read by logd on every call, and
 * readData works only while BeldelinProxy holds a live activity.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.UUID;
import java.util.zip.Inflater;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of the platform SDK: logging, hashing and ciphers, HTTP, JSON, device and app facts, files.
 */
public final class BeldelinUtil {
	/**
	 * One of the two flags logd checks; when either this or logFileEnabled is true, messages reach
	 * the Android log.
	 */
	public static boolean debugMode = false;
	/** Set when the APK holds today's log marker entry: logs then show without debug mode too. */
	public static boolean logFileEnabled = false;
	/** The platform's RSA public key (X.509, Base64) for the values the account server decrypts. */
	public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvYL3j1zNwwjYqLzDjtpf5+tfaOqwYKUYYDIxP/EzRl46VSjE1J68o5tl4qxnMO08agQ4M+FvvnXhnLku5haO9CNHqirEkIELmhoMKKuOH9zqAeuT0yv7U8TQCvwjMJqQA59L097hi958YHlosG+jyBQrELRMhui/oYb2hoI/NuZK2ZjyYKKUIhxgABMrGbEVDaSJzfdoxlwJdGwULsw9XgYag+cYUnskJgkCLixE7EMgCdS8hpY/lUOUk4Loc1O7LRdCE0GH16JS5VIbj7EWWv1+u/bhMG+su17xfcg9jILnGWiz8gA2zAbb8fEdd792CedmKFPj41Z4xv/yOtWcDwIDAQAB";

	/**
	 * No instances: every member is static.
	 */
	private BeldelinUtil() {
	}

	public static void logd(String tag, String msg) {
		// String.valueOf turns a null message into "null", because Log.d would not accept null.
		if (debugMode || logFileEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static String md5(String text) {
		try {
			// A null text is hashed as the four letters "null" through String.valueOf; any failure
			// gives "". Otherwise the result is 32 lowercase hex characters.
			return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255, so -1 prints "ff" and not a
			// sign-extended value; %02x pads, so 10 becomes "0a".
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	/**
	 * Sends params as the query of a GET or the form body of a POST and returns the answer's body. A 404 throws
	 * FileNotFoundException, a bad URL MalformedURLException, other failures IOException. An empty charset is UTF-8.
	 */
	public static String openUrl(String url, String method, Bundle params, String charset) throws IOException {
		// One encoding serves the query, the POST body and the decoding of the answer.
		String encoding = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
		String query = encodeUrl(params, encoding);
		boolean post = "POST".equalsIgnoreCase(method);
		// A GET with parameters appends them, using '&' when the URL already has a query: "a?x=1"
		// plus "y=2" gives "a?x=1&y=2". An empty query leaves the URL as is, and a POST never
		// changes it.
		if (!post && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		logd("BeldelinUtil", method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect waits 30 s and each read 60 s; a timeout comes out as an IOException
			// subclass.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(60 * 1000);
			// The agent is the system's http.agent followed by the SDK version, so requests can be
			// told apart by version.
			conn.setRequestProperty("User-Agent", System.getProperty("http.agent") + " Beldelin Android SDK Version:"
					+ Beldelin._VERSION);
			if (post) {
				// The method and output mode are set before getOutputStream, which starts the
				// request and sends the form body.
				byte[] body = query.getBytes(encoding);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// The whole answer is read into memory before it is decoded.
			InputStream in = conn.getInputStream();
			try {
				return new String(readStream(in), encoding);
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	public static JSONObject parseJson(String response) throws JSONException {
		// A null answer becomes a JSONException, so callers handle one exception type; trim drops
		// surrounding whitespace and newlines before parsing.
		if (response == null) {
			throw new JSONException("No response");
		}
		return new JSONObject(response.trim());
	}

	/** Joins fragments such as {@code key":"value} into one JSON object text. */
	public static String listToJson(List<?> list) {
		if (list == null || list.isEmpty()) {
			return "{}";
		}
		// Elements are joined as they are, without escaping, so each must carry its inner quotes:
		// ["a\":\"1", "b\":\"2"] gives {"a":"1","b":"2"}. A null or empty list gives "{}".
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}

	/** The application's meta-data value as text, or null when the key is absent. */
	public static String getMetadata(Context context, String key) {
		try {
			// GET_META_DATA is needed for metaData to be filled. A value may be a number or a
			// boolean, hence String.valueOf, and any lookup error gives null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}

	/** A stable id of this installation (32 hex characters). */
	public static String getAutoId(Context context) {
		// The id stays the same as long as the stored UUID survives; clearing the app's data makes
		// a new UUID and so a new id.
		return md5(getDeviceUuid(context));
	}

	public static String encryptByPublic(String data, String key) {
		// Null data encrypts an empty byte array; the result is Base64 without line breaks, or ""
		// when rsa fails.
		return rsa(Cipher.ENCRYPT_MODE, data == null ? new byte[0] : utf8(data), key);
	}

	/** Decrypts what the server encrypted with the private key; "" when it cannot. */
	public static String decryptByPublic(String data, String key) {
		try {
			// Bad Base64 throws here and is caught, giving "".
			return rsa(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT), key);
		} catch (Exception e) {
			return "";
		}
	}

	private static String rsa(int mode, byte[] input, String key) {
		try {
			// The key is parsed from Base64 X.509 text on each call. With PKCS1 padding the input
			// may be at most the key length in bytes minus 11; longer input makes doFinal throw,
			// and the catch returns "".
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, publicKey);
			byte[] output = cipher.doFinal(input);
			return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(output, Base64.NO_WRAP)
					: new String(output, "UTF-8");
		} catch (Exception e) {
			logd("BeldelinUtil", "rsa:" + e.getMessage());
			return "";
		}
	}

	/** AES with a key made from the given text; the random IV leads the Base64 result. */
	public static String encrypt(String data, String key) {
		if (data == null) {
			return null;
		}
		try {
			// A new random 16-byte IV on each call makes equal texts encrypt differently. The
			// output is IV then ciphertext: a 5-byte text pads to 16 bytes, 16 + 16 = 32 bytes,
			// which is 44 Base64 characters.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] output = aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(utf8(data));
			byte[] all = new byte[iv.length + output.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(output, 0, all, iv.length, output.length);
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** The text encrypt made with the same key, or null (also for null or foreign input). */
	public static String decrypt(String data, String key) {
		if (data == null) {
			return null;
		}
		try {
			byte[] all = Base64.decode(data, Base64.DEFAULT);
			byte[] iv = new byte[16];
			// The first 16 bytes are the IV and the rest is ciphertext. Input under 16 bytes fails
			// in arraycopy, and a doFinal failure such as bad padding also ends in the catch,
			// giving null.
			System.arraycopy(all, 0, iv, 0, iv.length);
			return new String(aes(Cipher.DECRYPT_MODE, key, iv).doFinal(all, iv.length, all.length - iv.length), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher aes(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The AES key is the 16-byte MD5 of the key text's UTF-8 bytes, so AES-128; a null key is
		// hashed as "null". encrypt and decrypt both build their cipher here, which keeps the two
		// in step.
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(utf8(String.valueOf(key))), "AES"),
				new IvParameterSpec(iv));
		return cipher;
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (Exception e) {
			// Falls back to the platform's default charset if the UTF-8 lookup throws.
			return text.getBytes();
		}
	}

	public static String rot13(String text) {
		StringBuilder builder = new StringBuilder();
		for (char c : String.valueOf(text == null ? "" : text).toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				// Letters shift by 13 within their case: 'a' becomes 'n' and 'n' becomes 'a',
				// since (13 + 13) % 26 = 0, so applying it twice gives back the input. Other
				// characters pass through unchanged, and null gives "".
				c = (char) ('a' + (c - 'a' + 13) % 26);
			} else if (c >= 'A' && c <= 'Z') {
				c = (char) ('A' + (c - 'A' + 13) % 26);
			}
			builder.append(c);
		}
		return builder.toString();
	}

	public static String rot47(String text) {
		StringBuilder builder = new StringBuilder();
		for (char c : String.valueOf(text == null ? "" : text).toCharArray()) {
			// Printable ASCII 33..126 (94 characters) rotates by 47: '!' (33) becomes 33 + 47 =
			// 80, 'P'. Since 94 = 2 × 47, a second pass restores the text; spaces and non-ASCII
			// stay unchanged.
			builder.append(c >= '!' && c <= '~' ? (char) ('!' + (c - '!' + 47) % 94) : c);
		}
		return builder.toString();
	}

	/** The IMEI, or "" where the device does not give it. */
	public static String getLocalDeviceId(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The call can throw, for example without phone permission; the catch then gives "",
			// as it does for a null id.
			String id = manager.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalAndroidId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** A random id made on first use and kept with the app's preferences. */
	public static synchronized String getDeviceUuid(Context context) {
		// synchronized, so two threads on first use cannot each create and store a different UUID.
		// commit writes before returning, so the id is saved before anyone uses it.
		SharedPreferences preferences = context.getSharedPreferences("beldelin_device", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", "");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// The service is taken from the application context; a null connection info ends in
			// the catch, and a null address gives "".
			WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = manager.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** The Google advertising id when Play services are in the app, else "". Call it off the UI thread. */
	public static String getGoogleAdvertisingId(Context context) {
		try {
			// Reflection lets the SDK build and run without Play services. Catching Throwable also
			// covers NoClassDefFoundError and failures wrapped by invoke, all giving "".
			Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
					.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
			Object id = info.getClass().getMethod("getId").invoke(info);
			return id == null ? "" : String.valueOf(id);
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getLocalSimOperator(Context context) {
		try {
			// "" when no SIM operator is reported or the service call fails.
			String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalNetwordTypeName(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A null active network, meaning no connection, gives ""; otherwise the type's name,
			// such as "WIFI" or "MOBILE".
			return info == null ? "" : info.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getApplicationName(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			// The label is a CharSequence, turned into a plain String here.
			return String.valueOf(manager.getApplicationLabel(context.getApplicationInfo()));
		} catch (Exception e) {
			return "";
		}
	}

	private static PackageInfo packageInfo(Context context) throws Exception {
		// Flag 0 is enough for versionName and versionCode.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getApplicationVersion(Context context) {
		try {
			String name = packageInfo(context).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getApplicationVersionCode(Context context) {
		try {
			// 0 when the package lookup fails.
			return packageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The name of the given entry when the app's APK holds it, else "". */
	public static String getSourceFile(Context context, String apkEntry) {
		try {
			// Opens the installed APK as a zip and returns the entry name itself, so any non-empty
			// result means the entry exists; the file is closed in finally.
			ZipFile apk = new ZipFile(context.getPackageCodePath());
			try {
				return apk.getEntry(apkEntry) == null ? "" : apkEntry;
			} finally {
				apk.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** A value kept under key in the running game's files (beldelin_data/), or "". */
	public static String readData(String key) {
		// The activity comes from BeldelinProxy's activityRef; with no reference or an emptied one
		// the result is "". The key is a path relative to beldelin_data/.
		Activity activity = BeldelinProxy.getInstance().activityRef == null ? null
				: BeldelinProxy.getInstance().activityRef.get();
		if (activity == null) {
			return "";
		}
		return readFile(new File(activity.getFilesDir(), "beldelin_data/" + key));
	}

	/** The file's text, or "" when it cannot be read. */
	public static String readFile(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				// The whole file is decoded as UTF-8; a missing file throws FileNotFoundException,
				// an IOException, which gives "".
				return streamToString(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	/** Writes the text (making the folders), returning the file, or null when it cannot. */
	public static File writeFile(String path, String content) {
		File file = new File(path);
		try {
			// The parent folders are made first; FileOutputStream without append replaces any
			// earlier content with the UTF-8 text.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(utf8(content));
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			logd("BeldelinUtil", "writeFile:" + e.getMessage());
			return null;
		}
	}

	/** Reads "k=v&k2=v2" (URL-encoded) into a Bundle of strings. */
	public static Bundle decodeUrl(String text) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(text)) {
			// Each pair splits at its first '=': "a=b=c" gives key a with value "b=c", "a" alone
			// gives a with "". A pair that fails to decode is skipped, and a repeated key keeps
			// the later value.
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				try {
					bundle.putString(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					logd("BeldelinUtil", "decodeUrl:" + e.getMessage());
				}
			}
		}
		return bundle;
	}

	/** Writes the Bundle's non-null values as "k=v&k2=v2", URL-encoded. */
	public static String encodeUrl(Bundle params) {
		// The public form always encodes as UTF-8.
		return encodeUrl(params, "UTF-8");
	}

	private static String encodeUrl(Bundle params, String encoding) {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			// Null values are skipped, '&' goes only between pairs, and values become text through
			// String.valueOf, so {a: "1 2"} gives "a=1+2". Pair order follows the Bundle's key
			// order.
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value == null) {
					continue;
				}
				try {
					builder.append(builder.length() == 0 ? "" : "&").append(URLEncoder.encode(key, encoding)).append('=')
							.append(URLEncoder.encode(String.valueOf(value), encoding));
				} catch (Exception e) {
					logd("BeldelinUtil", "encodeUrl:" + e.getMessage());
				}
			}
		}
		return builder.toString();
	}

	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Each chunk of up to 4096 bytes is copied; the loop stops once read returns 0 or -1.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static String streamToString(InputStream in) throws IOException {
		// The bytes are decoded as UTF-8.
		return new String(readStream(in), "UTF-8");
	}

	/** Base64 text of zlib data, inflated to text; null when it is no such data. */
	public static String unZlib(String data) {
		try {
			// The Base64 text is decoded and inflated in 4 KB steps until the zlib stream reports
			// its end.
			Inflater inflater = new Inflater();
			inflater.setInput(Base64.decode(data, Base64.DEFAULT));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// No output while the inflater wants more input or a dictionary means the data
				// ended early; throwing here stops the loop from spinning, and the catch returns
				// null.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("Truncated zlib data");
				}
				out.write(buffer, 0, n);
			}
			inflater.end();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			logd("BeldelinUtil", "unZlib:" + e.getMessage());
			return null;
		}
	}
}
