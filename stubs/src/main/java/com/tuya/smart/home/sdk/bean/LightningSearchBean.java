// Stand-in for the cloud SDK's fast-pairing search result.
package com.tuya.smart.home.sdk.bean;

public class LightningSearchBean {
}
