package com.tuya.smart.litho.mist.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for event handlers, unique within the process.
 */
public class IDUtils {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int getId() {
        return NEXT.getAndIncrement();
    }
}
