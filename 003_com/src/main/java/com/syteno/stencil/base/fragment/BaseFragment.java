package com.syteno.stencil.base.fragment;

/**
 * Fragment class inherits from InternalFragment
 */
public abstract class BaseFragment extends InternalFragment {
}
