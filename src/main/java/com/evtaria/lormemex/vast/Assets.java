package com.evtaria.lormemex.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

/**
 * Images that the ad screens carry in their code.
 */
public class Assets {

	/**
	 * Shows the base64-encoded PNG in the view.
	 */
	public static void changeImage(Context context, ImageView view, String base64Png) {
		byte[] png = Base64.decode(base64Png, Base64.DEFAULT);
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		view.setImageDrawable(new BitmapDrawable(context.getResources(), image));
	}
}
