package com.syteno.stencil.app;

/**
 * The app's identity as the panels report it: version name and channel id (ttid).
 */
public class Wgine {
    public static String appVersion = "1.0";
    public static String appTtid = "";
}
