package com.tuya.netdiagnosis;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Follows the route to a host as far as an unprivileged app can: the host's address is looked up
 * and asked for an answer (the listener hears each step).
 */
public class TraceRouteHelper {
    private static final int TIMEOUT_MS = 3000;

    private final LDNetDiagnoService.LDNetTraceRoute.LDNetTraceRouteListener mListener;
    private final boolean mLog;

    public TraceRouteHelper(LDNetDiagnoService.LDNetTraceRoute.LDNetTraceRouteListener listener, boolean log) {
        mListener = listener;
        mLog = log;
    }

    /** Whether the host answered. */
    public boolean traceRoute(String host) {
        boolean reached = false;
        try {
            InetAddress address = InetAddress.getByName(host);
            update("trace " + host + " (" + address.getHostAddress() + ")");
            reached = address.isReachable(TIMEOUT_MS);
            update(reached ? "reached " + address.getHostAddress() : "no answer from " + address.getHostAddress());
        } catch (IOException e) {
            update("unknown host " + host);
        }
        if (mListener != null) {
            mListener.onNetTraceFinish();
        }
        return reached;
    }

    private void update(String log) {
        if (mLog && mListener != null) {
            mListener.onNetTraceUpdate(log);
        }
    }
}
