// Stand-in for the SDK's log store (obfuscated name kept): log lines kept in memory, oldest first.
package com.tuya.smart.common;

import java.util.ArrayList;
import java.util.List;

public class ooo0oo000 {
    private final List<String> lines = new ArrayList<>();

    public synchronized void add(String line) {
        lines.add(line);
    }

    public synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }
}
