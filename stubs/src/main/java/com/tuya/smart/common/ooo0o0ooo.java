// Stand-in for the SDK's log plug-in (obfuscated name kept): writes into its log store.
package com.tuya.smart.common;

public class ooo0o0ooo implements oo0oo0o000 {
    private final ooo0oo000 store;

    public ooo0o0ooo(ooo0oo000 store) {
        this.store = store;
    }

    @Override
    public void log(String line) {
        store.add(line);
    }
}
