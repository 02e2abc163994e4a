/*
 * Callbacks a face detail screen implements to set or refresh its catalog list and show a name.
 */
package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean

interface IFaceDetailView {

    fun initList(list: List<FaceDetailCatalogBean>)

    fun updateList(list: List<FaceDetailCatalogBean>)

    fun updateName(name : String)

}
