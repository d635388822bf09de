/*
 * Checks the static helpers the platform's jobs rely on: BeldelinUtil's HTTP call, encodings and
 * unzip, BeldelinConf's URL building, how entities read answers, and the mapping of languages and
 * locations. A local HttpServer is started once for the class on a free port. It echoes the parts
 * of each request so that openUrl's request building can be read back, and its status codes drive
 * openUrl's exceptions. The @After clears the shared conf bundle, because settings stay in static
 * state between tests.
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

/** The rules the platform jobs rest on: HTTP, encodings, URLs, answers, languages, a failed download. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinUtilTest {
	private static HttpServer server;
	private static String base;

	/** Answers "method|query|body|content type" at /echo, 404 at /missing and 500 anywhere else. */
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The raw query prints as "null" when there is none, and the content type prints as
			// "null" when the header is absent.
			byte[] answer = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
					+ new String(BeldelinUtil.readStream(exchange.getRequestBody()), "UTF-8") + "|"
					+ exchange.getRequestHeaders().getFirst("Content-Type")).getBytes("UTF-8");
			// Every path gets the same echoed body; only the status differs.
			exchange.sendResponseHeaders(path.equals("/echo") ? 200 : path.equals("/missing") ? 404 : 500,
					answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			// Closing the body stream ends the exchange, so the client's read completes.
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** A game's init keeps a lang or location set before it: leave none behind. */
	@After
	public void clearSettings() {
		BeldelinConf.getBundle("").clear();
	}

	@Test
	public void openUrlSendsParamsAsTheQueryOfGetAndTheFormOfPost() throws Exception {
		Bundle params = new Bundle();
		params.putString("name", "a b&c");
		// A parameter with a null value is left out of both the query and the form.
		params.putString("absent", null);

		// A limit of -1 keeps trailing empty fields, such as the empty body of a GET.
		String[] get = BeldelinUtil.openUrl(base + "/echo?act=x", "GET", params, "").split("\\|", -1);
		// The space becomes "+" and "&" becomes "%26". The parameters follow the URL's own query
		// after "&".
		assertEquals(Arrays.asList("GET", "act=x&name=a+b%26c", "", "null"), Arrays.asList(get));
		String[] post = BeldelinUtil.openUrl(base + "/echo", "POST", params, "").split("\\|", -1);
		assertEquals(Arrays.asList("POST", "null", "name=a+b%26c", "application/x-www-form-urlencoded"),
				Arrays.asList(post));
		// With no parameters the URL is requested unchanged, so the echoed query is null.
		assertEquals("GET|null||null", BeldelinUtil.openUrl(base + "/echo", "GET", null, ""));
	}

	@Test
	public void openUrlFailsWithTheExceptionThatCallersMapToTheirCodes() throws Exception {
		// HttpURLConnection reports a 404 as FileNotFoundException.
		try {
			BeldelinUtil.openUrl(base + "/missing", "GET", null, "");
			fail();
		} catch (FileNotFoundException e) {
			// -3
		}
		try {
			BeldelinUtil.openUrl(base + "/broken", "POST", new Bundle(), "");
			fail();
		} catch (FileNotFoundException e) {
			fail();
		} catch (IOException e) {
			// -2
		}
		try {
			BeldelinUtil.openUrl("", "GET", null, "");
			fail();
		} catch (MalformedURLException e) {
			// -4
		}
	}

	/** The new-user ad report sends the device ids as rot13 of rot47. */
	@Test
	public void rotEncodingsKeepTheirValues() {
		// rot13 moves each letter 13 places and leaves digits and '-' alone. rot47 moves every
		// printable character from 33 to 126 by 47 within that range: 'H' (72) becomes 'w' (119),
		// '-' (45) becomes a backslash (92) and '5' (53) becomes 'd' (100).
		assertEquals("Uryyb-5", BeldelinUtil.rot13("Hello-5"));
		assertEquals("w6==@\\d", BeldelinUtil.rot47("Hello-5"));
	}

	@Test
	public void unZlibInflatesBase64ZlibTextAndGivesNullForOtherData() throws Exception {
		// Non-ASCII text is included, so the inflated bytes must also be read back as UTF-8.
		byte[] text = "[{\"id\":\"1\",\"name\":\"服务器\"}]".getBytes("UTF-8");
		Deflater deflater = new Deflater();
		deflater.setInput(text);
		deflater.finish();
		// 256 bytes are enough for this short text. finish() makes deflate write the whole zlib
		// stream, and length is how much of the buffer it used.
		byte[] packed = new byte[256];
		int length = deflater.deflate(packed);
		String data = Base64.encodeToString(packed, 0, length, Base64.DEFAULT);
		assertEquals(new String(text, "UTF-8"), BeldelinUtil.unZlib(data));
		// Plain Base64 text that is not zlib, and a zlib stream cut to its first eight Base64
		// characters, both give null rather than an exception.
		assertNull(BeldelinUtil.unZlib(Base64.encodeToString(text, Base64.DEFAULT)));
		assertNull(BeldelinUtil.unZlib(data.substring(0, 8)));
	}

	@Test
	public void buildUrlAppendsTheSetKeysAndTheFragmentsAndStartsAQuery() {
		BeldelinConf.setParam("location", "test");
		BeldelinConf.setParam("lang", "cn");
		// A key set to null is left out of the built URL.
		BeldelinConf.setParam("pid", null);
		BeldelinConf.UrlBuilder url = new BeldelinConf.UrlBuilder();
		url.url = "http://sdk.api.delta.example/";
		// A URL without a query gets "?sct=" and a number first. Set keys then follow in the order
		// listed, and the fragments last.
		assertTrue(url.buildUrl("location,pid,lang", "&ref=", "home").matches(
				"http://sdk\\.api\\.delta\\.example/\\?sct=\\d+&location=test&lang=cn&ref=home"));
		url.url = "http://sdk.api.delta.example/?act=mobile.go";
		assertEquals(url.url + "&lang=cn&location=test", url.buildUrl("lang", "location"));
		assertEquals(url.url + "pid", url.buildUrl("pid"));
		url.url = "";
		// An empty base URL stays empty whatever is asked for.
		assertEquals("", url.buildUrl("location"));
	}

	@Test
	public void anAnswerThatIsNoEnvelopeGivesMinusOneAndNeverThrows() {
		// Text that is not the JSON envelope gives -1 and "Error data", and a null answer also
		// gives -1.
		BeldelinEntity broken = new BeldelinEntity("<html>");
		assertEquals(-1, broken.getRetCode());
		assertEquals("Error data", broken.getRetMsg());
		assertEquals(-1, new BeldelinDataEntity(null).getRetCode());
	}

	@Test
	public void languagesAndLocationsMapToTheCodesTheSdkKnows() {
		// Codes are reduced to what the platform knows: "in" becomes "id" and an unknown language
		// becomes "en". Locations are lower-cased, and zh_TW becomes "tw".
		Beldelin.setLang("ko_KR");
		assertTrue(BeldelinLang.getInstance() instanceof BeldelinLang.KoreanLang);
		Beldelin.setLang("in");
		assertEquals("id", Beldelin.getLang());
		Beldelin.setLang("xx");
		assertEquals("en", Beldelin.getLang());
		Beldelin.setLocation("zh_TW");
		assertEquals("tw", Beldelin.getLocation());
		Beldelin.setLocation("World-KR");
		assertEquals("world-kr", Beldelin.getLocation());
	}

	@Test
	public void aDownloadThatFailsReportsStartedThenFailed() throws Exception {
		// The download's callback may add from another thread while the test thread reads, so the
		// list must be safe for both.
		final List<String> stages = new CopyOnWriteArrayList<String>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.downloadApk(activity, base + "/missing", "2.0", false, (stat, info) -> stages.add(stat + ""));
		waitFor(() -> stages.size() == 2);
		// A failed download first reports 1 for started, then -101.
		assertEquals(Arrays.asList("1", "-101"), stages);
	}
}
