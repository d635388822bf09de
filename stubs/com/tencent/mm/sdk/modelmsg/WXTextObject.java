/* Stand-in for the WeChat SDK text object (com.tencent.mm.sdk.modelmsg.WXTextObject). */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public String toString() {
		return "text " + text;
	}
}
