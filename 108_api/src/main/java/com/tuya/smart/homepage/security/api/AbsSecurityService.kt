/*
 * Base for implementations, joining MicroService with the ISecurityService contract.
 */
package com.tuya.smart.homepage.security.api

import com.tuya.smart.api.service.MicroService

abstract class AbsSecurityService : MicroService(), ISecurityService
