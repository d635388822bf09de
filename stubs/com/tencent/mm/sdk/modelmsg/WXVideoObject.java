/* Stand-in for the WeChat SDK video object (com.tencent.mm.sdk.modelmsg.WXVideoObject). */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;

	@Override
	public String toString() {
		return "video " + videoUrl;
	}
}
