/*
 * Plain int error codes, 1 through 6. There is no enum type, so any int can be passed where one of
 * these is expected.
 */
package com.tuya.smart.scene.base.global;

public class ZigbeeError {

    public static final int OVERNUMBER = 1;

    public static final int TIMEOUT = 2;

    public static final int OVERAREA = 3;

    public static final int WRITEERROR = 4;

    public static final int OTHERERROR = 5;

    public static final int GWTIMEOUT= 6;
}
