// Stand-in for the cloud SDK's data-region bean.
package com.tuya.smart.android.user.bean;

import java.util.List;

public class Region implements java.io.Serializable {
    private String defaultServer;
    private List<Server> servers;

    public String getDefaultServer() {
        return defaultServer;
    }

    public void setDefaultServer(String defaultServer) {
        this.defaultServer = defaultServer;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }
    public static class Server implements java.io.Serializable {
        private String server;
        private String name;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
