/*
 * Holds a lazily created singleton map from message type to push spec, keyed by the value each
 * spec returns from setMessageType.
 */
package com.tuya.smart.pushcenter.register;

import com.tuya.smart.pushcenter.spec.IPushSpec;

import java.util.HashMap;
import java.util.Map;

public class PCenterRegister {

    Map<String, IPushSpec> registers = new HashMap<>();

    public static PCenterRegister getInstance() {
        return PCenterRegister.SingletonHolder.sStaticInnerSingle;
    }

    private static class SingletonHolder {
        private static final PCenterRegister sStaticInnerSingle = new PCenterRegister();
    }

    public PCenterRegister() {
        loadRegister();
    }

    public void addRegister(IPushSpec spec) {
        String messsageType = spec.setMessageType();
        // A later spec with the same message type replaces the earlier one.
        registers.put(messsageType, spec);
    }

    public IPushSpec getRegister(String messageType) {
        if (registers.containsKey(messageType)) {
            return registers.get(messageType);
        }
        // Unknown types fall back to the spec registered as "common", or null if none was added.
        return registers.get("common");
    }

    /**
     * Empty hook called from the constructor; a subclass can preload specs here.
     */
    protected void loadRegister() {

    }
}
