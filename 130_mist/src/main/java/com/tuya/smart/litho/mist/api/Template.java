package com.tuya.smart.litho.mist.api;

/**
 * A template file as the resource provider found it: its id (the name), the template text, and
 * where it came from.
 */
public class Template {
    public String id;
    public String data;
    public String version;
    public String engineVersion;
    public String publishVersion;
    public String file;
}
