/*
 * Implementations extend this so FeedbackManager can find them by FeedbackService's class name.
 */
package com.tuya.smart.activator.feedback.api

import com.tuya.smart.api.service.MicroService

abstract class FeedbackService : MicroService(), IFeedbackManager
