package com.syteno.stencil.base.activity;

/**
 * Activity class inherits from InternalActivity
 */
public abstract class BaseActivity extends InternalActivity {

}
