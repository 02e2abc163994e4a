/*
 * Integer codes for the two network configuration ways, stored in FeedbackParam.configWay.
 */
package com.tuya.smart.activator.feedback.api

/**
 * CONFIG_WAY_EZ：EZ配网
 * CONFIG_WAY_AP：AP配网
 */
const val CONFIG_WAY_EZ = 1
const val CONFIG_WAY_AP = 2
