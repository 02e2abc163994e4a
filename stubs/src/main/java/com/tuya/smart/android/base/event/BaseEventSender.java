// Stand-in: TODO
package com.tuya.smart.android.base.event;

public class BaseEventSender {
}
