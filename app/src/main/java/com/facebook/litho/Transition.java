/*
 * Offers the transition-building calls as chainable no-ops. Every factory returns a new, empty
 * object and every builder method returns itself, so transition descriptions compile and can be
 * passed around but carry no keys, properties, timings or children.
 */
package com.facebook.litho;

import android.animation.TimeInterpolator;

import com.facebook.litho.animation.AnimatedProperty;

/** Stand-in for Litho's Transition API: transitions are described, the stand-in runs no animation. */
public abstract class Transition {

    /**
     * The keys are not kept, so any number of them, including none, gives the same result.
     */
    public static TransitionUnitsBuilder create(String... keys) {
        return new TransitionUnitsBuilder();
    }

    public static AutoBoundsTransitionBuilder allLayout() {
        return new AutoBoundsTransitionBuilder();
    }

    public static TransitionSet parallel(Transition... transitions) {
        return new TransitionSet();
    }

    public static TransitionSet sequence(Transition... transitions) {
        return new TransitionSet();
    }

    public static TransitionSet stagger(long staggerMs, Transition... transitions) {
        return new TransitionSet();
    }

    /**
     * Returns the given transition itself, so the delay changes nothing about it.
     */
    public static Transition delay(long delayMs, Transition transition) {
        return transition;
    }

    public static TransitionAnimator timing(int durationMs) {
        return new TransitionAnimator() {
        };
    }

    /**
     * The interpolator is dropped, and the result matches timing(durationMs).
     */
    public static TransitionAnimator timing(int durationMs, TimeInterpolator interpolator) {
        return timing(durationMs);
    }

    public interface TransitionAnimator {
    }

    public static class TransitionUnitsBuilder extends Transition {
        /**
         * Each setter returns this, so calls chain in any order.
         */
        public TransitionUnitsBuilder animate(AnimatedProperty... properties) {
            return this;
        }

        public TransitionUnitsBuilder appearFrom(float value) {
            return this;
        }

        public TransitionUnitsBuilder disappearTo(float value) {
            return this;
        }

        public TransitionUnitsBuilder animator(TransitionAnimator animator) {
            return this;
        }
    }

    public static class AutoBoundsTransitionBuilder extends Transition {
        public AutoBoundsTransitionBuilder animator(TransitionAnimator animator) {
            return this;
        }
    }
}
