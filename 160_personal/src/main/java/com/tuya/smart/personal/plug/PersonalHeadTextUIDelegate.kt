/*
 * Connects PersonalHeadTextBean rows to the list framework. It claims only that bean type,
 * inflates personal_item_info_head, builds a PersonalHeadTextViewHolder per view and hands each
 * bind to its update. One Clickable instance backs both setOnTextItemClickListener and
 * generateOperator, so the listener set here is the one the generated operator uses. Unlike
 * HeadTextUIDelegate, the factory methods here declare non-null return types.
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

class PersonalHeadTextUIDelegate(mContext: Context) :
    BaseUIDelegate<PersonalHeadTextBean, PersonalHeadTextViewHolder>(mContext) {

    private val mClickAble: IClickAble = Clickable()

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is PersonalHeadTextBean
    }

    override fun updateViewHolder(
        viewHolder: PersonalHeadTextViewHolder,
        dataBean: PersonalHeadTextBean
    ) {
        viewHolder.update(dataBean)
    }
    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {

        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_info_head
    }

    override fun generateViewHolder(view: View): PersonalHeadTextViewHolder {
        return PersonalHeadTextViewHolder(view)
    }

    override fun generateOperator(): IOperator<*> {
        return mClickAble.generateOperator()
    }

}
