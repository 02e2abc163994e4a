/*
 * Base for message rows that have an edit mode. The constructor finds the selection checkbox and
 * the content container. Subclasses call bindView first: it shifts the content and shows or hides
 * the checkbox from the bean's edit flag, then mirrors the bean's checked flag on the box.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.weiget.anim.AnimUtils;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public abstract class MessageBaseViewHolder extends RecyclerView.ViewHolder {

    protected CheckBoxWithAnim mCbSelect;

    protected ViewGroup mView;

    public MessageBaseViewHolder(@NonNull View itemView) {
        super(itemView);

        mCbSelect = itemView.findViewById(R.id.cb_select);
        // The box takes no clicks of its own. The adapter's row click listener toggles the bean's
        // checked flag and rebinds the row, so the box only displays the state.
        mCbSelect.setClickable(false);

        mView = itemView.findViewById(R.id.cl_content);
    }

    public void bindView(MessageStatusBean bean, int position, boolean isAnim, MessageListAdapter.OnItemClickListener mOnClickListener) {
        // The offset is minus the value AnimUtils.dip2px gives for 36. isAnim chooses between an
        // animated move and an immediate one.
        AnimUtils.animMove(mView,bean.isEdit(),-1* AnimUtils.dip2px(itemView.getContext(),36),isAnim);
        AnimUtils.showVisibility(mCbSelect, bean.isEdit(),isAnim);

        // Both branches set the state explicitly, so a reused holder never keeps the previous
        // row's check mark.
        if(bean.isChecked()){
            mCbSelect.setChecked(true,false);
        }else{
            mCbSelect.setChecked(false,false);
        }
        mCbSelect.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_choose_item));
    }
}
