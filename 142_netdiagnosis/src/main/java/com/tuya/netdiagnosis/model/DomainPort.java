package com.tuya.netdiagnosis.model;

/**
 * A host the network diagnosis checks: its domain, a label, the port to connect to, and which
 * checks run on it (an HTTP request, a name lookup, a TCP connection).
 */
public class DomainPort {

    private final String domain;
    private final String name;
    private final int port;
    private final boolean httpCheck;
    private final boolean dnsCheck;
    private final boolean connectCheck;

    public DomainPort(String domain, String name, int port, boolean httpCheck, boolean dnsCheck, boolean connectCheck) {
        this.domain = domain;
        this.name = name;
        this.port = port;
        this.httpCheck = httpCheck;
        this.dnsCheck = dnsCheck;
        this.connectCheck = connectCheck;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public boolean isHttpCheck() {
        return httpCheck;
    }

    public boolean isDnsCheck() {
        return dnsCheck;
    }

    public boolean isConnectCheck() {
        return connectCheck;
    }
}
