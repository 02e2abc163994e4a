package com.syteno.stencil.event.type;

/**
 * A scan result handed back to the panel that asked for it (AbsPanelService.sendScanResult).
 */
public class ScanEventModel {
    private String result;
    private String source;

    public void setResult(String result) {
        this.result = result;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
