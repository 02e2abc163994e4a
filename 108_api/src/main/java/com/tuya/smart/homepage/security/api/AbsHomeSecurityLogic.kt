package com.tuya.smart.homepage.security.api

import androidx.lifecycle.LifecycleEventObserver

/**
 * The home-security part of the home tab a SecurityApi provides (as AbsSceneSecurityLogic is for
 * the scene tab); no member is called in the tree.
 */
abstract class AbsHomeSecurityLogic : LifecycleEventObserver
