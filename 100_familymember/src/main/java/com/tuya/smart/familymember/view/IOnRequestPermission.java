/*
 * Lets a screen pass on runtime permission results.
 */
package com.tuya.smart.familymember.view;

import androidx.annotation.NonNull;

public interface IOnRequestPermission {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
