/*
 * Robolectric test of ClipboardTools: text copied with copyTextToClipboard reads back unchanged,
 * while a primary clip holding only a URI reads as the four-letter string "null", not a null
 * reference.
 */
package com.obvovex.clip;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardToolsTest {

	@Test
	public void copiedTextComesBackAndOtherClipsReadAsNull() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ClipboardTools tools = new ClipboardTools();
		tools.copyTextToClipboard(context, "score 42");
		assertEquals("score 42", tools.getTextFromClipboard());

		ClipboardTools.clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://game/level/3")));
		assertEquals("null", tools.getTextFromClipboard());
	}
}
