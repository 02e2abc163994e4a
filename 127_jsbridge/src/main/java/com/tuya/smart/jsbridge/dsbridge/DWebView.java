/*
 * Exposes one JavaScript object to the page and dispatches each of its calls by reflection to the
 * Java object registered under the namespace before the last dot. Arguments are parsed with
 * org.json and answers are built with fastjson. Async methods receive a PageCompletionHandler,
 * which posts the callback script through the main thread.
 */
package com.tuya.smart.jsbridge.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: the page calls {@code window._dsbridge.call("namespace.method", argJson)},
 * where argJson is {"data": arg, "_dscbstub": "callbackName"}. The call goes to the method of the
 * object registered under that namespace: {@code m(Object arg)} answers synchronously,
 * {@code m(Object arg, CompletionHandler handler)} answers through the page's callback function.
 * Both need {@link JavascriptInterface}. Every answer is {"code": 0, "data": value}; an unknown
 * namespace or method gives code -1.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keyed by namespace; the empty string holds the object for method names that contain no dot.
     */
    private final Map<String, Object> mJavaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Methods of a JavascriptInterface object run on the WebView's own bridge thread, not the
        // main thread, so call and the methods it invokes run there.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /**
     * Registers object under namespace; a later object under the same namespace replaces it.
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as the empty one, and a null object is ignored, so it cannot
        // clear an existing entry.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            mJavaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        mJavaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    private String call(String methodName, String argStr) {
        String namespace = "";
        // "device.info.get" splits at the last dot into namespace "device.info" and method "get";
        // "get" alone uses namespace "".
        int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        Object jsb = mJavaScriptNamespaceInterfaces.get(namespace);
        if (jsb == null || methodName == null) {
            return answer(-1, null);
        }
        Object arg = null;
        String callback = null;
        try {
            // A null argStr counts as {} and malformed JSON answers -1. A missing data key or a
            // JSON null data value leaves arg null.
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            if (args.has("_dscbstub")) {
                callback = args.getString("_dscbstub");
            }
            if (args.has("data") && !args.isNull("data")) {
                arg = args.get("data");
            }
        } catch (Exception e) {
            return answer(-1, null);
        }
        Class<?> cls = jsb.getClass();
        Method method = null;
        boolean async = false;
        try {
            // The two-parameter form is tried first, so when both forms exist the async one wins.
            // getMethod finds only public methods.
            method = cls.getMethod(methodName, Object.class, CompletionHandler.class);
            async = true;
        } catch (Exception e) {
            try {
                method = cls.getMethod(methodName, Object.class);
            } catch (Exception ignored) {
            }
        }
        // The method is refused without the annotation, even if its signature matches.
        if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
            return answer(-1, null);
        }
        method.setAccessible(true);
        try {
            if (async) {
                method.invoke(jsb, arg, new PageCompletionHandler(callback));
                // Answers code 0 at once with no data; the real value reaches the page later
                // through the callback.
                return answer(0, null);
            }
            return answer(0, method.invoke(jsb, arg));
        } catch (Exception e) {
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException and also becomes code -1.
            return answer(-1, null);
        }
    }

    private static String answer(int code, Object data) {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        result.put("code", code);
        if (data != null) {
            // JSON.toJSON turns beans into fastjson structures, so they nest as objects rather
            // than strings. A null data leaves the key out.
            result.put("data", JSON.toJSON(data));
        }
        return result.toJSONString();
    }

    private void evaluateOnMainThread(final String script) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript has to run on the UI thread, while completions may come from
                // any thread.
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Answers the page's callback: complete ends the call, setProgressData may be sent many times.
     */
    private class PageCompletionHandler implements CompletionHandler<Object> {
        private final String mCallback;

        PageCompletionHandler(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            // When the call carried no _dscbstub there is no page function to call, so the value
            // is dropped.
            if (mCallback == null) {
                return;
            }
            // With callback "cb1" and value {"a":1}, a completing send produces
            // cb1({"a":1});delete window.cb1, while a progress send omits the delete.
            String script = String.format("%s(%s);", mCallback, value == null ? "null" : JSON.toJSONString(JSON.toJSON(value)));
            if (complete) {
                script += "delete window." + mCallback;
            }
            evaluateOnMainThread(script);
        }
    }
}
