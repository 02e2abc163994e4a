/*
 * Marker type for navigation bars; it declares no methods.
 */
package com.tuya.smart.appshell.narbar;

public interface INavBar {
}
