/*
 * Contract that is passed Android activity results and can be told to stop.
 */
package com.tuya.smart.login.base.view;

import android.content.Intent;

public interface ILoginHelperView {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void stop();
}
