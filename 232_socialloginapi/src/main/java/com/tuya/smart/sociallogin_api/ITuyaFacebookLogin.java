/*
 * Facebook login contract whose onActivityResult takes the same three values as
 * Activity.onActivityResult.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaFacebookLogin {
    boolean supportFacebook(Activity context);

    void facebookLogin(Activity context, String scope);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void logout();
}
