package com.tuya.smart.homepage.mask.api

import com.tuya.smart.api.service.MicroService

/**
 * 构建引导浮层的 service 接口，构建引导浮层需要指定当前引导的是谁
 */
abstract class AbsGuideService : MicroService(), IGuideService
