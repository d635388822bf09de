/* Stand-in for the WeChat SDK image object (com.tencent.mm.sdk.modelmsg.WXImageObject): keeps the picture as PNG
 * bytes, so the bitmap may be recycled once the message is built. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public final byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		imageData = png.toByteArray();
	}

	@Override
	public String toString() {
		return "image of " + imageData.length + " bytes";
	}
}
