package com.syteno.stencil.base.fragment;

/**
 * Fragment class inherits from InternalFragment
 */
public abstract class BaseFragment extends InternalFragment {

    /** Asked by the hosting screen on back: true lets it leave (the default), false keeps it. */
    public boolean onBackDown() {
        return true;
    }
}
