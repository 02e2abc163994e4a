/*
 * Registers the "iconfont" icon font with React Native's font manager. It first loads the font
 * from a downloaded file. If that throws, it deletes the file and loads the bundled asset
 * fonts/iconfont.ttf instead. If both fail, the error is only logged.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.TYRCTFileUtil;

public class FontManager {

    private final static String FONT_FAMILY_NAME = "iconfont";
    private FontManager(){}

    public static FontManager getInstance() {
        return FontManager.Holder.INSTANCE;
    }

    static class Holder {
        static final FontManager INSTANCE = new FontManager();
    }
    public void initFonts() {
        /**
         * load icon font
         */
        try {
            Typeface face = Typeface.createFromFile(TYRCTFileUtil.getFontsFileName());
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, face);
        } catch (RuntimeException e) {
            // The file that failed to load is removed before the asset fallback is tried.
            TYRCTFileUtil.deleteFontsFile();
            try {
                Typeface fallbackIconFontFace = Typeface.createFromAsset(TuyaSdk.getApplication().getAssets(), "fonts/iconfont" + ".ttf");
                ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, fallbackIconFontFace);
            } catch (RuntimeException asse) {
                L.i("TTF...", FONT_FAMILY_NAME + " load error ！" + asse.toString());
            }
        }
    }
}
