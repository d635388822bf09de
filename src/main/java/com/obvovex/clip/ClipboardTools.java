/*
 * Copies plain text to the system clipboard and reads it back. copyTextToClipboard stores the
 * ClipboardManager in a static field that getTextFromClipboard depends on, so a read before any
 * copy returns the string "null".
 */
package com.obvovex.clip;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardTools {
    public static ClipboardManager clipboard = null;
	
	public ClipboardTools() {
	}

	public void copyTextToClipboard(Context activity, String pasteText) throws Exception{
		System.out.println("in java");
			clipboard= (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData textCd = ClipData.newPlainText("data", pasteText);
            clipboard.setPrimaryClip(textCd);
	}
	
	public String getTextFromClipboard(){
		// The literal string "null" is returned when there is no stored manager, no clip, or a
		// clip that is not plain text.
		String pasteData = "null";
        if(clipboard != null && clipboard.hasPrimaryClip()){
        	
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.
            MIMETYPE_TEXT_PLAIN)){
	            // Only the first item of the clip is read.
	            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
	            pasteData = item.getText().toString();
            }
        }
        return pasteData;
    }
	
}
