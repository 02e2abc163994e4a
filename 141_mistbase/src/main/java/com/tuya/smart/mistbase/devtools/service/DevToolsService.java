/*
 * Runs an Android service that hosts a small NanoHTTPD server on port 10002 so template content
 * can be pushed into the app over HTTP. The server is built on its own thread, and the result is
 * stored under the service's monitor. onDestroy sets a flag under that same monitor, so a server
 * that finishes starting after destruction is stopped instead of kept. A POST to /update is turned
 * into a template name and content, written into a private app directory, and announced by a local
 * broadcast; the reply is the JSON of a ResultModel. Other requests get a fixed failure body.
 */
package com.tuya.smart.mistbase.devtools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import fi.iki.elonen.NanoHTTPD;
import com.tuya.smart.mistbase.devtools.util.FileRWUtils;
import com.tuya.smart.mistbase.devtools.util.Helper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevToolsService extends Service {

    private static final String TAG = "tuyaDebug";
    /**
     * Fixed port; if it is already bound, building the server fails and only a log line records
     * it.
     */
    private static final int HTTP_SERVICE_PORT = 10002;
    private WebServer webServer;
    /**
     * Guarded by the service monitor; once true, any server created later is stopped at once.
     */
    private boolean destroyed;
    /**
     * Set to the most recently created service in onCreate.
     */
    public static DevToolsService instance;
    /**
     * Thread that builds the server; onDestroy interrupts it.
     */
    private Thread daemonThread;

    /**
     * Local broadcast action sent after each successful template write; the extra below carries
     * the template name exactly as received.
     */
    public static final String ACTION_MIST_TEMPLATE_UPDATE = "com.tuya.mist.update";
    public static final String MIST_TEMPLATE_UPDATE_NAME = "template_name";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind and must start the service instead.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Building WebServer binds the socket and starts listening, so it runs here rather than
        // inside onCreate.
        daemonThread = new Thread(new Runnable() {
            public void run() {
                try {
                    WebServer server = new WebServer();
                    // If onDestroy already ran, webServer was still null and nothing stopped this
                    // server, so it must be stopped here.
                    synchronized (DevToolsService.this) {
                        if (destroyed) {
                            server.stop();
                        } else {
                            webServer = server;
                        }
                    }
                } catch (Throwable e) {
                    L.e(TAG, "start server failed" + "\n"
                            + e.getMessage());

                }

            }
        });
        daemonThread.start();
    }

    /**
     * NanoHTTPD subclass whose constructor starts listening at once, so the server is live before
     * the daemon thread stores it.
     */
    public class WebServer extends fi.iki.elonen.NanoHTTPD {

        public WebServer() throws IOException {
            super(HTTP_SERVICE_PORT);
            L.d(TAG, "WebServer set up");
            start();

            ConnectivityManager conn = (ConnectivityManager) DevToolsService.this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
            // The value fetched here is only logged, and only when some network is active.
            if (activeNetwork != null) {
                String ip = Helper.getAvailableConnection(getApplicationContext());
                L.d(TAG, "ip: " + ip);
            }
        }

        /**
         * Only the exact path /update, in any letter case, reaches serveUpdate; every other path,
         * and a null reply from serveUpdate, falls through to the fixed failure body.
         */
        @Override
        public fi.iki.elonen.NanoHTTPD.Response serve(String uri, fi.iki.elonen.NanoHTTPD.Method method,
                                                                                   Map<String, String> headers,
                                                                                   Map<String, String> parms,
                                                                                   Map<String, String> files) {
            fi.iki.elonen.NanoHTTPD.Response resp = null;

            L.d(TAG, "serve " + method + " " + uri);

            if ("/update".equalsIgnoreCase(uri)) {
                L.d(TAG, "serveUpdate");
                resp = serveUpdate(method, headers, parms, files);
            } else {
                L.d(TAG, "serveDefault");
            }

            if (resp == null) {
                resp = newFixedLengthResponse("{'success': 'false'}");
                resp.setMimeType("application/json;");
            }

            return resp;
        }
    }

    /**
     * Returns null for any method other than POST, and serve replaces that null with the failure
     * body. Input comes either as the form fields templateName and templateHtml or as a package
     * field holding a JSON object keyed by template name.
     */
    private fi.iki.elonen.NanoHTTPD.Response serveUpdate(fi.iki.elonen.NanoHTTPD.Method method,
                                                                                      Map<String, String> headers,
                                                                                      Map<String, String> parms,
                                                                                      Map<String, String> files) {
        fi.iki.elonen.NanoHTTPD.Response resp = null;
        String resultStr = null;
        try {

            if (!fi.iki.elonen.NanoHTTPD.Method.POST.equals(method)) {
                L.d(TAG, "serveUpdate not post return");
                return null;
            } else {
                L.d(TAG, "serveUpdate post action");

                String templateHtml = parms.get("templateHtml");
                String templateName = parms.get("templateName");
                String pkgdata = parms.get("package");
                // When package is present it wins, and the loop overwrites both plain fields.
                if (!TextUtils.isEmpty(pkgdata)) {
                    // package format: {templateName: {"tplcontent": ...}}
                    try {
                        JSONObject pkg = new JSONObject(pkgdata);
                        // Each pass overwrites name and content, so with several keys only the
                        // last key the iterator returns is written. For example,
                        // {"a":{"tplcontent":"x"}} gives the name "a" and the content "x".
                        Iterator ite = pkg.keys();
                        while (ite.hasNext()) {
                            templateName = (String) ite.next();
                            // getString yields the nested object as text, which is parsed again to
                            // reach tplcontent.
                            JSONObject tplpage = new JSONObject(pkg.getString(templateName));
                            templateHtml = tplpage.getString("tplcontent");
                        }
                    } catch (JSONException e) {
                        L.e(DevToolsService.class.getName(), e.getMessage());
                        resp = NanoHTTPD.newFixedLengthResponse("{'success': 'false'}");
                        resp.setMimeType("application/json;");
                        return resp;
                    }

                    resultStr = doUpdateTemplate(templateName, templateHtml);
                } else {
                    // plain template content
                    resultStr = doUpdateTemplate(templateName, templateHtml);
                }
            }

        } catch (Exception e) {
            // Any other exception becomes the response body as its toString text.
            resultStr = e.toString();
        }

        resp = NanoHTTPD.newFixedLengthResponse(resultStr);
        resp.setMimeType("application/json;");

        return resp;
    }

    /**
     * Writes the content into the app-private directory tuya_dev_templates, under only the last
     * path segment of the name. For example, "x/y" is stored as file "y", but the broadcast still
     * carries "x/y". A null name or null content throws inside the try and is reported as a
     * failure.
     */
    private String doUpdateTemplate(String templateName, String templateHtml) throws IOException {

        L.d(TAG, "templateHtml==========================: \n" + templateHtml);
        L.d(TAG, "templateName==========================: \n" + templateName);


        // Only the dynamicrelease fields are set here; the bird fields keep their defaults.
        ResultModel resultModel = new ResultModel();
        try {
            File dir = getApplicationContext().getDir("tuya_dev_templates", Context.MODE_PRIVATE);
            // keep only the file name so the template stays inside the template directory
            File file = new File(dir, new File(templateName).getName());
            FileRWUtils.writeFile(templateHtml, file.getAbsolutePath());
            //step2 设置结果
            resultModel.dynamicreleaseSuccess = true;
            resultModel.dynamicreleaseMsg = "dynamicrelease success";

        } catch (Throwable e) {
            resultModel.dynamicreleaseSuccess = false;
            // The message is the full stack-trace text of the failure.
            resultModel.dynamicreleaseMsg = getErrorInfoFromException(e);
        }

        //step3 发送广播更新
        if (resultModel.dynamicreleaseSuccess) {
            Intent intent = new Intent(ACTION_MIST_TEMPLATE_UPDATE);
            intent.putExtra(MIST_TEMPLATE_UPDATE_NAME, templateName);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        // return the result as JSON
        return JSON.toJSONString(resultModel);
    }

    /**
     * Prints the stack trace into a string and turns CRLF line ends into LF. It returns a fixed
     * message if formatting itself throws.
     */
    public static String getErrorInfoFromException(Throwable e) {
        try {

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            pw.close();
            return sw.toString().replace("\r\n", "\n");
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    /**
     * Sets the flag and stops the server under the same monitor the start thread uses, so a start
     * that finishes later still sees destroyed and stops its own server.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            if (webServer != null) {
                webServer.stop();
                webServer = null;
            }
        }
        daemonThread.interrupt();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
