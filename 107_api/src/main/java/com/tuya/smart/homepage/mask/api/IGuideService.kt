/*
 * Looks up the GuideApi tied to a Fragment; the result may be null.
 */
package com.tuya.smart.homepage.mask.api

import androidx.fragment.app.Fragment

interface IGuideService {

    fun obtain(fragment: Fragment): GuideApi?
}
