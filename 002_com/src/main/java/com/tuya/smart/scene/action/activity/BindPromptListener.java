/*
 * When the user is asked to bind a phone number, both buttons of that dialog unselect the tapped
 * item and redraw the list. Confirm also opens the binding page with request code 50001, and
 * PushOperatorActivity.onActivityResult turns that page's result into bindSucceed.
 */
package com.tuya.smart.scene.action.activity;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public class BindPromptListener implements BooleanConfirmAndCancelListener {
    public final OperateBean bean;
    public final OperateClickListener outer;

    public BindPromptListener(OperateClickListener outer, OperateBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public boolean onConfirm(Object data) {
        // Unselect the item so it stays off until a number is bound and the user taps it again.
        bean.setChoose(false);
        PushOperateAdapter adapter = PushOperatorActivity.getAdapter(outer.activity);
        adapter.notifyDataSetChanged();
        UrlBuilder builder = new UrlBuilder(outer.activity, "bind_cellphonestyle1");
        builder.setRequestCode(50001);
        UrlRouter.execute(builder);
        return true;
    }

    @Override
    public boolean onCancel(Object data) {
        bean.setChoose(false);
        PushOperateAdapter adapter = PushOperatorActivity.getAdapter(outer.activity);
        adapter.notifyDataSetChanged();
        return true;
    }

}
