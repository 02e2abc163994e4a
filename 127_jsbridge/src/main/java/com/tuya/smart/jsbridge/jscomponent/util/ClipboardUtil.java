/*
 * Writes plain text to the system clipboard's primary clip and reads text back from only its first
 * item.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static void writeToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the fixed string "text"; only the content matters to the reader below.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String readFromClipBoard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = manager.getPrimaryClip();
        // Returns the empty string when there is no clip, no item, or no text in the first item,
        // so callers never receive null.
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return "";
        }
        return clipData.getItemAt(0).getText().toString();
    }
}
