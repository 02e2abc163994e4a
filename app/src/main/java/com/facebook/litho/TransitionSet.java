package com.facebook.litho;

/** Stand-in for Litho's TransitionSet. */
public class TransitionSet extends Transition {
}
