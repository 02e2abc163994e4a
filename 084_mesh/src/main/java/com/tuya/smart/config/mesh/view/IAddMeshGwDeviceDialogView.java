/*
 * Declares two callbacks: adding a BaseFragment with default animation, and finishing the activity
 * with a result Intent and flag.
 */
package com.tuya.smart.config.mesh.view;

import android.content.Intent;

import com.syteno.stencil.base.fragment.BaseFragment;

public interface IAddMeshGwDeviceDialogView {

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void finishActivity(Intent data, boolean success);

}
