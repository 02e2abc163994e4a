/*
 * Base for preview-panel buttons. It builds one ControlFuncBean on the first getControlBean call
 * and caches it, so the subclasses that set status on each call all change this same bean. The ID
 * is the icon resource id as a string, so two functions with the same icon get the same ID.
 */
package com.tuya.smart.camera.base.func;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.AppUtils;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ControlFuncBean mControlFuncBean;

    /**
     * 获取功能显示的icon
     *
     * @return icon id
     */
    protected abstract int getIconResId();

    /**
     * 获取功能显示的名称
     *
     * @return 功能名称
     */
    protected abstract int getNameResId();

    @Override
    public ControlFuncBean getControlBean() {
        // The bean is built only once, so the name string is resolved through AppUtils' context on
        // that first call and not refreshed later.
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name resource of zero or less leaves the name unset, so the button shows only its
            // icon.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(AppUtils.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        return String.valueOf(getIconResId());
    }
}
