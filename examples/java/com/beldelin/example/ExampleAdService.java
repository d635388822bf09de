package com.beldelin.example;

import com.evtaria.lormemex.util.RequestParams;

import standin.AdServer;

/**
 * The ad service as the example game's operator set it up, on the ad server stand-in: the game's
 * placements and their ads, the ad networks of its banner, the files of the video's ad network, and
 * the profile of this device.
 */
public final class ExampleAdService {
	public static final String APP_ID = "example-game";
	/** The ad network of the video: it serves the VAST document and the video, and counts the tracking. */
	private static final String NETWORK = "https://ads.adnetwork.example";
	/** The advertiser's page that the ads open. */
	public static final String SHOP = "https://shop.example/spring";
	public static final String BANNER_AD = "<a href=\"" + SHOP + "\"><div style=\"width:320px;height:50px;line-height:50px;"
			+ "background:#2e7d32;color:#fff\">Spring sale: 20% off</div></a>";
	public static final String INTERSTITIAL_AD = "<html><body style=\"margin:0;background:#1565c0;text-align:center\">"
			+ "<a href=\"" + SHOP + "\" style=\"color:#fff;font-size:40px\">Spring sale</a></body></html>";
	/** The events of the video whose tracking the ad network asks for. */
	private static final String[] VAST_EVENTS = {"creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile",
			"complete", "mute", "unmute", "close"};
	/** The video's bytes: a placeholder of its size, which the player under Robolectric does not decode. */
	public static final byte[] VIDEO = new byte[48 * 1024];

	private ExampleAdService() {
	}

	public static AdServer setUp() throws Exception {
		AdServer server = AdServer.start();
		server.reset();
		server.placement(APP_ID, ExampleAds.BANNER, 1, 30, 5);
		server.placement(APP_ID, ExampleAds.INTERSTITIAL, 1, 30, 8);
		server.placement(APP_ID, ExampleAds.VIDEO, 1, 0, 5);
		server.creative(APP_ID, ExampleAds.BANNER, "html", BANNER_AD);
		server.creative(APP_ID, ExampleAds.INTERSTITIAL, "html", INTERSTITIAL_AD);
		// The placement's VAST only wraps the ad network's, which holds the video.
		server.creative(APP_ID, ExampleAds.VIDEO, "vast", "<VAST version=\"2.0\"><Ad id=\"spring-wrapper\"><Wrapper>"
				+ "<AdSystem>example</AdSystem><VASTAdTagURI>" + NETWORK + "/vast/spring.xml</VASTAdTagURI></Wrapper></Ad></VAST>");
		server.file("/vast/spring.xml", "application/xml", inlineVast().getBytes("UTF-8"));
		server.file("/media/spring.mp4", "video/mp4", VIDEO);
		server.network(APP_ID, ExampleAds.BANNER, "alpha", "alpha-320x50", 2);
		server.network(APP_ID, ExampleAds.BANNER, "bravo", "bravo-77", 1);
		server.profile(RequestParams.getAAID(), "age", "young_adult", 0.8, "demographic");
		server.profile(RequestParams.getAAID(), "gender", "female", 0.9, "demographic");
		server.profile(RequestParams.getAAID(), "sports", "sports", 0.7, "interest");
		server.profile(RequestParams.getAAID(), "cooking", "cooking", 0.2, "interest");
		return server;
	}

	/** The ad network's VAST: an 8 s video with its tracking, click-through and an end card. */
	private static String inlineVast() {
		StringBuilder tracking = new StringBuilder();
		for (String event : VAST_EVENTS) {
			tracking.append("<Tracking event=\"").append(event).append("\">").append(NETWORK).append("/track/").append(event)
					.append("</Tracking>");
		}
		return "<VAST version=\"2.0\"><Ad id=\"spring\"><InLine><AdSystem>example network</AdSystem><AdTitle>Spring sale"
				+ "</AdTitle><Impression id=\"network\">" + NETWORK + "/track/impression</Impression><Creatives><Creative>"
				+ "<Linear><Duration>00:00:08</Duration><TrackingEvents>" + tracking + "</TrackingEvents><VideoClicks>"
				+ "<ClickThrough>" + SHOP + "</ClickThrough><ClickTracking>" + NETWORK + "/track/click</ClickTracking>"
				+ "</VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"480\""
				+ " bitrate=\"400\">" + NETWORK + "/media/spring.mp4</MediaFile></MediaFiles></Linear></Creative><Creative>"
				+ "<CompanionAds><Companion width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\">" + NETWORK
				+ "/media/spring.png</StaticResource><TrackingEvents><Tracking event=\"creativeView\">" + NETWORK
				+ "/track/companion</Tracking></TrackingEvents><CompanionClickThrough>" + SHOP + "</CompanionClickThrough>"
				+ "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
	}
}
