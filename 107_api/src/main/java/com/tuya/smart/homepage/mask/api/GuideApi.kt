/*
 * Declares the one call that requests the guide mask layer.
 */
package com.tuya.smart.homepage.mask.api

/**
 * 请求引导浮层。Presenter 可以在引导时机的合适的时候调用，进行引导请求
 */
interface GuideApi {

    fun requestShowGuideMaskLayer()
}
