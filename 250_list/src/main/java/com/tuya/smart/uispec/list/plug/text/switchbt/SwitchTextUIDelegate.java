/*
 * Binds text-with-switch rows and turns switch toggles into OnSwitchListener calls. Each holder's
 * update stores its bean as the switch's tag. The operator returned by generateOperator attaches
 * one shared change listener to the holder's switch. That listener reads the tag back, writes the
 * new state and the button into the bean, then notifies the registered listener.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {

    /**
     * The anonymous class reads mSwitchListener when listenerBind runs, not when this field is
     * set, so the field declared further down is already initialised by then.
     */
    private IOperator mOperator = new IOperator<SwitchTextViewHolder>() {
        @Override
        public void listenerBind(SwitchTextViewHolder view) {
            if(mSwitchListener != null){
                view.updateSwitchListener(mSwitchListener);
            }
        }
    };

    private OnSwitchListener mOnSwitchListener = null;

    /**
     * One instance serves every row and tells rows apart only by the bean in the button's tag, so
     * it relies on update having tagged the switch first.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // the bound bean is stored as the button's tag by the view holder
            SwitchTextBean switchTextBean = (SwitchTextBean) buttonView.getTag();
            switchTextBean.setOpen(isChecked);
            switchTextBean.setmButton(buttonView);
            // Without a registered listener, the bean still records the new state and button.
            if(mOnSwitchListener != null){
                mOnSwitchListener.onSwitchChanged(switchTextBean);
            }
        }
    };


    public SwitchTextUIDelegate(Context context) {
        super(context);
    }

    /**
     * The listener can be replaced or cleared with null at any time, because the shared change
     * listener reads this field on each toggle.
     */
    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SwitchTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_switch;
    }


    @Override
    protected void updateViewHolder(SwitchTextViewHolder viewHolder, SwitchTextBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected SwitchTextViewHolder generateViewHolder(View view) {
        return new SwitchTextViewHolder(view);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mOperator;
    }
}
