package com.tuya.android.dynamic_resource_api

import android.util.AttributeSet
import android.view.View

/** Changes a view just inflated from its layout attributes; applies to views of getViewType(). */
interface ViewAttributesTransformer {
    fun getViewType(): Class<out View>
    fun transform(view: View?, attrs: AttributeSet?): View?
}
