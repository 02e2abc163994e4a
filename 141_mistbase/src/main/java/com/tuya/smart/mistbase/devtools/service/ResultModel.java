/*
 * Result fields that doUpdateTemplate serializes as the JSON reply.
 */
package com.tuya.smart.mistbase.devtools.service;

public class ResultModel {
    public boolean birdSuccess;
    public boolean dynamicreleaseSuccess;
    public String birdMsg;
    public String dynamicreleaseMsg;
}
