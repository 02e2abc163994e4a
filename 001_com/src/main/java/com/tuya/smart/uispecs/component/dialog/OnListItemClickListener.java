/*
 * Declares a dialog callback that is handed the bean of a clicked list item.
 */
package com.tuya.smart.uispecs.component.dialog;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public interface OnListItemClickListener extends IDialogListener {

    void onItemClick(ContentTypeListItem.ListItemBean itemBean);
}
