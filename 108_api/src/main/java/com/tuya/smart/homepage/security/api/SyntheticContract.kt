/*
 * Merges the security and mask contracts into one view and presenter pair.
 */
package com.tuya.smart.homepage.security.api

import com.tuya.smart.homepage.mask.api.MaskContract

interface SyntheticContract {
    interface View : SecurityContract.View<Presenter>, MaskContract.View<Presenter>

    interface Presenter : SecurityContract.Presenter, MaskContract.Presenter
}
