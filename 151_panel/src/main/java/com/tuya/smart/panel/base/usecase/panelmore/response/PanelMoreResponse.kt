/*
 * Wraps the list of UI item beans that the use case returns as its result.
 */
package com.tuya.smart.panel.base.usecase.panelmore.response

import com.tuya.smart.arch.clean.UseCase.ResponseValue
import com.tuya.smart.uispec.list.bean.IUIItemBean

class PanelMoreResponse(var data: List<IUIItemBean>) : ResponseValue
