/*
 * Declares an empty interface with no methods for implementers to override.
 */
package com.tuya.smart.scene.edit.adapter;

public interface CoverSettingAdapter$OnItemClickListener {
}
