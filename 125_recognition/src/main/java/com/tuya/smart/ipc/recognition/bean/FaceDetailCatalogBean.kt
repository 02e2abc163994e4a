/*
 * Pairs a list of face records with a date string, grouping records under a date.
 */
package com.tuya.smart.ipc.recognition.bean

data class FaceDetailCatalogBean (var beanList:List<FaceRecordAllBean>,var date:String)
