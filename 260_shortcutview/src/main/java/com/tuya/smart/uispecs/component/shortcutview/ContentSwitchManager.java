/*
 * Shows an on/off switch page with a status label and toggles it on tap, reporting each toggle as
 * onChange with the bean's position and the new boolean. The flag chooseStatus is the state that
 * getData returns. The click handler also writes it into the bean, while setData only redraws from
 * an outside value. Both paths end in the private setSwitchStatus, which picks the drawable and
 * the label.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * 开关
 * 
 */
public class ContentSwitchManager extends IShortcutContentManager{
    private ImageView ivSwitch;
    private ContentTypeSwitchBean bean;
    private TextView tvStatus;
    private boolean chooseStatus;
    private IDialogListener listener;
    private LinearLayout llSwitch;

    public ContentSwitchManager(Context mContext, ContentTypeSwitchBean bean, IDialogListener listener) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_switch,null);
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        llSwitch = mContentView.findViewById(R.id.ll_switch);
        ivSwitch = mContentView.findViewById(R.id.iv_switch);
        tvStatus = mContentView.findViewById(R.id.tv_status);
        chooseStatus = bean.isChooseStatus();
        setSwitchStatus();
        llSwitch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens only when the listener is a ConfirmReturnListener; with any
                // other listener, or none, a tap leaves the switch unchanged.
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    FamilyDialogUtils.ConfirmReturnListener confirmReturnListener = (FamilyDialogUtils.ConfirmReturnListener)listener;
                    chooseStatus = !chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    // currentObject is null while the state equals the bean's first value, so it
                    // is non-null only after a change from the starting state.
                    if (bean.getFirst() != (boolean) getData()) {
                        bean.setCurrentObject(getData());
                    } else {
                        bean.setCurrentObject(null);
                    }
                    confirmReturnListener.onChange(bean.getPosition(), getData());
                    setSwitchStatus();
                }
            }
        });
    }

    @Override
    public void setData(Object data, IDpParseBean dpParseBean) {
        // Only a Boolean is accepted, and neither the bean nor the listener is touched, so an
        // outside update is shown but not reported.
        if (null != data && data instanceof Boolean) {
            setSwitchStatus((boolean)data);
        }
    }

    public void setSwitchStatus(boolean chooseStatus){
        this.chooseStatus = chooseStatus;
        setSwitchStatus();
    }

    private void setSwitchStatus() {
        if (chooseStatus) {
            ivSwitch.setImageResource(R.drawable.uispecs_switch_open);
        } else {
            ivSwitch.setImageResource(R.drawable.uispecs_switch_close);
        }
        // The label is looked up in the bean's switchStatus, keyed by the current boolean.
        tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));

    }

    @Override
    public Object getData() {
        return chooseStatus;
    }

}
