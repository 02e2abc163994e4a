/*
 * Callbacks for a tapped SmartSceneBean and its position: item, edit and add-edit taps, plus a
 * switch tap.
 */
package com.tuya.smart.scene.widget.interfaces;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public interface OnSmartClickListener {

    void onItemClick(SmartSceneBean entity, int position);

    void onEditClick(SmartSceneBean entity, int position);

    void onAddEditClick(SmartSceneBean entity, int postition);

    void onSmartSwitchClick(SmartSceneBean entity, int position);
}
