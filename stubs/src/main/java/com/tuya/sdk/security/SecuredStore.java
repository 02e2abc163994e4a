// Stand-in: TODO
package com.tuya.sdk.security;

public class SecuredStore {
}
