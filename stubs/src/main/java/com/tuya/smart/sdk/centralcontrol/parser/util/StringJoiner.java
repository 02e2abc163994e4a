// Stand-in: TODO
package com.tuya.smart.sdk.centralcontrol.parser.util;

public class StringJoiner {
}
