/*
 * Keeps a process-wide region string behind a lazily created singleton; region and ip are static,
 * so all callers share them.
 */
package com.tuya.smart.android.network.http.dns;

public class DNSRegion {
    private static volatile DNSRegion instance;

    /**
     * Empty until setRegion runs.
     */
    private static String region = "";
    private static String ip = "";
    public static DNSRegion getInstance() {
        // The volatile instance lets this unlocked check skip synchronizing once created; the lock
        // is TuyaDNS's class object.
        if (instance == null) {
            synchronized (TuyaDNS.class) {
                if (instance == null) {
                    instance = new DNSRegion();
                }
            }
        }
        return instance;
    }

    public void setRegion(String reg){
        region = reg;
    }

    public String getRegion(){
        return region;
    }

    public String setIp() {
        return ip;
    }

    public String getMqttIP(){

        return ip;
    }
}
