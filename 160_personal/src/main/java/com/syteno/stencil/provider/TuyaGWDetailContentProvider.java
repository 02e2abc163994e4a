package com.syteno.stencil.provider;

/**
 * Cache folders of the app's files (below the deletable cache directory).
 */
public final class TuyaGWDetailContentProvider {
    /** Where the user's head picture is kept before it is uploaded. */
    public static final String CACHE_HEADPIC_PATH = "headpic";

    private TuyaGWDetailContentProvider() {
    }
}
