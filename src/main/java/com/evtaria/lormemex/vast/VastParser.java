/*
 * Turns a parsed VAST XML DOM into one Vast object. parseVastResponse fills it section by section:
 * version, ad ids, tracking events, impressions, media files, duration, click-through, companion
 * ads and click tracking. Most sections search the whole document by tag name, not just the
 * expected parent, so each list gathers every matching element in document order. For single
 * values, the last matching element wins. The companion section walks child nodes instead,
 * matching names without regard to case. A VastParser keeps the document and the result in fields,
 * so one instance should parse only one document at a time.
 */
package com.evtaria.lormemex.vast;

import com.evtaria.lormemex.adview.PGVastEventListener;
import com.evtaria.lormemex.vast.util.Log;
import com.lormemex.vast.Ad;
import com.lormemex.vast.Companion;
import com.lormemex.vast.CompanionAds;
import com.lormemex.vast.Impression;
import com.lormemex.vast.MediaFile;
import com.lormemex.vast.Tracking;
import com.lormemex.vast.Vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a Vast object from a W3C DOM document of a VAST response.
 */

public class VastParser {

	/**
	 * getElementsByTagName matches these names with case counting, unlike the case-insensitive
	 * checks on child nodes further down.
	 */
	private String TRACKING = "Tracking";
	private String IMPRESSION = "Impression";
	private String MEDIAFILES = "MediaFile";
	private String DURATION = "Duration";
	private String CLICK_THROUGH = "ClickThrough";
	private String CLICK_TRACKING="ClickTracking";
	private Vast vast;
	private Ad ad;
	private Document doc;
	private PGVastEventListener pgVastEventListener;

	public Vast parseVastResponse(Document document) {
		// A new Vast for each call. If any step throws, the later steps are skipped, and the
		// partly filled object is still returned instead of null.
		vast = new Vast();
		try {
			this.doc = document;
			getVastTag();
			// Must be created before getAdTag, which adds to this list.
			vast.ads = new ArrayList();
			getAdTag();
			vast.tracking = getTrackingEvents();
			vast.impression = getImpressions();
			vast.mediaFiles = getMediaFiles();
			vast.duration = getDuration();
			vast.clickThrough = getClickThrough();
			vast.companionAds = getCompanionAds();
			vast.setClickTracking(getClickTracking());
		} catch (Exception e) {
			Log.debug("DEBUG", "Unable to parse Vast Response");
		}

		return vast;
	}

	/**
	 * If there are several VAST elements, the last one sets the version. A missing attribute
	 * yields an empty string under DOM rules.
	 */
	private void getVastTag() {
		NodeList nodeList = doc.getElementsByTagName("VAST");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);
			Element element = (Element) n;
			vast.version = element.getAttribute("version");
		}
	}

	/**
	 * Adds one Ad for each Ad element anywhere in the document; the shared ad field is left
	 * pointing at the last one.
	 */
	private void getAdTag() {
		NodeList nodeList = doc.getElementsByTagName("Ad");
		for (int i = 0; i < nodeList.getLength(); i++) {
			ad = new Ad();
			Node n = nodeList.item(i);
			Element element = (Element) n;
			ad.id = element.getAttribute("id");
			vast.ads.add(ad);
		}
	}

	/**
	 * Because the search covers the whole document, Tracking elements inside companion
	 * TrackingEvents are also included here. A Tracking element with no attributes is still added,
	 * but with neither url nor event set.
	 */
	private ArrayList<Tracking> getTrackingEvents() {
		ArrayList<Tracking> alist = new ArrayList<Tracking>();
		NodeList nList = doc.getElementsByTagName(TRACKING);
		nList.getLength();
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			Tracking tracking = new Tracking();
			if (nNode.hasAttributes()) {
				NamedNodeMap nodeMap = nNode.getAttributes();
				tracking.url = nNode.getTextContent();
				for (int i = 0; i < nodeMap.getLength(); i++) {
					Node node = nodeMap.item(i);
					if (node.getNodeName().equalsIgnoreCase("event")) {
						tracking.event = node.getNodeValue();
					}
				}
			}
			alist.add(tracking);
		}
		return alist;
	}

	/**
	 * The url is the element's full text content, untrimmed, so whitespace or line breaks around
	 * the address stay in it.
	 */
	private ArrayList<Impression> getImpressions() {
		ArrayList<Impression> alist = new ArrayList<Impression>();
		NodeList nList = doc.getElementsByTagName(IMPRESSION);
		nList.getLength();
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			Impression impression = new Impression();
			impression.url = nNode.getTextContent();
			if (nNode.hasAttributes()) {
				NamedNodeMap nodeMap = nNode.getAttributes();

				for (int i = 0; i < nodeMap.getLength(); i++) {
					Node node = nodeMap.item(i);
					if (node.getNodeName().equalsIgnoreCase("id")) {
						impression.id = node.getNodeValue();
					}
				}
			}
			alist.add(impression);
		}
		return alist;
	}

	/**
	 * Each attribute is read inside its own try. For example, height="abc" throws
	 * NumberFormatException and only that attribute is skipped; width, type and the rest are still
	 * read. parseBoolean gives true only for "true" in any case, so any other value becomes false.
	 */
	private ArrayList<MediaFile> getMediaFiles() {
		ArrayList<MediaFile> alist = new ArrayList<MediaFile>();
		NodeList nList = doc.getElementsByTagName(MEDIAFILES);
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			MediaFile mediaFile = new MediaFile();
			mediaFile.url = nNode.getTextContent();
			if (nNode.hasAttributes()) {
				NamedNodeMap nodeMap = nNode.getAttributes();
				for (int i = 0; i < nodeMap.getLength(); i++) {

					try {
						Node node = nodeMap.item(i);
						if (node.getNodeName().equalsIgnoreCase("id")) {
							mediaFile.id = node.getNodeValue();
						}
						if (node.getNodeName().equalsIgnoreCase("bitrate")) {
							mediaFile.bitrate = node.getNodeValue();
						}
						if (node.getNodeName().equalsIgnoreCase("codec")) {
							mediaFile.codec = node.getNodeValue();
						}
						if (node.getNodeName().equalsIgnoreCase("delivery")) {
							mediaFile.delivery = node.getNodeValue();
						}
						if (node.getNodeName().equalsIgnoreCase("height")) {
							mediaFile.height = Integer.parseInt(node
									.getNodeValue());
						}
						if (node.getNodeName().equalsIgnoreCase(
								"maintainAspectRatio")) {
							mediaFile.maintainAspectRatio = Boolean
									.parseBoolean(node.getNodeValue());
						}
						if (node.getNodeName().equalsIgnoreCase("scalable")) {
							mediaFile.scalable = Boolean.parseBoolean(node
									.getNodeValue());
						}
						if (node.getNodeName().equalsIgnoreCase("type")) {
							mediaFile.type = node.getNodeValue();
						}
						if (node.getNodeName().equalsIgnoreCase("width")) {
							mediaFile.width = Integer
									.parseInt(node.getNodeValue());
						}
						if (node.getNodeName().equalsIgnoreCase("apiFramework")) {
							mediaFile.apiFramework = node.getNodeValue();
						}
					} catch (Exception e) {
						Log.debug("DEBUG", "Parsing Error Attribute Not Present");
					}

				}

			}
			alist.add(mediaFile);
		}

		return alist;
	}

	/**
	 * Returns an empty string when there is no Duration element; when there are several, the last
	 * one's text is used.
	 */
	private String getDuration() {
		String duration = "";
		NodeList nList = doc.getElementsByTagName(DURATION);
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			duration = nNode.getTextContent();
		}
		return duration;
	}

	private String getClickThrough() {
		String clickThrough = "";
		NodeList nList = doc.getElementsByTagName(CLICK_THROUGH);
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			clickThrough = nNode.getTextContent();
		}
		return clickThrough;
	}

	/**
	 * Like getClickThrough: the last ClickTracking element's text is used, and only a single value
	 * is kept.
	 */
	private String getClickTracking() {
		String clickTracking = "";
		NodeList nList = doc.getElementsByTagName(CLICK_TRACKING);
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			clickTracking = nNode.getTextContent();
		}
		return clickTracking;
	}
	/**
	 * Every CompanionAds element in the document is merged into one Companion list. Only direct
	 * children named companion (in any case) count, so text and whitespace nodes are skipped.
	 */
	private CompanionAds getCompanionAds() {
		CompanionAds companionAds = new CompanionAds();
		ArrayList<Companion> alist = new ArrayList<Companion>();
		NodeList nList = doc.getElementsByTagName("CompanionAds");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			String nn = nNode.getNodeName();
			Log.debug("Name", nn);
			NodeList childs = nNode.getChildNodes();

			for (int i = 0; i < childs.getLength(); i++) {
				Node cnNode = childs.item(i);
				if (cnNode.getNodeName().equalsIgnoreCase("companion")) {
					Companion companion = getCompanionAd(cnNode);
					alist.add(companion);
				}

			}
		}
		companionAds.setCompanion(alist);
		return companionAds;
	}

	/**
	 * Width and height are parsed one at a time, so a bad value skips only that field. For child
	 * resources, a repeated element name overwrites the value set by the earlier one.
	 */
	private Companion getCompanionAd(Node companionAdNode) {

		/*
		 * Node companionAdNode has the childs with the ResourceType for the Ad.
		 * We use this methods to assign the each Nodes to the adobjects
		 * 
		 * AdObjects contains the Asset Information and Others
		 */

		Companion companion = new Companion();
		if (companionAdNode.hasAttributes()) {
			NamedNodeMap nodeMap = companionAdNode.getAttributes();
			for (int i = 0; i < nodeMap.getLength(); i++) {
				try {
					Node node = nodeMap.item(i);
					if (node.getNodeName().equalsIgnoreCase("width")) {
						companion.setWidth(Integer.parseInt(node.getNodeValue()));
					}
					if (node.getNodeName().equalsIgnoreCase("height")) {
						companion.setHeight(Integer.parseInt(node.getNodeValue()));
					}

				} catch (Exception e) {
					Log.debug("DEBUG", "Parsing Error Attribute Not Present");
				}

			}
		}
			
		NodeList childs = companionAdNode.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node cnNode = childs.item(i);

			if (cnNode.getNodeName().equalsIgnoreCase("StaticResource")) {
				companion.setStaticResource(cnNode.getTextContent());
			}
			
			if (cnNode.getNodeName().equalsIgnoreCase("HTMLResource")){
				companion.setHtmlResource(cnNode.getTextContent());
			}
			if (cnNode.getNodeName().equalsIgnoreCase("IFrameResource")){
				companion.setIframeResource(cnNode.getTextContent());
			}
			if (cnNode.getNodeName().equalsIgnoreCase("TrackingEvents")) {
				companion.setTrackingEvents(getTrackingEvent(cnNode));
			}
			
			if(cnNode.getNodeName().equalsIgnoreCase("CompanionClickThrough")){
				companion.setCompanionClickThrough(cnNode.getTextContent());
			}

		}
		return companion;

	}

	/**
	 * Reads only the direct Tracking children of the given TrackingEvents node. Unlike
	 * getTrackingEvents, the url is set even when the element has no attributes.
	 */
	private List<Tracking> getTrackingEvent(Node ctNode) {
		List<Tracking> trackingList = new ArrayList<Tracking>();
		NodeList childs = ctNode.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node cnNode = childs.item(i);

			if (cnNode.getNodeName().equalsIgnoreCase("tracking")) {
				Tracking tracking = new Tracking();
				if (cnNode.hasAttributes()) {
					NamedNodeMap nodeMap = cnNode.getAttributes();

					for (int j = 0; j < nodeMap.getLength(); j++) {
						try {
							Node node = nodeMap.item(j);
							if (node.getNodeName().equalsIgnoreCase("event")) {
								tracking.event = node.getNodeValue();
							}
						} catch (Exception e) {
							Log.debug("DEBUG",
									"Parsing Error Attribute Not Present");
						}

					}
				}
				tracking.url = cnNode.getTextContent();
				trackingList.add(tracking);
			}

		}
		return trackingList;

	}

	/**
	 * Replaces the shared ad field with a new Ad that takes its id from the given node's id
	 * attribute; it does not add that Ad to vast.ads.
	 */
	private void processAdTag(Node tempNode) {
		/*
		 * Temp_Node Of this reaches the Ad Tag Node in the XML DOM
		 */
		ad = new Ad();
		if (tempNode.hasAttributes()) {
			NamedNodeMap nodeMap = tempNode.getAttributes();

			for (int i = 0; i < nodeMap.getLength(); i++) {
				Node node = nodeMap.item(i);
				if (node.getNodeName().equalsIgnoreCase("id")) {
					ad.id = node.getNodeValue();
				}
			}
		}
	}

}
