/* Stand-in for the WeChat SDK shared message (com.tencent.mm.sdk.modelmsg.WXMediaMessage). */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
	public final IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What a message carries; its toString says what the WeChat app shows. */
	public interface IMediaObject {
	}
}
