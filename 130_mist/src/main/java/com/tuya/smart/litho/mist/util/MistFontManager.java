package com.tuya.smart.litho.mist.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by name: a font file in the assets ("fonts/NAME.ttf" or "fonts/NAME.otf"), else the
 * system family of that name. Loaded typefaces are kept.
 */
public class MistFontManager {
    private static final MistFontManager INSTANCE = new MistFontManager();
    private final Map<String, Typeface> mCache = new HashMap<>();

    public static MistFontManager getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface(String name, int style, AssetManager assets) {
        Typeface typeface = mCache.get(name);
        if (typeface == null) {
            for (String file : new String[]{"fonts/" + name + ".ttf", "fonts/" + name + ".otf"}) {
                try {
                    typeface = Typeface.createFromAsset(assets, file);
                    break;
                } catch (RuntimeException ignored) {
                    // no such asset: try the next form
                }
            }
            if (typeface == null) {
                typeface = Typeface.create(name, Typeface.NORMAL);
            }
            mCache.put(name, typeface);
        }
        return Typeface.create(typeface, style);
    }
}
