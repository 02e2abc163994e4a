/*
 * Exposes a SwitchButton to React Native under the name "TYRCTSwitch". createViewInstance stores
 * the React context and builds each switch from a layout's attributes. setValue applies the JS
 * value and attaches a listener that sends user toggles through onChange to JS as a "topChange"
 * event. Events need createViewInstance to have run first, since it sets the context that onChange
 * checks.
 */
package com.tuya.smart.rnplugin.tyrctswitch;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TYRCTSwitch extends SimpleViewManager<SwitchButton> implements ITYRCTSwitchSpec<SwitchButton> {

    private ReactContext mReactContext;

    @ReactProp(name = "value")
    @Override
    public void setValue(SwitchButton view, boolean value) {
        // Applies the JS value without notifying listeners, so a prop update is not echoed back to
        // JS as a change.
        view.setCheckedImmediatelyNoEvent(value);
        // Each value update replaces the previous listener, so only one is ever active.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("value", isChecked);
                onChange(view, writableMap);
            }
        });
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // mReactContext stays null until createViewInstance runs; until then, change events are
        // silently dropped.
        if (getReactApplicationContext() != null && view != null) {
            RCTEventEmitter jsModule = getReactApplicationContext().getJSModule(RCTEventEmitter.class);
            // JS matches the event to its component through the view's React tag id.
            jsModule.receiveEvent(view.getId(), "topChange", param);
        }

    }

    @Override
    public String getName() {
        return "TYRCTSwitch";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected SwitchButton createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        Resources r = reactContext.getResources();
        //通过Resource的getLayout方法获取要解析的xml文件
        XmlResourceParser parser = r.getLayout(R.layout.panel_switch_btn);
        // The outer finally closes the parser even if the SwitchButton constructor throws.
        try {
            try {
                //跳到第一个开始标签或文档末尾
                int type;
                while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //AttributeSet的一个重要子类，使用Xml获取的解析器将要传入的AttributeSet参数
            AttributeSet as = Xml.asAttributeSet(parser);
            return new SwitchButton(reactContext, as);
        } finally {
            parser.close();
        }
    }
}
