/*
 * Base class for any concrete activator service, joining MicroService with ITyActivator.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.api.service.MicroService

abstract class TyDeviceActiveService : MicroService(), ITyActivator {

}
