// Stand-in: TODO
package com.tuya.smart.android.base.database;

public class StorageHelper {
}
