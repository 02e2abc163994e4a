// Stand-in: TODO
package com.tuya.sdk.home.business;

public class HomeKitBusiness {
}
