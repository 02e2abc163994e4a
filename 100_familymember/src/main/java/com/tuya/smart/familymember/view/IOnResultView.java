/*
 * Lets a screen pass on activity results.
 */
package com.tuya.smart.familymember.view;

import android.content.Intent;

public interface IOnResultView {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
