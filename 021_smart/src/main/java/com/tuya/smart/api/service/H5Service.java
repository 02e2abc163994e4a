/*
 * Service contract that executes a URL against a Context, with or without a parameter Bundle.
 */
package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

public abstract class H5Service extends MicroService {

    public abstract void execute(Context context, String url);

    public abstract void execute(Context context, String url, Bundle params);
}
