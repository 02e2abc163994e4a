/*
 * Empty AppCompatActivity base that framework screens can extend.
 */
package com.tuya.smart.api.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseFrameworkActivity extends AppCompatActivity  {

}
