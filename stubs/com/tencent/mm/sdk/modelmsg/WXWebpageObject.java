/* Stand-in for the WeChat SDK web page object (com.tencent.mm.sdk.modelmsg.WXWebpageObject). */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public String toString() {
		return "web page " + webpageUrl;
	}
}
