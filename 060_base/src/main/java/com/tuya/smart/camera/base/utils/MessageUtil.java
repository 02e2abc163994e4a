/*
 * Exposes the stencil library's MessageUtil under this package without adding any members.
 */
package com.tuya.smart.camera.base.utils;

public class MessageUtil extends com.syteno.stencil.utils.MessageUtil {
}
