/*
 * Connects the head row to the list framework. It claims only HeadTextBean items, inflates
 * personal_item_head, creates a HeadTextViewHolder per view and forwards each bind to that
 * holder's update. Clicks go through a single Clickable instance, so a listener set with
 * setOnTextItemClickListener reaches the operator that generateOperator returns from that same
 * instance.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.view.View
import com.tuya.smart.personal.R
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble

class HeadTextUIDelegate(mContext: Context) : BaseUIDelegate<HeadTextBean, HeadTextViewHolder>(mContext) {

    private val mClickAble: IClickAble = Clickable()

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is HeadTextBean
    }


    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {

        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_head;
    }

    override fun updateViewHolder(viewHolder: HeadTextViewHolder, dataBean: HeadTextBean) {
        viewHolder.update(dataBean)
    }

    override fun generateViewHolder(view: View): HeadTextViewHolder? {
        return HeadTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*>? {
        return mClickAble.generateOperator()
    }


}
