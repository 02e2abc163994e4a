/*
 * Bundles context, device id and optional panel name and position as use-case request values.
 */
package com.tuya.smart.panel.base.usecase.panelmore.request

import android.content.Context

import com.tuya.smart.arch.clean.UseCase.RequestValues

class PanelMoreRequest(
    var ctx: Context,
    var devId: String,
    var panelName: String?,
    var panelPosition: String?

) : RequestValues
