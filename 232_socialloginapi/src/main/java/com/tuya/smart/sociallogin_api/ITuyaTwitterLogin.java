/*
 * Twitter login contract shaped like the Facebook one, except that login takes an id string
 * instead of a scope.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaTwitterLogin {

    boolean supportTwitter(Activity context);

    void twitterLogin(Activity context, String id);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void logout();
}
