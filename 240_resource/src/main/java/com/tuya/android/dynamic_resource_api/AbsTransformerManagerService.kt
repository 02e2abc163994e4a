package com.tuya.android.dynamic_resource_api

import android.util.AttributeSet
import android.view.View
import com.tuya.smart.api.service.MicroService

/** Holds the view transformers that inflation passes each new view through. */
abstract class AbsTransformerManagerService : MicroService() {
    abstract fun register(transformer: ViewAttributesTransformer)
    abstract fun transform(view: View?, attrs: AttributeSet?): View?
}
