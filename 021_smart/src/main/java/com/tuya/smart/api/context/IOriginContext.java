/*
 * Contract for objects that can hand back an underlying Android Context.
 */
package com.tuya.smart.api.context;

import android.content.Context;

public interface IOriginContext {

    Context getOriginContext();
}
