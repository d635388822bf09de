/* Stand-in for the WeChat SDK music object (com.tencent.mm.sdk.modelmsg.WXMusicObject). */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;

	@Override
	public String toString() {
		return "music " + musicUrl;
	}
}
