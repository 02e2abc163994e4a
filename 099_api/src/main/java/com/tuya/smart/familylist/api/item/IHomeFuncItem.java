package com.tuya.smart.familylist.api.item;

import android.os.Parcelable;

/**
 * home function item interface
 */
public interface IHomeFuncItem extends Parcelable {

}
