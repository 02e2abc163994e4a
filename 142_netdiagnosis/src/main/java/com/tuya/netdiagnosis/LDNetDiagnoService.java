package com.tuya.netdiagnosis;

/**
 * The network diagnosis tool's steps; LDNetTraceRoute follows the route to a host.
 */
public class LDNetDiagnoService {

    /** The route to a host: its listener hears each step's log and the end. */
    public static class LDNetTraceRoute {

        public interface LDNetTraceRouteListener {
            void onNetTraceUpdate(String log);

            void onNetTraceFinish();
        }
    }
}
