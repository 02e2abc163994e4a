/*
 * Callbacks receiving a tapped SmartSceneBean and its list position, split into item, edit and
 * add-edit taps.
 */
package com.tuya.smart.scene.widget.interfaces;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public interface OnManualClickListener {

    void onItemClick(SmartSceneBean entity, int position);

    void onEditClick(SmartSceneBean entity, int position);

    void onAddEditClick(SmartSceneBean entity, int position);
}
