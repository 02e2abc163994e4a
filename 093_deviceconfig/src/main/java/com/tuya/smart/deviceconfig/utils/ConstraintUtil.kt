/*
 * Animates constraint changes on one ConstraintLayout. beginWithAnim copies the layout's current
 * constraints into a reused ConstraintSet, the ConstraintBegin calls edit that copy and return it
 * for chaining, and commit applies it. Calls must go in that order, since commit applies whatever
 * the set last cloned.
 */
package com.tuya.smart.deviceconfig.utils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

/**
 * Changes the constraints of a ConstraintLayout's children in one go, animated: begin, change, commit.
 */
class ConstraintUtil(private val constraintLayout: ConstraintLayout) {

    private val applyConstraintSet = ConstraintSet()

    fun beginWithAnim(): ConstraintBegin {
        // The delayed transition must start before applyTo, so the new positions are animated
        // instead of jumped to.
        TransitionManager.beginDelayedTransition(constraintLayout)
        applyConstraintSet.clone(constraintLayout)
        return ConstraintBegin()
    }

    inner class ConstraintBegin {
        fun clear(viewId: Int, anchor: Int): ConstraintBegin {
            applyConstraintSet.clear(viewId, anchor)
            return this
        }

        /**
         * Ties startId's top to endId's bottom; for example, Top_toBottomOf(title, image) places
         * title under image.
         */
        fun Top_toBottomOf(startId: Int, endId: Int): ConstraintBegin {
            applyConstraintSet.connect(startId, ConstraintSet.TOP, endId, ConstraintSet.BOTTOM)
            return this
        }

        fun Bottom_toBottomOf(startId: Int, endId: Int): ConstraintBegin {
            applyConstraintSet.connect(startId, ConstraintSet.BOTTOM, endId, ConstraintSet.BOTTOM)
            return this
        }

        fun setMarginTop(viewId: Int, px: Int): ConstraintBegin {
            applyConstraintSet.setMargin(viewId, ConstraintSet.TOP, px)
            return this
        }

        fun setMarginBottom(viewId: Int, px: Int): ConstraintBegin {
            applyConstraintSet.setMargin(viewId, ConstraintSet.BOTTOM, px)
            return this
        }

        fun commit() {
            applyConstraintSet.applyTo(constraintLayout)
        }
    }
}
