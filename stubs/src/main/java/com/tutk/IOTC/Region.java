// Stand-in for the TUTK P2P SDK's master-server regions.
package com.tutk.IOTC;

public enum Region {
    REGION_ALL, REGION_CN, REGION_EU, REGION_US
}
